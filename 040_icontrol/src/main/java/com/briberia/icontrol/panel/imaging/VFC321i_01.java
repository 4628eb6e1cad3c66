package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the VFC-321i_01 service (its error and warning), which the Navigator loads by the
 * service type.
 */
public class VFC321i_01 extends ErrorWarningPanel
{
	protected String getBasicServiceTypeName()
	{
		return "VFC-321i_01";
	}
}
