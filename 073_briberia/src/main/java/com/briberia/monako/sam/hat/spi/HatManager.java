package com.briberia.monako.sam.hat.spi;

import com.briberia.commons.util.URINode;
import com.briberia.monako.data.spi.URIEncoder;
import com.briberia.monako.data.spi.local.LocalURIEncoder;
import com.briberia.monako.sam.Cluster;
import com.briberia.monako.sam.Frame;
import com.briberia.monako.sam.hat.ClusterTable;
import com.briberia.monako.sam.hat.FrameTable;
import com.briberia.monako.sam.hat.Registry;
import com.briberia.monako.sam.hat.spi.local.LocalRegistry;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * Manages HAT ( Head Asset Table ) registries, one per cluster, keyed by
 * the cluster config URI.
 * </p>
 *
 */
public final class HatManager {
    private final URIEncoder  encoder;
    /**
     * Maps each cluster config URI to its Registry, so lookups rely on URINode equality and
     * hashing.
     */
    private final Map clusterRegistry = new HashMap();

    /**
     * Creates a new HatManager instance.
     *
     * @param theEncoder - the URIEncoder that will be used to create / generate the URI.
     */
    public HatManager(URIEncoder theEncoder) {
        encoder = theEncoder;
    }

    /**
     * With no encoder given, the shared LocalURIEncoder instance builds all URIs.
     */
    public HatManager() {
        encoder = LocalURIEncoder.getInstance();
    }

    /**
     * Retreive a cluster controller MDM instance.
     *
     * @param theURI - the cluster URI.
     * @return the ClusterTable instance with the given URI or null if none found.
     */
    public ClusterTable getClusterTable(URINode theURI) {
        // With assertions disabled, a null URI reaches HashMap.get, which accepts null keys.
        assert theURI != null :
            "getClusterTable - The URI parameter can not be null";

        Registry registryMap =
            (Registry)this.clusterRegistry.get(theURI);

        if (registryMap == null) {
            return null;
        }

        return registryMap.getClusterTable();
    }

    /**
     * Build the MDM registry for a particular cluster model.
     * Each instance of MDM is based on a LocalRegistry of blocks.
     * An existing registry for the same cluster URI is replaced.
     *
     * @param theBaseIndex - the global base index of the cluster controller.
     * @param theSystemScheme - the unique cluster asset system id ( should be the cluster controller scheme )
     * @param theClusterModel - the prototype model of the cluster controller.
     *
     * @return the cluster table instance built from the cluster model.
     */
    public ClusterTable
        buildClusterTable(int theBaseIndex,
                          String theSystemScheme,
                          Cluster theClusterModel) {
        URINode clusterURI =
            this.encoder.encodeURIClusterConfigId(theSystemScheme);
        // A rebuild for the same scheme clears the old registry before the new one replaces it in
        // the map.
        ClusterTable hatTable = this.getClusterTable(clusterURI);
        if (hatTable != null) {
            this.removeClusterTable(clusterURI);
        }

        Registry registryMap =
            new LocalRegistry(theBaseIndex, clusterURI, theClusterModel, this.encoder);

        this.clusterRegistry.put(clusterURI, registryMap);

        hatTable = registryMap.getClusterTable();
        // Cluster-level statuses and simple probing properties use the base index itself, before
        // any frame is added.
        hatTable.insertStatuses(theBaseIndex,
                                theClusterModel.getStatusProperties());
        hatTable.insertSimpleProbingProperties(theBaseIndex,
                                               theClusterModel.getSimpleProbingProperties());

        List frames = theClusterModel.getFrames();
        // A model with no frames is rejected.
        if (frames.size() < 1) {
            throw new IllegalArgumentException("buildClusterTable - The cluster model must contains a minimum of one frame.");
        }
        Iterator iter = frames.iterator();
        while (iter.hasNext()) {
            // Create and insert a frame table for each frame of the model.
            Frame frame = (Frame)iter.next();
            // Frames are indexed relative to the cluster, e.g. base 100 and offset 3 give frame
            // index 103.
            int frameIndex = theBaseIndex + frame.getOffset();
            URINode uri = encoder.encodeURIFrameId(clusterURI, frame.getId());

            FrameTable frameTable =
                registryMap.newFrameTable(frameIndex, uri, frame, hatTable);
            hatTable.insertFrameTable(frameTable);
        }

        return hatTable;
    }

    /**
     * Remove the cluster controller form the MDM registry by releasing the
     * map object related to the config URI given.
     *
     * @param theURI - the unique cluster config URI key.
     */
    public void removeClusterTable(URINode theURI) {
        assert theURI != null :
            "deleteClusterTable - The URI parameter can not be null";

        Registry registryMap =
            (Registry)this.clusterRegistry.get(theURI);
        if (registryMap == null) {
            return;
        }
        // The registry is emptied before it leaves the map, not merely unmapped.
        registryMap.clear();
        this.clusterRegistry.remove(theURI);
    }

    public Registry getRegistry(URINode theClusterURI) {
        assert theClusterURI != null :
            "getRegistry - The URI parameter can not be null";

        // Returns null when no registry exists for that URI.
        return (Registry)this.clusterRegistry.get(theClusterURI);
    }

}
