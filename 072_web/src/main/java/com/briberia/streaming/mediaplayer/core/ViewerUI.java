package com.briberia.streaming.mediaplayer.core;

import java.awt.Component;

/**
 * The look of one viewer: the component that shows its model's stream.
 */
public interface ViewerUI {

    Component getComponent();

    ViewerModel getViewerModel();

    void setViewerModel(ViewerModel model);
}
