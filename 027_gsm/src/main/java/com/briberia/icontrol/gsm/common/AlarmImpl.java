package com.briberia.icontrol.gsm.common;

import java.security.Principal;
import java.util.Date;

/**
 * Basic alarm implementation.
 */
public class AlarmImpl implements Alarm
{
   static final long serialVersionUID = -8778754889879048991L;

   AlarmDescriptor descriptor;

   int previousState;

   int nextState;

   Alarm[] rootCauses;

   long timestamp;

   /**
    * -1 until setTimecode is called.
    */
   long timecode = -1;

   Principal principal;

   String text;
   
   private long gsmTimestamp;

   /**
    * Default constructor.
    * All instance fields need to be set manually.
    */
   public AlarmImpl() {}

   /**
    * Full constructor using bytes for state.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      byte previousState, byte state, long timestamp)
   {
      // Byte states are widened into the packed status int, with latched and ack bytes derived
      // from the single byte.
      this(descriptor, buildStatus(previousState), buildStatus(state), timestamp);
   }

   /**
    * Full constructor using ints for state.
    *
    * <br/><b>Note</b><br/>On this one, text is null.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      int previousState, int state, long timestamp)
   {
      this.descriptor = descriptor;
      this.previousState = previousState;
      this.nextState = state;
      this.timestamp = timestamp;
   }

   /**
    * Full constructor using bytes for state and adding text.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      byte previousState, byte state, String text, long timestamp)
   {
      this(descriptor, previousState, state, timestamp);
      this.text = text;
   }

   /**
    * Full constructor using ints for state and adding text.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      int previousState, int state, String text, long timestamp)
   {
      this(descriptor, previousState, state, timestamp);
      this.text = text;
   }

   /**
    * Full constructor allowing a null Alarm text.
    *
    * @param descriptor  descriptor.
    * @param previousState previous state.
    * @param state   state.
    * @param timestamp  timestamp.
    * @param user  user.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      int previousState, int state, Principal user, long timestamp)
   {
      this.descriptor = descriptor;
      this.previousState = previousState;
      this.nextState = state;
      this.timestamp = timestamp;
      this.principal = user;
   }

   /**
    * Full constructor using ints for state and adding rootCauses.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      int previousState, int state, Alarm[] rootCauses, long timestamp)
   {
      this(descriptor, previousState, state, timestamp);
      this.rootCauses = rootCauses;
   }

   /**
    * Full constructor using ints for state and adding text and rootCauses.
    */
   public AlarmImpl(AlarmDescriptor descriptor,
      int previousState, int state, String text, Alarm[] rootCauses, long timestamp)
   {
      this(descriptor, previousState, state, text, timestamp);
      this.rootCauses = rootCauses;
   }

   /**
    * Constructor for alarms consisting of a text and a timestamp.
    */
   public AlarmImpl(AlarmDescriptor descriptor, String text, long timestamp)
   {
      // Text-only alarms start with 10 as both previous and current state. Packed, that is
      // 0x0A0A0A: status, latch and ack all 10.
      this(descriptor, (byte) 10, (byte) 10, text, timestamp);
   }

   public AlarmDescriptor getDescriptor()
   {
      return descriptor;
   }

   // Use only if you know what you're doing :)
   public void setDescriptor(AlarmDescriptor descriptor)
   {
      this.descriptor = descriptor;
   }

   public byte getPreviousState()
   {
      // Only the low byte of the packed state.
      return statusPart(previousState);
   }

   public void setPreviousState(byte previousState)
   {
      // Stores the byte as the whole packed int. A negative byte sign-extends: -1 becomes
      // 0xFFFFFFFF, so latch and ack also read -1. A positive byte leaves latch and ack at 0.
      // setState behaves the same.
      this.previousState = previousState;
   }

   public byte getState()
   {
      return statusPart(nextState);
   }

   public void setState(byte state)
   {
      this.nextState = state;
   }

   public String getText()
   {
      return text;
   }

   // Use only if you really know what you're doing :)
   public void setText(String text)
   {
      this.text = text;
   }

   public void updateState(int state)
   {
      // Order matters: the old packed state must be copied to previous before nextState is
      // overwritten.
      setPreviousStates(nextState);
      setCurrentStates(state);
      updateTimestamp();
   }

   public Alarm[] getRootCauses()
   {
      return rootCauses;
   }

   public void setRootCauses(Alarm[] rootCauses)
   {
      this.rootCauses = rootCauses;
   }

   public void setTimestamp(long timestamp)
   {
      this.timestamp = timestamp;
   }

   public long getTimestamp()
   {
      return timestamp;
   }

   /**
    * Set GSM timestamp.
    *
    * @param timestamp the timestamp to set.
    */
   public void setGSMTimestamp(long timestamp)
   {
      this.gsmTimestamp = timestamp;
   }

   /**
    * Get GSM timestamp.
    *
    * @return the timestamp.
    */
   public long getGSMTimestamp()
   {
      return this.gsmTimestamp;
   }

   public void updateTimestamp()
   {
      // Timestamps only move forward. Each update adds at least 1 ms, even if the clock is behind
      // or calls land in the same millisecond.
      timestamp = Math.max(timestamp + 1, System.currentTimeMillis());
   }

