/*
 * Builds a layout command with code 0x0004 that carries a head number, a sync polarity and six
 * horizontal and vertical timing values. All of them live in the inherited binary buffer. Each
 * accessor looks up a named argument to find its offset, then reads or writes there. A setter and
 * its getter therefore touch the same bytes only because they use the same name string.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetDVIHeadAlignment;

/**
 * The Class SetDVIHeadAlignmentImpl.
 */
public class SetDVIHeadAlignmentImpl extends AbstractLayoutPCode implements SetDVIHeadAlignment {

	/**
	 * Instantiates a new sets the dvi head alignment impl.
	 */
	public SetDVIHeadAlignmentImpl(){
		// The parent receives ARGUMENTS along with the name, the description and code 0x0004; the
		// accessors below find their entries in it by name.
		super("SET_DVI_HEAD_ALIGNMENT","set DVI head alignement", (byte)0x0004, ARGUMENTS);
	}

	public void setHead_no(final byte value){
		binary.put(this.getArgument("head_no").getOffset(), value);
	}
	
	public void setDvi_sync_polarity(final byte value){
		binary.put(this.getArgument("dvi_sync_polarity").getOffset(), value);
	}
	
	/**
	 * putShort writes two bytes, so each timing value fills a two-byte field, while head_no and
	 * dvi_sync_polarity each use one byte.
	 */
	public void setDvi_h_front_porch(final short value){
		binary.putShort(this.getArgument("dvi_h_front_porch").getOffset(), value);
	}
	
	public void setDvi_h_sync_width(final short value){
		binary.putShort(this.getArgument("dvi_h_sync_width").getOffset(), value);
	}
	
	public void setDvi_h_back_porch(final short value){
		binary.putShort(this.getArgument("dvi_h_back_porch").getOffset(), value);
	}
	
	public void setDvi_v_front_porch(final short value){
		binary.putShort(this.getArgument("dvi_v_front_porch").getOffset(), value);
	}
	
	public void setDvi_v_sync_width(final short value){
		binary.putShort(this.getArgument("dvi_v_sync_width").getOffset(), value);
	}
	
	public void setDvi_v_back_porch(final short value){
		binary.putShort(this.getArgument("dvi_v_back_porch").getOffset(), value);
	}
	
	public byte getHead_no(){
		return binary.get(this.getArgument("head_no").getOffset());
	}
	
	public byte getDvi_sync_polarity(){
		return binary.get(this.getArgument("dvi_sync_polarity").getOffset());
	}
	
	public short getDvi_h_front_porch(){
		return binary.getShort(this.getArgument("dvi_h_front_porch").getOffset());
	}
	
	public short getDvi_h_sync_width(){
		return binary.getShort(this.getArgument("dvi_h_sync_width").getOffset());
	}
	
	public short getDvi_h_back_porch(){
		return binary.getShort(this.getArgument("dvi_h_back_porch").getOffset());
	}
	
	public short getDvi_v_front_porch(){
		return binary.getShort(this.getArgument("dvi_v_front_porch").getOffset());
	}
	
	public short getDvi_v_sync_width(){
		return binary.getShort(this.getArgument("dvi_v_sync_width").getOffset());
	}
	
	public short getDvi_v_back_porch(){
		return binary.getShort(this.getArgument("dvi_v_back_porch").getOffset());
	}
	
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	@Override
	public String getKey(){
		// The byte is appended as a signed number: head (byte)0x80 gives a suffix of ".-128", and
		// head 2 turns a parent key K into "K.2".
		return super.getKey()+ "." + getHead_no();
	}
}
