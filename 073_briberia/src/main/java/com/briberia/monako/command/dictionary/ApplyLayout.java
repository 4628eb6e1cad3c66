package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.ArgumentType.BYTE;
import static com.briberia.monako.command.dictionary.PCodeHelper.encodeOpcode;

/**
 * The definition of the "applyLayout" PCode.<br>
 * Apply the configured layout on the specified head.
 * 
 */
public interface ApplyLayout extends HeadPcode, LayoutPCode
{
	/**
	 * The opcode class
	 */
	public static final byte OPCODE_CLASS = 0x14;

	/**
	 * The opcode id
	 */
	public static final byte OPCODE_ID = 0x00;

	/**
	 * The opcode literal
	 */
	public static final String OPCODE_LITERAL = "APPLY_LAYOUT";

	/**
	 * The opcode description
	 */
	public static final String OPCODE_DESCRIPTION = "Apply layout changes";

	/**
	 * The opcode
	 */
	public static final short OPCODE = encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ---------------
	// Arguments
	// ---------------

	/**
	 * The argument literal {@code win_qty}
	 */
	public static final String WIN_QTY_LITERAL = "win_qty";

	/**
	 * The description for the {@code win_qty} argument.
	 */
	public static final String WIN_QTY_DESCRIPTION = "number of monitor to display";

	/**
	 * The argument {@code win_qty}
	 */
	public static final ArgumentSignature WIN_QTY_ARGUMENT = new ArgumentSignature(WIN_QTY_LITERAL, BYTE,
			WIN_QTY_DESCRIPTION);

	/**
	 * The arguments signatures
	 */
	public static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, HEAD_NO_ARGUMENT,
			WIN_QTY_ARGUMENT };

	/**
	 * The arguments.
	 */
	public static final Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

	/**
	 * the PCode image size in bytes
	 */
	public static final short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	// -- Accessors --

	/**
	 * @return The {@code head_no} argument value.
	 */
	public byte getHead_no();

	/**
	 * Sets {@code head_no} argument value.
	 * 
	 * @param head_no
	 *            the new value to set.
	 */
	public void setHead_no(byte head_no);

	/**
	 * @return The {@code win_qty} argument value.
	 */
	public byte getWin_qty();

	/**
	 * Sets {@code win_qty} argument value.
	 * 
	 * @param win_qty
	 *            the new value to set.
	 */
	public void setWin_qty(byte win_qty);

}
