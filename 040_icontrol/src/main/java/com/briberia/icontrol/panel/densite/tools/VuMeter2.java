/*
 * Shows an audio level meter in a Swing panel, switching between an idle meter built here and a
 * meter component taken from a StreamReader that plays an RTSP stream. setMP3Active and
 * setMeterActive drive a four-value state machine (IDLE, MP3, MP3_ALM, RALM). Each transition
 * starts or stops the stream and swaps the displayed component through showMeterFromMP3, showMeter
 * or hideMeter. The StreamReader calls back setVisualComponent once its meter exists. The scale
 * index and overload thresholds from the AudioScaleModel are reapplied to whichever renderer
 * control is current, and helper threads poll the reader for controls that are not ready yet.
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

import javax.media.Manager;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class VuMeter2 extends JPanel implements PanelPlayerInterface
{

    private static Logger log = Logger.getLogger(VuMeter2.class);

    /**
     * State values: MP3 plays the first audio track, MP3_ALM also shows the meter taken from that
     * audio track, and RALM plays the track picked by the RALM selector, whose meter arrives
     * through setVisualComponent.
     */
    private static final int IDLE = 0;
    private static final int MP3 = 1;
    private static final int MP3_ALM = 2;
    private static final int RALM = 3;

    static int CENTER = 0;
    static int LEFT = 1;
    static int RIGHT = 2;

    /**
     * init always clears center, so positionVuMeter always applies an alignment, and left then
     * picks alignment 1 rather than 2.
     */
    boolean center = true;
    boolean left = false;

    /**
     * Names indexed by state value, e.g. states[MP3_ALM] is "MP3_ALM".
     */
    String[] states = { "IDLE", "MP3", "MP3_ALM", "RALM" };
    private int state = IDLE;

    StreamReader streamReader;

    boolean streamReaderActive;

    int vuDisplayVal;
    boolean meterAdded;
    
    /**
     * Passed to streamReader.init on every stream start, so it has to be set before a meter or MP3
     * stream is activated.
     */
    String rtspString;
    
    Component meterBean;
    Component idleStateMeter;

    /**
     * The constructors that take a model replace this default before init runs, so showIdleMeter
     * already uses the given model.
     */
    AudioScaleModel aas = new AudioScaleModel();

    // ---------------------------------------------------

    MTAudioMeterRendererControl ctrlRendererIdle;
    /**
     * Renderer control of the stream meter, taken from the audio track in showMeterFromMP3 or from
     * the video track in showMeter and WaitRenderer; it stays null until one of these finds it.
     */
    MTAudioMeterRendererControl ctrlRenderer;
    
    MTOverloadCounterControl ctrlOverloadIdle;
    MTOverloadCounterControl ctrlOverload;

    /**
     * Selected scale index, reapplied every time a meter is shown or refreshed.
     */
    int indexAS = 0;

    boolean fromHere;

    /**
     * Lock held by closeConnections and for the whole WaitVu polling loop, so closeConnections can
     * wait until WaitVu finishes (up to about 51 seconds).
     */
    Object sync = new Object();

    // ---------------------------------------------------

    public VuMeter2() 
    {
        init(false);
    }

    public VuMeter2(AudioScaleModel aas) 
    {
        this.aas = aas;
        init(false);
    }

    public VuMeter2(AudioScaleModel aas, boolean isLeft) 
    {
        this.aas = aas;
        init(isLeft);
    }

    public VuMeter2(boolean left) 
    {
        init(left);
    }

    /**
     * The layout is set before anything is added, and the StreamReader gets this panel as its
     * callback. showIdleMeter runs last because positionVuMeter reads left.
     */
    private void init(boolean isLeft) 
    {
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        streamReader = new StreamReader(this);
        
        center = false;
        left = isLeft;

        showIdleMeter();
    }

    // ---------------------------------------------------

    public AudioScaleModel getAudioScale() {
        return aas;
    }

    // ---------------------------------------------------

    public void setAudioScaleIndex(int idx) 
    {
        // Stored first, so later refreshes and meter swaps reuse the new index.
        indexAS = idx;
        // In IDLE the idle renderer gets the scale. Otherwise the stream renderer gets it if one
        // has arrived, and if not (e.g. MP3 before any meter) the idle renderer, which is still on
        // screen.
        if (state == IDLE)
        {
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(idx));
            idleStateMeter.repaint();
        }
        else if (ctrlRenderer != null)
        {
            ctrlRenderer.setAudioScale(aas.selectAudioScale(idx));
            // Realigns the stream meter, since any non-IDLE state passed to positionVuMeter
            // targets ctrlRenderer.
            positionVuMeter(state);
            meterBean.repaint();
        }
        else if (ctrlRendererIdle != null)
        {
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(idx));
            idleStateMeter.repaint();
        }

        // Overload thresholds come from the same scale index, so they change with it.
        refreshOverloadTiks();
    }

    // Aligns the idle meter when meterState is IDLE, otherwise the stream meter
    private void positionVuMeter(int meterState) 
    {
        // Left meters get alignment 1, all others 2; the state only picks which renderer control
        // receives it.
        if (!center) 
        {
        	if (left) 
            {
    			if (meterState == IDLE) 
                {
                    ctrlRendererIdle.setMeterAlignment(1);
                } 
                else 
                {
                    ctrlRenderer.setMeterAlignment(1);
                }
            } 
            else 
            {
                if (meterState == IDLE) 
                {
                	ctrlRendererIdle.setMeterAlignment(2);
                } 
                else 
                {
                	ctrlRenderer.setMeterAlignment(2);
                }
            }
        }
    }

    public void resetCounter() 
    {
        // Only the non-idle states can hold a stream overload counter.
        if ((state == MP3 || state == MP3_ALM || state == RALM) && ctrlOverload != null) 
        {
        	ctrlOverload.reset();
        }
    }

    /**
     * Re-reads the scale at the current indexAS from the model and pushes it to the visible meter
     * without changing the index.
     */
    public void refreshScale() 
    {
        if (state == IDLE) 
        {
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(indexAS));
            idleStateMeter.repaint();
        }
        else if (ctrlRenderer != null)
        {
            // Outside IDLE this skips the stream meter until ctrlRenderer and meterBean are set.
            ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
            meterBean.repaint();
        }

        refreshOverloadTiks();
    }

    public void refreshOverloadTiks() 
    {
         // Entries 0 and 1 of the model's values become thresholds 0 and 1 of the overload
         // counter.
         int[] ovldValues = aas.getOverloadValues(indexAS);
        
        // If the state is IDLE but the idle counter is null, the else branch still updates the
        // stream counter if it exists. In non-idle states with no stream counter, nothing is
        // updated.
        if (state == IDLE && ctrlOverloadIdle != null) 
        {
            ctrlOverloadIdle.setThreshold(0, ovldValues[0]);
            ctrlOverloadIdle.setThreshold(1, ovldValues[1]);
            if (idleStateMeter != null) {
                idleStateMeter.repaint();
            }
        }
        else if (ctrlOverload != null) 
        {
            ctrlOverload.setThreshold(0, ovldValues[0]);
            ctrlOverload.setThreshold(1, ovldValues[1]);
            if (meterBean != null) {
                meterBean.repaint();
            }
        }
    }

    public void setRtspString(String rtspString) 
    {
        this.rtspString = rtspString;
    }

    // Insert the idle state meter in the panel
    public void showIdleMeter() 
    {
        // The lightweight-renderer hint is set before the renderer is created so that its
        // component can sit inside this Swing panel.
        Manager.setHint(Manager.LIGHTWEIGHT_RENDERER, Boolean.TRUE);
        MTAudioMeterDataRenderer renderer = new MTAudioMeterDataRenderer();
        idleStateMeter = renderer.getComponent();
        // Controls are looked up by their fully qualified class name.
        ctrlRendererIdle = (MTAudioMeterRendererControl)renderer.getControl("com.briberia.streaming.tools.media.controls.MTAudioMeterRendererControl");
        positionVuMeter(IDLE);
        ctrlRendererIdle.setMeterSize(1);
        // The idle meter starts with scale 0, not indexAS; setAudioScaleIndex or hideMeter apply
        // the chosen index later.
        ctrlRendererIdle.setAudioScale(aas.selectAudioScale(0));
        ctrlOverloadIdle = (MTOverloadCounterControl)renderer.getControl("com.briberia.streaming.tools.media.controls.MTOverloadCounterControl");
        // ctrlOverloadIdle must be assigned before this call, because in IDLE the thresholds go to
        // it.
        refreshOverloadTiks();
        
        this.add(idleStateMeter);
        this.validate();
    }

    public void setBounds(int left, int top, int w, int h) 
    {
      if(idleStateMeter!=null)
        idleStateMeter.setBounds(left, top, w, h);
      if(meterBean != null) 
        idleStateMeter.setBounds(left, top, w, h);
      super.setBounds(left, top, w, h);
    }
    
    // ==============================================
    // RALM

    public void setMeterActive(boolean b) 
    {
        // Turning the meter on moves IDLE to RALM (starts the RALM stream) or MP3 to MP3_ALM
        // (pulls the meter from the running audio stream). Turning it off reverses these two
        // moves, and any other state is left unchanged.
        if (b) 
        {
        	switch(state)
            {
                case IDLE:
                    
                    // The state is assigned before the stream starts, so the polling threads
                    // already see the new value.
                    state = RALM;
                    connectToALMStream();
                    break;
                case MP3:
                    state = MP3_ALM;
                    getVuFromMP3();
                    break;
            }
        }
        else {
            switch(state)
            {
                case MP3_ALM:
                    state = MP3;
                    disconnectVuFromMP3();
                    break;
                case RALM:
                    state = IDLE;
                    disconnectALMStream();
                    break;            
            }
        }        
    }
    
    
    //===============================================MP3
    public void setMP3Active(boolean b) 
    {
        // From RALM, the RALM stream is stopped before the audio stream starts. getVuFromMP3 runs
        // right after, but startStream works on its own thread, so the component may not exist yet
        // and WaitVu then polls for it.
        if (b) 
        {
        	switch(state)
            {
                case IDLE:
                    state = MP3;
                    connectToMP3Stream();
                    break;
                case RALM:
                    disconnectALMStream();
                    state = MP3_ALM;
                    connectToMP3Stream();
                    getVuFromMP3();
                    break;
            }
        }
        else 
        {
            // Both MP3 and MP3_ALM drop to IDLE, so switching MP3 off also drops the meter:
            // MP3_ALM with setMP3Active(false) ends in IDLE, not RALM.
            switch(state)
            {
                case MP3:
                    state = IDLE;
                    disconnectMP3Stream();
                    break;           
                case MP3_ALM:
                    state = IDLE;
                    disconnectMP3Stream();
                    break;            
            }
        } 
    }
    
    // ==============================================
    // STREAM RESTARTED

    public void streamRestarted() 
    {
        // A fresh StreamReader replaces the closed one before reconnecting. In MP3_ALM the meter
        // is hidden first and fetched again afterwards, and IDLE does nothing.
        switch(state)
        {
            case MP3:
                disconnectMP3Stream();
                streamReader = new StreamReader(this);
                connectToMP3Stream();
                break;
            case MP3_ALM:
                disconnectVuFromMP3();
                disconnectMP3Stream();
                streamReader = new StreamReader(this);
                connectToMP3Stream();
                getVuFromMP3();
                break;
            case RALM:
                disconnectALMStream();
                streamReader = new StreamReader(this);
                connectToALMStream();
                break;
        }
    }

    // ==============================================
    // RALM

    private void connectToALMStream() 
    {
        log.debug("connectToALMStream");

        startStream(DefaultTrackSelectors.getFirstRALMTrackSelector());
    }

    private void disconnectALMStream() 
    {
        log.debug("disconnectALMStream");
        stopStream();
        hideMeter();
    }
    
    //==========================================
    // MP3 
    private void connectToMP3Stream() 
    {
        log.debug("connectToMP3Stream");

        startStream(DefaultTrackSelectors.getFirstAudioTrackSelector());
    }
    
    private void disconnectMP3Stream() 
    {
        log.debug("disconnectMP3Stream");

        stopStream();
        hideMeter();
    }
    
    
    //==========================================
    // MP3 VALM 
    
    private void getVuFromMP3() 
    {
        log.debug("getVuFromMP3");

        // A null component means the audio track's meter is not ready yet.
        Component c = streamReader.getFirstAudioTrack_AudioMeterComponent();
        if (c == null) 
        {
            new WaitVu().start();
        }
        else 
        {
            meterBean = c;
            showMeterFromMP3();
        }
    }
    
   private void showMeterFromMP3() 
   {        
       if (meterBean != null) 
       {            
           // The idle meter is replaced by the stream meter in the panel.
           this.removeAll();
           this.add(meterBean);
           this.validate();

           // This control is used without a null check, unlike showMeter, which falls back to
           // WaitRenderer.
           ctrlRenderer = streamReader.getFirstAudioTrack_AudioMeterRendererControl();
           positionVuMeter(MP3_ALM);
           ctrlRenderer.setMeterSize(1);
           ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
           ctrlRenderer.setEnableOverloadCounter(true);
           ctrlRenderer.setEnablePhaseMeter(true);
           ctrlRenderer.setEnableTicks(true);
           ctrlRenderer.setEnableLabels(true);

                    
           ctrlOverload = streamReader.getFirstAudioTrack_OverloadCounterControl();
           refreshOverloadTiks();
       }
    }
   
    
   private void disconnectVuFromMP3() 
   {
       log.debug("disconnectVuFromMP3");

       hideMeter();
   }
    
    // ========================================================
    // STOP

    public void closeConnections(){
        synchronized(sync)
        {
            if (state != IDLE) 
            {
                state = IDLE;
                stopStream();
            }
        }
    }

    // ========================================================

    private void startStream(final TrackSelector selector) 
    {
        // Runs on its own thread so the caller does not block while the reader is busy.
        new Thread("VuMeter2.startStream thread"){
            public void run() 
            {
                // Private object used only to time the waits: at most 10 waits of 500 ms, so init
                // starts after about 5 seconds even if the reader is still busy.
                Object x = new Object();
                int count = 0;
                // Wait for the stream reader to be free before starting the new stream
                while (streamReader.isBusy() && count++ < 10) 
                {
                    try {
                    	synchronized (x) {
                            x.wait(500);
                        }
                    } catch (InterruptedException ie) {
                    }
                }
                streamReader.init(rtspString, selector);
            }
        }.start();
    }

    private void stopStream() 
    {
        streamReader.close();
    }

    /**
     * Only acts once the idle meter exists. It puts the idle meter back with the current scale and
     * thresholds; ctrlRenderer and ctrlOverload keep their last values.
     */
    private void hideMeter() 
    {
        if (idleStateMeter != null) 
        {
        	this.removeAll();
            this.add(idleStateMeter);
            this.validate();
            
            ctrlRendererIdle.setAudioScale(aas.selectAudioScale(indexAS));
            refreshOverloadTiks();
        }
    }

    // ---------------------------------------------------

    // VIDEO INTERACE PART
    
    // ---------------------------------------------------
    
    public void sendEnableRequest(boolean bool) 
    {
        //nothing to do for audio
    }

    /**
     * Called by the StreamReader through PanelPlayerInterface; videoSize is not used.
     */
    public void setVisualComponent(Component visualComponent,Dimension videoSize) 
    {
        meterBean = visualComponent;
        showMeter();
    }

    private void showMeter() 
    {        
        if (meterBean != null) 
        {            
            this.removeAll();
            this.add(meterBean);
            this.validate();
            this.invalidate();

            // Get the renderer, so that we can set the associated properties.
            ctrlRenderer = streamReader.getFirstVideoTrack_AudioMeterRendererControl();
            // The component can arrive before its renderer control, so WaitRenderer keeps polling.
            if (ctrlRenderer == null) 
            {
                new WaitRenderer().start();
            }
            else 
            {
                ctrlRenderer.setMeterSize(1);
                ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
                this.positionVuMeter(RALM);
            }
            
            // The overload control is fetched and polled separately from the renderer.
            ctrlOverload = streamReader.getFirstVideoTrack_OverloadCounterControl();
            if (ctrlOverload == null) 
            {
                new WaitOverload().start();
            }  
            else 
            {
                refreshOverloadTiks();
            }
      }
    }


    // =======================================================
    // MP3 VALM 
        
    class WaitVu extends Thread
    {
        public WaitVu() 
        {
            super("VuMeter2.WaitVu");
        }
        
        /**
         * Sleeps one second before each poll and stops when the component appears, when the state
         * leaves MP3_ALM, or after 51 polls (count 0 to 50).
         */
        public void run()
        { 
            synchronized(sync) 
            {
                int count = 0;
                try 
                {
                    Component c = null;
                    do 
                    {
                        Thread.sleep(1 * 1000);
                        c = streamReader.getFirstAudioTrack_AudioMeterComponent();
                        
                    } while (c == null && count++ < 50 && state == MP3_ALM);
                    
                    // If the state changed and c is null, the else branch sets meterBean to null
                    // and showMeterFromMP3 then does nothing.
                    if (c == null && state == MP3_ALM) 
                    {
                        log.error("WaitVu.run - Unable to get ALM from Audio Stream");
                    }
                    else 
                    {
                            meterBean = c;
                            showMeterFromMP3();
                    } 
                }
                catch (Exception e) 
                {
                    log.error("WaitVu.run",e);
                }
            }
        }   
    }  
    
    // =======================================================
    
    class WaitOverload extends Thread 
    {
        public WaitOverload() 
        {
            super("VuMeter2.WaitOverload");
        }
        
        /**
         * Back-off of 100 ms times count for count 1 to 10, i.e. 10 tries and 5.5 seconds of sleep
         * in total; thresholds are applied as soon as the control appears.
         */
        public void run() 
        {
            int count = 1;
            try 
            {
                do 
                {
                    Thread.sleep(100 * count);
                    ctrlOverload = streamReader.getFirstVideoTrack_OverloadCounterControl();
                    
                    if (ctrlOverload!=null) 
                    {
                        refreshOverloadTiks();
                    }
                } 
                while (ctrlOverload == null && count++ < 10);
            }
            catch (Exception e) 
            {
                log.error("WaitOverload.run",e);
            }
        }   
    }
    
  // =======================================================
    
    class WaitRenderer extends Thread 
    {
        public WaitRenderer() 
        {
            super("VuMeter2.WaitRenderer");
        }
        
        /**
         * Same 10-try back-off as WaitOverload, logging a warning after each miss and setting
         * size, scale and alignment once the control appears.
         */
        public void run() 
        {
            int count = 1;
            
            try 
            {
                do 
                {
                    Thread.sleep(100 * count);
                    ctrlRenderer = streamReader.getFirstVideoTrack_AudioMeterRendererControl();
                    if (ctrlRenderer!=null) 
                    {
                        ctrlRenderer.setMeterSize(1);
                        ctrlRenderer.setAudioScale(aas.selectAudioScale(indexAS));
                        positionVuMeter(RALM);
                    }
                    else 
                    {
                        log.warn("WaitRenderer.run - ctrlRenderer is NULL "+count+" "+ctrlRenderer);
                    }
                    
                } while (ctrlRenderer == null && count++ < 10);
            } 
            catch (Exception e) 
            {
                log.error("WaitRenderer.run",e);
            }
        }  
    }
    
    
}
