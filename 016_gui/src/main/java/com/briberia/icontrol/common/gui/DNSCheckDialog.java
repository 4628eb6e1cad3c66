/*
 * Shows a modal warning that suggests adding the remote IP, paired with a placeholder host name,
 * to the PC's hosts file, unless the user has opted out. The static showDNSCheckDialog reads a
 * flag from the user preferences node of this package and builds the dialog only while the flag
 * reads "no", which is also the default when the flag is unset. The checkbox writes that flag each
 * time it is toggled, so the choice is stored before OK is pressed, and OK only disposes the
 * dialog.
 */
package com.briberia.icontrol.common.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * This class provides a Dialog box to warn the user about DNS Issues.
 */
public class DNSCheckDialog extends JDialog {
    /**
     * Address placed into the suggested hosts line; init reads it once while building the message.
     */
    private String remoteIP;
    /**
     * Preference key holding "yes" or "no"; showDNSCheckDialog treats any value other than "no" as
     * opted out.
     */
    private static final String PREF_KEY = "doNotShowAgain";
    
    private JButton jButton1;
    private JPanel jPanel1;
    private JPanel jPanel3;
    private JTextArea msgPanel;
    private JCheckBox chkBox;
    

    /**
     * Shows the dialog unless the user asked not to see it again.
     *
     * @param owner the owner of this dialog.
     * @param remoteIP the IP address to suggest for the "hosts" file
     */
    public static void showDNSCheckDialog(Frame owner,
                                          String remoteIP) {
        Preferences prefs = Preferences.userNodeForPackage(DNSCheckDialog.class);
        // An absent key defaults to "no", so a first run shows the dialog; since the dialog is
        // modal, setVisible blocks until OK disposes it.
        if(prefs.get(PREF_KEY,"no").equals("no")) {
            new DNSCheckDialog(owner, remoteIP).setVisible(true);
        }
    }

    /**
     * Creates new DNSCheckDialog
     */
    private DNSCheckDialog(Frame owner,
                          String remoteIP) {
        super(owner, "WARNING: Check DNS Configuration", true);
        this.remoteIP = remoteIP;
        // Runs after remoteIP is assigned, because the message text built in init embeds it.
        init(owner);
    }

    private void init(Window owner) {
        initComponents();
        msgPanel.setText("In order to maximize streaming performance it is recommended to add the\n");
        msgPanel.append("following line to the \"hosts\" file on this PC:\n");
        msgPanel.append("      "+"        "+remoteIP+"        yourAppServerHostName.yourDomain.com\n");
        msgPanel.append("The \"hosts\" file is usually located in C:\\WINDOWS\\system32\\drivers\\etc \n\n");
        msgPanel.append("Please refer to the iControl Quick Start Guide for more information.\n");
        setLocationRelativeTo(owner);
        pack();		
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        msgPanel = new JTextArea();
        jPanel3 = new JPanel();
        jButton1 = new JButton();
        jPanel1.setLayout(new BorderLayout());
        jPanel1.setBorder(BorderFactory.createEtchedBorder());
        // Uses the look and feel's button background so the read-only text area blends into the
        // dialog rather than looking like an input field.
        msgPanel.setBackground((Color)UIManager.getDefaults().get("Button.background"));
        msgPanel.setEditable(false);
        msgPanel.setFont(new Font("Default", 0, 12));
        msgPanel.setMargin(new Insets(10, 10, 10, 10));
        jPanel1.add(msgPanel, BorderLayout.CENTER);
        
        jButton1.setText("OK");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });
        

        chkBox = new JCheckBox("Do not show this message again");
        chkBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jChkBoxActionPerformed(evt);
            }
        });
        jPanel3.add(chkBox,BorderLayout.CENTER);
        jPanel3.add(jButton1);
        jPanel1.add(jPanel3, BorderLayout.SOUTH);
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        pack();
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        dispose();
    }
    
    /**
     * Writes the flag on every toggle: checked stores "yes" and unchecked stores "no", so
     * unticking before OK undoes the opt-out.
     */
    private void jChkBoxActionPerformed(ActionEvent evt) {
        Preferences prefs = Preferences.userNodeForPackage(DNSCheckDialog.class);
        if(chkBox.isSelected()) {
            prefs.put(PREF_KEY,"yes");
        } else {
            prefs.put(PREF_KEY,"no");
        }
    }
    
    /**
     * @param args the command line arguments
     */
    public static void main(String args[]) throws Exception {
        javax.swing.UIManager.setLookAndFeel(javax.swing.UIManager.getInstalledLookAndFeels()[2].getClassName());
        JFrame frame = new JFrame();
        // Returns once the modal dialog closes, or at once if the flag is already set; the
        // throwaway owner frame is then released.
        DNSCheckDialog.showDNSCheckDialog(frame, "10.10.10.10");
        frame.dispose();
    }
    
}
