package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetBlackFreezeZone;

/**
 * The Class SetBlackFreezeZoneImpl.
 */
public class SetBlackFreezeZoneImpl extends AbstractDevicePCode implements SetBlackFreezeZone {

	/**
	 * Instantiates a new sets the black freeze zone impl.
	 */
	public SetBlackFreezeZoneImpl(){
		// Registers this command under opcode 0x000A with the shared ARGUMENTS layout. Every field
		// accessor below finds its bytes through the names in that layout.
		super("SET_BLACK_FREEZE_ZONE", "set 4 zones for freeze and black detection", (byte)0x000A, ARGUMENTS);
	}

	/**
	 * Instantiates a new sets the black freeze zone impl.
	 *
	 * @param values the values
	 * @throws InvalidArgumentList the invalid argument list
	 */
	public SetBlackFreezeZoneImpl(final String [] values) throws InvalidArgumentList {
		// Uses the same opcode and layout as the no-argument form, so an instance built either way
		// exposes the same fields.
		super("SET_BLACK_FREEZE_ZONE", "set 4 zones for freeze and black detection", (byte)0x000A, ARGUMENTS);
		// Fills the argument fields from the string values. An InvalidArgumentList thrown here
		// means no instance is produced.
		this.setArgsValues(values);
	}
	
	/**
	 * Instantiates a new sets the black freeze zone impl.
	 *
	 * @param slot the slot
	 * @param inputNo the input no
	 * @param z1Freeze the z1 freeze
	 * @param z1Black the z1 black
	 * @param z1HPixStart the z1 h pix start
	 * @param z1VLnStart the z1 v ln start
	 * @param z1HPixStop the z1 h pix stop
	 * @param z1VLnStop the z1 v ln stop
	 * @param z2Freeze the z2 freeze
	 * @param z2Black the z2 black
	 * @param z2HPixStart the z2 h pix start
	 * @param z2VLnStart the z2 v ln start
	 * @param z2HPixStop the z2 h pix stop
	 * @param z2VLnStop the z2 v ln stop
	 * @param z3Freeze the z3 freeze
	 * @param z3Black the z3 black
	 * @param z3HPixStart the z3 h pix start
	 * @param z3VLnStart the z3 v ln start
	 * @param z3HPixStop the z3 h pix stop
	 * @param z3VLnStop the z3 v ln stop
	 * @param z4Freeze the z4 freeze
	 * @param z4Black the z4 black
	 * @param z4HPixStart the z4 h pix start
	 * @param z4VLnStart the z4 v ln start
	 * @param z4HPixStop the z4 h pix stop
	 * @param z4VLnStop the z4 v ln stop
	 */
	public SetBlackFreezeZoneImpl(final byte slot, final byte inputNo, final short z1Freeze, final short z1Black, 
						final short z1HPixStart, final short z1VLnStart, final short z1HPixStop, final short z1VLnStop, 
						final short z2Freeze, final short z2Black, final short z2HPixStart, final short z2VLnStart, 
						final short z2HPixStop, final short z2VLnStop, final short z3Freeze, final short z3Black, 
						final short z3HPixStart, final short z3VLnStart, final short z3HPixStop, final short z3VLnStop, 
						final short z4Freeze, final short z4Black, final short z4HPixStart, final short z4VLnStart, 
						final short z4HPixStop, final short z4VLnStop) {
		// The slot goes to the inherited destination, not to an argument field. Video format has
		// no parameter here, so call setVideoFormat afterwards when getKey should carry a specific
		// format.
		super("SET_BLACK_FREEZE_ZONE", "set 4 zones for freeze and black detection", (byte)0x000A, ARGUMENTS);
		this.setDestinationSlotId(slot);
		this.setInputNo(inputNo);
		// Each setter writes at the offset its own argument name maps to, so the order of these
		// calls does not change the result. Values are stored exactly as passed: nothing checks
		// that a start lies before its stop or that a threshold falls within a range.
		this.setZone1Freeze(z1Freeze);
		this.setZone1Black(z1Black);
		this.setZone1HPixStart(z1HPixStart);
		this.setZone1VLnStart(z1VLnStart);
		this.setZone1HPixStop(z1HPixStop);
		this.setZone1VLnStop(z1VLnStop);
		this.setZone2Freeze(z2Freeze);
		this.setZone2Black(z2Black);
		this.setZone2HPixStart(z2HPixStart);
		this.setZone2VLnStart(z2VLnStart);
		this.setZone2HPixStop(z2HPixStop);
		this.setZone2VLnStop(z2VLnStop);
		this.setZone3Freeze(z3Freeze);
		this.setZone3Black(z3Black);
		this.setZone3HPixStart(z3HPixStart);
		this.setZone3VLnStart(z3VLnStart);
		this.setZone3HPixStop(z3HPixStop);
		this.setZone3VLnStop(z3VLnStop);
		this.setZone4Freeze(z4Freeze);
		this.setZone4Black(z4Black);
		this.setZone4HPixStart(z4HPixStart);
		this.setZone4VLnStart(z4VLnStart);
		this.setZone4HPixStop(z4HPixStop);
		this.setZone4VLnStop(z4VLnStop);
	}
	
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	@Override
	public String getKey(){
		// Adds the input number and video format to the base key, both printed as signed decimals.
		// A base of "K", input 2 and format 0x85 give "K.2.-123". Two commands for the same input
		// but different formats therefore get different keys.
		return super.getKey()+ "." + getInputNo() + "." + getVideoFormat();
	}
	
