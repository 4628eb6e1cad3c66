/*
 * Takes the device selected in the navigation pane out of the reference configuration by setting
 * its REF_CONFIG parameter to 0, when its proxy implements MTGenericAccess. Unlike the add action,
 * it does not look at the device's global status.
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

public class MTRemoveRefAction extends AbstractAction {

	private static final Logger log = Logger.getLogger(MTRemoveRefAction.class);
	
	public MTRemoveRefAction () {
		super("Remove from reference configuration");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent iEvent) {
		
		DefaultMutableTreeNode iTreeNode = MTInstanceRepository.getInstance().mNavigationPane.getSelectedTreeNode(); 
		
		if (iTreeNode instanceof MTDeviceNode) {
			
			DirectoryNode dn = ( (MTDeviceNode) iTreeNode).getDirectoryNode();
			
			if (dn.getProxy() instanceof MTGenericAccess) {
				
				MTGenericAccess proxy = (MTGenericAccess) dn.getProxy();
				
				try {
					// The null second argument is passed as is; a failure is only logged and the
					// user is not told.
					proxy.setParameter("REF_CONFIG",null,new Integer(0));
				} catch (Exception rEx) {
					log.error("actionPerformed", rEx);
				}
			}
		}

	}

}
