/*
 * Layout command holding the VGA output settings of one head. It has six single-byte fields (head
 * number, sync on green, tri level, equalizer, amplitude level, blank) and two signed short fields
 * for serration start and width. Setters and getters address the inherited buffer at offsets found
 * by argument name, and getKey appends the head number.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetVGAOutput;

public final class SetVGAOutputImpl extends AbstractLayoutPCode implements
		SetVGAOutput {

	public SetVGAOutputImpl()
	{
		// Names SetVGAOutput.ARGUMENTS explicitly, together with the byte 0x0A; the accessors
		// resolve their offsets from that table.
		super("SET_VGA_OUTPUT", "set VGA output", (byte) 0x0A,
			SetVGAOutput.ARGUMENTS);
	}

	@Override
	public void setHead_no(byte value) {
		binary.put(getArgument("head_no").getOffset(), value);
	}

	@Override
	public void setSync_on_green(byte value) {
		// The literal "sync_on _green", space included, is identical in setter and getter, so both
		// reach one argument.
		binary.put(getArgument("sync_on _green").getOffset(), value);
	}

	@Override
	public void setVga_tri_level(byte value) {
		binary.put(getArgument("vga_tri_level").getOffset(), value);
	}

	@Override
	public void setVga_serration_start(short value) {
		binary.putShort(getArgument("vga_serration_start").getOffset(), value);
	}

	@Override
	public void setVga_serration_width(short value) {
		binary.putShort(getArgument("vga_serration_width").getOffset(), value);
	}

	@Override
	public void setVga_equalizer(byte value) {
		binary.put(getArgument("vga_equalizer").getOffset(), value);
	}

	@Override
	public void setVga_ampl_level(byte value) {
		binary.put(getArgument("vga_ampl_level").getOffset(), value);
	}

	@Override
	public void setVga_blank(byte value) {
		binary.put(getArgument("vga_blank").getOffset(), value);
	}

	@Override
	public byte getHead_no() {
		return binary.get(getArgument("head_no").getOffset());
	}

	@Override
	public byte getSync_on_green() {
		return binary.get(getArgument("sync_on _green").getOffset());
	}

	@Override
	public byte getVga_tri_level() {
		return binary.get(getArgument("vga_tri_level").getOffset());
	}

	@Override
	public short getVga_serration_start() {
		return binary.getShort(getArgument("vga_serration_start").getOffset());
	}

	@Override
	public short getVga_serration_width() {
		return binary.getShort(getArgument("vga_serration_width").getOffset());
	}

	@Override
	public byte getVga_equalizer() {
		return binary.get(getArgument("vga_equalizer").getOffset());
	}

	@Override
	public byte getVga_ampl_level() {
		return binary.get(getArgument("vga_ampl_level").getOffset());
	}

	@Override
	public byte getVga_blank() {
		return binary.get(getArgument("vga_blank").getOffset());
	}

	@Override
	public String getKey() {
		// Head 3 gives the base key plus ".3"; the other seven settings never change the key.
		return super.getKey() + "." + getHead_no();
	}

}
