/*
 * Stores the rejected index and hands it, unchanged, as the sole argument to the base class's
 * message formatting.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Invalid index has been declared
 */
public class InvalidIndexException
    extends RouterException
{
    private int m_index;
    
    public InvalidIndexException(int index)
    {
        m_index = index;
    }
    public int getIndex()
    {
        return m_index;
    }
        
    public Object[] getParams()
    {
        Object[] params = { new Integer(m_index)};
        return params;
    }

}
