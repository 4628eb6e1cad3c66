package com.briberia.common.util;

/**
 * Units of a duration as offered in the viewers' unit lists; toString gives the name shown.
 */
public class TimeUnit {

    public static final TimeUnit SECONDS = new TimeUnit("seconds", 1000L);
    public static final TimeUnit MINUTES = new TimeUnit("minutes", 60 * 1000L);
    public static final TimeUnit HOURS = new TimeUnit("hours", 60 * 60 * 1000L);
    public static final TimeUnit DAYS = new TimeUnit("days", 24 * 60 * 60 * 1000L);

    public static final TimeUnit[] ALL_UNITS = { SECONDS, MINUTES, HOURS, DAYS };

    private final String name;
    private final long milliMultiple;

    private TimeUnit(String name, long milliMultiple) {
        this.name = name;
        this.milliMultiple = milliMultiple;
    }

    /**
     * The unit of that name, ignoring case, with or without the final "s"; null for null or an
     * unknown name.
     */
    public static TimeUnit getInstance(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim().toLowerCase();
        for (int i = 0; i < ALL_UNITS.length; i++) {
            String unit = ALL_UNITS[i].name;
            if (unit.equals(n) || unit.equals(n + "s")) {
                return ALL_UNITS[i];
            }
        }
        return null;
    }

    /** Milliseconds in one unit. */
    public long getMilliMultiple() {
        return milliMultiple;
    }

    public String toString() {
        return name;
    }
}
