/*
 * Swing panel that shows one audio level meter and switches it between a local idle meter and a
 * live meter fed by an RTSP stream. A small state machine (IDLE, ALM, MP3), driven by
 * setMeterActive and setMP3Active, decides when the shared StreamReader is started on a background
 * thread or closed. Closing swaps the idle meter back in. The live meter arrives in one of two
 * ways: through setVisualComponent, which takes its controls from the first video track, or from
 * the first audio track in MP3 mode. Helper threads poll the reader until that component or its
 * controls exist, and the selected audio scale and its two overload thresholds are reapplied to
 * whichever meter is in view after each switch.
 */
package com.briberia.icontrol.panel.densite.tools;

import com.briberia.icontrol.panel.tools.PanelPlayerInterface;
import com.briberia.icontrol.panel.tools.StreamReader;
import com.briberia.icontrol.tools.audioscale.AudioScaleModel;
import com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl;
import com.briberia.streaming.tools.media.controls.MTOverloadCounterControl;
import com.briberia.streaming.tools.media.renderer.video.MTAudioMeterDataRenderer;
import com.briberia.streaming.tools.rtsp.DefaultTrackSelectors;
import com.briberia.streaming.tools.rtsp.TrackSelector;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.media.Manager;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class VuMeter extends JPanel implements PanelPlayerInterface, Runnable {

    private static final Logger log = Logger.getLogger(com.briberia.icontrol.panel.densite.tools.VuMeter.class);

    /**
     * State values held in state; the states array below names them in the same order.
     */
    private static final int IDLE = 0;
    private static final int ALM = 1;
    private static final int MP3 = 2;

    /**
     * True while in MP3 with the meter switched off, so paint shows the idle meter and WaitVu
     * stops polling.
     */
    boolean idleMeterOn = false;
    String[] states = { "IDLE", "ALM", "MP3" };
    private int state = IDLE;
    StreamReader streamReader;
    boolean streamReaderActive;
    int vuDisplayVal;
    boolean meterAdded;
    String rtspString;

    /**
     * The live meter component, taken from setVisualComponent or from the first audio track.
     */
    Component meterBean;
    Component idleStateMeter; // IDLE meter place holder

    AudioScaleModel aas = new AudioScaleModel();
    MTAudioMeterRendererControl ctrlRendererIdle;
    MTAudioMeterRendererControl ctrlRenderer;
    MTOverloadCounterControl ctrlOverloadIdle;
    MTOverloadCounterControl ctrlOverload;
    /**
     * Index into aas of the chosen audio scale, kept so every meter switch can reapply it.
     */
    int indexAS=0;

    /**
     * Flipped on each paint call so the meter child is refreshed only on alternate calls.
     */
    boolean fromHere;

    public VuMeter() {

        setLayout(new BoxLayout(this, BoxLayout.X_AXIS)); 

        // The reader gets this panel as its PanelPlayerInterface and is reused for every stream
        // through init and close.
        streamReader = new StreamReader(this);
    }

    public AudioScaleModel getAudioScale() {
        return (aas);
    }

    /**
     * Stores the index for later switches, then applies the scale to the idle renderer in IDLE or
     * to the live one otherwise; in IDLE, showIdleMeter must have run first.
     */
    public void setAudioScaleIndex(int idx) {
        indexAS = idx;
        if (state == IDLE) {
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(idx));
            idleStateMeter.repaint();
        } else {
            ctrlRenderer.setAudioScale(aas.selectAudioScale(idx));
            meterBean.repaint();
        }
        refreshOverloadTiks();
    }

    /**
     * Only the live meter's counter is reset; in IDLE, or before ctrlOverload is found, nothing
     * happens.
     */
    public void resetCounter() {
        if (state != IDLE && ctrlOverload != null)
            ctrlOverload.reset();
    }

    /**
     * Reapplies the stored index, picking up whatever aas now returns for it; the live branch is
     * skipped while ctrlRenderer is still null, e.g. during WaitRenderer polling.
     */
    public void refreshScale() {
        if (state == IDLE) {
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(indexAS));
            idleStateMeter.repaint();
        } else if (ctrlRenderer != null) {
            ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
            meterBean.repaint();
        }
        refreshOverloadTiks();
    }

    /**
     * Writes the two thresholds for the current scale as thresholds 0 and 1 on the counter of the
     * meter in view; in IDLE with no idle counter yet, the live counter branch runs if that
     * control exists.
     */
    public void refreshOverloadTiks() {
        int[] ovldValues = aas.getOverloadValues(indexAS);

        if ((state == IDLE) && (ctrlOverloadIdle != null)) {
            ctrlOverloadIdle.setThreshold(0, ovldValues[0]);
            ctrlOverloadIdle.setThreshold(1, ovldValues[1]);
            idleStateMeter.repaint();
        } else if (ctrlOverload != null) {
            ctrlOverload.setThreshold(0, ovldValues[0]);
            ctrlOverload.setThreshold(1, ovldValues[1]);
            meterBean.repaint();
        }
    }

    public void setRtspString(String rtspString) {
        this.rtspString = rtspString;
    }

    public void showIdleMeter() {
        // Global JMF hint, set before the renderer below is created.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);
        MTAudioMeterDataRenderer renderer = new MTAudioMeterDataRenderer();
        idleStateMeter = renderer.getComponent();
        ctrlRendererIdle = (MTAudioMeterRendererControl) renderer
                .getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
        ctrlRendererIdle.setMeterSize(1);
        // The idle meter starts on scale 0; hideMeter later reapplies indexAS.
        ctrlRendererIdle.setAudioScale(aas.selectAudioScale(0));
        ctrlOverloadIdle = (MTOverloadCounterControl) renderer
                .getControl("com.briberia.streaming.tools.media.controls.MTOverloadCounterControl");
        // Must follow the ctrlOverloadIdle lookup, or the idle branch of refreshOverloadTiks is
        // skipped.
        refreshOverloadTiks();
        add(idleStateMeter);
        paintComponents(getGraphics());
    }

    /**
     * The first call repaints the meter child, the next only paints this panel, and so on
     * alternately. In IDLE, or MP3 with the meter off, the idle meter is asked to repaint;
     * otherwise the live meter paints straight into this panel's Graphics.
     */
    public void paint(Graphics g) {
        log.debug("paint");
        super.paint(g);
        if (fromHere) {
            fromHere = false;
        } else {
            fromHere = true;
            if ((state == IDLE) || ((state == MP3) && idleMeterOn)) {
                if (idleStateMeter != null)
                    idleStateMeter.repaint();
            } else {
                if (meterBean != null)
                    meterBean.paint(g);
            }
        }
    }

    /**
     * On: IDLE enters ALM and starts its stream, MP3 fetches the meter from the running stream.
     * Off: ALM returns to IDLE and closes the stream, MP3 only hides the meter and sets
     * idleMeterOn, so the MP3 stream keeps running. Other combinations, such as on while in ALM,
     * do nothing.
     */
    public void setMeterActive(boolean isActive) {
        if (isActive) {
            switch(state) {
                case IDLE:
                        state = ALM;
                        connectToALMStream();
                    break;

                case MP3:
                    getVuFromMP3();
                    break;
            }
        } else {
            switch(state) {
                case ALM:
                        state = IDLE;
                        disconnectALMStream();
                    break;

                case MP3:
                    idleMeterOn = true;
                    disconnectVuFromMP3();
                    break;
            }
        }
    }

    /**
     * From IDLE the MP3 stream starts but its meter is fetched only by a later
     * setMeterActive(true); from ALM the ALM stream is closed first, since both use the one
     * StreamReader, and the meter is fetched at once.
     */
    public void setMP3Active(boolean isActive) {
        if (isActive) {
            switch(state) {
                case IDLE:
                        state = MP3;
                        idleMeterOn = false;
                        connectToMP3Stream();
                    break;

                case ALM:
                        disconnectALMStream();
                        state = MP3;
                        idleMeterOn = false;
                        connectToMP3Stream();
                        // init runs on another thread, so the meter may not exist yet and
                        // getVuFromMP3 then falls back to WaitVu.
                        getVuFromMP3();
                    break;
            }
        } else {
            switch(state) {
                case ALM:
                        state = IDLE;
                    break;

                case MP3:
                        state = IDLE;
                        disconnectMP3Stream();
                    break;
            }
        }
    }

    private void connectToALMStream() {
        log.debug("connectToALMStream");
        // The selector picks which track the reader opens: the first RALM track here, the first
        // audio track for MP3.
        startStream(DefaultTrackSelectors.getFirstRALMTrackSelector());
    }

    private void connectToMP3Stream() {
        log.debug("connectToMP3Stream");
        startStream(DefaultTrackSelectors.getFirstAudioTrackSelector());
    }

    private void disconnectALMStream() {
        log.debug("disconnectALMStream");
        stopStream();
    }

    private void disconnectMP3Stream() {
        log.debug("disconnectMP3Stream");
        stopStream();
    }

    /**
     * Shows the audio track's meter at once if present; otherwise WaitVu keeps polling on its own
     * thread.
     */
    private void getVuFromMP3() {
        log.debug("getVuFromMP3");
        Component c = streamReader.getFirstAudioTrack_AudioMeterComponent();
        if (c == null) {
            WaitVu waitVu = new WaitVu();
            waitVu.start();
        } else {
            meterBean = c;
            showMeterFromMP3();
        }
    }

    private void showMeterFromMP3() {
        if (log.isDebugEnabled()) {
            log.debug("showMeterFromMP3 - " + meterBean);
        }
        // Removes the idle meter too, so only the live meter is shown.
        removeAll();
        if (meterBean != null) {
            add(meterBean);

            // These controls are used without a null check, so the reader must supply them along
            // with the component.
            ctrlRenderer = streamReader.getFirstAudioTrack_AudioMeterRendererControl();
            ctrlRenderer.setMeterSize(1);
            ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
            ctrlRenderer.setEnableOverloadCounter(true);

            ctrlRenderer.setEnablePhaseMeter(true);
            ctrlRenderer.setEnableTicks(true);
            ctrlRenderer.setEnableLabels(true);

            ctrlOverload = streamReader.getFirstAudioTrack_OverloadCounterControl();
            refreshOverloadTiks();
        }
        // Re-lays out the panel after its children changed.
        validate();
    }

    private void disconnectVuFromMP3() {
        log.debug("disconnectVuFromMP3");
        hideMeter();
    }

    /**
     * Uses the same lock WaitVu holds while polling, so a close waits for a running WaitVu to
     * finish; in IDLE it does nothing.
     */
    public void closeConnections() {
        synchronized (this) {
            if (state != IDLE) {
                state = IDLE;
                stopStream();
            }
        }
    }

    /**
     * init runs on a new thread so this returns at once; rtspString is read when that thread runs
     * and must be set by setRtspString.
     */
    private void startStream(final TrackSelector selector) {
        Thread t = new Thread("VuMeter.startStream thread") {
            public void run() {
                streamReader.init(rtspString, selector);
            }
        };

        t.start();
    }

    private void stopStream() {
        streamReader.close();
        hideMeter();
    }

    /**
     * Puts the idle meter back and reapplies the current scale and thresholds, since it was built
     * on scale 0; with no idle meter the panel is left empty.
     */
    private void hideMeter() {
        removeAll();
        if (idleStateMeter != null) {
            add(idleStateMeter);
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(indexAS));
            refreshOverloadTiks();
            idleStateMeter.repaint();
            repaint();
        }
        validate();
    }

    public void sendEnableRequest(boolean b) {

    }

    /**
     * Stores the supplied meter and shows it, with its controls taken from the first video track
     * of the reader.
     */
    public void setVisualComponent(Component visualComponent, Dimension videoSize) {
        meterBean = visualComponent;
        showMeter();
    }

    private void showMeter() {
        removeAll();
        if (meterBean != null) {
            add(meterBean);

            ctrlRenderer = streamReader.getFirstVideoTrack_AudioMeterRendererControl();
            // Missing controls are retried independently by WaitRenderer and WaitOverload.
            if (ctrlRenderer == null)
                (new WaitRenderer()).start();
            else {
                ctrlRenderer.setMeterSize(1);
                ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
            }

            ctrlOverload = streamReader.getFirstVideoTrack_OverloadCounterControl();
            if (ctrlOverload == null)
                (new WaitOverload()).start();
            else
                refreshOverloadTiks();
        }
        validate();
    }

    public void run() {
    }

    /**
     * Polls once a second while the panel stays in MP3 with the meter on, and returns quietly when
     * that ends with no component; holds the panel lock for the whole wait.
     */
    class WaitVu extends Thread {
        public WaitVu() {
            super("VuMeter.WaitVu thread");
        }
        public void run() {
            synchronized (VuMeter.this) {
                Component c = null;
                try {
                    do {
                        Thread.sleep(1000);
                        c = streamReader.getFirstAudioTrack_AudioMeterComponent();
                    } while ((c == null) && (state == MP3) && !idleMeterOn);
                    if (c == null)
                        return;
                    meterBean = c;
                    showMeterFromMP3();
                } catch (Exception e) {
                    log.error("WaitVu.run", e);
                }
            }
        }
    }

    class WaitOverload extends Thread {

        public WaitOverload() {
            super("VuMeter.WaitOverload thread");
        }

        /**
         * Waits 100 ms times the attempt number, for count 1 to 10: at most ten tries and
         * 100+200+...+1000 = 5500 ms before giving up; ctrlOverload is written directly so
         * refreshOverloadTiks uses it.
         */
        public void run() {
            int count = 1;
            try {
                do {
                    sleep(100 * count);
                    ctrlOverload = streamReader.getFirstVideoTrack_OverloadCounterControl();
                    if (ctrlOverload != null)
                        refreshOverloadTiks();
                } while ((ctrlOverload == null) && ((count++) < 10));
            } catch (Exception e) {
                log.error("WaitOverload.run", e);
            }
        }
    }

    class WaitRenderer extends Thread {
        public WaitRenderer() {
            super("VuMeter.WaitRenderer thread");
        }

        /**
         * Same schedule as WaitOverload, up to ten tries over 5.5 s, configuring the renderer on
         * success and logging a warning for each miss.
         */
        public void run() {
            int count = 1;
            try {
                do {
                    sleep(100 * count);
                    ctrlRenderer = streamReader.getFirstVideoTrack_AudioMeterRendererControl();
                    if (ctrlRenderer != null) {
                        ctrlRenderer.setMeterSize(1);
                        ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
                    } else {
                        log.warn("WaitRenderer.run - It's NULL " + count + " " + ctrlRenderer);
                    }
                } while ((ctrlRenderer == null) && ((count++) < 10));
            } catch (Exception e) {
                log.error("WaitRenderer.run", e);
            }
        }
    }

}
