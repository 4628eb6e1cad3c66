/*
 * Video relation command that adds three NTSC setup switches, AP, L21 and VBI, to the slot,
 * status, scan duration and exclusion of MSBRelationCommand. Each switch is a boolean that starts
 * false, so unlike the -1, 0, 1 fields in MSBCommand it has no state for unused.
 */
package com.briberia.icontrol.service.msb.command;

import com.briberia.icontrol.service.msb.MSBRelationCommand;

import java.io.Serializable;

public class MSBRelationCommand_Video extends MSBRelationCommand implements VideoCardCommand, Serializable
{
	private boolean ntsc_setup_AP;
	private boolean ntsc_setup_L21;
	private boolean ntsc_setup_VBI;

	public MSBRelationCommand_Video()
	{
		super();
	}
	
	/**
	 * @param slot
	 */
	public MSBRelationCommand_Video(int slot)
	{
		super(slot);
	}
	
	public void setNTSC_AP_Setup(boolean b)
	{
		this.ntsc_setup_AP = b;
	}

	public void setNTSC_L21_Setup(boolean b)
	{
		this.ntsc_setup_L21 = b;
	}

	public void setNTSC_VBI_Setup(boolean b)
	{
		this.ntsc_setup_VBI = b;
	}
	
	public boolean isNTSC_AP_Setup()
	{
		return ntsc_setup_AP;
	}

	public boolean isNTSC_L21_Setup()
	{
		return ntsc_setup_L21;
	}

	public boolean isNTSC_VBI_Setup()
	{
		return ntsc_setup_VBI;
	}
}
