package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that 
 * the router level is not found in the router logical system.
 *
 */
public class InvalidLogicalLevelException extends RouterException
{
    /** Router level name that is not found */
    int m_level;

    /**
     * Creates object which represents a specific router invalid level
     * in logical system mapping exception.
     *
     * @param    level    level name
     */
    public InvalidLogicalLevelException(int level)
    {
        super();

        m_level = level;
    }

    /**
     * Gets the level name, which is not in logical router mapping.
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
        // The level is the only placeholder, {0}. MessageFormat applies number formatting, so
        // level 1000 shows as 1,000 in an English locale.
        Object[] params = {new Integer(m_level)};

        return params;
    }
}
