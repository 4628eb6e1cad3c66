/*
 * Checked exception thrown by getResult when the update mapper array is null.
 */
package com.briberia.monako.update.device;

public class NoUpdateMapperException extends Exception
{
    public NoUpdateMapperException(String msg)
    {
        super(msg);
    }
}