	/**
	 * Gets the input no.
	 *
	 * @return the input no
	 */
	public byte getInputNo(){
		// Reads the one byte at the input_no offset. The byte is signed, so values above 127 come
		// back negative.
		return binary.get(this.getArgument("input_no").getOffset());
	}
	
	/**
	 * Gets the video format.
	 *
	 * @return the video format
	 */
	public byte getVideoFormat(){
		// The video format byte only reaches the buffer through setVideoFormat or the string
		// constructor.
		return binary.get(this.getArgument("video_format").getOffset());
	}
	
	/**
	 * Sets the input no.
	 *
	 * @param inputNo the new input no
	 */
	public void setInputNo(final byte inputNo){
		binary.put(this.getArgument("input_no").getOffset(), inputNo);
	}
	
	/**
	 * Sets the video format.
	 *
	 * @param videoFormat the new video format
	 */
	public void setVideoFormat(final byte videoFormat){
		binary.put(this.getArgument("video_format").getOffset(), videoFormat);
	}
	
	/**
	 * Gets the zone1 black.
	 *
	 * @return the zone1 black
	 */
	public short getZone1Black(){
		// Reads two bytes starting at the offset registered for this name. The value is signed, so
		// a stored 40000 reads back as -25536.
		return binary.getShort(this.getArgument("zone1_black_threshold").getOffset());
	}
	
	/**
	 * Gets the zone1 freeze.
	 *
	 * @return the zone1 freeze
	 */
	public short getZone1Freeze(){
		// Maps to the zone 1 freeze threshold field.
		return binary.getShort(this.getArgument("zone1_freeze_threshold").getOffset());
	}
	
	/**
	 * Gets the zone1 h pix start.
	 *
	 * @return the zone1 h pix start
	 */
	public short getZone1HPixStart(){
		// Each zone edge has its own two-byte field, named by zone number and edge.
		return binary.getShort(this.getArgument("zone1_h_pix_start").getOffset());
	}
	
	/**
	 * Gets the zone1 h pix stop.
	 *
	 * @return the zone1 h pix stop
	 */
	public short getZone1HPixStop(){
		return binary.getShort(this.getArgument("zone1_h_pix_stop").getOffset());
	}
	
	/**
	 * Gets the zone1 v ln start.
	 *
	 * @return the zone1 v ln start
	 */
	public short getZone1VLnStart(){
		return binary.getShort(this.getArgument("zone1_v_ln_start").getOffset());
	}
	
