package com.briberia.streaming.mediaplayer.player;

import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingVideoViewerModel;
import com.briberia.streaming.mediaplayer.plaf.awt.viewerui.StreamingVideoViewerUI;

import javax.media.control.FrameRateControl;

/**
 * Viewer of a video stream, with its VBI data drawn over it.
 */
public class VideoViewer extends BasicViewer {

    public VideoViewer(String name, String position, int order) {
        super(StreamingVideoViewerModel.MEDIA_TYPE, name, position, order);
    }

    public StreamingVideoViewerUI getViewerUI() {
        return (StreamingVideoViewerUI) viewerUI;
    }

    /** The VBI stream read each time the video starts; null for none. */
    public void vbiSourceURL(String url) {
        getViewerUI().setVBISourceURL(url);
    }

    public void vbiFontMinSize(int size) {
        getViewerUI().getVBIDisplayUI().setVBIMinFontSize(size);
    }

    /** Minimum buffering of the stream, in ms, applied when it next starts. */
    public void bufferMinimumThreshold(int ms) {
        ((StreamingVideoViewerModel) viewerModel).setBufferMinimumThreshold(ms);
    }

    /** @return the frame rate control of the playing stream, or null */
    public FrameRateControl getFrameRateControl() {
        return (FrameRateControl) viewerModel.getControl("javax.media.control.FrameRateControl");
    }
}
