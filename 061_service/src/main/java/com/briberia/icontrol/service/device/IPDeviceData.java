package com.briberia.icontrol.service.device;

/**
 * Data about a physical device controller
 */
public class IPDeviceData extends DeviceData {

	/**
	 * Network location of the physical device; portNumber stays 0 until set.
	 */
	public String 	address;
	public int		portNumber;

}
