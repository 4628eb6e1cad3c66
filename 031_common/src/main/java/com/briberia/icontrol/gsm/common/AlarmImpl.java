/*
 * A mutable alarm record whose previous and current states are ints packing the current status in
 * bits 0-7, the latched status in bits 8-15 and the acknowledgement status in bits 16-23. The byte
 * getters pull these parts out with the static statusPart, latchPart and ackPart helpers, and the
 * operating mode is read from the same ints through OpMode. A separate long, flags, holds one byte
 * per index for the pre-offline state, mode flag and actions flag. updateState moves the current
 * state into the previous one before storing the new one and advancing the timestamp. Static
 * helpers also convert between path arrays and slash-separated strings.
 */
package com.briberia.icontrol.gsm.common;

import java.security.Principal;
import java.util.Date;

public class AlarmImpl implements Alarm
{
	static final long serialVersionUID = -8778754889879048991L;
	
	/**
	 * Byte indexes into flags: index n occupies bits 8n to 8n+7.
	 */
	public static final int FLAG_PRE_OFFLINE = 0; 
	public static final int FLAG_OP_MODE = 1;
	public static final int FLAG_ACTIONS = 2;
	
	AlarmDescriptor descriptor;
	int previousState;
	int nextState;
	Alarm[] rootCauses;
	long timestamp;
	/**
	 * Stays -1 until setTimecode is called.
	 */
	long timecode = -1;
	Principal principal;
	String text;
	private long gsmTimestamp;
	String extraInfo;
	private long flags;
	
	public AlarmImpl()
	{
	}

	public AlarmImpl(AlarmDescriptor desc, byte oldState, byte newState, long timeStamp)
	{
		// Each byte is replicated into all three parts, e.g. LEVEL_MINOR (20) becomes 20 | 20<<8 |
		// 20<<16.
		this(desc, buildStatus(oldState), buildStatus(newState), timeStamp);
	}
	
	public AlarmImpl(AlarmDescriptor desc, int oldState, int newState, long timeStamp)
	{
		this.descriptor = desc;
		this.previousState = oldState;
		this.nextState = newState;
		this.timestamp = timeStamp;
	}
	
	public AlarmImpl(AlarmDescriptor desc, byte oldState, byte newState, String text, long timestamp)
	{
		this (desc, oldState, newState, timestamp);
		this.text = text;
	}
	
	public AlarmImpl(AlarmDescriptor desc, int oldState, int newState, String text, long timeStamp)
	{
		this(desc, oldState, newState, timeStamp);
		this.text = text;
	}
	
	public AlarmImpl(AlarmDescriptor desc, int oldState, int newState, Principal user, long timeStamp)
	{
		this.descriptor = desc;
		this.previousState = oldState;
		this.nextState = newState;
		this.timestamp = timeStamp;
		this.principal = user;
	}

	public AlarmImpl(AlarmDescriptor desc, int oldState, int newState, Alarm[] rootCauses, long timeStamp)
	{
		this(desc, oldState, newState, timeStamp);
		this.rootCauses = rootCauses;
	}

	public AlarmImpl(AlarmDescriptor desc, int oldState, int newState, String text, Alarm[] rootCauses, long timeStamp)
	{
		this(desc, oldState, newState, text, timeStamp);
		this.rootCauses = rootCauses;
	}
	
