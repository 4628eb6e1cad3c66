/*
 * SDI relation command that takes the NTSC setup flags from MSBRelationCommand_Video and adds
 * audio channel selection. The channel methods forward to a private MSBRelationCommand_Audio that
 * each constructor creates, and only that object's channel fields are used. A signal number and a
 * DVB flag are stored next to it.
 */
package com.briberia.icontrol.service.msb.command;

import java.io.Serializable;

public class MSBRelationCommand_SDI extends MSBRelationCommand_Video implements AudioCardCommand, Serializable
{
	private MSBRelationCommand_Audio audio;
	private int signal;
	private boolean dvb;
	
	public MSBRelationCommand_SDI()
	{
		super();
		// Both constructors must create the delegate, or every channel accessor would fail on a
		// null reference.
		this.audio = new MSBRelationCommand_Audio();
	}
	
	/**
	 * @param slot
	 */
	public MSBRelationCommand_SDI(int slot)
	{
		super(slot);
		this.audio = new MSBRelationCommand_Audio();
	}

	public void setChannelSource(int src)
	{
		audio.setChannelSource(src);
	}

	public int getChannelSource()
	{
		return audio.getChannelSource();
	}

	public void setChannelDestination(int dst)
	{
		audio.setChannelDestination(dst);
	}

	public int getChannelDestination()
	{
		return audio.getChannelDestination();
	}
	
	public void setSignal(int signal)
	{
		this.signal = signal;
	}
	
	public int getSignal()
	{
		return signal;
	}
	
	public void setDVB(boolean b)
	{
		this.dvb = b;
	}
	
	public boolean isDVB()
	{
		return dvb;
	}
}
