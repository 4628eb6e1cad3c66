/*
 * Builds the Swing configuration dialog for a log plugin running inside a remote GSM server, and
 * sends the chosen settings back to it. The private getJDialog fetches the current Config from the
 * server through the plugin handle and fills the form from it. It also wires listeners that keep
 * the JDBC URL, the host field and the enabled states in step. OK reads the form into a fresh
 * Config, validates it and hands it to OkHandler, which applies it on a pool thread while a modal
 * progress dialog blocks the caller. Cancel removes the plugin unless it was already saved, and
 * Config resolves the effective driver, URL, user, password and dialect from the chosen database
 * location.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.Util;
import com.briberia.icontrol.common.gui.ErrorDialog;
import com.briberia.icontrol.common.gui.IllegalValueException;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginException;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.ui.swing.SpringUtilities;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.Serializable;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * This factory produces a Java Foundation Dialog for the Log service UI
 *
 */
public class LogUIFactory implements JDialogFactory {

	private static final long serialVersionUID = -9010340464520323450L;

	private static final Logger log = Logger.getLogger(LogUIFactory.class);

	public static final String TITLE = "Event and incident log configuration";

	/**
	 * Order matches Config.MULTIPLIERS, so a combo index picked from these labels indexes the
	 * millisecond multiplier directly: index 2 ("minute(s)") maps to 60 000.
	 */
	public static final String TIME_UNIT_LABELS[] = {"day(s)", "hour(s)", "minute(s)", "second(s)"};
	public static final String DB_BRAND_POSTGRES = "PostgreSQL";
	public static final String DB_BRAND_MYSQL = "MySQL";
	/**
	 * Index order is shared with Config.JDBC_PROTOCOLS, JDBC_URLS, JDBC_DRIVERS and SQL_DIALECTS.
	 * The brand combo's selected index picks the matching entry in each, so all five arrays must
	 * stay in the same order.
	 */
	public static final String DB_BRANDS[] = { DB_BRAND_POSTGRES, DB_BRAND_MYSQL };

	/**
	 * The local handle to the remote plugin.
	 */
	private PluginHandle handle = null;

	/**
	 * Every server call the dialog makes identifies the plugin with this handle: reading the
	 * configuration, applying it, and destroying the plugin on cancel.
	 */
	public LogUIFactory(PluginHandle pluginHandle) {
		handle = pluginHandle;
	}

	
	/**
	 * The five public overloads differ only in the owner and modality of the JDialog they create.
	 * Each titles it TITLE, makes it non-modal unless a modal flag is passed, and delegates to the
	 * private builder that fills its content pane.
	 */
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

