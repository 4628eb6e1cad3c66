package com.briberia.icontrol.routers.configurator;

/**
 * A serial port.
 */
public
interface SerialPort
{
    /**
     * Returns the serial port ID, e.g. COM1.
     * @return the serial port ID, e.g. COM1.
     */
    public String getID();

    /**
     * Returns the serial port friendly name,
     * e.g. COM1 (Serial Port card).
     * @return the serial port friendly name,
     * e.g. COM1 (Serial Port card).
     */
    public String getFriendlyName();
}
