/*
 * Models a failed session that does not recover on its own. Rendering resets the session, puts
 * "RTSP error: " in front of the status and sets the failure indicator, and requiresUpdate returns
 * false, so the state stays put until a start or stop request arrives. A start request moves the
 * context to STARTING and a stop request moves it to IDLE. Every method acts only through the
 * RTSPSession passed in as context. The instance is created lazily by getInstance and shared by
 * every caller.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.RTSP_ERROR
 * 
 * An RTSP-level error that makes a reconnect unlikely to succeed has occurred;
 * -> no further updates required 
 */
class RTSPSessionState_RTSP_ERROR extends AbstractRTSPSessionState {

    //
    //  ***** Static Variables *****
    //
    private final static Logger logger = Logger.getLogger(RTSPSessionState_RTSP_ERROR.class);
    private  ConsoleChannel log = new ConsoleChannel(logger);
    
    
    /**
     * Null until the first call to getInstance, and afterwards reused by every caller.
     */
    private static AbstractRTSPSessionState _instance = null; // Constant Singleton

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
      _instance = new RTSPSessionState_RTSP_ERROR();
     return _instance;
    }
    
    protected RTSPSessionState_RTSP_ERROR() {
        super();
    }
    
    @Override
    public String getStateName() {
        return "RTSP_ERROR";
    }

    @Override
    public void renderSessionInfo(RTSPSession context) {
        log.debug("renderSessionInfo - STATE ->" + getStateName());
        // The session is reset before the prefix is applied, so "RTSP error: " goes in front of
        // the status as it stands after the reset.
        context.resetSession();
        context.prependStatus("RTSP error: ");
        // This is the same indicator value used by SERVER_DOWN, SESSION_LOST and UNDEFINED_ERROR.
        context.setIndicator(3);
    }

    /**
     * Rendering here calls no setNextUpdate, unlike SERVER_DOWN and SESSION_LOST, so leaving this
     * state takes an explicit start or stop request.
     */
    @Override
    public boolean requiresUpdate(RTSPSession context) {
        // we're not update-relevant anymore
        return false;
    }

    @Override
    public void startStreaming(RTSPSession context) {
        // A new start goes through STARTING, which calls doSessionStart on its updates, rather
        // than starting the session here.
        context.setConnState(RTSPSessionState_STARTING.getInstance());
    }

    @Override
    public void stopStreaming(RTSPSession context) {
        context.setConnState(RTSPSessionState_IDLE.getInstance());
    }

    @Override
    public boolean hasFailed() {
        return true;
    }

}
