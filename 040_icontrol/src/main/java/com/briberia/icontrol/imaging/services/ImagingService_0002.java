package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/**
 * Card service on one 72-bit page with a setup time of 10.
 */
public class ImagingService_0002  extends ErrorWarningService
{

	public ImagingService_0002() throws RemoteException 
	{
		super();
		
		// Runs after the parent constructor has created the alarm handler, so the alarms use this
		// class's jini names.
		initializeServicParam();
	}
	
	protected void initializeServicParam()
	{
		jini_name = "SDM-101i ID 02";
		jini_comment = "4:2:2 to Component Analog Video Converter";
		jini_bst = "SDM-101i_02";
		jini_serviceVersion = "1.00";
		jini_wo = "065-9900-402";
	
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 72;
		SETUP_TIME = 10;
		
		// the parent should be called at last (after setting up the service params)
		super.initializeServicParam();
	}
}
