/*
 * Turns a server or network that cannot be reached into an automatic retry. Rendering resets the
 * session, puts "Unable to connect: " in front of the status and schedules the next update. That
 * update moves the context to STARTING, whose updates call doSessionStart again. Explicit start
 * and stop requests go to STARTING and IDLE in the same way, and hasFailed reports true while the
 * context is in this state. The single instance is created lazily by getInstance.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

/**
 * RTSPSessionState.SERVER_DOWN
 * 
 * Server or network not available. -> switch over to STARTING
 * (-> attempt reconnect) in update
 */

class RTSPSessionState_SERVER_DOWN extends AbstractRTSPSessionState {

	//
	// *****************************************
	// Static Variables
	// *****************************************
	//
	private final static Logger logger = Logger.getLogger(RTSPSessionState_SERVER_DOWN.class);
	private ConsoleChannel log = new ConsoleChannel(logger);

	/**
	 * Null until the first getInstance call, then shared by all callers.
	 */
	private static AbstractRTSPSessionState _instance = null;// Constant Singleton

	//=======================================================
	
	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {
		
	}

	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener) {
		log.addConsoleListener(in_Listener);
	}

	/**
	 * One-time initializer for constant singleton reference
	 */
	protected static AbstractRTSPSessionState getInstance() {
		if (_instance == null)
			_instance = new RTSPSessionState_SERVER_DOWN();
		return _instance;
	}

	protected RTSPSessionState_SERVER_DOWN() {
		super();
	}

	@Override
	public String getStateName() {
		return "SERVER_DOWN";
	}

	@Override
	public void renderSessionInfo(RTSPSession context) {
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		context.resetSession();
		context.prependStatus("Unable to connect: ");
		context.setIndicator(3);
		// The RTSP_ERROR and UNDEFINED_ERROR states leave this call out. Here it schedules the
		// update that moves the session on to STARTING.
		context.setNextUpdate();
	}

	@Override
	public void update(RTSPSession context) {
		// Only the state changes here. The connection attempt itself runs in the STARTING state's
		// update, through doSessionStart.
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

	@Override
	public boolean hasFailed() {
		return true;
	}

}
