/*
 * Declares the SEND_IR_COMMAND command (class 0xA, id 0xC). After the inherited destination slot
 * it carries module and port bytes, a short sequence id, an int frequency, count and offset bytes,
 * and a short array holding the sequence. The static initializers turn this signature list into
 * ARGUMENTS and ARGS_SIZE through PCodeHelper, and each accessor pair uses its argument's type.
 */
package com.briberia.monako.command.dictionary;

public interface SendIRCommand extends DevicePCode {

	/**
	 * No modifiers are needed, because interface fields are implicitly public, static and final
	 * like the others here.
	 */
	final static String OPCODE_LITERAL = "SEND_IR_COMMAND";

	public final static byte OPCODE_ID = 0xC; //12
	public final static byte OPCODE_CLASS = 0xA; // 10	
	public final static String OPCODE_DESCRIPTION = "Send IR Command";

	public final static short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	// ==================================================================================
	// PCode Arguments
	// ==================================================================================	

	public final static String MODULE_LITERAL = "module";
	public final static String MODULE_DESCRIPTION = "module identifier";
	public final static ArgumentSignature MODULE_ARGUMENT = new ArgumentSignature(MODULE_LITERAL, ArgumentType.BYTE, MODULE_DESCRIPTION);	

	public final static String PORT_LITERAL = "port";
	public final static String PORT_DESCRIPTION = "port identifier";
	public final static ArgumentSignature PORT_ARGUMENT = new ArgumentSignature(PORT_LITERAL, ArgumentType.BYTE, PORT_DESCRIPTION);	

	/**
	 * The literal contains a space, and the lookups in PCodeHelper match it exactly, space
	 * included.
	 */
	public final static String SEQUENCE_ID_LITERAL = "sequence ID";
	public final static String SEQUENCE_ID_DESCRIPTION = "sequence identifier";
	public final static ArgumentSignature SEQUENCE_ID_ARGUMENT = new ArgumentSignature(SEQUENCE_ID_LITERAL, ArgumentType.SHORT, SEQUENCE_ID_DESCRIPTION);

	public final static String FREQUENCY_LITERAL = "frequency";
	public final static String FREQUENCY_DESCRIPTION = "frequency in Hz";
	public final static ArgumentSignature FREQUENCY_ARGUMENT = new ArgumentSignature(FREQUENCY_LITERAL, ArgumentType.INT, FREQUENCY_DESCRIPTION);

	public final static String COUNT_LITERAL = "count";
	public final static String COUNT_DESCRIPTION = "sequence repeat count";
	public final static ArgumentSignature COUNT_ARGUMENT = new ArgumentSignature(COUNT_LITERAL, ArgumentType.BYTE, COUNT_DESCRIPTION);

	/**
	 * This argument is a data field of the command, unrelated to the byte offsets that Argument
	 * objects hold.
	 */
	public final static String OFFSET_LITERAL = "offset";
	public final static String OFFSET_DESCRIPTION = "offset for the sequence repeat count";
	public final static ArgumentSignature OFFSET_ARGUMENT = new ArgumentSignature(OFFSET_LITERAL, ArgumentType.BYTE, OFFSET_DESCRIPTION);

	public final static String SEQUENCE_LITERAL = "sequence";
	public final static String SEQUENCE_DESCRIPTION = "IR sequence measured in periods of the carrier frequency";
	/**
	 * The only array-typed argument; because it is last, its size shifts no other argument's
	 * offset in buildArguments.
	 */
	public final static ArgumentSignature SEQUENCE_ARGUMENT = new ArgumentSignature(SEQUENCE_LITERAL, ArgumentType.SHORT_ARRAY, SEQUENCE_DESCRIPTION);

	// ==================================================================================
	// Constants
	// ==================================================================================
	public final static ArgumentSignature[] ARGS_SIGNATURES = new ArgumentSignature[] {
			DESTINATION_SLOT_ARGUMENT, 
			MODULE_ARGUMENT, 
			PORT_ARGUMENT,
			SEQUENCE_ID_ARGUMENT,
			FREQUENCY_ARGUMENT,
			COUNT_ARGUMENT,
			OFFSET_ARGUMENT,
			SEQUENCE_ARGUMENT
	};

	/**
	 * Offsets follow ARGS_SIGNATURES order, so the sequence sits after all the fixed-width fields.
	 */
	public final static Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

	/**
	 * Sums the byte size each signature reports, the SHORT_ARRAY one included, and pads the total
	 * with the header to a multiple of four.
	 */
	public final static short ARGS_SIZE = (short) PCodeHelper.computeArgsByteSize(ARGUMENTS);


	// ==================================================================================
	// Setters and getters
	// ==================================================================================

	
	void setModule(byte module);
	byte getModule();
	
	void setPort(byte port);
	byte getPort();
	
	void setSequenceID(short sequence_id);
	short getSequenceID();
	
	void setFrequency(int frequency);
	int getFrequency();
	
	void setCount(byte count);
	byte getCount();
	
	void setOffset(byte offset);
	/**
	 * Returns the offset argument's value; it shares its name with Argument.getOffset but not its
	 * meaning.
	 */
	byte getOffset();
	
	void setSequence(short[] sequence);
	short[] getSequence() ;
	
}
