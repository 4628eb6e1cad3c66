/*
 * Gives a router plug-in a fixed information dialog stating that the plug-in is running and that
 * its crosspoints are published as alarms. Each public getJDialog overload creates a JDialog with
 * the requested owner and modality and passes it to the private builder, which reads neither the
 * role object nor the plug-in handle, fills a vertical box and returns the packed window.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.PluginHandle;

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

public class RouterPluginUIFactory implements JDialogFactory {

	public static final long serialVersionUID = 12352356345L;

	private static final Logger log = Logger.getLogger(RouterPluginUIFactory.class);

    public static final String TITLE = "Router selection";

	PluginHandle pluginHandle = null;
	
	/**
	 * Leaves pluginHandle null; the dialog built here never reads it.
	 */
	public RouterPluginUIFactory() {
	}
	
	RouterPluginUIFactory(PluginHandle pluginHandle) {
		this.pluginHandle = pluginHandle;
	}

    public JDialog getJDialog(Object roleObject) {
    	// null parent, must be of course a non modal dialog
        return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner) {
		return getJDialog(roleObject, new JDialog((Dialog)owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Frame owner) {
		return getJDialog(roleObject, new JDialog((Frame)owner, TITLE, false));
    }

    public JDialog getJDialog(Object roleObject, Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog((Dialog)owner, TITLE, modal));
    }

    public JDialog getJDialog(Object roleObject, Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog((Frame)owner, TITLE, modal));
    }
    
    /**
     * The cast relies on the default JDialog content pane being a JPanel, which is needed to set
     * the empty border.
     */
    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
    	JPanel dialog = (JPanel)dialogWindow.getContentPane();
    	dialog.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    	dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));
    	
    	JLabel text = new JLabel(
    			"<html>" +
    			"The router plug-in is running. &nbsp;" +
    			"All router crosspoints are published as alarms." +
    			"</html>"
    	);
    	// Giving both the label and the button alignment 0.5 centres them in the Y_AXIS BoxLayout;
    	// mixed alignments would shift them against each other.
    	text.setAlignmentX(0.5f);
    	dialog.add(text);
    	
    	// Fixed 20-pixel gap between the message and the button.
    	dialog.add(Box.createVerticalStrut(20));
    	
    	JButton okButton = new JButton("OK");
    	okButton.setAlignmentX(0.5f);
    	okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// OK only disposes the window; nothing is sent to the server.
				dialogWindow.dispose();
			}
    	});
    	dialog.add(okButton);
    	
    	dialogWindow.pack();
        return dialogWindow;
    }

}
