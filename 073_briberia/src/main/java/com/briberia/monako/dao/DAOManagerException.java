/*
 * Unchecked exception for factory setup failures; getFactory throws it when the configured factory
 * class cannot be found, instantiated or accessed.
 */
package com.briberia.monako.dao;

public class DAOManagerException
    extends RuntimeException
{
    /** Serial version id */
    private static final long serialVersionUID = 426832857985669839L;

    public DAOManagerException()
    {
    }

    public DAOManagerException(String aMessage)
    {
        super(aMessage);
    }

    public DAOManagerException(Throwable aCause)
    {
        super(aCause);
    }

    public DAOManagerException(String aMessage, Throwable aCause)
    {
        super(aMessage, aCause);
    }
}
