package com.briberia.icontrol.ds.event;

import java.util.EventObject;

/**
 * Tells that a record (the subject) was added to, changed in or removed from a table (the source).
 */
public class DataEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public enum EventType { ADDED, CHANGED, REMOVED }

    private final Object subject;
    private final EventType type;

    public DataEvent(Object source, Object subject, EventType type) {
        super(source);
        this.subject = subject;
        this.type = type;
    }

    public Object getSubject() {
        return subject;
    }

    public EventType getType() {
        return type;
    }

    public String toString() {
        return "DataEvent[" + type + ":" + subject + "]";
    }
}
