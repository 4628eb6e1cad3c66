/*
 * Supplies ErrorWarningService with this card's lookup name, comment, service type and version, an
 * empty jini_wo, one page, 40 bits and setup time 5.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0009 extends ErrorWarningService {
	
	public ImagingService_0009() throws RemoteException {
		super();
		initializeServicParam();
	}
	
	protected void initializeServicParam() {
		jini_name 				= "SDM-201i ID 09";
		jini_comment			= "4:2:2 To NTSC/PAL Encoder with Genlock";
		jini_bst				= "SDM-201i_09";
		jini_serviceVersion 	= "1.00";
		jini_wo                 = "";

		MAX_NUM_PAGES			= 1;
		MAX_NUM_BITS			= 40;
		SETUP_TIME				= 5;
	
		// Fields are set before this call so the base setup sees them.
		super.initializeServicParam();
	}
}
