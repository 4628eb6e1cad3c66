package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the configuration must contain parameter,
 * but it was not found in the element.
 * 
 */
public class MissingParameterException extends RouterException
{

    /** Missed parameter.
     */
    String m_item;

    /** Tag attribute, which was missing or wrongly defined. */
    String m_attr;

    /**
     * Creates object which represents a missing parameter exception.
     * 
     * @param item  Missing component XML tag.
     * @param attr  Missing or wrong attribute name.
     */
    public MissingParameterException(String item, String attr)
    {
        super();

        // Either value may be null. MessageFormat then prints the text null in its place.
        m_item = item;
        m_attr = attr;
    }

    /**
     * Returns item which is missing or wrong defined.
     * 
     * @return item.
     */
    public String getItem()
    {
        return (m_item);
    }

    /**
     * Returns attribute which is missing or wrong defined.
     * 
     * @return attribute name.
     */
    public String getAttr()
    {
        return (m_attr);
    }

    /**
     * Provides parameters for exception message formatting.
     * 
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The attribute is {0} and the item tag is {1}, the reverse of the constructor order.
        // Swapping them changes which name appears where.
        Object[] result = { m_attr, m_item };
        return result;
    }
}
