/*
 * Runs the inherited SMTP plugin setup only when NetInfo reports this node as master.
 */
package com.briberia.adapter.gsmplugin.alarm.consumers;

import com.briberia.commons.net.NetInfo;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.SMTPPlugin;

import org.xmldb.api.modules.XMLResource;

public class KxSMTPPlugin extends SMTPPlugin {
	@Override
    public boolean init(XMLResource persistentData, GSMServer gsm) {
	    // Stays false on non-master nodes, so init reports failure there.
	    boolean result = false;
	    	
		if (NetInfo.isMaster()) {
		    result=super.init(persistentData, gsm);
		}
		
		return result;
	}
}
