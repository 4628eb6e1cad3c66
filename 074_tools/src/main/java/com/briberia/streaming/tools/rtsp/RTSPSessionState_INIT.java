/*
 * Initialization state, reached through a lazily created shared instance. Rendering shows "Session
 * initialization" with indicator 2 but does not schedule a next update, and requiresUpdate reports
 * false. update rebuilds the session context in a fixed order: reset, then init, then track-info
 * formatting. startStreaming moves the context to STARTING.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

class RTSPSessionState_INIT extends AbstractRTSPSessionState
{
    private static final Logger logger = Logger.getLogger(RTSPSessionState_INIT.class);
	private ConsoleChannel log = new ConsoleChannel(logger);
	private static AbstractRTSPSessionState _instance = null;
	
	protected static AbstractRTSPSessionState getInstance()
	{
		if(_instance == null)
			_instance = new RTSPSessionState_INIT();
		return _instance;
	}

	protected RTSPSessionState_INIT() {}
	
	public String getStateName()
	{
		return "INIT";
	}
	public void renderSessionInfo(RTSPSession context)
	{
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		context.setStatus("Session initialization");
		context.setIndicator(2);
	}
	public boolean requiresUpdate(RTSPSession context) {return false;}

	public void update(RTSPSession context)
	{
		// The reset comes first, so initSession and formatTrackInfo work on a cleared session
		// rather than leftovers from an earlier run.
		context.resetSession();	//init context structure
		context.initSession();
		context.formatTrackInfo();
	}

	public void startStreaming(RTSPSession context)
	{
		context.setConnState(RTSPSessionState_STARTING.getInstance());
	}

	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {}

	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener)
	{
		log.addConsoleListener(in_Listener);
	}
}
