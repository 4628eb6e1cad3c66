/*
 * Registers one error/warning device service: it sets the Jini name, comment, type and version
 * strings, one page of only 18 bits and a setup time of 1, then calls the superclass setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0047 extends ErrorWarningService {

public ImagingService_0047() throws RemoteException {     
 super();
 initializeServicParam();
}

protected void initializeServicParam() {
 jini_name="DCO-101i ID 47";
 jini_comment="Digital Video Signal Changer Over";
 jini_bst= "DCO-101i_47";
 jini_serviceVersion = "1.00";
 jini_wo = "";
 MAX_NUM_PAGES=1;
 MAX_NUM_BITS=18;
 SETUP_TIME=1;	   
 super.initializeServicParam();
}

}
