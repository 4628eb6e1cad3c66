/*
 * Tracks, for one button bound to a slot, whether the live and preset routing commands take their
 * video or audio from that slot, and which destination channel its audio goes to. Each incoming
 * command is compared with the previous one to raise or clear the CP flags, and every change is
 * pushed to client listeners through the inherited fireClientPropertyChange. In the other
 * direction, updateMSBCommand and updateMSBCommand_Preset write this slot into a command and
 * report whether anything changed. updateMSBRelationCommand pushes a chosen channel into the
 * relation command. The plain setters only store a value, while the notify methods also fire an
 * event.
 */
package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.panel.densite.msb.MSBLabels;
import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.command.AudioCardCommand;
import com.briberia.icontrol.service.msb.command.MSBRelationCommand_SDI;

public class MSBBlackSilenceButtonModel extends MSBGenericButtonModel implements AudioSelectionControl {

	/**
	 * True while the live command's audio slot (audio[0]) equals this button's slot; cpVideo does
	 * the same for videoSlot, and the _Preset pair track the preset command.
	 */
	protected boolean cpAudio;
	protected boolean cpVideo;
	protected boolean cpAudio_Preset;
	protected boolean cpVideo_Preset;

	/**
	 * Destination channel that checkAudio and checkAudio_Preset write into audio[2]; it is
	 * published by notifyDestinationChannel.
	 */
	protected int dest;
	
	/**
	 * Stores the flag and always fires, because an old value of null never equals the Boolean
	 * passed; setCPAudio below stores the value without firing.
	 */
	private void notifyCPAudio(boolean cpAudio){
		this.cpAudio = cpAudio;
		fireClientPropertyChange(MSBButtonEvents.CP_AUDIO_EVENT, null, (cpAudio? Boolean.TRUE : Boolean.FALSE));
	}
	public void setCPAudio(boolean value){
		this.cpAudio = value;
	}
	public boolean getCPAudio() {
		return this.cpAudio;
	}
	
	private void notifyCPVideo(boolean cpVideo){
		this.cpVideo = cpVideo;
		fireClientPropertyChange(MSBButtonEvents.CP_VIDEO_EVENT, null, (cpVideo? Boolean.TRUE : Boolean.FALSE));
	}
	public void setCPVideo(boolean value){
		this.cpVideo = value;
	}
	public boolean getCPVideo() {
		return this.cpVideo;
	}
	
	private void notifyCPAudio_Preset(boolean cpAudio_Preset){
		// While the live audio already comes from this slot, the preset flag is left untouched and
		// no event fires.
		if(this.cpAudio) return;
		this.cpAudio_Preset = cpAudio_Preset;
		fireClientPropertyChange(MSBButtonEvents.CP_PRESET_AUDIO_EVENT, null, (cpAudio_Preset? Boolean.TRUE : Boolean.FALSE));
	}
	public void setCPAudio_Preset(boolean value){
		this.cpAudio_Preset = value;
	}
	public boolean getCPAudio_Preset() {
		return this.cpAudio_Preset;
	}
	
	private void notifyCPVideo_Preset(boolean cpVideo_Preset){
		// Same guard for video: a raised live flag blocks preset changes.
		if(this.cpVideo) return;
		this.cpVideo_Preset = cpVideo_Preset;
		fireClientPropertyChange(MSBButtonEvents.CP_PRESET_VIDEO_EVENT, null, (cpVideo_Preset? Boolean.TRUE : Boolean.FALSE));
	}
	public void setCPVideo_Preset(boolean value){
		this.cpVideo_Preset = value;
	}
	public boolean getCPVideo_Preset() {
		return this.cpVideo_Preset;
	}
	
	@Override
	public void notifyAllProperties() {
		super.notifyAllProperties();
		notifyCPAudio(this.cpAudio);
		notifyCPVideo(this.cpVideo);
		
		notifyDestinationChannel(dest);
	}
	
