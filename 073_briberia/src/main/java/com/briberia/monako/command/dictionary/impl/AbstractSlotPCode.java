package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.Argument;
import com.briberia.monako.command.dictionary.DevicePCode;
import com.briberia.monako.command.dictionary.SlotPCode;
import com.briberia.monako.command.dictionary.util.SlotIdUtilFactory;

/**
 * Base class representing a monako PCodes with a <i>slot_id</i> argument as first argument.
 * 
 * @see com.briberia.monako.command.dictionary.SlotPCode
 * 
 *
 */
public abstract class AbstractSlotPCode extends AbstractPCode implements SlotPCode {


	/**
	 * Constructor
	 * 
	 * @param opcodeLiteral Command literal, as defined in the OpcodeEnum
	 * @param opcodeDesc Command description
	 * @param opcodeClass opcode class ID
	 * @param opcodeId  Command ID
	 * @param arguments Array of arguments
	 * 
	 */
	public AbstractSlotPCode(String opcodeLiteral, String opcodeDesc, byte opcodeClass, byte opcodeId, Argument[] arguments) {
		// The checks below run only after the buffer is built and only with assertions enabled;
		// slot_id must be the first argument and sit at DESTINATION_SLOT_ID_OFFSET.
		super(opcodeLiteral, opcodeDesc, opcodeClass, opcodeId, arguments);

		assert arguments.length > 0 : "A minimum of one argument must be present: the slot id";
		assert arguments[0].getLiteral().equals("slot_id") : "The first argument of command '" + opcodeLiteral
						+ "' must be a '" + "slot_id" + "'";
		assert arguments[0].getType().equals(DevicePCode.DESTINATION_SLOT_ID_TYPE) : "Error in command '" + opcodeLiteral + "'; the first slot argument type must be equal to '"
						+ DevicePCode.DESTINATION_SLOT_ID_TYPE.getName() + "'";
		assert arguments[0].getOffset() == DevicePCode.DESTINATION_SLOT_ID_OFFSET : "Error in command '" + opcodeLiteral + "'; the first slot argument offset must be equal to '"
						+ DevicePCode.DESTINATION_SLOT_ID_OFFSET + "'";
	}

	/**
	 * Return the configuration Slot Id.
	 * 
	 * @return Slot Id
	 */
	public byte getDestinationSlotId() {
		// Read straight from the binary, so it reflects whichever of setBinary, setArgsValues or
		// setDestinationSlotId ran last.
		return binary.get(DevicePCode.DESTINATION_SLOT_ID_OFFSET);
	}

	/**
	 * Set the value of the Slot ID argument.
	 * 
	 * @param aSlotId
	 */
	public void setDestinationSlotId(byte aSlotId) {
		binary.put(DevicePCode.DESTINATION_SLOT_ID_OFFSET, aSlotId);
	}

	/**
	 * @return "" if no slot ID is found;
	 * "Slot X" if there's a dest slot id; X being the slot id value.
	 */
	protected String getSlotFriendlyName() {
		// Slot 0 gives an empty name; the byte is signed, so 200 shows as "Slot -56".
		return getDestinationSlotId() != 0 ? "Slot " + getDestinationSlotId() : "";
	}

	/**
	 * Return the key for this command.
	 * 
	 * @return Key
	 */
	@Override
	public String getKey() {
		// The cast keeps the low 8 bits of the logical id; the key becomes the literal, a dot and
		// that id, e.g. "ACTIVATE_PROBING.3".
		final byte logicalId = (byte)SlotIdUtilFactory.getSlotIdUtil().getLogicalSlotId(getDestinationSlotId());
		return super.getKey() + "." + logicalId;
	}
}
