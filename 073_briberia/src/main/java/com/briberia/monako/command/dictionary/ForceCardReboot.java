package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.ArgumentType.BYTE;
import static com.briberia.monako.command.dictionary.PCodeHelper.encodeOpcode;

/**
 * The definition of the forceCardReboot PCode.
 *
 */
public interface ForceCardReboot extends DevicePCode
{
	/**
	 * The opcode description
	 */
	public static final String OPCODE_DESCRIPTION 			= "Force Card Reboot";

	/**
	 * The opcode literal name
	 */
	public static final String OPCODE_LITERAL 				= "FORCE_CARD_REBOOT";

	/**
	 * The opcode ID for {@code reboot}
	 */
	public static final byte OPCODE_ID 						= (byte)0x08;

	/**
	 * The opcode class for {@code reboot}
	 */
	public static final byte OPCODE_CLASS 					= (byte)0x1e;

	/**
	 * The encoded opcode for {@code reboot}
	 */
	public static final short OPCODE 						= encodeOpcode(OPCODE_CLASS, OPCODE_ID);
	
	// ---------------
	// Arguments
	// ---------------
	
	/**
	 * The argument literal {@code action}
	 */
	public static final String ACTION_LITERAL = "action";

	/**
	 * The description for the {@code action} argument.
	 */
	public static final String ACTION_DESCRIPTION = "170 (0xAA) : force rebooting ; else do nothing";

	/**
	 * The argument {@code action}
	 */
	public static final ArgumentSignature ACTION_ARGUMENT = new ArgumentSignature(
			ACTION_LITERAL, BYTE, ACTION_DESCRIPTION);

	/**
	 * The arguments signatures
	 */
	public static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, ACTION_ARGUMENT };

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
	 * Sets {@code action} argument value.
	 * 
	 * @param v
	 *            the value to set.
	 */
	public void setAction(byte v);
	
	/**
	 * @return The {@code action} argument value.
	 */
	public byte getAction();
}
