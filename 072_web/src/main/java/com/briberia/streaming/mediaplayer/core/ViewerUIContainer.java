package com.briberia.streaming.mediaplayer.core;

/**
 * Lays out the viewer UIs of a media player.
 */
public interface ViewerUIContainer {

    void addViewerUI(ViewerUI viewerUI);
}
