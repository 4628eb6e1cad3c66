/*
 * Registers one error/warning device service: it sets the Jini name, comment, type, version and a
 * non-empty jini_wo string, one 80-bit page and a setup time of 5, then calls the superclass
 * setup.
 */
package com.briberia.icontrol.imaging.services;

import java.rmi.RemoteException;

public class ImagingService_0056 extends ErrorWarningService {

public ImagingService_0056() throws RemoteException {     
 super();
 initializeServicParam();
}

protected void initializeServicParam() {
 jini_name="ASD-221i ID 56";
 jini_comment="NTSC/PAL To 4:2:2 Decoder/Frame Synchronizer with TBC";
 jini_bst= "ASD-221i_56";
 jini_serviceVersion = "1.00";
 jini_wo = "065-9900-402";
 MAX_NUM_PAGES=1;
 MAX_NUM_BITS=80;
 SETUP_TIME=5;	   
 super.initializeServicParam();
}

}
