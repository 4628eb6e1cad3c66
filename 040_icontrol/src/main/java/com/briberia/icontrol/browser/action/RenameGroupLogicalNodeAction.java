/*
 * Swing action that renames the group node selected in the navigation pane. It first checks the
 * domain permission "editGroups", then shows a modal dialog asking for the new name. On
 * confirmation it validates the name and sets it on the node. It then walks the subtree, rewriting
 * the LogicalPath lookup attribute of each device service on a background thread. Finally it moves
 * the children into a freshly created grouping node and swaps that node into the model where the
 * old one was.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.MTReferenceDBManager;
import com.briberia.icontrol.browser.navigation.MTDeviceNode;
import com.briberia.icontrol.browser.navigation.MTGroupNode;
import com.briberia.icontrol.browser.treetable.NodeDirectory;
import com.briberia.icontrol.browser.util.BrowserUtils;
import com.briberia.icontrol.common.gui.PrivilegeDeniedErrorDialog;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.LogicalPath;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.entry.Entry;

import org.apache.log4j.Logger;

/**
 * Action class to rename a Logical Node/MTDevice in the BookmarksGeneralModel.
 * @see com.briberia.icontrol.browser.treetable.BookmarksGeneralModel
 */
public class RenameGroupLogicalNodeAction extends AbstractAction {
    
    private static final long serialVersionUID = -1774653711997533137L;
    private static final Logger log = Logger.getLogger(RenameGroupLogicalNodeAction.class);
    
    public RenameGroupLogicalNodeAction(DefaultMutableTreeNode node) {
        super("Rename group" + "...");
        // The enabled state is fixed here from the node passed in, but actionPerformed works on
        // whatever node the navigation pane has selected when it runs, not on this node.
        setEnabled(node.isRoot() == false);
    }
    
