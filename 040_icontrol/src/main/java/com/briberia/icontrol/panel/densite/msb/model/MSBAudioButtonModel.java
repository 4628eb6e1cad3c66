/*
 * Button model for an analogue-style audio card slot, matching the AES model but writing audioType
 * 1 into commands and reading MSBRelationData_Audio and MSBRelationCommand_Audio. Relation data
 * supplies the source channel names, and the relation command supplies the selected source and
 * destination, each firing a client property event. updateMSBCommand and updateMSBCommand_Preset
 * put this slot and its stored channels into a live or preset MSBCommand. The two setMSBCommand
 * methods turn the CP and preset indicators on or off by comparing each command's audio[0] with
 * slot.
 */
package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.AudioCardCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_Audio;
import com.briberia.icontrol.service.msb.data.MSBRelationData_Audio;

public class MSBAudioButtonModel extends MSBGenericButtonModel implements AudioSelectionControl
{
	/**
	 * Filled by setMSBRelationData; getChannels(0) returns null before then.
	 */
	protected String[]	channels;
	protected int		src;
	protected int		dest;

	protected boolean cpAudio;
	protected boolean cpAudio_Preset;

	public MSBAudioButtonModel()
	{
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.densite.msb.model.AudioSelectionControl#getChannels(int)
	 */
	public String[] getChannels(int selType)
	{
		// selection type 0 is the source, anything else the destination
		if(selType == 0)
			return channels;
		else
			return MSBLabels.AES_STR;
	}

	/**
	 * Any selector other than 0 returns the destination, matching getChannels, whose destination
	 * list is always MSBLabels.AES_STR.
	 */
	public int getSelectedChannel(int selType)
	{
		if(selType == 0)
			return src;
		else
			return dest;
	}

	private void notifyChannels(String[] channels)
	{
		this.channels = channels;
		fireClientPropertyChange("CHANNELS_EVENT", null, channels);
	}

	private void notifySourceChannel(int src)
	{
		this.src = src;
		fireClientPropertyChange("SOURCE_EVENT", null, new Integer(src));
	}

	public String[] getSourceChannels()
	{
		return channels;
	}

	public void setSourceChannel(int srcChannel)
	{
		src = srcChannel;
		notifySourceChannel(src);
	}

	public int getSourceChannel()
	{
		return src;
	}

	private void notifyDestinationChannel(int dest)
	{
		this.dest = dest;
		fireClientPropertyChange("DESTINATION_EVENT", null, new Integer(dest));
	}

	public void setDestinationChannel(int dest)
	{
		notifyDestinationChannel(dest);
	}

	public int getDestinationChannel()
	{
		return dest;
	}

	private void notifyCPAudio(boolean cpAudio)
	{
		this.cpAudio = cpAudio;
		fireClientPropertyChange("CP_AUDIO_EVENT", null, cpAudio?Boolean.TRUE:Boolean.FALSE);
	}

	/**
	 * Sets the flag silently; CP_AUDIO_EVENT goes out only through notifyCPAudio.
	 */
	public void setCPAudio(boolean cpAudio)
	{
		this.cpAudio = cpAudio;
	}

	public boolean getCPAudio()
	{
		return cpAudio;
	}

	/**
	 * Guarded by cpAudio: while this slot is the live audio, preset updates are dropped and
	 * cpAudio_Preset keeps its previous value.
	 */
	private void notifyCPAudio_Preset(boolean cpAudio_Preset)
	{
		if(cpAudio)		//No need to truly enable this button because its state is overriden by the AudioCP button state!
			return;

		this.cpAudio_Preset = cpAudio_Preset;
		fireClientPropertyChange("CP_PRESET_AUDIO_EVENT", null, cpAudio_Preset?Boolean.TRUE:Boolean.FALSE);
	}


	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel#notifyAllProperties()
	 */
	public void notifyAllProperties()
	{
		// Re-sends channels, source, destination and CP audio after the base properties, but not
		// the preset flag.
		super.notifyAllProperties();

		notifyChannels(channels);
		notifySourceChannel(src);
		notifyDestinationChannel(dest);
		notifyCPAudio(cpAudio);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.densite.msb.model.MSBGenericButtonModel#setMSBRelationData(com.briberia.icontrol.service.msb.MSBRelationData)
	 */
	public void setMSBRelationData(MSBRelationData data)
	{
		super.setMSBRelationData(data);

		// Needs audio relation data; data of another type throws ClassCastException after super
		// has stored it.
		MSBRelationData_Audio dataA = (MSBRelationData_Audio)data;

		notifyChannels(dataA.getChannelsNames());
	}

	public void setMSBRelationCommand(MSBRelationCommand command)
	{
		super.setMSBRelationCommand(command);

		MSBRelationCommand_Audio commandA = (MSBRelationCommand_Audio)command;

		notifySourceChannel(commandA.getChannelSource());
		notifyDestinationChannel(commandA.getChannelDestination());
	}

	public void setMSBCommand(MSBCommand msbCommand, MSBCommand old_msbCommand)
	{
		// msbCommand must be non-null. When it selects this slot, its audioType is set to 1 before
		// the indicator is switched on.
		if(msbCommand.audio[0] == slot)
		{
			msbCommand.audioType = 1;
			notifyCPAudio(true);
		}

		if(old_msbCommand != null)
			if(old_msbCommand.audio[0] == slot)
				if(old_msbCommand.audio[0] != msbCommand.audio[0])
					notifyCPAudio(false);
	}

	public void setMSBCommand_Preset(MSBCommand msbCommand, MSBCommand old_msbCommand)
	{
		// The new preset turns the indicator on when it names this slot; a cleared preset (null)
		// turns it off only if the old one named this slot.
		if(msbCommand != null)
		{
			if(msbCommand.audio[0] == slot)
			{
				notifyCPAudio_Preset(true);
			}
		}
		else
		{
			if(old_msbCommand != null)
				if(old_msbCommand.audio[0] == slot)
					notifyCPAudio_Preset(false);
		}

		// Switches off when the preset moved away, e.g. slot 2 with old audio[0] 2 and new
		// audio[0] 5.
		if(msbCommand != null && old_msbCommand != null)
			if(old_msbCommand.audio[0] == slot)
				if(old_msbCommand.audio[0] != msbCommand.audio[0])
					notifyCPAudio_Preset(false);
	}

	public boolean updateMSBCommand(MSBCommand command, int selectionType)
	{
		boolean ret = false;

		// Only selection types 2 and 3 touch the command; 3 also zeroes videoSlot, and any other
		// value returns false.
		switch(selectionType)
		{
			case 2:
				ret = checkAudio(command, false);
				break;

			case 3:
				ret = checkAudio(command, true);
				break;

			default:
				break;
		}

		return ret;
	}

	// audio[0] holds the slot, audio[1] the source channel, audio[2] the destination channel
	private boolean checkAudio(MSBCommand command, boolean forceBlack)
	{
		// Skips a command that already carries this slot, except when forceBlack is set and
		// videoSlot is still non-zero, so a type-3 request can still zero the video.
		if(command.audio[0] == slot)
			if(!forceBlack || command.videoSlot == 0)
				return false;

		command.audio[0] = slot;

		if(forceBlack)
			command.videoSlot = 0;

		// Marks the audio as type 1 and copies the stored source and destination channels into
		// audio[1] and audio[2].
		command.audioType = 1;
		command.audio[1] = src;
		command.audio[2] = dest;

		return true;
	}

	public boolean updateMSBCommand_Preset(MSBCommand actualCommand, MSBCommand presetCommand, int selectionType)
	{
		boolean ret = false;

		switch(selectionType)
		{
			case 2:
				ret = checkAudio_Preset(actualCommand, presetCommand, false);
				break;

			case 3:
				ret = checkAudio_Preset(actualCommand, presetCommand, true);
				break;

			default:
				break;
		}

		return ret;
	}

	private boolean checkAudio_Preset(MSBCommand actualCommand, MSBCommand presetCommand, boolean forceBlack)
	{
		// Checks both commands for this slot but writes only presetCommand; the forceBlack
		// exception looks at the preset's videoSlot.
		if(actualCommand.audio[0] == slot || presetCommand.audio[0] == slot)
			if(!forceBlack || presetCommand.videoSlot == 0)
				return false;

		presetCommand.audio[0] = slot;

		if(forceBlack)
		{
			presetCommand.videoSlot = 0;
			// videoType is set to 2 here even though this model writes audioType 1.
			presetCommand.videoType = 2;
		}

		presetCommand.audioType = 1;
		presetCommand.audio[1] = src;
		presetCommand.audio[2] = dest;

		return true;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.panel.densite.msb.model.AudioSelectionControl#updateMSBRelationCommand(com.briberia.icontrol.service.msb.MSBCommand, int, int)
	 */
	public boolean updateMSBRelationCommand(MSBCommand msbCommand, int selectionType, int selectedItem)
	{
		// Always changes the relation command first, then mirrors the item into audio[1] or
		// audio[2] only if msbCommand holds this slot; true means msbCommand was changed.
		if(selectionType == 0)
		{
			((AudioCardCommand)relationCommand).setChannelSource(selectedItem);

			if(msbCommand != null)
				if(msbCommand.audio[0] == slot)
				{
					msbCommand.audio[1] = selectedItem;

					return true;
				}
		}
		else
		{
			((AudioCardCommand)relationCommand).setChannelDestination(selectedItem);

			if(msbCommand != null)
				if(msbCommand.audio[0] == slot)
				{
					msbCommand.audio[2] = selectedItem;

					return true;
				}
		}

		return false;
	}
}
