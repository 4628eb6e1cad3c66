package com.briberia.icontrol.common.gui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

import org.apache.log4j.Logger;

/**
 * The collection transfer handler provides the glue 
 * between the Java Collections Framework and the DnD API.
 * It handles all of the negotiation with the DnD API so that the 
 * clients can focus on moving data in and out of its developer-defined 
 * components.
 *
 */
public class CollectionTransferHandler extends TransferHandler {

	private static final Logger log = Logger.getLogger(CollectionTransferHandler.class);
	
    /** 
     * The default implementation of <code>DataFlavor</code> used by 
     * <code>CollectionTransferHandler</code>. This is named "ArrayList" and 
     * has a class of <code>java.util.ArrayList</code>.
     */
    public static final DataFlavor DEFAULT_FLAVOR = new DataFlavor(ArrayList.class, "ArrayList");

    /**
     * Local mime type.
     */
    public static final String LOCAL_TYPE = "application/x-java-jvm-local-objectref"
            + ";class=" + ArrayList.class.getName();

    /** 
     * A custom <code>DataFlavor</code>  based on <code>LOCAL_TYPE</code>.
     * This is initialised with <code>LOCAL_TYPE</code>.
     * 
     */
    private final DataFlavor localFlavor;

    /** 
     * A custom serializable <code>DataFlavor</code>. General purpose. 
     * This is initialised with <code>DEFAULT_FLAVOR</code>.
     * 
     */
    private final DataFlavor serialFlavor;

    /** The supported drag-and-drop source actions */
    private int globalSourceActions = MOVE;

    /** The exporter. Can be null */
    private final Exporter exporter;

    /** The importer. Can be null */
    private final Importer importer;

    /** 
     * Constructs a <code>CollectionTransferHandler</code> with the 
     * given <code>CollectionTransferHandler.Exporter</code> and 
     * <code>CollectionTransferHandler.Importer</code>.
     * All of the arguments can be null.
     * @param exp or null to indicate no exporting.
     * @param imp or null to indicate no importing.
     */
    public CollectionTransferHandler(Exporter exp, Importer imp) {
        // The local flavor passes the list reference within one JVM without serialization. If
        // ArrayList cannot be loaded for LOCAL_TYPE, it falls back to DEFAULT_FLAVOR and both
        // flavors become the same object.
        localFlavor = createMimeBasedFlavor();
        // The serial flavor is the route across JVMs, where the collection and its elements must
        // be serializable.
        serialFlavor = DEFAULT_FLAVOR;
        exporter = exp;
        importer = imp;
    }

    /** 
     * Creates a MIME based <code>DataFlavor</code> based on 
     * <code>LOCAL_TYPE</code>.
     * @return DataFlavor the custom <code>DataFlavor</code> based on 
     * <code>LOCAL_TYPE</code>, or <code>DEFAULT_FLAVOR</code> on failure. 
     */
    public static DataFlavor createMimeBasedFlavor() {
        String type = LOCAL_TYPE;
        DataFlavor flavor;
        try {
            // The String constructor loads the class named in the MIME type, which is where
            // ClassNotFoundException comes from.
            flavor = new DataFlavor(type);
        } catch (ClassNotFoundException x) {
        	log.error("createMimeBasedFlavor - failed to create as " + type, x);
            flavor = DEFAULT_FLAVOR;
        }
        return flavor;
    }

    /**
     * The custom <code>DataFlavor</code>. All data should 
     * be offered using this flavor.
     *
     * @return DataFlavor the custom <code>DataFlavor</code>.
     */
    public DataFlavor getLocalFlavor() {
        return localFlavor;
    }

    /** 
     * The default <code>DataFlavor</code> to transfer for 
     * serialized data.
     * @return DataFlavor the custom <code>DataFlavor</code> . 
     */
    public DataFlavor getSerialFlavor() {
        return serialFlavor;
    }

