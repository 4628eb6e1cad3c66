package com.briberia.icontrol.routers.exceptions;

/**
 * This exception is thrown to indicate that the specified source is invalid.
 * 
 */
public class InvalidSourceException extends InvalidIndexException
{
    /**
     * Creates object which represents a specific invalid source exception.
     * 
     * @param index invalid source number.
     */
    public InvalidSourceException(int index)
    {
        // The base class keeps the index. InvalidSourceException_msg is the key used for the text.
        super(index);

    }
}
