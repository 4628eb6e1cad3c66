package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the destination is not
 * previously assigned.
 *
 */
public class UnassignedDestException extends RouterException
{

	private static final long serialVersionUID = -3669328079496990263L;
	/** Routing destination index */
    protected int m_dest;

    /** Router level name */
    protected int m_level;

    /**
     * Creates object which represents a specific destination not assigned exception.
     *
     * @param dest     virtual destination  index
     * @param level    router level name
     *
     */
    public UnassignedDestException(int dest, int level)
    {
        // Arguments come destination first, then level, which matches the placeholder order.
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
        // The destination is passed as stored, with no one-based shift. For example, destination 4
        // on level 1 reports {0} = 4 and {1} = 1.
        Object[] result = {new Integer(m_dest), new Integer(m_level)};

        return result;
    }

}
