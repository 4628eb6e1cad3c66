package com.briberia.icontrol.scheduling.management;

import com.briberia.icontrol.scheduling.ScheduleEntry;

/** A schedule entry that fails validation, with the reason. */
public class ScheduleInvalidException extends Exception {
    private static final long serialVersionUID = 1L;

    private final ScheduleEntry entry;

    public ScheduleInvalidException(ScheduleEntry entry, String message) {
        super(message);
        this.entry = entry;
    }

    public ScheduleEntry getEntry() {
        return entry;
    }
}
