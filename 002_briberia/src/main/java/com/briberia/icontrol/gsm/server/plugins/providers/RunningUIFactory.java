/*
 * Shows a fixed "plug-in is running" dialog with one OK button that closes it. One shared instance
 * exists for each isProvider value and is served by getInstance. The flag only decides whether the
 * message adds that the associated alarms are published. Every overload delegates to the private
 * builder, which ignores the role object and stacks the message and the button vertically.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

public class RunningUIFactory implements JDialogFactory {
    
    public static final long serialVersionUID = 12352356345L;

    private static final Logger log = Logger.getLogger(RunningUIFactory.class);
    
    public static final String TITLE =
        "Plug-in Status";

    /**
     * Both instances are built once when the class loads. Because the constructor is public, other
     * instances can still be made.
     */
    private static final transient RunningUIFactory providerInstance = new RunningUIFactory(true);
    private static final transient RunningUIFactory consumerInstance = new RunningUIFactory(false);

    private boolean isProvider;

    /**
     * Each call with the same flag returns the same shared instance.
     */
    public static RunningUIFactory getInstance(boolean isProvider) {
        if (isProvider) {
            return RunningUIFactory.providerInstance;
        } else {
            return RunningUIFactory.consumerInstance;
        }
    }
    
    public RunningUIFactory(boolean isProvider) {
        this.isProvider = isProvider;
    }
    
    public JDialog getJDialog(Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        JPanel dialog = (JPanel)dialogWindow.getContentPane();
        dialog.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
        // A vertical BoxLayout with alignmentX 0.5 on the label and the button centres both
        // horizontally.
        dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));
        JLabel text = new JLabel(isProvider ? "<html>The plug-in is now running. &nbsp;All associated alarms are published.</html>" : "<html>The plug-in is now running.</html>");
        text.setAlignmentX(0.5f);
        dialog.add(text);
        // A 20-pixel gap separates the message from the button.
        dialog.add(Box.createVerticalStrut(20));
        JButton okButton = new JButton("OK");
        okButton.setAlignmentX(0.5f);
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dialogWindow.dispose();
            }
        });
        dialog.add(okButton);
        // pack sizes the dialog to the message width plus the 20-pixel border on each side.
        dialogWindow.pack();

        return dialogWindow;
    }
}
