/*
 * Maps each fifo entity kind to a one-byte id and back; a static map built once from values()
 * serves the reverse lookup in valueOf, which FifoPacketImpl applies to the first payload byte.
 */
package com.briberia.monako.konnector.fifo;

import com.briberia.commons.lang.HexaConverter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fifo entity type.  Some fifo types require an entity type to generate their key.
 */
public enum EntityType {
    VIDEO(0x01), AUDIO(0x02), DVB(0x03), TELETEXT(0x04), SCTE35(0x05), TRANSPORT_STREAM(0x06);

    private static final Log log = LogFactory.getLog(EntityType.class);

    private final static Map<Byte, EntityType> mapEntityType = new HashMap<Byte, EntityType>();

    static {
        for (EntityType thisType : EntityType.values()) {
            mapEntityType.put(thisType.getId(), thisType);
        }
    }

    private final byte id;

    EntityType(int id) {
        // Only the low eight bits are kept, so each id fits the Byte map key.
        this.id = (byte) (id & 0xff);
    }

    public byte getId() {
        return id;
    }

    public static EntityType valueOf(byte id) {
        EntityType thisType = mapEntityType.get(id);
        // Unknown ids are logged and returned as null, so callers must handle null.
        if (thisType == null) {
            log.warn("Unsupported entity type value provided.  " + HexaConverter.toUnsignedHexaString(id));
        }
        return thisType;
    }
}
