/*
 * Drives the attempt to set up an RTSP/RTP session. requiresUpdate always returns true, so each
 * update while the context stays here calls doSessionStart. This class makes no move out of
 * STARTING on success or failure; that is left to the context. A stop request moves straight to
 * IDLE. SERVER_DOWN, SESSION_LOST, RTSP_ERROR and UNDEFINED_ERROR all send a new start to this
 * instance, which getInstance creates lazily.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.STARTING
 * 
 * We're in the process of establishing a RTP/RTSP session -> requires
 * updates, each of which attempts the session start; -> change to IDLE if
 * stopStreaming is requested
 */
class RTSPSessionState_STARTING extends AbstractRTSPSessionState {

    //
    // *****************************************
    // Static Variables
    // *****************************************
    //
    private final static Logger logger = Logger.getLogger(RTSPSessionState_STARTING.class);
    private ConsoleChannel log = new ConsoleChannel(logger);

    /**
     * Null until the first getInstance call, then shared by all callers.
     */
    private static AbstractRTSPSessionState _instance = null;// Constant Singleton

    //=======================================================

    public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) { }

    public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener) {
        log.addConsoleListener(in_Listener);
    }

    /**
     * One-time initializer for constant singleton reference
     */
    protected static AbstractRTSPSessionState getInstance() {
        if (_instance == null)
            _instance = new RTSPSessionState_STARTING();
        return _instance;
    }

    protected RTSPSessionState_STARTING() {
        super();
    }

    @Override
    public String getStateName() {
        return "STARTING";
    }

    @Override
    public void renderSessionInfo(RTSPSession context) {
        log.debug("renderSessionInfo - STATE ->" + getStateName());
        // Only the status and indicator change here. Unlike the failure states, it calls neither
        // resetSession nor setNextUpdate, so session data stays in place.
        context.setStatus("Session starting");
        context.setIndicator(2);
    }

    @Override
    public boolean requiresUpdate(RTSPSession context) {
        // Returning true keeps updates coming while the start is pending, and each update retries
        // doSessionStart.
        return true;
    }

    @Override
    public void update(RTSPSession context) {
        context.doSessionStart();
    }

    @Override
    public void stopStreaming(RTSPSession context) {
        // A stop goes straight to IDLE, not through STOPPING as it does from STREAMING.
        context.setConnState(RTSPSessionState_IDLE.getInstance());
    }

}
