package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetDVIBackgoundAttributes;

/**
 * The Class SetDVIBackgoundAttributesImpl.
 */
public class SetDVIBackgoundAttributesImpl extends AbstractLayoutPCode implements SetDVIBackgoundAttributes {

	/**
	 * Instantiates a new sets the dvi backgound attributes impl.
	 */
	public SetDVIBackgoundAttributesImpl(){
		// Only a no-argument form exists, using opcode 0x0006 with the ARGUMENTS layout. Every
		// field is filled through the setters below.
		super("SET_DVI_BACKGROUND_ATTRIBUTES","set DVI background attributes", (byte)0x0006, ARGUMENTS);
	}
	
	/**
	 * Sets the head_no.
	 *
	 * @param value the new head_no
	 */
	public void setHead_no(final byte value){
		// The head number is the only field that enters getKey, so set it before the key is used.
		binary.put(this.getArgument("head_no").getOffset(), value);
	}
	
	/**
	 * Gets the head_no.
	 *
	 * @return the head_no
	 */
	public byte getHead_no(){
		return binary.get(this.getArgument("head_no").getOffset());
	}
	
	/**
	 * Sets the dvi_bkg_crop_left.
	 *
	 * @param value the new dvi_bkg_crop_left
	 */
	public void setDvi_bkg_crop_left(final short value){
		// Crop edges are signed two-byte fields, and values over 32767 wrap negative.
		binary.putShort(this.getArgument("dvi_bkg_crop_left").getOffset(), value);
	}
	
	/**
	 * Gets the dvi_bkg_crop_left.
	 *
	 * @return the dvi_bkg_crop_left
	 */
	public short getDvi_bkg_crop_left(){
		return binary.getShort(this.getArgument("dvi_bkg_crop_left").getOffset());
	}
	
	/**
	 * Sets the dvi_bkg_crop_right.
	 *
	 * @param value the new dvi_bkg_crop_right
	 */
	public void setDvi_bkg_crop_right(final short value){
		binary.putShort(this.getArgument("dvi_bkg_crop_right").getOffset(), value);
	}
	
	/**
	 * Gets the dvi_bkg_crop_right.
	 *
	 * @return the dvi_bkg_crop_right
	 */
	public short getDvi_bkg_crop_right(){
		return binary.getShort(this.getArgument("dvi_bkg_crop_right").getOffset());
	}
	
	/**
	 * Sets the dvi_bkg_crop_top.
	 *
	 * @param value the new dvi_bkg_crop_top
	 */
	public void setDvi_bkg_crop_top(final short value){
		binary.putShort(this.getArgument("dvi_bkg_crop_top").getOffset(), value);
	}
	
	/**
	 * Gets the dvi_bkg_crop_top.
	 *
	 * @return the dvi_bkg_crop_top
	 */
	public short getDvi_bkg_crop_top(){
		return binary.getShort(this.getArgument("dvi_bkg_crop_top").getOffset());
	}
	
	/**
	 * Sets the dvi_bkg_crop_bottom.
	 *
	 * @param value the new dvi_bkg_crop_bottom
	 */
	public void setDvi_bkg_crop_bottom(final short value){
		binary.putShort(this.getArgument("dvi_bkg_crop_bottom").getOffset(), value);
	}
	
	/**
	 * Gets the dvi_bkg_crop_bottom.
	 *
	 * @return the dvi_bkg_crop_bottom
	 */
	public short getDvi_bkg_crop_bottom(){
		return binary.getShort(this.getArgument("dvi_bkg_crop_bottom").getOffset());
	}
	
	/**
	 * Sets the dvi_bkg_h_pos_out.
	 *
	 * @param value the new dvi_bkg_h_pos_out
	 */
	public void setDvi_bkg_h_pos_out(final short value){
		// The lookup name must match the ARGUMENTS entry character for character. Keep the string
		// here and in the getter identical.
		binary.putShort(this.getArgument("dvi_bkg_h_pos_out").getOffset(), value);
	}
	
	/**
	 * Gets the dvi_bkg_h_pos_out.
	 *
	 * @return the dvi_bkg_h_pos_out
	 */
	public short getDvi_bkg_h_pos_out(){
		return binary.getShort(this.getArgument("dvi_bkg_h_pos_out").getOffset());
	}
	
	/**
	 * Sets the dvi_bkg_v_pos_out.
	 *
	 * @param value the new dvi_bkg_v_pos_out
	 */
	public void setDvi_bkg_v_pos_out(final short value){
		binary.putShort(this.getArgument("dvi_bkg_v_pos_out").getOffset(), value);
	}
	
	/**
	 * Gets the dvi_bkg_v_pos_out.
	 *
	 * @return the dvi_bkg_v_pos_out
	 */
	public short getDvi_bkg_v_pos_out(){
		return binary.getShort(this.getArgument("dvi_bkg_v_pos_out").getOffset());
	}
	
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	@Override
	public String getKey(){
		// Adds the head number to the base key, giving "K.1" for head 1, so each head gets its own
		// key.
		return super.getKey()+ "." + getHead_no();
	}
}
