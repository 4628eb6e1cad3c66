/*
 * Records the source, destination and level of a crosspoint that already exists, and passes them
 * unchanged as three placeholder arguments when the inherited getMessage formats its text.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Crosspoint already exists
 */
public class CrosspointExistsException
    extends RouterException
{
    protected int m_source;
    protected int m_dest;
    protected int m_level;

    public CrosspointExistsException(int source, int dest, int level)
    {
        m_source = source;
        m_dest = dest;
        m_level = level;
    }
    public int getSource()
    {
        return m_source;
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
        // The order is source, dest, level, so the resource format's placeholders 0, 1 and 2 must
        // be numbered to match.
        Object[] params = {new Integer(m_source),
                           new Integer(m_dest),
                           new Integer(m_level)};
        return params;
    }
}
