package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;
import com.briberia.icontrol.service.msb.command.AudioCardCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;
import com.briberia.icontrol.service.msb.data.MSBRelationData_SDI;

/**
 * Button model for an SDI card slot. It keeps the audio channel pair, the live and preset EE-CP
 * flags, the selected signal and the DVB flags, and writes them into an MSBCommand when this slot
 * is picked.
 */
public class MSBSDIButtonModel extends MSBGenericButtonModel implements AudioSelectionControl, SDISelectionControl {

	/**
	 * The AES/EBU Channels
	 */
	protected String[] channels;
	/**
	 * The SRC. Selected AES/EBU Channel (Index in channels[])
	 */
	protected int src;
	/**
	 * The DEST. Selected AES/EBU Channel (Index in channels[])
	 */
	protected int dest;
	/**
	 * The EE-CP current state on Audio
	 */
	protected boolean cpAudio;
	/**
	 * The EE-CP current state on Video
	 */
	protected boolean cpVideo;
	/**
	 * The PRESET EE-CP state on Audio
	 */
	protected boolean cpAudio_Preset;
	/**
	 * The PRESET EE-CP current state on Video
	 */
	protected boolean cpVideo_Preset;
	
	/**
	 * The SDI Signals present in the MSB
	 */
	protected String[] signals = new String[]{"SDI"};
	/**
	 * The current selected SDI Signal, indexed from 0. 
	 */
	protected int signal;
	/**
	 * The PRESET current selected SDI Signal, indexed from 0. 
	 */
	protected int signal_Preset;
	/**
	 * Is the current SDI Signal Selection an DVB Signal
	 */
	protected boolean dvbSupported;
	/**
	 * Is the current SDI Signal Selection an DVB Signal enabled
	 */
	protected boolean dvbEnabled;
	/**
	 * The video types of the SDI signals (indexed like signals[])
	 */
	protected int[] signalTypes;
	
	//-------------------------------------------------------------------
	// Implements AudioSelectionControl
	//-------------------------------------------------------------------
	/**
	 * Get the AES/EBU Channels for the source selection, or the AES labels otherwise
	 */
	public String[] getChannels(int selType) 
	{
		// Type 0 lists this card's channels; every other type gets the shared AES labels.
		if(selType == 0)
		{
			return channels;
		}
		else
			return MSBLabels.AES_STR;
	}
	
	/**
	 * Get the selected AES/EBU Source or Destination Channel (indexed from 0)
	 */
	public int getSelectedChannel(int selType) 
	{
		// Type 0 returns the source index; any other value returns the destination.
		if(selType == 0)
		{
			return src;
		}
		else
			return dest;
	}
	//-------------------------------------------------------------------
	// Object Property Change Notification
	//-------------------------------------------------------------------
	/**
	 * Notify the new Channels.
	 * @param channels             
	 */
	private void notifyChannels(String[] channels) 
	{
		this.channels = channels;
		fireClientPropertyChange("CHANNELS_EVENT", null, channels);
	}
	/**
	 * Notify the current Source Channel Selection.
	 * @param src             
	 */
	private void notifySourceChannel(int src) 
	{
		this.src = src;
		fireClientPropertyChange("SOURCE_EVENT", null, new Integer(src));
	}
	/**
	 * Request a set of Source Channel. 
	 */
	public void setSourceChannel(int srcChannel) 
	{
		this.notifySourceChannel(srcChannel);
	}
	
	
	/**
	 * Get The current SRC Channel Selection.
	 * @return int
	 */
	public int getSourceChannel() 
	{
		return src;
	}
	/**
	 * Notify the current Dest Channel Selection.
	 * @param dest             
	 */
	private void notifyDestinationChannel(int dest) 
	{
		this.dest = dest;
		fireClientPropertyChange("DESTINATION_EVENT", null, new Integer(dest));
	}
	/**
	 * Request a set of Destination Channel. 
	 */
	public void setDestinationChannel(int dest) 
	{
		this.notifyDestinationChannel(dest);
	}
	
	
	/**
	 * Get The current DEST Channel Selection.
	 * @return int
	 */
	public int getDestinationChannel() 
	{
		return dest;
	}
	/**
	 * Notify The current AUDIO Selection State.
	 * @param cpAudio             
	 */
	private void notifyCPAudio(boolean cpAudio) 
	{
		this.cpAudio = cpAudio;
		fireClientPropertyChange("CP_AUDIO_EVENT", null, cpAudio?Boolean.TRUE:Boolean.FALSE);
	}
	/**
	 * Request for set the Audio State for EE-CP use. 
	 */
	public void setCPAudio(boolean b) 
	{
		// Sets the field without firing CP_AUDIO_EVENT. Listeners only hear of it through
		// notifyAllProperties or a command update.
		this.cpAudio = b;
	}	
	
