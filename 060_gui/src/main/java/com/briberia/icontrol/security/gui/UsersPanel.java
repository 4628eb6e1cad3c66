package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.directory.DirectoryDuplicateEntryException;
import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.DirectoryManager;
import com.briberia.icontrol.directory.Domain;
import com.briberia.icontrol.directory.User;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Panel for displaying and editing information about the users of a
 * system's <code>PrivilegeManager</code>.
 *
 * @see SecurityGUI
 * @see UserInfoPanel
 */
public class UsersPanel extends JPanel implements ActionListener, Changeable, ChangeListener {
	private static final long serialVersionUID = 8032363867625404968L;
	/**
     * Creates a log4j logger for this class.
     */
    private static final Logger log =
        Logger.getLogger(UsersPanel.class);

    /**
     * the directory manager whose users this panel displays
     */
    private DirectoryManager dirMan;

    /**
     * the default domain in the directory
     */
    private Domain defaultDomain;

    /**
     * set of <code>User</code>s that currently exist in the directory
     */
    TreeSet users;

    /**
     * lists all the users that currently exist in the directory
     */
    private JList usersList;

    /**
     * panel for viewing/editing information about the currently selected
     * <code>User</code>
     */
    private UserInfoPanel userInfo;

    /**
     * buttons for adding and deleting users
     */
    private JButton addButton, deleteButton;

    /**
     * responds to user actions
     */
    public void actionPerformed(ActionEvent e) {
        // Add prompts repeatedly until the user cancels, a user is created, or a non-duplicate
        // directory error occurs.
        if (e.getSource() == addButton) {
            Frame frame = (Frame) SwingUtilities.getWindowAncestor(this);

            String message = "New user ID: ";
            while (true) {
                String uid = (String) JOptionPane.showInputDialog(
                    frame,
                    message,
                    "Adding new user",
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    null,
                    "");
                // null means the input dialog was cancelled or closed.
                if (uid == null) {
                    return;
                }
                uid = uid.trim();
                // A UID without '@' is qualified with the default domain path; one containing '@'
                // is used as typed.
                if (uid.indexOf('@') == -1) {
                    uid = User.buildUID(uid, dirMan.getDefaultDomainPath());
                }

                try {
                    User user = new User(uid);

                    // Set the given name and surname to be a non-empty
                    // String to avoid the commitUser method to fail.
                    // The user should be required to enter a first
                    // name and last name to satisfy this condition.
                    user.setGivenName(" ");
                    user.setSurname(" ");

                    // The new user is written to the directory at once, not through commitChanges,
                    // so it remains even if later edits are dropped.
                    defaultDomain.commitUser(user);
                    users.add(user);
                    usersList.setListData(users.toArray());
                    // Selecting the new entry fires the list listener, which loads the user into
                    // the info panel.
                    usersList.setSelectedValue(user, true);
                    // setChangeListener must have been called before Add or Delete is used; the
                    // listener is invoked without a null check.
                    changeListener.stateChanged(new ChangeEvent(this));
                    return;
                } catch (DirectoryDuplicateEntryException ddee) {
                    // user already in directory, so reprompt for uid
                    message = "User ID already exists.  New user ID: ";
                } catch (DirectoryException de) {
                    // Other directory errors are only logged; the prompt closes without telling
                    // the user.
                    log.error("actionPerformed - Error creating new user " + uid,
                              de);
                    return;
                }
            }
        } else if (e.getSource() == deleteButton) {
            Object obj = usersList.getSelectedValue();
            if (obj != null) {
                User user = (User)obj;
                int resp =
                    JOptionPane.showConfirmDialog(
                        this,
                        "Delete user " + user.getUid() + "?" +
                        " This operation cannot be undone!",
                        "Select an Option", JOptionPane.YES_NO_OPTION);
                switch (resp) {
                    case JOptionPane.YES_OPTION:
                        try {
                            // Deletion is immediate and independent of commitChanges.
                            defaultDomain.deleteUser(user);
                            users.remove(obj);
                            usersList.setListData(users.toArray());
                            // setListData clears the selection, but the list listener ignores a
                            // null selection, so the info panel is cleared here explicitly.
                            setSelectedUser(null);
                            changeListener.stateChanged(new ChangeEvent(this));
                        } catch (DirectoryException de) {
                            log.error("Error deleting user " +
                                ((User)obj).getUid(), de);
                          	ErrorDialog.showErrorDialog(SwingUtilities.getWindowAncestor(this), "Error",
                                "Could not delete user " + user.getUid() +
                                " from directory.", de);
                        }
                        break;
                    // Closing the dialog returns CLOSED_OPTION, which matches no case and does
                    // nothing.
                    case JOptionPane.NO_OPTION:
                        break;
                }
            }
        }
    }

