/*
 * Holds the logical level number that was rejected and supplies it as the one argument for the
 * formatted message.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Invalid logical level
 */
public class InvalidLogicalLevelException
    extends RouterException
{
    int m_level;
    public InvalidLogicalLevelException(int level)
    {
        m_level = level;
    }
    public int getLevel()
    {
        return m_level;
    }

    public Object[] getParams()
    {
        Object[] params = {new Integer(m_level)};
        return params;
    }
}
