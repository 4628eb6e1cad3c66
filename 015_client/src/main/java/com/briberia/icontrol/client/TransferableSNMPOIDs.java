package com.briberia.icontrol.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

/**
 * An implementation of the Transferable interface that accepts the
 * 'Transferable SNMP OIDs' DataFlavor.
 *
 */
public class TransferableSNMPOIDs implements Transferable, Serializable {
    
	private static final long serialVersionUID = -1702352549938582570L;
    private SNMPOID[] allOIDs;
    /**
     * DataFlavor.equals ignores the presentable name, so this flavor is told apart
     * from TransferableAlarmDescriptor.INFO_FLAVOR by its class, SNMPOID[].
     */
    public static DataFlavor INFO_FLAVOR = new DataFlavor(SNMPOID[].class, "Transferable SNMP OIDs");
    public static DataFlavor[] mFlavors =
            new DataFlavor[]{
        INFO_FLAVOR
    };

    /**
     * Keeps the caller's array, which getTransferData hands out as-is.
     */
    public TransferableSNMPOIDs(SNMPOID[] allAlarmDescriptors) {
        this.allOIDs = allAlarmDescriptors;
    }

    /*
     * isDataFlavorSupported - Do we like this flavour ???
     */
    public boolean isDataFlavorSupported(DataFlavor inFlavor) {
        return inFlavor.equals(INFO_FLAVOR);
    }

    /**
     * getTransferDataFlavors - Array of flavors we can return Used when
     * dropping a Transferable
     */
    public DataFlavor[] getTransferDataFlavors() {
        return mFlavors;
    }

    /**
     * getTransferData - return data associated with flavour
     */
    public Object getTransferData(DataFlavor inFlavor) throws UnsupportedFlavorException, IOException {
        if (inFlavor.equals(INFO_FLAVOR)) {
            return allOIDs;
        }

        throw new UnsupportedFlavorException(inFlavor);
    }

    /**
     * Must stay Serializable, because arrays of it are the payload of the serialized-object
     * INFO_FLAVOR.
     */
    public static class SNMPOID implements Serializable {

		private static final long serialVersionUID = 3955216631695365576L;
		public String oid;
        public String oidNames;
        public String label;
        public String moduleName;
        public String description;
        public String targetHost;
        public int targetPort;

        /**
         * Display text. For example, label "sysName" and oid "1.3.6.1.2.1.1.5" give "sysName
         * (1.3.6.1.2.1.1.5)". A null field prints as "null".
         */
        public String toString() {
            return label + " (" + oid + ")";
        }
    }
}
