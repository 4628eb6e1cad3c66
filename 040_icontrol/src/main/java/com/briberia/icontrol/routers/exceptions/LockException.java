/*
 * Reports a locked crosspoint by destination and level; the constructor takes the level first,
 * then the destination.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Crosspoint is locked
 */
public class LockException
    extends RouterException
{
    protected int m_dest;
    protected int m_level;

    public LockException(int level, int dest)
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
        // The destination is shown one-based, so a stored dest of 0 appears as 1; the level is
        // passed as stored.
        Object[] params = {new Integer(m_dest+1),
                           new Integer(m_level)};
        return params;
    }
}
