package com.briberia.monako.data;

import com.briberia.commons.filters.IncrementalDebouncer;
import com.briberia.commons.filters.TimeBasedDebouncer;

/**
 * Makes the debouncers of the statuses from their states.
 */
public final class FilterHelper {

    private FilterHelper() {
    }

    /**
     * A time based debouncer of a status with the given states: the first state (normal) clears
     * the condition, the others raise it. Its durations are set from the status's calibration.
     */
    public static TimeBasedDebouncer newTimeBasedDebouncer(State[] states) {
        int clearKey = states != null && states.length > 0 ? states[0].getKey() : 0;
        return new TimeBasedDebouncer(clearKey, 0, 0);
    }

    /** A debouncer that takes the on (or off) value once read the given number of times in a row. */
    public static IncrementalDebouncer newIncrementalDebouncer(State[] states, int on, int off, int count) {
        return new IncrementalDebouncer(on, off, count);
    }
}
