/*
 * Holds the one MonitorWindow being dragged in static fields, which every caller shares. The first
 * getTransferableObject(ob) creates the instance. Later calls return that instance and ignore
 * their argument until setToNull, run by SingleMonitorWindow's cleanup, clears both fields. Only
 * the string flavor is advertised, but both getTransferData methods return the window whatever
 * flavor is asked for.
 */
package com.briberia.icontrol.routers.common.gui.singlebus;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TransferableObject implements Transferable
{
    private static MonitorWindow m_monitorWindow;
    private static TransferableObject m_object = null;
    private static final DataFlavor[] s_flavors = { DataFlavor.stringFlavor };

    public static TransferableObject getTransferableObject( MonitorWindow ob )
    {
        if ( m_object == null )
        {
            m_object = new TransferableObject( ob );
        }
        return m_object;
    }

    public static TransferableObject getTransferableObject()
    {
        return m_object;
    }

    private TransferableObject( MonitorWindow object )
    {
        // The constructor writes the static field, so the window belongs to the class rather than
        // to the instance.
        m_monitorWindow = object;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return s_flavors;
    }

    public boolean isDataFlavorSupported( DataFlavor s_flavor )
    {
        for ( int i = 0; i < s_flavors.length; i++ )
        {
            if ( s_flavors[i].equals( s_flavor ) == true )
            {
                return true;
            }
        }
        return false;
    }

    public Object getTransferData( DataFlavor flavor )
            throws UnsupportedFlavorException, IOException
    {
        return m_monitorWindow;
    }

    public Object getTransferData()
    {
        return m_monitorWindow;
    }

    protected static void setToNull()
    {
        m_object = null;
        m_monitorWindow = null;
    }
}
