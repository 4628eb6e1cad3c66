package com.briberia.streaming.tools.rtsp;

/**
 * RTSP event started
 * 
 */
public class RTSPEventStarted extends RTSPEvent {
    private TrackInfo[] tInfs;

    /**
     * Constructor
     * @param _sessId - id of the session
     * @param _status - string code of the session status
     * @param _tInfs - track infos
     */
    protected RTSPEventStarted(int _sessId, String _status, TrackInfo[] _tInfs) {
        super(_sessId, _status);
        // Keeps the caller's array itself, so later changes to its elements show through
        // getTrackInfos.
        this.tInfs = _tInfs;
    }

    /**
     * gets the trackinfos
     * @return array of trackinfo ojbects
     */
    public TrackInfo[] getTrackInfos() {
        return tInfs;
    }
}
