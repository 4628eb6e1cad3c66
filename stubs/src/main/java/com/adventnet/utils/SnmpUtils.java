/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.utils;

/** The library's message look-up: its messages are the English text itself. */
public final class SnmpUtils {
    private SnmpUtils() {
    }

    public static String getString(String text) {
        return text;
    }
}