	/**
	 * Requires roleObject to be a PluginUIRoleObject whose serviceItem.service is a GSMServer; the
	 * casts throw ClassCastException otherwise. Returns the same dialogWindow it was given, laid
	 * out and not resizable, but not yet shown.
	 */
	private JDialog getJDialog( Object roleObject, final JDialog dialogWindow) {
		PluginUIRoleObject uiData = (PluginUIRoleObject) roleObject;
		final GSMServer gsm = (GSMServer) uiData.serviceItem.service;
		// Falls back to a default Config when the server call fails or returns null, so the form
		// always has values to show.
		Config config = loadConfig(gsm);

///////////////////////////////////// Dialog Window //////////////////////////

		Container dialog = dialogWindow.getContentPane();

    ////////////////////////////////// Cleaning panel /////////////////////////

		final JTextField daysField = new JTextField(String.valueOf(config.maximumDays), 4);
		final JTextField cleaningIntervalField = new JTextField(String.valueOf(config.cleaningInterval), 4);
		final JTextField maxEntriesField = new JTextField(String.valueOf(config.maximumEntries), 8);
		final JComboBox cleaningIntervalMultiplierCombo = new JComboBox(TIME_UNIT_LABELS);
                // Made non-editable during layout. The OK handler never reads it back, so a saved
                // Config keeps the constructor default for this field.
                final JTextField lastLogCleanupTime = new JTextField(config.lastLogCleanupTime);

    /////////////////////////////// Database location panel ///////////////////

                String dbTypeDefault = new StringBuffer().append(" (using ").append(DB_BRANDS[0]).append(")").toString();
		// Both application-server choices use the first brand in DB_BRANDS, which is the same
		// index as Config's default URL, driver and dialect.
		final JRadioButton localASButton = new JRadioButton(new StringBuffer().append("Local application server").append(dbTypeDefault).toString() );
		final JRadioButton remoteASButton = new JRadioButton(new StringBuffer().append("Remote application server").append(dbTypeDefault).toString() );
		final JRadioButton remoteDBButton = new JRadioButton("Other database");

		// Any location value other than the two remote constants, including LOCAL_APP_SERVER,
		// selects the local button.
		switch (config.databaseLocation) {
			case Config.REMOTE_APP_SERVER:
				remoteASButton.setSelected(true);
				break;
			case Config.REMOTE_DATABASE:
				remoteDBButton.setSelected(true);
				break;
			default:
				localASButton.setSelected(true);
				break;
		}

    //////////////////////////// Remote application server panel //////////////

		final JTextField hostNameField = new JTextField(config.remoteAppServer, 9);

    /////////////////////////////// Remote database panel /////////////////////

		final JTextField jdbcUrlField = new JTextField(config.jdbcUrl, 20);
		final JTextField jdbcUserField = new JTextField(config.jdbcUser);
		final JPasswordField jdbcPasswordField = new JPasswordField(config.jdbcPassword);
		final JComboBox brandField = new JComboBox(DB_BRANDS);

		// On a brand change, keeps the host and path of the current URL but swaps its protocol for
		// the brand's own. With the second brand selected, the default URL gets the second
		// protocol while keeping ://localhost/gsmlog. An empty URL is first replaced by that
		// brand's default URL, and an empty user by the default user; the host field is not
		// touched.
		brandField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int idx = brandField.getSelectedIndex();
				// -1 means no item is selected, which would be an invalid index into the arrays
				// below.
				if (idx < 0) {
					log.warn(new StringBuffer().append("brandField.actionPerformed - illegal index: ").append(idx).toString() );
				} else {
					String url = jdbcUrlField.getText();
					if ((url == null) || (url.trim().length() < 1)) {
						url = Config.JDBC_URLS[idx];
					}
					url = changeJdbcProtocol(url, Config.JDBC_PROTOCOLS[idx]);
					jdbcUrlField.setText(url);
					String user = jdbcUserField.getText();
					if ((user == null) || (user.trim().length() < 1)) {
						jdbcUserField.setText(Config.DEFAULT_JDBC_USER);
					}
				}
      }
    } );

		// A stored dialect outside SQL_DIALECTS, such as SQL_DIALECT_MYISAM or null, gives -1, so
		// the default dialect's index is used instead. The listener above is already registered,
		// so any action event this selection raises passes the stored URL through
		// changeJdbcProtocol.
		int dialectIndex = config.getSelectedDialectIndex();
		if (dialectIndex < 0) {
			dialectIndex = Config.asDialectIndex(Config.DEFAULT_DIALECT);
		}
		brandField.setSelectedIndex(dialectIndex);

		final JTextField dbHostField = new JTextField();
		// Derives the host from the URL: the default URL splits on "//" into a second part
		// "localhost/gsmlog", whose text before the first "/" is "localhost". A URL without "//"
		// throws ArrayIndexOutOfBoundsException, which is logged and leaves the field empty. The
		// text is set before the document listener is added, so this step does not rewrite the
		// URL.
		try {
			String strHost = jdbcUrlField.getText();
			dbHostField.setText( strHost.split("//")[1].split("/")[0]);
		} catch (RuntimeException x) {
      log.warn("getJDialog - invalid host value", x);
		}

		// Every edit of the host field rewrites the host portion of the URL field through
		// changeJdbcHost, so typing "db1" turns ".../localhost/gsmlog" into ".../db1/gsmlog".
		// Edits to the URL field do not flow back into the host field.
		dbHostField.getDocument().addDocumentListener(new DocumentListener() {
    	public void changedUpdate(DocumentEvent e) {
				updateURLField();
			}

			public void insertUpdate(DocumentEvent e) {
				updateURLField();
			}

			public void removeUpdate(DocumentEvent e) {
				updateURLField();
			}

			private void updateURLField() {
				int idx = brandField.getSelectedIndex();
				if (idx < 0) {
					log.warn(new StringBuffer().append("dbHostField.updateURLField - illegal index: ").append(idx).toString() );
				} else {
					String text = dbHostField.getText();
					String url = jdbcUrlField.getText();
					if (url == null) {
						url = Config.JDBC_URLS[idx];
					}
					url = changeJdbcHost(url, text);
					jdbcUrlField.setText(url);
				}
			}
		} );

    ///////////////////////////// Other settings ////////////////////////////

		int delay = (config.autoClearValue > 0) ? config.autoClearValue : Config.DEFAULT_AUTOCLEAR_VALUE ;
    final JCheckBox enableLogCheck = new JCheckBox("Enable event log", config.isLogEnabled() );
		final JCheckBox incidentCheck = new JCheckBox("Enable incident log", config.isIncidentEnabled() );
		final JCheckBox incidentAlarmCheck = new JCheckBox("Create an incident for each alarm automatically", config.isIncidentPerAlarm() );
		// The box is ticked only when the stored delay is positive. The numeric field shows the
		// stored value, or the default of 5 when that value is zero or negative, so re-ticking
		// auto-clear starts from a usable number.
		final JCheckBox incidentClearCheck = new JCheckBox("Clear resolved incidents automatically after", (config.getAutoClearDelay() > 0) );
		final NumericField incidentClearField = new NumericField(0, Integer.MAX_VALUE, delay, 4);
		final JComboBox incidentClearCombo = new JComboBox(TIME_UNIT_LABELS);
		// Maps the stored multiplier back to a combo index. A value that is none of the four
		// multipliers gives -1, which leaves the combo with no selection.
		cleaningIntervalMultiplierCombo.setSelectedIndex(config.getCleaningIntervalMultiplierIndex());