	public AlarmImpl(AlarmDescriptor desc, String text, long timeStamp)
	{
		// The byte constants select the byte overload, so both states are replicated LEVEL_NORMAL
		// values, 10 | 10<<8 | 10<<16.
		this(desc, LEVEL_NORMAL, LEVEL_NORMAL, text, timeStamp);
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmEvent#getDescriptor()
	 */
	public AlarmDescriptor getDescriptor()
	{
		return this.descriptor;
	}

	public void setDescriptor(AlarmDescriptor desc)
	{
		this.descriptor = desc;
	}
	
	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmEvent#getPreviousState()
	 */
	public byte getPreviousState()
	{
		return statusPart(previousState);
	}

	public void setPreviousState(byte state)
	{
		// The byte is widened with sign extension into the whole int, replacing the latched and
		// acknowledgement parts too: 20 leaves them 0, while -1 makes every part read -1.
		previousState = state;
	}
	
	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmEvent#getState()
	 */
	public byte getState()
	{
		return statusPart(nextState);
	}

	public void setState(byte state)
	{
		// Widens the byte the same way as setPreviousState, so the latched and acknowledgement
		// parts of the current state are replaced too.
		nextState = state;
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmEvent#getText()
	 */
	public String getText()
	{
		return this.text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
	
	public void updateState(int state)
	{
		// The current state must be copied into the previous one before it is overwritten, or the
		// old value is lost.
		setPreviousStates(nextState);
		setCurrentStates(state);
		updateTimestamp();
	}

	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmEvent#getRootCauses()
	 */
	public Alarm[] getRootCauses()
	{
		return this.rootCauses;
	}

	public void setRootCauses(Alarm[] alarms)
	{
		rootCauses = alarms;
	}
	
	/* 
	 * @see com.briberia.icontrol.gsm.common.AlarmEvent#getTimestamp()
	 */
	public void setTimestamp(long time)
	{
		this.timestamp = time;
	}
	
	public long getTimestamp()
	{
		return this.timestamp;
	}
	
	public void setGSMTimestamp(long time)
	{
		gsmTimestamp = time;
	}
	
	public long getGSMTimestamp()
	{
		return gsmTimestamp;
	} 
	
	public void updateTimestamp()
	{
		// Always moves forward by at least 1 ms even if the clock has not advanced or went back:
		// timestamp 1000 with clock 1000 gives 1001.
		timestamp = Math.max(timestamp+1, System.currentTimeMillis());
	}

	public String toString()
	{
		StringBuilder buf = new StringBuilder(super.toString());
		// Dereferences descriptor for its URI, so toString needs a non-null descriptor.
		buf.append("[").append(descriptor).append(";")
			.append("descriptor=").append(descriptor.getURI()).append(";")
			.append("previousState=").append(toString(previousState)).append(";")
			.append("state=").append(toString(nextState)).append(";")
			.append("flags={").append(bytesToString(flags)).append('}');
		if (text != null) buf.append(";text=").append(text);
		buf.append(";timestamp=").append(new Date(timestamp)).append(']');
		
		return buf.toString();
	}
	
	public Principal getPrincipal()
	{
		return principal;
	}
	
	public void setPrincipal(Principal principal)
	{
		this.principal = principal;
	}
	
	public String getExtraInfo()
	{
		return extraInfo;
	}
	
	public void setExtraInfo(String info)
	{
		extraInfo = info;
	}

	public byte getOpMode()
	{
		return OpMode.modePart(nextState);
	}
	
	public byte getAcknowledgementState()
	{
		return ackPart(nextState);
	}

	public byte getLatchedState()
	{
		return latchPart(nextState);
	}

	public byte getEscalationCount()
	{
		//:TODO: :IMPLEMENT:
		return 0;
	}

	public long getTimecode()
	{
		return this.timecode;
	}
	
	public void setTimecode(long timecode)
	{
		this.timecode = timecode;
	}

	public int getPreviousStates()
	{
		return previousState;
	}

	public void setPreviousStates(int states)
	{
		previousState = states;
	}
	
	public int getCurrentStates()
	{
		return nextState;
	}

	public void setCurrentStates(int states)
	{
		nextState = states;
	}
	
	public byte getPreviousAcknowledgementState()
	{
		return ackPart(previousState);
	}

	public byte getPreviousLatchedState()
	{
		return latchPart(previousState);
	}
	
	public byte getPreviousOpMode()
	{
		return OpMode.modePart(previousState);
	}

	public byte getPreOfflineState() 
	{
		// Index 0 is FLAG_PRE_OFFLINE.
		return byteAt(flags, 0);
	}
	
	public void setPreOfflineState(byte value) 
	{
		setFlags(value, FLAG_PRE_OFFLINE);
	}
	
	public byte getModeFlag() 
	{
		return byteAt(flags, FLAG_OP_MODE);
	}
	
	public void setModeFlag(byte value) 
	{
		setFlags(value, FLAG_OP_MODE);
	}
	
	public byte getActionsFlag() 
	{
		return byteAt(flags, FLAG_ACTIONS);
	}
	
	public void setActionsFlag(byte value) 
	{
		setFlags(value, FLAG_ACTIONS);
	}
	
	private void setFlags(byte value, int idx) 
	{
		// The mask starts with only the low byte cleared and is shifted left 8 bits per index,
		// refilling the low byte each time, so only byte idx is cleared; for idx 2 and value -1
		// the mask is 0xFFFFFFFFFF00FFFF and the value 0xFF0000.
		long mask = 0xFFFFFFFFFFFFFF00L;
		long longValue = toUnsignedByte(value);
		
		for (int i = 0; i < idx; i++) 
		{
			mask = (mask << 8) | 0xffL;
			longValue <<= 8;
		}
		setFlags((flags & mask) | longValue);
	}

	private void setFlags(long flags) 
	{
		this.flags = flags;
	}

	private static byte byteAt(long allBytes, int idx) 
	{
		// The unsigned shift followed by the byte cast keeps only that byte, so a stored 0xFF
		// reads back as -1.
		return (byte) (allBytes >>> (idx*8));
	}
	
	private static long toUnsignedByte(long value) 
	{
		return 0xFFL & value;
	}
	
	public static String bytesToString(long bytes) 
	{
		StringBuilder buf = new StringBuilder();
		
		// Prints the bytes from low to high as unsigned numbers joined by '|' and stops once the
		// remaining bits are zero, so high zero bytes are omitted and 0 gives an empty string;
		// 0x0A0014 gives "20|0|10".
		for (long current = bytes; current != 0; current = current >>> 8) 
		{
			if (buf.length() > 0) buf.append('|');
			long b = toUnsignedByte(current);
			buf.append(b);
		}
		
		return buf.toString();
	}
	
	//:TODO: move these to a helper class 
	
	/** Joins the path elements into a single string, separated by '/'.
	 * 
	 * @param path The path to be converted.
	 * @return The joined path, or <code>null</code> if the path is <code>null</code> or empty.
	 */
	public static final String pathToString(String[] path)
	{
		// Null or empty input gives null; {"a","b"} gives "a/b".
		if (path == null || path.length <= 0) return null;
		else
		{
			StringBuilder buffer = new StringBuilder(path[0]);
			
			for (int i = 1; i < path.length; i++)
			{
				buffer.append('/').append(path[i]);
			}
			
			return buffer.toString(); 
		}
	}
	
	/** {@literal Builds up a path array from a string. }
	 * 
	 * @param string String object with path encoded like <path_component1>/<path_component2>/...
	 *          A single "/" can be added at the beginning or end of the path, without any consequences
	 *          to the generated array.
	 * @return An array of path elements. Returns <code>null</code> if  the parameter is <code>null</code>
	 *          or only contains "/".
	 *  
	 * @see #pathToString(String[])
	 */
	public static final String[] stringToPath(String string)
	{
		// Blank input gives null, but input such as " a" keeps its spaces.
		if (string == null || string.trim().length() == 0) return null;
		else
		{
			// Remove leading slashes
			while (string.length() > 0 && string.charAt(0) == '/') string = string.substring(1);
			if (string.length() == 0) return null;
			
			// split drops trailing empty strings, so "a/b/" gives {"a","b"}, while "a//b" gives
			// {"a","","b"}.
			return string.split("/");
		}
	}
	
	/** Packs the current status (bits 0-7), latched status (bits 8-15) and
	 * acknowledgement status (bits 16-23) into a single value.
	 */
	public static int buildStatus(byte currentStatus, byte latchedStatus, byte acknowledgementStatus)
	{
		// Each part is masked after shifting so that a negative byte's sign extension does not
		// spill into the higher parts: (-1, 10, 10) gives 0x0A0AFF.
		return currentStatus & 0xff | latchedStatus << 8 & 0xff00 | acknowledgementStatus << 16 & 0xff0000;  
	}
	
	/** Returns a status object representing the 3 components of the status having the same value,
	 * except for the acknowledgement part of disabled and unknown levels.
	 * 
	 * @param replicatedStatus Value to be used for all 3 components.
	 * @return status object with all components filled.
	 */
	public static int buildStatus(byte replicatedStatus)
	{
		byte ackStatus;
		switch (replicatedStatus)
		{
		// Disabled gets a normal acknowledgement part and unknown gets an error one: 40 becomes 40
		// | 40<<8 | 30<<16.
		case Alarm.LEVEL_DISABLED: ackStatus = Alarm.LEVEL_NORMAL; break; 
		case Alarm.LEVEL_UNKNOWN: ackStatus = Alarm.LEVEL_ERROR; break;
		default: ackStatus = replicatedStatus;
		}
		
		return buildStatus(replicatedStatus, replicatedStatus, ackStatus);
	}
	
	public static final byte ackPart(int fullStatus)
	{
		// The byte cast restores negative levels: a part of 0xFF reads back as -1.
		return (byte) ((fullStatus & 0xff0000) >> 16);
	}
	
	public static final byte latchPart(int fullStatus)
	{
		return (byte) ((fullStatus & 0xff00) >> 8);
	}
	
	public static final byte statusPart(int fullStatus)
	{
		return (byte) (fullStatus & 0xff);
	}
	
	public static final int notStatusPart(int fullStatus)
	{
		// Keeps the latched, acknowledgement and any higher bits and zeroes only the current
		// status byte.
		return fullStatus & (~0xff);
	}

	public static final byte statusPartWithMode(int statusWithMode, byte mode)
	{
		return OpMode.statusPartWithMode(statusWithMode, mode);
	}

	public static final String toString(int status) 
	{
		StringBuilder buf = new StringBuilder();
		// The format is "status|latched|ack/mode": buildStatus((byte) 20) prints "20|20|20/"
		// followed by the mode from OpMode.
		buf.append(AlarmImpl.statusPart(status)).append('|')
			.append(AlarmImpl.latchPart(status)).append('|')
			.append(AlarmImpl.ackPart(status)).append('/').append(OpMode.modePart(status));
		
		return buf.toString();
	}
}
