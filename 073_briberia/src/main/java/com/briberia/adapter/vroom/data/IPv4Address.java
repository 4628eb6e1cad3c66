package com.briberia.adapter.vroom.data;

import java.io.Serializable;

/**
 * An IPv4 address of the wall's network settings, kept as its 32 bits (the first byte highest).
 */
public final class IPv4Address implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int address;

    /** The address of those 32 bits, the first byte highest ("0.0.0.0" for 0). */
    public IPv4Address(int address) {
        this.address = address;
    }

    /** The address of a dotted text; IllegalArgumentException when it is not one. */
    public IPv4Address(String dotted) {
        String[] parts = dotted == null ? new String[0] : dotted.trim().split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + dotted);
        }
        int value = 0;
        for (String part : parts) {
            int b = Integer.parseInt(part);
            if (b < 0 || b > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + dotted);
            }
            value = (value << 8) | b;
        }
        this.address = value;
    }

    public int getAddress() {
        return address;
    }

    /** The dotted text of the address. */
    public String getIPString() {
        return ((address >>> 24) & 0xFF) + "." + ((address >>> 16) & 0xFF) + "." + ((address >>> 8) & 0xFF) + "."
            + (address & 0xFF);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IPv4Address && ((IPv4Address) o).address == address;
    }

    @Override
    public int hashCode() {
        return address;
    }

    @Override
    public String toString() {
        return getIPString();
    }
}
