/*
 * State in which streaming is assumed to be running and is re-checked on each update. isStreaming
 * reports true. Rendering shows indicator 2 and schedules the next update. update calls
 * doSessionCheck, and pause calls doSessionPause on the context. Two stop paths exist:
 * stopStreaming goes through the STOPPING state, while stopImmediate calls doSessionStop at once.
 */
package com.briberia.streaming.tools.rtsp;

import com.briberia.icontrol.tools.ConsoleChannel;

import org.apache.log4j.Logger;

class RTSPSessionState_MONITOR_TIME_OUT extends AbstractRTSPSessionState
{
    private static final Logger logger = Logger.getLogger(RTSPSessionState_MONITOR_TIME_OUT.class);
	private ConsoleChannel log = new ConsoleChannel(logger);
	private static AbstractRTSPSessionState _instance = null;

	protected static AbstractRTSPSessionState getInstance()
	{
		if(_instance == null)
			_instance = new RTSPSessionState_MONITOR_TIME_OUT();
		return _instance;
	}

	protected RTSPSessionState_MONITOR_TIME_OUT() {}

	public String getStateName()
	{
		return "MONITOR_TIME_OUT";
	}

	public boolean isStreaming()
	{
		return true;
	}
	public void renderSessionInfo(RTSPSession context)
	{
		log.debug("renderSessionInfo - STATE ->" + getStateName());
		// Unlike IDLE, rendering here does not reset the session, so the current session data
		// stays in place while it is monitored.
		context.setStatus("Streaming session presumablely active");
		context.setIndicator(2);
		context.setNextUpdate();
	}
	public void update(RTSPSession context)
	{
		context.doSessionCheck();
	}

	public void pauseStreaming(RTSPSession context)
	{
		context.doSessionPause();
	}
	public void stopStreaming(RTSPSession context)
	{
		context.setConnState(RTSPSessionState_STOPPING.getInstance());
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
