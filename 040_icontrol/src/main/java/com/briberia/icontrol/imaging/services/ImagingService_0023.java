/*
 * Registers the Ethernet module as a service by setting the names, version and page layout that
 * ErrorWarningService needs, then running its setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0023 extends ErrorWarningService {

	public ImagingService_0023() throws RemoteException {
		super();		
		initializeServicParam();
	}
	
	@Override
	protected void initializeServicParam(){
		jini_name = "ETH-101i ID 23";
		jini_comment = "Ethernet Mux/Demux";
		jini_bst = "ETH-101i_23";
		jini_serviceVersion = "1.00";
		jini_wo = "";
		
		MAX_NUM_PAGES = 1;
		MAX_NUM_BITS = 80;
		
		SETUP_TIME = 5;
		
		// The base setup runs last so that it sees the names, page size and SETUP_TIME set above.
		super.initializeServicParam();
	}
}
