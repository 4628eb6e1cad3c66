package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the SDM-201i_09 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class SDM201i_09 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "SDM-201i_09";
	}
}
