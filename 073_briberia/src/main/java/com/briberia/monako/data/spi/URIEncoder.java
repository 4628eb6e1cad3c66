package com.briberia.monako.data.spi;

import com.briberia.commons.util.URINode;

/**
 * Builds the URIs of the live data of a system: a cluster holds frames, a frame slots, a slot a
 * card, a card heads, ports and devices; entities and properties hang below any of them.
 */
public interface URIEncoder {

    /** The URI of the cluster of an equipment, from the equipment's URI. */
    URINode encodeURIClustertId(String equipmentURI);

    /** The URI of the cluster configuration of a system, from the system's URI scheme. */
    URINode encodeURIClusterConfigId(String systemScheme);

    URINode encodeURIFrameId(URINode clusterURI, String frameId);

    URINode encodeURISlotId(URINode frameURI, String logicalId);

    URINode encodeURICardId(URINode slotURI, String cardId);

    URINode encodeURIHeadId(URINode cardURI, String headId);

    URINode encodeURIPortId(URINode parentURI, String portId);

    URINode encodeURIDeviceId(String parentURI, String deviceId);

    URINode encodeURIEntityId(URINode parentURI, String entityId);

    URINode encodeURIPropertyId(URINode parentURI, String propertyId);

    /** The URI of a property derived from another (a calibration of a status ...). */
    URINode encodeURIDerivedPropertyId(URINode propertyURI, String derivedId);
}
