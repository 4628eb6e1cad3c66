/*
 * Shows a status dialog saying a plug-in is now running, adding a sentence about published alarms
 * when the factory is for a provider. Two shared instances, one per isProvider value, are handed
 * out by getInstance. Each public getJDialog overload creates a JDialog with the requested owner
 * and modality, and the private builder fills it with a centred message and an OK button that
 * disposes it.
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

    public static final String TITLE = "Plug-in status";

	/**
	 * Created once when the class loads and shared by every caller of getInstance.
	 */
	private final static transient RunningUIFactory
		providerInstance = new RunningUIFactory(true),
		consumerInstance = new RunningUIFactory(false);
	
	/**
	 * Selects the provider or consumer message text; it is set only by the constructor.
	 */
	private boolean isProvider;
    
	/**
	 * Returns the same object on every call for a given flag, e.g. getInstance(true) returns
	 * providerInstance each time.
	 */
	public static RunningUIFactory getInstance(boolean isProvider) {
		if (isProvider)
			return providerInstance;
		else
			return consumerInstance;
	}
	
	/**
	 * Public, so callers can also make their own instances besides the two shared ones.
	 */
	public RunningUIFactory(boolean isProvider) {
		this.isProvider = isProvider;
	}

    public JDialog getJDialog(Object roleObject) {
    	// null parent, must be of course a non modal dialog
        return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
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
    
    /**
     * The role object is not read; the text depends only on isProvider.
     */
    private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {
    	JPanel dialog = (JPanel)dialogWindow.getContentPane();
    	dialog.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
    	dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));
    	
    	// The html wrapper makes the label render the &nbsp; entity between the two provider
    	// sentences.
    	JLabel text = new JLabel(
    			isProvider ?
    				(
					"<html>" +
					"The plug-in is now running. &nbsp;" +
					"All associated alarms are published." +
					"</html>"
    				) : 
    				(
    		    	"<html>" +
    		    	"The plug-in is now running." +
    		    	"</html>"
    				)
    	);
    	text.setAlignmentX(0.5f);
    	dialog.add(text);
    	
    	dialog.add(Box.createVerticalStrut(20));
    	
    	JButton okButton = new JButton("OK");
    	okButton.setAlignmentX(0.5f);
    	okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dialogWindow.dispose();
			}
    	});
    	dialog.add(okButton);
    	
    	dialogWindow.pack();
        return dialogWindow;
    }

}
