package com.briberia.streaming.mediaplayer.core.event;

import java.util.EventListener;

public interface ViewerModelEventListener extends EventListener {

    void viewerModelEventUpdate(ViewerModelEvent event);
}
