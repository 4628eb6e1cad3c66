/*
 * Shows a tree table of the default domain's action set against the given roles through a
 * ResourceActionSelectionModel, and commits or reverts permission changes on those roles. The
 * constructor gets the default domain through PrivilegeManager; if that fails it reports the error
 * and returns with no table, leaving asm and actionTreeTable null. The selection model reports
 * edits to this panel, which forwards a ChangeEvent carrying itself, and asks for redraws, which
 * are queued on the Swing event thread. commitChanges and dropChanges work directly on the roles
 * collection rather than on the model.
 */
package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.directory.ActionSet;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.gui.treeTable.ActionTreeTable;
import com.briberia.icontrol.security.gui.treeTable.ResourceActionSelectionModel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import org.apache.log4j.Logger;
import org.jdesktop.swing.treetable.AbstractTreeTableModel;

/**
 * Panel for defining roles for a particular domain.
 *
 */
public class RoleDefPanel 
    extends JPanel
    implements Changeable, ResourceActionSelectionModel.TreeTableRedrawListener, ChangeListener
{
    private static final Logger log =
        Logger.getLogger(RoleDefPanel.class);
    
    /**
     * The caller's collection, passed on to the selection model as well; commit and drop iterate
     * it.
     */
    private Collection roles;
    
    private ResourceActionSelectionModel asm;
  
    private ActionTreeTable actionTreeTable;

    private ChangeListener changeListener = null ;



     /**
      * Returns the collection of roles displayed
      * in the tree table.
      */
     public Collection getRoles() {
         return roles;
     }

      /**
       * invokeLater runs revalidate and repaint on the event dispatch thread whichever thread the
       * model calls from; before the table exists it does nothing.
       */
      public void redraw() {
         if (actionTreeTable != null) {
           SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                actionTreeTable.revalidate();
                actionTreeTable.repaint();
            }
         }) ;
         }
     }

    public void setChangeListener(ChangeListener cl) {
       changeListener = cl ;
    }


    /**
     *  Creates a new instance of RoleDefPanel
     */
    public RoleDefPanel(DirectoryManager dirMan, Collection roles)
    {
        // Constraints start at gridx 1, gridy 0 with no weight; the table later goes in row 1,
        // spanning two columns and taking all extra space.
        setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 20 ,10 ,20);
        gbc.weightx = 0.0;
        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.WEST;
        PrivilegeManager pm = PrivilegeManager.getInstance();
        
        DirectoryManager dm = pm.getDirectoryManager();
        
        Domain defaultDomain = null;
        try
        {
            // The domain comes from PrivilegeManager's directory manager; the dirMan argument is
            // used only for the path in the log message.
            defaultDomain = dm.getDefaultDomain();
        }
        catch (DirectoryException de)
        {
            String defaultDomainPath = dirMan.getDefaultDomainPath();
            
            log
                .error(
                "<init> - "
                    + "Could not obtain subdomain list from LDAP, trying default "
                    + defaultDomainPath + '.', de);
            
            ErrorDialog.showErrorDialog(
                SwingUtilities.getWindowAncestor(this),
                "Error",
                "Could not get the default domain from directory.",
                de);
        }
      
        // Stored before the early return, so commitChanges and dropChanges have a collection to
        // walk even when no table was built.
        this.roles = roles;
        
        if (defaultDomain == null) {
            return;
        }
        
        try {
            ActionSet as = defaultDomain.getActionSet();
            
           
            asm = new ResourceActionSelectionModel(roles, defaultDomain,as);
 
           
            
            asm.setChangeListener(this);
            actionTreeTable = new ActionTreeTable(asm);
            actionTreeTable.setRootVisible(true);
            asm.setTreeTableRedrawListener(this);
            
             // The tree column starts at the renderer's preferred width, and the expansion
             // listener widens it whenever expanded nodes need more room; collapsing never narrows
             // it.
             JTree renderer = (JTree)actionTreeTable.getDefaultRenderer(AbstractTreeTableModel.hierarchicalColumnClass);
            actionTreeTable.getColumnModel().getColumn(0).setPreferredWidth(
             renderer.getPreferredSize().width);
            // widen the tree column when expanded nodes need more room
            renderer.addTreeExpansionListener(new TreeExpansionListener() {
             public void treeCollapsed(TreeExpansionEvent event) {
               
              }
       
              public void treeExpanded(TreeExpansionEvent event)
              {
                JTree renderer = (JTree)event.getSource();
        
                int colW = actionTreeTable.getColumnModel().getColumn(0).
                           getPreferredWidth();
                int renW =  renderer.getPreferredSize().width;
        
                if (renW >= colW) {
                 actionTreeTable.getColumnModel().getColumn(0).setPreferredWidth(renW);
              }
              }
       });
            
            JScrollPane jsp = new JScrollPane(actionTreeTable);
            
            ++gbc.gridy;
            gbc.gridx = 0;
            gbc.gridwidth = 2;
            gbc.weighty = 1;
            gbc.weightx = 1;
            gbc.fill = GridBagConstraints.BOTH;
            add(jsp,gbc);
            
            actionTreeTable.expandAll(0);
            redraw();
            
        }catch (DirectoryException de) {
            
            log.error("Could not get actions from directory.", de);
            
            ErrorDialog.showErrorDialog(
                SwingUtilities.getWindowAncestor(this),
                "Error",
                "Could not get actions from directory.",
                de);
            
        }
    }
    
    /**
     * Returns whether the role permissions were modified in the panel.
     */
    public boolean wasModified()
    {
        // False when the constructor returned early and no model exists.
        return (asm != null) && asm.wasModified() ;
    }
    
    /**
     * Commits each role that reports a change. Nothing is caught here, so a DirectoryException
     * from Role.commit propagates and roles after the failing one are not committed; otherwise it
     * returns true.
     */
    public boolean commitChanges() throws DirectoryException
    {
        Iterator it = roles.iterator();
        while (it.hasNext()) {
            Role role = (Role)it.next();
           if (role.wasModified()) {
           
               role.commit();
            }
        }//while
        return true;
   }
    
    /**
     * Reverts only permission changes, and only on roles that report being modified.
     */
    public void dropChanges()     {
        
        Iterator it = roles.iterator();
        while (it.hasNext()) {
            Role role = (Role)it.next();
            if (role.wasModified()) {
                role.dropPermissionChanges();
            }
        }
    }

    public void stateChanged(ChangeEvent e) 
    {
       // Forwards only events from this panel's own selection model, re-sourced to the panel.
       if (e.getSource() == asm) {
           if (changeListener != null) {
                changeListener.stateChanged(new ChangeEvent(this)) ;
           }
       }
    }
    
   
}
