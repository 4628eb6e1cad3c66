/*
 * Declares a single callback for clearing the latches of given alarm descriptors.
 */
package com.briberia.icontrol.gsm.client;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;

public interface LatchController 
{
    public void resetLatches(AlarmDescriptor[] alarms);
}
