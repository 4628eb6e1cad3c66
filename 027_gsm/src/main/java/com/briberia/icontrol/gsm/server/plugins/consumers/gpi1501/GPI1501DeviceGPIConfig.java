/*
 * Package-private holder of a GPI name and configuration code; the constructor presets an empty
 * name and mConfig of -1.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.gpi1501;

class GPI1501DeviceGPIConfig
{
	// Attributes
	private static final long serialVersionUID = 3511775907669097142L;
	public String mGPIName;
	public int mConfig;

	// Constructor
	protected GPI1501DeviceGPIConfig()
	{
		super();
		mGPIName = "";
		mConfig = -1;
	}

}
