/*
 * Describes an invalid physical level by router name, level name and level number; only the number
 * has a getter, so the names surface through getMessage.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Invalid physical level
 */
public class InvalidPhysicalLevelException
    extends RouterException
{
    String m_routerName;
    String m_levelName;
    int    m_level;

    public InvalidPhysicalLevelException(String routerName,
                                         String levelName,
                                         int    level)
    {
        m_routerName = routerName;
        m_levelName  = levelName;
        m_level      = level;
    }

    public int getLevel()
    {
        return m_level;
    }

    public Object[] getParams()
    {
        // This order follows the constructor: router name, level name, then the number.
        Object params[] = {m_routerName, m_levelName, new Integer(m_level)};
        return params;
    }
}