	/**
	 * Get the current AUDIO Selection State.
	 * @return boolean
	 */
	public boolean getCPAudio() 
	{
		return cpAudio;
	}
	/**
	 * Notify The current VIDEO Selection State.
	 * @param cpVideo             
	 */
	private void notifyCPVideo(boolean cpVideo) 
	{
		this.cpVideo = cpVideo;
		fireClientPropertyChange("CP_VIDEO_EVENT", null, cpVideo?Boolean.TRUE:Boolean.FALSE);
	}	
	/**
	 * Request for set the Video State for EE-CP use. 
	 */
	public void setCPVideo(boolean b) 
	{
		// Sets the field without firing CP_VIDEO_EVENT.
		this.cpVideo = b;
	}
	
	/**
	 * Get the current VIDEO Selection State.
	 * @return boolean
	 */
	public boolean getCPVideo() 
	{
		return cpVideo;
	}
	/**
	 * Notify The PRESET AUDIO Selection State (ignored while the audio is currently selected).
	 * @param cpAudio_Preset             
	 */
	private void notifyCPAudio_Preset(boolean cpAudio_Preset) 
	{
		// Both true and false are dropped while cpAudio is true, so the preset flag keeps its last
		// value while the audio is live.
		if(cpAudio)
			return;
		
		this.cpAudio_Preset = cpAudio_Preset;
		fireClientPropertyChange("CP_PRESET_AUDIO_EVENT", null, cpAudio_Preset?Boolean.TRUE:Boolean.FALSE);
	}
	/**
	 * Request for set the Audio State for EE-CP use in PRESET mode. 
	 */
	public void setCPAudio_Preset(boolean b) 
	{
		this.cpAudio_Preset = b;
	}	
	
