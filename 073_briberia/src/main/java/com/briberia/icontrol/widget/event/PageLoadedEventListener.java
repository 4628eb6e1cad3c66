package com.briberia.icontrol.widget.event;

import java.util.EventListener;

/**
 * Told when a page is loaded.
 */
public interface PageLoadedEventListener extends EventListener {

    void pageLoaded(PageLoadedEvent event);
}
