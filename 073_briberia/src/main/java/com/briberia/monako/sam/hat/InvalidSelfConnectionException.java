package com.briberia.monako.sam.hat;

/**
 * Thrown to indicate that a port is to be connected to itself.
 * <P>
 */
public class InvalidSelfConnectionException extends Exception
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after class changes. It is a
     * checked exception, so PortBlock and PortLink declare it.
     */
    static final long serialVersionUID = 4517267523318583726L;

    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------

    /** Constructs a new exception with <code>null</code> as its detail message.
     */
    public InvalidSelfConnectionException()
    {
        super();
    }



    /** Constructs a new exception with the specified detail message.
     * The detail message can be used later on to give a detailed information of the exception.
     * @param message
     */
    public InvalidSelfConnectionException(String message)
    {
        super(message);
    }



    /** Constructs a new exception with the specified cause.
     * @param cause the cause.
     */
    public InvalidSelfConnectionException(Throwable cause)
    {
        // The detail message becomes cause.toString(), or null when the cause is null.
        super(cause);
    }



    /** Constructs a new exception with the specified detail message and cause.
     * @param message
     * @param cause the cause.
     */
    public InvalidSelfConnectionException(String message, Throwable cause)
    {
        super(message, cause);
    }



}
