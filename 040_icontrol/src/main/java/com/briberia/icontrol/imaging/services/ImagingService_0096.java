/*
 * Configures a card service entirely through the inherited error-and-warning service, supplying
 * identity strings and a one-page, 24-bit layout before the parent's initialisation finishes
 * setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0096 extends ErrorWarningService {	  
	  public ImagingService_0096() throws RemoteException
	  {
	    super();	    
	    initializeServicParam();
	  
	  }


	  protected void initializeServicParam()
	  {
	    jini_name= "VEA-101i ID 96";
	    jini_comment = "Analog Video Equalizing Distribution Amplifier";
	    jini_bst ="VEA-101i_96";
	    jini_serviceVersion= "1.00";
	    jini_wo = "";
	    MAX_NUM_PAGES = 1;
	    MAX_NUM_BITS = 24;
	    SETUP_TIME =1;
	    
	    super.initializeServicParam();
	  }

}
