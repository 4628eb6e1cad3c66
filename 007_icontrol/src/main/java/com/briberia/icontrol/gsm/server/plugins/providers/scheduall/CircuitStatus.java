/*
 * Status notification for one circuit: its ID parameter is named "CircuitID" and is returned as an
 * Integer.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import java.io.Serializable;

/**
 * Represents status update for a circuit entry
 * <p>
 * 
 */
public class CircuitStatus
    extends NmsStatusNotification
    implements Serializable
{

    private static final long serialVersionUID = 440L;

    private static final String TYPE = "CircuitStatus";

    public final static String PARAM_ID = "CircuitID";

    public Object getId () {
        String value = getParamValue(PARAM_ID);
        // Null when the ID is absent; text that is not numeric makes Integer.valueOf throw
        // NumberFormatException.
        return (value != null) ? Integer.valueOf(value) : null;
    }

    @Override
    public String getIdParam () {
        return PARAM_ID;
    }

    public String getType () {
        return TYPE;
    }
}
