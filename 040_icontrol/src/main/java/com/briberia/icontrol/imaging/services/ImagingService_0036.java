/*
 * Sets this module's lookup name, description, service type, version and work order for
 * ErrorWarningService, with one 80-bit page and setup time 5, then runs the base setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0036 extends ErrorWarningService {
	public ImagingService_0036() throws RemoteException{
		super();
		initializeServicParam();
	}
	
	protected void initializeServicParam () {

		jini_name = "SDM-211i ID 36";
		jini_comment = "NTSC/PAL Encoder with Genlock";
		jini_bst = "SDM-211i_36";
		jini_serviceVersion = "1.00";
		jini_wo = "93-9900-154";
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 5;
		
		super.initializeServicParam();
	}
}
