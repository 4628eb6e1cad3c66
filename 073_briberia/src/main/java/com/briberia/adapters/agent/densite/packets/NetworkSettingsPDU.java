/*
 * Describes network settings messages: a mode table that maps a wire value to an
 * InetInterfaceLinkMode of auto-negotiation flag, speed and duplex, plus the byte offsets of the
 * fields in the settings payload. Decoding uses getEnum on the mode byte, and encoding uses
 * getPhyModeFromLinkMode to find the byte for a link mode.
 */
package com.briberia.adapters.agent.densite.packets;

import com.briberia.commons.net.Duplex;
import com.briberia.commons.net.InetInterfaceLinkMode;

import java.util.HashMap;
import java.util.Map;

/**
 * It contains the common definitions regarding the network settings PDUs
 */
public interface NetworkSettingsPDU {

    public static enum PhyMode {

        /**
         * Auto Negotiation ON.
         */
        AutoNegotiate(0, true, -1, Duplex.unknown),
        /**
         * Manual 100Mb, half duplex
         */
        HalfDuplex100Mb(1, false, 100, Duplex.half),
        /**
         * Manual 100Mb, full duplex
         */
        FullDuplex100Mb(2, false, 100, Duplex.full),
        /**
         * Manual 10Mb, half duplex
         */
        HalfDuplex10Mb(3, false, 10, Duplex.half),
        /**
         * Manual 10Mb, full duplex
         */
        FullDuplex10Mb(4, false, 10, Duplex.full),
        /**
         * Manual 1Gb, half duplex
         */
        HalfDuplex1000Mb(5, false, 1000, Duplex.half),
        /**
         * Manual 1Gb, full duplex
         */
        FullDuplex1000Mb(6, false, 1000, Duplex.full);

        private int value;
        private InetInterfaceLinkMode linkMode;
        /**
         * Filled once in the static block, after all constants exist, keyed by value; the values 0
         * to 6 are distinct, so no entry overwrites another.
         */
        private static final Map<Integer, PhyMode> mappings = new HashMap<Integer, PhyMode>();

        static {
            for (PhyMode mode : PhyMode.values()) {
                mappings.put(mode.value, mode);
            }
        }

        /**
         * Leaves linkMode null; every constant shown uses the four-argument form instead.
         */
        PhyMode(int value) {
            this.value = value;
        }

        PhyMode(int value, boolean autoNegotiate, int speed, Duplex duplex) {
            this.value = value;
            this.linkMode = new InetInterfaceLinkMode(autoNegotiate, speed, duplex);
        }

        public int getValue() {
            return value;
        }

        public InetInterfaceLinkMode getLinkMode() {
            return linkMode;
        }

        /**
         * Returns null for a byte outside 0 to 6; getEnum(2) gives FullDuplex100Mb.
         */
        public static PhyMode getEnum(int mode) {
            return mappings.get(mode);
        }

        /**
         * Linear scan comparing each mode's link mode with equals; returns null when nothing
         * matches.
         */
        public static PhyMode getPhyModeFromLinkMode(InetInterfaceLinkMode linkMode) {
            for (Map.Entry<Integer, PhyMode> entry : mappings.entrySet()) {
                if (entry.getValue().getLinkMode().equals(linkMode))
                    return entry.getValue();
            }
            return null;
        }
    }

    /**
     * The IP, gateway and netmask fields are four bytes each at 0, 4 and 8, so the netmask spans
     * bytes 8 to 11.
     */
    public final static int IP_ADDRESS_OFFSET = 0;
    public final static int GATEWAY_ADDRESS_OFFSET = 4;
    public final static int NETMASK_OFFSET = 8;
    /**
     * The mode is one byte, which is why the next field starts at 13.
     */
    public final static int PHY_MODE_OFFSET = 12;
    public final static int OUT_A_IP_ADDRESS_OFFSET = 13;
    public final static int OUT_B_IP_ADDRESS_OFFSET = 17;
}
