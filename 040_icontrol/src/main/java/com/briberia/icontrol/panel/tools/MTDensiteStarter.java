/*
 * Host panel that embeds a DensiteStarterPanel. init casts the given service to MirandaProxy_I,
 * which is kept for removing the state listener, and to MTGenericAccess, which is used to build
 * the panel. The service must implement both, or the cast throws. The other methods use dsp or
 * proxy, which are set only in init, so init must be called first.
 */
package com.briberia.icontrol.panel.tools;

import com.briberia.icontrol.panel.PanelInterface;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MirandaProxy_I;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class MTDensiteStarter extends javax.swing.JPanel implements PanelInterface {

	private static final Logger log = Logger.getLogger(MTDensiteStarter.class);
	
	DensiteStarterPanel dsp = null;
	MirandaProxy_I proxy;

	public MTDensiteStarter() {
		setLayout(new BorderLayout());
	}

	public static void main(String args[]) {
		
	}

	public String getPanelVersion(){
		return "2.00";
	}
	
	public void removeConfigPanel() {
		log.debug("removeConfigPanel");
		try{
		proxy.removeServiceStateListener() ;
	}
	catch(Exception exc){
			log.error("removeConfigPanel", exc);
		}
	}

	public void addInfoTab(JPanel panel, String title) {
		log.debug("addInfoTab");
		// The title argument is ignored, and the tab is always labelled "Info".
		dsp.jtp.addTab("Info", panel);
	}

	public void showInfoTab() {
		log.debug("showInfoTab");
		// Selects whatever tab sits at index 2, the third tab, so this depends on tab order.
		dsp.jtp.setSelectedIndex(2);
	}

	public void init(Object service) {
		log.debug("init - panel");
		proxy = (MirandaProxy_I)service;
		dsp = new DensiteStarterPanel((MTGenericAccess)service);
		// Added without a constraint, so BorderLayout places the tabbed pane in the center.
		add(dsp.jtp);
	}
}
