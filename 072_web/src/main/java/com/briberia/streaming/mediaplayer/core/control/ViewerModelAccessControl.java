package com.briberia.streaming.mediaplayer.core.control;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.media.Control;

/**
 * Control of a media player that gives access to the viewer models of its viewers.
 */
public class ViewerModelAccessControl implements Control {

    private final List viewerModels;

    public ViewerModelAccessControl(List viewerModels) {
        this.viewerModels = viewerModels;
    }

    /** @return the ViewerModels of the media player */
    public List getViewerModels() {
        return new ArrayList(viewerModels);
    }

    public Component getControlComponent() {
        return null;
    }
}
