package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/**
 * Card service on one 18-bit page with a setup time of 1.
 */
public class ImagingService_0001  extends ErrorWarningService
{

	public ImagingService_0001() throws RemoteException 
	{
		super();
		
		// Runs after the parent constructor has created the alarm handler, so the alarms use this
		// class's jini names.
		initializeServicParam();
	}
	
	protected void initializeServicParam()
	{
		jini_name = "VFC-321i ID 01";
		jini_comment = "4fsc NTSC/PAL to 4:2:2 Converter";
		jini_bst = "VFC-321i_01";
		jini_serviceVersion = "1.00";
		jini_wo = "065-9900-402";
	
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 18;
		SETUP_TIME = 1;
		
		// the parent should be called at last (after setting up the service params)
		super.initializeServicParam();
	}
}
