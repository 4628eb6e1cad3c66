package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that a particular 
 * monitor already exists.
 *
 */
public class MonitorExistException extends RouterException
{
    protected String m_message;

    /**
     * Creates object which represents a specific monitor exists exception.
     *
     * @param str    exception message
     */
    public MonitorExistException(String str)
    {
        super();

        m_message = str;
    }

    /**
     * This skips resource-bundle formatting and returns the constructor text directly. It returns
     * null if null was passed.
     */
    public String getMessage()
    {
        return m_message;
    }

}
