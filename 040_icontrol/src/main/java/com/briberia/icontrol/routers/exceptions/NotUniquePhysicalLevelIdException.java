/*
 * Holds the duplicated physical level ID, exposes it through a getter and supplies it as the one
 * argument for the inherited message formatting.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Not unique physical level ID exception
 */
public class NotUniquePhysicalLevelIdException
    extends RouterException
{
    int m_levelId;

    public NotUniquePhysicalLevelIdException(int levelId)
    {
        m_levelId = levelId;
    }
    public int getLevelId()
    {
        return m_levelId;
    }

    public Object[] getParams()
    {
        Object[] result = {new Integer(m_levelId)};
        return result;
    }
}