	/**
	 * Gets the zone1 v ln stop.
	 *
	 * @return the zone1 v ln stop
	 */
	public short getZone1VLnStop(){
		return binary.getShort(this.getArgument("zone1_v_ln_stop").getOffset());
	}
	
	/**
	 * Sets the zone1 black.
	 *
	 * @param black the new zone1 black
	 */
	public void setZone1Black(final short black){
		// Writes two bytes at this argument's offset. Callers holding int values must cast, and
		// anything over 32767 wraps: 40000 becomes -25536.
		binary.putShort(this.getArgument("zone1_black_threshold").getOffset(), black);
	}
	
	/**
	 * Sets the zone1 freeze.
	 *
	 * @param freeze the new zone1 freeze
	 */
	public void setZone1Freeze(final short freeze){
		binary.putShort(this.getArgument("zone1_freeze_threshold").getOffset(), freeze);
	}
	
	/**
	 * Sets the zone1 h pix start.
	 *
	 * @param hPixStart the new zone1 h pix start
	 */
	public void setZone1HPixStart(final short hPixStart){
		binary.putShort(this.getArgument("zone1_h_pix_start").getOffset(), hPixStart);
	}
	
	/**
	 * Sets the zone1 h pix stop.
	 *
	 * @param hPixStop the new zone1 h pix stop
	 */
	public void setZone1HPixStop(final short hPixStop){
		binary.putShort(this.getArgument("zone1_h_pix_stop").getOffset(), hPixStop);
	}
	
	/**
	 * Sets the zone1 v ln start.
	 *
	 * @param vLnStart the new zone1 v ln start
	 */
	public void setZone1VLnStart(final short vLnStart){
		binary.putShort(this.getArgument("zone1_v_ln_start").getOffset(), vLnStart);
	}
	
	/**
	 * Sets the zone1 v ln stop.
	 *
	 * @param vLnStop the new zone1 v ln stop
	 */
	public void setZone1VLnStop(final short vLnStop){
		binary.putShort(this.getArgument("zone1_v_ln_stop").getOffset(), vLnStop);
	}
	
	/**
	 * Gets the zone2 black.
	 *
	 * @return the zone2 black
	 */
	public short getZone2Black(){
		// Zone 2 uses the same six fields as zone 1 under zone2_ names. Only the name string
		// selects the bytes, so each name must carry the matching zone number.
		return binary.getShort(this.getArgument("zone2_black_threshold").getOffset());
	}
	
	/**
	 * Gets the zone2 freeze.
	 *
	 * @return the zone2 freeze
	 */
	public short getZone2Freeze(){
		return binary.getShort(this.getArgument("zone2_freeze_threshold").getOffset());
	}
	
	/**
	 * Gets the zone2 h pix start.
	 *
	 * @return the zone2 h pix start
	 */
	public short getZone2HPixStart(){
		return binary.getShort(this.getArgument("zone2_h_pix_start").getOffset());
	}
	
	/**
	 * Gets the zone2 h pix stop.
	 *
	 * @return the zone2 h pix stop
	 */
	public short getZone2HPixStop(){
		return binary.getShort(this.getArgument("zone2_h_pix_stop").getOffset());
	}
	
	/**
	 * Gets the zone2 v ln start.
	 *
	 * @return the zone2 v ln start
	 */
	public short getZone2VLnStart(){
		return binary.getShort(this.getArgument("zone2_v_ln_start").getOffset());
	}
	
	/**
	 * Gets the zone2 v ln stop.
	 *
	 * @return the zone2 v ln stop
	 */
	public short getZone2VLnStop(){
		return binary.getShort(this.getArgument("zone2_v_ln_stop").getOffset());
	}
	
	/**
	 * Sets the zone2 black.
	 *
	 * @param black the new zone2 black
	 */
	public void setZone2Black(final short black){
		binary.putShort(this.getArgument("zone2_black_threshold").getOffset(), black);
	}
	
