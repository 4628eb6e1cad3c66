/*
 * Supplies ErrorWarningService with this card's lookup name, comment, service type and version, an
 * empty jini_wo, one page, 64 bits and setup time 1.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0011 extends ErrorWarningService {
	
	public ImagingService_0011() throws RemoteException {
		super();
		initializeServicParam();
	}
	
	protected void initializeServicParam() {
		jini_name 				= "VFC-123i ID 11";
		jini_comment			= "4:2:2 to 4fsc and NTSC/PAL Converter";
		jini_bst				= "VFC-123i_11";
		jini_serviceVersion 	= "1.00";
		jini_wo                 = "";

		MAX_NUM_PAGES			= 1;
		MAX_NUM_BITS			= 64;
		SETUP_TIME				= 1;
	
		// Fields are set before this call so the base setup sees them.
		super.initializeServicParam();
	}
}
