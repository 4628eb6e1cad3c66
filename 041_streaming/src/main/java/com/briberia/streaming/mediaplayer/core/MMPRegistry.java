package com.briberia.streaming.mediaplayer.core;

import com.briberia.streaming.mediaplayer.plaf.awt.AwtViewerUIFactory;
import com.briberia.streaming.mediaplayer.plaf.icgw.ICGWViewerControlFactory;

/**
 * The factories the media players build their viewers with: the viewer models, their UIs and the
 * controls a media player hands out. Set once at start; the defaults are used until then.
 */
public final class MMPRegistry {

    private static DefaultViewerModelFactory viewerModelFactory = new DefaultViewerModelFactory();
    private static AwtViewerUIFactory viewerUIFactory = new AwtViewerUIFactory();
    private static ICGWViewerControlFactory viewerControlFactory;

    private MMPRegistry() {
    }

    public static synchronized void setViewerModelFactory(DefaultViewerModelFactory f) {
        viewerModelFactory = f;
    }

    public static synchronized DefaultViewerModelFactory getViewerModelFactory() {
        return viewerModelFactory;
    }

    public static synchronized void setViewerUIFactory(AwtViewerUIFactory f) {
        viewerUIFactory = f;
    }

    public static synchronized AwtViewerUIFactory getViewerUIFactory() {
        return viewerUIFactory;
    }

    public static synchronized void setViewerControlFactory(ICGWViewerControlFactory f) {
        viewerControlFactory = f;
    }

    /** @return the control factory, or null when none is set (the players have no controls) */
    public static synchronized ICGWViewerControlFactory getViewerControlFactory() {
        return viewerControlFactory;
    }
}
