/*
 * SDI card data that is video data through MSBRelationData_Video and also answers the
 * AudioCardData calls. The channel count and names are forwarded to a private
 * MSBRelationData_Audio that each constructor creates. The signal count, signal names, signal type
 * codes and DVB support are stored here and replace the fixed answers of MSBRelationData_Video.
 */
package com.briberia.icontrol.service.msb.data;

import java.io.Serializable;

public class MSBRelationData_SDI extends MSBRelationData_Video implements AudioCardData, VideoCardData, Serializable
{
	private static final long serialVersionUID = -9010507252293058541L;

	private MSBRelationData_Audio audio;

	private int numberOfSignals;
	private String[] signals;
	private boolean dvbSupported;
	
	/**
	 * Stored by reference, with no check that its length matches numberOfSignals or the signal
	 * names.
	 */
	private int[] signalTypes;

	public MSBRelationData_SDI()
	{
		super();
		// Both constructors must create the delegate, or every channel accessor would fail on a
		// null reference.
		audio = new MSBRelationData_Audio();
	}
	
	/**
	 * @param slot
	 * @param name
	 * @param title
	 * @param label
	 */
	public MSBRelationData_SDI(int slot, String name, String title, String label)
	{
		super(slot, name, title, label);
		audio = new MSBRelationData_Audio();
	}

	/**
	 * @return	Returns the numberOfChannels.
	 */
	public int getNumberOfChannels()
	{
		return audio.getNumberOfChannels();
	}
	/**
	 * @param numberOfChannels	The numberOfChannels to set.
	 */
	public void setNumberOfChannels(int numberOfChannels)
	{
		audio.setNumberOfChannels(numberOfChannels);
	}
	
	public String [] getChannelsNames()
	{
		return audio.getChannelsNames();
	}
		
	public void setChannelsNames(String[] channels)
	{
		audio.setChannelsNames(channels);
	}
	
	public int getNumberOfSignals()
	{
		return numberOfSignals;
	}

	public void setNumberOfSignals(int numberOfSignals)
	{
		this.numberOfSignals = numberOfSignals;
	}

	public String[] getSignalNames()
	{
		return signals;
	}
	
	public void setSignalNames(String[] signals)
	{
		this.signals = signals;
	}

	public int[] getSignalTypes()
	{
		return signalTypes;
	}

	public void setSignalTypes(int[] signalTypes)
	{
		this.signalTypes=signalTypes;
	}

	public void setDVBSupported(boolean b)
	{
		this.dvbSupported = b;
	}
	
	public boolean isDVBSupported()
	{
		return this.dvbSupported;
	}
}
