package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the XVP-801i_127 service, which the Navigator loads by the service type.
 */
public class XVP801i_127 extends XVP2_QXC_Panel
{
	protected String getBasicServiceTypeName()
	{
		return "XVP-801i_127";
	}
}
