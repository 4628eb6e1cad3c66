package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the DLG-101i_57 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class DLG101i_57 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "DLG-101i_57";
	}
}
