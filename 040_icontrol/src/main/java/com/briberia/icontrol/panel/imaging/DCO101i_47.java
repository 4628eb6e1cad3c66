package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the DCO-101i_47 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class DCO101i_47 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "DCO-101i_47";
	}
}
