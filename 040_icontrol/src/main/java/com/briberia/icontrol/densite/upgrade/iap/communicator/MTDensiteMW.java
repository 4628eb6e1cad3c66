package com.briberia.icontrol.densite.upgrade.iap.communicator;

/**
 * A message wrapper to send/receive.-
 */

public class MTDensiteMW{

    // Msg source:
    public byte source;
    // msg destination:
    public byte destination;
    // Message body:
    private byte[] message;
    // Command type:
    public int commandType;
    // time to wait for response
    public int waitTime = 0;

    /**
     * Returns the Message body.
     */
    public byte[] getMessage() {
        return message;
    }
    /**
     * Sets the Message body.
     */
    public void setMessage(byte[] _message) {
        // The array is stored as given, not copied, so later changes by the caller show through.
        message = _message;
    }


}