	/**
	 * msbCommand must be non-null. A flag is cleared only when the old command used this slot and
	 * the new one moved away; e.g. slot 3 with old videoSlot 3 and new videoSlot 5 sets cpVideo
	 * false.
	 */
	public void setMSBCommand(MSBCommand msbCommand, MSBCommand old_msbCommand) {
		// VIDEO
		if(msbCommand.videoSlot == this.slot)
			notifyCPVideo(true);
		if(old_msbCommand != null){
			if((old_msbCommand.videoSlot == this.slot) &&
					(old_msbCommand.videoSlot != msbCommand.videoSlot))
				notifyCPVideo(false);
		}
				
		//AUDIO
		if(msbCommand.audio[0] == this.slot)
			notifyCPAudio(true);
		if(old_msbCommand != null){
			if((old_msbCommand.audio[0] ==	this.slot) &&
					(old_msbCommand.audio[0] != msbCommand.audio[0]))
				notifyCPAudio(false);
		}
				
	}
	
	public void setMSBCommand_Preset(MSBCommand msbCommand, MSBCommand old_msbCommand) {
		// VIDEO
		if(msbCommand != null){
			if(msbCommand.videoSlot == this.slot)
				notifyCPVideo_Preset(true);
		}else{
			if(old_msbCommand != null){
				if(old_msbCommand.videoSlot == this.slot)
					notifyCPVideo_Preset(false);
			}
		}
		// With both presets present, clearing follows the same moved-away rule as setMSBCommand.
		if(msbCommand != null && old_msbCommand != null){
			if((old_msbCommand.videoSlot == this.slot) &&
					(old_msbCommand.videoSlot != msbCommand.videoSlot))
				notifyCPVideo_Preset(false);
		}
				
		//AUDIO
		if(msbCommand != null){
			if(msbCommand.audio[0] == this.slot)
				notifyCPAudio_Preset(true);
		}else{
			if(old_msbCommand != null){
				if(old_msbCommand.audio[0] == this.slot)
					notifyCPAudio_Preset(false);
			}
		}
		if(msbCommand != null && old_msbCommand != null){
			if((old_msbCommand.audio[0] == this.slot) &&
					(old_msbCommand.audio[0] != msbCommand.audio[0]))
				notifyCPAudio_Preset(false);
		}
	}
	
	
	/**
	 * Applies the same raise and clear rule as setMSBCommand to the live CP flags.
	 */
	public void notifyActivateMSBCommand(MSBCommand msbCommand, MSBCommand old_msbCommand) {
		// VIDEO
		if(msbCommand.videoSlot == this.slot)
			notifyCPVideo(true);
		if(old_msbCommand != null){
			if((old_msbCommand.videoSlot == this.slot) &&
					(old_msbCommand.videoSlot != msbCommand.videoSlot))
				notifyCPVideo(false);
		}
				
		//AUDIO
		if(msbCommand.audio[0] == this.slot)
			notifyCPAudio(true);
		if(old_msbCommand != null){
			if((old_msbCommand.audio[0] == this.slot) &&
					(old_msbCommand.audio[0] != msbCommand.audio[0]))
				notifyCPAudio(false);
		}
	}
	
	public boolean updateMSBCommand(MSBCommand command, int selectionType) {
		boolean ret = false;
		// Selection codes are 1 video, 2 audio and 4 both; any other value changes nothing and
		// returns false.
		switch(selectionType){
		case 1:	// video
			ret = checkVideo(command);
			break;
		case 2:	// audio
			ret = checkAudio(command);
			break;
		case 4:	// video and audio
			ret = checkVideo(command);
			// checkAudio sits before the || so it runs even when checkVideo already returned true;
			// swapping the operands would short-circuit and skip the audio update.
			ret = checkAudio(command) || ret;
			break;
		}
		return ret;
	}
	/**
	 * Returns false when the command already takes video from this slot; otherwise it writes the
	 * slot and videoType 2 and returns true.
	 */
	private boolean checkVideo(MSBCommand command){
		// video
		if(command.videoSlot == this.slot)
			return false;
		else{
			command.videoSlot = this.slot;
			command.videoType = 2;
			return true;
		}
	}
	/**
	 * A no-op needs both slot and destination to match; e.g. audio[0] equal to slot but audio[2] 1
	 * with dest 2 rewrites audio[0], audioType and audio[2] and returns true.
	 */
	private boolean checkAudio(MSBCommand command){
		// audio
		if((command.audio[0] == this.slot) &&
				(command.audio[2] == dest))
			return false;
		else{
			command.audio[0] = this.slot;
			command.audioType = 3;
			command.audio[2] = dest;
			return true;
		}
	}
	
