/*
 * State for retrying a session start, reached through a lazily created shared instance. Rendering
 * resets the session, shows indicator 2 and schedules the next update. Each update then calls
 * doSessionStart. stopStreaming drops straight to IDLE rather than passing through STOPPING.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

class RTSPSessionState_RETRY_STARTING extends AbstractRTSPSessionState
{
    private static final Logger logger = Logger.getLogger(RTSPSessionState_RETRY_STARTING.class);
	private ConsoleChannel log = new ConsoleChannel(logger);
	private static AbstractRTSPSessionState _instance = null;

	protected static AbstractRTSPSessionState getInstance()
	{
		if(_instance == null)
			_instance = new RTSPSessionState_RETRY_STARTING();
		return _instance;
	}

	protected RTSPSessionState_RETRY_STARTING() {}

	public String getStateName()
	{
		return "RETRY_STARTING";
	}

	public void renderSessionInfo(RTSPSession context)
	{
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		// The session is reset on every render, so each retry of doSessionStart begins from a
		// cleared session.
		context.resetSession();
		context.setStatus("Retry session starting");
		context.setIndicator(2);
		context.setNextUpdate();
	}

	public void update(RTSPSession context)
	{
		context.doSessionStart();
	}

	public void stopStreaming(RTSPSession context)
	{
		context.setConnState(RTSPSessionState_IDLE.getInstance());
	}

	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {}

	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener)
	{
		log.addConsoleListener(in_Listener);
	}
}
