/*
 * Sets the lookup name, comment, service type and version, an empty jini_wo, and a one-page 80-bit
 * layout with setup time 15, all before delegating to ErrorWarningService's initializeServicParam.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0069 extends ErrorWarningService {
	
	public ImagingService_0069() throws RemoteException {

		  	initializeServicParam();
        
	}
	
	protected void initializeServicParam() {
		jini_name = "SDM-722i ID 69";
		jini_comment = "Dual Monitoring Digital Audio Converter";
		jini_bst = "SDM-722i_69";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 15;
	
		super.initializeServicParam();	
	
}
   

}
