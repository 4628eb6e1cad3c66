/*
 * Supplies the lookup entries and firmware check for a decoder card service, reusing everything
 * else from its parent. getEntries builds the name, comment, status and info entries, and
 * checkFwVersion then fills the service-type slot and sets serviceVersion from the parsed firmware
 * version.
 */
package com.briberia.icontrol.densite.services;

import com.briberia.icontrol.service.MirandaServiceStatus;
import com.sun.jini.lookup.entry.BasicServiceType;

import java.rmi.RemoteException;

import net.jini.core.entry.Entry;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.ServiceInfo;

public class MTDensiteService_82 extends MTDensiteService_47 {

	public MTDensiteService_82()throws RemoteException {
		super();
	}

	  protected Entry[] getEntries(){
		 initAlarms("DEC-1023");
			// Slot 2 is left unset here; checkFwVersion writes the service type into entrys[2].
			Entry[] tmp = new Entry[5];
			tmp[0] = new Name("DEC-1023");
		    tmp[1] = new Comment("10 Bits Composite to SDI decoder");
		    tmp[3] = new MirandaServiceStatus("OK");
		    tmp[4] = new  ServiceInfo("DEC-1023","Miranda Technologies Inc.","Miranda Technologies Inc.","1.00","DEC-1023","0761-9300-101 [1.0.0] (fw: "+firmware_version+")");
		    return tmp;
	   }
		
	   protected void checkFwVersion(){
			// These assignments set fields inherited from the parent before parseVersion runs, so
			// the comparisons below use major 1, middle 0.
			SUPPRTED_MAJOR=1;SUPPRTED_MIDDLE=0;
			parseVersion();
			// Major 0 or 1 gets version 4 and the normal panel; 1.1 and above also mark the
			// service deprecated. Major 2 or more selects the firmware warning panel, sets
			// serviceVersion to -1 and blocks updates.
			if(majorVersion==0){
				serviceVersion = 4;
				entrys[2] = new BasicServiceType("densite.DEC1023_82");
			}else
			if(SUPPRTED_MAJOR>=majorVersion){
				
				if(majorVersion==1){//pass
					serviceVersion = 4;
					if(SUPPRTED_MAJOR==majorVersion && SUPPRTED_MIDDLE<middleVersion){
						deprecated = true;
					}
				}
				entrys[2] = new BasicServiceType("densite.DEC1023_82");
				
				
			}else{ //.. warning  panel I != S
				serviceVersion = -1;
				entrys[2] = new BasicServiceType("densite.FirmwareWarningPanel");
				canProcessUpdate = false;
			}

		}
	   protected String getDeviceName(){
	    	return "DEC-1023";
	    }
		protected String getServiceStartMessage(){
	    	return "Service DEC-1023_82 Started";
	    }
	  
	   
	
}
