package com.briberia.commons.lang;

/**
 * Reads Java's signed types as the unsigned values that the boards send.
 */
public final class UnsignedTypeUtil {

    private UnsignedTypeUtil() {
    }

    /** The short as an unsigned value, 0 to 65535. */
    public static int convertUnsignedShort(short value) {
        return value & 0xFFFF;
    }
}
