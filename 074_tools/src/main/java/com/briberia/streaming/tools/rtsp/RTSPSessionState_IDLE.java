/*
 * Idle state of the RTSP session state machine, reached through a lazily created shared instance.
 * Rendering resets the session, shows "Session idle" with indicator 0 and schedules the next
 * update, while requiresUpdate reports false. initStreaming is the only transition defined here,
 * and it moves the context to INIT. Listeners are added to this state's own ConsoleChannel.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

class RTSPSessionState_IDLE extends AbstractRTSPSessionState
{
    private static final Logger logger = Logger.getLogger(RTSPSessionState_IDLE.class);
	private ConsoleChannel log = new ConsoleChannel(logger);
	private static AbstractRTSPSessionState _instance = null;

	protected static AbstractRTSPSessionState getInstance()
	{
		if(_instance == null)
			_instance = new RTSPSessionState_IDLE();
		return _instance;
	}

	protected RTSPSessionState_IDLE() {}

	public String getStateName()
	{
		return "IDLE";
	}

	public void renderSessionInfo(RTSPSession context)
	{
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		context.resetSession();
		context.setStatus("Session idle");
		context.setIndicator(0);

		context.setNextUpdate();
	}
	/**
	 * Always false, so idle sessions get no periodic update work from this state.
	 */
	public boolean requiresUpdate(RTSPSession context) {return false;}

	public void initStreaming(RTSPSession context)
	{
		context.setConnState(RTSPSessionState_INIT.getInstance());
	}

	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {}

	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener)
	{
		log.addConsoleListener(in_Listener);
	}
}
