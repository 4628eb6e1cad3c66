package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ASD-101i_19 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ASD101i_19 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ASD-101i_19";
	}
}
