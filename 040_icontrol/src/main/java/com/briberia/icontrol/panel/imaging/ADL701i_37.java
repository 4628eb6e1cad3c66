package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ADL-701i_37 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ADL701i_37 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ADL-701i_37";
	}
}
