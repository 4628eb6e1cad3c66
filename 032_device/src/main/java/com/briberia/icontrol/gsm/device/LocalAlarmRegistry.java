package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;

/**
 * This interface defines the registry that holds the Alarm states
 * of a Device.
 *
 *  <p>
 *  This registry provides transparent way for the Device to use 
 * the AlarmPlugin framework without having to implement it.   
 * </p>
 */
public interface LocalAlarmRegistry {

	/**
	 * Returns the alarm descriptors this device holds. 
	 */
	public AlarmDescriptor[] getAlarmDescriptors();

	
	/**
	 * Returns the true alarm object this device holds. 
	 */
	public Alarm[] getAlarms();	
	
	/**
	 * BasicLocalAlarmRegistry forwards this call and the two below to every registered publisher.
	 */
	public void addAlarmDescriptors(AlarmDescriptor[] descriptors);

	public void removeAlarmDescriptors(AlarmDescriptor[] descriptors);

	public void dispatchAlarms(Alarm[] status);
	
	/**
	 * AlarmPublisher registers itself here from its constructor.
	 */
	public void addRegistryListener(AlarmPublisher publisher);
	
	public void removeRegistryListener(AlarmPublisher publisher);
	
}
