package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the ASD-211i2D_67 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class ASD211i2D_67 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "ASD-211i2D_67";
	}
}
