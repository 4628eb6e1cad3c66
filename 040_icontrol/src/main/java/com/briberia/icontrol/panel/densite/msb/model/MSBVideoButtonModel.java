package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Video;
import com.briberia.icontrol.service.msb.command.VideoCardCommand;

/**
 * Button model for an analog video card slot. It only selects video, always as videoType 1, and
 * copies its three NTSC setup flags into the command as 1 or 0.
 */
public class MSBVideoButtonModel extends MSBGenericButtonModel implements VideoSelectionControl {

	protected boolean cpVideo;				// The EE-CP current state on Video in normal mode (EE Layout Mode)
	protected boolean cpVideo_Preset;		// The PRESET EE-CP current state on Video in PRESET mode (EE Layout Mode)
	protected boolean setup_ap;
	protected boolean setup_l21;
	protected boolean setup_vbi;
	
	//-------------------------------------------------------------------
	// Object Property Change Notification
	//-------------------------------------------------------------------	
	/**
	 * Notify The current VIDEO Selection State in normal mode (EE Layout Mode).
	 * @param cpVideo             
	 */
	private void notifyCPVideo(boolean cpVideo) 
	{
		this.cpVideo = cpVideo;
		fireClientPropertyChange("CP_VIDEO_EVENT", null, cpVideo?Boolean.TRUE:Boolean.FALSE);
	}	
	/**
	 * Request for set the Video State for EE-CP use. Normal mode (EE Layout Mode)
	 */
	public void setCPVideo(boolean b) 
	{
		// Sets the field without firing CP_VIDEO_EVENT.
		this.cpVideo = b;
	}
	
	/**
	 * Get the current VIDEO Selection State. Normal mode (EE Layout Mode)
	 * @return boolean
	 */
	public boolean getCPVideo() 
	{
		return cpVideo;
	}
	/**
	 * Notify The AP state
	 * @param setup_ap             
	 */
	private void notifySetup_AP(boolean setup_ap) 
	{
		this.setup_ap = setup_ap;
		fireClientPropertyChange("SETUP_AP_EVENT", null, setup_ap?Boolean.TRUE:Boolean.FALSE);
	}	
	/**
	 * Request for set the AP State 
	 */
	public void setSetup_AP(boolean b) 
	{
		this.setup_ap = b;
	}
	
	/**
	 * Get the state of the AP. 
	 */
	public boolean getSetup_AP() 
	{
		return setup_ap;
	}
	/**
	 * Notify The L21 state
	 * @param setup_l21             
	 */
	private void notifySetup_L21(boolean setup_l21) 
	{
		this.setup_l21 = setup_l21;
		fireClientPropertyChange("SETUP_L21_EVENT", null, setup_l21?Boolean.TRUE:Boolean.FALSE);
	}	
	/**
	 * Request for set the L21 State. 
	 */
	public void setSetup_L21(boolean b) 
	{
		this.setup_l21 = b;
	}
	
	/**
	 * Get the current L21 Selection State.
	 * @return boolean
	 */
	public boolean getSetup_L21() 
	{
		return setup_l21;
	}
	/**
	 * Notify The VBI state
	 * @param setup_vbi             
	 */
	private void notifySetup_VBI(boolean setup_vbi) 
	{
		this.setup_vbi = setup_vbi;
		fireClientPropertyChange("SETUP_VBI_EVENT", null, setup_vbi?Boolean.TRUE:Boolean.FALSE);
	}	
	/**
	 * Request for set the VBI State. 
	 */
	public void setSetup_VBI(boolean b) 
	{
		this.setup_vbi = b;
	}
	
	/**
	 * Get the current VBI Selection State.
	 * @return boolean
	 */
	public boolean getSetup_VBI() 
	{
		return setup_vbi;
	}
	/**
	 * Notify The PRESET VIDEO Selection State (ignored while the video is currently selected).
	 * @param cpVideo_Preset             
	 */
	private void notifyCPVideo_Preset(boolean cpVideo_Preset) 
	{
		// Both true and false are dropped while cpVideo is true, so the preset flag keeps its last
		// value while the video is live.
		if(cpVideo)
			return;
		
		this.cpVideo_Preset = cpVideo_Preset;
		fireClientPropertyChange("CP_PRESET_VIDEO_EVENT", null, cpVideo_Preset?Boolean.TRUE:Boolean.FALSE);
	}	
	/**
	 * Request for set the Video State for EE-CP use in PRESET mode. 
	 */
	public void setCPVideo_Preset(boolean b) 
	{
		this.cpVideo_Preset = b;
	}
	
