package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that 
 * the router level is not enabled.
 *
 */
public class DisabledLevelException extends RouterException
{
    /** Router level name that is disabled */
    int m_level;

    /**
     * Creates object which represents a specific router disabled level  exception.
     *
     * @param    level    level name
     */
    public DisabledLevelException(int level)
    {
        super();

        m_level = level;
    }

    /**
     * Gets the level name, which is disabled for the Router.
     *
     * @return router level name
     */
    public int getLevel()
    {
        return m_level;
    }

    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The level is the single placeholder, {0}, in DisabledLevelException_msg. It is boxed
        // because MessageFormat takes object arguments.
        Object[] params = {new Integer(m_level)};

        return params;
    }
}
