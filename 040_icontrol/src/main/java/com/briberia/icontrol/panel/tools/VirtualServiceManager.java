/*
 * Hosts an InternalPanel as a PanelInterface panel. init takes one service object, keeps it as the
 * proxy and hands it to the InternalPanel. removeConfigPanel later removes the proxy's service
 * state listener. The info tab methods only log.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class VirtualServiceManager extends JPanel implements PanelInterface {
	private static final Logger log = Logger.getLogger(VirtualServiceManager.class);
	MirandaProxy_I proxy;
	
	public static void main(String[] args) {
		VirtualServiceManager t = new VirtualServiceManager();
		t.init(null);
		JFrame frame = new JFrame("test");
		frame.getContentPane().add(t);
		frame.pack();
		frame.setVisible(true);
	}

	public String getPanelVersion() {
		return "1.11";
	}
	
	public void removeConfigPanel() {
		log.debug("removeConfigPanel");
		try {
			proxy.removeServiceStateListener();
		} catch (Exception exc) {
			log.error("removeConfigPanel", exc);
		}
	}
	
	public void addInfoTab(JPanel panel, String title) {
		log.debug("addInfoTab");
	}
	
	public void showInfoTab() {
		log.debug("showInfoTab");
	}
	
	public void init(Object obj) {
		log.debug("init");
		// The same object is cast to both MirandaProxy_I and MTGenericAccess, so it must implement
		// both, or a ClassCastException is thrown; null passes both casts.
		proxy = (MirandaProxy_I) obj;
		
		add(new InternalPanel((MTGenericAccess) obj));
		
	}
}