	/**
	 * Get the current PRESET VIDEO Selection State.
	 * @return boolean
	 */
	public boolean getCPVideo_Preset() 
	{
		return cpVideo_Preset;
	}
	
	/**
	 * Implements MSBGenericButtonModel
	 */
	public void notifyAllProperties()
	{
		// Generic
		super.notifyAllProperties();
		
		// Only the live CP state is re-fired; the setup and preset flags are not.
		notifyCPVideo(cpVideo);
	}
	
	/**
	 * Updates the button properties as result of a command to be sent to the MSB.
	 * 
	 */
	public void setMSBCommand(MSBCommand msbCommand, MSBCommand old_msbCommand) 
	{
		// msbCommand must not be null; only old_msbCommand is checked.
		if(msbCommand.videoSlot == slot) 
		{
			msbCommand.videoType = 1;
			notifyCPVideo(true);
		} 
		if(old_msbCommand != null && old_msbCommand.videoSlot == slot) 
		{
			// Turns the live flag off only when the video moved to another slot. Reselecting this
			// slot keeps it on.
			if(old_msbCommand.videoSlot != msbCommand.videoSlot) 
				notifyCPVideo(false);
		}
	}
	
	/**
	 * Updates the button properties as result of a PRESET command to be sent to the MSB.
	 * @param msbCommand
	 * @param old_msbCommand
	 */
	public void setMSBCommand_Preset(MSBCommand msbCommand, MSBCommand old_msbCommand)
	{
		// A null command means the preset was cleared. Only then is the flag turned off for the
		// slot the old command held.
		if(msbCommand != null)
		{
			if(msbCommand.videoSlot == slot)
			{
				notifyCPVideo_Preset(true);
			} 
		}
		else
		{
			if(old_msbCommand != null && old_msbCommand.videoSlot == slot)
			{
				notifyCPVideo_Preset(false);
			}
		}
		
		if(msbCommand != null && old_msbCommand != null)
		{
			if(old_msbCommand.videoSlot == slot)
			{
				if(old_msbCommand.videoSlot != msbCommand.videoSlot)
				{
					notifyCPVideo_Preset(false);
				}
			} 
		}
	}
	
	/**
	 * Updates the button properties as result of a relation command to be sent to the MSB.
	 */
	public void setMSBRelationCommand(MSBRelationCommand command)
	{
		// The command must be an MSBRelationCommand_Video, or the cast throws ClassCastException.
		// Each of the three setup flags is stored and fired.
		super.setMSBRelationCommand(command);
		MSBRelationCommand_Video commandVideo = (MSBRelationCommand_Video)command;
		notifySetup_AP(commandVideo.isNTSC_AP_Setup());
		notifySetup_L21(commandVideo.isNTSC_L21_Setup());
		notifySetup_VBI(commandVideo.isNTSC_VBI_Setup());
	}
	/**
	 * Gets if button model properties are changed as result of updating a command to be sent to the MSB.
	 * @param command
	 * @param selectionType (1 == video, 3 == video and audio)
	 * @return boolean
	 */
	public boolean updateMSBCommand(MSBCommand command, int selectionType)
	{
		boolean ret = false;
		// Selection type 2 matches no case, so the command is left untouched and false is
		// returned.
		switch(selectionType)
		{
			case 1:
				ret = checkVideo(command, false);
				break;
			case 3:
				ret = checkVideo(command, true);
				break;
		}
		return ret;
	}
	/**
	 * Gets if model Video properties are changed as result of updating a command to be sent to the MSB.
	 * @param command
	 * @param silence also select silence as audio
	 * @return boolean
	 */
	private boolean checkVideo(MSBCommand command, boolean silence)
	{
		// With silence, the command is left alone only if the video is already here and audio[0]
		// is 0. E.g. videoSlot equal to slot with audio[0] 5 rewrites audio[0] to 0 and returns
		// true.
		if(command.videoSlot == slot && (!silence || (silence && command.audio[0] == 0))) 
			return false;
		else 
		{
			command.videoSlot = slot;
			if(silence)
				command.audio[0] = 0;
			command.videoType = 1; // The default value (CVBS)
			// NTSC Setups
			command.setup_ap = setup_ap?1:0;
			command.setup_l21 = setup_l21?1:0;
			command.setup_vbi = setup_vbi?1:0;
			return true;
		}
	}
	
