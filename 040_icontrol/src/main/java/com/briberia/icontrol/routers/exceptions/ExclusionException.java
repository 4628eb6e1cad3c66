/*
 * Reports an exclusion by the source, destination and level it blocks; the getters expose each
 * number, and getParams feeds them to the inherited message formatting.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Exclusion is in force
 */
public class ExclusionException
    extends RouterException
{
    protected int m_source;
    protected int m_dest;
    protected int m_level;

    public ExclusionException(int source, int dest, int level)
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
        // Values go in as stored, with no shift by one, in source, dest, level order.
        Object[] result = { new Integer(m_source),
                            new Integer(m_dest),
                            new Integer(m_level)
                          };
        return result;
    }

}
