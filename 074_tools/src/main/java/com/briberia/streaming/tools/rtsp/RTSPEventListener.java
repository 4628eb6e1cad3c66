package com.briberia.streaming.tools.rtsp;

/**
 * RTSPEvent Listener
 * 
 */
public interface RTSPEventListener {
	/**
	 * handling the RTSP event
	 * @param ev the RTSP event
	 */
    void rtspUpdate(RTSPEvent ev);
}
