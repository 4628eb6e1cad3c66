package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.ArgumentType.BYTE;
import static com.briberia.monako.command.dictionary.PCodeHelper.encodeOpcode;

/**
 * The definition of the "enableLED" PCODE.
 * 
 *
 */
public interface EnableLED extends SlotPCode
{
	/**
	 * The opcode class
	 */
	public static final byte OPCODE_CLASS = 0x0a;

	/**
	 * The opcode id
	 */
	public static final byte OPCODE_ID = 0x04;

	/**
	 * The opcode literal
	 */
	public static final String OPCODE_LITERAL = "ENABLE_LED";

	/**
	 * The opcode description
	 */
	public static final String OPCODE_DESCRIPTION = "Enable LED";

	/**
	 * The opcode
	 */
	public static final short OPCODE = encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// -- Arguments --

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
	public static final ArgumentSignature LED_ID_ARGUMENT = new ArgumentSignature(LED_ID_LITERAL, BYTE, LED_ID_DESCRIPTION); 

	/**
	 * The argument literal {@code blink_count}
	 */
	public static final String BLINK_COUNT_LITERAL = "blink_count";

	/**
	 * The argument literal {@code blink_speed}.
	 */
	public static final String BLINK_SPEED_LITERAL = "blink_speed";
	
	/**
	 * The argument literal {@code color}
	 */
	public static final String COLOR_LITERAL = "color";
	
	// ------------------------
	// Description
	// ------------------------
	
	/**
	 * The description for the {@code blink_count} argument.
	 */
	public static final String BLINK_COUNT_DESCRIPTION = "The LED blink count: The possible values are dependant "
		+ "on the card implementation. Ex.: dimmed, orange, red, etc. The bit composition for the possible combination"
		+ " must be published with the card.";
	
	/**
	 * The description for the {@code blink_speed} argument.
	 */
	public static final String BLINK_SPEED_DESCRIPTION = "The blink speed of the LED. The blink intervals is device "
		+ "dependant and the values 0 to 15 goes from fastest to lowest speed.";

	/**
	 * The description for the {@code color} argument.
	 */
	public static final String COLOR_DESCRIPTION = "The LED color. The colors codes are device dependants (ex: 0x0001"
		+ " is green, 0x0010 is red and ox0011 is orange). Zero means do not change the current value (if any) or use the default.";
	
	// -----------------------
	// Arguments definition
	// -----------------------
	
	/**
	 * The argument {@code blink_count}
	 */
	public static final ArgumentSignature BLINK_COUNT_ARGUMENT = new ArgumentSignature(BLINK_COUNT_LITERAL,
			BYTE, BLINK_COUNT_DESCRIPTION);
	
	/**
	 * The argument {@code blink_speed}
	 */
	public static final ArgumentSignature BLINK_SPEED_ARGUMENT = new ArgumentSignature(BLINK_SPEED_LITERAL,
			BYTE, BLINK_SPEED_DESCRIPTION);
	
	/**
	 * The argument {@code color}
	 */
	public static final ArgumentSignature COLOR_ARGUMENT = new ArgumentSignature(COLOR_LITERAL,
			BYTE, COLOR_DESCRIPTION);
	
	/**
	 * The arguments signatures
	 */
	public static final ArgumentSignature[] ARGS_SIGNATURES = {DESTINATION_SLOT_ARGUMENT, LED_ID_ARGUMENT, BLINK_COUNT_ARGUMENT, BLINK_SPEED_ARGUMENT, COLOR_ARGUMENT};
	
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
	 * @param v
	 *            the new value to set.
	 */
	public void setLED_Id(byte v);

	/**
	 * @return The {@code LED_Id} argument value.
	 */
	public byte getLED_Id();

	/**
	 * Sets {@code blink_count} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setBlink_count(byte v);

	/**
	 * @return The {@code blink_count} argument value.
	 */
	public byte getBlink_count();

	/**
	 * Sets {@code blink_speed} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setBlink_speed(byte v);


	/**
	 * @return The {@code blink_speed} argument value.
	 */
	public byte getBlink_speed();
	
	/**
	 * Sets {@code color} argument value.
	 * 
	 * @param v
	 *            the new value to set.
	 */
	public void setColor(byte v);
	
	/**
	 * @return The {@code color} argument value.
	 */
	public byte getColor();
	
}
