package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;

import java.net.URI;

/**
 * The SimpleAlarm provides a simple way to publish a single alarm and
 * update its state through the local alarm registry.
 */

public class SimpleAlarm {

    
	/** This is the Alarm Descriptor used for every dispatched state change */
	private AlarmDescriptor descriptor=null;
	
	/** The last dispatched state; a state equal to it is not raised again */
	private byte prevState=40;

	
	/**
	 * Constructs a simple alarm from the specified parameters
	 * @param identifier - A fixed unique URI for the alarm - does all matching
	 * @param friendlyName - A friendly, expanded name for the alarm
	 * @param path - The GSM path for the alarm
	 * @param deviceClass - The class type of the device
	 * @param deviceURI - The unique URI for the device  
	 */
	public SimpleAlarm(URI identifier, String friendlyName, String[] path, String deviceClass, URI deviceURI) {
		this(new AlarmDescriptorImpl(identifier, friendlyName, path, deviceClass, deviceURI));
	}
	
	/** 
	 * Publishes the alarm descriptor with no state.
	 * @param desc
	 */
	public SimpleAlarm(AlarmDescriptor desc) {
		// Save the reference to the alarm descriptor
		descriptor=desc;
		// Publish the Alarm with no state, so that it is shown in the GSM BlackBox
		// Trees
		publishAlarm(desc);
	}
	
	/**
	 * Publishes the no state alarm on construction
	 * @param desc
	 */
	private static void publishAlarm(AlarmDescriptor desc) {
		// With a null descriptor nothing is published, though the registry is still looked up.
		LocalAlarmRegistry registry=AlarmPublisher.getInstance().getLocalAlarmRegistry();
		if (desc!=null)
  		    registry.addAlarmDescriptors(new AlarmDescriptor[]{desc});
	}
	
	/**
	 * Get the Alarm Descriptor
	 * @return the alarm descriptor
	 */
	public AlarmDescriptor getDescriptor() {
		return descriptor;
	}


	/**
	 * Dispatches the new state of this alarm to the local alarm registry
	 * @param state
	 */
	public void updateState(byte state) {
		// prevState starts at 40, so a first update to 40 dispatches nothing.
		if (state==prevState) {
			// State must not be the same as the previous state
			return;	
		} else {
			LocalAlarmRegistry registry=AlarmPublisher.getInstance().getLocalAlarmRegistry();
			if (descriptor!=null) {
				Alarm alarm = new AlarmImpl(
					descriptor,
					prevState, 
					state, 
					System.currentTimeMillis());
				registry.dispatchAlarms(new Alarm[]{alarm});				
				// prevState moves only after a dispatch. With a null descriptor nothing is sent,
				// and every call repeats the attempt.
				prevState=state;
			}
		}
	}
	
	/**
	 * Set the error on this alarm
	 *
	 */
	public void error() {
		// These state codes match ServiceAlarms: 30 error, 20 warning, 10 normal. updateState is
		// not synchronized, so concurrent calls can interleave on prevState.
		updateState((byte) 30); 
	}
	
	/**
	 * Set the normal on this alarm
	 *
	 */
	public void normal() {
		updateState((byte) 10);
	}

	/**
	 * Set the warning on this alarm
	 *
	 */
	public void warning() {
		updateState((byte) 20); 
	}
	
	/** 
	 * Removes the alarm
	 */
	public void remove() {
		// This unpublishes only the descriptor. prevState is left unchanged.
		LocalAlarmRegistry registry=AlarmPublisher.getInstance().getLocalAlarmRegistry();
		if (descriptor!=null)
 		    registry.removeAlarmDescriptors(new AlarmDescriptor[]{descriptor});
	}
		
}
