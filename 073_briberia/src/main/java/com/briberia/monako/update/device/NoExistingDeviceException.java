/*
 * Checked exception carrying only a message; it adds no fields.
 */
package com.briberia.monako.update.device;

public class NoExistingDeviceException extends Exception
{
    public NoExistingDeviceException(String msg)
    {
        super(msg);
    }
}
