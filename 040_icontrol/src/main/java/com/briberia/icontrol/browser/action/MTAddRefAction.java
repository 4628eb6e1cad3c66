/*
 * Marks the device selected in the navigation pane as part of the reference configuration by
 * setting its REF_CONFIG parameter to 1. This only happens when the device's proxy implements
 * MTGenericAccess; any other selection is ignored.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.service.MTGenericAccess;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class MTAddRefAction extends AbstractAction {
	
	private static final long serialVersionUID = 1251685828212965301L;

	private static final Logger log = Logger.getLogger(MTAddRefAction.class);

	public MTAddRefAction () {
		super("Add to reference configuration");
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent iEvent) {
		
		DefaultMutableTreeNode iTreeNode = MTInstanceRepository.getInstance().mNavigationPane.getSelectedTreeNode(); 
		
		if (iTreeNode instanceof MTDeviceNode) {
			
			DirectoryNode dn = ( (MTDeviceNode) iTreeNode).getDirectoryNode();
                        // A global status of "DISABLE" disables this action for later use, but the
                        // current call still goes on to set the parameter.
                        if ("DISABLE".equals(dn.globalStatus)) {
                            log.debug("actionPerformed - disable...");
                            setEnabled(false);
                            }
			if (dn.getProxy() instanceof MTGenericAccess) {
				
				MTGenericAccess proxy = (MTGenericAccess) dn.getProxy();
				
				try {
					// A failure is only logged; the user sees no message.
					proxy.setParameter("REF_CONFIG",null,new Integer(1));
				} catch (Exception rEx) {
					log.error("actionPerformed", rEx);
				}
			
			}
			
		}
		
	}

}
