package com.briberia.streaming.tools.rtsp;

/**
 * This class encapsulates RTSPSession Events
 *
 */
public class RTSPEvent {
    /**
     * session id
     */
    private int sessId;
    /**
     * status of the event (String)
     */
    private String status;

    /**
     * constructor
     * @param _sessId session identitfier
     * @param _status status
     */
    protected RTSPEvent(int _sessId, String _status) {
        super();
        sessId = _sessId;
        status = _status;
    }

    /**
     * Gets the session identitfier
     * @return id of the session
     */
    public int getSessionId() {
        return sessId;
    }

    /**
     * gets the status
     * @return RTSP session status
     */
    public String getStatus() {
        return status;
    }

    /**
     * return class summary
     * @return the string summary
     */
    public String toString() {
        String className = getClass().getName();
        // Strips the package name; with no dot lastIndexOf gives -1, plus one is 0, so the whole
        // name is kept.
        className = className.substring(
                Math.max(0, className.lastIndexOf('.') + 1)
        );
        return className + "[sessionId="
                + sessId + ", status=\"" + status + "\"]";
    }
}
