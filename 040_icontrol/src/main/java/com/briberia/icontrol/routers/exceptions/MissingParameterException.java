/*
 * Names an item and the attribute it lacks; getParams puts the attribute first and the item
 * second, the reverse of the constructor's arguments.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Missing parameter exception
 */
public class MissingParameterException
    extends RouterException
{
    String m_item;
    String m_attr;

    public MissingParameterException(String item, String attr)
    {
        m_item = item;
        m_attr = attr;
    }
    public String getItem()
    {
        return m_item;
    }
    public String getAttr()
    {
        return m_attr;
    }

    public Object[] getParams()
    {
        Object[] result = {m_attr, m_item};
        return result;
    }
}
