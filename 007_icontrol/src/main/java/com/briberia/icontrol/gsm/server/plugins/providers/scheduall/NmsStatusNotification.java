/*
 * Base for notifications that carry a numeric status code and optional notes as text parameters.
 * getStatusData turns them into a StatusCode and setStatusData writes them back.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import org.apache.log4j.Logger;

/**
 * Represents status data received from SchedALL
 * <p>
 * 
 */
public abstract class NmsStatusNotification
    extends NmsNotificationData
{
    // ----------------------------------------------------
    // static data
    // ----------------------------------------------------

    private final static Logger log = Logger.getLogger(NmsStatusNotification.class);

    // ----------------------------------------------------
    // accessors
    // ----------------------------------------------------
    
    public Integer getStatusCode () {
        String code = getParamValue("StatusCode");
        // A missing code also lands in the catch, because Integer.valueOf(null) throws
        // NumberFormatException; both cases log a warning and give null.
        try {
            return Integer.valueOf(code);
        }
        catch (NumberFormatException x) {
            log.warn("getStatusCode - invalid value: " + code, x);
            return null;
        }
    }

    /**
     * Returns user-level status code data
     * 
     * @return
     */
    public StatusCode getStatusData () {
        StatusCode status = null;

        // No StatusCode is built unless the code parses; notes alone, without a valid code, give
        // null.
        Integer code = getStatusCode();
        if (code != null) {
            String notes = getParamValue("StatusNotes");
            status = new StatusCode(code.intValue(), notes);
        }

        return status;
    }

    /**
     * Populates status parameters
     * 
     * @param status
     */
    public void setStatusData (StatusCode status) {
        // status must not be null; the code is stored as text and a null note clears the notes
        // parameter.
        setParamValue("StatusCode", status.getCode());
        setParamValue("StatusNotes", status.getNotes());
    }
}
