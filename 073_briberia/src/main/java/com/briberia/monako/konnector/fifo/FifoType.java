/*
 * Enumerates fifo types with one-byte ids, flags BIT_RATE as the only type whose key also needs an
 * entity type, and resolves raw ids back to constants through a map filled once in the static
 * block.
 */
package com.briberia.monako.konnector.fifo;

import com.briberia.commons.lang.HexaConverter;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Fifo type enumeration class
 */
public enum FifoType {
    CC_708_CSD(0x0), CAD(0x01), CC_608(0x02), CC_708(0x03), WST_PAGE_A(0x04), WST_ALL_PAGES(0x05),
    BIT_RATE(0x06, true), SCTE35(0x7), TR101290(0x8), SCTE104(0x9), RP_2020(0x10), FPGA_DEBUG(0xFE), FIRMWARE_MESSAGE(0xFF);

    private static final Log log = LogFactory.getLog(FifoType.class);

    private final static Map<Byte, FifoType> mapFifoType = new HashMap<Byte, FifoType>();

    static {
        for (FifoType thisType : FifoType.values()) {
            mapFifoType.put(thisType.getId(), thisType);
        }
    }

    private final byte id;
    private final boolean longKey;

    FifoType(int id) {
        this(id, false);
    }

    FifoType(int id, boolean longKey) {
        // 0xFE and 0xFF become negative bytes, so lookups must pass the same byte value, e.g.
        // (byte) 0xFF.
        this.id = (byte) (id & 0xff);
        this.longKey = longKey;
    }

    public byte getId() {
        return id;
    }

    public boolean isLongKey() {
        return longKey;
    }

    public static FifoType valueOf(byte id) {
        FifoType thisType = mapFifoType.get(id);
        // Unknown ids are logged and yield null.
        if (thisType == null) {
            log.warn("Unsupported fifo id value provided.  " + HexaConverter.toUnsignedHexaString(id));
        }
        return thisType;
    }
}
