/*
 * Registers one error/warning device service: it sets the Jini name, comment, type and version
 * strings, one page of 80 bits and a setup time of 15, then calls the superclass setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0052 extends ErrorWarningService {

public ImagingService_0052() throws RemoteException {     
 super();
 initializeServicParam();
}

protected void initializeServicParam() {
 jini_name="SDA-112i ID 52";
 jini_comment="Digital Video Distribution Amplifier";
 jini_bst= "SDA-112i_52";
 jini_serviceVersion = "1.00";
 jini_wo = "";
 MAX_NUM_PAGES=1;
 MAX_NUM_BITS=80;
 SETUP_TIME=15;	   
 super.initializeServicParam();
}

}
