/*
 * Reads and writes the fields of a SET_OUTPUT_HDR device command directly in the inherited binary
 * buffer. Each accessor looks up its argument by literal name and uses that argument's offset, so
 * a getter and setter pair always addresses one position. There are five single-byte fields (head
 * number, output transfer function, color gamut, color space, range) and three two-byte fields
 * (Max_CLL, Max_FALL, Diffused_white). toString prints all eight values after the slot name, and
 * getKey appends the head number to the base key.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetOutputHDR;

/**
 * Implementation of {@link SetOutputHDR}
 *  
 */
public class SetOutputHDRImpl extends AbstractDevicePCode implements SetOutputHDR {

	/**
	 * Instantiates a new SetOutputHDRImpl.
	 *
	 */
	public SetOutputHDRImpl() {
		// Passes the command name, the description, the byte 20 and the shared ARGUMENTS table to
		// the device base class, and the accessors below take their offsets from that table.
		super("SET_OUTPUT_HDR", "Set output HDR parameters", (byte) 20, ARGUMENTS);
	}

	/** {@inheritDoc} */
	@Override
	public byte getHeadNumber() {
		return binary.get(getArgument("Head_Number").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setHeadNumber(byte headNumber) {
		binary.put(getArgument("Head_Number").getOffset(), headNumber);
	}

	/** {@inheritDoc} */
	@Override
	public byte getOutputTransferFunction() {
		return binary.get(getArgument("Output_transfer_function").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setOutputTransferFunction(byte outputTransferFunction) {
		binary.put(getArgument("Output_transfer_function").getOffset(), outputTransferFunction);
	}

	/** {@inheritDoc} */
	@Override
	public byte getColorGamut() {
		return binary.get(getArgument("Color_gamut").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setColorGamut(byte colorGamut) {
		binary.put(getArgument("Color_gamut").getOffset(), colorGamut);
	}

	/** {@inheritDoc} */
	@Override
	public byte getColorSpace() {
		return binary.get(getArgument("Color_space").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setColorSpace(byte colorSpace) {
		binary.put(getArgument("Color_space").getOffset(), colorSpace);
	}

	/** {@inheritDoc} */
	@Override
	public byte getRange() {
		return binary.get(getArgument("Range").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setRange(byte range) {
		binary.put(getArgument("Range").getOffset(), range);
	}

	/** {@inheritDoc} */
	@Override
	public short getMaxCLL() {
		// Reads two bytes as a signed short, so a stored value above 32767 comes back negative: a
		// caller passing (short) 40000 stores and later reads -25536.
		return binary.getShort(getArgument("Max_CLL").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setMaxCLL(short maxCLL) {
		binary.putShort(getArgument("Max_CLL").getOffset(), maxCLL);
	}

	/** {@inheritDoc} */
	@Override
	public short getMaxFALL() {
		return binary.getShort(getArgument("Max_FALL").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setMaxFALL(short maxFALL) {
		binary.putShort(getArgument("Max_FALL").getOffset(), maxFALL);
	}

	/** {@inheritDoc} */
	@Override
	public short getDiffusedWhite() {
		return binary.getShort(getArgument("Diffused_white").getOffset());
	}

	/** {@inheritDoc} */
	@Override
	public void setDiffusedWhite(short diffusedWhite) {
		binary.putShort(getArgument("Diffused_white").getOffset(), diffusedWhite);
	}

	/** {@inheritDoc} */
	@Override
	public String toString() {
		// Bytes and shorts print signed, so a head number stored as 0xFF appears here as -1.
		return "SET_OUTPUT_HDR " + getSlotFriendlyName() //
				+ " " + this.getHeadNumber() //
				+ " " + this.getOutputTransferFunction() //
				+ " " + this.getColorGamut() //
				+ " " + this.getColorSpace() //
				+ " " + this.getRange() //
				+ " " + this.getMaxCLL() //
				+ " " + this.getMaxFALL() //
				+ " " + this.getDiffusedWhite();
	}

	/** {@inheritDoc} */
	@Override
	public String getKey() {
		// Head 2 yields the base key followed by ".2", so commands that differ only in head number
		// get different keys.
		return super.getKey() + "." + this.getHeadNumber();
	}
}