    /**
     * Called when transfer is in progress. Imports the given data
     * by passing it to <code>Importer.handleDrop()</code>.
     * @param c
     * @param t
     * @return boolean true if the operation succeeded.
     */
    public boolean importData(JComponent c, Transferable t) {
        boolean result = false;
        // canImport is false whenever importer is null, so without an importer the transferable is
        // never read.
        if(canImport(c, t.getTransferDataFlavors())) {
            Collection data = getConfiguredTransferData(t);
            if(data != null && importer != null) {
                try {
                    // An importer RuntimeException is logged and the drop is reported as failed,
                    // rather than propagating into Swing's transfer code.
                    result = importer.handleDrop(c, data);
                } catch(RuntimeException x) {
                	log.error("importData - handleDrop() failed for " + data, x);
                }
            }
        }
        return result;
    }

    /**
     * Gets the transfer data in a configured collection.
     * @param t
     * @return Collection or null on failure
     */
    protected Collection getConfiguredTransferData(Transferable t) {
        Collection data = null;
        if(t != null) {
            try {
                // The local flavor is tried first because within the same JVM it yields the
                // sender's list without serialization. The serial flavor is the fallback for other
                // sources.
                if(hasLocalFlavor(t.getTransferDataFlavors())) {
                    data = (Collection) t.getTransferData(getLocalFlavor());
                } else if(hasSerialFlavor(t.getTransferDataFlavors())) {
                    data = (Collection) t.getTransferData(getSerialFlavor());
                }
            } catch(UnsupportedFlavorException x) {
            	log.error("getConfiguredTransferData - unsupported data flavor", x);
            } catch(IOException x) {
            	log.error("getConfiguredTransferData - I/O failure", x);
            } catch(Exception x) {
            	// This also catches the ClassCastException raised when the data is not a
            	// Collection. Every failure ends as null.
            	log.error("getConfiguredTransferData - unknown failure", x);
            }
        }
        return data;
    }

    /**
     * Called after exporting data and after the DnD operation has completed
     * from the exporting side.
     * @param c
     * @param t
     * @param action
     */
    protected void exportDone(JComponent c, Transferable t, int action) {
        // Data is read again from the finished transferable. For ArrayListTransferable this is the
        // copy taken when the drag began. If t is null or unreadable, handlePostDrag is skipped.
        Collection data = getConfiguredTransferData(t);
        if(data != null && exporter != null) {
            try {
                // This runs for every finished export, including action NONE for a cancelled drop,
                // so the exporter should check action before removing moved items.
                exporter.handlePostDrag(c, data, action);
            } catch(RuntimeException x) {
            	log.error("exportDone - handlePostDrag() failed for " + data, x);
            }
        }
    }

    /**
     * @param flavors
     * @return boolean true if <code>flavors</code> contains <code>localFlavor</code>
     */
    private boolean hasLocalFlavor(DataFlavor[] flavors) {
        return checkFlavorSupport(flavors, getLocalFlavor());
    }

    /**
     * @param flavors
     * @return boolean true if <code>flavors</code> contains <code>serialFlavor</code>
     */
    private boolean hasSerialFlavor(DataFlavor[] flavors) {
        return checkFlavorSupport(flavors, getSerialFlavor());
    }

