/*
 * Swing action labelled "Cut" for a navigation tree node. It is enabled only for non-root nodes.
 * When fired, it checks the "editGroups" domain permission and, if allowed, has the navigation
 * pane save its currently selected nodes.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

public class CutLogicalNodeAction extends AbstractAction {
    
    public CutLogicalNodeAction(DefaultMutableTreeNode node) {
        super("Cut");
        
        // The root cannot be cut, so the action starts disabled for it; the node is not kept, so
        // this state is fixed at construction.
        if (node.isRoot()) {
            setEnabled(false);
        } else {
            setEnabled(true);
        }    
    }

    public void actionPerformed(ActionEvent e) {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        MTInstanceRepository ir = MTInstanceRepository.getInstance();
        try {
        	//check authorization to edit groups
        	pm.checkDomainPermission("editGroups");
        } catch (PrivilegeDeniedException pde) {
        	//show error message to user
        	PrivilegeDeniedErrorDialog.showErrorDialog(ir.mMainWindow,
					"Error",
					"Cannot edit groups. Permission denied.",
					pde);
        	// Returning here skips the save below, so a user without the permission never gets the
        	// selection recorded.
        	return;
        }
   		// The selection is saved only after the permission check has passed.
   		MTInstanceRepository.getInstance().mNavigationPane.saveSelectedTreeNodes();
    }
}
