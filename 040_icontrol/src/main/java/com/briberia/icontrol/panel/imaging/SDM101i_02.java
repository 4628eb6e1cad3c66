package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the SDM-101i_02 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class SDM101i_02 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "SDM-101i_02";
	}
}
