/*
 * Keeps one alarm per descriptor in a Hashtable and forwards every change to the registered
 * AlarmPublisher listeners. Adding descriptors creates placeholder AlarmImpl entries.
 * dispatchAlarm and dispatchAlarms store new states and pass them on. Listeners receive the same
 * arrays that callers pass in.
 */
package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmImpl;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * A default implementation of the LocalAlarmRegistry.
 */
public class BasicLocalAlarmRegistry implements LocalAlarmRegistry {

	Map alarms = new Hashtable();
	
	Vector listeners = new Vector();
	
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#getAlarmDescriptors()
	 */
	public AlarmDescriptor[] getAlarmDescriptors() {
		// Locking the map keeps size and toArray consistent while another thread changes the map.
		synchronized (alarms) {
			return (AlarmDescriptor[]) alarms.keySet().toArray(new AlarmDescriptor[alarms.size()]);
		}	
	}
	
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#getAlarms()
	 */
	public Alarm[] getAlarms() {
		synchronized (alarms) {
			return (Alarm[]) alarms.values().toArray(new Alarm[alarms.size()]);
		}
	}
		
	/**
	 * Returns the state of the alarm for the descriptor, or -3 if it is not registered.
	 */	
	public byte getCurrentStatus(AlarmDescriptor alarmDescriptor) {
		Alarm alarm = (Alarm) alarms.get(alarmDescriptor);
		
		// A newly added descriptor also reports -3, because that is the state addAlarmDescriptors
		// gives it.
		if (alarm == null) 
			return -3;
		
		return alarm.getState();
	}

	/**
	 * Updates the state of a registered alarm and notifies the listeners
	 * if the state changed.
	 */	
	public boolean dispatchAlarm(AlarmDescriptor alarmDescriptor, int newState) {
		// Throws IllegalStateException for an unknown descriptor, and IllegalArgumentException if
		// the stored alarm is not an AlarmImpl, as can happen after dispatchAlarms stored another
		// Alarm type. Listeners hear only of real changes: setting the current state returns false
		// and sends nothing.
		Alarm alarm = (Alarm) alarms.get(alarmDescriptor);
		
		if (alarm == null) {
			throw new IllegalStateException("Alarm not found: " + alarmDescriptor);
		}
		
		if (alarm instanceof AlarmImpl) {
			AlarmImpl aimpl = (AlarmImpl) alarm;
			int oldState = aimpl.getState();
			
			if (oldState != newState) {
				aimpl.updateState(newState);
				for (Iterator iter = listeners.iterator(); iter.hasNext();) {
					AlarmPublisher publisher = (AlarmPublisher) iter.next();
					publisher.dispatchAlarms(new Alarm[] { aimpl });
				}
				
				return true;
			}
			
			return false;
		}
		else {
			throw new IllegalArgumentException("Alarm is not an AlarmImpl: " + alarmDescriptor);
		}
	}
	
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#dispatchAlarms(Alarm[])
	 */	
	public void dispatchAlarms(Alarm[] alarms) {
		for (int i = 0; i < alarms.length; i++) {
            Alarm newAlarm = alarms[i];
            // check if timestamp is the same as the last imported timestamp
            AlarmDescriptor desc = alarms[i].getDescriptor();
            Alarm previousAlarm = (Alarm) this.alarms.get(desc); 
           
            long newAlarmTimestamp = newAlarm.getTimestamp(); 
            // If the previous alarm has the same timestamp, an incoming AlarmImpl is moved one
            // millisecond later, for example from 1000 to 1001, so stored successive alarms
            // differ; other Alarm types keep the equal timestamp.
            if ( previousAlarm != null && previousAlarm.getTimestamp() ==  newAlarmTimestamp)
            	if ( newAlarm instanceof AlarmImpl) {
            		((AlarmImpl)newAlarm).setTimestamp(newAlarmTimestamp+1);
            	}

			this.alarms.put(desc, alarms[i]);
		}
		// Listeners get the whole array, including alarms whose state did not change.
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			AlarmPublisher publisher = (AlarmPublisher) iter.next();
			publisher.dispatchAlarms(alarms);
		}
	}	
	
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#addAlarmDescriptors(AlarmDescriptor[])
	 */
	public void addAlarmDescriptors(AlarmDescriptor[] descriptors) {
		for (int i = 0; i < descriptors.length; i++) {
			// Re-adding a registered descriptor replaces its alarm with a fresh one, resetting its
			// state and timestamp.
			this.alarms.put(descriptors[i], new com.briberia.icontrol.gsm.common.AlarmImpl(
										descriptors[i], 
										(byte) -3, 
										(byte) -4, 
										System.currentTimeMillis()));
		}
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			AlarmPublisher publisher = (AlarmPublisher) iter.next();
			publisher.addAlarmDescriptors(descriptors);
		}
	}
	
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#removeAlarmDescriptors(AlarmDescriptor[])
	 */
	public void removeAlarmDescriptors(AlarmDescriptor[] descriptors) {
		for (int i = 0; i < descriptors.length; i++) {
			this.alarms.remove(descriptors[i]);
		}
		// Listeners receive the full array, including descriptors that were not registered.
		for (Iterator iter = listeners.iterator(); iter.hasNext();) {
			AlarmPublisher publisher = (AlarmPublisher) iter.next();
			publisher.removeAlarmDescriptors(descriptors);
		}
	}
	
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#addRegistryListener(AlarmPublisher)
	 */
	public void addRegistryListener(AlarmPublisher publisher) {
		this.listeners.add(publisher);

	}
	/**
	 * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#removeRegistryListener(AlarmPublisher)
	 */
	public void removeRegistryListener(AlarmPublisher publisher) {
		this.listeners.remove(publisher);
	}
}