/////////////////////////// Buttons ////////////////////////////////////////

		JButton okButton = new JButton("OK");

		// Builds a new Config from the form rather than editing the loaded one, so anything not
		// read here, such as the last clean-up time, takes the constructor default. Any parse or
		// validation failure returns early and leaves the dialog open, so only a complete Config
		// reaches OkHandler.
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Config config = new Config();
				try {
					// Integer.parseInt rejects spaces, separators and empty text, which the error
					// message below spells out for the user.
					config.maximumDays = Integer.parseInt(daysField.getText());
					config.cleaningInterval = Integer.parseInt(cleaningIntervalField.getText());
					config.cleaningIntervalMultiplier = Config.MULTIPLIERS[cleaningIntervalMultiplierCombo.getSelectedIndex()];
					config.maximumEntries = Integer.parseInt(maxEntriesField.getText());
				} catch (NumberFormatException nfe) {
					ErrorDialog.showErrorDialog(dialogWindow, "Error", "Ensure that values entered within the \"Cleaning\" section contain only digits.  No spaces or other characters.\n"+
										"Ex: 10000 and not 10 000 or 10,000.", nfe);
					return;
				}
				// validateTextField shows its own message and throws IllegalStateException on
				// blank input. Catching it here only logs it and stops, so the user can correct
				// the field.
				try {
					if (localASButton.isSelected()) {
						config.databaseLocation = Config.LOCAL_APP_SERVER;
					} else if (remoteASButton.isSelected()) {
						config.databaseLocation = Config.REMOTE_APP_SERVER;
						validateTextField( dialogWindow, hostNameField, "The remote host name is required." );
					} else {
						config.databaseLocation = Config.REMOTE_DATABASE;
						validateTextField( dialogWindow, jdbcUrlField, "The database URL is required." );
						validateTextField( dialogWindow, jdbcUserField, "The database user is required." );
					}
				} catch (RuntimeException x) {
					log.error("okButton.actionPerformed - validation failed", x);
					return;
				}
				// These remote values are saved whichever location is selected. Config's getters
				// only use them for REMOTE_DATABASE, and the host name for REMOTE_APP_SERVER.
				config.remoteAppServer = hostNameField.getText();
				config.databaseDialect = Config.SQL_DIALECTS[brandField.getSelectedIndex()];
				config.jdbcDriver = Config.JDBC_DRIVERS[brandField.getSelectedIndex()];
				config.jdbcUrl = jdbcUrlField.getText();
				config.jdbcUser = jdbcUserField.getText();
				config.jdbcPassword = new String(jdbcPasswordField.getPassword());
        // System properties, when set, override the dialect and driver implied by the brand combo.
        String newDialect = System.getProperty("icontrol.gsm.db.dialect");
        if (newDialect != null) {
          config.databaseDialect = newDialect;
        }

        String newDriver = System.getProperty("icontrol.gsm.db.jdbcDriver");
        if (newDriver != null) {
          config.jdbcDriver = newDriver;
        }
        
        config.logEnabled = enableLogCheck.isSelected();

        config.incidentEnabled = incidentCheck.isSelected();
        config.incidentPerAlarm = incidentAlarmCheck.isSelected();
        // If the number cannot be read, the value stays at the constructor default of 5 and the
        // error is only logged. When unticked, the value is forced to 0, which getAutoClearDelay
        // reports as a zero delay and the next load shows as an unticked box.
        if (incidentClearCheck.isSelected()) {
          try {
          	config.autoClearValue = incidentClearField.getVal();
          } catch (IllegalValueException x) {
            log.error("getJDialog.actionPerformed - illegal autoclear value", x);
          }
          config.autoClearMultiplier = Config.MULTIPLIERS[incidentClearCombo.getSelectedIndex()];
        } else {
          config.autoClearValue = 0;
        }

      	// The handler blocks this listener behind a modal progress dialog until the apply finishes
      	// or the user dismisses it.
      	OkHandler handler = new OkHandler(dialogWindow, gsm, handle);
      	handler.execute(config);
			}
    } );

		JButton cancelButton = new JButton("Cancel");

		// Foxtrot's Worker.post runs the task off the event thread and returns only when it
		// finishes, while events keep being dispatched meanwhile. The plugin is destroyed on the
		// server only if the role object says it was not saved yet. The dialog is disposed even
		// when that call fails.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					Worker.post(new Task() {
						public Object run() throws java.rmi.RemoteException {
							if (!uiData.alreadySaved) {
								gsm.destroyPlugin(handle);
							}
							return null;
						}
					} );
				} catch (Exception xcpt) {
					log.error( "getJDialog.cancelButtonAction", xcpt);
				}
				dialogWindow.dispose();
			}
    } );

		
/////////////////////////// construct features panel //////////////////////////////

		JPanel cleaningPanel = new JPanel();
		// Each row adds its leading cells with gridwidth 1 and its last cell with REMAINDER, which
		// ends the row so the next add starts a new one.
		cleaningPanel.setBorder(BorderFactory.createTitledBorder("Cleaning"));
		cleaningPanel.setLayout(new GridBagLayout());

