package com.briberia.monako.sam.hat;

/**
 * Error occurred while manipulating the Hardware Abstraction Tree. <br>
 */
public class HATException
        extends Exception
{
    /**
     * A fixed serialVersionUID keeps serialized instances readable after class changes. Change it
     * only to break that compatibility deliberately.
     */
    static final long serialVersionUID = 7956573983578621926L;

    /**
     * Default constructor.
     */
    public HATException()
    {
        super();
    }

    /**
     * Constructor.
     * @param theMessage the detail message
     */
    public HATException(String theMessage)
    {
        super(theMessage);
    }

    /**
     * Constructor.
     * @param theMessage the detail message
     * @param theCause the cause of the exception
     */
    public HATException(String theMessage,
                        Throwable theCause)
    {
        super(theMessage, theCause);
    }

    /**
     * Constructor.
     * @param theCause the cause of the exception
     */
    public HATException(Throwable theCause)
    {
        // With only a cause, the detail message becomes cause.toString(), or null when the cause
        // is null.
        super(theCause);
    }

}
