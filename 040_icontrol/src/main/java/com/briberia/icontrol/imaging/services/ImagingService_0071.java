/*
 * Assigns this card's lookup name, comment, service type, version and an empty jini_wo, plus one
 * page of 80 bits and setup time 1, then calls the parent initialization.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0071 extends ErrorWarningService {
	
	public ImagingService_0071() throws RemoteException {

		  	initializeServicParam();
        
	}
	
	protected void initializeServicParam() {
		jini_name = "ASD-711i ID 71";
		jini_comment = "Analog to Digital Converter";
		jini_bst = "ASD-711i_71";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 1;
	
		super.initializeServicParam();	
	
	} 
     


}
