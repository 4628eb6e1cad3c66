package com.briberia.commons.filters;

/**
 * Debounces a value in time: a new value is taken once it has lasted a given time, the set
 * duration for a value that raises the condition, the clear duration (the latch) for the value
 * that clears it. The first value given is taken at once.
 */
public class TimeBasedDebouncer {

    private final int clearKey;
    private int duration;
    private int latch;
    private boolean started;
    private int accepted;
    private int pending;
    private long pendingSince;
    private boolean onAccepted;
    private long onSince = -1;
    private long offSince = -1;

    /**
     * @param clearKey the value that clears the condition (every other value raises it)
     * @param duration the set duration, in milliseconds
     * @param latch the clear duration, in milliseconds
     */
    public TimeBasedDebouncer(int clearKey, int duration, int latch) {
        this.clearKey = clearKey;
        this.duration = duration;
        this.latch = latch;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getLatch() {
        return latch;
    }

    public void setLatch(int latch) {
        this.latch = latch;
    }

    /** Forgets the values seen: the next value is taken at once. */
    public synchronized void reset() {
        started = false;
        onAccepted = false;
        onSince = -1;
        offSince = -1;
    }

    /** Gives a value read at the given time; returns the debounced value. */
    public synchronized int setState(int key, long timestamp) {
        if (!started) {
            started = true;
            accepted = key;
            pending = key;
            pendingSince = timestamp;
        } else if (key == accepted) {
            pending = key;
        } else {
            if (key != pending) {
                pending = key;
                pendingSince = timestamp;
            }
            long wait = key == clearKey ? latch : duration;
            if (timestamp - pendingSince >= wait) {
                accepted = key;
            }
        }
        return accepted;
    }

    /** The condition is read as raised at the given time; true once it is taken as raised. */
    public synchronized boolean on(long timestamp) {
        offSince = -1;
        if (!onAccepted) {
            if (onSince < 0) {
                onSince = timestamp;
            }
            onAccepted = timestamp - onSince >= duration;
        }
        return onAccepted;
    }

    /** The condition is read as cleared at the given time; true once it is taken as cleared. */
    public synchronized boolean off(long timestamp) {
        onSince = -1;
        if (onAccepted) {
            if (offSince < 0) {
                offSince = timestamp;
            }
            onAccepted = timestamp - offSince < latch;
        }
        return !onAccepted;
    }
}
