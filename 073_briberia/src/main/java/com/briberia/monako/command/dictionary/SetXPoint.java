/*
 * Declares the SET_X_POINT command, with opcode class 0x0A and id 0x06, which names an output, an
 * input device and an input. It extends DevicePCode rather than HeadPcode, so its argument list
 * carries no head number.
 */
package com.briberia.monako.command.dictionary;

public interface SetXPoint extends DevicePCode {
	byte OPCODE_CLASS = 0x0A;
	byte OPCODE_ID = 0X06;

	static final String OPCODE_LITERAL = "SET_X_POINT";
	static final String OPCODE_DESCRIPTION = "Set Cross-point";
	static final short OPCODE = PCodeHelper.encodeOpcode( OPCODE_CLASS, OPCODE_ID );
	static final String OUTPUT_ID_LITERAL="output_ID";
	static final String INPUT_DEVICE_ID_LITERAL="input_device_ID";
	static final String INPUT_ID_LITERAL="input_ID";
	
	static final String OUTPUT_ID_DESCRIPTION = "The output identifier";
	static final String INPUT_DEVICE_ID_DESCRIPTION = "The input device identifier";
	static final String INPUT_ID_DESCRIPTION = "The input identifier";

	static final ArgumentSignature OUTPUT_ID_ARGUMENT = new ArgumentSignature( OUTPUT_ID_LITERAL, ArgumentType.BYTE, OUTPUT_ID_DESCRIPTION );
	static final ArgumentSignature INPUT_DEVICE_ID_ARGUMENT = new ArgumentSignature( INPUT_DEVICE_ID_LITERAL, ArgumentType.BYTE, INPUT_DEVICE_ID_DESCRIPTION );
	static final ArgumentSignature INPUT_ID_ARGUMENT = new ArgumentSignature( INPUT_ID_LITERAL, ArgumentType.BYTE, INPUT_ID_DESCRIPTION );

	/**
	 * All four entries are BYTE according to the types shown. The inherited destination slot comes
	 * first, then the output, input device and input ids, and buildArguments receives them in that
	 * order.
	 */
	static final ArgumentSignature[] ARGS_SIGNATURES = { DESTINATION_SLOT_ARGUMENT, OUTPUT_ID_ARGUMENT, INPUT_DEVICE_ID_ARGUMENT, INPUT_ID_ARGUMENT };
	static final Argument[] ARGUMENTS = PCodeHelper.buildArguments( ARGS_SIGNATURES );
	static final short ARGS_SIZE = ( short )PCodeHelper.computeArgsByteSize( ARGUMENTS );
 
	void setOutput_ID( final byte output_ID);

	byte getOutput_ID();
	
	void setInput_device_ID( final byte input_device_ID );

	byte getInput_device_ID();
	
	void setInput_ID( final byte input_ID );

	byte getInput_ID();
}
