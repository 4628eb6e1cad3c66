/*
 * A top-level window titled "General Status Managers" that holds a GSM browsing panel with the
 * first discovered GSM preselected; closing it disposes the frame and cleans the panel's current
 * service UI.
 */
package com.briberia.icontrol.gsm.client;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class MultiGSMServiceUIDialog extends JFrame {

    private static final long serialVersionUID = 3394375431167096552L;

    public static final String TITLE = "General Status Managers";

    public MultiGSMServiceUIDialog(Frame window) {
	super(TITLE);
	// A null window is allowed; the icon is borrowed only when one is given.
	if (window != null) {
	    setIconImage(window.getIconImage());
	}
	initialize();
    }

    private void initialize() {
	final MultiGSMServiceUIPanel panel = 
	    new MultiGSMServiceUIPanel().selectDefaultGSM();
	getContentPane().add(panel);
	setLocationRelativeTo(getOwner());
	// DISPOSE_ON_CLOSE makes closing fire windowClosed, which the listener below relies on to
	// clean the panel.
	setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
	addWindowListener(new WindowAdapter() {
	    public void windowClosed(WindowEvent e) {
		panel.clean();
	    }
	});
    }
}
