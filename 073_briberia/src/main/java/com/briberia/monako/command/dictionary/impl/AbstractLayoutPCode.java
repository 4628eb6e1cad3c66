package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.LayoutPCode;

/**
 * Base class representing a monako layout PCodes with a <i>slot_id</i> argument as first argument.
 * 
 * @see com.briberia.monako.command.dictionary.LayoutPCode
 * 
 *
 */
public abstract class AbstractLayoutPCode extends AbstractSlotPCode implements LayoutPCode {


	/**
	 * Constructor
	 * 
	 * @param opcodeLiteral Command literal, as defined in the OpcodeEnum
	 * @param opcodeDesc Command description
	 * @param opcodeId  Command ID
	 * @param arguments Array of arguments
	 * 
	 */
	public AbstractLayoutPCode(String opcodeLiteral, String opcodeDesc, byte opcodeId, Argument[] arguments) {
		// Opcode class 20 marks layout commands; with big-endian order getOpcode reads class 20
		// and id 0x0e as 0x140E.
		super(opcodeLiteral, opcodeDesc, (byte)20, opcodeId, arguments);

	}


}
