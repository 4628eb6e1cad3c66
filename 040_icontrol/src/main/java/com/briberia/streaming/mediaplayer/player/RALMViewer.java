package com.briberia.streaming.mediaplayer.player;

import com.briberia.streaming.mediaplayer.core.viewermodel.RALMViewerModel;

/**
 * Viewer of an audio level meter stream ("mtralm").
 */
public class RALMViewer extends BasicViewer {

    public RALMViewer(String name, String position, int order) {
        super(RALMViewerModel.MEDIA_TYPE, name, position, order);
    }
}
