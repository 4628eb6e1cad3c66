package com.briberia.icontrol.web.ui.scriptWizards;

import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * The dialog of a script wizard: subclasses build their panel and the script in performOk; the
 * button panel offers OK and Cancel.
 */
public abstract class WizardDialog extends JDialog {

	public WizardDialog() {
		super();
	}

	public WizardDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}

	/** Builds the script from the dialog's fields; called by OK. */
	protected abstract void performOk();

	/** Closes the dialog; called by Cancel, and by performOk once the script is built. */
	protected void performCancel() {
		setVisible(false);
		dispose();
	}

	protected JPanel buildButtonPanel() {
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton ok = new JButton("OK");
		ok.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performOk();
			}
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				performCancel();
			}
		});
		panel.add(ok);
		panel.add(cancel);
		getRootPane().setDefaultButton(ok);
		return panel;
	}
}
