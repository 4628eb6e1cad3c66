package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the contact is already in use.
 *
 */
public class UsedContactException extends RouterException
{
    /** Contact number */
    protected int m_id;

    /** Router level name */
    protected int m_level;

    /**
     * Creates object which represents a specific contact in use exception.
     *
     * @param id      contact number
     * @param level   router level index
     */
    public UsedContactException(int id, int level)
    {
        super();

        m_id = id;
        m_level = level;
    }

    /**
     * Gets the contact number for the exception.
     *
     * @return contact number
     */
    public int getId()
    {
        return m_id;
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
        // The contact number is {0} and the level is {1}, both as stored. Unlike LockException
        // there is no one-based shift, so contact 0 is reported as 0.
        Object[] result = {new Integer(m_id), new Integer(m_level)};

        return result;
    }
}
