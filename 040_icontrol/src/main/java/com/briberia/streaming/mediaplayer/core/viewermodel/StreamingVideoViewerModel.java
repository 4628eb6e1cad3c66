package com.briberia.streaming.mediaplayer.core.viewermodel;

import com.briberia.streaming.mediaplayer.core.ViewerModel;

import javax.media.Controller;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.control.BufferControl;

/**
 * Plays the video stream of a viewer.
 */
public class StreamingVideoViewerModel extends ViewerModel {

    public static final String MEDIA_TYPE = "StreamingVideo";

    /** Minimum buffering of the stream in ms, or -1 for the player's own. */
    private int bufferMinimumThreshold = -1;

    public StreamingVideoViewerModel() {
        super(MEDIA_TYPE);
    }

    public void setBufferMinimumThreshold(int ms) {
        bufferMinimumThreshold = ms;
    }

    public int getBufferMinimumThreshold() {
        return bufferMinimumThreshold;
    }

    protected Player createPlayer(MediaLocator locator) throws Exception {
        Player p = Manager.createPlayer(createDataSource(locator));
        if (bufferMinimumThreshold >= 0) {
            BufferControl bc = (BufferControl) p.getControl("javax.media.control.BufferControl");
            if (bc != null)
                bc.setMinimumThreshold(bufferMinimumThreshold);
        }
        waitForState(p, Controller.Realized);
        return p;
    }
}
