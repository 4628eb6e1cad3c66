package com.briberia.commons.util;

/**
 * A fine timer for measuring durations: milliseconds with a fractional part, from an arbitrary
 * origin (only differences between two readings mean something).
 */
public final class MicroTimer {

    private MicroTimer() {
    }

    /** The current reading, in milliseconds. */
    public static double queryTimer() {
        return System.nanoTime() / 1000000.0;
    }
}
