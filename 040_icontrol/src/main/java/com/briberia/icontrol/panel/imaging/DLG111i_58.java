package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the DLG-111i_58 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class DLG111i_58 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "DLG-111i_58";
	}
}
