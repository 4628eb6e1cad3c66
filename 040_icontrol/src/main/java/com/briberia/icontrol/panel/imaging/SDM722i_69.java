package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the SDM-722i_69 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class SDM722i_69 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "SDM-722i_69";
	}
}
