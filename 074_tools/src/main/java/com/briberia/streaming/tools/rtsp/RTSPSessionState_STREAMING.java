/*
 * Represents an established playback session. Rendering formats the track information, sets an
 * active status with indicator 1 and schedules the next update. Each update calls doSessionCheck,
 * so the session is checked again and again while streaming lasts. A normal stop moves to
 * STOPPING, which runs doSessionStop on its updates, while stopImmediate calls doSessionStop
 * directly without changing state here. A pause is passed straight to the context, and isStreaming
 * reports true. The instance comes from getInstance.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.STREAMING
 *  Playback session established -> periodically update the status line and 
 *   sanity-check the session; -> change to STOPPING when stopStreaming is
 *   requested
 */
class RTSPSessionState_STREAMING extends AbstractRTSPSessionState {

    //
    // *****************************************
    // Static Variables
    // *****************************************
    //
    private final static Logger logger = Logger.getLogger(RTSPSessionState_STREAMING.class);
    private  ConsoleChannel log = new ConsoleChannel(logger);

    /**
     * Null until the first getInstance call, then shared by all callers.
     */
    private static AbstractRTSPSessionState _instance = null;// Constant Singleton

    //=======================================================
    
    public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {}

    public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener) {
        log.addConsoleListener(in_Listener);
    }

    /**
     * One-time initializer for constant singleton reference
     */
    protected static AbstractRTSPSessionState getInstance() {
        if (_instance == null)
            _instance = new RTSPSessionState_STREAMING();
        return _instance;
    }

    protected RTSPSessionState_STREAMING() {
        super();
    }

    @Override
    public String getStateName() {
        return "STREAMING";
    }

    @Override
    public void renderSessionInfo(RTSPSession context) {
        log.debug("renderSessionInfo - STATE ->" + getStateName());
        // This is the only state shown that calls formatTrackInfo, and it does so on every render.
        context.formatTrackInfo();
        context.setStatus("Streaming session active");
        context.setIndicator(1);
        // Keeps the periodic check going, since each render schedules the update that runs
        // doSessionCheck.
        context.setNextUpdate();
    }

    @Override
    public void update(RTSPSession context) {
        // This method makes no transition itself, so any move out of STREAMING after a failed
        // check is up to the context.
        context.doSessionCheck();
    }

    @Override
    public void pauseStreaming(RTSPSession context) {
        context.doSessionPause();
    }

    @Override
    public void stopStreaming(RTSPSession context) {
        // The stop is deferred: only the state changes here, and doSessionStop is called from
        // STOPPING's updates.
        context.setConnState(RTSPSessionState_STOPPING.getInstance());
    }

    @Override
    public void stopImmediate(RTSPSession context) {
        // Skips STOPPING and stops the session at once, leaving the state unchanged here.
        context.doSessionStop();
    }

    @Override
    public boolean isStreaming() {
        return true;
    }

}
