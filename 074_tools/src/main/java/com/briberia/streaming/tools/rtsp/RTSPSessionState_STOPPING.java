/*
 * Holds a session while it shuts down. STREAMING moves here on stopStreaming, and from then on
 * requiresUpdate returns true, so each update calls doSessionStop on the context. stopImmediate
 * makes the same call at once. No transition out is made here, so the next state depends on the
 * context after doSessionStop. Rendering sets a stopping status with the same indicator value as
 * STARTING, and getInstance creates the instance lazily.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.STOPPING
 * 
 * We're in the process of terminating a RTP/RTSP session -> stay STOPPING
 * until session has shut down
 */
class RTSPSessionState_STOPPING extends AbstractRTSPSessionState {

    //
    //  *****************************************
    //   Static Variables
    //  *****************************************
    //
    private final static Logger logger = Logger.getLogger(RTSPSessionState_STOPPING.class);
    private  ConsoleChannel log = new ConsoleChannel(logger);
    
    /**
     * Null until the first getInstance call, then shared by all callers.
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
      _instance = new RTSPSessionState_STOPPING();
     return _instance;
    }
    
    protected RTSPSessionState_STOPPING() {
        super();
    }
    
    @Override
    public String getStateName() {
        return "STOPPING";
    }

    @Override
    public void renderSessionInfo(RTSPSession context) {
        log.debug("renderSessionInfo - STATE ->" + getStateName());
        context.setStatus("Session stopping");
        context.setIndicator(2);
    }

    @Override
    public boolean requiresUpdate(RTSPSession context) {
        // Keeps updates running so that doSessionStop is called again until the context leaves
        // this state.
        return true;
    }

    @Override
    public void update(RTSPSession context) {
        // This runs on every update while the state holds, so one stop request can lead to several
        // doSessionStop calls.
        context.doSessionStop();
    }

    @Override
    public void stopImmediate(RTSPSession context) {
        // This is the same call as update, run at once instead of waiting for the next update.
        context.doSessionStop();
    }

}
