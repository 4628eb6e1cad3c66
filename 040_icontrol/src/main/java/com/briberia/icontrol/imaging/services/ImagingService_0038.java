/*
 * Registers one error/warning device service: after the superclass sets defaults, it sets its Jini
 * name, comment, type and version, one 80-bit page and setup time 5.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0038 extends ErrorWarningService {

public ImagingService_0038() throws RemoteException {     
 super();
 initializeServicParam();
}

protected void initializeServicParam() {
 jini_name="ADL702i ID 38";
 jini_comment="Dual AES/EBU Delay Line";
 jini_bst= "ADL-702i_38";
 jini_serviceVersion = "1.00";
 jini_wo = "";
 MAX_NUM_PAGES=1;
 MAX_NUM_BITS=80;
 SETUP_TIME=5;	   
 super.initializeServicParam();
}

}
