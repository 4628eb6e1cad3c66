/*
 * Predefined circuit status codes, each pairing a number with a default note. In the shown
 * constants the hundreds digit matches the name prefix: 1xx configured, 2xx in progress, 3xx
 * completed and 4xx failure. Within a group the more specific outcomes take the high numbers, such
 * as 199 for created, 398 and 399 for canceled and removed, and 490 to 499 for failures.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * Defines some circuit status codes
 * <p>
 * 
 */
public class CircuitStatusCode
    extends StatusCode
{

    // ----------------------------------------------------
    // public static data
    // ----------------------------------------------------

    public static CircuitStatusCode CONFIGURED = new CircuitStatusCode(100, "Circuit configured");
    public static CircuitStatusCode CONFIGURED_CREATED = new CircuitStatusCode(199, "Circuit entry created");
    public static CircuitStatusCode IN_PROGRESS = new CircuitStatusCode(200, "Circuit in progress");
    public static CircuitStatusCode COMPLETED = new CircuitStatusCode(300, "Circuit completed");
    public static CircuitStatusCode COMPLETED_CANCELED = new CircuitStatusCode(398, "Circuit canceled");
    public static CircuitStatusCode COMPLETED_REMOVED = new CircuitStatusCode(399, "Circuit entry removed");
    public static CircuitStatusCode FAILURE = new CircuitStatusCode(400, "Circuit failure");
    public static CircuitStatusCode FAILURE_NOT_FOUND = new CircuitStatusCode(499, "Unknown circuit ID");
    public static CircuitStatusCode FAILURE_EXISTS = new CircuitStatusCode(498, "Circuit entry already exists");
    public static CircuitStatusCode FAILURE_NMS = new CircuitStatusCode(490, "NMS error");

    // ----------------------------------------------------
    // constructors
    // ----------------------------------------------------

    public CircuitStatusCode (int code) {
        // Creates a code without notes, for numbers that have no predefined constant.
        this(code, null);
    }

    public CircuitStatusCode (int code, String notes) {
        super(code, notes);
    }
}
