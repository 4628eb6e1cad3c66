package com.briberia.streaming.tools.rtsp;

/**
 * RTSP Event Stopped
 * 
 */
public class RTSPEventStopped extends RTSPEvent {
	/**
	 * Constructor
	 * @param _sessId the RTSP event identifier 
	 * @param _status the status
	 */
    protected RTSPEventStopped(int _sessId, String _status) {
        // Adds no fields; only its type sets it apart from other RTSPEvent kinds.
        super(_sessId, _status);
    }
}
