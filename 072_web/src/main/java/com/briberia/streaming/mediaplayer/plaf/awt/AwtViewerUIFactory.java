package com.briberia.streaming.mediaplayer.plaf.awt;

import com.briberia.streaming.mediaplayer.core.ViewerUI;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingVideoViewerModel;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.AwtViewerUI;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.StreamingVideoViewerUI;

/**
 * Creates the Swing UI of each viewer type: video with its VBI overlay, the others (audio and
 * audio level meters) showing the component of their renderer.
 */
public class AwtViewerUIFactory {

    public ViewerUI createViewerUI(String viewerType) {
        if (StreamingVideoViewerModel.MEDIA_TYPE.equals(viewerType))
            return new StreamingVideoViewerUI();
        return new AwtViewerUI();
    }
}
