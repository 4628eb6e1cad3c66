/*
 * Defines the serializable contract for an alarm record: byte severity and state levels, int
 * action masks, and accessors for current and previous states, acknowledgement and latch states,
 * timestamps, root causes and the principal. The only setters are for the descriptor, the GSM
 * timestamp, the packed previous and current states, and the text.
 */
package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.security.Principal;

public  interface Alarm
		extends
		Serializable {
	static final byte LEVEL_FAULTS_ONLY = -6;
	static final byte LEVEL_INVERT = -5;
	static final byte PENDING = -4;
	static final byte NON_EXISTENT = -3;
	static final byte LEVEL_PASSTHROUGH = -2;
	static final byte LEVEL_DISABLED = -1;
	static final byte UNSPECIFIED = 0;
	static final byte LEVEL_NORMAL = 10;
	static final byte LEVEL_MINOR = 20;
	/**
	 * Same value as LEVEL_MINOR, so a stored byte of 20 cannot tell the two apart.
	 */
	static final byte LEVEL_WARNING = 20; 
	static final byte LEVEL_MAJOR = 25;
	static final byte LEVEL_CRITICAL = 30;
	/**
	 * Same value as LEVEL_CRITICAL, so any test against 30 matches both names.
	 */
	static final byte LEVEL_ERROR = 30;
	static final byte LEVEL_UNKNOWN = 40;
	static final byte LEVEL_ANY = -99;
	static final byte LEVEL_MISSING_SUB_ALARM = 33;
	static final byte LEVEL_MISSING_REFCONFIG = 35;
	/**
	 * The masks sit in separate bit ranges: 0xff0000 covers bits 16 to 23, 0x00ff00 bits 8 to 15,
	 * and 0x010000 is the lowest bit inside the first mask.
	 */
	static final int ACTION_ACKNOWLEDGE = 0xff0000;
	static final int ACTION_RESET_LATCH = 0x00ff00;
	static final int ACTION_RESET_ACKNOWLEDGEMENT = 0x010000;
	
	public AlarmDescriptor getDescriptor();

	public void setDescriptor(AlarmDescriptor ad);

	public int getPreviousStates();

	public int getCurrentStates();

	public byte getPreviousState();

	public byte getState();

	public byte getPreviousAcknowledgementState();

	public byte getAcknowledgementState();

	public byte getPreviousLatchedState();

	public byte getLatchedState();

	public byte getEscalationCount();

	public String getText();

	public Alarm[] getRootCauses();

	public long getTimestamp();
	
	public long getGSMTimestamp();
	
	public void setGSMTimestamp(long gsmTime);

	public long getTimecode();

	public Principal getPrincipal();

	public String getExtraInfo();

	public byte getPreOfflineState();

	public byte getModeFlag();

	public byte getActionsFlag();
	
	public void setPreviousStates(int value);
	
	public void setCurrentStates(int value);
	
	public void setText(String text);
}
