package com.briberia.monako.command.dictionary.impl;

import com.briberia.monako.command.dictionary.InvalidArgumentList;
import com.briberia.monako.command.dictionary.SetChannelLineup;

/**
 * The Class SetChannelLineupImpl.
 */
public class SetChannelLineupImpl extends AbstractDevicePCode implements SetChannelLineup {

	/**
	 * Instantiates a new sets the channel lineup impl.
	 */
	public SetChannelLineupImpl(){
		// Registers this command under opcode 0x0012 with the ARGUMENTS layout. The accessors look
		// their fields up by name in it.
		super("SET_CHANNEL_LINEUP", "set the audio channel lineup", (byte)0x0012, ARGUMENTS);
	}
	
	/**
	 * Instantiates a new sets the channel lineup impl.
	 *
	 * @param values the values
	 * @throws InvalidArgumentList the invalid argument list
	 */
	public SetChannelLineupImpl(final String [] values) throws InvalidArgumentList {
		super("SET_CHANNEL_LINEUP", "set the audio channel lineup", (byte)0x0012, ARGUMENTS);
		// Fills the fields from strings. An InvalidArgumentList thrown here means no instance is
		// produced.
		this.setArgsValues(values);
	}
	
	/**
	 * Instantiates a new sets the channel lineup impl.
	 *
	 * @param inputVideoNb the input video nb
	 * @param progNb the prog nb
	 * @param leftChannel the left channel
	 * @param rightChannel the right channel
	 * @param centerChannel the center channel
	 * @param lfeChannel the lfe channel
	 * @param leftSurroundChannel the left surround channel
	 * @param rightSurroundChannel the right surround channel
	 * @param leftBackSurroundChannel the left back surround channel
	 * @param rightBackSurroundChannel the right back surround channel
	 */
	public SetChannelLineupImpl(final byte inputVideoNb, final byte progNb, final byte leftChannel, final byte rightChannel, 
			final byte centerChannel, final byte lfeChannel, final byte leftSurroundChannel, final byte rightSurroundChannel, 
			final byte leftBackSurroundChannel, final byte rightBackSurroundChannel) {
		// This form takes no slot parameter, so the destination slot stays as the base class set
		// it until setDestinationSlotId is called. toString prints that slot.
		super("SET_CHANNEL_LINEUP", "set the audio channel lineup", (byte)0x0012, ARGUMENTS);
		// Each setter writes at its own named offset, so call order does not matter. Channel
		// values are single bytes stored as given, with no check for duplicates among the eight
		// positions.
		this.setInputVideoNb(inputVideoNb);
		this.setProgNb(progNb);
		this.setLeftChannel(leftChannel);
		this.setRightChannel(rightChannel);
		this.setCenterChannel(centerChannel);
		this.setLfeChannel(lfeChannel);
		this.setLeftSurroundChannel(leftSurroundChannel);
		this.setRightSurroundChannel(rightSurroundChannel);
		this.setLeftBackSurroundChannel(leftBackSurroundChannel);
		this.setRightBackSurroundChannel(rightBackSurroundChannel);
	}
	
	/**
	 * Gets the key.
	 *
	 * @return the key
	 */
	@Override
	public String getKey(){
		// Joins the video input and audio program to the base key. A base of "K", input 1 and
		// program 3 give "K.1.3", so lineups for different programs of one input get distinct
		// keys.
		return super.getKey()+ "." + getInputVideoNb() + "." + getProgNb();
	}

	/**
	 * Gets the input video nb.
	 *
	 * @return the input video nb
	 */
	public byte getInputVideoNb(){
		return binary.get(this.getArgument("input_video_nb").getOffset());
	}

	/**
	 * Sets the input video nb.
	 *
	 * @param value the new input video nb
	 */
	public void setInputVideoNb(final byte value){
		 binary.put(this.getArgument("input_video_nb").getOffset(), value);
	}

	/**
	 * Gets the prog nb.
	 *
	 * @return the prog nb
	 */
	public byte getProgNb(){
		return binary.get(this.getArgument("prog_nb").getOffset());
	}

	/**
	 * Sets the prog nb.
	 *
	 * @param value the new prog nb
	 */
	public void setProgNb(final byte value){
		 binary.put(this.getArgument("prog_nb").getOffset(), value);
	}

