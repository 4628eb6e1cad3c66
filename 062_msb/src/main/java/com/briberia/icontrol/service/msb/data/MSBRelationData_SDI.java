/*
 * Holds the configuration of an SDI card slot, which carries both video and embedded audio: video
 * fields come from the parent class, while the channel count and names are forwarded to an
 * internal audio data object. It also keeps the number, names and type codes of the card's SDI
 * signals, and whether DVB is supported.
 */
package com.briberia.icontrol.service.msb.data;

import java.io.Serializable;

public class MSBRelationData_SDI extends MSBRelationData_Video implements AudioCardData, VideoCardData, Serializable{
	
	
	
	private static final long serialVersionUID = -9010507252293058541L;
	
	private  MSBRelationData_Audio audio = new MSBRelationData_Audio();	// audio channel data is delegated to this
	private  int numberOfSignals;;					// number of SDI signals
	private  String[] signals;						// names of SDI signals
	
	private boolean dvbSupported;
	
	private int[] signalTypes;
	
	/**
	 * Leaves the signal arrays null and the signal count zero until the setters run.
	 */
	public MSBRelationData_SDI(){}

	public MSBRelationData_SDI( int slot, String name, String title, String label)
	{
		super(slot, name,title,label);
	}
	
	
	
	/**
	 * Channel data lives only in the delegate, so these getters and setters never keep a second
	 * copy here.
	 */
	public int getNumberOfChannels() {
		return audio.getNumberOfChannels();
	}

	public void setNumberOfChannels(int numberOfChannels) {
		audio.setNumberOfChannels(numberOfChannels);
	}

	public String[] getChannelsNames() {
		return audio.getChannelsNames();
	}

	public void setChannelsNames(String[] channels) {
		audio.setChannelsNames(channels);
	}


	public int getNumberOfSignals() {
		return numberOfSignals;
	}
	/**
	 * The count is stored apart from the names array, so callers must keep it and the array length
	 * in step.
	 */
	public void setNumberOfSignals(int numberOfSignals) {
		this.numberOfSignals = numberOfSignals;
	}
	public String[] getSignalNames() {
		return signals;
	}
	public void setSignalNames(String[] signals) {
		this.signals = signals;
	} 
	
	public int[] getSignalTypes()
	{
		return signalTypes;
	}
	
	/**
	 * Keeps the caller's array itself, so later changes to it by the caller show up here.
	 */
	public void setSignalTypes(int[] signalTypes)
	{
		this.signalTypes = signalTypes;
	}
	
	public void setDVBSupported(boolean b)
	{
		this.dvbSupported = b;
	}
	
	public boolean isDVBSupported()
	{
		return dvbSupported;
	}
}
