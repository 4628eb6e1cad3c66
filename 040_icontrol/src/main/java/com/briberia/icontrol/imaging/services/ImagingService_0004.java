package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/**
 * Card service on one 16-bit page with a setup time of 1.
 */
public class ImagingService_0004  extends ErrorWarningService
{

	public ImagingService_0004() throws RemoteException 
	{
		super();
		
		// Runs after the parent constructor has created the alarm handler, so the alarms use this
		// class's names.
		initializeServicParam();
	}
	
	protected void initializeServicParam()
	{
		jini_name = "SDA-101i ID 04";
		jini_comment = "Digital Video DA";
		jini_bst = "SDA-101i_04";
		jini_serviceVersion = "1.00";
		jini_wo = "0041-9912-0";
	
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 16;
		SETUP_TIME = 1;
		
		// the parent should be called at last (after setting up the service params)
		super.initializeServicParam();
	}
}
