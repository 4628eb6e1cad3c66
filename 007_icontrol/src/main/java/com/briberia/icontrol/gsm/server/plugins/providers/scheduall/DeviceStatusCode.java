/*
 * Predefined device status codes: 500 for operational, 6xx for failures with 690 for NMS errors,
 * and 7xx for unknown status or a removed entry.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * Defines some device status codes
 * <p>
 * 
 */
public class DeviceStatusCode
    extends StatusCode
{

    // ----------------------------------------------------
    // public static data
    // ----------------------------------------------------

    public static DeviceStatusCode OPERATIONAL = new DeviceStatusCode(500, "Device operational");
    public static DeviceStatusCode FAILURE = new DeviceStatusCode(600, "Device failure");
    public static DeviceStatusCode FAILURE_NMS = new DeviceStatusCode(690, "NMS error");
    public static DeviceStatusCode STATUS_UNKNOWN = new DeviceStatusCode(700, "Device status unknown");
    public static DeviceStatusCode REMOVED = new DeviceStatusCode(799, "Device entry removed");

    // ----------------------------------------------------
    // constructors
    // ----------------------------------------------------

    public DeviceStatusCode (int code) {
        // Creates a code with null notes, for numbers outside the predefined constants.
        this(code, null);
    }

    public DeviceStatusCode (int code, String notes) {
        super(code, notes);
    }
}
