package com.briberia.monako.command.dictionary;

/**
 * An exception thrown when the PCode's argument is not accepted.
 * 
 *
 */
public class InvalidArgumentList extends Exception
{
	/**
	 * A fixed id keeps serialized instances readable across recompiles while the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @see Exception#Exception()
	 */
	public InvalidArgumentList()
	{
		super();
	}

	/**
	 * 
	 * @see Exception#Exception(String)
	 */
	public InvalidArgumentList(String message)
	{
		super(message);
	}

	/**
	 * 
	 * @see Exception#Exception(Throwable)
	 */
	public InvalidArgumentList(Throwable cause)
	{
		super(cause);
	}

	/**
	 * 
	 * @see Exception#Exception(String, Throwable)
	 */
	public InvalidArgumentList(String message, Throwable cause)
	{
		super(message, cause);
	}

}
