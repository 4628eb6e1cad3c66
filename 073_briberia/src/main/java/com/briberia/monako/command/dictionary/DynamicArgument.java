package com.briberia.monako.command.dictionary;

/**
 * A definition of an argument  for any non-statically defined PCode type.
 *
 */
public interface DynamicArgument extends Argument
{

	// -- Accessors --

	/**
	 * The absolute offset in bytes from the beginning of the PCode binary image.
	 * 
	 * @param offset
	 *            The argument offset to set
	 */
	public void setOffset(int offset);
}
