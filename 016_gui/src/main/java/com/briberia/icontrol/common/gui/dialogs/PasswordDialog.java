package com.briberia.icontrol.common.gui.dialogs;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Collection;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for a user name and password, and the domain when there are domains to
 * choose from. A retry tells the user that the last attempt failed.
 */
public class PasswordDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JTextField nameField = new JTextField(15);
    private final JPasswordField passField = new JPasswordField(15);
    private JComboBox domainBox;
    private boolean ok;

    /**
     * @param owner the parent frame, or null
     * @param domainPaths the domains to choose from, or null for none
     * @param defaultDomainPath the domain chosen first
     * @param retrying whether the last attempt failed
     */
    public PasswordDialog(Frame owner, Collection domainPaths, String defaultDomainPath, boolean retrying) {
        super(owner, "Log in", true);
        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(5, 10, 5, 10);
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 0;
        if (retrying) {
            gbc.gridx = 0;
            gbc.gridwidth = 2;
            fields.add(new JLabel("Log in failed, please try again."), gbc);
            gbc.gridwidth = 1;
            gbc.gridy++;
        }
        addRow(fields, gbc, "User name:", nameField);
        addRow(fields, gbc, "Password:", passField);
        if (domainPaths != null && !domainPaths.isEmpty()) {
            domainBox = new JComboBox(domainPaths.toArray());
            if (defaultDomainPath != null) {
                domainBox.setSelectedItem(defaultDomainPath);
            }
            addRow(fields, gbc, "Domain:", domainBox);
        }

        JButton okButton = new JButton("OK");
        JButton cancelButton = new JButton("Cancel");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = true;
                setVisible(false);
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ok = false;
                setVisible(false);
            }
        });
        JPanel buttons = new JPanel(new FlowLayout());
        buttons.add(okButton);
        buttons.add(cancelButton);
        getRootPane().setDefaultButton(okButton);

        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private static void addRow(JPanel panel, GridBagConstraints gbc, String label, java.awt.Component field) {
        gbc.gridx = 0;
        panel.add(new JLabel(label), gbc);
        gbc.gridx = 1;
        panel.add(field, gbc);
        gbc.gridy++;
    }

    /**
     * Shows the dialog and waits until the user closes it.
     *
     * @return true for OK, false when the user cancelled or closed the dialog
     */
    public boolean showDialog() {
        ok = false;
        setVisible(true);
        return ok;
    }

    /** @return the user name typed */
    public String getName() {
        return nameField == null ? super.getName() : nameField.getText();
    }

    /** @return the password typed */
    public String getPass() {
        return new String(passField.getPassword());
    }

    /** @return the domain chosen, or null when there was none to choose */
    public String getDomain() {
        Object domain = domainBox == null ? null : domainBox.getSelectedItem();
        return domain == null ? null : domain.toString();
    }
}
