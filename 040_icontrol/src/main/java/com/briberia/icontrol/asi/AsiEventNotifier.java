package com.briberia.icontrol.asi;

/**
 * Notifies an AsiEventListener based on device dependent event info
 */
public interface AsiEventNotifier {
   /**
    * notify turns a device event id and its raw data into calls on this listener.
    */
   public void setAsiEventListener (AsiEventListener listener);
   public void notify(String eventId, Object[] data);
}
