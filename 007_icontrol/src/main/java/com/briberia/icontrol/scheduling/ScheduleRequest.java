package com.briberia.icontrol.scheduling;

import java.io.Serializable;

/**
 * A request to the alarm server's scheduler, sent through its plug-in configuration: the command
 * ("entries", "update" or "delete"), the entry it is about, and the result that the server puts
 * back (the entries, the entry, or the exception that failed the command).
 */
public class ScheduleRequest implements Serializable {
    private static final long serialVersionUID = 1L;

    public String command;
    public ScheduleEntry entry;
    public Object result;

    @Override
    public String toString() {
        return "ScheduleRequest[" + command + ", " + entry + ", " + result + "]";
    }
}