// add features

		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3,3,3,3);
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;

		cleaningPanel.add(new JLabel("Delete log entries after "), c);
		cleaningPanel.add(daysField, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		cleaningPanel.add(new JLabel(" days."), c);

		c.gridwidth = 1;
		cleaningPanel.add(new JLabel("Keep at most "), c);
		cleaningPanel.add(maxEntriesField, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		cleaningPanel.add(new JLabel(" entries."), c);

		c.gridwidth = 1;
		cleaningPanel.add(new JLabel("Run every "), c);
		cleaningPanel.add(cleaningIntervalField, c);
		c.gridwidth = GridBagConstraints.REMAINDER;
		cleaningPanel.add(cleaningIntervalMultiplierCombo, c);
		c.gridwidth = 1;
		cleaningPanel.add(new JLabel("Last log clean-up time "), c);
                lastLogCleanupTime.setEditable(false);
		c.gridwidth = GridBagConstraints.REMAINDER;
		cleaningPanel.add(lastLogCleanupTime, c);

		// Pairs are added label first, then field, and makeCompactGrid lays them into that many
		// rows of two columns, so both arrays must have equal length.
		JPanel remoteASPanel = new JPanel(new SpringLayout() );

		String[] labelsDefault = {  "Host name (or IP address): "
									};
		JTextField[] textFieldsDefault = {  hostNameField
									};

		int numPairsDefault = labelsDefault.length;

		for (int i = 0; i < numPairsDefault; i++) {
				JLabel l = new JLabel(labelsDefault[i], JLabel.TRAILING);
				remoteASPanel.add(l);
				l.setLabelFor(textFieldsDefault[i]);
				remoteASPanel.add(textFieldsDefault[i]);
		}

		//Lay out the panel.
		SpringUtilities.makeCompactGrid(remoteASPanel,
										numPairsDefault, 2, 		//rows, cols
										6, 6, 						//initX, initY
										6, 6 );					       //xPad, yPad

		// Same pattern for the five remote-database pairs. customFields holds plain Components
		// because the brand combo is not a text field.
		JPanel remoteDBPanel = new JPanel(new SpringLayout() );

		String[] customLabels = { "Type: ",
									   "Host: ",
									   "URL: ",
									   "User: ",
									   "Password: ",
								   };
			Component[] customFields = { brandField,
										dbHostField,
										jdbcUrlField,
										jdbcUserField,
									    jdbcPasswordField
										};
		int numPairsCustom = customLabels.length;

		for (int i = 0; i < numPairsCustom; i++) {
				JLabel l = new JLabel(customLabels[i], JLabel.TRAILING);
				remoteDBPanel.add(l);
				l.setLabelFor(customFields[i]);
				remoteDBPanel.add(customFields[i]);
		}

		//Lay out the panel.
		SpringUtilities.makeCompactGrid(remoteDBPanel,
										numPairsCustom, 2, 		//rows, cols
										6, 6, 						//initX, initY
										6, 6 );					    //xPad, yPad

  ///////////////////////////////////////- Buttons logic -//////////////////////////////

		ButtonGroup buttonGroup = new ButtonGroup();
		// Grouping makes the three location buttons mutually exclusive, so exactly one of the
		// listeners below decides the panel states per choice.
		buttonGroup.add(localASButton);
		buttonGroup.add(remoteASButton);
		buttonGroup.add(remoteDBButton);

		// Enable only the child panel of the selected location
		for (int i = 0; i < remoteASPanel.getComponentCount(); i++) {
				// The initial state mirrors the loaded location, and the action listeners then
				// keep it in step. Local disables both sub-panels, remote application server
				// enables only its own panel, and other database enables only its own panel; every
				// child, labels included, is toggled.
				remoteASPanel.getComponent(i).setEnabled(remoteASButton.isSelected() );
		}
		for (int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
				remoteDBPanel.getComponent(i).setEnabled(remoteDBButton.isSelected() );
		}
		localASButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < remoteASPanel.getComponentCount(); i++) {
							remoteASPanel.getComponent(i).setEnabled(false);
					};
					for (int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
							remoteDBPanel.getComponent(i).setEnabled(false);
					};
				};
		});

		remoteASButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < remoteASPanel.getComponentCount(); i++) {
							remoteASPanel.getComponent(i).setEnabled(true);
					};
					for (int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
							remoteDBPanel.getComponent(i).setEnabled(false);
					};
				};
		});

		remoteDBButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					for (int i = 0; i < remoteDBPanel.getComponentCount(); i++) {
							remoteDBPanel.getComponent(i).setEnabled(true);
					};
					for (int i = 0; i < remoteASPanel.getComponentCount(); i++) {
							remoteASPanel.getComponent(i).setEnabled(false);
					};
				};
		});


  ///////////////////////////////////- Database panel -//////////////////////////////

		JPanel jdbcPanel = new JPanel(new GridBagLayout() );
		// One component per row through REMAINDER. Sub-panels are anchored LINE_END so they sit
		// right-aligned beneath the radio button they belong to.
		jdbcPanel.setBorder(BorderFactory.createTitledBorder("Database location"));

		c = new GridBagConstraints();
		c.weightx = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.anchor = GridBagConstraints.LINE_START;
		jdbcPanel.add(localASButton, c);
		jdbcPanel.add(remoteASButton, c);
		c.anchor = GridBagConstraints.LINE_END;
		jdbcPanel.add(remoteASPanel, c);
		c.anchor = GridBagConstraints.LINE_START;
		jdbcPanel.add(remoteDBButton, c);
		c.anchor = GridBagConstraints.LINE_END;
		jdbcPanel.add(remoteDBPanel, c);

	///////////////////////////////// Advanced options ///////////////////////

		JPanel incAlarmPanel = new JPanel( new FlowLayout(FlowLayout.LEFT, 3, 0) );
		// The 12-pixel strut indents the incident options under the incident check box.
		incAlarmPanel.add(Box.createHorizontalStrut(12) );
		incAlarmPanel.add(incidentAlarmCheck);

		JPanel incClearPanel = new JPanel( new FlowLayout(FlowLayout.LEFT, 3, 0) );
		incClearPanel.add(Box.createHorizontalStrut(12) );
		incClearPanel.add(incidentClearCheck);
		incClearPanel.add(incidentClearField);
		incClearPanel.add(incidentClearCombo);

		JPanel incPanel = new JPanel(new GridLayout(0, 1) );
		incPanel.add(incAlarmPanel);
		incPanel.add(incClearPanel);
		incidentClearCombo.setSelectedIndex(config.getAutoClearMultiplierIndex());

		// Components governed by each check box. The log switch governs the incident switch and
		// all incident options, the incident switch governs the options panel, and the auto-clear
		// switch governs its value and unit.
		final Component incidentLogEnablerArray[] = new Component[]{ incidentCheck, incPanel };
		final Component incArray[] = new Component[]{ incPanel };
		final Component incClearArray[] = new Component[]{ incidentClearField, incidentClearCombo };
		// Re-evaluates all three levels on any change, top down. With the log unticked, the first
		// call disables the incident check box and every leaf in incPanel, including the
		// auto-clear check box. The next two calls then do nothing, because refreshPanelEnabled
		// skips disabled check boxes. The event is ignored, which is why the listener can be
		// invoked once with null to set the initial state.
		ItemListener itemListener = new ItemListener() {
						public void itemStateChanged(ItemEvent e) {
								refreshPanelEnabled( enableLogCheck, incidentLogEnablerArray );
								refreshPanelEnabled( incidentCheck, incArray );
								refreshPanelEnabled( incidentClearCheck, incClearArray );
						}
				};
		enableLogCheck.addItemListener( itemListener );
		incidentCheck.addItemListener( itemListener );
		incidentClearCheck.addItemListener( itemListener );
	  //apply the initial enabled state
	  itemListener.itemStateChanged( null );

    // Three full-width rows at gridy 0, 1 and 2, with no insets.
    JPanel advPanel = new JPanel(new GridBagLayout() );
		advPanel.setBorder(BorderFactory.createTitledBorder("Advanced options"));

		c = new GridBagConstraints();
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(0,0,0,0);
		c.gridy = 0;
		c.gridwidth = GridBagConstraints.REMAINDER;
		advPanel.add(enableLogCheck, c);
    c.gridy++;
		advPanel.add(incidentCheck, c);
		c.gridy++;
		advPanel.add( incPanel, c);

    //////////////////////////// Construct Buttons Panel /////////////////////////
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout());
		buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);

    //////////////////////////// Build the Dialog Window /////////////////////////

 		dialog.setLayout(new GridBagLayout());

    // A gridwidth of 0 equals GridBagConstraints.REMAINDER, so each panel fills a row of its own.
    // Only the button panel is left unstretched, and it sits at the line end.
    c = new GridBagConstraints();
    c.gridwidth = 0;
    c.fill = GridBagConstraints.HORIZONTAL;
   	c.anchor = GridBagConstraints.WEST;

		dialog.add(cleaningPanel, c);
	  dialog.add(jdbcPanel, c);
	  dialog.add(advPanel, c);

    c.fill = GridBagConstraints.NONE;
   	c.anchor = GridBagConstraints.LINE_END;
    dialog.add( buttonPanel, c);

    dialogWindow.setResizable( false );

		return dialogWindow;
	}