    /**
     * sets the selected user to the given <code>User</code>
     */
    private void setSelectedUser(User selectedUser) {
        userInfo.setUser(selectedUser);
    }


    /**
     * Constructs a <code>UsersPanel</code> using the given
     * <code>DirectoryManager</code> to perform directory queries.  All
     * visible users in the directory are displayed, or only the current
     * user if managing privileges is not permitted.
     */

    public UsersPanel(DirectoryManager dirMan, Collection allRoles) {
        this.dirMan = dirMan;
        // set up the panel
        setLayout(new GridBagLayout());
        JPanel panel = this;
        GridBagConstraints gbc = new GridBagConstraints();

        // users label
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 2;
        gbc.fill = GridBagConstraints.BOTH;
        JLabel usersLabel = new JLabel("Users");
        panel.add(usersLabel, gbc);

        // scrolling list of users
        gbc.gridy++;
        gbc.ipadx = 10;
        usersList = new JList();
        usersList.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a drag are skipped. A null selection leaves the panel
                // showing the previous user.
                if (!e.getValueIsAdjusting()) {
                    Object obj = usersList.getSelectedValue();
                    if (obj != null) {
                        User selectedUser = (User) obj;
                        setSelectedUser(selectedUser);
                    }
                }
            }
        });
        JScrollPane jsp = new JScrollPane(usersList);
        panel.add(jsp, gbc);

        // add and delete buttons
        gbc.gridy++;
        gbc.gridwidth = 1;
        addButton = new JButton("Add...");
        panel.add(addButton, gbc);
        addButton.addActionListener(this);
        gbc.gridx++;
        deleteButton = new JButton("Delete");
        panel.add(deleteButton, gbc);
        deleteButton.addActionListener(this);

        // user info
        gbc.gridx = 2;
        gbc.gridy = 0;
        gbc.ipadx = 0;
        gbc.gridwidth = 1;
        gbc.gridy++;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTH;

        // set up the list of users in the default domain
        try {
            // cache the user info panel
            userInfo = new UserInfoPanel(allRoles);
            userInfo.setChangeListener(this);
            gbc.weighty = 1;
            panel.add(userInfo, gbc);
        	defaultDomain = dirMan.getDefaultDomain();

            // Get the set of users.
            PrivilegeManager pm = PrivilegeManager.getInstance();
            String uid = null;
            try {
                // Decides between the full user list and only the caller's own entry.
                pm.checkDomainPermission("managePrivileges");

                Collection usersColl = defaultDomain.getVisibleUsers();
                users = new TreeSet(usersColl);
            } catch (PrivilegeDeniedException pde) {
                // without the right to read the user set, show only
                // the current user's own information
                uid = pm.getUID();
                // With no current UID the constructor returns before the list is filled, leaving
                // the panel empty.
                if (uid == null) return;
                User user = defaultDomain.getUser(uid);
                users = new TreeSet();
                users.add(user);
                // restrict the panel to the current user
                addButton.setEnabled(false);
                deleteButton.setEnabled(false);
                userInfo.setRestricted(true);
            }

            usersList.setListData(new Vector(users));
            // Selecting index 0 already loads the first user through the listener; the call below
            // sets it again directly.
            if (users.size() > 0) usersList.setSelectedIndex(0);
            // display a default user by default
            Object obj = usersList.getSelectedValue();
            if (obj != null) {
                userInfo.setUser((User)obj);
            }
        } catch (DirectoryException de) {
            // The panel stays up with an empty user list, and without a default domain adding is
            // disabled.
            log.error("<init> - Cannot obtain list of users", de);
            if (users == null) users = new TreeSet();
            addButton.setEnabled(defaultDomain != null);
        }
    }

    /**
     * Returns <code>true</code> if any of the users in the directory have
     * been modified.
     */
    public boolean wasModified() {
        // Only the displayed user is tracked. Selecting another user reloads the panel and resets
        // the flag, so unsaved edits to the previous user are dropped.
        return userInfo.wasModified();
    }

    /**
     * Commits changes made to the current <code>User</code> to the directory.
     *
     * @return <code>true</code> if the changes were committed successfully;
     * <code>false</code> otherwise.
     * @throws DirectoryException if the changes cannot be committed successfully
     */
    public boolean commitChanges() throws DirectoryException {
        return userInfo.commitChanges();
    }

    /**
     * Drops any changes made to the users in the directory.
     */
    public void dropChanges() {
        userInfo.dropChanges();
    }

    public void stateChanged(ChangeEvent e) {
        // Only changes from the info panel are forwarded, re-sourced as this panel.
        if ((e.getSource() == userInfo) && (changeListener != null)) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    private ChangeListener changeListener = null;
    public void setChangeListener(ChangeListener cl) {
        changeListener = cl;
    }

}
