package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that category with such name
 * has not been found in the router object.
 *
 */
public class CategoryNotFoundException extends RouterException
{
    /** Category name, which has not been found.  */
    protected String m_name;

    /**
     * Creates object which represents a specific category not found exception.
     *
     * @param name    category name
     */
    public CategoryNotFoundException(String name)
    {
        super();

        m_name = name;
    }

    /**
     * Gets the name of category which was not found in the system.
     *
     * @return category name
     */
    public String getName()
    {
        return m_name;
    }

    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The name is the only placeholder, {0}, in the CategoryNotFoundException_msg format. A
        // null name is printed as the text null.
        Object[] param = {m_name};

        return param;
    }
}
