package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that 
 * the router index is not valid.
 *
 */
public class InvalidIndexException extends RouterException
{
    /** Router index that is wrong */
    private int m_index;

    /**
     * Creates object which represents a specific router invalid index exception.
     *
     * @param    index    router index
     */
    public InvalidIndexException(int index)
    {
        super();

        m_index = index;
    }

    /**
     * Gets the router index, which is invalid for the Router.
     *
     * @return router index
     */
    public int getIndex()
    {
        return m_index;
    }

    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // Subclasses reuse these parameters but get their own format, because the key is built
        // from the runtime class name, e.g. InvalidSourceException_msg.
        Object[] params = {new Integer(m_index)};

        return params;
    }
}
