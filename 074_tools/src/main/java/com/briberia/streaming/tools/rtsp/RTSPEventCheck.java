package com.briberia.streaming.tools.rtsp;

/**
 * Event Checking
 *
 */
public class RTSPEventCheck extends RTSPEvent {
    /**
     * Constructor
     * @param _sessId session id
     * @param _status status
     */
    protected RTSPEventCheck(int _sessId, String _status) {
        // Adds no fields; only its type sets it apart from other RTSPEvent kinds.
        super(_sessId, _status);
    }
}
