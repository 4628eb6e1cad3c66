/*
 * Declares a single callback that receives latched alarms for dispatch.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.Alarm;

public interface LatchListener 
{
    public void dispatchLatches(Alarm[] alarms);
}
