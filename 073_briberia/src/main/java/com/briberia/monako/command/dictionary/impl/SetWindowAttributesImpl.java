/*
 * Layout command holding display attributes of one window on one head. It has head number and
 * window id bytes, five tuning bytes (full dynamic range, kill chroma, detail enhancer, horizontal
 * and vertical cutoff frequency) and a hide-at-lost flag. Each accessor works on the inherited
 * buffer at the offset found by argument name. toString prints all of them, and getKey uses the
 * head and the unsigned window id.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetWindowAttributes;

import org.apache.commons.lang.StringUtils;

public class SetWindowAttributesImpl extends AbstractLayoutPCode implements
		SetWindowAttributes {

	public SetWindowAttributesImpl()
	{
		super("SET_WINDOW_ATTRIBUTES", "set window attributes", (byte) 7,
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
	public void setId_no(byte value) {
		binary.put(getArgument("id_no").getOffset(), value);
	}

	@Override
	public byte getId_no() {
		return binary.get(getArgument("id_no").getOffset());
	}

	@Override
	public int getUnsignedId_no() {
		int id = getId_no();
		// Masks away sign extension so the id ranges from 0 to 255: a stored byte of -1 yields
		// 255, and -128 yields 128.
		return id & 0xFF;
	}

	@Override
	public void setFull_dynamic_range(byte value) {
		binary.put(getArgument("full_dynamic_range").getOffset(), value);
	}

	@Override
	public byte getFull_dynamic_range() {
		return binary.get(getArgument("full_dynamic_range").getOffset());
	}

	@Override
	public void setKill_chroma(byte value) {
		binary.put(getArgument("kill_chroma").getOffset(), value);
	}

	@Override
	public byte getKill_chroma() {
		return binary.get(getArgument("kill_chroma").getOffset());
	}

	@Override
	public void setDetail_enhancer(byte value) {
		binary.put(getArgument("detail_enhancer").getOffset(), value);
	}

	@Override
	public byte getDetail_enhancer() {
		return binary.get(getArgument("detail_enhancer").getOffset());
	}

	@Override
	public void setH_cutoff_freq(byte value) {
		binary.put(getArgument("h_cutoff_freq").getOffset(), value);
	}

	@Override
	public byte getH_cutoff_freq() {
		return binary.get(getArgument("h_cutoff_freq").getOffset());
	}

	@Override
	public void setV_cutoff_freq(byte value) {
		binary.put(getArgument("v_cutoff_freq").getOffset(), value);
	}

	@Override
	public byte getV_cutoff_freq() {
		return binary.get(getArgument("v_cutoff_freq").getOffset());
	}

	@Override
	public boolean isHideAtLost() {
		byte value = binary.get(getArgument("hide_at_lost").getOffset());
		
		// Only a stored 1 counts as true; 0, 2 or any other byte reads as false.
		return (value == (byte) 0x01); 
	}

	@Override
	public void setHideAtLost(boolean lost) {
		// Writes 1 for true and 0 for false, matching the single value isHideAtLost accepts as
		// true.
		binary.put(getArgument("hide_at_lost").getOffset(), lost ? (byte) 0x01 : (byte) 0x00);		
	}

	@Override
	public String toString() {
		// Pads the unsigned window number to two characters, so window 5 prints as " 5" while 120
		// prints unchanged.
		return "SET_WINDOW_ATTRIBUTES "+ getSlotFriendlyName() 
			+ " Head " + this.getHead_no()
			+ " Window #" + StringUtils.leftPad("" + this.getUnsignedId_no(), 2)
			+ " : Full dynamic range " + this.getFull_dynamic_range()
			+ ", Kill chroma " + this.getKill_chroma()
			+ ", Detail enhancer " + this.getDetail_enhancer()
			+ ", H cutoff freq " + this.getH_cutoff_freq()
			+ ", V cutoff freq " + this.getV_cutoff_freq()
			+ ", Hide at lost " + this.isHideAtLost();
	}

	@Override
	public String getKey() {
		// Uses the unsigned id, so window byte -1 on head 2 gives the base key plus ".2.255".
		return super.getKey() + "." + getHead_no() + "." + getUnsignedId_no();
	}
}
