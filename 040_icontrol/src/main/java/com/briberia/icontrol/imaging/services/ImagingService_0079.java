/*
 * Provides the lookup name, comment, service type, version, an empty jini_wo, a single 80-bit page
 * and setup time 15, and assigns them before the parent's initializeServicParam is called.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0079 extends ErrorWarningService {
	
	public ImagingService_0079() throws RemoteException {

		  	initializeServicParam();
        
	} // end constructor
	
	protected void initializeServicParam() {
		jini_name = "LNS-101i ID 79";
		jini_comment = "Single 4:2:2 Line Synchronizer/De-Glitcher";
		jini_bst = "LNS-101i_79";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		
		MAX_NUM_PAGES = 1; // for 101i it is 1
		MAX_NUM_BITS = 80;
		SETUP_TIME = 15;
	
		super.initializeServicParam();	
	
	} 
	
}
