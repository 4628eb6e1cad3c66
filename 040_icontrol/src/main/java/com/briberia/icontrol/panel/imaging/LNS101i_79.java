package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the LNS-101i_79 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class LNS101i_79 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "LNS-101i_79";
	}
}
