package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ASD-221i_56 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ASD221i_56 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ASD-221i_56";
	}
}
