/*
 * Declares the SAVE_CARD_CONFIG command, opcode class 0xA with id 0x3, whose only arguments are
 * the destination slot and head number signatures inherited from its super-interfaces.
 */
package com.briberia.monako.command.dictionary;

public interface SaveCardConfig extends HeadPcode, SlotPCode {

	public final static byte OPCODE_CLASS = 0xA;	
	public final static byte OPCODE_ID = 0x3;
	public final static String OPCODE_LITERAL = "SAVE_CARD_CONFIG";
	public final static String OPCODE_DESCRIPTION = "Save card configuration";
	public final static short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ==================================================================================
	// Constants
	// ==================================================================================
	public final static ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
			DESTINATION_SLOT_ARGUMENT, 
			HEAD_NO_ARGUMENT};

	/**
	 * Layout follows ARGS_SIGNATURES order, destination slot first and head number second, at
	 * offsets that buildArguments fixes.
	 */
	public final static Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	public final static short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	// ==================================================================================
	// Setters and getters
	// ==================================================================================

	void setHead_no(byte head_no);
	byte getHead_no();
}
