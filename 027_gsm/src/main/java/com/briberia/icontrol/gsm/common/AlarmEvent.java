package com.briberia.icontrol.gsm.common;

import java.security.Principal;

/**
 * An event wrapping an alarm delegate.
 * <p>
 * <b>Note</b>: Custom events are special cases. They carry the custom ID and
 * may have no alarm delegate.
 *
 * @see Alarm
 */
public class AlarmEvent extends AlarmImpl
{
   private static final long serialVersionUID = 5498225237640494460L;

   /** Alarm ID */
   private Integer id;

   /** Alarm delegate */
   private Alarm alarm;

   /** Custom data object. */
   private Object customData;

   /**
    * The ID of all custom alarm events.
    */
   public static final Integer CUSTOM_ID = new Integer(0);

   /**
    * Full constructor.
    *
    * @param alarm the Alarm which caused this one to be sent
    * @param id this alarm's id
    * @param customData custom data object
    */
   public AlarmEvent(Alarm alarm, Integer id, Object customData)
   {
      // Custom events skip both checks, so their alarm may be null. A null id is not CUSTOM_ID, so
      // it falls through and is rejected. When both are null, the alarm error is reported first.
      if (!CUSTOM_ID.equals(id))
      {
         if (alarm == null)
         {
            throw new IllegalArgumentException("null alarm delegate");
         }
         if (id == null)
         {
            throw new IllegalArgumentException("null ID");
         }
      }
      this.alarm = alarm;
      this.id = id;
      // Goes through the setter so an override of setCustomData also sees constructor data.
      setCustomData(customData);
   }

   /**
    * @see #AlarmEvent(Alarm,Integer,Object)
    */
   public AlarmEvent(Alarm alarm, Integer id)
   {
      this(alarm, id, null);
   }

   /**
    * Use this factory method to create a custom AlarmEvent.
    *
    * @param customData custom data object
    * @return a custom AlarmEvent.
    */
   public static AlarmEvent createCustomInstance(Object customData)
   {
      return new AlarmEvent(null, CUSTOM_ID, customData);
   }

   /**
    * @return Alarm which caused this event
    */
   public Alarm getAlarm()
   {
      return alarm;
   }

   /**
    * Returns the id of this event (ie. the id of the alarm which caused this
    * event)
    */
   public Integer getId()
   {
      return id;
   }

   /**
    * Get custom data.
    *
    * @return custom data object.
    */
   public Object getCustomData()
   {
      return customData;
   }

   /**
    * Set the custom data object for this event.
    *
    * @param data Custom data.
    */
   public void setCustomData(Object data)
   {
      this.customData = data;
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getAcknowledgementState
    */
   public byte getAcknowledgementState()
   {
      // All delegate getters below dereference alarm. On a custom event built without an alarm
      // they throw NullPointerException.
      return alarm.getAcknowledgementState();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getCurrentStates
    */
   public int getCurrentStates()
   {
      return alarm.getCurrentStates();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getDescriptor
    */
   public AlarmDescriptor getDescriptor()
   {
      return alarm.getDescriptor();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getEscalationCount
    */
   public byte getEscalationCount()
   {
      return alarm.getEscalationCount();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getExtraInfo
    */
   public String getExtraInfo()
   {
      return alarm.getExtraInfo();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getLatchedState
    */
   public byte getLatchedState()
   {
      return alarm.getLatchedState();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getPreviousAcknowledgementState
    */
   public byte getPreviousAcknowledgementState()
   {
      return alarm.getPreviousAcknowledgementState();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getPreviousLatchedState
    */
   public byte getPreviousLatchedState()
   {
      return alarm.getPreviousLatchedState();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getPreviousState
    */
   public byte getPreviousState()
   {
      return alarm.getPreviousState();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getPreviousStates
    */
   public int getPreviousStates()
   {
      return alarm.getPreviousStates();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getPrincipal
    */
   public Principal getPrincipal()
   {
      return alarm.getPrincipal();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getState
    */
   public byte getState()
   {
      return alarm.getState();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getRootCauses
    */
   public Alarm[] getRootCauses()
   {
      return alarm.getRootCauses();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getText
    */
   public String getText()
   {
      return alarm.getText();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getTimecode
    */
   public long getTimecode()
   {
      return alarm.getTimecode();
   }

   /**
    * Call delegate alarm method.
    *
    * @see Alarm#getTimestamp
    */
   public long getTimestamp()
   {
      return alarm.getTimestamp();
   }

   /**
    * Two alarm events with the same non-null IDs are considered equal.
    */
   public boolean equals(Object obj)
   {
      if (this == obj)
      {
         return true;
      }

      if (obj instanceof AlarmEvent)
      {
         AlarmEvent other = (AlarmEvent) obj;
         // Identity is the id alone. Every custom event shares CUSTOM_ID, so any two custom events
         // are equal regardless of their data.
         return (id != null && id.equals(other.id));
      }

      return false;
   }

   public int hashCode()
   {
      // The constructor rejects a null id, so this only fails on an instance whose id was never
      // set through it.
      return id.hashCode();
   }
   
   public String toString()
   {
      return id + ": " + alarm;
   }

   /**
    * Get the alarm's friendly path in the form 'top/.../bottom'.
    *
    * @return The friendly formatted path.
    */
   public String getFriendlyPath()
   {
      // Needs a delegate alarm whose descriptor has a non-null path; a custom event without an
      // alarm throws here.
      return getFriendlyPath(getDescriptor().getPath());
   }

   /**
    * Static utility method returning the friendly formatted path corresponding
    * to the passed path array (ie. 'top/.../bottom').
    */
   public static String getFriendlyPath(String[] path)
   {
      StringBuffer pathBuffer = new StringBuffer();
      // A null array throws, and an empty one gives "". Example: {"a","b","c"} gives "a/b/c".
      for (int j = 0; j < path.length; j++)
      {
         pathBuffer.append(path[j]);
         // add separating char
         if (j < (path.length - 1))
         {
            pathBuffer.append('/');
         }
      }
      return pathBuffer.toString();
   }

   /**
    * Get the user friendly alarm 'extra' + 'text' info.
    *
    * @return friendly string.
    */
   public String getFriendlyExtraInfo()
   {
      // No separator is inserted between extra info and text. Example: extra "X: " and text "down"
      // give "X: down".
      String str = getExtraInfo();
      if (str == null)
      {
         str = getText();
      }
      else
      {
         str = str + getText();
      }
      return str;
   }

   /**
    * @return true if this an event with custom content.
    */
   public boolean isCustom()
   {
      // Compares by value, so any id equal to 0 counts as custom.
      return CUSTOM_ID.equals(getId());
   }
}
