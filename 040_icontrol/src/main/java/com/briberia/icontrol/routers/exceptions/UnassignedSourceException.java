/*
 * Reports a source that is not assigned on a given level, keeping both numbers for callers and for
 * the message.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Unassigned source
 */
public class UnassignedSourceException
    extends RouterException
{
    protected int m_source;
    protected int m_level;

    public UnassignedSourceException(int source, int level)
    {
        m_source = source;
        m_level = level;
    }
    public int getSource()
    {
        return m_source;
    }
    public int getLevel()
    {
        return m_level;
    }

    public Object[] getParams()
    {
        // The source is shown one-based, so a stored 4 appears as 5; the level is passed
        // unchanged.
        Object[] result = { new Integer(m_source+1), new Integer(m_level)};
        return result;
    }
}
