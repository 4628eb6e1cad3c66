/*
 * Opens the access-control dialog for the device selected in the navigation pane, but only after
 * the current user passes the domain-wide "managePrivileges" check. For a device whose directory
 * entry has a proxy, a foxtrot Job looks up the service's directory Resource, creating and
 * committing one if it is absent. It then shows ResourceAccessControlDialog and applies any change
 * to the resource's enabled flag through PrivilegeManager. A missing proxy, or a null Job result,
 * ends in an error message box. checkEnabled enables the action only while a device node is
 * selected.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Resource;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.security.gui.ResourceAccessControlDialog;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

/** Shows the access control panel for the selected device node. */
public class MTShowAccessControlPanelAction extends AbstractAction
{
	private static Logger log = Logger.getLogger(MTShowAccessControlPanelAction.class);

	/**
	 * Set by the constructor; actionPerformed and checkEnabled both read the navigation pane's
	 * current selection instead of this field.
	 */
	DefaultMutableTreeNode node;

	public MTShowAccessControlPanelAction(DefaultMutableTreeNode node) {
		super("Access Control configuration...");
		this.node = node;
	}

	public void actionPerformed(ActionEvent iEvent) {
		final Frame parentFrame = MTInstanceRepository.getInstance().mMainWindow;

		// Check if the calling user has management permissions over the whole directory
        final PrivilegeManager pm = PrivilegeManager.getInstance();
        try {
			// The check runs before the selection is looked at, so a user without the permission
			// gets the denied dialog whatever is selected.
			pm.checkDomainPermission("managePrivileges");
	    } catch (PrivilegeDeniedException pe) {
            //Invoke the Error dialog.
            PrivilegeDeniedErrorDialog.showErrorDialog(
                parentFrame, 
                "Error", 
                "Cannot open access control panel. Permission denied.", pe);
            log.error("Cannot change resource access control");
            return;
        }
	    
		DefaultMutableTreeNode lSelectedTreeNode = MTInstanceRepository.getInstance().mNavigationPane.getSelectedTreeNode();
		// With nothing selected the action returns silently, without any message.
		if (lSelectedTreeNode == null) {
		    return;
		}
		
		// A selection that is not a device node falls through without a dialog or a message.
		if (lSelectedTreeNode instanceof MTDeviceNode) {
		    final DirectoryNode lDirectory = ((MTDeviceNode) lSelectedTreeNode).getDirectoryNode();
		    // Stays null when the directory node has no proxy, which leads to the "not available"
		    // message below.
		    Object ret = null;
		    if (lDirectory.getProxy() != null) {
		    	
		    	// Worker.post runs the Job off the event thread while Swing keeps handling events,
		    	// and it hands back the Job's result synchronously. The result is "ok" on success,
		    	// or null when the service has no resource identifier or a DirectoryException
		    	// occurs.
		    	ret = Worker.post(new Job() {
		    		public Object run() {
		                final ResourceIdentifier ri = lDirectory.serviceResource2;
		                if (ri == null) {
		                	log.debug("Cannot obtain resource data for "+lDirectory.shortID);
		                	return null;
		                }
		                final PrivilegeManager pm = PrivilegeManager.getInstance(); 

		                // Invoke the access control dialog, and modify the permissions if some change was done
		                
		                final DirectoryManager dm = pm.getDirectoryManager();
		                
		                try {
		                	final Domain domain = dm.getDomain(ri.getDomainPath());
		                	Resource resource = domain.getResource(ri);
		                	// When the domain holds no record for this service, a placeholder with
		                	// version "no version" and permission set type 0 is committed first,
		                	// so the dialog has a resource to edit.
		                	if (resource == null) {
			                	resource = new Resource(ri, "no version");
			                	resource.setActionSetVersion("no version");
			                	resource.setPermissionSetType(0);
			                	domain.commitResource(resource);
		                	}
		                	
		                	final ResourceAccessControlDialog dialog = new ResourceAccessControlDialog(parentFrame, pm.getDirectoryManager(), resource);
		                	dialog.setLocationRelativeTo(parentFrame);
		                	// The original state is kept so that enableResource runs only on a
		                	// real change; for example, enabled before and still ticked leads to
		                	// no call.
		                	final boolean resourceOriginallyEnabled = pm.isResourceEnabled(ri);
		                	dialog.setResourceEnabled(resourceOriginallyEnabled);
		                	dialog.setResizable(true);
		                	dialog.pack();
		                	dialog.setVisible(true);

		                	// an answer of 0 means the dialog was accepted
		                	if (dialog.getAnswer() == 0) {
		                		// Any answer other than 0 leaves the enabled flag as it was.
		                		if (dialog.getResourceEnabled()) {
		                			if (!resourceOriginallyEnabled) {
		                				// resource was not enabled before, but now the user has chosen to enable it
		                				try {
		                					pm.enableResource(resource, true);
		                				} catch (PrivilegeManagerException pe) {
		                					// Failures are only logged; the Job still returns
		                					// "ok", so no error box appears.
		                					log.error("Cannot enable resource " + resource, pe);
		                				}
		                			}
		                		} else {
		                			if (resourceOriginallyEnabled) {
		                				// resource was enabled before, but now the user has chosen to disable it
		                				try {
		                					pm.enableResource(resource, false);
		                				} catch (PrivilegeManagerException pe) {
		                					log.error("Cannot disable access control on resource " + resource, pe);
		                				}
		                			}
		                		}
		                	}
		                } catch (DirectoryException de) {
		                	// A directory failure is swallowed here, and its null result shows the
		                	// generic "not available" message.
		                	return null;
		                }
		                return "ok";
		    		}
		    	} );
		    }
		    if (ret == null) {
	            JOptionPane.showMessageDialog(parentFrame, "Access control panel is not available", "Error", JOptionPane.ERROR_MESSAGE);
	            return;
		    }
		}
	}


	/**
	 * Allows or not if it is a valid selected TreeNode
	 */
	public void checkEnabled() {
		DefaultMutableTreeNode lSelectedTreeNode = MTInstanceRepository.getInstance().mNavigationPane.getSelectedTreeNode();
		if ((lSelectedTreeNode != null) && (lSelectedTreeNode instanceof MTDeviceNode)) {
			setEnabled(true);
		} else {
			setEnabled(false);
		}
	}
}
