/*
 * Stand-in for the SNMP library's logging and utility classes (no registry serves them): the
 * members the project calls, logging through log4j.
 */
package com.adventnet.utils;

/** The thread limit that the library's pollers share (each stand-in poller runs its own thread). */
public final class Scheduler {
    private static int defaultMaxThreads = 4;

    private Scheduler() {
    }

    public static void setDefaultMaxThreads(int n) {
        defaultMaxThreads = n;
    }

    public static int getDefaultMaxThreads() {
        return defaultMaxThreads;
    }
}
