/*
 * Resting state for an error of unspecified kind. Rendering resets the session, puts "Internal
 * error: " in front of the status and sets the failure indicator, but schedules no update.
 * requiresUpdate returns false, so nothing more happens until a start request moves the context to
 * STARTING or a stop request moves it to IDLE. hasFailed reports true. It mirrors RTSP_ERROR
 * except for its name and status prefix, and getInstance creates the instance lazily.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.UNDEFINED_ERROR
 * 
 * An unspecified error has occurred -> no further updates required
 */
class RTSPSessionState_UNDEFINED_ERROR extends AbstractRTSPSessionState {

    //
    //  ***** Static Variables *****
    //
    private final static Logger logger = Logger.getLogger(RTSPSessionState_UNDEFINED_ERROR.class);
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
      _instance = new RTSPSessionState_UNDEFINED_ERROR();
     return _instance;
    }
    
    protected RTSPSessionState_UNDEFINED_ERROR() {
        super();
    }
    
    @Override
    public String getStateName() {
        return "UNDEFINED_ERROR";
    }

    @Override
    public void renderSessionInfo(RTSPSession context) {
        log.debug("renderSessionInfo - STATE ->" + getStateName());
        // The reset comes first, so the prefix goes in front of the status as it stands after the
        // reset.
        context.resetSession();
        context.prependStatus("Internal error: ");
        context.setIndicator(3);
    }

    @Override
    public boolean requiresUpdate(RTSPSession context) {
        // Rendering also schedules nothing, so leaving this state waits for startStreaming or
        // stopStreaming.
        return false;
    }

    @Override
    public void startStreaming(RTSPSession context) {
        // Restarting goes through STARTING, the same as from the other failure states.
        context.setConnState(RTSPSessionState_STARTING.getInstance());
    }

    @Override
    public void stopStreaming(RTSPSession context) {
        context.setConnState(RTSPSessionState_IDLE.getInstance());
    }

    @Override
    public boolean hasFailed() {
        // Reports failure, as RTSP_ERROR and SERVER_DOWN also do.
        return true;
    }

}
