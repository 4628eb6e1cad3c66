package com.briberia.monako.data;

/**
 * The two durations of a debounced status: how long a condition must last before the status is
 * set (DURATION), and how long the status stays set once the condition is gone (LATCH). Each
 * names the calibration property that tunes it.
 */
public enum StatusDebouncing {
    DURATION("durationSet", "Set duration", "Time the condition must last before the status is set", "ms"),
    LATCH("durationClear", "Clear duration", "Time the status stays set after the condition is gone", "ms");

    public final String id;
    public final String name;
    public final String desc;
    public final String unit;

    private StatusDebouncing(String id, String name, String desc, String unit) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.unit = unit;
    }
}
