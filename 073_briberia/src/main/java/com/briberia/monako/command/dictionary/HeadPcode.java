package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.ArgumentType.BYTE;

/**
 * Augmentation of Pcode to deal with head numbering.
 * 
 */
public interface HeadPcode extends SlotPCode
{

	/**
	 * Head argument literal.
	 */
	public static final String HEAD_NO_LITERAL = "head_no";

	/**
	 * Head argument description.
	 */
	public static final String HEAD_NO_DESCRIPTION = "head number";

	/**
	 * Head argument expr.
	 */
	public static final ArgumentSignature HEAD_NO_ARGUMENT = new ArgumentSignature(HEAD_NO_LITERAL, BYTE,
			HEAD_NO_DESCRIPTION);

	/**
	 * 
	 * Sets the new head number.
	 *
	 * @param head_no	the new value
	 */
	void setHead_no(byte head_no);

	/**
	 * 
	 * Gets the current head number.
	 *
	 * @return			the current head number
	 */
	byte getHead_no();

}
