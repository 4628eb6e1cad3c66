/*
 * Fills in the lookup name, comment, service type, version and an empty jini_wo, with one 80-bit
 * page and setup time 5, before ErrorWarningService's initializeServicParam runs with these
 * values.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0078 extends ErrorWarningService {
	
	public ImagingService_0078() throws RemoteException {

		  	initializeServicParam();
        
	} // end constructor


	protected void initializeServicParam() {
		jini_name = "ASD-221i ID 78";
		jini_comment = "NTSC/PAL To 4:2:2  Decode/Frame Synchronizer with TBC";
		jini_bst = "ASD-221i_78";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 5;
	
		super.initializeServicParam();	
	
	} 
	
}
