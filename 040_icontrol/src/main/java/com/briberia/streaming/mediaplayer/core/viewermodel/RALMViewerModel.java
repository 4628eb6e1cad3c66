package com.briberia.streaming.mediaplayer.core.viewermodel;

import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer;
import com.briberia.streaming.tools.rtsp.DefaultTrackSelectors;
import com.briberia.streaming.tools.rtsp.TrackSelector;

import java.awt.Component;

import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Processor;
import javax.media.Renderer;
import javax.media.control.TrackControl;

/**
 * Shows an audio level meter stream ("mtralm", the levels measured at the sender) with the audio
 * meter renderer.
 */
public class RALMViewerModel extends ViewerModel {

    public static final String MEDIA_TYPE = "RALM";

    private MTAudioMeterDataRenderer renderer;

    public RALMViewerModel() {
        super(MEDIA_TYPE);
    }

    /** @return the audio meter renderer of the playing stream, or null */
    public Renderer getRenderer() {
        return renderer;
    }

    /** The track of an rtsp:// stream that this viewer plays: the first audio level meter track. */
    protected TrackSelector getTrackSelector() {
        return DefaultTrackSelectors.getFirstRALMTrackSelector();
    }

    protected Player createPlayer(MediaLocator locator) throws Exception {
        Processor p = Manager.createProcessor(createDataSource(locator));
        waitForState(p, Processor.Configured);
        MTAudioMeterDataRenderer r = new MTAudioMeterDataRenderer();
        TrackControl[] tracks = p.getTrackControls();
        for (int i = 0; i < tracks.length; i++)
            tracks[i].setRenderer(r);
        p.setContentDescriptor(null);
        waitForState(p, Processor.Realized);
        renderer = r;
        return p;
    }

    public Component getVisualComponent() {
        MTAudioMeterDataRenderer r = renderer;
        return r != null ? r.getComponent() : null;
    }
}
