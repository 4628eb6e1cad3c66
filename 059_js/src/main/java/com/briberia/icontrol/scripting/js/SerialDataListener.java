/*
 * Callback interface whose single method takes no arguments and returns nothing.
 */
package com.briberia.icontrol.scripting.js;

public interface SerialDataListener
{
    public void handleSerialData();
}
