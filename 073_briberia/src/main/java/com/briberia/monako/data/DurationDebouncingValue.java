package com.briberia.monako.data;

import java.io.Serializable;

/**
 * One duration of a debounced status (see StatusDebouncing), in milliseconds: its range and its
 * initial value. The models write it as "initial" or "min,max,initial".
 */
public class DurationDebouncingValue implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The range of a duration the model does not bound: up to one minute. */
    public static final int DEFAULT_MAX = 60000;

    private final StatusDebouncing info;
    private final int min;
    private final int max;
    private final int initial;

    public DurationDebouncingValue(StatusDebouncing info, int min, int max, int initial) {
        this.info = info;
        this.min = min;
        this.max = max;
        this.initial = initial;
    }

    /** The duration of the text; no text gives 0 within the default range. */
    public static DurationDebouncingValue buildNewDurationDebouncingValue(StatusDebouncing info, String text) {
        if (text == null || text.trim().length() == 0) {
            return new DurationDebouncingValue(info, 0, DEFAULT_MAX, 0);
        }
        String[] parts = text.split(",");
        if (parts.length == 3) {
            return new DurationDebouncingValue(info, Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        }
        if (parts.length == 1) {
            int initial = Integer.parseInt(parts[0].trim());
            return new DurationDebouncingValue(info, 0, Math.max(DEFAULT_MAX, initial), initial);
        }
        throw new IllegalArgumentException("A duration is written \"initial\" or \"min,max,initial\", got: " + text);
    }

    public StatusDebouncing getInfo() {
        return info;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getInitial() {
        return initial;
    }
}
