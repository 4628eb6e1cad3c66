package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the SDA-112i_52 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class SDA112i_52 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "SDA-112i_52";
	}
}
