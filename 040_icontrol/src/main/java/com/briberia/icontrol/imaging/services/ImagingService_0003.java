package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/**
 * Card service on one 24-bit page with a setup time of 1; its jini_wo is left empty.
 */
public class ImagingService_0003  extends ErrorWarningService
{

	public ImagingService_0003() throws RemoteException 
	{
		super();
		
		// Runs after the parent constructor has created the alarm handler, so the alarms use this
		// class's names.
		initializeServicParam();
	}
	
	protected void initializeServicParam()
	{
		jini_name = "ASD-201i ID 03";
		jini_comment = "NTSC/PAL to 4:2:2 Converter";
		jini_bst = "ASD-201i_03";
		jini_serviceVersion = "1.00";
		jini_wo = "";
	
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 24;
		SETUP_TIME = 1;
		
		// the parent should be called at last (after setting up the service params)
		super.initializeServicParam();
	}
}
