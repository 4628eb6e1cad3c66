/*
 * Lets a user add a named group folder under the node selected in the navigation tree. It first
 * checks the "editGroups" domain permission, then opens a modal dialog that asks for the name. On
 * confirmation it validates the name and inserts a new MTGroupNode through the tree model. The
 * main window and the navigation pane both come from the MTInstanceRepository singleton.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.navigation.MTMutableNode;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.log4j.Logger;

public class AddLogicalNodeAction extends AbstractAction {

	private static final long serialVersionUID = 9163513174626659918L;
	private static final Logger log = Logger.getLogger(AddLogicalNodeAction.class);

	public AddLogicalNodeAction() {
		super("Add group...");
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	
	public void actionPerformed(ActionEvent actionEvent) {
		
		/* CHECK for logical node edit permission */
    	PrivilegeManager pm = PrivilegeManager.getInstance();
    	MTInstanceRepository  ir = MTInstanceRepository.getInstance();
    	
    	// The permission check runs before any UI is built; if it is denied, an error dialog is
    	// shown and the method returns without opening the name dialog.
    	try{
    		pm.checkDomainPermission("editGroups");
    	} 
    	catch(PrivilegeDeniedException pde){
    		PrivilegeDeniedErrorDialog.showErrorDialog(ir.mMainWindow, "Error", "Cannot edit groups. Permission denied.", pde);
    		return;
    	}
    	
		final Frame theMainWindow = ir.mMainWindow;
		// The true flag makes the dialog modal, so setVisible(true) at the end blocks until the
		// dialog is disposed.
		final JDialog dialog = new JDialog(theMainWindow, "Group name", true);
		dialog.setLocationRelativeTo(theMainWindow);
		final JTextField tf = new JTextField("<New group>");
		tf.setPreferredSize(new Dimension(100, 21));

		JButton button = new JButton("Create group");
		button.setDefaultCapable(true);
		// Making the button the root pane's default lets Enter in the text field trigger creation.
		dialog.getRootPane().setDefaultButton(button);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String filename = tf.getText().trim();
				// A blank or whitespace-only name trims to "" and is rejected. The dialog stays
				// open for another try, because dispose only runs in the later try's finally.
				if (filename.equals("")) {
					JOptionPane.showMessageDialog(theMainWindow, "You must type a folder name");
				}else if (filename.indexOf("!@#$") != -1) {
					JOptionPane.showMessageDialog(theMainWindow, "The name cannot contain !@#$");
				} 
				else
					try {
						DefaultMutableTreeNode lSelectedTreeNode = ir.mNavigationPane.getSelectedTreeNode();
						// If the selection is not an MTMutableNode, nothing is inserted, but
						// finally still closes the dialog.
						if (lSelectedTreeNode instanceof MTMutableNode) {
							if (BrowserUtils.hasChild(lSelectedTreeNode, filename))
								JOptionPane.showMessageDialog(theMainWindow, "A folder with the same name already exists");
							else {
								// Inserting through the tree model, rather than on the node
								// itself, notifies the tree's listeners; BrowserUtils.getGroupRank
								// chooses the child index.
								ir.mNavigationPane.model.insertNodeInto(new MTGroupNode(filename), lSelectedTreeNode,
										BrowserUtils.getGroupRank(filename, lSelectedTreeNode));
								ir.mNavigationPane.model.nodeChanged(lSelectedTreeNode);
							}
						}
						
					} catch (Exception ex) {
						log.error("actionPerformed.<ActionListener>.actionPerformed", ex);
					} finally {
						// Every path through the try disposes the dialog, including a duplicate
						// name, a non-mutable selection and an exception.
						dialog.dispose();
					}
			}
		});
		dialog.setResizable(true);
		Container contentPane = dialog.getContentPane();
		contentPane.setLayout(new FlowLayout());
		contentPane.add(new JLabel("New folder"));
		contentPane.add(tf);
		contentPane.add(button);
		dialog.pack();
		dialog.setVisible(true);
	}
}
