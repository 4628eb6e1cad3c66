package com.briberia.monako.sam.hat;

/**
 * Thrown to indicate that the value of a connector type is not valid within the current context.
 * <P>
 */
public class InvalidConnectorTypeException extends Exception
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after class changes. It is a
     * checked exception, so PortBlock and PortLink declare it.
     */
    static final long serialVersionUID = 5598547599746584873L;

    //--------------------------------------------------------------------
    // Constructors
    //--------------------------------------------------------------------

    /** Constructs a new exception with <code>null</code> as its detail message.
     */
    public InvalidConnectorTypeException()
    {
        super();
    }



    /** Constructs a new exception with the specified detail message.
     * The detail message can be used later on to give a detailed information of the exception.
     * @param message
     */
    public InvalidConnectorTypeException(String message)
    {
        super(message);
    }



    /** Constructs a new exception with the specified cause.
	 * @param cause the cause.
     */
    public InvalidConnectorTypeException(Throwable cause)
    {
        // The detail message becomes cause.toString(), or null when the cause is null.
        super(cause);
    }



    /** Constructs a new exception with the specified detail message and cause.
     * @param message
     * @param cause the cause.
     */
    public InvalidConnectorTypeException(String message, Throwable cause)
    {
        super(message, cause);
    }



}
