package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Factory class for the SMTP configuration dialog.
 *
 */
public class SMTPPluginUIFactory implements JDialogFactory {

	private static final long serialVersionUID = -7346030502222784845L;
	private static final Logger log = Logger.getLogger(SMTPPluginUIFactory.class);
	/**
	 * These defaults are read once when the class loads; a system property set later has no effect
	 * on them.
	 */
	static final String DEFAULT_TO = System.getProperty("icontrol.gsm.smtp.to", "@company.example");
	static final String DEFAULT_FROM = System.getProperty("icontrol.gsm.smtp.from","gsm@company.example");
	static final String DEFAULT_SUBJECT = System.getProperty("icontrol.gsm.smtp.subject","iControl alarm notification");
	static final String DEFAULT_SMTP_SERVER = System.getProperty("icontrol.gsm.smtp.server","mail.company.example");

	/**
	 * Handle of the SMTP notification plugin.
	 */
	private PluginHandle handle;

	/**
	 * Set when the last read of the stored configuration failed.
	 */
	private transient boolean configReadFailed;

	/**
	 * The title for the window.
	 */
	public static final String TITLE = "E-Mail Configurator";

	public SMTPPluginUIFactory(PluginHandle pluginHandle) {
		this.handle = pluginHandle;
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object)
	 */
	public JDialog getJDialog(Object roleObject) {
		return getJDialog(roleObject, new JDialog((java.awt.Frame) null,TITLE, false));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Dialog owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Frame)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Frame owner) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, false));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Dialog, boolean)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Dialog owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/* (non-Javadoc)
	 * @see net.jini.lookup.ui.factory.JDialogFactory#getJDialog(java.lang.Object, java.awt.Frame, boolean)
	 */
	public JDialog getJDialog(Object roleObject, java.awt.Frame owner, boolean modal) {
		return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
	}

	/**
	 * Stamps out the configuration dialog for SMTP plugin and returns it to the caller.
	 * @param roleObject The plugin UI role object.  This should be passed down by the caller, and should not be null.
	 * @param dialogWindow The dialogWindow instance to be configured.
	 * @return The configured dialog window.
	 */
	private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {

		final GSMServer gsm;
		final PluginUIRoleObject uiData;
		final JDialog dialog = dialogWindow;
		final Config config;
		final JList previousStatusList;
		final JList nextStatusList;
		final Object alarmChoices[];

		final JTextField recipientsField, fromField, smtpServer, smtpUsername, subjectField;
		final JTextArea bodyField;
		final JPasswordField smtpPassword;

		// roleObject must be a PluginUIRoleObject whose service item is the GSMServer; null or
		// another type fails on these casts.
		uiData = (PluginUIRoleObject) roleObject;
		gsm = (com.briberia.icontrol.gsm.common.GSMServer) uiData.serviceItem.service;
		
		// Getting configuration information.
		config = getInitialConfigDataFromServer(gsm);
		
		final java.awt.Container dialogContainer = dialog.getContentPane();

		final JButton testSMTP, okButton, cancelButton;
		final JLabel notes, explanation;


		// alarm state codes offered for selection
		alarmChoices = new Object[] { 
				Integer.valueOf(10), 
				Integer.valueOf(20), 
				Integer.valueOf(25), 
				Integer.valueOf(30),
				Integer.valueOf(40), 
				Integer.valueOf(-1), 
				Integer.valueOf(-3), 
				Integer.valueOf(-4) };

		// Create the previous lists of alarms to configure dialog
		previousStatusList = new JList(alarmChoices);
		// The choices are Integer objects, and OK stores the selected values themselves, so
		// contains() below matches stored entries by value. The array order fixes the row index
		// passed to addSelectionInterval. previousState and nextState must be non-null here; the
		// fallback config supplies empty vectors.
		previousStatusList.setVisibleRowCount(alarmChoices.length);
		previousStatusList.setCellRenderer(AlarmRenderer.getInstance());

		// Add pre-selections to current list
		for ( int i = 0; i < alarmChoices.length; i++ )
			if ( config.previousState.contains(alarmChoices[i]))
				previousStatusList.addSelectionInterval(i, i);

		// Create the next lists of alarms to configure dialog
		nextStatusList = new JList(alarmChoices);
		nextStatusList.setVisibleRowCount(alarmChoices.length);
		nextStatusList.setCellRenderer(AlarmRenderer.getInstance());

		// Add pre-selections to current list
		for ( int i = 0; i < alarmChoices.length; i++ )
			if ( config.nextState.contains(alarmChoices[i]))
				nextStatusList.addSelectionInterval(i, i);

		// Setup additional fields beyond the mandatory alarm settings.
		recipientsField = new JTextField(config.recipients);
		recipientsField.setColumns(25);
		fromField = new JTextField(config.sender);
		fromField.setColumns(20);
		smtpServer = new JTextField(config.smtpServer);
		smtpServer.setColumns(20);
		// Stored credentials may be null, because OK saves blanks as null. Those are shown as
		// empty fields.
		smtpUsername = new JTextField(config.username != null ? config.username : "");
		smtpPassword = new JPasswordField(config.password != null ? config.password : "");
		subjectField = new JTextField(config.subject);
		subjectField.setColumns(30);
		bodyField = new JTextArea(config.body);
		bodyField.setColumns(70);
		// use a fixed pitch font at the current font size
		bodyField.setFont(new java.awt.Font("Monospaced", java.awt.Font.PLAIN, bodyField.getFont().getSize()));
		bodyField.setLineWrap(true);
		bodyField.setWrapStyleWord(true);

		// Setup the listener to diagnose the SMTP server configuration settings.
		testSMTP = new JButton("Test");
		testSMTP.addActionListener(new ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent e) {

				final String server;
				server = (smtpServer.getText() != null) ? smtpServer.getText() : DEFAULT_SMTP_SERVER;
				try {
					// The wait cursor is reset in finally, so a failed call cannot leave it stuck.
					dialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.WAIT_CURSOR));
					Worker.post(new Task() {
						public Object run() throws java.rmi.RemoteException {
							// The test is a two-step exchange keyed by "TEST". This call hands the
							// server name to the plugin, and the read below fetches the Boolean
							// outcome.
							gsm.setPluginConfiguration(handle, "TEST", server);
							return null;
						}
					});
				}
				catch ( Exception xcpt ) {
					javax.swing.JOptionPane.showMessageDialog(dialog,
							"Could not verify SMTP server",
							"SMTP Check Failed",
							javax.swing.JOptionPane.ERROR_MESSAGE);
					log.error("getJDialog.<ActionListener>.actionPerformed - Error trying to verify SMTP server " + server, xcpt);
				}
				finally {
					dialog.setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
				}

				// Check to see if we can get a response from the server; Display results of SMTP test.
				try {
					// True means the server answered, false means it did not, and null means no
					// outcome was recorded. A remote failure on this read is only logged, with no
					// message shown.
					Boolean smtpOK = (Boolean) gsm.getPluginConfiguration(handle, "TEST");
					if ( smtpOK != null ) {
						if ( smtpOK.booleanValue() )
							javax.swing.JOptionPane.showMessageDialog(dialog, "SMTP server " + smtpServer.getText() + " is up and running");
						else {
							javax.swing.JOptionPane.showMessageDialog(dialog,
									"Could not connect to SMTP server " + server,
									"SMTP Communication Failed",
									javax.swing.JOptionPane.ERROR_MESSAGE);
							log.error("getJDialog.<ActionListener>.actionPerformed - Error communicating to SMTP server " + server);
						}
					}
					else {
						javax.swing.JOptionPane.showMessageDialog(dialog,
								"Could not verify SMTP server ",
								"SMTP Check Failed",
								javax.swing.JOptionPane.ERROR_MESSAGE);
						log.error("getJDialog.<ActionListener>.actionPerformed - Error trying to verify SMTP server " + server);
					}
				}
				catch (RemoteException xcpt) {
					log.error("getJDialog.<ActionListener>.actionPerformed - Problem getting SMTP plugin configuration", xcpt);
				}


			}
		});

		// Notes to help the user configure the notification properly.
		notes = new JLabel(
				"<html>You can specify multiple recipients by " +
			"separating their e-mail addresses with commas.<p>" +
			"You can select multiple states by holding " +
			"down the &quot;Ctrl&quot; key while selecting.</html>"
		);
		notes.setBorder(javax.swing.BorderFactory.createTitledBorder("Notes"));


		// Button to save the e-mail notification configuration
		okButton = new JButton("OK");
		// Saving is not offered when the stored configuration could not be read.
		okButton.setEnabled(!configReadFailed);
		if (configReadFailed) {
			okButton.setToolTipText("The stored configuration could not be read");
		}
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final Config config = new Config();
				config.alarms = uiData.alarms;
				// Selected values are stored in list order, so reopening the dialog preselects the
				// same rows.
				config.previousState = new Vector(Arrays.asList(previousStatusList.getSelectedValues()));
				config.nextState     = new Vector(Arrays.asList(nextStatusList.getSelectedValues()));
				config.recipients = recipientsField.getText();
				config.sender = fromField.getText();
				config.smtpServer = (smtpServer.getText() != null) ? smtpServer.getText() : DEFAULT_SMTP_SERVER;
				config.username = smtpUsername.getText();
				// Whitespace-only input counts as blank, for example "  " is saved as null. The
				// fallback config uses empty strings instead, and both display as empty fields.
				if (config.username.trim().length() <= 0) {
					// turn blanks into nulls
					config.username = null;
				}
				config.password = smtpPassword.getText();
				if (config.password.trim().length() <= 0) {
					// turn blanks into nulls
					config.password = null;
				}
				config.subject = subjectField.getText();
				config.body = bodyField.getText();


				// Worker.post blocks this handler until the remote save returns while keeping the
				// UI responsive. On failure the user is told and the dialog stays open.
				try {
					Worker.post(new Task() {
						public Object run() throws java.rmi.RemoteException {
							gsm.setPluginConfiguration(handle, null, config);
							return null;
						}
					});
				} catch (Exception xcpt) {
					log.error("getJDialog.<okButtonActionListener>.actionPerformed", xcpt);
					javax.swing.JOptionPane.showMessageDialog(dialog,
							"Could not save the e-mail configuration",
							"Save Failed",
							javax.swing.JOptionPane.ERROR_MESSAGE);
					return;
				}

				dialog.dispose();
			}
		});

		// button to discard changes (and destroy configuration dialog)
		cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {				

				// discard the plugin unless it was already saved
				try {
					Worker.post(new Task() {
						public Object run() throws java.rmi.RemoteException {
							if (! uiData.alreadySaved) {
								gsm.destroyPlugin(handle);
							}

							return null;
						}
					});
				}
				catch (Exception xcpt) {
					// A failed destroy is only logged, and the dialog still closes.
					log.error("SMTPDialogFactory.cancelButtonAction", xcpt);
				}

				dialog.dispose();
			}

		});

		// -----------------------------------------------
		// finished creating components
		// -----------------------------------------------


		// now do the layout
		dialogContainer.setLayout(new BoxLayout(dialogContainer, BoxLayout.Y_AXIS));
		
		// set up the grow-o-list
		JPanel conditionRow = new JPanel();
		explanation = new JLabel("When the alarm goes from ");
		conditionRow.add(explanation);
		conditionRow.add(new JScrollPane(previousStatusList));
		conditionRow.add(new JLabel(" to "));
		conditionRow.add(new JScrollPane(nextStatusList));
		dialogContainer.add(conditionRow);
		
		// set up the text boxes stuff
		Insets insets2 = new Insets(2,2,2,2);	
		java.awt.GridBagConstraints c = new java.awt.GridBagConstraints();

		JPanel textPanel = new JPanel(new java.awt.GridBagLayout());
		
		c.gridwidth = 1; // start a new row with a cell
		c.fill = java.awt.GridBagConstraints.HORIZONTAL; // stretch horizontally
		c.insets = insets2; // spacing between cells
		c.anchor = java.awt.GridBagConstraints.WEST; // left justified

		textPanel.add(new JLabel("Send an e-mail to:"), c);
		c.weightx = 1.0; //  soak up excess horizontal
		c.gridwidth = java.awt.GridBagConstraints.REMAINDER; // end our row
		textPanel.add(recipientsField, c);

		c.weightx = 0.0; // stay where you are
		c.gridwidth = 1; // start a new row with a cell
		textPanel.add(new JLabel("From:"), c); 
		c.gridwidth = java.awt.GridBagConstraints.REMAINDER; // end our row
		c.weightx = 1.0; //  soak up excess horizontal
		textPanel.add(fromField, c);

		c.weightx = 0.0; // stay where you are
		c.gridwidth = 1; // start a new row with a cell
		textPanel.add(new JLabel("SMTP server:"), c); 
		// A width of 4 leaves the rest of this row for the Test button.
		c.gridwidth = 4; // expand a bit
		c.weightx = 1.0; //  soak up excess horizontal
		textPanel.add(smtpServer, c);
		c.weightx = 0.0; // stay where you are
		c.gridwidth = java.awt.GridBagConstraints.REMAINDER; // end our row
		c.insets = new Insets(0,0,0,0); // no spacing around the button
		textPanel.add(testSMTP, c);

		c.insets = insets2; // spacing between cells
		c.gridwidth = 1; // start a new row with 1 cell
		c.anchor = java.awt.GridBagConstraints.EAST;
		// This row holds the optional label, the username label and field, and the password label
		// before the password field ends it.
		textPanel.add(new JLabel("(optional)", javax.swing.SwingConstants.RIGHT), c);
		c.anchor = java.awt.GridBagConstraints.WEST;
		textPanel.add(new JLabel("username:"), c); 
		c.weightx = 1.0; //  soak up excess horizontal
		textPanel.add(smtpUsername, c);

		c.weightx = 0.0; // stay where you are
		textPanel.add(new JLabel("password:"), c);
		c.gridwidth = java.awt.GridBagConstraints.REMAINDER; // end our row
		c.weightx = 1.0; //  soak up excess horizontal
		textPanel.add(smtpPassword, c);
		
		c.weightx = 0.0; // stay where you are
		c.gridwidth = 1; // start a new row with a cell
		textPanel.add(new JLabel("Subject:"), c); 
		c.weightx = 1.0; //  soak up excess horizontal
		c.gridwidth = java.awt.GridBagConstraints.REMAINDER; // end our row
		textPanel.add(subjectField, c);

		// gridwidth is still REMAINDER from the subject row, so the body label and its scroll pane
		// each take a full row of their own.
		textPanel.add(new JLabel("Message body:"), c);
		c.weightx = 1.0; //  soak up excess horizontal
		textPanel.add(new JScrollPane(bodyField), c);
		
		c.weightx = 0.0; //  stay where you are

		// force textPanel to appear in the center when we resize dialog window
		JPanel textWrapper = new JPanel(new java.awt.FlowLayout(java.awt.FlowLayout.CENTER, 0, 0));
		textWrapper.add(textPanel);
		dialogContainer.add(textWrapper);

		// notes are centered the way we lay out everything else...
		notes.setAlignmentX(java.awt.Component.CENTER_ALIGNMENT);
		dialogContainer.add(notes);

		// put default buttons at the bottom in the middle
		JPanel buttonRow = new JPanel();
		buttonRow.add(okButton);
		buttonRow.add(cancelButton);
		dialogContainer.add(buttonRow);

		// Pack after every component is added so the window sizes to the grid and the 70-column
		// body area.
		dialogWindow.pack();


		return dialogWindow;
	}

	private Config getInitialConfigDataFromServer(final GSMServer gsm) {
		
		Config config = null;
		configReadFailed = false;
		
		try {
			config = (Config) gsm.getPluginConfiguration(handle, null);
		} catch (RemoteException xcpt) {
			log.error("getJDialog - getting configuration",xcpt);
			configReadFailed = true;
		}
		
		// null means either nothing has been saved yet or the remote read failed, which is logged
		// above. Both cases show defaults; after a failed read OK is disabled so the stored
		// configuration is not overwritten.
		if (config == null) {
			// First time Plugin settings are created
			config = new Config();
			// Empty vectors mean no state is preselected. The body is not set here; it keeps the
			// template from the field initializer.
			config.previousState = new Vector();
			config.nextState     = new Vector();
			config.recipients    = DEFAULT_TO;
			config.sender        = DEFAULT_FROM;
			config.subject       = DEFAULT_SUBJECT;
			config.smtpServer    = DEFAULT_SMTP_SERVER;
			config.username      = "";
			config.password      = "";
		}

		return config;
	}
	

	/**
	 * Configuration to persist with the plugin.
	 */
	public static class Config implements Serializable {

		/**
		 * Keep this value when adding fields so previously serialized instances still deserialize.
		 */
		private static final long serialVersionUID = 215869524459170310L;
		public AlarmDescriptor[] alarms;
		public Vector previousState;
		public Vector nextState;
		public String sender;
		public String recipients;
		public String subject;
		public String smtpServer;
		/**
		 * Multiple-line text string configuring the body of the SMTP e-mail message
		 */
		public String body = "This is to notify you that the following alarm, which you are interested in, " +
				"has just met your conditions for e-mail notification:\n\n" + 
				"Alarm name:       ${alarm.name}\n" +
				"Previous state:   ${alarm.previousState}\n" +
				"New state:        ${alarm.currentState}\n" +
				"Device class:     ${alarm.device.type}\n" +
				"Alarm identifier: ${alarm.uri}\n" +
				"Time stamp:       ${alarm.datetime}\n" +
				"Label:            ${device.label}\n" +
				"Short label:      ${device.shortLabel}\n" +
				"Comment:          ${device.comments}\n" +
				"Source ID:        ${device.sourceID}\n" +
				"Frame:            ${device.frame}\n" +
				"Slot:             ${device.slot}\n";
		public String username;
		public String password;
	}

}
