package com.briberia.monako.sam.hat;

/**
 * Error occurred while working with a Card object. <br>
 */
public class InvalidCardException
        extends Exception
{

    /**
     * Default constructor.
     */
    public InvalidCardException()
    {
        // Leaves message and cause null. This is a checked exception, so every thrower must
        // declare it.
        super();
    }

    /**
     * Constructor.
     * @param theMessage the detail message
     */
    public InvalidCardException(String theMessage)
    {
        super(theMessage);
    }

    /**
     * Constructor.
     * @param theMessage the detail message
     * @param theCause the cause of the exception
     */
    public InvalidCardException(String theMessage,
                                Throwable theCause)
    {
        super(theMessage, theCause);
    }

    /**
     * Constructor.
     * @param theCause the cause of the exception
     */
    public InvalidCardException(Throwable theCause)
    {
        // The detail message becomes cause.toString(), or null when the cause is null.
        super(theCause);
    }

}