	/**
	 * Sets the left channel.
	 *
	 * @param channel the new left channel
	 */
	public void setLeftChannel(final byte channel){
		 // Each channel position is one byte, and values above 127 read back negative through the
		 // matching getter.
		 binary.put(this.getArgument("left_channel").getOffset(), channel);
	}

	/**
	 * Gets the left channel.
	 *
	 * @return the left channel
	 */
	public byte getLeftChannel(){
		return binary.get(this.getArgument("left_channel").getOffset());
	}

	/**
	 * Sets the right channel.
	 *
	 * @param channel the new right channel
	 */
	public void setRightChannel(final byte channel){
		 binary.put(this.getArgument("right_channel").getOffset(), channel);
	}

	/**
	 * Gets the right channel.
	 *
	 * @return the right channel
	 */
	public byte getRightChannel(){
		return binary.get(this.getArgument("right_channel").getOffset());
	}

	/**
	 * Sets the center channel.
	 *
	 * @param channel the new center channel
	 */
	public void setCenterChannel(final byte channel){
		 binary.put(this.getArgument("center_channel").getOffset(), channel);
	}

	/**
	 * Gets the center channel.
	 *
	 * @return the center channel
	 */
	public byte getCenterChannel(){
		return binary.get(this.getArgument("center_channel").getOffset());
	}

	/**
	 * Sets the lfe channel.
	 *
	 * @param channel the new lfe channel
	 */
	public void setLfeChannel(final byte channel){
		 binary.put(this.getArgument("lfe_channel").getOffset(), channel);
	}

	/**
	 * Gets the lfe channel.
	 *
	 * @return the lfe channel
	 */
	public byte getLfeChannel(){
		return binary.get(this.getArgument("lfe_channel").getOffset());
	}

	/**
	 * Sets the left surround channel.
	 *
	 * @param channel the new left surround channel
	 */
	public void setLeftSurroundChannel(final byte channel){
		 binary.put(this.getArgument("left_surround_channel").getOffset(), channel);
	}

	/**
	 * Gets the left surround channel.
	 *
	 * @return the left surround channel
	 */
	public byte getLeftSurroundChannel(){
		return binary.get(this.getArgument("left_surround_channel").getOffset());
	}

	/**
	 * Sets the right surround channel.
	 *
	 * @param channel the new right surround channel
	 */
	public void setRightSurroundChannel(final byte channel){
		 binary.put(this.getArgument("right_surround_channel").getOffset(), channel);
	}

	/**
	 * Gets the right surround channel.
	 *
	 * @return the right surround channel
	 */
	public byte getRightSurroundChannel(){
		return binary.get(this.getArgument("right_surround_channel").getOffset());
	}

	/**
	 * Sets the left back surround channel.
	 *
	 * @param channel the new left back surround channel
	 */
	public void setLeftBackSurroundChannel(final byte channel){
		 binary.put(this.getArgument("left_back_surround_channel").getOffset(), channel);
	}

	/**
	 * Gets the left back surround channel.
	 *
	 * @return the left back surround channel
	 */
	public byte getLeftBackSurroundChannel(){
		return binary.get(this.getArgument("left_back_surround_channel").getOffset());
	}

	/**
	 * Sets the right back surround channel.
	 *
	 * @param channel the new right back surround channel
	 */
	public void setRightBackSurroundChannel(final byte channel){
		 binary.put(this.getArgument("right_back_surround_channel").getOffset(), channel);
	}

	/**
	 * Gets the right back surround channel.
	 *
	 * @return the right back surround channel
	 */
	public byte getRightBackSurroundChannel(){
		return binary.get(this.getArgument("right_back_surround_channel").getOffset());
	}
	
	/**
	 * To string.
	 *
	 * @return the string
	 */
	@Override
	public String toString(){
		// Prints the destination slot and all ten fields as signed decimals, so a channel byte of
		// 0x90 shows as -112.
		return "SET_CHANNEL_LINEUP Slot:" + this.getDestinationSlotId() + 
		" Vid:"   + this.getInputVideoNb()+
		" Audio Program:" + this.getProgNb()+
		" L:"     + this.getLeftChannel()+
		" R:"     + this.getRightChannel()+
		" C:"     + this.getCenterChannel()+
		" LFE:"   + this.getLfeChannel()+
		" Ls:"    + this.getLeftSurroundChannel()+
		" Rs:"    +this.getRightSurroundChannel()+
		" Bsl:"   + this.getLeftBackSurroundChannel()+
		" Bsr:"   + this.getRightBackSurroundChannel();
	}
}
