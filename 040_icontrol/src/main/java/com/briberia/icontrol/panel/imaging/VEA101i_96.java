package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the VEA-101i_96 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class VEA101i_96 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "VEA-101i_96";
	}
}
