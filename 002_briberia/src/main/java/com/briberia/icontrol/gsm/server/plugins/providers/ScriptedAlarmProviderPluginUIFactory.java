/*
 * Builds the Swing dialog in which a user edits a scripted alarm plugin's name, path and
 * JavaScript text, loading the stored settings from the GSM server and sending the edited ones
 * back. Each public getJDialog overload wraps the requested owner and modality in a new JDialog
 * and delegates to the private builder. The builder reads the Config, lays out the script editor,
 * the name and path rows and the button row, and wires the buttons. OK posts a new Config through
 * foxtrot's Worker while a progress glass pane is shown. Cancel disposes the dialog and destroys a
 * plugin that was never saved.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.HelpLink;
import com.briberia.icontrol.common.gui.syntax.CheckJavaScriptSyntax;
import com.briberia.icontrol.common.gui.syntax.JEditTextArea;
import com.briberia.icontrol.common.gui.syntax.JEditTextAreaPanel;
import com.briberia.icontrol.common.gui.syntax.JavaScriptTokenMarker;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.java.swingfx.waitwithstyle.PerformanceInfiniteProgressPanel;
import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;
import org.mozilla.javascript.EvaluatorException;

public class ScriptedAlarmProviderPluginUIFactory implements JDialogFactory {
	private static final Logger log = Logger.getLogger(ScriptedAlarmProviderPluginUIFactory.class);

	/**
	 * This class is needed to store the user-selected values in the JDialog.
	 */
	public static class Config implements Serializable {
		private static final long serialVersionUID = 3886377606727572424L;

		/** Alarm name. */
		public String name = "";

		/** Alarm script. */
		public String script;

		/** Alarm path. */
		public String[] path = null;
	}

	public static final long serialVersionUID = 457345L;
	public static final String TITLE = "Scripted Alarms";

	/**
	 * Handle passed to every server call; only the package-private constructor sets it, so an
	 * instance made with the public no-argument constructor passes null.
	 */
	PluginHandle pluginHandle = null;

	public ScriptedAlarmProviderPluginUIFactory() {
		super();
	}

	ScriptedAlarmProviderPluginUIFactory(PluginHandle handle) {
		pluginHandle = handle;
	}

	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((Frame)null, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	public JDialog getJDialog(Object roleObject, final Dialog owner, final boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	public JDialog getJDialog(Object roleObject, final Frame owner, final boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/**
	 * Every public overload ends here with an empty dialog; roleObject must be a
	 * PluginUIRoleObject whose service item holds a GSMServer, or the casts throw
	 * ClassCastException.
	 */
	private JDialog getJDialog(Object roleObject, final JDialog dialogWindow) {

		// Get objects for GSM server interaction
		PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
		final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

		// Recall plugin configuration
		Config config;
		// A failed remote read falls back to a fresh Config (empty name, null script, null path),
		// so the dialog still opens, only without the stored values.
		try {
			config = (Config) gsm.getPluginConfiguration(pluginHandle, null);
		} catch (RemoteException xcpt) {
			log.error("getJDialog", xcpt);
			config = new Config();
		}

		// This panel stays hidden except while the OK handler saves, when it covers the content as
		// the glass pane.
		final PerformanceInfiniteProgressPanel progressPane = new PerformanceInfiniteProgressPanel(false);
		dialogWindow.setGlassPane(progressPane);

		// dialog window layout
		JPanel dialog = (JPanel) dialogWindow.getContentPane();
		dialog.setLayout(new GridBagLayout());
		// The script editor fills the first row across all columns and, having the only nonzero
		// weights, takes all extra space when the dialog is resized.
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.fill = GridBagConstraints.BOTH;
		final JEditTextArea script = new JEditTextArea();
		script.setTokenMarker(new JavaScriptTokenMarker());
		script.setText(config.script);
		dialog.add(new JEditTextAreaPanel(script), gc);
		gc.weightx = 0;
		gc.weighty = 0;
		gc.fill = GridBagConstraints.NONE;
		final JTextField pathField = new JTextField(AlarmImpl.pathToString(config.path));
		gc.gridy++;
		dialog.add(Box.createVerticalStrut(15), gc);
		// From here labels sit in column 0 and fields in column 1, each one cell wide.
		gc.gridwidth = 1;

		gc.gridy++;
		gc.anchor = GridBagConstraints.EAST;
		dialog.add(new JLabel("Name: "), gc);
		final JTextField nameField = new JTextField(config.name);
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridx++;
		gc.fill = GridBagConstraints.HORIZONTAL;
		dialog.add(nameField, gc);
		gc.fill = GridBagConstraints.NONE;

		gc.gridy++;
		gc.gridx--;
		gc.anchor = GridBagConstraints.EAST;
		dialog.add(new JLabel("Path: "), gc);
		gc.anchor = GridBagConstraints.CENTER;
		gc.gridx++;
		gc.fill = GridBagConstraints.HORIZONTAL;
		dialog.add(pathField, gc);
		gc.fill = GridBagConstraints.NONE;

		// buttons
		final JButton okButton = new JButton("OK");
		// Re-evaluated on every edit: insert and remove both delegate to changedUpdate, and OK is
		// enabled only while the trimmed name is non-empty, so typing three spaces disables it.
		nameField.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void removeUpdate(DocumentEvent e) {
				changedUpdate(e);
			}

			public void changedUpdate(DocumentEvent e) {
				okButton.setEnabled(nameField.getText().trim().length() > 0);
			}

		});
		// The initial state only checks for a non-null name, so the default empty name still
		// starts with OK enabled until the first edit.
		okButton.setEnabled(config.name != null);
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				progressPane.setVisible(true);
				// A new Config is built from the fields rather than changing the loaded one; the
				// path text is converted back through AlarmImpl.stringToPath.
				final Config c = new Config();
				c.name = nameField.getText();
				c.path = AlarmImpl.stringToPath(pathField.getText());
				c.script = script.getText();
				try {
					// Worker.post blocks this handler until the remote save returns while the
					// event queue keeps running, and rethrows what the task throws, so server-side
					// script errors reach the catches below.
					Worker.post(new Task() {

						public Object run() throws Exception {
							final Config to = c;

							gsm.setPluginConfiguration(pluginHandle, null, to);
							return null;
						}

					});
					// Reached only after a successful save; both catches return with the dialog
					// open so the script can be corrected.
					dialogWindow.dispose();
				} catch (EvaluatorException xcpt) {
					log.error("getJDialog.okButtonAction - applying configuration", xcpt);
					// The message is the error details, then " on line N, column M:", a newline
					// and the offending source line.
					JOptionPane.showMessageDialog(dialogWindow, xcpt.details() + " on line " + xcpt.lineNumber()
							+ ", column " + xcpt.columnNumber() + ":\n" + xcpt.lineSource());
					return;
				} catch (Exception xcpt) {
					log.error("getJDialog.okButtonAction - applying configuration", xcpt);
					ErrorDialog.showErrorDialog(dialogWindow, "Error running script",
							"An exception occurred while running the alarm script", xcpt);
					return;
				} finally {
					// Runs on success and on both failures, so the glass pane never stays up.
					progressPane.setVisible(false);
				}
			}

		});

		final JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// The dialog is disposed first, so a failed destroy is only logged. A plugin not
				// yet saved is removed from the server, so abandoning a new plugin leaves no
				// instance behind.
				dialogWindow.dispose();
				if (!uiObject.alreadySaved)
					try {
						gsm.destroyPlugin(pluginHandle);
					} catch (RemoteException xcpt) {
						log.error(
								"getJDialog.cancelButtonListener.actionPerformed - destroying plugin",
								xcpt);
				}

			}

		});

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);

		HelpLink helpLink = new HelpLink("JavaScript help", dialogWindow, (ImageIcon) null,
				getClass().getResource("/com/briberia/icontrol/gsm/server/core/js/GSMScriptingManual.html"),
				"Scripted Alarm Plug-in");
		buttonPanel.add(helpLink);

		buttonPanel.add(CheckJavaScriptSyntax.buildCheckJS());
		// The syntax-check button is tied to this editor through a static call, not through the
		// button instance.
		CheckJavaScriptSyntax.setTextArea(script);

		// The button row goes back to column 0 and spans both columns below the path row.
		gc.gridx--;
		gc.gridy++;
		gc.gridwidth = 2;
		dialog.add(buttonPanel, gc);
		// The dialog is sized but not shown; the caller makes it visible.
		dialogWindow.pack();

		return dialogWindow;
	}
}
