/*
 * Offers an array of alarm descriptors to a drop target or clipboard in one of two flavors: the
 * array itself, or text built from each descriptor's URI. The array given to the constructor is
 * kept, not copied, and is read on each getTransferData call, so later changes to it show up in
 * what a receiver gets. Each Transferable method logs its call at debug level.
 */
package com.briberia.icontrol.client;

import com.briberia.common.util.StringUtilities;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * An implementation of the Transferable interface that accepts DataFlavors of
 * both 'Transferable AlarmDescriptor' and plain strings (one URI per line).
 *
 */
public class TransferableAlarmDescriptor implements Transferable, Serializable {
    
	private static final long serialVersionUID = 5232206359798813557L;
    private static final Logger log = Logger.getLogger(TransferableAlarmDescriptor.class);
    private AlarmDescriptor[] allAlarmDescriptors;
    public static DataFlavor INFO_FLAVOR = new DataFlavor(AlarmDescriptor.class, "Transferable AlarmDescriptor");
    /**
     * The custom flavor comes first, so a target that picks the earliest flavor it accepts takes
     * the descriptor array over the text.
     */
    public static DataFlavor[] mFlavors =
            new DataFlavor[]{
        INFO_FLAVOR,
        DataFlavor.stringFlavor
    };

    /**
     * A null array makes getTransferData throw NullPointerException for either flavor, since both
     * read the array.
     */
    public TransferableAlarmDescriptor(AlarmDescriptor[] allAlarmDescriptors) {
        this.allAlarmDescriptors = allAlarmDescriptors;
    }

    /**
     * getTransferData - return data associated with flavour
     */
    public Object getTransferData(DataFlavor inFlavor) throws UnsupportedFlavorException, IOException {

        log.debug("getTransferData - " + inFlavor);

        if (inFlavor.equals(INFO_FLAVOR)) {
            return allAlarmDescriptors;
        } else if (inFlavor.equals(DataFlavor.stringFlavor)) {
            // The anonymous iterator walks the array in order from index 0, giving join the URI of
            // each descriptor. For two descriptors with URIs A and B, join gets A, then B,
            // separated by '\n'. remove does nothing.
            return StringUtilities.join(new Iterator() {
                int index = 0;

                public boolean hasNext() {
                    return index < allAlarmDescriptors.length;
                }

                public Object next() {
                    return allAlarmDescriptors[index++].getURI();
                }

                public void remove() {
                }
            }, '\n');
        }

        // Reached for any flavor matching neither branch above.
        throw new UnsupportedFlavorException(inFlavor);
    }

    /*
     * isDataFlavorSupported - Do we like this flavour ???
     */
    public boolean isDataFlavorSupported(DataFlavor inFlavor) {
        log.debug("isDataFlavorSupported - " + inFlavor);

        // Checks both flavors in mFlavors, so plain string requests count as supported alongside
        // INFO_FLAVOR.
        for (int i = 0; i < mFlavors.length; i++) {
            if (mFlavors[i].equals(inFlavor)) {
                return true;
            }
        }

        return false;
    }

    /**
     * getTransferDataFlavors - Array of flavors we can return Used when
     * dropping a Transferable
     */
    public DataFlavor[] getTransferDataFlavors() {
        log.debug("getTransferDataFlavors");
        return mFlavors;
    }
}
