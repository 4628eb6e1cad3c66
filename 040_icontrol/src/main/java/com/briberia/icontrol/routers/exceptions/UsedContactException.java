/*
 * Records the ID and level of a contact already used elsewhere, exposing both through getters and
 * passing them, unchanged and ID first, as two message arguments.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 *  Occurs when contact is used by another logic
 */
public class UsedContactException
    extends RouterException
{
    protected int m_id;
    protected int m_level;

    public UsedContactException(int id, int level)
    {
        m_id = id;
        m_level = level;
    }
    public int getId()
    {
        return m_id;
    }
    public int getLevel()
    {
        return m_level;
    }

    public Object[] getParams()
    {
        Object[] result = { new Integer(m_id),
                            new Integer(m_level)};
        return result;
    }
}
