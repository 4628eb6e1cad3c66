package com.briberia.icontrol.log;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The value of one logged parameter: the parameter's event id, the device it belongs to and its
 * last value as text.
 */
public class MTVal implements Serializable {

    private static final long serialVersionUID = 1L;

    private ArrayList eventID;
    private String deviceID;
    private String val;

    public MTVal(ArrayList eventID, String deviceID, String val) {
        this.eventID = eventID;
        this.deviceID = deviceID;
        this.val = val;
    }

    public ArrayList getEventID() {
        return eventID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    public String toString() {
        return "MTVal[" + eventID + ", " + deviceID + ", " + val + "]";
    }
}