	public boolean updateMSBCommand_Preset(MSBCommand actualCommand, MSBCommand presetCommand, int selectionType) {
		boolean ret = false;
		switch(selectionType){
		case 1:	// video
			ret = checkVideo_Preset(actualCommand, presetCommand);
			break;
		case 2:	// audio
			ret = checkAudio_Preset(actualCommand, presetCommand);
			break;
		case 4:	// video and audio
			ret = checkVideo_Preset(actualCommand, presetCommand);
			ret = checkAudio_Preset(actualCommand, presetCommand) || ret;
			break;
		}
		return ret;
	}
	/**
	 * Nothing changes when either the live or the preset command already uses this slot for video;
	 * only presetCommand is ever modified.
	 */
	private boolean checkVideo_Preset(MSBCommand actualCommand, MSBCommand presetCommand){
		// video
		if(actualCommand.videoSlot == this.slot)
			return false;
		else{
			if(presetCommand.videoSlot == this.slot)
				return false;
			presetCommand.videoSlot = this.slot;
			presetCommand.videoType = 2;
			return true;
		}
	}
	/**
	 * Unlike checkAudio, a preset already on this slot is left as is, even when its audio[2]
	 * differs from dest.
	 */
	private boolean checkAudio_Preset(MSBCommand actualCommand, MSBCommand presetCommand){
		// audio
		if(actualCommand.audio[0] == this.slot)
			return false;
		else{
			if(presetCommand.audio[0] == this.slot)
				return false;
			else{
				presetCommand.audio[0] = this.slot;
				presetCommand.audioType = 3;
				presetCommand.audio[2] = dest;
				return true;
			}
		}
	}
	
	/**
	 * The cast throws ClassCastException unless command is an MSBRelationCommand_SDI; its channel
	 * destination becomes dest and is published.
	 */
	public void setMSBRelationCommand(MSBRelationCommand command) {
		super.setMSBRelationCommand(command);
		MSBRelationCommand_SDI commandSDI = (MSBRelationCommand_SDI)command;
		notifyDestinationChannel(commandSDI.getChannelDestination());
	}

	private void notifyDestinationChannel(int dest){
		this.dest = dest;
		fireClientPropertyChange(MSBButtonEvents.DESTINATION_EVENT, null, new Integer(dest));
	}
	public void setDestinationChannel(int dest) {
		notifyDestinationChannel(dest);
	}
	public int getDestinationChannel() {
		return dest;
	}
	
	/**
	 * selType 0 yields null; any other value yields the labels in MSBLabels.AES_STR.
	 */
	public String[] getChannels(int selType){
		if(selType == 0)
			return null;
		return MSBLabels.AES_STR;
	}
	
	/**
	 * Returns -1 for selType 0 and the stored destination otherwise.
	 */
	public int getSelectedChannel(int selType){
		if(selType == 0)
			return -1;
		return dest;
	}

	/**
	 * Only selectionType 1 acts, and relationCommand must then be a non-null AudioCardCommand.
	 * Returns true only if msbCommand routes audio from this slot, in which case its audio[2] is
	 * also set. The dest field is not changed here.
	 */
	public boolean updateMSBRelationCommand(MSBCommand msbCommand, int selectionType, int selectedItem){
		boolean ret = false;
		if(selectionType == 1){
			((AudioCardCommand)relationCommand).setChannelDestination(selectedItem);
			if(msbCommand != null){
				if(msbCommand.audio[0] == this.slot){
					msbCommand.audio[2] = selectedItem;
					ret = true;
				}
			}
		}
		return ret;
	}
}
