/*
 * Builds and runs a modal registration dialog that shows this machine's host ID read-only and lets
 * the user type a license key or load one from a .dat file. A caller invokes runModal, which
 * blocks while the dialog is visible, then reads wasCancelled and getKey. Register, Cancel, Escape
 * and closing the window all just hide the dialog. Only Register clears the cancelled flag that
 * runModal sets to true. Small listener inner classes route each event to a handler method by
 * comparing the event source with the expected component.
 */
package com.briberia.icontrol.solo.lm;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;

public class RegisterDialog extends JDialog {
    /**
     * Lays out three stacked panels (title, host ID and key rows, buttons) and wires the
     * listeners. It then takes the title and both button texts from the license resource bundle,
     * replacing the literal texts set earlier.
     */
    public RegisterDialog (java.awt.Frame parent) {
        super (parent, true);
        setVisible (false);
        getContentPane ().setLayout (new java.awt.BorderLayout (0, 0));
        // Base client size; addNotify later adds the window insets to it once.
        setSize (468, 188);
        topPanel.setLayout (new java.awt.GridBagLayout ());
        // Replaces the BorderLayout set just above, so the three panels added below stack top to
        // bottom in the order they are added.
        getContentPane ().setLayout (new BoxLayout (getContentPane (), BoxLayout.Y_AXIS));
        getContentPane ().add (topPanel);
        // Stays null if obtaining or encoding the host ID throws; the exception is swallowed and
        // the host ID field is then given that null text.
        String tempHostId = null;
        try {
            int hostId = HostID.obtainHostID ();
            tempHostId = HostID.encodeHostID (hostId);
        } catch (Exception e) {
        }
        titleLabel.setText (" Registration");
        try {
            // The icon is looked up next to this class; any failure, including a missing resource,
            // is swallowed so the dialog still opens without an icon.
            titleLabel.setIcon (new javax.swing.ImageIcon (getClass ().getResource (
                    "appIcon.gif")));
        } catch (Exception e) {
        }
        topPanel.add (titleLabel,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new java.awt.Insets (16, 16, 8, 16), 0, 0));
        titleLabel.setFont (new java.awt.Font ("Dialog",
                java.awt.Font.BOLD, 24));
        midPanel.setLayout (new java.awt.GridBagLayout ());
        getContentPane ().add (midPanel);
        hostIDLabel.setText ("Host ID:");
        midPanel.add (hostIDLabel,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (0, 0, 1, 1, 0.0, 1.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new java.awt.Insets (0, 16, 0, 8), 4, 2));
        // Not editable, so the host ID can be selected and copied but not changed.
        hostIDField.setText (tempHostId);
        hostIDField.setEditable (false);
        midPanel.add (hostIDField,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (1, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new java.awt.Insets (0, 0, 0, 16), 12, 4));
        hostIDField.setFont (new java.awt.Font ("DialogInput",
                java.awt.Font.PLAIN, 12));
        keyLabel.setText ("License key:");
        keyButton.setText ("Load");
        keyPanel.add (keyButton);
        keyPanel.add (keyLabel);
        midPanel.add (keyPanel,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (0, 1, 1, 1, 0.0, 1.0,
                        GridBagConstraints.EAST,
                        GridBagConstraints.NONE,
                        new java.awt.Insets (0, 16, 0, 8), 4, 2));
        // A long placeholder gives the field a wide preferred size; runModal packs with this same
        // string before restoring the real key.
        keyField.setText ("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        midPanel.add (keyField,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (1, 1, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.HORIZONTAL,
                        new java.awt.Insets (0, 0, 0, 16), 12, 4));
        keyField.setFont (new java.awt.Font ("DialogInput",
                java.awt.Font.PLAIN, 12));
        bottomPanel.setLayout (new java.awt.GridBagLayout ());
        getContentPane ().add (bottomPanel);
        registerButton.setText ("Register Application");
        // SymAction dispatches on the event source, so these action commands are not consulted by
        // it.
        registerButton.setActionCommand ("Register Application");
        bottomPanel.add (registerButton,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (0, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new java.awt.Insets (16, 16, 16, 16), 0, 0));
        cancelButton.setText ("Cancel");
        cancelButton.setActionCommand ("Cancel");
        bottomPanel.add (cancelButton,
                new com.briberia.icontrol.solo.lm.GridBagConstraintsD (1, 0, 1, 1, 1.0, 1.0,
                        GridBagConstraints.CENTER,
                        GridBagConstraints.BOTH,
                        new java.awt.Insets (16, 0, 16, 16), 0, 0));

        // One SymAction instance serves the Cancel, Register and Load buttons and tells them apart
        // by source.
        SymAction symAction = new SymAction ();
        cancelButton.addActionListener (symAction);
        registerButton.addActionListener (symAction);
        SymWindow symWindow = new SymWindow ();
        this.addWindowListener (symWindow);
        SymFocus symFocus = new SymFocus ();
        // Focus and key listeners select the whole key on entry and turn Enter into a move to the
        // Register button.
        keyField.addFocusListener (symFocus);
        SymKey symKey = new SymKey ();
        keyField.addKeyListener (symKey);
        keyButton.addActionListener (symAction);

        // ResourceBundle.getString throws MissingResourceException if any of these keys is absent,
        // which aborts construction. The host ID label, key label and Load button keep their
        // literal texts.
        ResourceBundle bundle = LicenseHandler.getLicenseStrings ();
        titleLabel.setText (bundle.getString ("REGISTER_TITLE"));
        registerButton.setText (bundle.getString ("REGISTER_REGISTER"));
        cancelButton.setText (bundle.getString ("REGISTER_CANCEL"));

        // Created once and reused for every Load, so the chooser reopens in the last directory it
        // visited.
        fc = new JFileChooser ();
        fc.setFileFilter (new LicenseFilter ());
    }

    /**
     * Limits the chooser to directories, so the user can still navigate, and to files whose
     * extension is dat in any letter case.
     */
    class LicenseFilter extends FileFilter {
        /**
         * Returns the lowercased text after the last dot, or null when there is none. "Key.DAT"
         * gives "dat", while "key." (dot last) and ".dat" (dot first) both give null.
         */
        public String getExtension (File f) {
            String ext = null;
            String s = f.getName ();
            int i = s.lastIndexOf ('.');

            if (i > 0 && i < s.length () - 1) {
                ext = s.substring (i + 1).toLowerCase ();
            }
            return ext;
        }

        public String getDescription () {
            return "License Files";
        }

        /**
         * A null extension and any extension other than dat are both rejected.
         */
        public boolean accept (File f) {
            if (f.isDirectory ()) {
                return true;
            }

            String extension = getExtension (f);
            if (extension != null) {
                if (extension.equals ("dat")) {
                    return true;
                } else {
                    return false;
                }
            }
            return false;
        }
    }
    
    /**
     * Creates the dialog with no owner frame.
     */
    public RegisterDialog () {
        this ((java.awt.Frame) null);
    }

    /**
     * Sizes, positions and shows the dialog, and returns only after it is hidden again, because
     * the dialog is modal.
     */
    public void runModal () {
        // Packing with the long placeholder sets the key field's width independently of the
        // current key, which is put back right after.
        String key = getKey ();
        setKey ("xxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxxx");
        pack ();
        setKey (key);
        Dimension screenSize = Toolkit.getDefaultToolkit ().getScreenSize ();

        // Center horizontally, place slightly above the vertical middle
        int x = (screenSize.width - this.getSize ().width) / 2;
        // Dividing by 2.5 instead of 2 lifts the dialog. On a 1080-pixel-high screen with a
        // 200-pixel dialog, y is 880 / 2.5 = 352 rather than 440.
        int y = (int) ((screenSize.height - this.getSize ().height) / 2.5);
        this.setLocation (x, y);

        // Reset on each run so that any way of closing other than Register reports a cancel, and
        // so that the next window event moves focus to the key field again.
        cancelled = true;
        setInitialFocus = true;
        // Blocks here until Register, Cancel, Escape or a window close hides the dialog.
        setVisible (true);
    }

    /**
     * JDialog's constructor calls this during super construction, before this class's field
     * initializers run. escapeListener has no initializer, so the value assigned here survives.
     * Escape anywhere in the focused window hides the dialog without touching cancelled, so it
     * counts as a cancel.
     */
    protected JRootPane createRootPane () {
        escapeListener = new ActionListener () {
            public void actionPerformed (ActionEvent actionEvent) {
                setVisible (false);
            }
        };
        JRootPane rootPane = new JRootPane ();
        KeyStroke escapeStroke = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0);
        rootPane.registerKeyboardAction (escapeListener, escapeStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }

    public void addNotify () {
        // The size is read before super.addNotify creates the native peer, after which getInsets
        // reports the real border widths.
        Dimension size = getSize ();
        super.addNotify ();

        // Grow the size by the window insets, only once.
        if (frameSizeAdjusted)
            return;

        frameSizeAdjusted = true;
        Insets insets = getInsets ();
        // For example, 468x188 with insets of 4 left, 4 right, 30 top and 4 bottom becomes
        // 476x222.
        setSize (insets.left + insets.right + size.width, insets.top + insets.bottom + size.height);
    }

    /**
     * Set by the first addNotify so that later peer creations do not grow the size again.
     */
    boolean frameSizeAdjusted = false;

    /**
     * True unless Register was pressed during the latest runModal.
     */
    boolean cancelled = true;
    /**
     * Lets only the first of windowOpened or windowActivated move focus to the key field on each
     * runModal.
     */
    boolean setInitialFocus = true;
    ActionListener escapeListener;

    JFileChooser fc;
    JPanel topPanel = new JPanel ();
    JLabel titleLabel = new JLabel ();
    JPanel midPanel = new JPanel ();
    JPanel keyPanel = new JPanel ();
    JButton keyButton = new JButton ();
    JLabel keyLabel = new JLabel ();
    JTextField keyField = new JTextField ();
    JLabel hostIDLabel = new JLabel ();
    JTextField hostIDField = new JTextField ();
    JPanel bottomPanel = new JPanel ();
    JButton registerButton = new JButton ();
    JButton cancelButton = new JButton ();

    class SymAction implements java.awt.event.ActionListener {
        public void actionPerformed (java.awt.event.ActionEvent event) {
            Object object = event.getSource ();
            if (object == cancelButton)
                cancelButton_actionPerformed (event);
            else if (object == registerButton)
                registerButton_actionPerformed (event);
            // file browse button event
            else if (object == keyButton) {
              // The chooser is modal over this dialog; if the user cancels it, the key field is
              // left unchanged.
              int returnVal = fc.showOpenDialog (RegisterDialog.this);
              StringWriter sw = new StringWriter ();
              if (returnVal == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile ();
                try {
                  FileReader reader = new FileReader (file);
                  int c;
                  // Reads character by character and keeps at most the first 190 characters, which
                  // then replace the key field's contents.
                  for (int count = 0; (c = reader.read ()) != -1 && count < 190; count++) {
                    sw.write (c);
                  }
                  reader.close ();
                  keyField.setText (sw.toString ());
                } catch (FileNotFoundException exc) {
                  String[] options = {"OK"};
                  AlertDialog.runModalDialog ("Miranda iControl Solo", "File not found!", 0, options);
                } catch (IOException ioexc) {
                  String[] options = {"OK"};
                  AlertDialog.runModalDialog ("Miranda iControl Solo", "Error while reading file!", 0, options);
                }
              }
            }
        }
    }

    /**
     * Hides without touching cancelled, so runModal's caller sees a cancel.
     */
    void cancelButton_actionPerformed (java.awt.event.ActionEvent event) {
        setVisible (false);
    }

    void registerButton_actionPerformed (java.awt.event.ActionEvent event) {
        // cancelled is cleared before hiding, because hiding ends the blocked setVisible call in
        // runModal, after which the caller reads wasCancelled.
        cancelled = false;
        setVisible (false);
    }

    /**
     * Returns the field text exactly as typed or loaded, without trimming.
     */
    public String getKey () {
        return keyField.getText ();
    }

    public void setKey (String aString) {
        keyField.setText (aString);
    }

    public boolean wasCancelled () {
        return cancelled;
    }

    /**
     * Both callbacks run the same one-shot focus request; whichever event arrives first consumes
     * setInitialFocus.
     */
    class SymWindow extends java.awt.event.WindowAdapter {
        public void windowActivated (java.awt.event.WindowEvent event) {
            Object object = event.getSource ();
            if (object == RegisterDialog.this)
                RegisterDialog_windowActivated (event);
        }

        public void windowOpened (java.awt.event.WindowEvent event) {
            Object object = event.getSource ();
            if (object == RegisterDialog.this)
                RegisterDialog_windowOpened (event);
        }
    }

    void RegisterDialog_windowOpened (java.awt.event.WindowEvent event) {
        if (setInitialFocus) {
            keyField.requestFocus ();
            setInitialFocus = false;
        }
    }

    void RegisterDialog_windowActivated (java.awt.event.WindowEvent event) {
        if (setInitialFocus) {
            keyField.requestFocus ();
            setInitialFocus = false;
        }
    }

    /**
     * Selecting all on entry lets a pasted or typed key replace the old one; focusLost collapses
     * the selection to the start.
     */
    class SymFocus extends java.awt.event.FocusAdapter {
        public void focusLost (java.awt.event.FocusEvent event) {
            Object object = event.getSource ();
            if (object == keyField)
                keyField_focusLost (event);
        }

        public void focusGained (java.awt.event.FocusEvent event) {
            Object object = event.getSource ();
            if (object == keyField)
                keyField_focusGained (event);
        }
    }

    void keyField_focusLost (java.awt.event.FocusEvent event) {
        keyField.select (0, 0);
    }

    void keyField_focusGained (java.awt.event.FocusEvent event) {
        keyField.selectAll ();
    }

    class SymKey extends java.awt.event.KeyAdapter {
        public void keyPressed (java.awt.event.KeyEvent event) {
            Object object = event.getSource ();
            if (object == keyField)
                keyField_keyPressed (event);
        }
    }

    /**
     * Enter only moves focus to the Register button; the user still has to press it to register.
     */
    void keyField_keyPressed (java.awt.event.KeyEvent event) {
        if (event.getKeyCode () == KeyEvent.VK_ENTER) {
            registerButton.requestFocus ();
        }
    }

    void nameField_keyPressed (java.awt.event.KeyEvent event) {
        if (event.getKeyCode () == KeyEvent.VK_ENTER) {
            registerButton.requestFocus ();
        }
    }

}
