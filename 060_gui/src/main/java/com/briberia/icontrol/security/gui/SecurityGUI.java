package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.browser.MTInstanceRepository;
import com.briberia.icontrol.browser.navigation.MTNavigationPane;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.jiniLookup.DirectoryNode;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.log4j.Logger;

/**
 * SecurityGUI is the configuration GUI for security settings.
 * The main window is carved up into a tab pane with each tab pane indicating
 * a different view into the system for managing users, role assignments,
 * role definitions and resource assignments.
 *
 * @see com.briberia.icontrol.directory.DirectoryManager
 */

public class SecurityGUI extends JFrame implements
    ChangeListener, ActionListener {

  private static final long serialVersionUID = -5464235171985090013L;

  private static final Logger log = Logger.getLogger(SecurityGUI.class);

  private DirectoryManager dirMan;
  private UsersPanel usersPanel;
  private RoleAssignPanel roleAssignPanel;
  private RoleDefPanel roleDefPanel;
  private ResourceControlPanel resAssig;
  private JPanel bottomPanel;

  private JButton closeButton = new JButton("Close");
  private JButton okButton = new JButton("OK");
  private JButton applyButton = new JButton("Apply");

  private JComboBox domainSelection;

  /**
   * This method causes the role assignements panel to refresh.
   * <p/>
   * This method is public to allow inter-GUI control.
   */
  public void refreshRoleAssignmentPanel() {
    if (roleAssignPanel != null) {
      roleAssignPanel.refreshPanel();
    }
  }

  /**
   * Create the security GUI.
   *
   * @param parentFrame the parent frame for this JFrame.
   * @param pm the security manager to use.
   * @throws DirectoryException if there is an error contacting the
   *             directory.
   */
  public SecurityGUI(JFrame parentFrame, PrivilegeManager pm)
      throws DirectoryException {

    super("Privilege Management");

    JPanel rolePanel = null;
    JPanel panel = (JPanel)getContentPane();
    panel.setLayout(new BorderLayout());

    dirMan = pm.getDirectoryManager();

    // Create domain selection panel
    JPanel topPan = new JPanel();
    JLabel domainLabel = new JLabel("Domain:");

    Collection domains = null;
    Domain defaultDomain = null;

    /*
     * if the directory can give us a (possibly empty) list of domains then use this.
     */
    try {
      // Read before the domain list, so a failure in getDomains still leaves defaultDomain set for
      // the panels below.
      defaultDomain = dirMan.getDefaultDomain();
      domains = dirMan.getDomains();
    } catch (DirectoryException de) {
      /*
       * The directory could not give us a list of domains, so fall back
       * to the configured default domain.
       */
      String defaultDomainPath = dirMan.getDefaultDomainPath();
      // From here on, the domain list falls back to the default domain alone, or to an empty list
      // if that also fails.
      log.error("<init> - Could not obtain domain list from LDAP, trying default " + defaultDomainPath + '.' , de);
      try {
        defaultDomain = dirMan.getDefaultDomain();
        domains = new ArrayList();
        domains.add(defaultDomain);
      } catch (DirectoryException de2) {
        log.error("<init> - Could not get default domain from LDAP", de2);
        domains = new ArrayList();
      }
    }

    // The selector lists only the default domain.
    domainSelection = new JComboBox(new Object[] {defaultDomain});
    domainSelection.setSelectedItem(defaultDomain);
    domainSelection.addItemListener(
      new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
            //FIXME: implement this;
          }
      });

    topPan.add(domainLabel);
    topPan.add(domainSelection);
    topPan.setBorder(BorderFactory.createTitledBorder("Domain"));
    panel.add(topPan, BorderLayout.NORTH);

    // Create tab pane
    JTabbedPane jtp = new JTabbedPane();
    panel.add(jtp, BorderLayout.CENTER);

    Collection roles = defaultDomain.getVisibleRoles();
    //Create Users panel
    usersPanel = new UsersPanel(dirMan, roles);
    usersPanel.setChangeListener(this);
    jtp.add(usersPanel, "Users");

    // If this check throws, the remaining panels are never built and their fields stay null. The
    // null checks in actionPerformed rely on that.
    try {
      // The remaining tabs require the privilege management permission
      pm.checkDomainPermission("managePrivileges");

      // Create Role/Service panel
      rolePanel = new JPanel(new BorderLayout());
      roleAssignPanel = new RoleAssignPanel(dirMan);
      rolePanel.add(roleAssignPanel, BorderLayout.CENTER);
      roleAssignPanel.setChangeListener(this);
      jtp.add(rolePanel, "Role Assignments");

      // Create Role definition panel
      rolePanel = new JPanel(new BorderLayout());
      roleDefPanel = new RoleDefPanel(dirMan, roles);
      rolePanel.add(roleDefPanel, BorderLayout.CENTER);
      roleDefPanel.setChangeListener(this);
      jtp.add(rolePanel, "Role Definition");

      MTNavigationPane frame =
          MTInstanceRepository.getInstance().mNavigationPane;
      Vector v =
          getAllChildren((TreeNode)frame.model.getRoot(), null);
      // Kept parallel to v by index. A slot stays null when the leaf's user object is not a
      // DirectoryNode or that node has no resource.
      ResourceIdentifier[] res = new ResourceIdentifier[v.size()];

      DirectoryNode lDirectory;

      for (int i = 0; i < v.size(); i++) {
        Object o =
            ((DefaultMutableTreeNode)v.elementAt(i)).getUserObject();
        if (o instanceof DirectoryNode) {
          lDirectory = (DirectoryNode)o;
          res[i] = lDirectory.serviceResource2;
          if (lDirectory.serviceResource2 == null) {
            log.info("a DirectoryNode has no resource, name: " +
              lDirectory.name + " ID: " + lDirectory.id);
          }
        }
      }

      // Create resource panel
      rolePanel = new JPanel(new BorderLayout());
      resAssig = new ResourceControlPanel(dirMan, defaultDomain, res, roles);
      rolePanel.add(resAssig, BorderLayout.CENTER);
      resAssig.setChangeListener(this);
      jtp.add(rolePanel, "Resource Assignment");
    }
    catch (PrivilegeDeniedException pde) {
      //the remaining tabs are not added
    }

    bottomPanel = new JPanel(new FlowLayout());

    bottomPanel.add(okButton);
    bottomPanel.add(applyButton);
    bottomPanel.add(closeButton);

    // These stay disabled until a panel reports a change through stateChanged.
    okButton.setEnabled(false);
    applyButton.setEnabled(false);

    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    okButton.addActionListener(this);
    applyButton.addActionListener(this);
    closeButton.addActionListener(this);

    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent evt) {
        // Closing the window disposes it without asking about, or dropping, pending changes.
        dispose();
      }
    });

    // The array order must match the tab order (Users, Role Assignments, Role Definition, Resource
    // Assignment) because it is indexed by tab index. Without the privilege only the Users tab
    // exists, so the null entries are never read.
    jtp.addChangeListener(new TabChangedListener(new Changeable[] {
        usersPanel, roleAssignPanel, roleDefPanel, resAssig
        }));
    // Pack runs first so the size is known when centring on the parent.
    pack();
    setLocationRelativeTo(parentFrame);
  }

  /**
   * Collects only the leaves below aNode, depth first, into aList, creating the list when aList is
   * null. Interior nodes and aNode itself are never added. For example, a root with leaf A and
   * node B holding leaves C and D gives [A, C, D].
   */
  public static Vector getAllChildren(TreeNode aNode, Vector aList) {
    if (aList == null)
      aList = new Vector();
    TreeNode aChild;
    for (int i = 0; i < aNode.getChildCount(); i++) {
      aChild = aNode.getChildAt(i);
      if (aChild.isLeaf())
        aList.add(aChild);
      else
        SecurityGUI.getAllChildren(aChild, aList);

    }
    return aList;
  }

  /**
   * Change listener for the panels. This is the quickest way to inform
   * this GUI that a panel has modified its values.
   * @param e the change event.
   */
  public void stateChanged(ChangeEvent e) {
    // Starts true, so the other three panels can only turn the buttons on. Only the users panel
    // turns them back off.
    boolean b = true;
    if (e.getSource() == usersPanel) {
      if (usersPanel.wasModified()) {
        b = true;
        closeButton.setText("Cancel");
        // Refreshed in both branches so role assignments follow user edits and their reversal.
        refreshRoleAssignmentPanel();
      } else {
        b = false;
        closeButton.setText("Close");
        refreshRoleAssignmentPanel();
      }
      okButton.setEnabled(b);
      applyButton.setEnabled(b);
    } else if ( (e.getSource() == roleDefPanel) ||
               (e.getSource() == roleAssignPanel) ||
               (e.getSource() == resAssig)) {
      closeButton.setText("Cancel");
      okButton.setEnabled(b);
      applyButton.setEnabled(b);
    }
  }

  /**
   * This method changes the global modified status of this GUI tab panel. This
   * should be done when the state of any panel becomes dirty.
   *
   * @param b the new state of the dirty modified flag.
   */
  public void setModified(boolean b) {

    // The Close button reads "Cancel" while there are unsaved changes.
    if (b) {
      closeButton.setText("Cancel");
    }
    else {
      closeButton.setText("Close");
    }
    okButton.setEnabled(b);
    applyButton.setEnabled(b);
  }

  /**
   * Event controller for the SecurityGUI.
   *
   * @param ae the action event of the user.
   */
  public void actionPerformed(ActionEvent ae) {
    try {
      if ( (ae.getSource() == applyButton) || (ae.getSource() == okButton)) {
        if (usersPanel.wasModified()) {
          // A refused users commit returns before the other panels are committed, and OK does not
          // close the window.
          if (!usersPanel.commitChanges()) {
            return;
          }
          setModified(false);
        }
        // Panels are committed in this order: users, role definitions, role assignments,
        // resources. Each successful commit clears the modified state.
        if ( (roleDefPanel != null) && roleDefPanel.wasModified()) {
          if (!roleDefPanel.commitChanges()) {
            return;
          }
          setModified(false);
          // Reset the cache within the PrivilegeManager
          PrivilegeManager.getInstance().resetCaches();
        }
        if ( (roleAssignPanel != null) && roleAssignPanel.wasModified()) {
          try {
            if (!roleAssignPanel.commitChanges()) {
              return;
            }
            setModified(false);
            // Reset the cache within the PrivilegeManager
            PrivilegeManager.getInstance().resetCaches();
          }
          catch (DirectoryException de) {
            ErrorDialog.showErrorDialog(
                SwingUtilities.getWindowAncestor( (Component)ae.getSource()),
                "Error",
                "Could not commit data to directory.", de);
            return;
          }
        }
        if ( (resAssig != null) && resAssig.wasModified()) {
          try {
            if (!resAssig.commitChanges()) {
              return;
            }
            setModified(false);
            // Reset the cache within the PrivilegeManager
            PrivilegeManager.getInstance().resetCaches();
          }
          catch (DirectoryException de) {
            ErrorDialog.showErrorDialog(
                SwingUtilities.getWindowAncestor( (Component)ae.getSource()),
                "Error",
                "Could not commit data to directory.", de);
            return;
          }
        }
      }
      // OK runs the apply steps above before closing, and closes only if every commit succeeded.
      if (ae.getSource() == okButton) {
        dispose();
      }
      if (ae.getSource() == closeButton) {
        // Pending changes are dropped before disposing, so panel state does not carry over unsaved
        // edits.
        if ( (usersPanel != null) && usersPanel.wasModified()) {
          usersPanel.dropChanges();
        }
        if ( (roleAssignPanel != null) && roleAssignPanel.wasModified()) {
          roleAssignPanel.dropChanges();
        }
        if ( (roleDefPanel != null) && roleDefPanel.wasModified()) {
          roleDefPanel.dropChanges();
        }
        dispose();
      }
    }
    catch (DirectoryException de) {
      ErrorDialog.showErrorDialog(
          SwingUtilities.getWindowAncestor( (Component)ae.getSource()),
          "Error",
          "Cannot save data to directory.", de);
    }
  }

  /**
   * When the selected tab changes, asks whether unsaved changes of the
   * previously selected tab should be saved, dropped or kept by going back
   * to that tab.
   */
  private class TabChangedListener implements ChangeListener {
    private Changeable[] changeableComponents;
    /**
     * Starts at 0 because the first tab added is the one initially selected.
     */
    private int lastComponentIndex = 0;
    /**
     * Set while the tab is switched back in code: setSelectedIndex fires this listener again, and
     * the flag swallows that one event so the user is not asked twice.
     */
    private boolean skipStateChanged = false;

    public TabChangedListener(Changeable[] cc) {
      changeableComponents = cc;
    }

    public void stateChanged(ChangeEvent e) {
      if (skipStateChanged) {
        skipStateChanged = false;
      }
      else {
        if (e.getSource() instanceof JTabbedPane) {
          JTabbedPane pane = (JTabbedPane)e.getSource();

          // Find last component and check modified state
          Changeable c = changeableComponents[lastComponentIndex];
          if (c.wasModified()) {
            // The dialog offers yes, no and cancel. Yes saves the changes, no drops them, and
            // cancel returns to the previous tab.
            int resp = JOptionPane.showConfirmDialog(pane,
                "There are unsaved changes. Do you want to save them?");

            switch (resp) {
              case JOptionPane.YES_OPTION:
                try {
                  if (!c.commitChanges()) {
                    // Going back fires a nested stateChanged, which the flag absorbs. The final
                    // line of this method then records the restored index.
                    skipStateChanged = true;
                    // Tabs may hold a wrapper panel, so go back by index
                    pane.setSelectedIndex(lastComponentIndex);
                  }
                  else {
                    setModified(false);
                  }
                }
                catch (DirectoryException de) {
                  log.debug("Cannot commit changes to directory", de);
                  JOptionPane.showMessageDialog(pane,
                      "Cannot save changes to directory");
                }
                break;

              case JOptionPane.NO_OPTION:
                c.dropChanges();
                setModified(false);
                break;

              case JOptionPane.CANCEL_OPTION:
                skipStateChanged = true;
                pane.setSelectedIndex(lastComponentIndex);
                break;
            }
          }
          // Set last component
          lastComponentIndex = pane.getSelectedIndex();
        }
      }
    }
  }

}
