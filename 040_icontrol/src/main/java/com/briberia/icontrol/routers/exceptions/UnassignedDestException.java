/*
 * Reports an unassigned destination on a level; getParams passes both numbers to the inherited
 * message formatting.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Destination is unassigned
 */
public class UnassignedDestException
    extends RouterException
{
    protected int m_dest;
    protected int m_level;

    public UnassignedDestException(int dest, int level)
    {
        m_dest = dest;
        m_level = level;
    }
    public int getDest()
    {
        return m_dest;
    }
    public int getLevel()
    {
        return m_level;
    }

    public Object[] getParams()
    {
        // Unlike the lock and unassigned-source exceptions, the destination is passed as stored,
        // not shifted by one.
        Object[] result = { new Integer(m_dest),
                            new Integer(m_level)
                          };
        return result;
    }
}
