package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that a particular router logical level 
 * is not mapped to a physical level on a physical router.
 *
 */
public class InvalidPhysicalLevelException extends RouterException
{
    /** Logical router name */
    String m_routerName;

    /** Logical level name */
    String m_levelName;

    /** Router level name that is not mapped to a real one */
    int m_level;

    /**
     * Creates object which represents a specific router exception.
     *
     * @param    routerName    logical router name
     * @param    levelName     logical level name
     * @param    level         level name
     */
    public InvalidPhysicalLevelException(String routerName,
                                         String levelName, int level)
    {
        super();

        m_routerName = routerName;
        m_levelName = levelName;
        m_level = level;
    }

    /**
     * Gets the router level, which can not be mapped to a physical one.
     *
     * @return router level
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
        // Here the router name comes first: {0} router name, {1} level name, {2} numeric level.
        // Only the numeric level has a getter.
        Object[] params = {m_routerName, m_levelName, new Integer(m_level)};

        return params;
    }
}
