/*
 * Registers one error/warning device service: it sets the Jini name, comment, type and version
 * strings, one page of 80 bits and a setup time of 2, then calls the superclass setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0057 extends ErrorWarningService {

public ImagingService_0057() throws RemoteException {     
 super();
 initializeServicParam();
}

protected void initializeServicParam() {
 jini_name="DLG101i ID 57";
 jini_comment="Digital Logo Generator";
 jini_bst= "DLG-101i_57";
 jini_serviceVersion = "1.00";
 jini_wo = "";
 MAX_NUM_PAGES=1;
 MAX_NUM_BITS=80;
 SETUP_TIME=2;	   
 super.initializeServicParam();
}

}
