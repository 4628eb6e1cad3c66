/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.briberia.icontrol.gsm.client;

public interface AlarmSchedulingHelper
{
}
