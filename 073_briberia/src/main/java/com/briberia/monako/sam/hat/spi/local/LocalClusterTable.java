/*
 * Keeps the frame tables of one cluster in a map keyed by URI and keeps that map in step with the
 * shared Registry. insertFrameTable adds a frame to the map and registers it unless the registry
 * already holds a block under that URI. removeFrameTable drops the frame, clears it and
 * unregisters it. clear clears every frame before the superclass clears this block. The retreive
 * methods pass straight through to the registry.
 */
package com.briberia.monako.sam.hat.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.ControlBlockProperty;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.HATVisitor;
import com.briberia.monako.sam.hat.MeasurementBlockProperty;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.SimpleBlockProperty;
import com.briberia.monako.sam.hat.StatusBlockProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * This class models the <code>DLT.Cluster.CardTable</code> Data Linked Table.
 */
public class LocalClusterTable extends AbstractDeviceBlock implements ClusterTable {
	
	/** Collection od <code>FrameTable</code> objects. */
	private Map frames = new HashMap();
	
	public LocalClusterTable(int theIndex, URINode theURI, Cluster theCluster, Registry theRegistry) {
		// The UID and parent block are passed as null, and the Cluster is stored as the data group
		// that getCluster casts back.
		super(theIndex, theURI, null, theCluster, null, theRegistry);
	}
	
    public void visit(HATVisitor v) {
        v.accept(this);
    }

	public Cluster getCluster() {
	    return (Cluster) getDataGroup();
	}

	public URINode getURI() {
	    return getDescriptor().getUri();
	}

    public FrameTable[] getFrameTables() {
        // The array is sized from the map and filled by toArray, so an empty map gives an empty
        // array. The result is a copy, so later map changes do not affect it.
        FrameTable[] out = new FrameTable[frames.values().size()];
        out = (FrameTable[]) frames.values().toArray(out);
        return out;
    }

	public FrameTable getFrameTable(URINode theURI) {
	    // The null check runs only when assertions are enabled; otherwise the lookup just returns
	    // whatever the map holds for null.
	    assert (theURI != null) : "insertFrameTable - The URI parameter can not be null";
	    return (FrameTable) frames.get(theURI);
	}

	public void insertFrameTable(FrameTable theFrame) {
	    // A frame already stored under the same URI is replaced in the map without being cleared,
	    // and an existing registry entry for that URI is kept.
	    frames.put(theFrame.getURI(), theFrame);
	    if (registry.getBlock(theFrame.getURI()) == null) {
	        registry.insertBlock(theFrame);
	    }
	}

	public void removeFrameTable(URINode theURI) {
	    assert (theURI != null) : "insertFrameTable - The URI parameter can not be null";
	    // An unknown URI removes nothing, and no frame is cleared or unregistered.
	    FrameTable frame = (FrameTable) frames.remove(theURI);
	    if (frame != null) {
	        frame.clear();
	        registry.removeBlock(theURI);
	    }
	}
	
	public Registry getRegistry() {
	    return registry;
	}
	
    public final boolean isClusterTable() {
        return true;
    }

    public void clear() {
        // Iterates over a copy of the frames, so clearing cannot change the map during the loop.
        final FrameTable[] framesToClear = getFrameTables();
        for (FrameTable theFrameTable : framesToClear) {
            theFrameTable.clear();
        }
        // Frames are cleared first, then the superclass clears this block's own state.
        super.clear();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.Registry#retreiveControls()
     */
    public ControlBlockProperty[] retreiveControls() {
        // Delegates to the registry rather than walking this cluster's frames.
        return getRegistry().retreiveControls();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.Registry#retreiveMeasurements()
     */
    public MeasurementBlockProperty[] retreiveMeasurements() {
        return getRegistry().retreiveMeasurements();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.Registry#retreiveSimpleProperties()
     */
    public SimpleBlockProperty[] retreiveSimpleProperties() {
        return getRegistry().retreiveSimpleProperties();
    }

    /* (non-Javadoc)
     * @see com.briberia.monako.sam.hat.Registry#retreiveStatuses()
     */
    public StatusBlockProperty[] retreiveStatuses() {
        return getRegistry().retreiveStatuses();
    }

}
