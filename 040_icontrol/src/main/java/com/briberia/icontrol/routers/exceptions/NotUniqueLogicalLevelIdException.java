/*
 * Holds the duplicated logical level ID and supplies it as the single argument when the base class
 * builds the message.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Not unique level ID exception
 */
public class NotUniqueLogicalLevelIdException
    extends RouterException
{
    int m_levelId;

    public NotUniqueLogicalLevelIdException(int levelId)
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
