package com.briberia.streaming.mediaplayer.player;

import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingAudioViewerModel;

import javax.media.GainControl;
import javax.media.Player;

/**
 * Viewer of an audio stream: plays it and shows its level meters.
 */
public class AudioViewer extends BasicViewer {

    public AudioViewer(String name, String position, int order) {
        super(StreamingAudioViewerModel.MEDIA_TYPE, name, position, order);
    }

    /** @return the gain control of the playing stream, or null */
    public GainControl getGainControl() {
        Player p = viewerModel.getPlayer();
        return p != null ? p.getGainControl() : null;
    }
}
