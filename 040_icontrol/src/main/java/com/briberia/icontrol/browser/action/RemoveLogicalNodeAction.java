/*
 * Removes the selected group from the navigation tree model, after an "editGroups" permission
 * check, a check that the group is empty, and a yes/no confirmation.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.tree.DefaultMutableTreeNode;

/** Removes a logical group, only if it is empty. */
public class RemoveLogicalNodeAction extends AbstractAction
{
	public RemoveLogicalNodeAction(DefaultMutableTreeNode node)
	{
		super ("Remove group...");
		// The root is never removable, because the action is disabled for it.
		setEnabled(!node.isRoot());
	}

	public void actionPerformed (ActionEvent actionEvent)
	{
		MTInstanceRepository ir = MTInstanceRepository.getInstance();
		PrivilegeManager pm = PrivilegeManager.getInstance();

		try {
			pm.checkDomainPermission("editGroups");
		} catch (PrivilegeDeniedException pde) {
			//Invoke the Error dialog.
			PrivilegeDeniedErrorDialog.showErrorDialog(
					ir.mMainWindow,
					"Error",
					"Cannot edit groups. Permission denied.", pde);

			return;
		}

		// Works on the current selection, not on the node given to the constructor.
		DefaultMutableTreeNode node = ir.mNavigationPane.getSelectedTreeNode();
		
		// A group with children is refused with a message, and nothing is removed.
		if (!node.isLeaf())
		{
			JOptionPane.showMessageDialog(ir.mMainWindow,
					"Cannot remove a group that is not empty.\nPlease move group contents and try again.");
			return;
		}

        int sel = JOptionPane.showConfirmDialog(
        		ir.mMainWindow,
                "Do you wish to remove the group " + node.getUserObject() + " ?",
                "Confirmation",
                JOptionPane.YES_NO_OPTION);

        // Only the tree model changes; answering No or closing the dialog leaves the group in
        // place.
        if (sel == JOptionPane.YES_OPTION)
        	ir.mNavigationPane.model.removeNodeFromParent(node);
	}	
}
