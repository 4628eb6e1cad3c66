package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.DevicePCode;

/**
 * Base class representing a monako PCodes with a <i>slot_id</i> argument as first argument.
 * 
 * @see com.briberia.monako.command.dictionary.DevicePCode
 * 
 *
 */
public abstract class AbstractDevicePCode extends AbstractSlotPCode implements DevicePCode {


	/**
	 * Constructor
	 * 
	 * @param opcodeLiteral Command literal, as defined in the OpcodeEnum
	 * @param opcodeDesc Command description
	 * @param opcodeId  Command ID
	 * @param arguments Array of arguments
	 * 
	 */
	public AbstractDevicePCode(String opcodeLiteral, String opcodeDesc, byte opcodeId, Argument[] arguments) {
		// Opcode class 10 marks device commands; it lands in byte 0 of the binary, which
		// getOpcodeClass reads, with opcodeId in byte 1.
		super(opcodeLiteral, opcodeDesc, (byte)10, opcodeId, arguments);

		// These checks run only with assertions enabled and repeat those already made in
		// AbstractSlotPCode.
		assert arguments.length > 0 : "A minimum of one argument must be present: the slot id";
		assert arguments[0].getLiteral().equals("slot_id") : "The first argument must be a '" + "slot_id" + "'";
		assert arguments[0].getType().equals(DESTINATION_SLOT_ID_TYPE) : "The first slot argument type must be equal to '" + DESTINATION_SLOT_ID_TYPE.getName() + "'";
		assert arguments[0].getOffset() == DESTINATION_SLOT_ID_OFFSET : "The first slot argument offset must be equal to '" + DESTINATION_SLOT_ID_OFFSET + "'";
	}


}
