/*
 * Relation command for an AES card that adds a selected source and destination channel to the
 * slot, status, scan duration and exclusion kept by MSBRelationCommand. The channels are stored as
 * given, without any range check.
 */
package com.briberia.icontrol.service.msb.command;

import com.briberia.icontrol.service.msb.MSBRelationCommand;

import java.io.Serializable;

public class MSBRelationCommand_AES extends MSBRelationCommand implements AudioCardCommand, Serializable {

	/**
	 * Both channels start at 0 until they are set.
	 */
	private int selectedChannelSource;
	private int selectedChannelDestination;

	public MSBRelationCommand_AES()
	{
		super();
	}
	
	/**
	 * @param slot
	 */
	public MSBRelationCommand_AES(int slot)
	{
		super(slot);
	}

	public void setChannelSource(int src)
	{
		this.selectedChannelSource = src;	
	}

	public int getChannelSource()
	{
		return selectedChannelSource;	
	}

	public void setChannelDestination(int dst)
	{
		this.selectedChannelDestination = dst;	
	}

	public int getChannelDestination()
	{
		return selectedChannelDestination;	
	}
}
