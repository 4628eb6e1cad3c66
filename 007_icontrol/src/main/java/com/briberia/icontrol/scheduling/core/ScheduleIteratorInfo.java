package com.briberia.icontrol.scheduling.core;

/**
 * What a ScheduleIteratorFactory makes an iterator from: a context iterator (or none) and a
 * configuration (the schedule entry, or an offset in milliseconds as a Long).
 */
public class ScheduleIteratorInfo {
    private final ScheduleIterator iterator;
    private final Object config;

    public ScheduleIteratorInfo(ScheduleIterator iterator, Object config) {
        this.iterator = iterator;
        this.config = config;
    }

    public ScheduleIterator getIterator() {
        return iterator;
    }

    public Object getConfig() {
        return config;
    }

    @Override
    public String toString() {
        return "ScheduleIteratorInfo[" + iterator + ", " + config + "]";
    }
}
