package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ASD-711i_71 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ASD711i_71 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ASD-711i_71";
	}
}
