package com.briberia.icontrol.panel.imaging;

/**
 * Control panel of the QXC-801i_128 service, which the Navigator loads by the service type.
 */
public class QXC801i_128 extends XVP2_QXC_Panel
{
	protected String getBasicServiceTypeName()
	{
		return "QXC-801i_128";
	}
}
