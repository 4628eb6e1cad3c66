/*
 * Shows an audio level meter that swaps between an idle meter built in the constructor and the
 * streaming player's own meter once a stream starts. The idleState flag decides which renderer and
 * overload controls refreshScale and refreshOverloadTiks update, and audioScaleIndex picks both
 * the meter scale and the overload thresholds from the AudioScaleModel. start calls setListener
 * after the inherited start. viewerModelEventUpdate captures the stream renderer's controls on a
 * StreamStartedEvent and puts the player into the panel, and stop returns to the idle meter.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.streaming.mediaplayer.core.event.StreamStartedEvent;
import com.briberia.streaming.mediaplayer.core.event.ViewerModelEvent;
import com.briberia.streaming.mediaplayer.core.viewermodel.StreamingAudioViewerModel;
import com.briberia.streaming.mediaplayer.player.AudioViewer;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.controls.MTOverloadCounterControl;
import com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer;

import java.awt.Component;

import javax.media.GainControl;
import javax.media.Manager;
import javax.swing.BoxLayout;

/**
 * The <b>AudioPlayer</b> class extends the DensiteMediaPlayer and represents an audio player for the Densite
 * application. Based on the JMF Player and Viewer the AudioViewer is included into the panel/window
 * 
 * 
 */

public final class AudioPlayer extends DensiteMediaPlayer {

    /**
     * The caller's model when one is passed, otherwise a newly created default model.
     */
    private AudioScaleModel audioScale = null;

    /**
     * Selects both the meter scale and the two overload thresholds; changed through
     * setAudioScaleIndex, which refreshes right away.
     */
    private int audioScaleIndex = 0;

    /**
     * Cleared when a stream starts and set again by showIdle.
     */
    private boolean idleState = true;

    private Component idleStateMeter = null;

    private MTAudioMeterRendererControl ctrlRendererIdle = null;

    private MTOverloadCounterControl ctrlOverloadIdle = null;

    /**
     * Null until the first stream starts; showIdle does not reset it, so it is kept after stop.
     */
    private MTAudioMeterRendererControl ctrlRenderer = null;

    private MTOverloadCounterControl ctrlOverload = null;

    /**
     * Only 0, 1 or 2 are accepted; the value is applied to the stream renderer when a stream
     * starts.
     */
    private int align = 1;

    public AudioPlayer(String name) {
        this(name, null);
    }

    public AudioPlayer(String name, AudioScaleModel as) {
        // A global JMF hint, so it also applies to players created elsewhere after this call.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);

        if (as == null) {
            audioScale = new AudioScaleModel();
        } else {
            audioScale = as;
        }

        viewer = new AudioViewer(name, "SOUTHWEST", 0);
        player.addViewer(viewer);
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        MTAudioMeterDataRenderer renderer = new MTAudioMeterDataRenderer();
        idleStateMeter = renderer.getComponent();

        // Controls are fetched by fully qualified class name and cast to that class.
        ctrlRendererIdle = (MTAudioMeterRendererControl) renderer
                .getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
        ctrlRendererIdle.setMeterSize(1);
        ctrlRendererIdle.setAudioScale(audioScale.selectAudioScale(0));
        ctrlOverloadIdle = (MTOverloadCounterControl) renderer
                .getControl("com.briberia.streaming.tools.media.controls.MTOverloadCounterControl");
        // Places the idle meter in the panel and applies scale index 0 and its overload
        // thresholds.
        showIdle();
    }

    public void setAudioMute(boolean state) throws Exception {
        // When the viewer has no gain control, the call does nothing.
        GainControl gc = ((AudioViewer) viewer).getGainControl();
        if (gc != null) {
            gc.setMute(state);
        }
    }

    /**
     * Out-of-range values are ignored; only the idle renderer is updated here, and the stream
     * renderer receives the stored value at the next stream start.
     */
    public void setHorizontalRendererAlignment(int align) {
        if (align == 0
                || align == 1
                || align == 2) {
            this.align = align;
            ctrlRendererIdle.setMeterAlignment(align);
        }

    }

