package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that a particular 
 * source-destination pair is excluded on the router.
 *
 */
public class ExclusionException extends RouterException
{
    /** Routing source index */
    protected int m_source;
    /** Routing destination index */
    protected int m_dest;
    /** Router level name */
    protected int m_level;

    /**
     * Creates object which represents a specific source-destination pair exclusion exception.
     *
     * @param source    virtual router source index
     * @param dest      virtual router destination index
     * @param level     router level name
     */
    public ExclusionException(int source, int dest, int level)
    {
        super();

        // These values are kept only for the getters and getParams. Nothing here checks their
        // range.
        m_source = source;
        m_dest = dest;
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
        // The placeholders follow this order: {0} source, {1} destination, {2} level, all as
        // stored with no one-based shift.
        Object[] result = {new Integer(m_source), new Integer(m_dest),
                           new Integer(m_level) };

        return result;
    }
}
