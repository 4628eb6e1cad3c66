package com.briberia.commons.logging;

/**
 * Limits how often a message is logged: at most a given number of times in a period.
 */
public class LogLimit {

    private final int maxCount;
    private final long period;
    private long periodStart = Long.MIN_VALUE;
    private int count;

    /**
     * @param maxCount the messages allowed in a period
     * @param period the period, in milliseconds
     */
    public LogLimit(int maxCount, long period) {
        this.maxCount = maxCount;
        this.period = period;
    }

    /** Whether a message may be logged at the given time (counting it if so). */
    public synchronized boolean allowLog(long timestamp) {
        if (periodStart == Long.MIN_VALUE || timestamp - periodStart >= period) {
            periodStart = timestamp;
            count = 0;
        }
        if (count < maxCount) {
            count++;
            return true;
        }
        return false;
    }
}
