/*
 * Wraps one service's descriptive fields, including alarm state, lookup ID and stream URLs, as a
 * single payload for AWT data transfer such as the clipboard or drag and drop. It offers one
 * flavor, INFO_FLAVOR, and hands back the object itself as the transfer data. Serialization uses
 * only the default mechanism.
 */
package com.briberia.icontrol.client;

import com.briberia.icontrol.service.OverallAlarm;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import net.jini.core.lookup.ServiceID;

public class MTTransferableService implements Transferable, Serializable {
    private static final long serialVersionUID = -2344712917071848017L;

    /**
     * Built from this class, so receivers asking for this flavor get an MTTransferableService
     * back.
     */
    public static DataFlavor INFO_FLAVOR = new DataFlavor(MTTransferableService.class,
  									  "Transferable Service");

    /**
     * Public, static and mutable: getTransferDataFlavors returns this same array, so a change to
     * it affects every instance.
     */
    public static DataFlavor[] mFlavors = { INFO_FLAVOR };

    public String id;
    public String shortID;
    public String name;
    public String rack;
    public String frame;
    public String slot;
    public String address;
    public String serviceHost;
    public String type;
    public String serviceNameInfo;
    public String expiration;
    public OverallAlarm overallAlarm;
    public ServiceID serviceID;
    public Object[] entries; 
    public String rtspURL_Thumb;
    public String rtspURL_LineGrabber;
    public String rtspURL_Audio; 
    public String rtspURL_VBI;

    
    public Object getTransferData(DataFlavor iDataFlavor)
	throws UnsupportedFlavorException, IOException
    {
	if ( iDataFlavor.equals( INFO_FLAVOR ) )
	    {
	        // Returns this object, not a copy, so the receiver reads the same public fields the
	        // sender filled in.
	        return this;
	    }
	else
	    {
		throw new UnsupportedFlavorException( iDataFlavor );
	    }
    }

    public boolean isDataFlavorSupported( DataFlavor iDataFlavor )
    {
	return ( iDataFlavor.equals( INFO_FLAVOR ) );
    }

    public DataFlavor[] getTransferDataFlavors()
    {
	return ( mFlavors );
    }

    /**
     * Only default serialization is done, so any non-null value in overallAlarm, serviceID or
     * entries must itself be serializable, or writing fails.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
    	out.defaultWriteObject();
    }  
    
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    	in.defaultReadObject();
    }


}
