package com.briberia.icontrol.widget.event;

import java.util.EventObject;

/**
 * Sent by a page's view once the page and its zones are loaded.
 */
public class PageLoadedEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public PageLoadedEvent(Object source) {
        super(source);
    }
}
