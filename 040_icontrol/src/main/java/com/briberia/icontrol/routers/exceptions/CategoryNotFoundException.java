/*
 * Carries the category name that could not be found, and getParams hands it to the inherited
 * message formatting as the single placeholder argument.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Category has not been found
 */
public class CategoryNotFoundException
    extends RouterException
{
    protected String m_name;
    public CategoryNotFoundException(String name)
    {
        m_name = name;
    }
    public String getName()
    {
        return m_name;
    }
    public Object[] getParams()
    {
        Object[] param = {m_name};
        return param;
    }

}
