/*
 * Slot command that holds one 64-bit serial number; both accessors read or write eight bytes at
 * the serial_number argument's offset in the inherited buffer.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetSerialNumber;

public class SetSerialNumberImpl extends AbstractSlotPCode implements
		SetSerialNumber {

	public SetSerialNumberImpl() {
		super("SET_SERIAL_NUMBER", "Set serial number of a device", (byte) 10, (byte) 9,
			ARGUMENTS);
	}

	@Override
	public void setSerial_number(long value) {
		binary.putLong(getArgument("serial_number").getOffset(), value);
	}

	@Override
	public long getSerial_number() {
		return binary.getLong(getArgument("serial_number").getOffset());
	}

}
