package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the specified destination is invalid.
 * 
 */
public class InvalidDestException extends InvalidIndexException
{
    /**
     * Creates object which represents a specific invalid destination exception.
     * 
     * @param index invalid destination index.
     */
    public InvalidDestException(int index)
    {
        // The base class keeps the index. The message key comes from this runtime class:
        // InvalidDestException_msg.
        super(index);
    }    
}
