package com.briberia.monako.command.dictionary;

import static com.briberia.monako.command.dictionary.PCodeHelper.encodeOpcode;

import com.briberia.monako.command.PCode;

/**
 * The definition of the "noop" PCODE.
 *
 */
public interface Noop extends PCode
{
	// -- Implementation --

	/**
	 * The description for the opcode.
	 */
	public static final String OPCODE_DESCRIPTION = "No-operation";

	/**
	 * The literal definition for the opcode.
	 */
	public static final String OPCODE_LITERAL = "NOOP";

	/**
	 * No parameter for {@code noop} opcode.
	 */
	public static final ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[]
	{};

	/**
	 * The arguments.
	 */
	public static final Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

	/**
	 * The arguments size in bytes
	 */
	public static final short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	/**
	 * The opcode identifier
	 */
	public static final byte OPCODE_ID = 0x00;
	/**
	 * The opcode class
	 */
	public static final byte OPCODE_CLASS = 0x00;
	/**
	 * The opcode for {@code noop} PCode.
	 */
	public static final short OPCODE = encodeOpcode(OPCODE_CLASS, OPCODE_ID);
}
