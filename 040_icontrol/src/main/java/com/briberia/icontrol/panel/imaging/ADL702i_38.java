package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ADL-702i_38 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ADL702i_38 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ADL-702i_38";
	}
}
