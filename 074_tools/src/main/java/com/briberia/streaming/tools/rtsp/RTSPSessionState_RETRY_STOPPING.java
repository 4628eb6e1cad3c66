/*
 * State for retrying a session stop, reached through a lazily created shared instance. Rendering
 * shows indicator 2 and schedules the next update. Both update and stopImmediate call
 * doSessionStop on the context. No state change is made from here directly.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

class RTSPSessionState_RETRY_STOPPING extends AbstractRTSPSessionState
{
    private static final Logger logger = Logger.getLogger(RTSPSessionState_RETRY_STOPPING.class);
	private ConsoleChannel log = new ConsoleChannel(logger);
	private static AbstractRTSPSessionState _instance = null;

	protected static AbstractRTSPSessionState getInstance()
	{
		if(_instance == null)
			_instance = new RTSPSessionState_RETRY_STOPPING();
		return _instance;
	}

	protected RTSPSessionState_RETRY_STOPPING() {}

	public String getStateName()
	{
		return "RETRY_STOPPING";
	}

	public void renderSessionInfo(RTSPSession context)
	{
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		context.setStatus("Retry session stopping");
		context.setIndicator(2);
		// Scheduling the next update is what drives update, and so the repeated doSessionStop
		// attempts.
		context.setNextUpdate();
	}

	public void update(RTSPSession context)
	{
		context.doSessionStop();
	}

	public void stopImmediate(RTSPSession context)
	{
		context.doSessionStop();
	}

	public void onConsoleEvent(int EventType, Object in_obj, Throwable in_trw) {}

	public void addConsoleListener(ConsoleChannel.ConsoleChannelListener in_Listener)
	{
		log.addConsoleListener(in_Listener);
	}
}
