/*
 * Holds a three-part firmware version (major.middle.minor) together with an actionType code taken
 * from the ACTION_ and STATUS_ constants, which use the distinct values 100 to 108.
 */
package com.briberia.icontrol.service;

import java.io.Serializable;

public class MTFirmwareData implements Serializable {
    public int major;
    public int middle;
    public int minor;
    public int actionType;
    public final static int ACTION_GET = 100;
    public final static int ACTION_SET = 101;
    public final static int ACTION_VERIFY = 102;

    public final static int ACTION_COMPATIBLE = 103;
    public final static int ACTION_NOT_COMPATIBLE = 104;
    public final static int ACTION_STATUS = 105;

    public final static int STATUS_FAILED = 106;
    public final static int STATUS_WORKING = 107;
    public final static int STATUS_SUCCEED = 108;

    public MTFirmwareData(int major, int middle, int minor) {
        this.major = major;
        this.middle = middle;
        this.minor = minor;
    }

    public MTFirmwareData(int major, int middle, int minor, int actionType) {
        this.major = major;
        this.middle = middle;
        this.minor = minor;
        this.actionType = actionType;
    }

    /**
     * Leaves the version at 0.0.0, so all such objects compare equal to each other and to any
     * 0.0.0 version.
     */
    public MTFirmwareData(int actionType) {
        this.actionType = actionType;
    }


    /**
     * Compares only the three version numbers and ignores actionType, so 1.2.3 with ACTION_GET
     * equals 1.2.3 with ACTION_SET.
     */
    public boolean equals(Object o) {
        if (o instanceof MTFirmwareData) {
            MTFirmwareData obj = (MTFirmwareData) o;
            return this.major == obj.major && this.middle == obj.middle && this.minor == obj.minor;
        }
        return false;
    }
}
