package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ASD-301Ni_07 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ASD301Ni_07 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ASD-301Ni_07";
	}
}
