package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/**
 * DCO-701i digital audio presence detector service
 */

public class ImagingService_0020 extends ErrorWarningService
{

	/**
	 * Creates a new instance of the DCO-701i service
	 * @throws RemoteException 
	 */
	public ImagingService_0020() throws RemoteException
	{
		super ();
		initializeServicParam();
	}

	/**
	 * Same order as the other services: 80 bits on one page, and an empty work-order string.
	 */
	protected void initializeServicParam()
	{
		jini_name = "DCO-701i ID 20";
		jini_comment = "Digital Audio Presence Detector";
		jini_bst = "DCO-701i_20";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 1;

		super.initializeServicParam();
	}
}