	/**
	 * Sets the zone2 freeze.
	 *
	 * @param freeze the new zone2 freeze
	 */
	public void setZone2Freeze(final short freeze){
		binary.putShort(this.getArgument("zone2_freeze_threshold").getOffset(), freeze);
	}
	
	/**
	 * Sets the zone2 h pix start.
	 *
	 * @param hPixStart the new zone2 h pix start
	 */
	public void setZone2HPixStart(final short hPixStart){
		binary.putShort(this.getArgument("zone2_h_pix_start").getOffset(), hPixStart);
	}
	
	/**
	 * Sets the zone2 h pix stop.
	 *
	 * @param hPixStop the new zone2 h pix stop
	 */
	public void setZone2HPixStop(final short hPixStop){
		binary.putShort(this.getArgument("zone2_h_pix_stop").getOffset(), hPixStop);
	}
	
	/**
	 * Sets the zone2 v ln start.
	 *
	 * @param vLnStart the new zone2 v ln start
	 */
	public void setZone2VLnStart(final short vLnStart){
		binary.putShort(this.getArgument("zone2_v_ln_start").getOffset(), vLnStart);
	}
	
	/**
	 * Sets the zone2 v ln stop.
	 *
	 * @param vLnStop the new zone2 v ln stop
	 */
	public void setZone2VLnStop(final short vLnStop){
		binary.putShort(this.getArgument("zone2_v_ln_stop").getOffset(), vLnStop);
	}
	
	/**
	 * Gets the zone3 black.
	 *
	 * @return the zone3 black
	 */
	public short getZone3Black(){
		// Zone 3 repeats the same pattern, and again the name string alone picks the bytes.
		return binary.getShort(this.getArgument("zone3_black_threshold").getOffset());
	}
	
	/**
	 * Gets the zone3 freeze.
	 *
	 * @return the zone3 freeze
	 */
	public short getZone3Freeze(){
		return binary.getShort(this.getArgument("zone3_freeze_threshold").getOffset());
	}
	
	/**
	 * Gets the zone3 h pix start.
	 *
	 * @return the zone3 h pix start
	 */
	public short getZone3HPixStart(){
		return binary.getShort(this.getArgument("zone3_h_pix_start").getOffset());
	}
	
	/**
	 * Gets the zone3 h pix stop.
	 *
	 * @return the zone3 h pix stop
	 */
	public short getZone3HPixStop(){
		return binary.getShort(this.getArgument("zone3_h_pix_stop").getOffset());
	}
	
	/**
	 * Gets the zone3 v ln start.
	 *
	 * @return the zone3 v ln start
	 */
	public short getZone3VLnStart(){
		return binary.getShort(this.getArgument("zone3_v_ln_start").getOffset());
	}
	
	/**
	 * Gets the zone3 v ln stop.
	 *
	 * @return the zone3 v ln stop
	 */
	public short getZone3VLnStop(){
		return binary.getShort(this.getArgument("zone3_v_ln_stop").getOffset());
	}
	
	/**
	 * Sets the zone3 black.
	 *
	 * @param black the new zone3 black
	 */
	public void setZone3Black(final short black){
		binary.putShort(this.getArgument("zone3_black_threshold").getOffset(), black);
	}
	
	/**
	 * Sets the zone3 freeze.
	 *
	 * @param freeze the new zone3 freeze
	 */
	public void setZone3Freeze(final short freeze){
		binary.putShort(this.getArgument("zone3_freeze_threshold").getOffset(), freeze);
	}
	
	/**
	 * Sets the zone3 h pix start.
	 *
	 * @param hPixStart the new zone3 h pix start
	 */
	public void setZone3HPixStart(final short hPixStart){
		binary.putShort(this.getArgument("zone3_h_pix_start").getOffset(), hPixStart);
	}
	
