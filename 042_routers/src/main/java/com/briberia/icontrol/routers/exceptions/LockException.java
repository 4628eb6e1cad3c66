package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the destination on a level is locked.
 *
 */
public class LockException extends RouterException
{
    /** Routing destination index */
    protected int m_dest;

    /** Router level name */
    protected int m_level;

    /**
     * Creates object which represents a specific destination locked exception.
     *
     * @param level    virtual router level name
     * @param dest     virtual router destination index
     */
    public LockException(int level, int dest)
    {
        // Arguments come level first, then destination, unlike most classes in this package.
        super();

        m_dest = dest;
        m_level = level;
    }

    /**
     * Gets the destination index for the exception.
     *
     * @return virtual router destination index
     */
    public int getDest()
    {
        return m_dest;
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
        // destination is reported one-based
        Object[] params = {new Integer(m_dest + 1),
                           new Integer(m_level)};

        // Example: destination 0 on level 2 gives {0} = 1 and {1} = 2. getDest still returns the
        // raw 0.
        return params;
    }
}