	/**
	 * Get the current PRESET AUDIO Selection State.
	 * @return boolean
	 */
	public boolean getCPAudio_Preset() 
	{
		return cpAudio_Preset;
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
	//-------------------------------------------------------------------
	// Implements SDISelectionControl
	//-------------------------------------------------------------------
	public void setSignal(int signal) 
	{
		this.notifySignal(signal);
	}
	
	public int getSignal() 
	{
		return signal;
	}
	
	public String[] getSignals(int selType)
	{
		return this.signals;
	}	
	
	public int getSelectedSignal(int selType)
	{
		return this.signal;
	}
	/**
	 * Notify the new Signals.
	 * @param signals             
	 */
	private void notifySignals(String[] signals) 
	{
		// A null array keeps the previous names, initially {"SDI"}. The event is still fired with
		// whatever array is kept.
		if(signals != null)
			this.signals = signals;
		
		fireClientPropertyChange("SIGNALS_EVENT", null, this.signals);
	}
	/**
	 * Notify the current Signal Selection.
	 * @param signal             
	 */
	private void notifySignal(int signal) 
	{
		this.signal = signal;
		fireClientPropertyChange("SIGNAL_EVENT", null, new Integer(signal));
	}
	/**
	 * Notify the new DVB Support val (only a true value is applied).
	 * @param dvbSupported boolean             
	 */
	private void notifyDVBSupported(boolean dvbSupported) 
	{
		// A false value is never applied, so once dvbSupported is true this path cannot clear it.
		if(dvbSupported)
		{
			this.dvbSupported = dvbSupported;
			fireClientPropertyChange("DVB_SUPPORT_EVENT", null, dvbSupported?Boolean.TRUE:Boolean.FALSE);
		}
	}
	public void setDVBSupported(boolean b) 
	{
		this.notifyDVBSupported(b);
	}
	
	public boolean isDVBSupported()
	{
		return dvbSupported;
	}
	/**
	 * Notify the new DVB Enabled val (only when DVB is supported).
	 * @param dvbEnabled boolean             
	 */
	private void notifyDVBEnabled(boolean dvbEnabled) 
	{
		// Enabled values are dropped until DVB has been reported as supported. A DVB flag from a
		// relation command is therefore lost if it arrives before the relation data.
		if(dvbSupported)
		{
			this.dvbEnabled = dvbEnabled;
			fireClientPropertyChange("DVB_ENABLE_EVENT", null, dvbEnabled?Boolean.TRUE:Boolean.FALSE);
		}
	}
	public void setDVBEnabled(boolean b) 
	{
		this.notifyDVBEnabled(b);
	}
	public boolean isDVBEnabled()
	{
		return dvbEnabled;
	}
	
	/**
	 * Implements MSBGenericButtonModel
	 */
	public void notifyAllProperties()
	{
		// Generic
		super.notifyAllProperties();
		// Audio
		notifyChannels(channels);
		notifySourceChannel(src);
		notifyDestinationChannel(dest);
		
		// Only the live CP states are re-fired here; the preset flags are not.
		notifyCPAudio(cpAudio);
		notifyCPVideo(cpVideo);
		// SDI
		notifySignals(signals);
		notifySignal(signal);
		notifyDVBSupported(dvbSupported);
		notifyDVBEnabled(dvbEnabled);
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
			// Takes the video type of the selected signal. A missing table or an out-of-range
			// index falls back to 2. E.g. signalTypes {4, 2} gives videoType 4 with signal 0 and 2
			// with signal 5.
			if(signalTypes != null && (signal >= 0 && signal < signalTypes.length))
				msbCommand.videoType = signalTypes[signal];
			else
				msbCommand.videoType = 2; // The default value Not signal[0]
			notifyCPVideo(true);
		} 
		// Turns the live flag off only when the video moved from this slot to another one.
		// Reselecting the same slot keeps it on.
		if(old_msbCommand != null && old_msbCommand.videoSlot == slot) 
		{
			if(old_msbCommand.videoSlot != msbCommand.videoSlot) 
				notifyCPVideo(false);
		}
		
		// audio[0] holds the audio slot. audio[1] and audio[2] hold the source and destination
		// channel indices, as checkAudio writes them.
		if(msbCommand.audio[0] == slot) 
		{
			// checkAudio and checkAudio_Preset write the same audioType 3.
			msbCommand.audioType = 3;
			notifyCPAudio(true);
		} 
		if(old_msbCommand != null && old_msbCommand.audio[0] == slot) 
		{
			if(old_msbCommand.audio[0] != msbCommand.audio[0]) 
				notifyCPAudio(false);
		}
	}
	
	/**
	 * Updates the button properties as result of a PRESET command to be sent to the MSB.
	 * @param msbCommand
	 * @param old_msbCommand
	 */
	public void setMSBCommand_Preset(MSBCommand msbCommand, MSBCommand old_msbCommand)
	{
		// A null command means the preset was cleared. Only then is the preset flag turned off for
		// the slot the old command held.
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
		
		// The preset flag is also turned off when a new preset moves the video away from this
		// slot.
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
		
		if(msbCommand != null)
		{
			if(msbCommand.audio[0] == slot)
			{
				notifyCPAudio_Preset(true);
			} 
		}
		else
		{
			if(old_msbCommand != null && old_msbCommand.audio[0] == slot)
			{
				notifyCPAudio_Preset(false);
			}
		}
		
		// The preset flag is also turned off when a new preset moves the audio away from this
		// slot.
		if(msbCommand != null && old_msbCommand != null)
		{
			if(old_msbCommand.audio[0] == slot)
			{
				if(old_msbCommand.audio[0] != msbCommand.audio[0]) 
				notifyCPAudio_Preset(false);
			}
			
		}	
	}
	
	
	
	
	/**
	 * Updates the button properties as result of a new relation data.
	 */
	public void setMSBRelationData(MSBRelationData data)
	{
		// data must be an MSBRelationData_SDI, or the cast after the generic update throws
		// ClassCastException.
		super.setMSBRelationData(data);
		
		// Audio
		MSBRelationData_SDI dataSDI = (MSBRelationData_SDI)data;
		notifyChannels(dataSDI.getChannelsNames());
		// Signals Types
		this.signalTypes = dataSDI.getSignalTypes();
		notifySignals(dataSDI.getSignalNames());
		notifyDVBSupported(dataSDI.isDVBSupported());
	}	
	
