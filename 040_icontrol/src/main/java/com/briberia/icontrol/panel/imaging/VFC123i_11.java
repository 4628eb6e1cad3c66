package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the VFC-123i_11 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class VFC123i_11 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "VFC-123i_11";
	}
}
