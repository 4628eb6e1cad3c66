package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the DLG-121i_40 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class DLG121i_40 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "DLG-121i_40";
	}
}
