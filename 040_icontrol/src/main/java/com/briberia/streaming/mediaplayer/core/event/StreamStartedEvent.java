package com.briberia.streaming.mediaplayer.core.event;

/**
 * The viewer model's stream has started: its renderer and visual component are ready.
 */
public class StreamStartedEvent extends ViewerModelEvent {

    private static final long serialVersionUID = 1L;

    public StreamStartedEvent(Object source) {
        super(source);
    }
}
