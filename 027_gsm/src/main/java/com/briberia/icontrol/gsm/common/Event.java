package com.briberia.icontrol.gsm.common;

import java.security.Principal;

/**
 * Simple interface to get an alarm-like object description.
 */
public interface Event
{
   /**
    * Get the description of the event.
    *
    * @return String the free text description.
    */
    public String getDescription();

   /**
    * Get the timestamp of the event. The timestamp is the time (in milliseconds)
    * at which the event was effectively produced.
    *
    * @return long the timestamp.
    */
    public long getTimestamp();

   /**
    * Get the event type as string value.
    * 
    * This accessor should not return null. Instead it should return the
    * empty String ("").
    * 
    * @return String the event type.
    */
    public String getEventType();

   /**
    * Get the extra info associated with the alarm at the moment the
    * event was produced.
    *
    * @return String the extra information (part of the message)
    *
    * @see com.briberia.icontrol.gsm.common.Alarm#getExtraInfo
    */
    public String getExtraInfo();

   /**
    * Get the descriptor for this alarm-like object.
    *
    * @return AlarmDescriptor the descriptor.
    *
    * @see AlarmDescriptor
    */
    public AlarmDescriptor getDescriptor();

   /**
    * Get an additional annotation to this event.
    * 
    * Events without an annotation should return null.
    *
    * @return String the annotation.
    */
    public String getAnnotation();

   /**
    * Get the user responsible for this alarm-like object's instance.
    *
    * @return Principal the responsible user, if any.
    *
    * @see com.briberia.icontrol.gsm.common.Alarm#getPrincipal
    */
    public Principal getPrincipal();
}
