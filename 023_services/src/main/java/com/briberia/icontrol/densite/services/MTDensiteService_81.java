/*
 * Presents a DEC-1003 card by reusing the inherited service behaviour; it supplies the lookup
 * entries, device name and start message. checkFwVersion sets service type entry 2 from the
 * firmware major version.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

/**
 * The Service implementation representing the DEC1003 product
 * 
 */
public class MTDensiteService_81 extends MTDensiteService_56 {

    /** Creates a new instance of MTDensiteService_81 */
    public MTDensiteService_81() throws RemoteException {
        super();
    }
    
    protected Entry[] getEntries() {
    	initAlarms("DEC-1003");
    	
        // Slot 2 is left null here; checkFwVersion writes the service type into entrys[2].
        Entry[] tmp = new Entry[5];
        tmp[0] = new Name("DEC-1003");
        tmp[1] = new Comment("10 Bits Composite to SDI decoder");
        tmp[3] = new MirandaServiceStatus("OK");
        
        tmp[4] = new ServiceInfo("DEC-1003", "Vendor Example Corp",
            "Vendor Example Corp", "1.00", "DEC-1003", "0761-9300-101 [1.0.0] (fw: " + firmware_version + ")");
    	return tmp;
    }
    
    protected void checkFwVersion() {
    	
    	SUPPRTED_MAJOR = 1;
    	SUPPRTED_MIDDLE = 0;
    	parseVersion();
    	
//    	the following is to match different firmwares to the right service
    	if (majorVersion == 0) {
    		serviceVersion = 4;
    		entrys[2] = new BasicServiceType("densite.DEC1003_81");
    	} else if (SUPPRTED_MAJOR >= majorVersion) {
    		
    	 	if (majorVersion == 1) {
	    		
    			serviceVersion = 4;
	    	 	
	    		if (SUPPRTED_MAJOR == majorVersion && SUPPRTED_MIDDLE < middleVersion ) {
	    			deprecated = true;
	    		}
	    		
    	 	} 
    		
    		entrys[2] = new BasicServiceType("densite.DEC1003_81");
    	} 
    	else {
    		serviceVersion = -1;
    		entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
    		canProcessUpdate = false;
    	}
    }

	protected String getDeviceName() {
		return "DEC-1003";
	}

	protected String getServiceStartMessage() {
		return "Service DEC-1003_81 Started";
	}
}
