/*
 * Holds the disabled level number and supplies it as the only argument when the inherited
 * getMessage formats the resource text.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Exception for disabled levels
 */
public class DisabledLevelException
    extends RouterException
{
    int m_level;

    public DisabledLevelException(int level)
    {
        m_level = level;
    }

    public int getLevel()
    {
        return m_level;
    }

    public Object[] getParams()
    {
        Object[] params = { new Integer(m_level) };
        return params;
    }

}
