/*
 * Declares the SET_INPUT_HDR instruction: opcode class 10 and id 19, seven argument signatures
 * after the inherited destination slot, and an argument byte size that adds three padding bytes to
 * the helper's total. Implementations expose each argument through a typed getter and setter, with
 * the nits value reached as a short through getMaxCLL.
 */
package com.briberia.monako.command.dictionary;

/**
 * Value object definition of instruction SET_INPUT_HDR
 * <p>
 * Set the input HDR parameters
 * </p>
 */
public interface SetInputHDR extends DevicePCode {

	/**
	 * Extra bytes added on top of the computed argument size; with a helper total of N, ARGS_SIZE
	 * is N + 3.
	 */
	byte PADDING_SIZE = 3;

	byte OPCODE_CLASS = 10;
	byte OPCODE_ID = 19;

	short OPCODE = PCodeHelper.encodeOpcode(OPCODE_CLASS, OPCODE_ID);

	String OPCODE_LITERAL = "SET_INPUT_HDR";
	String OPCODE_DESCRIPTION = "Set input HDR parameters";

	String INPUT_NUMBER_LITERAL = "Input_Number";
	String INPUT_NUMBER_DESCRIPTION = "This is physical input number of the card";
	ArgumentSignature INPUT_NUMBER_ARGUMENT = new ArgumentSignature(INPUT_NUMBER_LITERAL, ArgumentType.BYTE, INPUT_NUMBER_DESCRIPTION);
	
	String MODE_LITERAL = "Mode";
	String MODE_DESCRIPTION = "The mode; Passthrough, Automatic or Force";
	ArgumentSignature MODE_ARGUMENT = new ArgumentSignature(MODE_LITERAL, ArgumentType.BYTE, MODE_DESCRIPTION);	

	String INPUT_TRANSFER_FUNCTION_LITERAL = "Input_transfer_function";
	String INPUT_TRANSFER_FUNCTION_DESCRIPTION = "The input transfer function; SDR, HLG, PQ, SLog3";
	ArgumentSignature INPUT_TRANSFER_FUNCTION_ARGUMENT = new ArgumentSignature(INPUT_TRANSFER_FUNCTION_LITERAL, ArgumentType.BYTE, INPUT_TRANSFER_FUNCTION_DESCRIPTION);
	
	String COLOR_GAMUT_LITERAL = "Color_gamut";
	String COLOR_GAMUT_DESCRIPTION = "The color gamut; 709/601, 2020, S-Gamut3";
	ArgumentSignature COLOR_GAMUT_ARGUMENT = new ArgumentSignature(COLOR_GAMUT_LITERAL, ArgumentType.BYTE, COLOR_GAMUT_DESCRIPTION);	
	
	String COLOR_SPACE_LITERAL = "Color_space";
	String COLOR_SPACE_DESCRIPTION = "The color space; YCbCr, ICtCp";
	ArgumentSignature COLOR_SPACE_ARGUMENT = new ArgumentSignature(COLOR_SPACE_LITERAL, ArgumentType.BYTE, COLOR_SPACE_DESCRIPTION);			
	
	/**
	 * This literal names the Input_nits argument; its accessors are getMaxCLL and setMaxCLL.
	 */
	String MAX_CLL_LITERAL = "Input_nits";
	String INPUT_NITS_DESCRIPTION = "The input nits; max 65535, default is 1000";
	/**
	 * SHORT type: a Java short is signed, so a stored 40000 reads back as -25536; the described
	 * default of 1000 fits unchanged.
	 */
	ArgumentSignature INPUT_NITS_ARGUMENT = new ArgumentSignature(MAX_CLL_LITERAL, ArgumentType.SHORT, INPUT_NITS_DESCRIPTION);	

	String RANGE_LITERAL = "Range";
	String RANGE_DESCRIPTION = "The range; Full or narrow";
	ArgumentSignature RANGE_ARGUMENT = new ArgumentSignature(RANGE_LITERAL, ArgumentType.BYTE, RANGE_DESCRIPTION);	

	/**
	 * Destination slot leads the list and is inherited through DevicePCode; the order here is the
	 * order handed to buildArguments.
	 */
	ArgumentSignature[] ARGS_SIGNATURES = {
		DESTINATION_SLOT_ARGUMENT,
		INPUT_NUMBER_ARGUMENT,
		MODE_ARGUMENT,
		INPUT_TRANSFER_FUNCTION_ARGUMENT,
		COLOR_GAMUT_ARGUMENT,
		COLOR_SPACE_ARGUMENT,
		INPUT_NITS_ARGUMENT,
		RANGE_ARGUMENT
	};

	Argument[] ARGUMENTS = PCodeHelper.buildArguments(ARGS_SIGNATURES);

	/**
	 * The cast applies to the whole sum, so the padding is counted before narrowing to short.
	 */
	short ARGS_SIZE = (short)(PCodeHelper.computeArgsByteSize(ARGUMENTS) + PADDING_SIZE);

	byte getInputNumber();

	void setInputNumber(byte inputNumber);

	byte getMode();

	void setMode(byte mode);

	byte getInputTransferFunction();

	void setInputTransferFunction(byte inputTransferFunction);

	byte getColorGamut();

	void setColorGamut(byte inputTransferFunction);

	byte getColorSpace();

	void setColorSpace(byte inputTransferFunction);

	short getMaxCLL();

	void setMaxCLL(short maxCLLFunction);

	byte getRange();

	void setRange(byte range);

}
