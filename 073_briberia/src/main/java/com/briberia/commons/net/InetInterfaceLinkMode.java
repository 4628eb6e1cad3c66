package com.briberia.commons.net;

import java.io.Serializable;

/**
 * The mode of an Ethernet link: negotiated automatically, or a fixed speed (Mb/s) and duplex.
 */
public class InetInterfaceLinkMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean autoNegotiate;

    private final int speed;

    private final Duplex duplex;

    public InetInterfaceLinkMode(boolean autoNegotiate, int speed, Duplex duplex) {
        this.autoNegotiate = autoNegotiate;
        this.speed = speed;
        this.duplex = duplex;
    }

    public boolean isAutoNegotiate() {
        return autoNegotiate;
    }

    public int getSpeed() {
        return speed;
    }

    public Duplex getDuplex() {
        return duplex;
    }

    /** How the menus show it: "AUTO", or the speed in Mb/s and the duplex ("100 FULL"). */
    public String getFriendlyName() {
        return autoNegotiate ? "AUTO" : speed + " " + duplex.name().toUpperCase();
    }

    public boolean equals(Object o) {
        if (!(o instanceof InetInterfaceLinkMode)) {
            return false;
        }
        InetInterfaceLinkMode other = (InetInterfaceLinkMode) o;
        return autoNegotiate == other.autoNegotiate && speed == other.speed && duplex == other.duplex;
    }

    public int hashCode() {
        return (autoNegotiate ? 1 : 0) + 31 * speed + 961 * (duplex == null ? 0 : duplex.hashCode());
    }

    public String toString() {
        return autoNegotiate ? "Auto" : speed + "Mb " + duplex + " duplex";
    }
}
