/*
 * Layout command that sets VGA timing for one head. It holds a byte head number and a byte sync
 * polarity, plus seven signed short values: horizontal and vertical front porch, sync width and
 * back porch, and tri sync. Each getter and setter pair reads and writes the same offset, found by
 * argument name, in the inherited buffer. getKey appends the head number, so each head has its own
 * key.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetVGAHeadAlignment;

public class SetVGAHeadAlignmentImpl extends AbstractLayoutPCode implements
		SetVGAHeadAlignment {

	public SetVGAHeadAlignmentImpl() {
		// Hands the name, the description, the byte 5 and the shared ARGUMENTS table to the layout
		// base class.
		super("SET_VGA_HEAD_ALIGNMENT", "set VGA head alignement", (byte) 5,
			ARGUMENTS);
	}

	@Override
	public void setHead_no(byte value) {
		binary.put(getArgument("head_no").getOffset(), value);
	}

	@Override
	public byte getHead_no() {
		return binary.get(getArgument("head_no").getOffset());
	}

	@Override
	public void setVga_sync_polarity(byte value) {
		binary.put(getArgument("vga_sync_polarity").getOffset(), value);
	}

	@Override
	public byte getVga_sync_polarity() {
		return binary.get(getArgument("vga_sync_polarity").getOffset());
	}

	@Override
	public void setVga_h_front_porch(short value) {
		binary.putShort(getArgument("vga_h_front_porch").getOffset(), value);
	}

	@Override
	public short getVga_h_front_porch() {
		// Shorts are signed, so a width above 32767 written through a cast reads back negative:
		// 40000 becomes -25536.
		return binary.getShort(getArgument("vga_h_front_porch").getOffset());
	}

	@Override
	public void setVga_h_sync_width(short value) {
		binary.putShort(getArgument("vga_h_sync_width").getOffset(), value);
	}

	@Override
	public short getVga_h_sync_width() {
		return binary.getShort(getArgument("vga_h_sync_width").getOffset());
	}

	@Override
	public void setVga_h_back_porch(short value) {
		binary.putShort(getArgument("vga_h_back_porch").getOffset(), value);
	}

	@Override
	public short getVga_h_back_porch() {
		return binary.getShort(getArgument("vga_h_back_porch").getOffset());
	}

	@Override
	public void setVga_v_front_porch(short value) {
		binary.putShort(getArgument("vga_v_front_porch").getOffset(), value);
	}

	@Override
	public short getVga_v_front_porch() {
		return binary.getShort(getArgument("vga_v_front_porch").getOffset());
	}

	@Override
	public void setVga_v_sync_width(short value) {
		binary.putShort(getArgument("vga_v_sync_width").getOffset(), value);
	}

	@Override
	public short getVga_v_sync_width() {
		return binary.getShort(getArgument("vga_v_sync_width").getOffset());
	}

	@Override
	public void setVga_v_back_porch(short value) {
		binary.putShort(getArgument("vga_v_back_porch").getOffset(), value);
	}

	@Override
	public short getVga_v_back_porch() {
		return binary.getShort(getArgument("vga_v_back_porch").getOffset());
	}

	@Override
	public void setVga_tri_sync(short value) {
		// Setter and getter share the literal "vga tri sync", spaces included, so both address the
		// same argument.
		binary.putShort(getArgument("vga tri sync").getOffset(), value);
	}

	@Override
	public short getVga_tri_sync() {
		return binary.getShort(getArgument("vga tri sync").getOffset());
	}

	@Override
	public String getKey() {
		// Head 0 gives the base key plus ".0".
		return super.getKey() + "." + getHead_no();
	}
}