// Helper methods

	private Config loadConfig( GSMServer gsm ) {
  	// Only RemoteException is caught and logged; the cast assumes the server replies with a Config
  	// or null.
  	Config config = null;
    try {
      config = (Config) gsm.getPluginConfiguration( handle, null);
    }
    catch (RemoteException xcpt) {
      log.error( "getJDialog - getting configuration", xcpt );
    }
    if (config == null) {
      config = new Config();
    }
    return config;
  }

	/**
	 * Sets each component's enabled state to the check box's selected state, recursing into
	 * JPanels so their children are set rather than the panel itself. Does nothing when the check
	 * box is itself disabled, which lets a disabled parent level override the lower levels.
	 */
	private void refreshPanelEnabled( JCheckBox check, Component comps[] ) {
  	if (check.isEnabled()) {
    	for (int i = 0; i < comps.length; i++) {
        if (comps[i] instanceof JPanel) {
        	refreshPanelEnabled( check, ((JPanel) comps[i]).getComponents() );
        }
        else {
        	comps[i].setEnabled( check.isSelected() );
        }
      }
    }
  }

	/**
	 * On null or whitespace-only text, reports msg in an error box, clears the field, focuses it
	 * and throws IllegalStateException carrying msg so the caller aborts. Returns normally
	 * otherwise.
	 */
	private void validateTextField( JDialog dialogWindow, JTextField field, String msg ) {
  	String text = field.getText();
    if ((text == null) || (text.trim().length() < 1)) {
    	JOptionPane.showMessageDialog(dialogWindow,
                                    msg,
                                    "Error",
                                    JOptionPane.ERROR_MESSAGE);
      if (text != null) {
	  		field.setText("");
      }
      field.requestFocus();
      throw new IllegalStateException(msg);
		}
  }

	/**
	 * Change the protocol for a JDBC URL.
	 */
	public static String changeJdbcProtocol( String url, String newProtocol ) {
		if (url == null) {
			url = Config.DEFAULT_JDBC_URL;
		}
		if (newProtocol == null) {
			newProtocol = Config.DEFAULT_PROTOCOL;
		}
		return url.replaceFirst("jdbc:\\w*", newProtocol );
	}

	/**
	 * Change the host name for a JDBC URL.
	 */
	public static String changeJdbcHost( String url, String newHost ) {
		if (url == null) {
			url = Config.DEFAULT_JDBC_URL;
		}
		if (newHost == null) {
			newHost = "localhost";
		}
		return url.replaceFirst("://.*/", new StringBuffer().append("://").append(newHost).append("/").toString() );
	}

