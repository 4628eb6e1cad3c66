package com.briberia.monako.command.dictionary;

import com.briberia.monako.command.PCode;

/**
 * A generic definition of an argument for any PCode type.
 *
 */
public interface Argument
{
	
	/**
	 * The absolute offset in bytes from the beginning of the PCode binary image.
	 * 
	 * @return The argument offset within the parent PCode binary image.
	 */
	public abstract int getOffset();

	/**
	 * @return The signature of the argument, i.e: the abstract definition.
	 */
	public abstract ArgumentSignature getSignature();

	/**
	 * @return The argument binary size in bits.
	 */
	public abstract int getBitsSize();

	/**
	 * @return The argument binary size in Bytes.
	 */
	public abstract int getBytesSize();

	/**
	 * @return The argument literal.
	 */
	public abstract String getLiteral();

	/**
	 * @return The argument type.
	 */
	public abstract ArgumentType getType();

	/**
	 * @return The position in the argument list.
	 */
	public abstract int getPosition();

	/**
	 * @return The argument textual description.
	 */
	public abstract String getDescription();

	/**
	 * @param pcode the reference PCode to evaluate the size.
	 */
	public void setPcode(PCode pcode);
}
