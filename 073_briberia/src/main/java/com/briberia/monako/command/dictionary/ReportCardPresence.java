/*
 * Declares the REPORT_CARD_PRESENCE command: its opcode, two BYTE arguments carried after the
 * destination slot from its super-interface, and accessors for them. The static fields build on
 * each other in textual order: signatures first, then ARGUMENTS from PCodeHelper.buildArguments,
 * then ARGS_SIZE computed from those arguments.
 */
package com.briberia.monako.command.dictionary;

public interface ReportCardPresence extends SlotPCode {

	
	public final static byte OPCODE_CLASS = 0xA;	
	public final static byte OPCODE_ID = 0x2;
	public final static String OPCODE_LITERAL = "REPORT_CARD_PRESENCE";
	public final static String OPCODE_DESCRIPTION = "Report card presence";
	/**
	 * Class 0xA is shared with the other commands here; the id 0x2 tells this one apart once
	 * encodeOpcode combines both.
	 */
	public final static short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ==================================================================================
	// Enums
	// ==================================================================================

	public final static byte PRESENT = (byte)0xAA;

	// ==================================================================================
	// PCode Arguments
	// ==================================================================================

	public final static String PRESENCE_LITERAL = "presence";
	/**
	 * Literals are the keys that findArgumentOffset and findArgumentIndex match exactly.
	 */
	public final static String SLOT_ID_LITERAL = "slot_id";

	public final static String PRESENCE_DESCRIPTION = "0xAA : present; else, absent";
	public final static String SLOT_ID_DESCRIPTION = "The identifier of the slot that is reporting presence";

	// ==================================================================================
	// Arguments
	// ==================================================================================

	public final static ArgumentSignature PRESENCE_ARGUMENT = new ArgumentSignature(PRESENCE_LITERAL, ArgumentType.BYTE, PRESENCE_DESCRIPTION);
	public final static ArgumentSignature SLOT_ID_ARGUMENT = new ArgumentSignature(SLOT_ID_LITERAL, ArgumentType.BYTE, SLOT_ID_DESCRIPTION);


	// ==================================================================================
	// Constants
	// ==================================================================================

	public final static ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
			DESTINATION_SLOT_ARGUMENT,
			PRESENCE_ARGUMENT, 
			SLOT_ID_ARGUMENT, 
	};

	/**
	 * One Argument per signature, in ARGS_SIGNATURES order, with offsets starting after the
	 * header.
	 */
	public final static Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);
	public final static short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);

	// ==================================================================================
	// Setters and getters
	// ==================================================================================


	void setPresence(byte presence);
	byte getPresence();
	/**
	 * PRESENT and PRESENCE_DESCRIPTION give 0xAA as the present value; any other byte means
	 * absent.
	 */
	boolean isPresent();

	void setSlot_id(byte slot_id);
	byte getSlot_id();
}
