package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the source is not
 * previously assigned.
 *
 */
public class UnassignedSourceException extends RouterException
{
    /** Routing source index */
    protected int m_source;
    /** Router level name */
    protected int m_level;

    /**
     * Creates object which represents a specific source not assigned exception.
     *
     * @param source    virtual router source index
     * @param level     router level name
     *
     */
    public UnassignedSourceException(int source, int level)
    {
        // Arguments come source first, then level, which matches the placeholder order.
        super();

        m_source = source;
        m_level = level;
    }

    /**
     * Gets the source index for the exception.
     *
     * @return virtual router source index
     */
    public int getSource()
    {
        return m_source;
    }

    /**
     * Gets the level name for the exception.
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
        // source is reported one-based
        Object[] result = {new Integer(m_source+1), new Integer(m_level)};

        // Example: source 0 on level 3 yields {0} = 1 and {1} = 3. getSource still returns 0.
        return result;
    }
}
