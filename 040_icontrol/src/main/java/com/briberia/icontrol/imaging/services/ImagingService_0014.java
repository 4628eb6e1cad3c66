/*
 * Supplies ErrorWarningService with this card's lookup name, comment, service type and version, an
 * empty jini_wo, one page, 56 bits and setup time 5.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0014 extends ErrorWarningService {
	
	public ImagingService_0014() throws RemoteException {
		super();
		initializeServicParam();
	}		
	
	protected void initializeServicParam() {
		jini_name 				= "ASD-101i ID 14";
		jini_comment			= "Component Analog Video to 4:2:2 Conv";
		jini_bst				= "ASD-101i_14";
		jini_serviceVersion 	= "1.00";
		jini_wo                 = "";

		MAX_NUM_PAGES			= 1;
		MAX_NUM_BITS			= 56;
		SETUP_TIME				= 5;
	
		// Fields are set before this call so the base setup sees them.
		super.initializeServicParam();
	}
}
