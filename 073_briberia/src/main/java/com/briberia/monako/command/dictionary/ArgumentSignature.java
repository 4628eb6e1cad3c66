package com.briberia.monako.command.dictionary;

/**
 * The definition of a PCode argument.
 * 
 */
public class ArgumentSignature
{
	/**
	 * The SPARE argument literal.
	 */
	public static final String SPARE_LITERAL = "spare";
	
	/**
	 * The SPARE argument type.
	 */
	public static final ArgumentType SPARE_TYPE = ArgumentType.BYTE;
	
	/**
	 * The SPARE argument padding value.
	 */
	public static final byte SPARE_PADDING = 0;
	
	/**
	 * The SPARE argument definition.
	 */
	public static final ArgumentSignature SPARE = new ArgumentSignature(SPARE_LITERAL, SPARE_TYPE, "spare");
	
	/**
	 * Construction.
	 * 
	 * @param aLiteral
	 *            the argument literal.
	 * @param aType
	 *            the argument type.
	 * @param aDescription
	 *            the argument textual description.
	 */
	public ArgumentSignature(String aLiteral, ArgumentType aType,
			String aDescription)
	{
		super();
		// These checks run only with assertions enabled; otherwise a null literal or type fails
		// just below with a NullPointerException.
		assert aLiteral != null : "The literal argument can not be null";
		assert aType != null : "The type argument can not be null";
		this.literal = aLiteral;
		this.type = aType;
		this.description = aDescription;
		
		// The hash uses only literal and type, the same fields equals compares, so signatures that
		// differ only in description are equal and hash alike.
		hashcode = 29 + (literal.hashCode() * 31) + type.hashCode();
	}

	/**
	 * @return The argument binary size in Bytes.
	 */
	public final int getBytesSize()
	{
		if (this.type != null)
		{
			return type.getBytes();
		}
		return 0;
	}

	/**
	 * @return The argument binary size in bits.
	 */
	public final int getBitsSize()
	{
		if (this.type != null)
		{
			return type.getBits();
		}

		return 0;
	}

	/**
	 * @return The argument literal.
	 */
	public final String getLiteral()
	{
		return literal;
	}

	/**
	 * @return The argument type.
	 */
	public final ArgumentType getType()
	{
		return type;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj != null)
		{
			// Exact class match, so an instance of a subclass never equals a plain
			// ArgumentSignature, and the reverse.
			if (obj.getClass().equals(this.getClass()))
			{
				ArgumentSignature other = (ArgumentSignature) obj;
				boolean equals = this.literal.equals(other.literal);
				if (equals)
				{
					equals = this.type.equals(other.type);
				} 
				
				return equals;
			}
		}

		return false;
	}

	@Override
	public int hashCode()
	{
		return hashcode;
	}

	@Override
	public String toString()
	{
		// Produces text such as "INT EntityOffset".
		return (type.getName() + " " + literal);
	}

	/**
	 * @return The argument textual description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * The argument literal.
	 */
	private final String literal;

	/**
	 * The argument type.
	 */
	private final ArgumentType type;
	
	/**
	 * The 'Description' argument information.
	 */
	private final String description;

	private final int hashcode;
}
