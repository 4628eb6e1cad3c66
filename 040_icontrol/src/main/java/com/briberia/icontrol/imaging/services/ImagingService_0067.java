/*
 * Sets the lookup name, comment, service type, version, an empty jini_wo, and a one-page 80-bit
 * layout with setup time 2, then lets ErrorWarningService finish initialization.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0067 extends ErrorWarningService {
	
	public ImagingService_0067() throws RemoteException {

		  	initializeServicParam();
        
	}  
	
	protected void initializeServicParam() {
		jini_name = "ASD-211i2D ID 67";
		jini_comment = "NTSC/PAL to 4:2:2 Adaptive Decoder";
		jini_bst = "ASD-211i2D_67";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		SETUP_TIME = 2;
	
		super.initializeServicParam();	
	
}
}
