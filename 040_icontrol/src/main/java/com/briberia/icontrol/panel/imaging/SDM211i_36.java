package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the SDM-211i_36 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class SDM211i_36 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "SDM-211i_36";
	}
}
