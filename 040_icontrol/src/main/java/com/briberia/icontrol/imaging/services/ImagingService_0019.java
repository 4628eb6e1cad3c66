package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/**
 * ASD-101i component analog video to 4:2:2 converter service
 */

public class ImagingService_0019 extends ErrorWarningService
{
	/**
	 * Creates a new instance of the ASD-101i service
	 * @throws RemoteException 
	 */
	public ImagingService_0019() throws RemoteException
	{
		super ();
		initializeServicParam();
	}

	/**
	 * Fields must be set before super.initializeServicParam() runs, which uses them; the
	 * constructor calls this after super().
	 */
	protected void initializeServicParam()
	{
		jini_name = "ASD-101i ID 19";
		jini_comment = "Component Analog Video to 4:2:2 Conv";
		jini_bst = "ASD-101i_19";
		jini_serviceVersion = "1.00";
		jini_wo = "065-9900-402";
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 56;
		SETUP_TIME = 5;
		super.initializeServicParam();
	}
}
