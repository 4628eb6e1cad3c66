/*
 * Holds the display and state values of a button model for one slot and publishes each change
 * through a client PropertyChangeSupport. These values are the slot number, status, name, title,
 * label, scan duration, exclusion, break-away and preset-mode flags. They arrive from
 * MSBRelationData and MSBRelationCommand through the setMSB methods. The update methods push user
 * edits back into the stored relation command and report whether anything changed. The routing
 * hooks here are empty or return false; MSBBlackSilenceButtonModel overrides them.
 */
package com.briberia.icontrol.panel.densite.msb.model;

import com.briberia.icontrol.service.msb.MSBCommand;
import com.briberia.icontrol.service.msb.MSBRelationCommand;
import com.briberia.icontrol.service.msb.MSBRelationData;

import java.beans.PropertyChangeSupport;

public class MSBGenericButtonModel {

	protected final static String DEFAULT_TITLE = "---";
	protected final static String DEFAULT_NAME = "---";
	protected final static String DEFAULT_LABEL = "---";

	/**
	 * Slot number associated with the button panel
	 */
	protected int slot;
	
	/**
	 * Status of the slot
	 */
	protected int status;  
	
	/**
	 * Label of the data
	 */
	protected String label;
	
	/**
	 * Name of the slot
	 */
	protected String name;
	
	/**
	 * Title of the data
	 */
	protected String title;
	
	protected boolean cpStatus;
	
	/**
	 * Break-away flag, read by isBreakAwayEnabled and published as BREAK_AWAY_EVENT.
	 */
	protected boolean bwState = false;
	
	/**
	 * Preset-mode flag, which starts enabled and is published as PRESET_MODE_EVENT.
	 */
	protected boolean dmEnabled = true;
	
	/**
	 * Scan duration
	 */
	protected int scanDuration = 5;
	
	/**
	 * Whether this button is excluded.
	 */
	protected boolean excluded = false;
	
	/**
	 * Both supports use this model as the event source. Listeners attach through
	 * getClientPropertyHandler or getServerPropertyHandler, and each fire method below uses the
	 * matching support.
	 */
	protected PropertyChangeSupport pcClientSupport = new PropertyChangeSupport(this);
	protected PropertyChangeSupport pcServerSupport = new PropertyChangeSupport(this);
	
	
	protected MSBRelationCommand relationCommand;
	
	public MSBGenericButtonModel() { }

	/**
	 * Drops the references, so any fire call made afterwards throws NullPointerException; cleanup
	 * must follow the last notification.
	 */
	public void cleanup() {
		if(relationCommand != null){
			relationCommand = null;
		}
		if (pcClientSupport != null)
			pcClientSupport = null;
		if (pcServerSupport != null)
			pcServerSupport = null;
	}
	
	public PropertyChangeSupport getClientPropertyHandler() {
		return pcClientSupport;
	}
	public PropertyChangeSupport getServerPropertyHandler() {
		return pcServerSupport;
	}
	
	/**
	 * Every call site in this class passes null as the old value, so PropertyChangeSupport fires
	 * even when the value did not change.
	 */
	protected void fireClientPropertyChange(String property, Object oldValue, Object newValue){
		pcClientSupport.firePropertyChange(property, oldValue, newValue);
	}
	protected void fireServerPropertyChange(String property, Object oldValue, Object newValue){
		pcServerSupport.firePropertyChange(property, oldValue, newValue);
	}
	
	public void notifySlot(int slot){
		this.slot = slot; 
		fireClientPropertyChange(MSBButtonEvents.SLOT_EVENT, null, new Integer(this.slot));
	}
	public int getSlot() {
		return this.slot;
	}
	
	private void notifyStatus(int status){
		this.status = status; 
		fireClientPropertyChange(MSBButtonEvents.STATUS_EVENT, null, new Integer(this.status));
	}
	public int getStatus() {
		return this.status;
	}
	
	private void notifyLabel(String label){
		this.label = label;
		// A null or empty label is stored and published as the default; the null test on
		// this.label short-circuits before label.length() is reached.
		if((this.label == null) || (label.length() == 0))
			this.label = DEFAULT_LABEL;
		fireClientPropertyChange(MSBButtonEvents.LABEL_EVENT, null, this.label);
	}
	public String getLabel() {
		return this.label;
	}
	
	private void notifyName(String name){
		this.name = name;
		if((this.name  == null) || (name.length() == 0))
			this.name = DEFAULT_NAME;
		fireClientPropertyChange(MSBButtonEvents.NAME_EVENT, null, this.name);
	}
	public String getName() {
		return this.name;
	}
	
