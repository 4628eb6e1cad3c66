package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ASD-201i_03 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ASD201i_03 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ASD-201i_03";
	}
}
