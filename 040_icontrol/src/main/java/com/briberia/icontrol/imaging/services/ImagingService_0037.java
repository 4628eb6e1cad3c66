/*
 * Same setup for a second module type, with one 80-bit page, setup time 5 and an empty work order,
 * then runs ErrorWarningService's own initialization.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0037 extends ErrorWarningService {
	public ImagingService_0037() throws RemoteException{
		super();
		initializeServicParam();
	}
	
	protected void initializeServicParam () {

		jini_name = "ADL701i ID 37";
		jini_comment = "Single AES/ABU Delay Line";
		jini_bst = "ADL-701i_37";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 5;
		
		super.initializeServicParam();
	}
}