    public void start() {
        super.start();
        setListener();
    }

    public void stop() {
        super.stop();
        // Swaps the player component back out for the idle meter.
        showIdle();
    }

    public AudioScaleModel getAudioScale() {
        return this.audioScale;
    }

    /**
     * Only the stream renderer path calls applyChanges; the idle renderer takes the scale
     * directly.
     */
    public void refreshScale() {
        // check which renderer is active
        if (idleState) {
            ctrlRendererIdle.setAudioScale(audioScale.selectAudioScale(audioScaleIndex));
        } else {
            ctrlRenderer.setAudioScale(audioScale.selectAudioScale(audioScaleIndex));
            ctrlRenderer.applyChanges();
        }
        // update overload tiks
        refreshOverloadTiks();
        repaint();
    }

    public void setAudioScaleIndex(int idx) {
        audioScaleIndex = idx;
        refreshScale();
    }

    public void resetCounter() {
        if (ctrlOverload != null) {
            ctrlOverload.reset();
        }
    }

    private void refreshOverloadTiks() {

        // Reads entries 0 and 1 as thresholds 0 and 1, so the model must return at least two
        // values for the current index.
        int[] values = audioScale.getOverloadValues(audioScaleIndex);

        if (idleState && ctrlOverloadIdle != null) {
            ctrlOverloadIdle.setThreshold(0, values[0]);
            ctrlOverloadIdle.setThreshold(1, values[1]);
        } else {
            if (ctrlOverload != null) {
                ctrlOverload.setThreshold(0, values[0]);
                ctrlOverload.setThreshold(1, values[1]);
            }
        }
    }

    /**
     * idleState is set before refreshScale so that the scale and thresholds go to the idle
     * controls rather than the stream ones.
     */
    private void showIdle() {
        removeAll();
        add(idleStateMeter);
        validate();
        invalidate();
        idleState = true;
        refreshScale();
    }

    /**
     * Reacts only when a StreamingAudioViewerModel reports a StreamStartedEvent; all other events
     * are ignored.
     */
    public void viewerModelEventUpdate(ViewerModelEvent event) {
        Object source = event.getSource();

        // A new audio stream was received by the StreamingAudioViewerModel
        // add the Component representing the internal Renderer
        if (event instanceof StreamStartedEvent && source instanceof StreamingAudioViewerModel) {
            try {
                // Unmutes each new stream; failures are ignored so that the meter swap still
                // happens.
                setAudioMute(false);
            } catch (Exception ex) {
                // ignored
            }

            MTAudioMeterDataRenderer meterRenderer = (MTAudioMeterDataRenderer) ((StreamingAudioViewerModel) source)
                    .getRenderer();

            Object[] cntrls = meterRenderer.getControls();

            // If several controls of one type are present, the last one found is kept.
            for (int i = 0; i < cntrls.length; i++) {
                if (cntrls[i] instanceof MTAudioMeterRendererControl) {
                    ctrlRenderer = (MTAudioMeterRendererControl) cntrls[i];
                    ctrlRenderer.setMeterSize(1);
                    ctrlRenderer.setAudioScale(audioScale.selectAudioScale(audioScaleIndex));
                    ctrlRenderer.setMeterAlignment(align);
                    ctrlRenderer.setEnableOverloadCounter(true);
                    ctrlRenderer.setEnableLabels(true);
                    ctrlRenderer.setEnablePhaseMeter(true);
                    ctrlRenderer.setEnableTicks(true);
                } else if (cntrls[i] instanceof MTOverloadCounterControl) {
                    ctrlOverload = (MTOverloadCounterControl) cntrls[i];
                }
            }
            // Cleared before refreshScale so that the stream renderer gets the current scale with
            // applyChanges and the stream counter gets the thresholds.
            idleState = false;
            refreshScale();

            // inject viewer/player into panel
            removeAll();
            add(player);
            validate();
            invalidate();
        }
    }

}
