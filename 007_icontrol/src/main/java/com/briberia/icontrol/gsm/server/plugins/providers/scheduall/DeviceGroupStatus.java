/*
 * Status for a whole occupancy status group; unlike a single device, it is keyed by the
 * "StatusGroupID" parameter, returned as raw text.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import java.io.Serializable;

/**
 * Represents status data pertaining to an occupancy status group
 * <p>
 * 
 */
public class DeviceGroupStatus
    extends DeviceStatus
    implements Serializable
{

    private static final long serialVersionUID = 440L;

    private static final String TYPE = "DeviceGroupStatus";

    public final static String PARAM_ID = "StatusGroupID";

    public Object getId () {
        // Returned as text, or null when the parameter is absent.
        return getParamValue(PARAM_ID);
    }

    @Override
    public String getIdParam () {
        return PARAM_ID;
    }

    public String getType () {
        return TYPE;
    }
}
