package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

import java.io.Serializable;

/**
 * Represents status data pertaining to a given device.
 * Subclassed for different types of devices.
 * <p>
 * 
 */
public class DeviceStatus
    extends NmsStatusNotification
    implements Serializable
{

    /**
     * Kept fixed so serialized forms stay readable when the class changes.
     */
    private static final long serialVersionUID = 440L;

    private static final String TYPE = "DeviceStatus";

    public final static String PARAM_ID = "DeviceID";
    public final static String PARAM_DURATION = "Duration";

    public Object getId () {
        // The ID is returned as the raw DeviceID string, or null when it is absent.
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
