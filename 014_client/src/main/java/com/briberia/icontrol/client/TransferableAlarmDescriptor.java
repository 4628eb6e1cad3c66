/*
 * Wraps an array of alarm descriptors for AWT data transfer, offering it either as the raw array
 * or as plain text with one URI per line. isDataFlavorSupported and getTransferData both check
 * against the two flavors in mFlavors, and each of the three Transferable methods logs its call at
 * debug level.
 */
package com.briberia.icontrol.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Iterator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class TransferableAlarmDescriptor implements Transferable, Serializable
{
	private static final long serialVersionUID = 5232206359798813557L;

	private static final Logger log = Logger.getLogger(TransferableAlarmDescriptor.class);
	
	private AlarmDescriptor[] allAlarmDescriptors;

	public static DataFlavor INFO_FLAVOR = new DataFlavor(AlarmDescriptor.class,
  									  "Transferable AlarmDescriptor");

	/**
	 * INFO_FLAVOR comes first, so a receiver that takes the first offered flavor gets the array
	 * rather than text.
	 */
	public static DataFlavor[] mFlavors = { INFO_FLAVOR, DataFlavor.stringFlavor };

	public TransferableAlarmDescriptor(AlarmDescriptor[] allAlarmDescriptors)
    {
		// Keeps the caller's array reference without copying, so later changes to that array show
		// up in the transfer data.
		this.allAlarmDescriptors = allAlarmDescriptors;
    }

	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		log.debug("isDataFlavorSupported - " + flavor);
		
		for (int i = 0; i < mFlavors.length; i++)
		{
			if (mFlavors[i].equals(flavor)) return(true);
		}
		
		return(false);
	}

	public DataFlavor[] getTransferDataFlavors()
	{
		log.debug("getTransferDataFlavors");
		return(mFlavors);
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException
	{
		log.debug("getTransferData - " + flavor);
		if (flavor.equals(INFO_FLAVOR))
		{
			return(allAlarmDescriptors);
		}
		else if (flavor.equals(DataFlavor.stringFlavor))
		{
			// Joins each descriptor's getURI() with newline separators and no trailing newline:
			// two descriptors with URIs a and b give "a\nb", and an empty array gives an empty
			// string.
			return(StringUtils.join(new Iterator<Object>()
			{
				int index = 0;

				public boolean hasNext()
				{
					return(index < allAlarmDescriptors.length);
				}

				public Object next()
				{
					return(allAlarmDescriptors[index++].getURI());
				}

				// A no-op, so the descriptor array is never altered through this iterator.
				public void remove() {}
				
			}, '\n'));
		}
		
		// Reached for any flavor other than INFO_FLAVOR and the string flavor.
		throw new UnsupportedFlavorException(flavor);
	}
}
