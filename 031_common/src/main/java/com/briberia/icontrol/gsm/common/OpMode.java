/*
 * Packs an operational-mode byte into the top byte of an int alarm status and reads it back. The
 * mode decides whether the status, latch or ack bytes are masked to 0xFF. Mode bits combine as
 * flags: computeNewMode sets or clears them, and getMaskedOperationalMode removes a client's bits.
 */
package com.briberia.icontrol.gsm.common;

/** This class controls the enable/disable/status part of alarms status.
 * Several alarms with different enabled/disabled status bits are encoded
 * in bytes
 */
public final class OpMode
{
	static final long serialVersionUID = 300L;
	
	private OpMode()
	{
		// cannot be instantiated, utility class only
	}
	
	/**
	 * The mode occupies the top byte of the status int; this mask selects that byte.
	 */
	public static final int ACTION_SET_MODE = 0xFF000000;

	public static final byte MODE_NONE = 0x00;
	public static final byte MODE_OFFLINE = 0x01;
	public static final byte MODE_MAINTENANCE = 0x02;
	public static final byte MODE_SNOOZING = 4;

	public static final byte MODE_INVERSE = (byte) 0x08;
	public static final byte MODE_CLEAR = (byte) 0x81;

	public static final int encodeModeStatus(byte status)
	{
		// Example: status 0x02 gives 0x02000000; MODE_CLEAR (-127) gives 0x81000000.
		return (status << 24);
	}

	public static final byte modePart(int status)
	{
		// The mask keeps only the top byte; the cast drops the sign extension left by the
		// arithmetic shift. Example: 0x81000000 gives back 0x81.
		return (byte) (((status & 0xFF000000) >> 24));
	}

	public static final byte getMaskedStatus(byte status, byte clientMode)
	{
		if (hasMaskingMode(clientMode))
			return (byte) 0xFF;
		return status;
	}

	public static boolean hasMaskingModeInStates(int status)
	{
		byte clientMode = modePart(status);
		return hasMaskingMode(clientMode);
	}

	public static boolean hasMaskingMode(byte clientMode)
	{
		// Every mode except MODE_NONE and MODE_INVERSE masks; for example MODE_OFFLINE makes
		// getMaskedStatus return 0xFF.
		return clientMode != MODE_NONE && clientMode != MODE_INVERSE;
	}

	public static final byte getMaskedOperationalMode(byte alarmMode,
			byte clientMode)
	{
		// Clears the client's bits from the alarm mode; for example 0x03 & ~0x01 gives 0x02.
		return (byte) (alarmMode & ~clientMode);
	}

	public static final boolean hasMode(int status, byte mode)
	{
		return hasMode(modePart(status), mode);
	}

	public static final boolean hasMode(byte reference, byte mode)
	{
		// A negative reference is made positive first; MODE_CLEAR (-127) is therefore tested as
		// 0x7F.
		return (((byte) Math.abs(reference)) & mode) != 0x00;
	}

	public static byte computeNewMode(byte oldMode, byte value)
	{
		byte newMode = 0x00;
		// A negative value clears the bits of its magnitude, and a positive one sets them.
		// Example: old 0x03 with -1 gives 0x02; with 4 it gives 0x07.
		if (value < 0)
		{
			newMode = (byte) (oldMode & ~(value * -1));
		}
		else
		{
			newMode = (byte) (oldMode | value);
		}
		return newMode;
	}

	public static byte statusPartWithMode(int opStatus, byte maskMask)
	{
		byte status = AlarmImpl.statusPart(opStatus);
		return partWithMode(opStatus, status, maskMask);
	}

	public static byte latchPartWithMode(int opStatus, byte maskMask)
	{
		byte status = AlarmImpl.latchPart(opStatus);
		return partWithMode(opStatus, status, maskMask);
	}

	public static byte ackPartWithMode(int opStatus, byte maskMask)
	{
		byte status = AlarmImpl.ackPart(opStatus);
		return partWithMode(opStatus, status, maskMask);
	}

	private static byte partWithMode(int opStatus, byte value, byte maskMask)
	{
		byte mode = modePart(opStatus);
		// The bytes are compared as ints, so masking applies when the mode has a bit outside
		// maskMask. Mode 0x02 with maskMask 0x01 gives 0x03 > 0x01, so the value is masked; mode
		// 0x01 with maskMask 0x01 leaves it unchanged.
		if ((mode | maskMask) > maskMask)
			value = getMaskedStatus(value, mode);
		return value;
	}
}
