package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.security.Principal;

/** Interface to describe an alarm event. */
public interface Alarm extends Serializable
{
	public static final byte ALARM_PANEL_STATIC_TEXT = -7;
	
	public static final byte LEVEL_FAULTS_ONLY = -6;

	/** A state representing inversion of an alarm state. Can be used to describe the inverting gate. */
	public static final byte LEVEL_INVERT = -5;

	/** A state representing the state of a device that depends on missing alarms. The proper state will be set when
	 * all missing alarms are available (either alive or deregistered).
	 */
	public static final byte PENDING = -4;
	
	/** A state representing the state of a device that is not a real alarm. It is merely a
	 * decoration for a folder and is not transmitted, stored in the database or processed in
	 * any way.
	 */
	public static final byte NON_EXISTENT = -3;
	
	/** A state representing direct passthrough of the state of the sub alarm. */
	public static final byte LEVEL_PASSTHROUGH = -2;
	
	/** This is a dummy alarm level. It is used to denote disabled alarm. */
	public static final byte LEVEL_DISABLED = -1;
	
	public static final byte UNSPECIFIED = 0;
	
	public static final byte LEVEL_NORMAL = 10;
	
	public static final byte LEVEL_MINOR = 20;
	/**
	 * Same value as LEVEL_MINOR, so a switch cannot list both as case labels.
	 */
	public static final byte LEVEL_WARNING = LEVEL_MINOR;
	
	public static final byte LEVEL_MAJOR = 25;

	public static final byte LEVEL_CRITICAL = 30;
	/**
	 * Same value as LEVEL_CRITICAL, so a switch cannot list both as case labels.
	 */
	public static final byte LEVEL_ERROR = LEVEL_CRITICAL;
	
	public static final byte LEVEL_UNKNOWN = 40;
	
	public static final byte LEVEL_ANY = -99;
			
	/**
	 * Numerically between LEVEL_CRITICAL (30) and LEVEL_UNKNOWN (40), as is
	 * LEVEL_MISSING_REFCONFIG (35).
	 */
	public static final byte LEVEL_MISSING_SUB_ALARM = 33;

	public static final byte LEVEL_MISSING_REFCONFIG = 35;
	
	/**
	 * Equals 0xff << 16 = 0x00ff0000, the same bits AlarmImpl.ackPart masks out of a packed status
	 * int.
	 */
	public static final int ACTION_ACKNOWLEDGE = 0xff << 2*8;
	/**
	 * Equals 0x0000ff00, the same bits AlarmImpl.latchPart masks out of a packed status int.
	 */
	public static final int ACTION_RESET_LATCH = 0xff << 8;
	/**
	 * Equals 1 << 16 = 0x00010000, the lowest bit of the acknowledgement byte, so it lies inside
	 * ACTION_ACKNOWLEDGE.
	 */
	public static final int ACTION_RESET_ACKNOWLEDGEMENT = 1 << 8*2;

	/** @return The alarm descriptor. May be null. */
	public AlarmDescriptor getDescriptor();
	
	public void setDescriptor(AlarmDescriptor desc);
	
	/**
	 * In AlarmImpl this is the packed int: current in bits 0-7, latched in 8-15, acknowledgement
	 * in 16-23.
	 */
	public int getPreviousStates();

	public int getCurrentStates();
	
	/** @return The previous state. */
	public byte getPreviousState();

	/** @return Current state */
	public byte getState();

	public byte getPreviousAcknowledgementState();
	
	public byte getAcknowledgementState();
	
	public byte getPreviousLatchedState();

	public byte getLatchedState();

	public byte getEscalationCount();


	/** @return The state text. May be null. */
	public String getText();

	/** @return The root cause alarms. May be null. */
	public Alarm[] getRootCauses();
	
	/** Returns the timestamp of the alarm.
	 * 
	 * @return Now-time.
	 */
	public long getTimestamp();
	
	public long getGSMTimestamp();
	
	public void setGSMTimestamp(long timestamp);
	
	public long getTimecode();
	/** Returns the principal on whose behalf the alarm change has
	 * been made.
	 * 
	 * @return A Principal object representing the user that caused
	 * the alarm change or <code>null</code> if the alarm is 
	 * produced automatically. May be <code>null</code>. 
	 */
	public Principal getPrincipal();

	public String getExtraInfo();
	
	/**
	 * In AlarmImpl each of these three is one byte of a single long flags field.
	 */
	public byte getPreOfflineState();
	
	public byte getModeFlag();
	
	public byte getActionsFlag();
	
	public void setPreviousStates(int i);
	
	public void setCurrentStates(int i);
	
	public void setText(String i);
}
