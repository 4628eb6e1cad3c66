package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that a particular 
 * source-destination pair does exist on the router.
 *
 */
public class CrosspointExistsException extends RouterException
{
    /** Routing source index */
    protected int m_source;
    /** Routing destination index */
    protected int m_dest;
    /** Router level name */
    protected int m_level;

    /**
     * Creates object which represents a specific source-destination pair exists exception.
     *
     * @param source    virtual router source index
     * @param dest      virtual router destination index
     * @param level     router level name
     */
    public CrosspointExistsException(int source, int dest, int level)
    {
        // super() sets no message text. getMessage in RouterException builds the text from the
        // resource bundle.
        super();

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
        // The order fixes the placeholders: {0} source, {1} destination, {2} level, all as stored
        // with no one-based shift. MessageFormat formats the numbers, so 1234 shows as 1,234 in an
        // English locale.
        Object[] params = {new Integer(m_source), new Integer(m_dest),
                            new Integer(m_level) };

        return params;
    }
}
