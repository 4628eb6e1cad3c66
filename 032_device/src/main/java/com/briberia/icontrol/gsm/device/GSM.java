package com.briberia.icontrol.gsm.device;

/**
 * this is the interface that the GSM and the DevicePlugin use to communicate
 * every DevicePlugin must have a "registerDevice" method
 * this is a way for the GSM to get the Device (Participant)
 */
public interface GSM {

	/**
	 * Each call hands one Device over to the GSM side.
	 */
	public void registerDevice(Device device);
	
}
