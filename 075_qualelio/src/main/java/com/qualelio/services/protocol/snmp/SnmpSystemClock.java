package com.qualelio.services.protocol.snmp;

/** The system up time of the SNMP service, in hundredths of a second since start(). */
public final class SnmpSystemClock {

    private static volatile long start = System.currentTimeMillis();

    private SnmpSystemClock() {
    }

    /** Starts counting from now. */
    public static void start() {
        start = System.currentTimeMillis();
    }

    public static long getSysUpTime() {
        return (System.currentTimeMillis() - start) / 10;
    }
}
