package com.briberia.icontrol.gsm.common;

/**
 * Extends AlarmDescriptor, so every template is also a descriptor with its own URI.
 */
public interface AlarmTemplate extends AlarmDescriptor
{
	public String[] getDeviceClasses();
	
	/** Returns a corresponding alarm component
	 * 
	 * @param deviceClass The name of the device class.
	 */
	public AlarmDescriptor createAlarmForDevice(String deviceClass);
}
