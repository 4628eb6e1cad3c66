package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * A notification that the NMS sends to SchedALL (a circuit or device status): data whose id is
 * the value of the parameter that getIdParam names.
 */
public abstract class NmsNotificationData
    extends NmsData
    implements NmsNotification
{
    /** The name of the parameter that holds the id. */
    public abstract String getIdParam ();

    /** Sets the id: the value of the parameter that getIdParam names. */
    public void setId (Object id) {
        setParamValue(getIdParam(), id);
    }
}