	/**
	 * Sets the zone3 h pix stop.
	 *
	 * @param hPixStop the new zone3 h pix stop
	 */
	public void setZone3HPixStop(final short hPixStop){
		binary.putShort(this.getArgument("zone3_h_pix_stop").getOffset(), hPixStop);
	}
	
	/**
	 * Sets the zone3 v ln start.
	 *
	 * @param vLnStart the new zone3 v ln start
	 */
	public void setZone3VLnStart(final short vLnStart){
		binary.putShort(this.getArgument("zone3_v_ln_start").getOffset(), vLnStart);
	}
	
	/**
	 * Sets the zone3 v ln stop.
	 *
	 * @param vLnStop the new zone3 v ln stop
	 */
	public void setZone3VLnStop(final short vLnStop){
		binary.putShort(this.getArgument("zone3_v_ln_stop").getOffset(), vLnStop);
	}
	
	/**
	 * Gets the zone4 black.
	 *
	 * @return the zone4 black
	 */
	public short getZone4Black(){
		// Zone 4 completes the set of four zones that the command description names.
		return binary.getShort(this.getArgument("zone4_black_threshold").getOffset());
	}
	
	/**
	 * Gets the zone4 freeze.
	 *
	 * @return the zone4 freeze
	 */
	public short getZone4Freeze(){
		return binary.getShort(this.getArgument("zone4_freeze_threshold").getOffset());
	}
	
	/**
	 * Gets the zone4 h pix start.
	 *
	 * @return the zone4 h pix start
	 */
	public short getZone4HPixStart(){
		return binary.getShort(this.getArgument("zone4_h_pix_start").getOffset());
	}
	
	/**
	 * Gets the zone4 h pix stop.
	 *
	 * @return the zone4 h pix stop
	 */
	public short getZone4HPixStop(){
		return binary.getShort(this.getArgument("zone4_h_pix_stop").getOffset());
	}
	
	/**
	 * Gets the zone4 v ln start.
	 *
	 * @return the zone4 v ln start
	 */
	public short getZone4VLnStart(){
		return binary.getShort(this.getArgument("zone4_v_ln_start").getOffset());
	}
	
	/**
	 * Gets the zone4 v ln stop.
	 *
	 * @return the zone4 v ln stop
	 */
	public short getZone4VLnStop(){
		return binary.getShort(this.getArgument("zone4_v_ln_stop").getOffset());
	}
	
	/**
	 * Sets the zone4 black.
	 *
	 * @param black the new zone4 black
	 */
	public void setZone4Black(final short black){
		binary.putShort(this.getArgument("zone4_black_threshold").getOffset(), black);
	}
	
	/**
	 * Sets the zone4 freeze.
	 *
	 * @param freeze the new zone4 freeze
	 */
	public void setZone4Freeze(final short freeze){
		binary.putShort(this.getArgument("zone4_freeze_threshold").getOffset(), freeze);
	}
	
	/**
	 * Sets the zone4 h pix start.
	 *
	 * @param hPixStart the new zone4 h pix start
	 */
	public void setZone4HPixStart(final short hPixStart){
		binary.putShort(this.getArgument("zone4_h_pix_start").getOffset(), hPixStart);
	}
	
	/**
	 * Sets the zone4 h pix stop.
	 *
	 * @param hPixStop the new zone4 h pix stop
	 */
	public void setZone4HPixStop(final short hPixStop){
		binary.putShort(this.getArgument("zone4_h_pix_stop").getOffset(), hPixStop);
	}
	
	/**
	 * Sets the zone4 v ln start.
	 *
	 * @param vLnStart the new zone4 v ln start
	 */
	public void setZone4VLnStart(final short vLnStart){
		binary.putShort(this.getArgument("zone4_v_ln_start").getOffset(), vLnStart);
	}
	
	/**
	 * Sets the zone4 v ln stop.
	 *
	 * @param vLnStop the new zone4 v ln stop
	 */
	public void setZone4VLnStop(final short vLnStop){
		binary.putShort(this.getArgument("zone4_v_ln_stop").getOffset(), vLnStop);
	}

}
