package com.briberia.icontrol.security.gui;

import com.briberia.icontrol.directory.DirectoryException;
import com.briberia.icontrol.directory.User;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.login.CleartextCredentials;
import com.briberia.icontrol.security.login.Credentials;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;
import java.util.Collection;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel for displaying and editing information about a <code>User</code>.
 *
 * @see SecurityGUI
 * @see User
 */
public class UserInfoPanel extends JPanel implements KeyListener, Changeable {

    /**
     * Define Serial version id (serialVersionUID)
     */
    private static final long serialVersionUID = 2874442233858790648L;


    /**
     * the user this panel is currently displaying
     */
    private User currentUser;

    /**
     * password placeholder when password exists in directory
     */
    public static final String STARS = "**********";

    /**
     * text fields for displaying user's given name, surname, email address
     * and phone number
     */
    private JTextField givenNameField,
            surnameField,
            emailField,
            phoneField;

    /**
     * password field
     */
    private JPasswordField passwordField, confirmPasswordField;

    /**
     * supervisor of the current user; not shown in the panel
     */
	private JTextField supervisorField;

	// flag: single sign on enabled?
    private boolean SSOEnabled = false;

    /**
     * sets the text fields for first name, surname and phone number
     * editable
     */
    private void setEditable(boolean b) {
        givenNameField.setEditable(b);
        surnameField.setEditable(b);
        emailField.setEditable(b);
        phoneField.setEditable(b);
        supervisorField.setEditable(b);

        // Password not editable if SSO enabled
        if (!SSOEnabled) {
            passwordField.setEditable(b);
            confirmPasswordField.setEditable(b);
        }
    }

    /**
     * Specifies whether or not the user this panel is currently displaying
     * has been modified, and thus needs to be committed to the directory.
     */
    private boolean wasModified = false;

    /**
     * Returns <code>true</code> if the user this panel is currently displaying
     * has been modified, and thus needs to be committed to the directory.
     */
    public boolean wasModified() {
        return wasModified;
    }

