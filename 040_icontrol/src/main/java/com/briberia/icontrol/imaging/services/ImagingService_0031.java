package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

/***********************************************************************************
 *
 * DLK-101i ID 31
 *
 ***********************************************************************************/
 public class ImagingService_0031 extends ErrorWarningService
{
	public ImagingService_0031() throws RemoteException
	{
		super();
		// Runs after super() returns, so the base constructor still sees these fields unset.
		initializeServicParam();
	}


	/**
	 * This method initializes the following service variables:
	 * 		jini_name;
	 * 		jini_comment;
	 * 		jini_bst;
	 * 		jini_serviceVersion;
	 * 		jini_wo;
	 * 		MAX_NUM_BITS;
	 * 		MAX_NUM_PAGES;
	 * 		SETUP_TIME;
	 *
	 * and then lets the base class finish the initialization.
	 */
	protected void initializeServicParam()
	{
		jini_name = "DLK101i ID 31";
		jini_comment = "Digital Video Keyer";
		jini_bst = "DLK-101i_31";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		MAX_NUM_PAGES = 1;
		// 80 bits fill 10 bytes on the single page.
		MAX_NUM_BITS = 80;

		SETUP_TIME = 15;

		// Must follow the assignments above, which it reads.
		super.initializeServicParam();

	}//end initializeServicParam

}//end ImagingService_0031
