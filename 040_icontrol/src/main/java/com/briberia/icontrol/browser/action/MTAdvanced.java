/*
 * Runs destroy on the DestroyAdmin supplied at construction when "Destroy" is chosen. A null admin
 * makes the action do nothing, and any exception from destroy is logged.
 */
package com.briberia.icontrol.browser.action;

import com.sun.jini.admin.DestroyAdmin;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import org.apache.log4j.Logger;

public class MTAdvanced extends AbstractAction {

	private static final Logger log = Logger.getLogger(MTAdvanced.class);
	
	DestroyAdmin dn;
	public MTAdvanced(DestroyAdmin destroyAdmin) {
		super("Destroy");
		this.dn=destroyAdmin;
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent iEvent) {
		
		if (dn!= null){
				try {
					dn.destroy();
				} catch (Exception exc){
					log.error("actionPerformed - destroying target", exc);
				}
		
		}

	}

}
