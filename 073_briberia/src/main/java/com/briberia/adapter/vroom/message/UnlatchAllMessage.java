package com.briberia.adapter.vroom.message;

/**
 * Asks each head of a room to unlatch all its latched alarms.
 */
public class UnlatchAllMessage extends Message {

    private static final long serialVersionUID = 1L;

    public UnlatchAllMessage() {
        super("unlatch all");
    }
}
