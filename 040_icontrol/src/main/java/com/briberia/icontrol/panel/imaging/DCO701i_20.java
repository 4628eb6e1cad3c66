package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the DCO-701i_20 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class DCO701i_20 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "DCO-701i_20";
	}
}
