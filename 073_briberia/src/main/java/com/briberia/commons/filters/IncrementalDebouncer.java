package com.briberia.commons.filters;

/**
 * Debounces a two-valued reading by count: the on (or off) value is taken once it has been read
 * the given number of times in a row.
 */
public class IncrementalDebouncer {

    private final int on;
    private final int off;
    private final int count;
    private int onCount;
    private int offCount;

    /**
     * @param on the value that raises the condition
     * @param off the value that clears it
     * @param count how many readings in a row make a change
     */
    public IncrementalDebouncer(int on, int off, int count) {
        this.on = on;
        this.off = off;
        this.count = count;
    }

    public int getOn() {
        return on;
    }

    public int getOff() {
        return off;
    }

    public synchronized void reset() {
        onCount = 0;
        offCount = 0;
    }

    /** The on value is read; true once it has been read often enough in a row. */
    public synchronized boolean on(long timestamp) {
        offCount = 0;
        if (onCount < count) {
            onCount++;
        }
        return onCount >= count;
    }

    /** The off value is read; true once it has been read often enough in a row. */
    public synchronized boolean off(long timestamp) {
        onCount = 0;
        if (offCount < count) {
            offCount++;
        }
        return offCount >= count;
    }
}
