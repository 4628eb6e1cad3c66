package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ETH-101i_23 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ETH101i_23 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ETH-101i_23";
	}
}
