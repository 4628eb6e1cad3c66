package com.briberia.monako.data.spi.local;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.data.spi.URIEncoder;

/**
 * The URI encoder of this machine: each level of the system adds its id as one more path segment
 * to the URI of the level above (scheme://cluster/frame/slot/card/...).
 */
public final class LocalURIEncoder implements URIEncoder {

    /** The path segment of a cluster configuration. */
    public static final String CLUSTER = "cluster";

    private static final LocalURIEncoder instance = new LocalURIEncoder();

    private LocalURIEncoder() {
    }

    public static LocalURIEncoder getInstance() {
        return instance;
    }

    private static URINode child(URINode parent, String id) {
        if (parent == null || id == null) {
            throw new IllegalArgumentException("A URI is built from a parent URI and an id; got " + parent + " and " + id);
        }
        return parent.createChild(id);
    }

    public URINode encodeURIClustertId(String equipmentURI) {
        return URITreeNode.create(equipmentURI);
    }

    public URINode encodeURIClusterConfigId(String systemScheme) {
        return URITreeNode.create(systemScheme + "://" + CLUSTER);
    }

    public URINode encodeURIFrameId(URINode clusterURI, String frameId) {
        return child(clusterURI, frameId);
    }

    public URINode encodeURISlotId(URINode frameURI, String logicalId) {
        return child(frameURI, logicalId);
    }

    public URINode encodeURICardId(URINode slotURI, String cardId) {
        return child(slotURI, cardId);
    }

    public URINode encodeURIHeadId(URINode cardURI, String headId) {
        return child(cardURI, headId);
    }

    public URINode encodeURIPortId(URINode parentURI, String portId) {
        return child(parentURI, portId);
    }

    public URINode encodeURIDeviceId(String parentURI, String deviceId) {
        return child(URITreeNode.create(parentURI), deviceId);
    }

    public URINode encodeURIEntityId(URINode parentURI, String entityId) {
        return child(parentURI, entityId);
    }

    public URINode encodeURIPropertyId(URINode parentURI, String propertyId) {
        return child(parentURI, propertyId);
    }

    public URINode encodeURIDerivedPropertyId(URINode propertyURI, String derivedId) {
        return child(propertyURI, derivedId);
    }
}
