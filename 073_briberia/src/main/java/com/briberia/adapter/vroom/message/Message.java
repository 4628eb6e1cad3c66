package com.briberia.adapter.vroom.message;

import java.io.Serializable;

/**
 * A message that the layout manager hands to the heads of a room, or to one head; each head's
 * command handler acts on it and may answer with a Result. The source says who sent it.
 */
public class Message implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Object source;

    public Message(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    public String toString() {
        return getClass().getSimpleName() + "[" + source + "]";
    }
}
