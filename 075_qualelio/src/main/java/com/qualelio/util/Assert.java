package com.qualelio.util;

/**
 * The <code>Assert</code> class contains {@link IllegalArgumentException}
 * related convenience functions to help programmers verify arguments
 * passed to a method. All methods take two arguments. The first is the
 * value being verified, the second is the name of the value that will
 * be used in the thrown exception.
 *
 */
public class Assert 
{
	/**
	 * Verify that the first argument is false.
	 *
	 * @param   tf          the value.
	 * @param   exp     the value's name.
	 * @throws  IllegalArgumentException if the first argument is true.
	 */
	public static void isFalse(boolean tf, String exp) 
	{
		// The exception message is only the given name, so callers pass the argument's name rather
		// than a sentence.
		if (tf) 
		{
			throw new IllegalArgumentException(exp);
		}
	}

	/**
	 * Verify that the first argument is true.
	 *
	 * @param   tf          the value.
	 * @param   exp     the value's name.
	 * @throws  IllegalArgumentException if the first argument is false.
	 */
	public static void isTrue(boolean tf, String exp) {
		if (!tf) {
			throw new IllegalArgumentException(exp);
		}
	}

	/**
	 * Verify that the first argument is not null.
	 *
	 * @param   value       the value.
	 * @param   exp     the value's name.
	 * @throws  IllegalArgumentException if the first argument is null.
	 */
	public static void notNull(Object value, String exp)
		throws IllegalArgumentException 
	{
		if (value == null) 
		{
			// For example, notNull(x, "name1") throws with message "name1". Callers here pass
			// field names such as "m_table".
			throw new IllegalArgumentException(exp);
		}
	}

	/**
	 * Verify that the first argument is not false.
	 *
	 * @param   tf          the value.
	 * @param   exp     the value's name.
	 * @throws  IllegalArgumentException if the first argument is false.
	 */
	public static void notFalse(boolean tf, String exp)
		throws IllegalArgumentException 
	{
		// Behaves exactly like isTrue: both throw only when tf is false.
		if (tf != true) 
		{
			throw new IllegalArgumentException(exp);
		}
	}

	/**
	 * Verify that the first argument is not null. Does the same thing
	 * as {@link #notNull(Object,String)}. The exception message will
	 * read "null argument".
	 *
	 * @param   value       the value.
	 * @throws  IllegalArgumentException if the first argument is null.
	 */
	public static void notNull(Object value) throws IllegalArgumentException 
	{
		if (value == null) 
		{
			// Use the two-argument form when the message has to identify which argument failed.
			throw new IllegalArgumentException("null argument");
		}
	}

	/**
	 * Verify that the first argument is not false. Does the same thing
	 * as {@link #notFalse(boolean,String)}. The exception message will
	 * read "boolean expression false".
	 *
	 * @param   tf          the value.
	 * @throws  IllegalArgumentException if the first argument is false.
	 */
	public static void notFalse(boolean tf) throws IllegalArgumentException 
	{
		if (tf != true) 
		{
			throw new IllegalArgumentException("boolean expression false");
		}
	}

	/**
	 * Constructor - do nothing routine.
	 */
 	private Assert()
	{
	}
}
