/*
 * Lets the user rename a group node in the navigation tree after passing the "editGroups" domain
 * permission check. actionPerformed opens a modal dialog whose text field starts with the current
 * name, and all the work happens in its button listener. The listener rejects an empty name, a
 * name containing "!@#$" or one already used by a sibling. Otherwise it rewrites the LogicalPath
 * attribute of every reachable device service through renameAllPaths, which updates each service
 * on a background thread. It then replaces the node with a new NodeDirectory that takes over its
 * children at the parent's sorted position.
 */
package com.briberia.icontrol.browser.action;

import com.briberia.common.util.GeneralPathRep;
import com.briberia.icontrol.browser.MTInstanceRepository;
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
import java.util.Collections;
import java.util.Enumeration;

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

public class RenameLogicalNodeAction extends AbstractAction
{
    private static final long serialVersionUID = -1774653711997533137L;
    private static final Logger log = Logger.getLogger(RenameLogicalNodeAction.class);
    
    public RenameLogicalNodeAction(DefaultMutableTreeNode node)
    {
        super("Rename group...");
        // The root cannot be renamed, so the action is disabled for it.
        setEnabled(!node.isRoot());
    }

    @SuppressWarnings("serial")
    public void actionPerformed(ActionEvent actionEvent)
    {
        final PrivilegeManager pm = PrivilegeManager.getInstance();
        final MTInstanceRepository ir = MTInstanceRepository.getInstance();
        
        try {
            // check if the privilege is granted
            pm.checkDomainPermission("editGroups");
        } catch (PrivilegeDeniedException pde) {
            PrivilegeDeniedErrorDialog.showErrorDialog(ir.mMainWindow, 
                    "Error", 
                    "Cannot edit groups. Permission denied.", 
                    pde);
            return;
        }
        
        // The dialog is modal, so setVisible(true) at the end of actionPerformed blocks until the
        // button listener disposes it or the user closes it.
        final JDialog dialog = new JDialog(ir.mMainWindow, "Folder name", true);
        dialog.setLocationRelativeTo(ir.mMainWindow);

        final DefaultMutableTreeNode lSelectedTreeNode = 
                ir.mNavigationPane.getSelectedTreeNode();
        
        // The selected node's user object must be a String, or this cast throws.
        final JTextField tf = new JTextField((String) lSelectedTreeNode.getUserObject());
        tf.setPreferredSize(new Dimension(100, 21));
        
        JButton button= new JButton("Rename group");
        button.setDefaultCapable(true);
        dialog.getRootPane().setDefaultButton(button);

        button.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                String filename = tf.getText().trim();
                if (filename.equals(""))
                    JOptionPane.showMessageDialog(ir.mMainWindow, "You must type a group name");
                else if (filename.indexOf("!@#$") != -1)
                    JOptionPane.showMessageDialog(ir.mMainWindow, "The name cannot contain !@#$");
                else
                    try
                    {
                        // Returning here still runs the finally block, so the dialog closes
                        // without renaming anything.
                        if (! (lSelectedTreeNode instanceof MTGroupNode)) return;
                        
                        // The name stays unchanged until this check passes, so a clash leaves the
                        // tree and the services as they were.
                        if (!BrowserUtils.hasChild((DefaultMutableTreeNode) lSelectedTreeNode.getParent(), filename))
                        {
                            // set the user object
                            lSelectedTreeNode.setUserObject(filename);
                            
                            // get the path name of the node           
                            final TreePath treePath = ir.mNavigationPane.treeTable.getTree().getSelectionPath();
                            // Built from the current selection path; the selected group's own
                            // segment is dropped next, because renameAllPaths appends the group's
                            // user object, which was just set to the new name. For example,
                            // selection [root, A, Old] renamed to New becomes [root, A], and each
                            // child of the group is then given [root, A, New].
                            final GeneralPathRep path = new GeneralPathRep(treePath);
                            // remove the group name from the path
                            path.removePath(path.getSize() - 1);
                            
                            // rename the logical path of the services in the group's subtree
                            renameAllPaths(lSelectedTreeNode, path);
                           
                            // copy node
                            DefaultMutableTreeNode newNode= new NodeDirectory(filename, "Grouping Node");
                            // snapshot of the children, since add() detaches each one from the selected node
                            Enumeration enumeration = Collections.enumeration(Collections.list(lSelectedTreeNode.children()));
                            while (enumeration.hasMoreElements())
                                newNode.add((MutableTreeNode) enumeration.nextElement());
           
                            // detach  
                            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) lSelectedTreeNode.getParent();                        
                            // The parent was read on the previous line because removing the node
                            // from its parent clears getParent(); the model calls also notify the
                            // tree view of the removal and insertion.
                            ir.mNavigationPane.model.removeNodeFromParent(lSelectedTreeNode);
                            
                            // attach
                            ir.mNavigationPane.model.insertNodeInto(newNode, parent, BrowserUtils.getChildPlace(parent, newNode));
                            
                        }

                        else
                            JOptionPane.showMessageDialog(ir.mMainWindow, "A folder with the same name already exists");
                    }
                    catch (Exception ex)
                    {
                        // Any failure is only logged; the finally block still closes the dialog,
                        // so the tree may be partly updated.
                        RenameLogicalNodeAction.log.error("actionPerformed.<ActionListener>.actionPerformed",
                                ex);
                    }
                    finally
                    {
                        dialog.dispose();
                    }
            }
        }
        );

        dialog.setResizable(true);
        dialog.getContentPane().setLayout(new java.awt.FlowLayout());
        dialog.getContentPane().add(new JLabel("New folder"));
        dialog.getContentPane().add(tf);
        dialog.getContentPane().add(button);
        dialog.pack();
        dialog.setVisible(true);
    }
    
    /**
     * recursively rename the logical path service attribute of the
     * services plugged in the subtree
     * @param node
     * @param newLogicalPath
     */
    private void renameAllPaths(final DefaultMutableTreeNode node, final GeneralPathRep newLogicalPath) {
        // Each group appends its own name to a copy of the path for every child, so nested groups
        // accumulate segments, e.g. [A, New] then [A, New, G] for devices under subgroup G. Nodes
        // that are neither groups nor devices are ignored.
        if (node instanceof MTGroupNode) {
            for (int j = 0; j < node.getChildCount(); j++) {
                DefaultMutableTreeNode siblingNode = (DefaultMutableTreeNode) node.getChildAt(j);
                // Cloning per child keeps addPath from changing the caller's path, which the other
                // siblings still use.
                final GeneralPathRep tmp = (GeneralPathRep) newLogicalPath.clone();
                tmp.addPath((String) node.getUserObject());
                renameAllPaths(siblingNode, tmp);
            }
        } else if (node instanceof MTDeviceNode) {
            // lazy update of the service attributes (in its own thread)
    	    DirectoryNode service = ((MTDeviceNode) node).getDirectoryNode();
    	    // If getAdmin or the cast to JoinAdmin throws, the error is logged and jadmin stays
    	    // null when the thread starts.
    	    JoinAdmin jadmin = null;
    	    
    	    // get the join admin of the service
    	    if (service.getProxy() instanceof Administrable)
    	    {
    	        try {
    	            Object adminRoot =
    	                    ((Administrable)service.getProxy()).getAdmin();
    	            jadmin= (JoinAdmin) adminRoot;
    	        } catch (Exception exc) {
    	            log.error("renameAllPaths", exc);
    	        }
    	        
        	    final JoinAdmin localJadmin = jadmin; 
                // The remote attribute calls run off the calling thread, one thread per device
                // node, so the rename returns before the services are updated.
                new Thread("RenameLogicalNodeAction") {
                    @Override
                    public void run() {
                        try {
                            // Each LogicalPath entry found is replaced by itself, paired with a
                            // new entry built from the path string in one-element old/new arrays;
                            // other attributes are left alone.
                            Entry[] allE= localJadmin.getLookupAttributes();
                            
                            for (int i=0; i<allE.length; i++)
                            {
                                Entry[] oldE = new Entry[1];
                                oldE[0]=allE[i];
                                
                                if (oldE[0] instanceof LogicalPath)
                                {
                                    Entry[] newE = new Entry[1];
                                    newE[0]= new LogicalPath(newLogicalPath.toString());

                                    // One updateServiceInfo call is made per matching entry, so a
                                    // service with two LogicalPath entries gets two calls with the
                                    // same new value.
                                    MTInstanceRepository.getInstance().mReferenceDBManager.updateServiceInfo(localJadmin, oldE, newE);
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
    
};
