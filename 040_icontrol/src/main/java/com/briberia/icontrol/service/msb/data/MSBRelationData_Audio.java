/*
 * Audio card data that extends MSBRelationData with a channel count and a channel-name array, the
 * same shape as MSBRelationData_AES. MSBRelationData_SDI holds one of these, built with the
 * no-argument constructor, to carry its audio channel details.
 */
package com.briberia.icontrol.service.msb.data;

import com.briberia.icontrol.service.msb.MSBRelationData;

import java.io.Serializable;

public class MSBRelationData_Audio extends MSBRelationData implements AudioCardData, Serializable
{
	private static final long serialVersionUID = 627617848214565938L;

	/**
	 * Kept apart from channels, so setting one never changes the other, and they default to 0 and
	 * null.
	 */
	private int numberOfChannels;

	private String[] channels;

	public MSBRelationData_Audio()
	{
		super();
	}
	
	/**
	 * @param slot
	 * @param name
	 * @param title
	 * @param label
	 */
	public MSBRelationData_Audio(int slot, String name, String title, String label)
	{
		super(slot, name, title, label);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.service.msb.data.AudioCardData#getNumberOfChannels()
	 */
	public int getNumberOfChannels()
	{
		return numberOfChannels;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.service.msb.data.AudioCardData#setNumberOfChannels(int)
	 */
	public void setNumberOfChannels(int numberOfChannels)
	{
		this.numberOfChannels = numberOfChannels;
	}
	
	public String [] getChannelsNames()
	{
		// Returns the stored array itself rather than a copy.
		return channels;
	}
		
	public void setChannelsNames(String[] channels)
	{
		this.channels=channels;
	}
}