   public String toString()
   {
      return getClass() + "@" + hashCode() + "[descriptor=" + descriptor + ";previousState="
         + toString(previousState) + ";state=" + toString(nextState)
         + (text != null ? (";text=" + text) : "") + ";timestamp=" + new Date(timestamp) + "]";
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
      return null;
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
      return 0;
   }

   public long getTimecode()
   {
      return timecode;
   }

   public void setTimecode(long timecode)
   {
      this.timecode = timecode;
   }

   public int getPreviousStates()
   {
      return previousState;
   }

   public void setPreviousStates(int previousStates)
   {
      this.previousState = previousStates;
   }

   public int getCurrentStates()
   {
      return nextState;
   }

   public void setCurrentStates(int currentStates)
   {
      this.nextState = currentStates;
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

   /**
    * Converts an alarm path array to its string representation.
    *
    * @param path the path.
    * @return the string representation or null if the array is null or empty.
    */
   public static final String pathToString(String[] path)
   {
      // Null or empty gives null, unlike AlarmEvent.getFriendlyPath, which gives "" for an empty
      // array. Example: {"a","b"} gives "a/b".
      if (path != null && path.length > 0)
      {
         StringBuffer buffer = new StringBuffer(path[0]);
         for (int i = 1; i < path.length; i++)
         {
            buffer.append('/').append(path[i]);
         }
         return buffer.toString();
      }
      else
      {
         return null;
      }
   }

   /**
    * Splits up an alarm path into a String[] representation.
    * Leading separators are stripped before splitting.
    *
    * @param string the alarmpath as a String with '/' as separator
    * @return the String splitted into its elements.
    */
   public static final String[] stringToPath(String string)
   {
      // Null, empty or all-whitespace input gives null. The trim is only for this test; leading
      // spaces stay in the first element.
      if (string == null || string.trim().length() == 0)
      {
         return null;
      }

      // Strip leading separators
      while (string.length() > 0 && string.charAt(0) == '/')
      {
         string = string.substring(1);
      }
      // Only leading separators are stripped. String.split drops trailing empty elements, but
      // doubled separators inside give empty ones. Example: "/a//b/" gives {"a","","b"}.
      return string.split("/");
   }

   /**
    * Builds a status from current, latched and acknowledgement status values.
    *
    * @param currentStatus    current status byte.
    * @param latchedStatus    latched status byte.
    * @param acknowledgementStatus  acknowledgement status byte.
    * @return the full status int.
    */
   public static int buildStatus(byte currentStatus, byte latchedStatus, byte acknowledgementStatus)
   {
      // Layout is bits 0-7 current, 8-15 latched and 16-23 ack. The masks stop a negative byte
      // from sign-extending into higher fields. Example: (40, 40, 30) gives 0x1E2828. The top byte
      // is left 0.
      return (currentStatus & 0xff)
             | ((latchedStatus << 8) & 0xff00)
             | ((acknowledgementStatus << 16) & 0xff0000);
   }

   /**
    * Builds a full status byte from replicated byte.
    *
    * @param replicatedStatus the replicated status byte to use as current
    *    status and default ack status.
    * @return the full status int.
    */
   public static int buildStatus(byte replicatedStatus)
   {
      byte ackStatus;
      // The ack byte is derived from the replicated status: -1 maps to 10, 40 maps to 30, and
      // anything else is copied unchanged.
      switch(replicatedStatus)
      {
         case -1:
         {
            ackStatus = 10;
            break;
         }
         case 40:
         {
            ackStatus = 30;
            break;
         }
         default:
         {
            ackStatus = replicatedStatus;
            break;
         }
      }
      return buildStatus(replicatedStatus, replicatedStatus, ackStatus);
   }

   /**
    * @param fullStatus the complete state int as returnd by
    *    getCurrentStates/getPreviousStates.
    * @return ack part of state.
    */
   public static final byte ackPart(int fullStatus)
   {
      // The byte cast makes field values of 128 and above negative: 0xFF reads as -1. latchPart
      // and statusPart behave the same.
      return (byte) ((fullStatus & 0xff0000) >> 16);
   }

   /**
    * @param fullStatus the complete state int as returnd by
    *    getCurrentStates/getPreviousStates.
    * @return latch part of state.
    */
   public static final byte latchPart(int fullStatus)
   {
      return (byte) ((fullStatus & 0xff00) >> 8);
   }

   /**
    * @param fullStatus the complete state int as returnd by
    *    getCurrentStates/getPreviousStates.
    * @return the status part of the state.
    */
   public static final byte statusPart(int fullStatus)
   {
      return (byte) (fullStatus & 0xff);
   }

   /**
    * @param fullStatus the complete state int as returnd by
    *    getCurrentStates/getPreviousStates.
    * @param defaultMode mode byte passed on to OpMode.
    * @return the status part of the state as computed by
    *    OpMode.statusPartWithMode.
    */
   public static final byte statusPartWithMode(int fullStatus, byte defaultMode)
   {
      return OpMode.statusPartWithMode(fullStatus, defaultMode);
   }

   /**
    * Utility method to nicely print an int state
    */
   public static final String toString(int state)
   {
      StringBuffer buf = new StringBuffer();
      // Format is "status|latch|ack/mode". Example: 0x1E2828 prints "40|40|30/" followed by the
      // mode from OpMode.
      buf.append(statusPart(state)
         ).append('|').append(latchPart(state)
         ).append('|').append(ackPart(state)
         ).append('/').append(OpMode.modePart(state));
      return buf.toString();
   }
}
