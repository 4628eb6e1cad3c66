/*
 * Carries a snapshot of a service's descriptive fields (ids, location, host, alarm state, stream
 * URLs) through drag-and-drop or the clipboard, offering the one INFO_FLAVOR and handing back the
 * object itself. Serialization writes and reads every field the default way.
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
     * The flavor's representation class is this class, and DataFlavor.equals compares MIME type
     * and representation class, not the readable name.
     */
    public static DataFlavor INFO_FLAVOR = new DataFlavor(MTTransferableService.class, "Transferable Service");
    public static DataFlavor[] mFlavors = new DataFlavor[]{INFO_FLAVOR};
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

    /**
     * Returns this same instance, not a copy, so the receiver sees later changes to its public
     * fields.
     */
    public Object getTransferData(DataFlavor iDataFlavor) throws UnsupportedFlavorException, IOException {
        if (iDataFlavor.equals(INFO_FLAVOR)) {
            return this;
        } else {
            throw new UnsupportedFlavorException(iDataFlavor);
        }
    }

    public boolean isDataFlavorSupported(DataFlavor iDataFlavor) {
        return (iDataFlavor.equals(INFO_FLAVOR)) ? true : false;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return mFlavors;
    }

    /**
     * Default serialization needs the overallAlarm value and each non-null element of entries to
     * be serializable, or writing throws NotSerializableException.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
    }
}
