/*
 * Sets up a fiber interface card on the inherited error-and-warning service, supplying identity
 * strings and a one-page, 80-bit layout before handing over to the parent's initialisation.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0100 extends ErrorWarningService {    
  public ImagingService_0100() throws RemoteException
  {
    super();
    initializeServicParam();    
  }
  
  protected void initializeServicParam()
  {
    jini_name= "FIO-801i ID 100";
    jini_comment = "HD/SD Fiber Input/Output/Mux Interface";
    jini_bst ="FIO-801i_100";
    jini_serviceVersion= "1.00";
    jini_wo = "";
    MAX_NUM_PAGES = 1;
    MAX_NUM_BITS = 80;
    SETUP_TIME =1;
    
    super.initializeServicParam();
  }
}
