package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the FIO-801i_100 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class FIO801i_100 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "FIO-801i_100";
	}
}