    public void actionPerformed(ActionEvent actionEvent) {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        MTInstanceRepository ir = MTInstanceRepository.getInstance();
        
        // need to check edit groups before we go ahead
        try {
            // A denial shows an error dialog and returns before any dialog or tree change.
            pm.checkDomainPermission("editGroups");
        } catch (PrivilegeDeniedException pde) {
            PrivilegeDeniedErrorDialog.showErrorDialog(ir.mMainWindow,
                    "Error",
                    "Cannot edit groups. Permission denied.", pde);
            return;
        }
        
        // The dialog is modal, so setVisible at the end blocks until the button handler disposes
        // it or the user closes it.
        JDialog dialog = new JDialog(ir.mMainWindow, "Folder Name", true);
        dialog.setLocationRelativeTo(ir.mMainWindow);
        
        // JTextfield holding the new group name
        final DefaultMutableTreeNode lSelectedTreeNode =
            ir.mNavigationPane.getSelectedTreeNode();
        
        // The selected node's user object must be a String, or the cast fails before the dialog
        // appears.
        final JTextField tf = new JTextField((String) lSelectedTreeNode.getUserObject());
        tf.setPreferredSize(new Dimension(100, 21));
        
        JButton button = new JButton( "Rename group" );
        button.setDefaultCapable(true);
        // Makes Enter in the text field press the rename button.
        dialog.getRootPane().setDefaultButton(button);
        
        // add the listener to the button
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String filename = tf.getText().trim();
                // For blank input the dialog is not disposed, so the user can correct the name and
                // press the button again.
                if (filename.equals("")) {
                    JOptionPane.showMessageDialog(ir.mMainWindow,
                            "You must type a group name");
                    
                } else if (filename.indexOf("!@#$") != -1) {
                    // Only the whole four-character sequence is rejected; a name containing just
                    // "!" or "#" passes.
                    JOptionPane.showMessageDialog(ir.mMainWindow,
                            "The name cannot contain !@#$");
                    
                } else {
                    // The finally block closes the dialog after a rename, a name clash, a logged
                    // exception, or a selection that is not an MTGroupNode, which is left
                    // unchanged.
                    try {
                        if (lSelectedTreeNode instanceof MTGroupNode) {
                            // Names must be unique among the selected node's siblings under the
                            // same parent.
                            if (! BrowserUtils.hasChild((DefaultMutableTreeNode)lSelectedTreeNode.getParent(), filename)) {
                                // The new name is set before renameAllPaths runs, because the
                                // recursion appends each group's current user object to the paths
                                // it builds.
                                lSelectedTreeNode.setUserObject(filename);
                                
                                // path of the parent group of the selected node
                                TreePath treePath = ir.mNavigationPane.treeTable.getTree().getSelectionPath();
                                GeneralPathRep path = new GeneralPathRep(treePath);
                                // Dropping the last element, which corresponds to the selected
                                // node, leaves the path of its parent; renameAllPaths adds the new
                                // name back for each child.
                                path.removePath(path.getSize()-1);
                                // this section mean that we go down the tree and change the path info for every leaf
                                renameAllPaths(lSelectedTreeNode, path);
                                
                                // The node is replaced by a new grouping node
                                // holding the same children.
                                DefaultMutableTreeNode newNode =
                                    NodeDirectory.createGroupingNode(filename);
                                // Each add detaches the first child from the old node, so the
                                // count drops until the loop ends. These moves bypass the model,
                                // so listeners are told only of the removal and insertion below.
                                while (lSelectedTreeNode.getChildCount() > 0) {
                                    newNode.add((MutableTreeNode) lSelectedTreeNode.getFirstChild());
                                }
                                // keep the old treeNode parent
                                DefaultMutableTreeNode parent =
                                    (DefaultMutableTreeNode) lSelectedTreeNode.getParent();
                                // we remove the selectedTreeNode
                                ir.mNavigationPane.model.removeNodeFromParent(lSelectedTreeNode);
                                // insert the new node at its place among the parent's children
                                ir.mNavigationPane.model.insertNodeInto(
                                    newNode, parent, BrowserUtils.getChildPlace(parent, newNode));
                                
                            } else {
                                JOptionPane.showMessageDialog(ir.mMainWindow, "A folder with the same name already exists");
                            }
                        }
                    } catch (Exception ex) {
                        log.error("actionPerformed.<ActionListener>.actionPerformed", ex);
                    } finally {
                        dialog.dispose();
                    }
                }
            }
        });
        
        dialog.setResizable(true);
        dialog.getContentPane().setLayout(new FlowLayout());
        
        dialog.getContentPane().add(new JLabel("New folder"));
        dialog.getContentPane().add(tf);
        dialog.getContentPane().add(button);
        dialog.pack();
        dialog.setVisible(true);
    }

    /**
     * Changes the logical paths of all the MTDevices below the given node.
     * @param node a group or MTDevice node in the tree.
     * @param newLogicalPath the new logical path of the node's parent.
     */
    private void renameAllPaths(DefaultMutableTreeNode node, GeneralPathRep newLogicalPath) {
        
        // Only group and device nodes are handled; nodes of any other type are skipped.
        if (node instanceof MTGroupNode) {
            // recursion down the tree
            for (int j = 0; j<node.getChildCount(); j++) {
                DefaultMutableTreeNode siblingNode = (DefaultMutableTreeNode) node.getChildAt(j);
                // Each child gets its own copy so appended names do not build up across siblings.
                // Example: for group "New" under parent path P, a device directly in it receives P
                // plus "New", while a device in subgroup "S" receives P, "New", "S".
                GeneralPathRep tmp = (GeneralPathRep) newLogicalPath.clone();
                tmp.addPath((String)node.getUserObject());
                renameAllPaths(siblingNode, tmp);
            }
        } else if (node instanceof MTDeviceNode) {
            DirectoryNode service = ((MTDeviceNode) node).getDirectoryNode();
            JoinAdmin jadmin = null;
            // Devices whose proxy is not Administrable get no attribute update.
            if (service.getProxy() instanceof Administrable) {
                try {
                    Object adminRoot = ((Administrable) service.getProxy()).getAdmin();
                    jadmin = (JoinAdmin) adminRoot;
                } catch (Exception exc) {
                    log.error("renameAllPaths", exc);
                }
                
                final JoinAdmin localJadmin = jadmin;
                
                // The remote calls run on a separate thread per device, off the event thread.
                // Nothing waits for them, so the tree and dialog update before the lookup
                // attributes do.
                new Thread("RenameLogicalNodeAction") {
                    public void run() {
                        try {
                            Entry [] allE = localJadmin.getLookupAttributes();
                            // Every LogicalPath entry is swapped one at a time for a new entry
                            // built from the same path string; attributes of other types are left
                            // untouched.
                            for (int i=0; i < allE.length; i++) {
                                Entry [] oldE = new Entry[1];
                                oldE[0] = allE[i];
                                if  (oldE[0] instanceof com.briberia.icontrol.service.LogicalPath) {
                                    Entry [] newE = new Entry[1];
                                    newE[0] = new LogicalPath (newLogicalPath.toString());
                                    MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo (localJadmin, oldE, newE);
                                }
                            }
                        } catch (Exception e) {
                            log.error("renameAllPaths.<Thread>.run", e);
                        }
                    }
                }.start();
            }
        }
    }
}