// End of helper methods

	/**
	 * This utility class represents the configuration data
	 * for this plugin.
	 *
	 */
	public static class Config implements Serializable {

		/**
		 * Config is passed to and from the server through calls that throw RemoteException, which
		 * is why its public fields must stay serializable.
		 */
		private static final long serialVersionUID = -149572083842079158L;

    public static final String JDBC_PROTOCOL_MYSQL = "jdbc:mysql";
    public static final String JDBC_URL_MYSQL = new StringBuffer().append(JDBC_PROTOCOL_MYSQL).append("://localhost/gsmlog").toString();
    public static final String JDBC_DRIVER_MYSQL = "com.mysql.jdbc.Driver";
		public static final String JDBC_PROTOCOL_POSTGRES = "jdbc:postgresql";
		public static final String JDBC_URL_POSTGRES = new StringBuffer().append(JDBC_PROTOCOL_POSTGRES).append("://localhost/gsmlog").toString();
		public static final String JDBC_DRIVER_POSTGRES = "org.postgresql.Driver";
		public static final String SQL_DIALECT_POSTGRES = "org.hibernate.dialect.PostgreSQLDialect";
		public static final String SQL_DIALECT_INNODB = "org.hibernate.dialect.MySQLInnoDBDialect";
		public static final String SQL_DIALECT_MYISAM = "org.hibernate.dialect.MySQLMyISAMDialect";

		/**
		 * Parallel arrays in the brand order of DB_BRANDS; entry 0 holds the default protocol,
		 * URL, driver and dialect.
		 */
		public static final String JDBC_PROTOCOLS[] = { JDBC_PROTOCOL_POSTGRES, JDBC_PROTOCOL_MYSQL };
		public static final String JDBC_URLS[] = { JDBC_URL_POSTGRES, JDBC_URL_MYSQL };
		public static final String JDBC_DRIVERS[] = { JDBC_DRIVER_POSTGRES, JDBC_DRIVER_MYSQL };
		public static final String SQL_DIALECTS[] = { SQL_DIALECT_POSTGRES, SQL_DIALECT_INNODB };

		/**
		 * Milliseconds per time unit. The largest, one day, is 86 400 000 and still fits an int.
		 */
		public static final int MULTIPLIER_SECONDS = 1000;
		public static final int MULTIPLIER_MINUTES = 60 * 1000;
		public static final int MULTIPLIER_HOURS = 60 * 60 * 1000;
		public static final int MULTIPLIER_DAYS = 24 * 60 * 60 * 1000;
		/**
		 * Ordered days, hours, minutes, seconds to match TIME_UNIT_LABELS and asMultiplierIndex.
		 */
		public static final int MULTIPLIERS[] = {  MULTIPLIER_DAYS,
																							 MULTIPLIER_HOURS,
																							 MULTIPLIER_MINUTES,
																							 MULTIPLIER_SECONDS };
		public static final int DEFAULT_MAXIMUM_DAYS = 7;
		public static final int DEFAULT_MAXIMUM_ENTRIES = 100000;
		/**
		 * With the default multiplier this is 15 minutes: 15 × 60 000 = 900 000 ms.
		 */
		public static final long DEFAULT_CLEANING_INTERVAL = 15l;
		public static final int DEFAULT_CLEANING_INTERVAL_MULTIPLIER = MULTIPLIER_MINUTES;
		public static final String DEFAULT_LAST_LOG_CLEANUP_TIME = "";

		public static final int INSERT_NORMAL = 0;
		public static final int INSERT_DELAYED = 1;
		/**
		 * Values for databaseLocation, which decide whether the getters below return stored or
		 * default connection settings.
		 */
		public static final int LOCAL_APP_SERVER = 0;
		public static final int REMOTE_APP_SERVER = 1;
		public static final int REMOTE_DATABASE = 2;
		public static final int DEFAULT_INSERT_MODE = INSERT_NORMAL;
		public static final int DEFAULT_DATABASE_LOCATION = LOCAL_APP_SERVER;
		public static final String DEFAULT_REMOTE_APP_SERVER = "";
		public static final String DEFAULT_PROTOCOL = JDBC_PROTOCOL_POSTGRES;
		public static final String DEFAULT_DB_NAME = "gsmlog";
		public static final String DEFAULT_JDBC_DRIVER = JDBC_DRIVER_POSTGRES;
		public static final String DEFAULT_JDBC_URL = JDBC_URL_POSTGRES;
		public static final String DEFAULT_JDBC_USER = "gsm";
		public static final String DEFAULT_JDBC_PASSWORD = "CHANGE_ME";
		public static final String DEFAULT_DIALECT = SQL_DIALECT_POSTGRES;
		public static final boolean DEFAULT_INCIDENT_ENABLED = true;
		public static final boolean DEFAULT_INCIDENT_PER_ALARM = false;
		public static final int DEFAULT_AUTOCLEAR_VALUE = 5;
		public static final int DEFAULT_AUTOCLEAR_MULTIPLIER = MULTIPLIER_MINUTES;

		public int maximumDays;
		public int maximumEntries;
		public long cleaningInterval;
		public int cleaningIntervalMultiplier;
		public String lastLogCleanupTime;
		public int databaseLocation;
		public String remoteAppServer;
		public String jdbcDriver;
		public String jdbcUrl;
		public String jdbcUser;
		public String jdbcPassword;
		public String databaseDialect;

		public boolean incidentEnabled;
		public boolean incidentPerAlarm;
		public int autoClearValue;
		public int autoClearMultiplier;
		public boolean logEnabled;

		public Config() {
			maximumDays = DEFAULT_MAXIMUM_DAYS;
			maximumEntries = DEFAULT_MAXIMUM_ENTRIES;
			cleaningInterval = DEFAULT_CLEANING_INTERVAL;
			cleaningIntervalMultiplier = DEFAULT_CLEANING_INTERVAL_MULTIPLIER;
			lastLogCleanupTime = DEFAULT_LAST_LOG_CLEANUP_TIME;
			databaseLocation = DEFAULT_DATABASE_LOCATION;
			remoteAppServer = DEFAULT_REMOTE_APP_SERVER;
			jdbcDriver = DEFAULT_JDBC_DRIVER;
			jdbcUrl = DEFAULT_JDBC_URL;
			jdbcUser = DEFAULT_JDBC_USER;
			jdbcPassword = DEFAULT_JDBC_PASSWORD;
			databaseDialect = DEFAULT_DIALECT;
			incidentEnabled = DEFAULT_INCIDENT_ENABLED;
			incidentPerAlarm = DEFAULT_INCIDENT_PER_ALARM;
			autoClearValue = DEFAULT_AUTOCLEAR_VALUE;
			autoClearMultiplier = DEFAULT_AUTOCLEAR_MULTIPLIER;
			logEnabled = true;
		}

		/**
		 * Only REMOTE_DATABASE uses the stored driver; both application-server locations use the
		 * default.
		 */
		public String getDriver() {
			switch (databaseLocation) {
				case REMOTE_DATABASE:
					return jdbcDriver;
				default:
					return Config.DEFAULT_JDBC_DRIVER;
			}
		}

		public boolean isLogEnabled() {
			return logEnabled;
		}

		/**
		 * REMOTE_APP_SERVER combines the default protocol, the stored host and the default
		 * database name, so host "srv1" gives the default protocol followed by "://srv1/gsmlog".
		 * Any location other than the two remote ones yields the default URL.
		 */
		public String getUrl() {
			switch (databaseLocation) {
				case REMOTE_APP_SERVER:
					return new StringBuffer().append(Config.DEFAULT_PROTOCOL)
							                     .append("://").append(remoteAppServer)
																		.append('/').append(Config.DEFAULT_DB_NAME)
                                                                .toString();
				case REMOTE_DATABASE:
					return jdbcUrl;
				default:
					return Config.DEFAULT_JDBC_URL;
			}
		}

		/**
		 * User, password and dialect follow the same rule as the driver: stored values only for
		 * REMOTE_DATABASE, defaults otherwise.
		 */
		public String getUser() {
			switch (databaseLocation) {
				case REMOTE_DATABASE:
					return jdbcUser;
				default:
					return Config.DEFAULT_JDBC_USER;
			}
		}

		public String getPassword() {
			switch (databaseLocation) {
				case REMOTE_DATABASE:
					return jdbcPassword;
				default:
					return Config.DEFAULT_JDBC_PASSWORD;
			}
		}

		public String getDialect() {
			if (databaseLocation == REMOTE_DATABASE) {
				return databaseDialect;
			} else {
				return Config.DEFAULT_DIALECT;
			}
		}

		/**
		 * Converts the stored milliseconds back to a combo index, or -1 when the value is not one
		 * of the four multipliers.
		 */
		public int getCleaningIntervalMultiplierIndex() {
			return asMultiplierIndex(cleaningIntervalMultiplier);
		}

		public int getAutoClearMultiplierIndex() {
			return asMultiplierIndex(autoClearMultiplier);
		}

		public int getSelectedDialectIndex() {
			return asDialectIndex(databaseDialect);
		}

		/**
		 * The cast to long comes before the multiplication. 30 days is 30 × 86 400 000 = 2 592 000
		 * 000 ms, beyond Integer.MAX_VALUE, so int arithmetic would overflow.
		 */
		public long getAutoClearDelay() {
			return (long) autoClearValue * autoClearMultiplier;
		}

		public boolean isIncidentEnabled() {
			return incidentEnabled;
		}

		public boolean isIncidentPerAlarm() {
			return incidentPerAlarm;
		}

		public String toString() {
			return Util.toString(this);
		}

		/**
		 * Inverse of MULTIPLIERS: days give 0, hours 1, minutes 2 and seconds 3; any other value
		 * gives -1.
		 */
		public static int asMultiplierIndex(int value) {
			int index = -1;
			switch ( value ) {
				case MULTIPLIER_SECONDS:
					index = 3;
					break;
				case MULTIPLIER_MINUTES:
					index = 2;
					break;
				case MULTIPLIER_HOURS:
					index = 1;
					break;
				case MULTIPLIER_DAYS:
					index = 0;
					break;
			}
			return index;
		}

		/**
		 * Linear search for an exact match; null or an unlisted dialect returns -1.
		 */
		public static int asDialectIndex(String value) {
			int index = -1;
			for (int i = 0; i < SQL_DIALECTS.length; i++) {
				if (SQL_DIALECTS[i].equals(value)) {
					index = i;
					break;
		  		}
			}
			return index;
		}
	}

	/**
	 * Applies one Config: the server call runs on a pool thread while the calling event thread
	 * shows a modal progress dialog until the result arrives or the user dismisses it. A new
	 * instance is made per OK click, and showDialog sets its dialog field.
	 */
	private static class OkHandler {
		private Window owner;
		private JDialog dialog;
		private final GSMServer gsm;
		private final PluginHandle plugin;

		public OkHandler(Window owner, GSMServer gsm, PluginHandle plugin) {
			this.owner = owner;
			this.gsm = gsm;
			this.plugin = plugin;
		}

		/**
		 * The worker is started before the modal dialog is shown. showDialog returns true only
		 * when the user pressed Dismiss; the configuration dialog is then closed without waiting
		 * for the outcome, and a later result finds the owner hidden and shows nothing.
		 */
		public void execute(final Config config) {
			ThreadPool.start(new Runnable() {

				public void run() {
					final Throwable error = applyConfig(config);
					// Runs on the event thread, which only pumps it once the modal dialog is shown.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							processResult( error );
						}
					});
				}
			}, "apply log plugin's config");
			boolean dismissed = showDialog();
			if (dismissed) {
				owner.dispose();
			}
		}

		/**
		 * Returns null on success. On failure, returns the first PluginException in the cause
		 * chain so the user sees the plugin's own reason. A RemoteException wrapping an exception
		 * that wraps a PluginException reports that PluginException; without one, the caught
		 * exception itself is returned.
		 */
		private Throwable applyConfig(Config config) {
			Throwable error = null;
			try {
				gsm.setPluginConfiguration( plugin, null, config);
			} catch (Exception xcpt) {
				log.error("getJDialog.okButtonAction", xcpt);
				Throwable next = xcpt.getCause();
				while ((next != null) && (error == null)) {
					if (next instanceof PluginException) {
						error = next;
					}
					next = next.getCause();
				}
				if (error == null) {
					error = xcpt;
				}
			}
			return error;
		}

		/**
		 * Closes the progress dialog if it is still shown, which makes showDialog return false.
		 * Then, only if the configuration dialog is still visible, closes it on success, or
		 * reports the error over it and leaves it open for another try.
		 */
		private void processResult(Throwable error) {
			if ((dialog != null) && dialog.isVisible()) {
				dialog.dispose();
			}
			if ((owner != null) && owner.isVisible()) {
				if (error == null) {
					owner.dispose();
				} else {
					ErrorDialog.showErrorDialog(owner, "Error", "Failed to configure plugin.", error);
				}
			}
		}

		/**
		 * Blocks until the dialog closes, because JOptionPane.createDialog returns a modal dialog.
		 * getValue equals "Dismiss" only when that button was pressed; any other way of closing,
		 * including disposal by processResult, returns false.
		 */
		private boolean showDialog() {
			final String choice = "Dismiss";

			JLabel label = new JLabel("Applying new configuration. Please wait...");
			JProgressBar bar = new JProgressBar();
			bar.setIndeterminate(true);
			JPanel panel = new JPanel(new BorderLayout(15, 15));
			panel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
			panel.add(label, BorderLayout.NORTH);
			panel.add(bar, BorderLayout.CENTER);
			JOptionPane tool = new JOptionPane(panel);
			tool.setOptions(new String[]{choice});

			dialog = tool.createDialog(owner, "Applying configuration");
			dialog.setVisible(true);
			return choice.equals(tool.getValue());
		}
	}
}