    /**
     * Basic support requirements for importing. 
     * @param c
     * @param flavors
     * @return boolean true if this transfer handler supports any of the <code>flavors</code>
     */
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        boolean ok = false;
        if(importer != null) {
            // The component c is ignored, and the decision rests only on the offered flavors.
            ok = checkFlavorSupport(flavors, localFlavor) || checkFlavorSupport(flavors, serialFlavor);
        }
        return ok;
    }

    /**
     * Called to transfer data. Creates a new <code>ArrayListTransferable</code>
     * and expects the exporter to supply the data. If the exporter is null, this 
     * returns null.
     *
     * @param c
     * @return Transferable
     */
    protected Transferable createTransferable(JComponent c) {
        Transferable result = null;
        if(exporter != null) {
            Collection data = null;
            try {
                data = exporter.getData(c);
            } catch(RuntimeException x) {
            	log.error("createTransferable - getData() failed for " + c, x);
            }
            // Null or empty data gives a null transferable, so nothing is exported.
            if(data != null && !data.isEmpty()) {
                result = new ArrayListTransferable(data);
            }
        }
        return result;
    }

    /**
     * Returns the global source actions of this handler.
     * 
     * @param c
     * @return int the global source actions.
     * @see #getGlobalSourceActions()
     */
    public int getSourceActions(JComponent c) {
        return getGlobalSourceActions();
    }

    /** 
     * Gets the actions that this component supports.
     * Defaults to <code>MOVE</code>.
     * @return int the bit-wise OR of the supported actions.
     */
    public int getGlobalSourceActions() {
        return globalSourceActions;
    }

    /** 
     * Sets the actions that this components supports.
     * See the documentation of <code>DragGestureRecognizer</code> for 
     * more information about legal values.
     * @param globalSourceActions
     * @see java.awt.dnd.DragGestureRecognizer
     */
    public void setGlobalSourceActions(int globalSourceActions) {
        // The value is stored as given, without validation, and getSourceActions returns it for
        // every component.
        this.globalSourceActions = globalSourceActions;
    }

    /**
     * Traverses data flavors and returns true if one matches
     * the source flavor.
     * @param flavors
     * @param f
     * @return boolean true if <code>flavors</code> contains <code>f</code>.
     */
    private static boolean checkFlavorSupport(DataFlavor[] flavors, DataFlavor f) {
        if(flavors != null && f != null) {
            for(int i = 0; i < flavors.length; i++) {
                // Entries of flavors must be non-null. DataFlavor equality compares MIME type and
                // representation class, not the human-readable name.
                if(flavors[i].equals(f)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * <code>Exporter</code> defines the basic contract required for 
     * exporting a Collections Framework structure to another component. 
     * Its responsibilities are broken up into two sections - data 
     * negotiation and export reporting.
     *
     */
    public interface Exporter {

        /**
         * Gets the data to export. This will be called during the 
         * <code>createTransferable(JComponent)</code>
         * phase (see <code>CollectionTransferHandler</code>).
         * @param src
         * @return Collection as transfer data
         */
        public Collection getData(JComponent src);
        /**
         * Called after the export during the <code>exportDone()</code> phase of 
         * transfer.
         * @param src
         * @param data
         * @param action
         */
        public void handlePostDrag(JComponent src, Collection data, int action);
    }

    /**
     * <code>Importer</code> defines the basic contract required for 
     * importing data into a component that uses the Collections Framework. 
     */
    public interface Importer {
        /**
         * Called to import the dropped data. This 
         * will be called during the <code>importData()</code> phase of 
         * the transfer (see <code>CollectionTransferHandler</code>).
         * @param target
         * @param data
         * @return boolean true if the drop should be accepted
         */
        public boolean handleDrop(JComponent target, Collection data);
    }

    /**
     * The basic transfer for this DnD framework.
     *
     */
    private class ArrayListTransferable implements Transferable {

        /**
         * The data to transfer
         */
        private ArrayList data;

        /**
         * Constructs a new <code>ArrayListTransferable</code> with 
         * the given data.
         * @param list
         */
        public ArrayListTransferable(Collection list) {
            // A copy is taken, so later changes to the exporter's collection do not alter what is
            // transferred.
            data = new ArrayList(list);
        }

        /**
         * Gets the data in the specified format.
         * @param flavor
         * @return Object with the correct <code>DataFlavor</code>
         * @exception UnsupportedFlavorException
         * @see #isDataFlavorSupported
         */
        public Object getTransferData(DataFlavor flavor)
                throws UnsupportedFlavorException {
            if(!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // Every call and both flavors return this same list, so a local-flavor receiver and
            // exportDone share one instance.
            return data;
        }

        /**
         * Gets a list of supported data flavors for this <code>Transferable</code>.
         * <br><p>
         * Only the local and serial <code>DataFlavor</code>s are supported.
         * <br><p>
         * @return DataFlavor[] of supported <code>DataFlavor</code>s
         */
        public DataFlavor[] getTransferDataFlavors() {
            // The local flavor is listed first to mark it as the preferred one.
            return new DataFlavor[] {getLocalFlavor(), getSerialFlavor(), };
        }

        /**
         * Checks if the specified data flavor is supported for this <code>Transferable</code>
         * @param f
         * @return boolean true if <code>f</code> is supported
         */
        public boolean isDataFlavorSupported(DataFlavor f) {
            return checkFlavorSupport(getTransferDataFlavors(), f);
        }
    }
}