	/**
	 * Gets if the PRESET button is enabled or disabled and the updated PRESET command
	 * @param actualCommand
	 * @param presetCommand
	 * @param selectionType
	 * @return boolean
	 */
	public boolean updateMSBCommand_Preset(MSBCommand actualCommand, MSBCommand presetCommand, int selectionType)
	{
		boolean ret = false;
		switch(selectionType)
		{
			case 1:
				ret = checkVideo_Preset(actualCommand, presetCommand, false);
				break;
			case 3:
				ret = checkVideo_Preset(actualCommand, presetCommand, true);
				break;
		}
		return ret;
	}
	
	/**
	 * Gets if model Video properties change as result of updating a PRESET command to be sent to the MSB.
	 * @param actualCommand
	 * @param presetCommand
	 * @param silence also select silence as audio
	 * @return boolean
	 */
	private boolean checkVideo_Preset(MSBCommand actualCommand, MSBCommand presetCommand, boolean silence)
	{
		// Silence is checked only against the preset command's audio. A live command holding this
		// slot does not stop the preset from being rewritten with silence.
		if((actualCommand.videoSlot == slot || presetCommand.videoSlot == slot) && (!silence || (silence && presetCommand.audio[0] == 0))) 
			return false;
		else 
		{
			presetCommand.videoSlot = slot;
			if(silence)
			{
				presetCommand.audio[0] = 0;
				presetCommand.audioType = 3;
			}
			presetCommand.videoType = 1; // The default value (CVBS)
			// NTSC Setups
			presetCommand.setup_ap = setup_ap?1:0;
			presetCommand.setup_l21 = setup_l21?1:0;
			presetCommand.setup_vbi = setup_vbi?1:0;
			return true;
		}
	}
	
	/**
	 * Gets/returns if button model properties are changed as result of updating a relation command to be sent to the MSB.
	 * @param msbCommand
	 * @param setupType 	(0 == AP, 1 == L21, 2 == VBI)
	 * @param setupVal			(true on checked, false on unchecked)
	 * @return boolean
	 */
	public boolean updateMSBRelationCommand(MSBCommand msbCommand, int setupType, boolean setupVal)
	{
		// NTSC Setup
		if(setupType == 0)
		{
			((VideoCardCommand)relationCommand).setNTSC_AP_Setup(setupVal);
			// Only the changed flag comes from setupVal. The other two come from the model fields,
			// which this method does not update.
			if(msbCommand != null && msbCommand.videoSlot == slot)
			{
				msbCommand.setup_ap = setupVal?1:0;
				msbCommand.setup_l21 = setup_l21?1:0;
				msbCommand.setup_vbi = setup_vbi?1:0;
				return true;
			}
		}
		else if(setupType == 1)
		{
			((VideoCardCommand)relationCommand).setNTSC_L21_Setup(setupVal);
			if(msbCommand != null && msbCommand.videoSlot == slot)
			{
				msbCommand.setup_ap = setup_ap?1:0;
				msbCommand.setup_l21 = setupVal?1:0;
				msbCommand.setup_vbi = setup_vbi?1:0;
				return true;
			}
		}
		else if(setupType == 2)
		{
			((VideoCardCommand)relationCommand).setNTSC_VBI_Setup(setupVal);
			if(msbCommand != null && msbCommand.videoSlot == slot)
			{
				msbCommand.setup_ap = setup_ap?1:0;
				msbCommand.setup_l21 = setup_l21?1:0;
				msbCommand.setup_vbi = setupVal?1:0;
				return true;
			}
		}
		// A setupType other than 0, 1 or 2 changes nothing.
		return false;	
	}
	
	/**
	 * The signal name of an analog video card.
	 */
	public String getSelectedSignalName()
	{
		// A fixed name, whatever the card's state.
		return "Analog";
	}
}
