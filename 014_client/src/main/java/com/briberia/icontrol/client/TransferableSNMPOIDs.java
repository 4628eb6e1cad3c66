/*
 * Carries a set of SNMP OID descriptions for AWT data transfer, plus an optional array of MIB tree
 * node objects. Each of the two flavors returns one stored array: INFO_FLAVOR gives the SNMPOID
 * array and MIB_NODE_FLAVOR gives the node array. The nested SNMPOID record holds per-OID metadata
 * and converts its dotted string OID to integers through the AdventNet SnmpOID class.
 */
package com.briberia.icontrol.client;

import com.adventnet.snmp.snmp2.SnmpOID;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;

public class TransferableSNMPOIDs implements Transferable, Serializable
{

	private static final long serialVersionUID = -1702352549938582570L;

	private SNMPOID[] allOIDs;
	private Object[] mibNodes;

	/**
	 * The representation class is SNMPOID[], which is exactly what getTransferData returns for
	 * this flavor.
	 */
	public static DataFlavor INFO_FLAVOR = new DataFlavor(new SNMPOID[0].getClass(),
  									  "Transferable SNMP OIDs");

	/** The transfer data flavour to use for transferring instances of MIB tree node objects. */
	public static final DataFlavor MIB_NODE_FLAVOR = new DataFlavor(new Object[0].getClass(), "MIB tree nodes");

	public static DataFlavor[] mFlavors = { INFO_FLAVOR, MIB_NODE_FLAVOR };

	public TransferableSNMPOIDs(SNMPOID[] allOIDs)
    {
		// Stores the reference without copying; with this constructor mibNodes stays null.
		this.allOIDs = allOIDs;
    }
	
	public TransferableSNMPOIDs(SNMPOID[] allOIDs, Object[] nodes)
	{
		this(allOIDs);
		mibNodes = nodes;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for (DataFlavor flavor2 : mFlavors)
		{
			if (flavor2.equals(flavor))
				return(true);
		}
		
		return(false);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		return(mFlavors);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		if (flavor.equals(INFO_FLAVOR))
			return(allOIDs);
		else if (MIB_NODE_FLAVOR.equals(flavor))
			return(mibNodes);
		
		throw new UnsupportedFlavorException(flavor);
	}

	/**
	 * Plain serializable record; its four booleans are independent fields, so more than one or
	 * none of them may be set.
	 */
	public static class SNMPOID implements Serializable
	{
		private static final long serialVersionUID = 3955216631695365576L;

		public boolean scalar;

		public boolean tableColumn;
		public boolean table;
		public boolean tableEntry;

		public String moduleName;
		public String label;
		public String oid;
		public String oidNames;
		public String targetHost;
		public String description;

		public int targetPort;

		public String toString()
		{
			// For example, label sysDescr with oid 1.3.6.1.2.1.1.1 prints "sysDescr
			// (1.3.6.1.2.1.1.1)"; a null field prints as "null".
			return(label + " (" + oid + ")");
		}

		public int[] getOID()
		{
			return(new SnmpOID(oid).toIntArray());
		}

		public boolean isScalar()
		{
			return scalar;
		}

		public boolean isTableColumn()
		{
			return tableColumn;
		}

		public boolean isTable()
		{
			return table;
		}

		public boolean isTableEntry()
		{
			return tableEntry;
		}

		public String getModuleName()
		{
			return moduleName;
		}

		public String getLabel()
		{
			return label;
		}
	}
}
