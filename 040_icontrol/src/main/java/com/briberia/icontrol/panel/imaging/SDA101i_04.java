package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the SDA-101i_04 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class SDA101i_04 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "SDA-101i_04";
	}
}
