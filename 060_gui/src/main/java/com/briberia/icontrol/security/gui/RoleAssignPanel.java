/*
 * Shows a table of the visible users in the default domain against one role column per domain,
 * lets a role be picked per cell from a drop-down, and writes edited assignments back to the
 * directory. The constructor and refreshPanel both build a RoleTableModel from the user collection
 * and a one-element domain list, install it in the JTable, and give each role column a combo box
 * editor filled from that domain's visible roles. Edits land in the model's matrix of UserRole
 * objects, and the model notifies this panel, which forwards a ChangeEvent carrying itself to its
 * own listener. wasModified, commitChanges and dropChanges all walk that same matrix, so they act
 * on whichever model was installed last.
 */
package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.Role;
import com.briberia.icontrol.directory.User;
import com.briberia.icontrol.directory.UserRole;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.apache.log4j.Logger;

/**
 * The panel for assigning roles to users.
 *
 */

public class RoleAssignPanel 
    extends JPanel
    implements Changeable, ChangeListener
{
    private static final Logger log =
        Logger.getLogger(RoleAssignPanel.class);
    
    /**
     * The list of domain for this panel.
     */
    private ArrayList domainList;
    
    /**
     * The table model for the user/role table.
     */
    private RoleTableModel roleTableModel;
    
    /**
     * The table for assigning roles to users.
     */
    private JTable roleAssignTable;

    /**
     * Receives a ChangeEvent whose source is this panel each time the current table model reports
     * an edit; while it is null, such events are dropped.
     */
    private ChangeListener changeListener = null ;

     /**
      * Only one listener is held, so a second call replaces the first.
      */
     public void setChangeListener(ChangeListener cl) {
       changeListener = cl ;
     }
     
    /**
     * Rebuilds the model from the directory's current default domain, discarding the previous
     * model together with any uncommitted UserRole edits it held. It reuses the JTable created by
     * the constructor, so it needs roleAssignTable to exist, which the constructor sets only when
     * its own directory calls succeed.
     */
    public void refreshPanel() {
        
        DirectoryManager dm = PrivilegeManager.getInstance().getDirectoryManager();
        
        try {
            Domain domain = dm.getDefaultDomain();
            
            // get the users in the domain.
            Collection usersColl = domain.getVisibleUsers();
                        
            // Only the default domain goes in, so the table has two columns: user ids in column 0
            // and this domain's roles in column 1.
            domainList = new ArrayList();
            domainList.add(domain);
            
            roleTableModel = new RoleTableModel(usersColl,domainList);
            // The model notifies only from setValueAt, so registering after construction misses no
            // events.
            roleTableModel.setChangeListener(this);
            // Installing a new model makes the JTable recreate its columns, which is why the combo
            // box editors must be set again below.
            roleAssignTable.setModel(roleTableModel);
            Iterator domainIt = domainList.iterator();
            
            // Counts domains; domain k owns table column k + 1 because column 0 holds the user
            // ids.
            int column = 0;
            while (domainIt.hasNext()) {
                JComboBox comboBox = new JComboBox();
                
                domain = (Domain)domainIt.next();
                Collection allRoles = domain.getVisibleRoles();
                
                //now add all the roles to the combobox
                Iterator roleIt = allRoles.iterator();
                
                // Items run "super", then each visible role name, then "No Role"; the chosen
                // string is what setValueAt receives as aValue.
                comboBox.addItem("super");
                while (roleIt.hasNext()) {
                    Role role = (com.briberia.icontrol.directory.Role)roleIt.next();
                    comboBox.addItem(role.getName());
                } // while
                // Must match the "No Role" literal that getValueAt shows for empty cells and that
                // setValueAt treats as clearing the roles.
                comboBox.addItem("No Role");

                //now set the combo box as the cell editor of the domain's column.
                TableColumn subdomainColumn = roleAssignTable.getColumnModel().getColumn(column + 1);
                // The DefaultCellEditor hands the selected combo box item to the model as the new
                // cell value.
                subdomainColumn.setCellEditor( new DefaultCellEditor(comboBox));
                ++column;
            }// while
            
        }catch (DirectoryException de) {
            
        }
    }
    
    /**
     *  Create the user/role assignment panel.
     *  @param dm Directory service manager
     */
    public RoleAssignPanel(DirectoryManager dm)
    {
        // With weight 1 and fill BOTH, the scroll pane, the only child, takes all space inside
        // margins of 10 above and below and 20 left and right.
        setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.insets = new Insets(10, 20 ,10 ,20);
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        
        try {
            // Takes the domain from the dm argument, whereas refreshPanel gets its manager from
            // PrivilegeManager.
            Domain domain = dm.getDefaultDomain();
           
            
            // get the users in the domain.
            Collection usersColl = domain.getVisibleUsers();
            
            domainList = new ArrayList();
            domainList.add(domain);
            
            roleTableModel = new RoleTableModel(usersColl,domainList);
            // The table is created inside the try, so a DirectoryException before this point
            // leaves roleAssignTable and roleTableModel null; wasModified, commitChanges and
            // dropChanges then treat the panel as unchanged.
            roleAssignTable = new JTable(roleTableModel);
            roleTableModel.setChangeListener(this);
            JScrollPane jsp = new JScrollPane(roleAssignTable);
            
            add(jsp,gbc);
            
            // Same editor setup as in refreshPanel: one combo box per domain, attached to column
            // index + 1.
            Iterator subdomainIt = domainList.iterator();
            
            int column = 0;
            while (subdomainIt.hasNext()) {
                JComboBox comboBox = new JComboBox();
                
                domain = (Domain)subdomainIt.next();
                Collection allRoles = domain.getVisibleRoles();
               
                //now add all the roles to the combobox
                Iterator roleIt = allRoles.iterator();
                
                comboBox.addItem("super");
                while (roleIt.hasNext()) {
                    Role role = (com.briberia.icontrol.directory.Role)roleIt.next();
                    comboBox.addItem(role.getName());
                } // while
               
                comboBox.addItem("No Role");
              
                //now set the combo box as the cell editor of the domain's column.
                TableColumn subdomainColumn = roleAssignTable.getColumnModel().getColumn(column + 1);
                subdomainColumn.setCellEditor( new DefaultCellEditor(comboBox));
               
                ++column;
            }// while
        } catch (DirectoryException de) {
             
            // Failures are both logged and shown to the user in an error dialog.
            log.error("Error accssing directory.", de);
            
            ErrorDialog.showErrorDialog(
                SwingUtilities.getWindowAncestor(this),
                "Error",
                "Error Accessing Directory.",
                de);
        }
    }
    
    /**
     * Returns whether any user role was modified in the panel.
     */
    public boolean wasModified()
    {
        // No model means no edits were possible.
        if (roleTableModel == null) {
            return false;
        }
        
        return roleTableModel.wasModified();
    }
    
    /**
     * Calls commitUserRole on the owning domain only for matrix cells that are non-null and report
     * a change; untouched and empty cells are skipped. Returns true on success or when no model
     * exists. On a DirectoryException it shows an error dialog and returns false, and cells before
     * the failing one have already been passed to commitUserRole.
     */
    public boolean commitChanges() throws DirectoryException
    {
        // a null tableModel means we havent opened this panel yet,
        // therefore no changes were made.
        if (roleTableModel == null) {
            return true;
        }
        
        try {
            // The model hands back its live array, so the UserRole objects here are the ones the
            // table edits.
            UserRole[][] urMatrix = roleTableModel.getURMatrix();
            
            for (int userIndex = 0; userIndex < urMatrix.length; ++userIndex) {
                for (int subdomainIndex = 0;
                subdomainIndex < urMatrix[userIndex].length;
                    ++subdomainIndex) {
                    if (domainList == null){
                         continue;
                    }
                    else if (subdomainIndex <= domainList.size()) {
                        UserRole ur = urMatrix[userIndex][subdomainIndex];
                        if ((ur != null) && (ur.wasModified())) {
                            
                            // Matrix column j was filled from the j-th domain of the same list, so
                            // domainList.get(j) is the domain that owns the cell.
                            Domain domain = (Domain)domainList.get(subdomainIndex);
                            if (domain != null) {
                                domain.commitUserRole(ur);
                            }
                        }//if
                    }//if
                }//for
            }//for
       
           
        } catch (DirectoryException de) {
              // Errors are reported here rather than propagated, so callers learn of failure only
              // through the false return.
              ErrorDialog.showErrorDialog(
                SwingUtilities.getWindowAncestor(this),
                "Error",
                "Cannot save user roles modification.",
                de);
            return false;
        }
    return true;
    }
    
    /**
     * Drop the changes that the user made in the panel.
     */
    public void dropChanges()
    {
        // Each non-null UserRole is reverted in place through its own dropChanges; null cells are
        // skipped and no matrix entry is removed.
        if (roleTableModel == null) {
            return;
        }
        
        UserRole[][] urMatrix = roleTableModel.getURMatrix();
        for (int i = 0; i < urMatrix.length; ++i) {
            for (int j = 0; j < urMatrix[i].length; ++j) {
                UserRole ur = urMatrix[i][j];
                if (ur != null) {
                    ur.dropChanges();
                }
            }
        }
    }
    
    
     public void stateChanged(ChangeEvent e) {
       
       // The identity check means that after refreshPanel swaps models, only the current model's
       // events are forwarded.
       if (e.getSource() == roleTableModel) {
           if (changeListener != null) {
                changeListener.stateChanged(new ChangeEvent(this)) ;
           }
       }
    }
    
    
     /**
      * Backs the table with one row per user and, after the user id column, one column per domain;
      * cell (row, col) reads values[row][col - 1], which may be null when the domain gave no
      * UserRole for that user.
      */
     private class RoleTableModel
        extends AbstractTableModel
    {
        
        
        /**
         * Return the current state of the User/Role matrix.
         *
         * @return One UserRole object per user, per subdomain.
         **/
        public UserRole[][] getURMatrix() {
            // Returns the model's own array, not a copy.
            return values;
        }
        
        private User[] users;
        
        private Domain[] domains;
        
        /**
         * values[u][d] holds user u's UserRole in domain d, in the iteration order of the
         * constructor's collections.
         */
        private UserRole[][] values;
        
        public RoleTableModel(Collection usersColl,Collection subdomainsColl)
        {
           // One row is allocated per user, and each row gets one slot per domain inside the loop.
           values = new UserRole[usersColl.size()][];
            // fill in values for this table.
            Iterator userIt = usersColl.iterator();
            int userIndex = 0;
            while (userIt.hasNext()) {
                values[userIndex] = new UserRole[subdomainsColl.size()];
                
                User user = (User)userIt.next();
                
                Iterator subdomainIt = subdomainsColl.iterator();
                int subdomainIndex = 0;
                
                while (subdomainIt.hasNext()) {
                    Domain subdomain = (Domain)subdomainIt.next();
                    
                    try {
                        // Any exception from the lookup leaves the cell null, which getValueAt
                        // shows as "No Role" and which setValueAt later fills with a new UserRole.
                        UserRole ur = subdomain.getUserRole(user.getUid());
                        
                         values[userIndex][subdomainIndex] = ur;
                    } catch (Exception e){
                       // cant find a userole for this user.
                    }
                    ++subdomainIndex;
                } // while subdomains
                ++userIndex;
            } // while users
            
            // The arrays come from iterating the collections again, so users[i] and domains[j]
            // match values[i][j] only if each collection iterates in the same order both times.
            domains = (Domain[])subdomainsColl.toArray(new Domain[subdomainsColl.size()]);
            users = (User[])usersColl.toArray(new User[usersColl.size()]);
        }
        
        public int getColumnCount() {
            // One extra column for the user ids; with the single default domain this gives 2.
            return domains.length +1 ;
        }
        
        public int getRowCount() {
            return users.length;
        }
        
        public String getColumnName(int col) {
            if (col == 0) {
                return "Users";
            }
            
            // Every domain column shares the title "Roles".
            return "Roles";
        }
        
        public Class getColumnClass(int c) {
            if (c == 0) {
                return String.class;
            }
            
            // For role columns the class comes from row 0's value, which getValueAt always returns
            // as a String.
            return getValueAt(0, c).getClass();
        }
        
        /**
         * Column 0 shows the user's uid; other columns show the first role id of the cell's
         * UserRole, or "No Role" when the cell is null or getFirstRoleID gives null.
         */
        public Object getValueAt(int row, int col)
        {
            if (col == 0) {
                return (Object)users[row].getUid();
            }
            
            UserRole ur = values[row][col-1];
            
            if (ur == null) {
                return "No Role";
            }
            
            String role = ur.getFirstRoleID();
            
            if (role == null)
                return "No Role";
            return (Object)(role);
        }
        
        /**
         * aValue is the combo box string. For an existing UserRole, all current and added roles
         * are cleared and the chosen role is added unless it is "No Role", so picking "No Role"
         * leaves it roleless and getValueAt then shows "No Role". For an empty cell, a new
         * UserRole for the user's uid is stored holding the chosen value as its role.
         */
        public void setValueAt(Object aValue, int row, int col)
        {
            String uid = users[row].getUid();
            
            UserRole ur = values[row][col-1];
            
            if (ur == null) {
                
                ur = new UserRole(uid);
                ur.addRole((String)aValue);
                
                values[row][col - 1] = ur;
            } else {
                ur.removeAllRoles();
                ur.removeAllAddedRoles();
                
                if (!aValue.equals("No Role")) {
                 ur.addRole((String)aValue);
                
            }
                
            }
            
            // The panel is the only listener it registers, and it forwards the event outward.
            if (changeListener != null) {
                changeListener.stateChanged(new ChangeEvent(this));
            }
            
        }
        
        public boolean isCellEditable(int row, int col)
        {
            // Only the user id column is read-only; every role column opens the combo box editor.
            if (col == 0) {
                return false;
            }
            return true;
        }
        
        /**
         * Returns true as soon as any non-null cell reports a change, and false for an empty or
         * missing matrix.
         */
        public boolean wasModified() {
            
            if (values == null) {
                return false;
            }
            
            for (int i = 0; i < values.length; ++i) {
                for (int j = 0; j < values[i].length; ++j ) {
                    UserRole ur = values[i][j];
                    if (ur != null) {
                        if (ur.wasModified()) return true;
                    }
                }
            }
            return false;
        }
        
        /**
         * Set by the enclosing panel to itself.
         */
        private ChangeListener changeListener = null ;

        public void setChangeListener(ChangeListener cl) {
          changeListener = cl ;
        }
        
    }
    
   
    
}
