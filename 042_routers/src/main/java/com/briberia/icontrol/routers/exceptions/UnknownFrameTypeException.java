package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the frame type name for
 * router mapping is unknown.
 */
public class UnknownFrameTypeException extends RouterException
{
    /** Frame type name that can not be mapped */
    String m_frameType;

    /**
     * Creates object which represents an error in frame type name exception.
     *
     * @param    frameType    frame type that can not be mapped
     */
    public UnknownFrameTypeException(String frameType)
    {
        super();

        m_frameType = frameType;
    }

    /**
     * Gets the frame type name, which is contained in mapping.
     *
     * @return frame type name
     */
    public String getFrameType()
    {
        return m_frameType;
    }

    /**
     * Provides parameters for exception message formatting.
     *
     * @return array with formatting elements
     */
    public Object[] getParams()
    {
        // The frame type name is the only placeholder, {0}, in UnknownFrameTypeException_msg. A
        // null name is printed as the text null.
        Object[] result = {m_frameType};

        return result;
    }
}
