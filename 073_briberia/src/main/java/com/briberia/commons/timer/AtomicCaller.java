package com.briberia.commons.timer;

/**
 * A thread that a watchdog watches: it stamps the time of its last sign of life, and is called
 * back when it has given none for too long.
 */
public interface AtomicCaller {

    /** The time (System.currentTimeMillis) of the last sign of life. */
    long getAtomicTime();

    /** Called by the watchdog when the last sign of life is older than its timeout. */
    void timeoutCallback();
}
