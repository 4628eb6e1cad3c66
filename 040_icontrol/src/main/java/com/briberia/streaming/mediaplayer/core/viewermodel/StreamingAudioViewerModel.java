package com.briberia.streaming.mediaplayer.core.viewermodel;

import com.briberia.streaming.mediaplayer.core.ViewerModel;
import com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl;
import com.briberia.streaming.tools.media.effect.audio.MTAudioMeterEffect;
import com.briberia.streaming.tools.rtsp.DefaultTrackSelectors;
import com.briberia.streaming.tools.rtsp.TrackSelector;

import java.awt.Component;

import javax.media.Codec;
import javax.media.Manager;
import javax.media.MediaLocator;
import javax.media.Player;
import javax.media.Processor;
import javax.media.Renderer;
import javax.media.control.TrackControl;
import javax.media.format.AudioFormat;

/**
 * Plays the audio stream of a viewer and shows its levels: the audio goes through the audio meter
 * effect, whose meter renderer is the visual component of the viewer.
 */
public class StreamingAudioViewerModel extends ViewerModel {

    public static final String MEDIA_TYPE = "StreamingAudio";

    private Renderer renderer;

    public StreamingAudioViewerModel() {
        super(MEDIA_TYPE);
    }

    /** @return the audio meter renderer of the playing stream, or null */
    public Renderer getRenderer() {
        return renderer;
    }

    /** The track of an rtsp:// stream that this viewer plays: the first audio track. */
    protected TrackSelector getTrackSelector() {
        return DefaultTrackSelectors.getFirstAudioTrackSelector();
    }

    protected Player createPlayer(MediaLocator locator) throws Exception {
        Processor p = Manager.createProcessor(createDataSource(locator));
        waitForState(p, Processor.Configured);
        MTAudioMeterEffect effect = new MTAudioMeterEffect();
        TrackControl[] tracks = p.getTrackControls();
        for (int i = 0; i < tracks.length; i++) {
            if (tracks[i].getFormat() instanceof AudioFormat) {
                tracks[i].setCodecChain(new Codec[] { effect });
                break;
            }
        }
        p.setContentDescriptor(null);
        waitForState(p, Processor.Realized);
        MTAudioMeterEffectControl ctrl = (MTAudioMeterEffectControl) effect
            .getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterEffectControl");
        renderer = ctrl != null ? ctrl.getAudioMeterRenderer() : null;
        return p;
    }

    public Component getVisualComponent() {
        Renderer r = renderer;
        if (r instanceof javax.media.renderer.VideoRenderer)
            return ((javax.media.renderer.VideoRenderer) r).getComponent();
        return super.getVisualComponent();
    }
}
