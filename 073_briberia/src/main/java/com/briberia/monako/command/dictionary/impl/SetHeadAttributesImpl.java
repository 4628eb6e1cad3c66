/*
 * Holds the per-head attribute command, where every field is one byte: on/off flags, a DVI mode,
 * DVI background key and colour triples, two mouse key and colour triples, SDI options, layer
 * numbers and a processing delay. Every accessor resolves its argument name through getArgument
 * and reads or writes one byte of the inherited binary buffer at that offset, so later getters and
 * toString see what the setters wrote. toString turns the bytes into text through small helpers
 * that map flags, mode and delay codes and print colours unsigned. getKey adds the head number, so
 * commands for different heads get different keys.
 */
package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.SetHeadAttributes;

public class SetHeadAttributesImpl extends AbstractLayoutPCode 
		implements SetHeadAttributes {

	/**
	 * Hands the name, description, the byte 8 and the SetHeadAttributes argument table to the
	 * superclass. Every argument name used below must be an entry of that table.
	 */
	public SetHeadAttributesImpl() {
		super( "SET_HEAD_ATTRIBUTES", 
			   "set head attributes", 
			   (byte) 8, 
			   SetHeadAttributes.ARGUMENTS );
		}
	
	/**
	 * The head number is also the suffix of getKey, so changing it changes the key this command
	 * reports.
	 */
	public void setHead_no( byte value ){
		binary.put( getArgument( "head_no" ).getOffset(), value );
		}

	public byte getHead_no(  ){
		return binary.get( getArgument( "head_no" ).getOffset() );
		}

	/**
	 * toString prints vid_en, dvi_en and gfx_en as ON for any nonzero byte and OFF only for zero.
	 */
	public void setVid_en( byte value ){
		binary.put( getArgument( "vid_en" ).getOffset(), value );
		}

	public byte getVid_en(  ){
		return binary.get( getArgument( "vid_en" ).getOffset() );
		}

	public void setDvi_en( byte value ){
		binary.put( getArgument( "dvi_en" ).getOffset(), value );
		}

	public byte getDvi_en(  ){
		return binary.get( getArgument( "dvi_en" ).getOffset() );
		}

	public void setGfx_en( byte value ){
		binary.put( getArgument( "gfx_en" ).getOffset(), value );
		}

	public byte getGfx_en(  ){
		return binary.get( getArgument( "gfx_en" ).getOffset() );
		}

	/**
	 * toString shows zero as Background and any other value as Foreground.
	 */
	public void setDvi_mode( byte value ){
		binary.put( getArgument( "dvi_mode" ).getOffset(), value );
		}

	public byte getDvi_mode(  ){
		return binary.get( getArgument( "dvi_mode" ).getOffset() );
		}

	public void setMouse_en( byte value ){
		binary.put( getArgument( "mouse_en" ).getOffset(), value );
		}

	public byte getMouse_en(  ){
		return binary.get( getArgument( "mouse_en" ).getOffset() );
		}

	/**
	 * Unlike the other enables, dvi_bkg_en is printed as its raw signed number rather than as ON
	 * or OFF.
	 */
	public void setDvi_bkg_en( byte value ){
		binary.put( getArgument( "dvi_bkg_en" ).getOffset(), value );
		}

	public byte getDvi_bkg_en(  ){
		return binary.get( getArgument( "dvi_bkg_en" ).getOffset() );
		}

	/**
	 * Each colour is kept as three separate bytes, one per channel, at their own offsets. toString
	 * regroups the key colour triple and the colour triple and prints each channel in the range
	 * 0..255.
	 */
	public void setDvi_bkg_r_key_color( byte value ){
		binary.put( getArgument( "dvi_bkg_r_key_color" ).getOffset(), value );
		}

	public byte getDvi_bkg_r_key_color(  ){
		return binary.get( getArgument( "dvi_bkg_r_key_color" ).getOffset() );
		}

	public void setDvi_bkg_g_key_color( byte value ){
		binary.put( getArgument( "dvi_bkg_g_key_color" ).getOffset(), value );
		}

	public byte getDvi_bkg_g_key_color(  ){
		return binary.get( getArgument( "dvi_bkg_g_key_color" ).getOffset() );
		}

	public void setDvi_bkg_b_key_color( byte value ){
		binary.put( getArgument( "dvi_bkg_b_key_color" ).getOffset(), value );
		}

	public byte getDvi_bkg_b_key_color(  ){
		return binary.get( getArgument( "dvi_bkg_b_key_color" ).getOffset() );
		}

	public void setDvi_bkg_r_color( byte value ){
		binary.put( getArgument( "dvi_bkg_r_color" ).getOffset(), value );
		}

	public byte getDvi_bkg_r_color(  ){
		return binary.get( getArgument( "dvi_bkg_r_color" ).getOffset() );
		}

	public void setDvi_bkg_g_color( byte value ){
		binary.put( getArgument( "dvi_bkg_g_color" ).getOffset(), value );
		}

	public byte getDvi_bkg_g_color(  ){
		return binary.get( getArgument( "dvi_bkg_g_color" ).getOffset() );
		}

	public void setDvi_bkg_b_color( byte value ){
		binary.put( getArgument( "dvi_bkg_b_color" ).getOffset(), value );
		}

	public byte getDvi_bkg_b_color(  ){
		return binary.get( getArgument( "dvi_bkg_b_color" ).getOffset() );
		}

	/**
	 * Mouse colours come in two numbered sets, each with a key colour and a colour, and follow the
	 * same three-byte pattern as the DVI background.
	 */
	public void setMouse_r1_key_color( byte value ){
		binary.put( getArgument( "mouse_r1_key_color" ).getOffset(), value );
		}

	public byte getMouse_r1_key_color(  ){
		return binary.get( getArgument( "mouse_r1_key_color" ).getOffset() );
		}

	public void setMouse_g1_key_color( byte value ){
		binary.put( getArgument( "mouse_g1_key_color" ).getOffset(), value );
		}

	public byte getMouse_g1_key_color(  ){
		return binary.get( getArgument( "mouse_g1_key_color" ).getOffset() );
		}

	public void setMouse_b1_key_color( byte value ){
		binary.put( getArgument( "mouse_b1_key_color" ).getOffset(), value );
		}

	public byte getMouse_b1_key_color(  ){
		return binary.get( getArgument( "mouse_b1_key_color" ).getOffset() );
		}

	public void setMouse_r1_color( byte value ){
		binary.put( getArgument( "mouse_r1_color" ).getOffset(), value );
		}

	public byte getMouse_r1_color(  ){
		return binary.get( getArgument( "mouse_r1_color" ).getOffset() );
		}

	public void setMouse_g1_color( byte value ){
		binary.put( getArgument( "mouse_g1_color" ).getOffset(), value );
		}

	public byte getMouse_g1_color(  ){
		return binary.get( getArgument( "mouse_g1_color" ).getOffset() );
		}

	public void setMouse_b1_color( byte value ){
		binary.put( getArgument( "mouse_b1_color" ).getOffset(), value );
		}

	public byte getMouse_b1_color(  ){
		return binary.get( getArgument( "mouse_b1_color" ).getOffset() );
		}

	public void setMouse_r2_key_color( byte value ){
		binary.put( getArgument( "mouse_r2_key_color" ).getOffset(), value );
		}

	public byte getMouse_r2_key_color(  ){
		return binary.get( getArgument( "mouse_r2_key_color" ).getOffset() );
		}

	public void setMouse_g2_key_color( byte value ){
		binary.put( getArgument( "mouse_g2_key_color" ).getOffset(), value );
		}

	public byte getMouse_g2_key_color(  ){
		return binary.get( getArgument( "mouse_g2_key_color" ).getOffset() );
		}

	public void setMouse_b2_key_color( byte value ){
		binary.put( getArgument( "mouse_b2_key_color" ).getOffset(), value );
		}

	public byte getMouse_b2_key_color(  ){
		return binary.get( getArgument( "mouse_b2_key_color" ).getOffset() );
		}

	public void setMouse_r2_color( byte value ){
		binary.put( getArgument( "mouse_r2_color" ).getOffset(), value );
		}

	public byte getMouse_r2_color(  ){
		return binary.get( getArgument( "mouse_r2_color" ).getOffset() );
		}

	public void setMouse_g2_color( byte value ){
		binary.put( getArgument( "mouse_g2_color" ).getOffset(), value );
		}

	public byte getMouse_g2_color(  ){
		return binary.get( getArgument( "mouse_g2_color" ).getOffset() );
		}

	public void setMouse_b2_color( byte value ){
		binary.put( getArgument( "mouse_b2_color" ).getOffset(), value );
		}

	public byte getMouse_b2_color(  ){
		return binary.get( getArgument( "mouse_b2_color" ).getOffset() );
		}

	/**
	 * Anti-flickering and detail enhancer are printed as signed numbers, while color bars is
	 * printed as ON or OFF.
	 */
	public void setSdi_anti_flickering( byte value ){
		binary.put( getArgument( "sdi_anti_flickering" ).getOffset(), value );
		}

	public byte getSdi_anti_flickering(  ){
		return binary.get( getArgument( "sdi_anti_flickering" ).getOffset() );
		}

	public void setSdi_color_bars( byte value ){
		binary.put( getArgument( "sdi_color_bars" ).getOffset(), value );
		}

	public byte getSdi_color_bars(  ){
		return binary.get( getArgument( "sdi_color_bars" ).getOffset() );
		}

	public void setSdi_detail_enhancer( byte value ){
		binary.put( getArgument( "sdi_detail_enhancer" ).getOffset(), value );
		}

	public byte getSdi_detail_enhancer(  ){
		return binary.get( getArgument( "sdi_detail_enhancer" ).getOffset() );
		}

	/**
	 * Layer id and layer count are printed unsigned, so a stored byte of -1 shows as 255.
	 */
	public void setLayer_id( byte value ){
		binary.put( getArgument( "layer_id" ).getOffset(), value );
		}

	public byte getLayer_id(  ){
		return binary.get( getArgument( "layer_id" ).getOffset() );
		}

	public void setLayer_count( byte value ){
		binary.put( getArgument( "layer_count" ).getOffset(), value );
		}

	public byte getLayer_count(  ){
		return binary.get( getArgument( "layer_count" ).getOffset() );
		}

	/**
	 * Codes 0 and 1 have names in toString; any other code prints as its unsigned number.
	 */
	public void setProcessing_delay( byte value ){
		binary.put( getArgument( "processing_delay" ).getOffset(), value );
		}

	public byte getProcessing_delay(  ){
		return binary.get( getArgument( "processing_delay" ).getOffset() );
		}
	
	@Override
	public String toString(){
		// The head number, DVI BKG and the two SDI level fields are appended as signed bytes, so a
		// head written as (byte) 200 prints as -56.
		return "SET_HEAD_ATTRIBUTE " + getSlotFriendlyName()
			   + " - Head " + getHead_no()
		       + ": Video " + toOnOffString( getVid_en() )
		       + ", GFX " + toOnOffString( getGfx_en() )
		       + ", DVI " + toOnOffString( getDvi_en() )
		       + ", DVI MODE " + toDviModeString( getDvi_mode() )
		       + ", DVI BKG " + getDvi_bkg_en()
		       + ", DVI KEY COLOR " + toColorString( getDvi_bkg_r_key_color(), 
		    		                                 getDvi_bkg_g_key_color(), 
		    		                                 getDvi_bkg_b_key_color() )
		       + ", DVI COLOR " + toColorString( getDvi_bkg_r_color(), 
	                                             getDvi_bkg_g_color(), 
	                                             getDvi_bkg_b_color() )
		       + ", MOUSE " + toOnOffString( getMouse_en() ) 
		       + ", MOUSE 1 KEY COLOR " + toColorString( getMouse_r1_key_color(), 
		    		                                     getMouse_g1_key_color(), 
		    		                                     getMouse_b1_key_color() )
		       + ", MOUSE 1 COLOR " + toColorString( getMouse_r1_color(), 
					                                 getMouse_g1_color(), 
					                                 getMouse_b1_color() )
		       + ", MOUSE 2 KEY COLOR " + toColorString( getMouse_r2_key_color(), 
		    		                                     getMouse_g2_key_color(), 
		    		                                     getMouse_b2_key_color() )
		       + ", MOUSE 2 COLOR " + toColorString( getMouse_r2_color(), 
                                                     getMouse_g2_color(), 
                                                     getMouse_b2_color() )
                
		       + ", SDI Anti-Flickering " + getSdi_anti_flickering()
		       + ", SDI Detail Enhancer " + getSdi_detail_enhancer()
			   + ", SDI Color Bars " + toOnOffString( getSdi_color_bars() )		       
		       + ", Layer ID " + toUnsignedByteString( getLayer_id() )
			   + ", Layer Count " + toUnsignedByteString( getLayer_count() )
			   + ", Processing Delay " + toProcessingDelayString( getProcessing_delay() );
		}

	/**
	 * Any nonzero value, including a negative one, counts as ON.
	 */
	private String toOnOffString( byte val ) {
		return ( val==0 ) ? "OFF" : "ON";
		}

	private String toDviModeString( byte val ) {
		return ( val==0 ) ? "Background" : "Foreground";
		}

	/**
	 * Formats three channels as [r/g/b] with unsigned values; for example, bytes -1, 0 and -128
	 * give [255/0/128].
	 */
	private String toColorString( byte r, byte g, byte b ) {
		return "[" + toUnsignedByteString( r ) 
			   + "/" + toUnsignedByteString( g )
			   + "/" + toUnsignedByteString( b )
			   + "]";
		}

	/**
	 * Masking with 0xFF widens the byte to an int in 0..255, which turns -56 into 200 instead of
	 * keeping the sign.
	 */
	private String toUnsignedByteString( byte c ) {
		return "" + (c&0xFF);
		}
	
	/**
	 * The named cases are checked first; the default prints the raw code unsigned, so (byte) -6
	 * prints 250.
	 */
	private String toProcessingDelayString( byte val ) {
		switch( val ){
		case 0 : return "Low Latency";
		case 1 : return "Aligned on reference";
		default : return toUnsignedByteString( val )			  ;
		}
		}

	/**
	 * Appends the signed head number to the inherited key; for example, a key K with head 2
	 * becomes K.2.
	 */
	@Override
	public String getKey() { return super.getKey() + "." + getHead_no(); }
	}