	private void notifyTitle(String title){
		this.title = title;
		if((this.title == null) || (title.length() == 0))
			this.title = DEFAULT_TITLE;
		fireClientPropertyChange(MSBButtonEvents.TITLE_EVENT, null, this.title);
	}
	public String getTitle() {
		return this.title;
	}
	
	public int getScanDuration(){
		return this.scanDuration;
	}
	public void setScanDuration(int scanDuration){
		notifyScanDuration(scanDuration);
	}
	private void notifyScanDuration(int scanDuration){
		this.scanDuration = scanDuration;
		fireClientPropertyChange(MSBButtonEvents.SCAN_DURATION_EVENT, null, new Integer(this.scanDuration));
	}
	
	public boolean isExcluded(){
		return this.excluded;
	}
	public void setExcluded(boolean excluded){
		notifyExcluded(excluded);
	}
	private void notifyExcluded(boolean excluded){
		this.excluded = excluded;
		fireClientPropertyChange(MSBButtonEvents.EXCLUDED_EVENT, null, (excluded? Boolean.TRUE : Boolean.FALSE));
	}

	
	/**
	 * Re-fires slot, name, title, label and status with their stored values; null or empty texts
	 * are replaced by the defaults on the way.
	 */
	public void notifyAllProperties(){
		notifySlot(this.slot);
		notifyName(this.name);
		notifyTitle(this.title);
		notifyLabel(this.label);
		notifyStatus(this.status);
	}
	
	
	/**
	 * Status is not taken from data; it comes from setMSBRelationCommand.
	 */
	public void setMSBRelationData(MSBRelationData data){
		notifySlot(data.getSlot());
		notifyName(data.getName());
		notifyTitle(data.getTitle()); 
		notifyLabel(data.getLabel());
	}

	/**
	 * command must be non-null; its status, exclusion and scan duration are copied and fired.
	 */
	public void setMSBRelationCommand(MSBRelationCommand command){
		this.relationCommand = command;
		notifyStatus(this.relationCommand.getStatus());
		notifyExcluded(this.relationCommand.isExcluded());
		notifyScanDuration(this.relationCommand.getScanDuration());
	}
	public MSBRelationCommand getMSBRelationCommand(){
		return this.relationCommand;
	}
	
	/**
	 * Writes only to relationCommand, not to excluded, which follows later through setExcluded or
	 * setMSBRelationCommand. Returns false when nothing differs or when exclusion is refused
	 * because msbCommand routes audio or video from this slot; e.g. slot 4 with audio[0] 4 cannot
	 * be excluded.
	 */
	public boolean updateMSBRelationCommand_Exclude(MSBCommand msbCommand, boolean exclude){
		if(this.excluded != exclude){
			if(!exclude)
				// Update Relation Command
				relationCommand.setExcluded(exclude);
			else{
				// Check if zone assigned
				// AUDIO
				if(msbCommand.audio[0] == this.slot)
					return false;
				// VIDEO
				if(msbCommand.videoSlot == this.slot)
					return false;
				
				// Update Relation Command
				relationCommand.setExcluded(exclude);
			}
			return true;
		}
		// Nothing changed
		return false;
	}
	
	/**
	 * Same pattern: it returns true and updates the relation command only when scan differs from
	 * scanDuration, and it leaves the field itself unchanged.
	 */
	public boolean updateMSBRelationCommand_ScanDuration(int scan){
		if(this.scanDuration != scan){
			// Update Relation Command
			relationCommand.setScanDuration(scan);
		}else{
			// Nothing changed
			return false;
		}
		return true;
	}
	
	/**
	 * Empty hooks that subclasses override to follow routing changes.
	 */
	public void setMSBCommand(MSBCommand msbCommand, MSBCommand old_msbCommand){}
	public void setMSBCommand_Preset(MSBCommand msbCommand, MSBCommand old_msbCommand){}
	
	public boolean isBreakAwayEnabled() {
		return bwState;
	}
	public void setBreakAwayEnabled(boolean enabled) {
		this.bwState = enabled;
		fireClientPropertyChange(MSBButtonEvents.BREAK_AWAY_EVENT, null, (bwState? Boolean.TRUE : Boolean.FALSE));
	}
	
	public boolean isPresetModeEnabled() {
		return dmEnabled;
	}
	public void setPresetModeEnabled(boolean enabled) {
		this.dmEnabled = enabled;
		fireClientPropertyChange(MSBButtonEvents.PRESET_MODE_EVENT, null, (dmEnabled? Boolean.TRUE : Boolean.FALSE));
	}

	/**
	 * By default the model changes no command and reports false.
	 */
	public boolean updateMSBCommand(MSBCommand command, int selectionType) {
		return false;
	}
	public boolean updateMSBCommand_Preset(MSBCommand actualCommand, MSBCommand presetCommand, int selectionType) {
		return false;
	}
	
	public void remove(){}

}
