package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.security.Principal;

/**
 * An Alarm represents an event, status or errors condition.
 * 
 */
public interface Alarm extends Serializable {
	/**
	 * Negative values are special markers, not severities. From LEVEL_NORMAL upward, levels are
	 * ordered by number.
	 */
	public final byte LEVEL_FAULTS_ONLY = -6;
	public final byte LEVEL_INVERT = -5;
	public final byte PENDING = -4;
	public final byte NON_EXISTENT = -3;
	public final byte LEVEL_PASSTHROUGH = -2;
	public final byte LEVEL_DISABLED = -1;
	public final byte UNSPECIFIED = 0;
	
	public final byte LEVEL_NORMAL = 10;
	/**
	 * LEVEL_MINOR and LEVEL_WARNING share 20, and LEVEL_CRITICAL and LEVEL_ERROR share 30, so a
	 * stored level cannot tell these pairs apart.
	 */
	public final byte LEVEL_MINOR = 20;
	public final byte LEVEL_WARNING = 20;
	public final byte LEVEL_MAJOR = 25;
	public final byte LEVEL_CRITICAL = 30;
	public final byte LEVEL_ERROR = 30;
	public final byte LEVEL_UNKNOWN = 40;
	public final byte LEVEL_ANY = -99;
	
/** This state is assigned to group alarms when a sub-alarm is missing */
	public final byte LEVEL_MISSING_SUB_ALARM = 33;
/** This state is assigned to dynamic alarms when they can no longer be constructed */
	public final byte LEVEL_MISSING_REFCONFIG = 35;
	
	/** Acknowledgement action */
	public final int ACTION_ACKNOWLEDGE = 0xff0000;
	/** Latch reset action */
	public final int ACTION_RESET_LATCH = 0x00ff00;
	
	public AlarmDescriptor getDescriptor();
	public void setDescriptor(AlarmDescriptor descriptor);
	/**
	 * Previous and current states come both as one int and as separate byte getters. Only the int
	 * forms have setters.
	 */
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
	public void setGSMTimestamp(long time);
	public long getTimecode();
	/** The principal that changed the alarm, or null */
	public Principal getPrincipal();
	
	/** Additional text describing the alarm.
	 *  This field may be null
	 */
	public String getExtraInfo(); 

	public void setPreviousStates(int states);
	public void setCurrentStates(int  states);
	public void setText(String text);
}
