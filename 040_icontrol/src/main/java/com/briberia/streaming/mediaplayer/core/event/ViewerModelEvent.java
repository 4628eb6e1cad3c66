package com.briberia.streaming.mediaplayer.core.event;

import java.util.EventObject;

/**
 * A change of a viewer model; the source is the ViewerModel. A plain ViewerModelEvent tells that
 * the model's stream stopped.
 */
public class ViewerModelEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public ViewerModelEvent(Object source) {
        super(source);
    }
}
