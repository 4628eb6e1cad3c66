/*
 * Keeps the unrecognised frame type string and supplies it as the only argument when the base
 * class formats its message.
 */
package com.briberia.icontrol.routers.exceptions;

/**
 * Unknown frame type specified
 */
public class UnknownFrameTypeException
    extends RouterException
{
    String m_frameType;
    
    public UnknownFrameTypeException(String frameType)
    {
        m_frameType = frameType;
    }
    public String getFrameType()
    {
        return m_frameType;
    }

    public Object[] getParams()
    {
        Object[] result = {m_frameType};
        return result;
    }
}
