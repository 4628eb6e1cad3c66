/*
 * Paused state, reached through a lazily created shared instance. It reports isStreaming false and
 * isPaused true. Rendering shows indicator 1 without scheduling a next update, and requiresUpdate
 * reports false. Start and resume both call doSessionCheck on the context instead of setting a new
 * state here, and stopStreaming moves the context to STOPPING.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

class RTSPSessionState_PAUSED extends AbstractRTSPSessionState
{
    private static final Logger logger = Logger.getLogger(RTSPSessionState_PAUSED.class);
	private ConsoleChannel log = new ConsoleChannel(logger);
	private static AbstractRTSPSessionState _instance = null;

	protected static AbstractRTSPSessionState getInstance()
	{
		if(_instance == null)
			_instance = new RTSPSessionState_PAUSED();
		return _instance;
	}

	protected RTSPSessionState_PAUSED() {}

	public String getStateName()
	{
		return "PAUSED";
	}

	public boolean isStreaming()
	{
		return false;
	}
	public boolean isPaused()
	{
		return true;
	}
	public void renderSessionInfo(RTSPSession context)
	{
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		context.setStatus("Streaming session paused");
		context.setIndicator(1);
	}
	public boolean requiresUpdate(RTSPSession context) {return false;}

	/**
	 * Start and resume take the same path, so a paused session is checked rather than started
	 * afresh.
	 */
	public void startStreaming(RTSPSession context)
	{
		context.doSessionCheck();
	}
	public void resumeStreaming(RTSPSession context)
	{
		context.doSessionCheck();
	}
	public void stopStreaming(RTSPSession context)
	{
		context.setConnState(RTSPSessionState_STOPPING.getInstance());
	}

	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {}

	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener)
	{
		log.addConsoleListener(in_Listener);
	}
}
