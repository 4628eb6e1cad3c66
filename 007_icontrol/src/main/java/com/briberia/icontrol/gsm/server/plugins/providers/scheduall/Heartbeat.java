/*
 * Connectivity check command: execute does no work beyond optional debug logging. It replies with
 * a result that carries only the current time, so an answer proves the host is reachable.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import org.apache.log4j.Logger;

/**
 * Implements NMS command used for checking communication
 * <p>
 * 
 */
public class Heartbeat
    extends NmsHostCommandData
{

    // ----------------------------------------------------
    // static data
    // ----------------------------------------------------

    private final static Logger log = Logger.getLogger(Heartbeat.class);

    public final static String TYPE = "Heartbeat";

    // ----------------------------------------------------
    // accessor
    // ----------------------------------------------------

    public String getType () {
        return TYPE;
    }

    public String getDescription () {
        return getParamValue(PARAM_TIMESTAMP);
    }

    public NmsHostResult execute () {
        if (log.isDebugEnabled()) {
            log.debug("execute - " + this);
        }

        // The result copies none of the request's parameters; it is linked to this command only
        // through its constructor.
        NmsHostResult result = new NmsHostResult(this);
        result.setTimestamp(System.currentTimeMillis());
        return result;
    }

    // ----------------------------------------------------
    // public methods
    // ----------------------------------------------------

    public String toString () {
        return getType() + ':' + this.getParamValue(PARAM_TIMESTAMP);
    }
}