	/**
	 * Updates the button properties as result of a relation command to be sent to the MSB.
	 */
	public void setMSBRelationCommand(MSBRelationCommand command)
	{
		super.setMSBRelationCommand(command);
		// The command must be an MSBRelationCommand_SDI. DVB enabled is applied last and only
		// takes effect if support was already reported.
		MSBRelationCommand_SDI commandSDI = (MSBRelationCommand_SDI)command;
		notifySourceChannel(commandSDI.getChannelSource());
		notifyDestinationChannel(commandSDI.getChannelDestination());
		notifySignal(commandSDI.getSignal());
		notifyDVBEnabled(commandSDI.isDVB());
	}
	
	/**
	 * Notify the button properties as result of activate a command by the MSB.
	 */
	public void notifyActivateMSBCommand(MSBCommand msbCommand, MSBCommand old_msbCommand) 
	{
		if(msbCommand.videoSlot == slot) 
		{
			notifyCPVideo(true);
		} 
		if(old_msbCommand != null && old_msbCommand.videoSlot == slot) 
		{
			if(old_msbCommand.videoSlot != msbCommand.videoSlot) 
				notifyCPVideo(false);
		}
		
		if(msbCommand.audio[0] == slot) 
		{
			notifyCPAudio(true);
		} 
		if(old_msbCommand != null && old_msbCommand.audio[0] == slot) 
		{
			if(old_msbCommand.audio[0] != msbCommand.audio[0]) 
				notifyCPAudio(false);
		}
	}
	
	/**
	 * Gets if button model properties are changed as result of updating a command to be sent to the MSB.
	 * @param command
	 * @param selectionType (1 == video, 2 == audio, 3 == video and audio)
	 * @return boolean
	 */
	public boolean updateMSBCommand(MSBCommand command, int selectionType)
	{
		boolean ret = false;
		switch(selectionType)
		{
			case 1:
				ret = checkVideo(command);
				break;
			case 2:
				ret = checkAudio(command);
				break;
			case 3:
				ret = checkVideo(command);
				// Uses |= rather than ||, so checkAudio always runs and updates the audio fields
				// even when the video check has already reported a change.
				ret |= checkAudio(command); 
				break;
		}
		return ret;
	}
	/**
	 * Gets if model Video properties are changed as result of updating a command to be sent to the MSB.
	 * @param command
	 * @return boolean
	 */
	private boolean checkVideo(MSBCommand command)
	{
		boolean ret = false;
		// For the slot already in the command, a change is reported only when videoType really
		// changes. The fallback to 2 does not count as a change.
		if(command.videoSlot == slot) 
		{
			if(signalTypes != null && (signal >= 0 && signal < signalTypes.length))
			{
				if(command.videoType != signalTypes[signal])
				{
					command.videoType = signalTypes[signal];
					ret = true;
				}
			}
			else
				command.videoType = 2; // The default value for SDI
		}
		else 
		{
			// Taking over the video slot always counts as a change, whatever the video type ends
			// up as.
			ret = true;
			command.videoSlot = slot;
			if(signalTypes != null && (signal >= 0 && signal < signalTypes.length))
			{
				if(command.videoType != signalTypes[signal])
				{
					command.videoType = signalTypes[signal];
				}
			}
			else
				command.videoType = 2; // The default value for SDI
		}
		// Recomputed on every check, but not counted in the return value.
		command.dvb = dvbSupported && dvbEnabled;
		return ret;
	}
	/**
	 * Gets if model Audio properties are changed as result of updating a command to be sent to the MSB.
	 * @param command
	 * @return boolean
	 */
	private boolean checkAudio(MSBCommand command)
	{
		// A command already carrying this slot's audio counts as no change, even if src or dest
		// differ from audio[1] and audio[2].
		if(command.audio[0] == slot) 
			return false;
		else 
		{
			command.audio[0] = slot;
			command.audioType = 3;
			command.audio[1] = src;
			command.audio[2] = dest;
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
				ret = checkVideo_Preset(actualCommand, presetCommand);
				break;
			case 2:
				ret = checkAudio_Preset(actualCommand, presetCommand);
				break;
			case 3:
				ret = checkVideo_Preset(actualCommand, presetCommand);
				ret |= checkAudio_Preset(actualCommand, presetCommand); 
				break;
		}
		return ret;
	}
	
