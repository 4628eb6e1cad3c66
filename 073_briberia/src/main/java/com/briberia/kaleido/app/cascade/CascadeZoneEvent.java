/*
 * Serializable pair of a zone and what happened to it, the unit queued per card and passed to
 * handleZoneEvent on the receiving system. CLEAR is sent with a zone from the no-argument
 * constructor, which only identifies the sender.
 */
package com.briberia.kaleido.app.cascade;

import java.io.Serializable;

public class CascadeZoneEvent implements Serializable {
    
    private static final long serialVersionUID = 1L;

    public static enum EventType {
        SHOW,
        HIDE,
        BOUNDS,
        CLEAR,
        HEART_BEAT
    };

    public CascadeZone getZone() {
        return zone;
    }

    public EventType getEventType() {
        return eventType;
    }

    private final CascadeZone zone;
    
    private final EventType eventType;
    
    public CascadeZoneEvent(CascadeZone zone, EventType eventType) {
        this.zone = zone;
        this.eventType = eventType;
    }

    @Override
    public String toString() {      
        return "{" + eventType + ", " + zone + "}";
    }
}
