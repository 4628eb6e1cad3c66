/*
 * Stores a ready-made message and returns it directly, bypassing the base class's resource-based
 * formatting.
 */
package com.briberia.icontrol.routers.exceptions;

public class MonitorExistException
    extends RouterException
{
    protected String m_message;
    public MonitorExistException(String str)
    {
        m_message = str;
    }
    public String getMessage()
    {
        return m_message;
    }
}