	/**
	 * Gets if model Video properties change as result of updating a PRESET command to be sent to the MSB.
	 * @param actualCommand
	 * @param presetCommand
	 * @return boolean
	 */
	private boolean checkVideo_Preset(MSBCommand actualCommand, MSBCommand presetCommand)
	{
		// No change when this slot is already live or already in the preset. Otherwise the preset
		// is pointed at this slot with the current signal type and DVB state.
		if(actualCommand.videoSlot == slot || presetCommand.videoSlot == slot) 
		{
			return false;
		}
		else 
		{
			presetCommand.videoSlot = slot;
			if(signalTypes != null && (signal >= 0 && signal < signalTypes.length))
				presetCommand.videoType = signalTypes[signal];
			else
				presetCommand.videoType = 2; // The default value for SDI
			
			presetCommand.dvb = dvbSupported && dvbEnabled;
			return true;
		}
	}
	/**
	 * Gets if model Audio properties are changed as result of updating a PRESET command to be sent to the MSB.
	 * @param actualCommand
	 * @param presetCommand
	 * @return boolean
	 */
	private boolean checkAudio_Preset(MSBCommand actualCommand, MSBCommand presetCommand)
	{
		// The preset takes this slot's audio with the current src and dest only if neither command
		// holds it yet.
		if(actualCommand.audio[0] == slot || presetCommand.audio[0] == slot) 
			return false;
		else 
		{
			presetCommand.audio[0] = slot;
			presetCommand.audioType = 3;
			presetCommand.audio[1] = src;
			presetCommand.audio[2] = dest;
			return true;
		}
	}
	
	/**
	 * Gets/returns if button model properties are changed as result of updating a relation command to be sent to the MSB.
	 * @param msbCommand
	 * @param selectionType
	 * @param indexSelectedItem
	 * @return boolean
	 */
	public boolean updateMSBRelationCommand(MSBCommand msbCommand, int selectionType, int indexSelectedItem)
	{
		// Type 0 edits the source channel and any other value the destination, as in getChannels.
		// The relation command must be an AudioCardCommand. Returns true only when the live
		// command carries this slot's audio and was updated.
		if(selectionType == 0)
		{
			((AudioCardCommand)relationCommand).setChannelSource(indexSelectedItem);
			if(msbCommand != null && msbCommand.audio[0] == slot)
			{
				msbCommand.audio[1] = indexSelectedItem;
				return true;
			}
		}
		else
		{
			((AudioCardCommand)relationCommand).setChannelDestination(indexSelectedItem);
			if(msbCommand != null && msbCommand.audio[0] == slot)
			{
				msbCommand.audio[2] = indexSelectedItem;
				return true;
			}
		}
		
		return false;
	}

	public boolean updateMSBRelationCommand_SDISelection(MSBCommand msbCommand, int selectionType, int selectedItem) 
	{
		// Only selection type 16 stores the signal. The method returns false in every case.
		if(selectionType == 16)
		{
			((MSBRelationCommand_SDI)relationCommand).setSignal(selectedItem);
		}
		
		return false;
	}	
	
	/**
	 * Updates the DVB state; returns whether this button holds the current video.
	 */
	public boolean updateMSBRelationCommand_DVB(MSBCommand msbCommand, boolean val) 
	{
		// msbCommand must not be null. Its dvb is written only when the relation value changes
		// and this slot holds the video.
		// The return value depends only on whether this slot holds the video.
		if(((MSBRelationCommand_SDI)relationCommand).isDVB() != val)
		{
			((MSBRelationCommand_SDI)relationCommand).setDVB(val);
			if(msbCommand.videoSlot == slot)
				msbCommand.dvb = dvbSupported && val;
		}
		return msbCommand.videoSlot == slot;
	}	
}