    /**
     * Commits changes made to the current <code>User</code> to the directory.
     *
     * @return <code>true</code> if the changes were committed successfully;
     *         <code>false</code> otherwise.
     * @throws DirectoryException if the changes cannot be committed successfully
     */
    public boolean commitChanges() throws DirectoryException {
        // The panel must sit inside a Frame, because the window ancestor is cast to Frame and used
        // as the parent of every message dialog below.
        Frame frame = (Frame) SwingUtilities.getWindowAncestor(this);

        boolean resetPassword = false;
        // Both entries are trimmed, so "abc " and "abc" count as equal, and the stored password
        // never has leading or trailing spaces.
        String password = new String(passwordField.getPassword()).trim();
        String confirmPassword = new String(confirmPasswordField.getPassword()).trim();

        // Read from a system property; when it is unset or not a number the default 0 turns the
        // length check off. With -DPrivilegeManager.minimumPasswordLength=8, a 7-character
        // password is rejected.
        int minimumPasswordLength = Integer.getInteger("PrivilegeManager.minimumPasswordLength", 0);
        // make sure the passwords match before committing changes
        if (password.equals(STARS) && confirmPassword.equals(STARS)) {
            // if both boxes are equal to the stars, don't do anything
            resetPassword = false;
        } else if (!password.equals(confirmPassword)) {
            // A mismatch clears both fields, including a remaining placeholder, so the user must
            // type the password again. wasModified stays set.
            JOptionPane.showMessageDialog(frame,
                    "Entered passwords differ",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            passwordField.setText("");
            confirmPasswordField.setText("");
            return false;
        } else if (minimumPasswordLength > 0 && password.length() < minimumPasswordLength) {
            // The length check is reached only when both entries match and are not both the
            // placeholder. With no minimum set, two empty fields pass and an empty password is
            // stored.
            JOptionPane.showMessageDialog(frame,
                    "Your password should be at least " + minimumPasswordLength + " characters long.",
                    "Password too short",
                    JOptionPane.ERROR_MESSAGE);
            passwordField.setText("");
            confirmPasswordField.setText("");
            return false;
        } else {
            // if the passwords were equal to each other, but not to stars,  set the new pass
            resetPassword = true;
        }


        // make sure that they have put names in.
        String givenName = givenNameField.getText().trim();
        String surname = surnameField.getText().trim();
        // Names are checked after the passwords, so on this failure the password fields keep what
        // was typed.
        if (givenName.equals("") || surname.equals("")) {
            JOptionPane.showMessageDialog(frame,
                    "Ensure that both the given name and surname fields are entered.",
                    "Error",
                    JOptionPane.ERROR_MESSAGE);
            return false;
        }

        try {
            // The User object is changed before commit(); if commit() throws, it keeps the new
            // values and wasModified stays true.
            currentUser.setGivenName(givenName);
            currentUser.setSurname(surname);
            currentUser.setPhone(phoneField.getText().trim());
            currentUser.setEmail(emailField.getText().trim());

            // single sign on password management
            PrivilegeManager pm = PrivilegeManager.getInstance();
            // With SSO the stored password is replaced by the default SSO credentials on every
            // commit, whatever the fields hold.
            if (SSOEnabled) {
                Credentials creds = pm.getSSODefaultUserCredentials();
                currentUser.setPassword(creds.encodeForDirectory());
            } else if (resetPassword) {
                if (password == null) {
                    password = "";
                }
                Credentials creds = new CleartextCredentials(password);
                currentUser.setPassword(creds.encodeForDirectory());
            }

            currentUser.commit();
            // Cleared only after the directory accepted the change.
            wasModified = false;
            return true;
        } catch (DirectoryException de) {
            throw de;
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    /**
     * Any typed character counts as a modification, even if it is later deleted. Only character
     * keys fire keyTyped; pressed and released events are ignored.
     */
    public void keyTyped(KeyEvent e) {
        wasModified = true;
        if (changeListener != null) {
            changeListener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Constructs a new <code>UserInfoPanel</code>.
     */
    public UserInfoPanel(Collection allRoles) {
        PrivilegeManager pm = PrivilegeManager.getInstance();
        // Read once at construction; a later SSO setting change does not affect an existing panel.
        SSOEnabled = pm.isSSOEnabled();

        // set up the panel
        JPanel panel = this;

        panel.setBorder(BorderFactory.createTitledBorder("Information on"));

        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        // given name
        gbc.insets = new Insets(5, 5, 5, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.EAST;

        JLabel label = new JLabel("Given name:");
        panel.add(label, gbc);

        gbc.gridx = 1;
        gbc.anchor = GridBagConstraints.WEST;

        givenNameField = new JTextField(20);
        panel.add(givenNameField, gbc);
        givenNameField.addKeyListener(this);

        // surname
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.EAST;

        label = new JLabel("Surname:");
        panel.add(label, gbc);

        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;

        surnameField = new JTextField(20);
        panel.add(surnameField, gbc);
        surnameField.addKeyListener(this);



        // phone
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.EAST;

        label = new JLabel("Phone number:");
        panel.add(label, gbc);

        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;

        phoneField = new JTextField(20);
        panel.add(phoneField, gbc);
        phoneField.addKeyListener(this);

        // email
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.EAST;
        label = new JLabel("Email address:");
        panel.add(label, gbc);

        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        emailField = new JTextField(20);
        panel.add(emailField, gbc);
        emailField.addKeyListener(this);

        // role
        gbc.gridx = 0;
        gbc.anchor = GridBagConstraints.EAST;

        label = new JLabel("Role:");
        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;
        // role field is always the default role, so for now, don't display

        // password
        gbc.gridx = 0;
        gbc.gridy++;
        gbc.anchor = GridBagConstraints.EAST;

        label = new JLabel("Password:");
        if (SSOEnabled) {
            label.setEnabled(false);
        }
        panel.add(label, gbc);

        gbc.gridx++;
        gbc.anchor = GridBagConstraints.WEST;

        passwordField = new JPasswordField(20);
        panel.add(passwordField, gbc);
        passwordField.addKeyListener(this);

        // reenter the password
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHEAST;
        gbc.gridx = 0;
        gbc.gridy++;
        label = new JLabel("Confirm password:");
        if (SSOEnabled) {
            label.setEnabled(false);
        }

        panel.add(label, gbc);

        gbc.gridx++;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        confirmPasswordField = new JPasswordField(20);
        panel.add(confirmPasswordField, gbc);
        confirmPasswordField.addKeyListener(this);

        if (SSOEnabled) {
            passwordField.setEnabled(false);
            confirmPasswordField.setEnabled(false);
        }

        // Created but never added to the panel; it only holds the supervisor UID so setEditable
        // and displayUser can address it.
        supervisorField = new JTextField(20);

        // clear the password placeholder when a password field gains focus
        FocusListener fl = new FocusAdapter() {
            // Gaining focus in either field clears the placeholder in both. Leaving them empty and
            // committing then stores an empty password, unless a minimum length rejects it.
            public void focusGained(FocusEvent e) {
                if (passwordField.getText().trim().equals(STARS)) {
                    passwordField.setText("");
                }
                if (confirmPasswordField.getText().trim().equals(STARS)) {
                    confirmPasswordField.setText("");
                }
            }
        };
        passwordField.addFocusListener(fl);
        confirmPasswordField.addFocusListener(fl);


        // not editable until user is set
        setEditable(false);
    }

    /**
     * Meant to restrict editing of the displayed user's roles; currently
     * has no effect.
     *
     * @param val restricts the user if <code>true</code>; enables the user
     *            if <code>false</code>.
     */
    public void setRestricted(boolean val) {
    }


    /**
     * Sets the user whose information this panel is displaying.
     */
    public void setUser(User user) {
        currentUser = user;
        displayUser();
    }

    /**
     * Updates the panel to display information for the current user.
     */
    public void displayUser() {
        if (currentUser == null) {
            givenNameField.setText("");
            surnameField.setText("");
            phoneField.setText("");
            emailField.setText("");
            supervisorField.setText("");
            passwordField.setText("");
            confirmPasswordField.setText("");

            setBorder(BorderFactory.createTitledBorder("Information on"));
            setEditable(false);
        } else {
            setEditable(true);
            // The User getters must return non-null values, since each result is trimmed.
            givenNameField.setText(currentUser.getGivenName().trim());
            surnameField.setText(currentUser.getSurname().trim());
            phoneField.setText(currentUser.getPhone().trim());
            emailField.setText(currentUser.getEmail().trim());

            supervisorField.setText(currentUser.getSupervisorUID());

            // The real password is never loaded; an existing one is shown as STARS, and
            // commitChanges treats STARS in both fields as "unchanged". A password typed as
            // exactly STARS is therefore never stored.
            String text = currentUser.isPasswordSet() ? STARS : "";
            passwordField.setText(text);
            confirmPasswordField.setText(text);

            setBorder(BorderFactory.createTitledBorder("Information on "
                    + currentUser.getUid()));
        }


        // The fields now match the stored user, so nothing is pending.
        wasModified = false;
    }

    /**
     * Drops any changes made to the current user and restores its original
     * values.
     */
    public void dropChanges() {
        displayUser();
    }


    /**
     * Only one listener is kept; a later setChangeListener replaces the earlier one.
     */
    private ChangeListener changeListener = null;

    public void setChangeListener(ChangeListener cl) {
        changeListener = cl;
    }

    /**
     * Opened supervisor info objects
     */
    private static Vector openSupervisorInfos = new Vector();

    /**
     * Button that opens an undecorated, non-modal popup for the supervisor. Open popups are
     * tracked in the static openSupervisorInfos, which is shared by all panels and ordered oldest
     * to newest.
     */
    public class SupervisorInfo extends JButton {
        private static final long serialVersionUID = 9155447003285142981L;
        private JDialog dialog;
        private JTextField supervisorField = null;

        public SupervisorInfo(final JTextField sf) {
            super();
            supervisorField = sf;
            setText("Show info");

            class MyActionListener implements ActionListener {
                JComponent ui = null;

                public void actionPerformed(ActionEvent e) {

                    // The top-level ancestor must be a Frame or a Dialog; any other window type
                    // fails the cast.
                    Window window = (Window) getTopLevelAncestor();
                    if (window instanceof Frame) {
                        dialog = new JDialog((Frame) window);
                    } else {
                        dialog = new JDialog((Dialog) window);
                    }
                    // Without a title bar, Esc and the focus rules below are the only ways the
                    // popup closes.
                    dialog.setUndecorated(true);

                    try {
                        UserInfoPanel userInfoPanel =
                                new UserInfoPanel(null);
                        User u = null;
                        if (u == null) throw new Exception();
                        userInfoPanel.setUser(u);
                        userInfoPanel.setEditable(false);
                        ui = userInfoPanel;
                    } catch (Exception ex) {
                        ui = new JPanel();
                        ui.add(new JLabel("The supervisor does not exist."));
                        ui.setBorder(BorderFactory.createTitledBorder(
                                "Information not available "));
                    }

                    dialog.getContentPane().add(ui);

                    dialog.setLocationRelativeTo(SupervisorInfo.this);
                    // Close the dialog when Esc is pressed
                    String cancelName = "escPressed";
                    InputMap inputMap =
                            dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
                    // WHEN_IN_FOCUSED_WINDOW makes Esc work whichever child of the popup has
                    // focus.
                    inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), cancelName);
                    ActionMap actionMap = dialog.getRootPane().getActionMap();
                    Action action = new AbstractAction(cancelName) {
                        private static final long serialVersionUID = 8907270955784611290L;

                        public void actionPerformed(ActionEvent actionEvent) {
                            cancel();
                        }
                    };
                    actionMap.put(cancelName, action);

                    // close the info windows opened after this one on focus, all of them
                    // when focus goes back to the main window
                    dialog.addWindowFocusListener(new WindowFocusListener() {
                        public void windowGainedFocus(WindowEvent event) {
                            ui.requestFocusInWindow();
                            // remove not visible windows
                            Object[] o = openSupervisorInfos.toArray();
                            for (int i = o.length - 1; i >= 0; i--) {
                                SupervisorInfo sp = (SupervisorInfo) o[i];
                                if (sp == SupervisorInfo.this) break;
                                sp.cancel();
                            }
                        }

                        public void windowLostFocus(WindowEvent event) {
                            // close all opened info windows only if focus gained
                            // by one of the main windows
                            if (event.getOppositeWindow() instanceof SecurityGUI) {
                                Object[] o = openSupervisorInfos.toArray();
                                for (int i = o.length - 1; i >= 0; i--) {
                                    SupervisorInfo sp = (SupervisorInfo) o[i];
                                    sp.cancel();
                                }
                                openSupervisorInfos.clear();
                            }
                        }
                    });

                    openSupervisorInfos.add(SupervisorInfo.this);

                    // Non-modal so the main window stays usable while popups are open.
                    dialog.setModal(false);
                    dialog.pack();
                    dialog.setVisible(true);
                }
            }
            addActionListener(new MyActionListener());
        }


        /**
         * Valid only after the button was clicked, since dialog is created in the action listener.
         */
        public void cancel() {
            openSupervisorInfos.remove(this);
            dialog.dispose();
        }
    }
}
