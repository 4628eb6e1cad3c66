/*
 * Supplies ErrorWarningService with this card's lookup name, comment, service type, version and
 * jini_wo, plus one page, 16 bits and setup time 1.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0007 extends ErrorWarningService {
	
	public ImagingService_0007() throws RemoteException {
		super();
		initializeServicParam();
	}
	
	protected void initializeServicParam() {
		jini_name 				= "ASD-301Ni ID 07";
		jini_comment			= "NTSC to 4fsc Conv";
		jini_bst				= "ASD-301Ni_07";
		jini_serviceVersion 	= "1.00";
		jini_wo                = "030-9900-100";	
		
		MAX_NUM_PAGES			= 1;
		MAX_NUM_BITS			= 16;
		SETUP_TIME				= 1;
	
		// Fields are set before this call so the base setup sees them.
		super.initializeServicParam();
	}
}
