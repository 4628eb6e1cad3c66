/*
 * AES card data that extends MSBRelationData, to which the four-argument constructor passes slot,
 * name, title and label. It adds a channel count and a channel-name array to meet the
 * AudioCardData interface.
 */
package com.briberia.icontrol.service.msb.data;

import com.briberia.icontrol.service.msb.MSBRelationData;

import java.io.Serializable;

public class MSBRelationData_AES extends MSBRelationData implements AudioCardData, Serializable
{
	private static final long serialVersionUID = -238180545063081266L;

	/**
	 * Starts at 0 and is not derived from channels, so both must be set when describing a card.
	 */
	private int numberOfChannels;

	private String[] channels;

	public MSBRelationData_AES()
	{
		super();
	}
	
	/**
	 * @param slot
	 * @param name
	 * @param title
	 * @param label
	 */
	public MSBRelationData_AES(int slot, String name, String title, String label)
	{
		super(slot, name, title, label);
	}

	/**
	 * @return	Returns the numberOfChannels.
	 */
	public int getNumberOfChannels()
	{
		return numberOfChannels;
	}
	/**
	 * @param numberOfChannels	The numberOfChannels to set.
	 */
	public void setNumberOfChannels(int numberOfChannels)
	{
		this.numberOfChannels = numberOfChannels;
	}
	
	public String [] getChannelsNames()
	{
		// Returns the stored reference, which is null until names are set.
		return channels;
	}
		
	public void setChannelsNames(String[] channels)
	{
		this.channels=channels;
	}
}
