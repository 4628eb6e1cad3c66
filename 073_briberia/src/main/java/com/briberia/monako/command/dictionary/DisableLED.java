package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.ArgumentType.BYTE;
import static com.briberia.monako.command.dictionary.PCodeHelper.encodeOpcode;

/**
 * The definition of the "disableLED" PCode.
 * 
 */
public interface DisableLED extends SlotPCode
{
	/**
	 * The opcode class
	 */
	public static final byte OPCODE_CLASS = 0x0a;

	/**
	 * The opcode id
	 */
	public static final byte OPCODE_ID = 0x05;

	/**
	 * The opcode literal
	 */
	public static final String OPCODE_LITERAL = "DISABLE_LED";

	/**
	 * The opcode description
	 */
	public static final String OPCODE_DESCRIPTION = "Disable LED";

	/**
	 * The opcode
	 */
	public static final short OPCODE = encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ---------------
	// Arguments
	// ---------------

	/**
	 * The argument literal {@code LED_Id}
	 */
	public static final String LED_ID_LITERAL = "LED_Id";
	/**
	 * The description for the {@code LED_Id} argument.
	 */
	public static final String LED_ID_DESCRIPTION = "The LED identifier";

	/**
	 * The argument {@code LED_Id}
	 */
	public static final ArgumentSignature LED_ID_ARGUMENT = new ArgumentSignature(LED_ID_LITERAL, BYTE,
			LED_ID_DESCRIPTION);

	/**
	 * The arguments signatures
	 */
	public static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, LED_ID_ARGUMENT };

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
	 * Sets {@code LED_Id} argument value.
	 * 
	 * @param led_Id
	 *            the new value to set.
	 */
	public void setLED_Id(byte led_Id);

	/**
	 * @return The {@code LED_Id} argument value.
	 */
	public byte getLED_Id();
}
