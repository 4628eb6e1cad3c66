package com.briberia.icontrol.gsm.server.plugins.providers.scheduall;

/**
 * SchedALL notification interface.
 * Represents a notification content forwarded to iControl server.
 * <p>
 * 
 */
public interface NmsNotification
{

    /**
     * Getter for notification ID (of generic Object type)
     */
    public Object getId ();

    /**
     * Getter for notification type
     * 
     * @return
     */
    public String getType ();
}
