/*
 * Registers one error/warning device service: it sets the Jini name, comment, type and version
 * strings, one page of 80 bits and a setup time of 5, then calls the superclass setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0058 extends ErrorWarningService {

public ImagingService_0058() throws RemoteException {     
 super();
 initializeServicParam();
}

protected void initializeServicParam() {
 jini_name="DLG-111i ID 58";
 jini_comment="Digital Multi Logo Generator";
 jini_bst= "DLG-111i_58";
 jini_serviceVersion = "1.00";
 jini_wo = "";
 MAX_NUM_PAGES=1;
 MAX_NUM_BITS=80;
 SETUP_TIME=5;	   
 super.initializeServicParam();
}

}
