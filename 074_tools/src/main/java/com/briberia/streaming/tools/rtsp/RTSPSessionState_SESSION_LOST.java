/*
 * Recovers from a streaming session that was lost by retrying it. Rendering resets the session,
 * sets a fixed status message and the failure indicator, and schedules an update. That update
 * hands the context to STARTING, whose updates call doSessionStart. A start request also goes to
 * STARTING, and a stop request goes to IDLE. Unlike SERVER_DOWN, it does not override hasFailed,
 * so it reports whatever the base state class returns.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.SESSION_LOST
 * 
 * The current streaming session has been lost (e.g. RTP timeout); -> switch
 * over to STARTING (-> attempt reconnect) in update
 */
class RTSPSessionState_SESSION_LOST extends AbstractRTSPSessionState {

    //
    //  *****************************************
    //   Static Variables
    //  *****************************************
    //
    private final static Logger logger = Logger.getLogger(RTSPSessionState_SESSION_LOST.class);
    private ConsoleChannel log = new ConsoleChannel(logger);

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
      _instance = new RTSPSessionState_SESSION_LOST();
     return _instance;
    }
    
    protected RTSPSessionState_SESSION_LOST() {
        super();
    }
    
    @Override
    public String getStateName() {
        return "SESSION_LOST"; 
    }

    @Override
    public void renderSessionInfo(RTSPSession context) {
        log.debug("renderSessionInfo - STATE ->" + getStateName());
        context.resetSession();
        // The other failure states use prependStatus, but this one uses setStatus, so it shows its
        // own message instead of a prefix on existing text.
        context.setStatus("Streaming session lost (RTP timeout?)");
        context.setIndicator(3);
        // The reconnect depends on this call. The scheduled update is the step that moves the
        // context on to STARTING.
        context.setNextUpdate();
    }

    @Override
    public void update(RTSPSession context) {
        // This is the same transition as startStreaming, so an automatic retry and a requested
        // start take one path.
        context.setConnState(RTSPSessionState_STARTING.getInstance());
    }

    @Override
    public void startStreaming(RTSPSession context) {
        context.setConnState(RTSPSessionState_STARTING.getInstance());
    }

    @Override
    public void stopStreaming(RTSPSession context) {
        context.setConnState(RTSPSessionState_IDLE.getInstance());
    }

}
