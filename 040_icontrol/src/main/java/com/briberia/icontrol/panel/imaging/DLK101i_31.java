package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the DLK-101i_31 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class DLK101i_31 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "DLK-101i_31";
	}
}
