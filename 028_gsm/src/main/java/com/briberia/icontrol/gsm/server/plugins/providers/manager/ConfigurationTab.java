package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.briberia.icontrol.gsm.common.MetaDataUtils;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration;
import com.briberia.icontrol.gsm.server.ui.swing.SnmpDeviceMetaDataPanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *
 * The <code>ConfigurationTab</code> class is used to provide the list
 * of fields to configure the driver.
 *
 */
public class ConfigurationTab extends JPanel
{
	private static final Logger log = Logger.getLogger(ConfigurationTab.class);

	private static final long serialVersionUID = 28346512L;

	/**
	 * Standard Text Field length.
	 */
	private static final int TEXTFIELD_LENGTH = 15;

	/**
	 * Parent window for the error, warning and metadata dialogs opened by this tab.
	 */
	private JFrame dialogWindow = null;

	/**
	 * Simple text field for specifying driver name.
	 */
	private JTextField driverName = null;

	private JTextField driverPathText = null;

	/**
	 * Read community field.
	 */
	private JTextField communityText = null;

	/**
	 * The port field.
	 */
	private JTextField portText = null;

	/**
	 * The refresh field.
	 */
	private JTextField refreshText = null;

	/**
	 * The trap field.
	 */
	private JTextField trapPortText = null;

	/**
	 * Key listener tracking changes of the input fields.
	 */
	private transient KeyAdapter inputChangedListener = null;

	/**
	 * Baseline that isModelsChanged compares the fields against. It is replaced by
	 * setDriverConfigInfo and overwritten by getGeneratedCode.
	 */
	private DriverConfiguration driverConfig;

	/**
	 * Holder of model properties for drop down tables. It is basically a list of
	 * table maps which are lists consisting of String key and enumerated
	 * value(Integer or String).
	 */
	private Map<String, Map<String, ?>> enumerationMap = null;

	private SnmpDeviceMetaDataPanel metadataPanel;

	private SNMPDriverCreator.ToolbarManager toolbarManager;

	/**
	 * Creates new driver configuration tabbed panel.
	 *
	 * @param dialogWindowValue The dialog window associated with this
	 *        configuration tab.
	 */
	public ConfigurationTab(JFrame dialogWindowValue, SNMPDriverCreator.ToolbarManager toolbarManager)
	{
		super();
		this.dialogWindow = dialogWindowValue;
		this.toolbarManager = toolbarManager;

		driverConfig = new DriverConfiguration();

		// One listener is shared by every text field and the metadata panel, so a key release in
		// any of them re-checks isModelsChanged.
		inputChangedListener = new KeyAdapter()
		{
			/**
			 * Old driver name field handle.
			 */
			private String oldDriverName = "";

			/**
			 *
			 * {@inheritDoc}
			 */
			@Override
			public synchronized void keyReleased(KeyEvent e)
			{
				if (e == null)
				{
					return;
				}

				Object source = e.getSource();

				if (source != null)
				{
					if (source == driverName)
					{
						String newDriverName = driverName.getText().trim();

						firePropertyChange("driverName", oldDriverName,
								newDriverName);

						// The path follows the name only while it still reads "SNMP/" plus the
						// previous name. Once edited by hand it is left alone. Example: renaming
						// "Foo" to "Foob" turns "SNMP/Foo" into "SNMP/Foob", but "SNMP/Custom"
						// stays.
						if (driverPathText.getText().equals(
								"SNMP/" + oldDriverName))
						{
							driverPathText.setText("SNMP/" + newDriverName);
						}

						oldDriverName = newDriverName;
					}

					// Runs after every key release in any field and compares the whole field set
					// with the baseline.
					if (isModelsChanged())
					{
						toolbarManager.modelChanged();
					}
				}
			}
		};

		// The listener must be assigned before this call registers it on the fields. A null
		// listener passed to addKeyListener is silently ignored.
		createDriverConfigTab();

		// Overrides the GridBagLayout set inside createDriverConfigTab. With the scroll pane as
		// the only child, it fills the whole tab.
		this.setLayout(new GridLayout(1, 1));
	}

	/**
	 * This method is used to set enumeration values for certain model
	 * properties. This method actually registers the source model property name
	 * with the map of enumeration values that should be shown in properties
	 * tabbed table set as drop down values.
	 *
	 * @param key The key (model property name) with which enumerationValue
	 *        (currently a Map<String,Integer>) is associated.
	 * @param enumeratedValue The enumerated value to be mapped to the key, in
	 *        the form of Map<[headerString,Integer>].
	 */
	public final void setEnumerationMap(String key,
			Map<String, ?> enumeratedValue)
	{
		// Created on first use. Hashtable rejects null keys and values, so null arguments are
		// ignored rather than stored.
		if (enumerationMap == null)
		{
			enumerationMap = new Hashtable<String, Map<String, ?>>();
		}
		if (enumerationMap != null && key != null && enumeratedValue != null)
		{
			enumerationMap.put(key, enumeratedValue);
		}
	}

	/** Creates the user interface for driver configuration. */
	private void createDriverConfigTab()
	{
		JPanel driverConfigPanel = this;

		driverName = new JTextField();
		driverName.addKeyListener(inputChangedListener);
		driverName.setColumns(TEXTFIELD_LENGTH);

		communityText = new JTextField("public");
		communityText.addKeyListener(inputChangedListener);
		communityText.setColumns(TEXTFIELD_LENGTH);

		driverPathText = new JTextField("SNMP/");
		driverPathText.addKeyListener(inputChangedListener);
		driverPathText.setColumns(TEXTFIELD_LENGTH);

		JPanel device = new JPanel();

		device.setBorder(BorderFactory.createTitledBorder("Device"));
		device.setLayout(new GridBagLayout());

		// c is reused for both panels and keeps whatever was last set. Values such as fill carry
		// over from one add to the next, so each row sets anchor and gridwidth again before its
		// label.
		Insets insets = new Insets(5, 5, 5, 5);
		GridBagConstraints c = new GridBagConstraints();
		c.insets = insets;

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last in row
		device.add(new JLabel("Name:"), c);

		c.fill = GridBagConstraints.NONE; // reset to default
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		device.add(driverName, c);

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last in row
		device.add(new JLabel("Driver path:"), c);

		c.fill = GridBagConstraints.NONE; // reset to default
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		device.add(driverPathText, c);

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last in row
		device.add(new JLabel("Read community:"), c);

		c.fill = GridBagConstraints.NONE; // reset to default
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		device.add(communityText, c);

		refreshText = new JTextField("300");
		refreshText.addKeyListener(inputChangedListener);
		refreshText.setColumns(TEXTFIELD_LENGTH);

		portText = new JTextField(String.valueOf(161));
		portText.addKeyListener(inputChangedListener);
		portText.setColumns(TEXTFIELD_LENGTH);

		trapPortText = new JTextField("162");
		trapPortText.addKeyListener(inputChangedListener);
		trapPortText.setColumns(TEXTFIELD_LENGTH);

		JPanel snmp = new JPanel();

		snmp.setBorder(BorderFactory.createTitledBorder("SNMP"));
		snmp.setLayout(new GridBagLayout());

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last in row
		snmp.add(new JLabel("SNMP refresh (sec):"), c);

		// From here fill stays HORIZONTAL for the rest of this panel, the labels included, since
		// it is never reset.
		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		snmp.add(refreshText, c);

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last in row
		snmp.add(new JLabel("SNMP port:"), c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		snmp.add(portText, c);

		c.anchor = GridBagConstraints.FIRST_LINE_START;
		c.gridwidth = GridBagConstraints.RELATIVE; // next-to-last in row
		snmp.add(new JLabel("SNMP trap port:"), c);

		c.fill = GridBagConstraints.HORIZONTAL;
		c.gridwidth = GridBagConstraints.REMAINDER; // end row
		snmp.add(trapPortText, c);

		JPanel driverPanel = new JPanel();
		driverPanel.setLayout(new GridBagLayout());

		Insets inset = new Insets(10, 10, 10, 10);
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = inset;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		driverPanel.add(device, gbc);

		gbc = new GridBagConstraints();
		gbc.insets = inset;
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		driverPanel.add(snmp, gbc);

		// Built from the name field as it is during construction. getDriverConfiguration later
		// rebuilds the URI from the current name.
		String deviceClass = driverName.getText().trim();

		try
		{
			deviceClass = URLEncoder.encode(deviceClass, "UTF-8");
		} catch (UnsupportedEncodingException e)
		{
		}

		String deviceURI = "snmp://" + deviceClass + ':'
				+ toolbarManager.getIPAddress();
		MetaDataValues metaData = MetaDataUtils
				.getMetaDataByDeviceURI(deviceURI);

		// No stored metadata exists for this URI, so a fresh record is started and stamped with
		// the current time.
		if (metaData == null)
		{
			metaData = new MetaDataValues();
			metaData.setTimestamp(new Long(System.currentTimeMillis()));
			metaData.setUri(deviceURI);
			metaData.setType(driverName.getText().trim());
		}

		metadataPanel = new SnmpDeviceMetaDataPanel(dialogWindow, metaData);
		metadataPanel.setBorder(BorderFactory
				.createTitledBorder("Default device metadata"));
		metadataPanel.setKeyListener(inputChangedListener);

		gbc = new GridBagConstraints();
		gbc.insets = inset;
		gbc.gridx = 0;
		gbc.gridy = 2;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		driverPanel.add(metadataPanel, gbc);

		JScrollPane driverConfigScroll = new JScrollPane();
		driverConfigScroll
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		driverConfigScroll
				.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		driverConfigScroll.setViewportView(driverPanel);

		driverConfigPanel.setLayout(new GridBagLayout());

		gbc = new GridBagConstraints();
		gbc.insets = inset;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		driverConfigPanel.add(driverConfigScroll, gbc);
	}

	/**
	 * Checks if the current driver configuration is to be saved. This is mainly
	 * manipulated by the driver name value. Currently, if a driver name is not
	 * specified, none of the tab data is saved.
	 *
	 * @return <code>true</code> if driver configuration is to be saved,
	 *         <code>false</code> otherwise.
	 */
	public boolean isToBeSaved()
	{
		// A name made only of spaces counts as missing.
		return driverName.getText().trim().length() > 0;
	}

	/**
	 * Shows a JOptionPane message dialog with the error message specified.
	 *
	 * @param errorMessage the error message.
	 */
	private void showErrorMessage(String errorMessage)
	{
		JOptionPane.showMessageDialog(dialogWindow, errorMessage, "Error",
				JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Checks if there is proper inputs on the specified fields.
	 *
	 * @return <code>true</code> if everything is fine, <code>false</code>
	 *         otherwise.
	 */
	public boolean checkForNecessaryInputs()
	{
		return checkForNecessaryInputs(false);
	}

	/**
	 * Checks if there is proper inputs on the specified fields.
	 *
	 * @param quiet true if no error or warning dialog should be shown
	 * @return <code>true</code> if everything is fine, <code>false</code>
	 *         otherwise.
	 */
	public boolean checkForNecessaryInputs(boolean quiet)
	{
		StringBuilder errorMessage = new StringBuilder();
		// Both flags start true and each failed check sets them false, so the method returns true
		// only when no error was found.
		boolean errorHappened = true;
		StringBuilder warningMessage = new StringBuilder();
		boolean warningHappened = true;

		String driverNamestr = driverName.getText().trim();

		if (driverNamestr.length() <= 0)
		{
			errorMessage.append("Driver name is blank.\n");
			errorHappened = false;
		}

		String driverPath = driverPathText.getText().trim();

		if (driverPath.length() <= 0)
		{
			errorMessage.append("Driver path is blank.\n");
			errorHappened = false;
		}

		// Blank numeric fields get defaults before the numeric checks below, so a blank field only
		// produces a warning. The defaults are written into the fields even in quiet mode.
		if (trapPortText.getText().trim().length() <= 0)
		{
			trapPortText.setText("162");
			warningMessage.append("SNMP driver trap port is blank, "
					+ "default trap port 162 is set\n");
			warningHappened = false;
		}
		if (refreshText.getText().trim().length() <= 0)
		{
			// 300 seconds matches the 5 minutes named in the warning text.
			refreshText.setText("300");
			warningMessage
					.append("SNMP driver refresh rate is blank, "
							+ "default refresh rate of 5 minutes is set\n");
			warningHappened = false;
		}

		if (portText.getText().trim().length() <= 0)
		{
			portText.setText(String.valueOf(161));
			warningMessage.append("SNMP driver port is blank, default port ")
					.append(161).append(" is set\n");
			warningHappened = false;
		}

		if (!StringUtils.isNumeric(trapPortText.getText().trim()))
		{
			errorMessage.append("Give proper Driver Trap port value\n");
			errorHappened = false;
		}
		if (!StringUtils.isNumeric(refreshText.getText().trim()))
		{
			errorMessage.append("Give proper Driver refresh rate value\n");
			errorHappened = false;
		}
		if (!StringUtils.isNumeric(portText.getText().trim()))
		{
			errorMessage.append("Give proper Driver port value\n");
			errorHappened = false;
		}

		// Compared as trimmed text, so "161" and "0161" count as different ports.
		if (StringUtils.isNumeric(portText.getText().trim())
				&& StringUtils.isNumeric(trapPortText.getText().trim())
				&& portText.getText().trim()
						.equals(trapPortText.getText().trim()))
		{
			errorMessage.append("Port and trap port cannot be the same.\n");
			errorHappened = false;
		}
		if (!quiet)
		{
			// Errors take precedence: warnings are shown only when no error was found, although
			// their defaults have already been applied.
			if (!errorHappened)
			{
				showErrorMessage(errorMessage.toString());
			} else if (!warningHappened)
			{
				JOptionPane.showMessageDialog(dialogWindow, warningMessage,
						"Warning", JOptionPane.WARNING_MESSAGE);
			}
		}

		return errorHappened;
	}

	/**
	 * Converts the driver configuration into JS code and returns it.
	 *
	 * @param retries
	 * @param timeout
	 * @param interval
	 * @return the JS code containing all the definition about the driver
	 *         configuration in string format.
	 */
	public final String getGeneratedCode(int retries, int timeout, int interval)
	{
		// Validation runs first and shows its dialogs, so the parseInt calls below only see fields
		// that passed the numeric checks. An empty string signals failure to the caller.
		if (!checkForNecessaryInputs())
		{
			return "";
		}

		StringBuilder generatedCode = new StringBuilder();

		generatedCode.append("/** ").append(
				"Start of Driver Configuration Variable Declaration.").append(
				" */");

		// These writes change the baseline as well, so isModelsChanged afterwards compares against
		// the generated configuration.
		driverConfig.setPath(driverPathText.getText().trim());
		driverConfig.setDeviceClass(driverName.getText().trim());
		driverConfig.setCommunity(communityText.getText().trim());

		driverConfig.setRetries(retries);
		driverConfig.setTimeout(timeout);
		driverConfig.setInterval(interval);
		driverConfig.setPort(Integer.parseInt(portText.getText().trim()));
		driverConfig.setRefresh(Integer.parseInt(refreshText.getText().trim()));
		driverConfig.setTrapPort(Integer.parseInt(trapPortText.getText().trim()));

		driverConfig.setMetaData(metadataPanel == null ? null : metadataPanel
				.getMetaData());

		generatedCode.append(driverConfig.toString());

		// Declares empty alarm and trap maps after the configuration block.
		generatedCode.append("\nvar ").append("_alarmmap_").append(
				" = { };\nvar ").append("_trapmap_").append(
				" = { };\n");

		generatedCode.append("/** ").append("End of Driver Configuration Variable Declaration.")
				.append(" */").append("\n\n");

		return generatedCode.toString();
	}

	/**
	 * Builds the JS code inserting the driver metadata.
	 *
	 * @return the "insert metadata" code.
	 * @see #getGeneratedCode(int,int,int)
	 */
	public String getInsertMetadataString()
	{
		String code = "";
		MetaDataValues metadata = getDriverMetaData();

		if (metadata != null)
		{
			String function = "gsm.insertMetadata(driverMetaData);\n\n";
			String uri = metadata.getUri() != null ? "longID:longID " : "";
			StringBuilder data = new StringBuilder();

			// Each non-empty field adds one ", key:variable" pair. Example: with a URI, type "X"
			// and label "L" set and the rest empty, the result is "driverMetaData = {longID:longID
			// , serviceName:svcName, name:label};".
			data.append(
					metadata.getType().length() > 0 ? ", serviceName:svcName"
							: "").append(
					metadata.getLabel().length() > 0 ? ", name:label" : "")
					.append(
							metadata.getShortLabel().length() > 0 ? ", shortLabel:shortLabel"
									: "")
					.append(
							metadata.getSource().length() > 0 ? ", sourceID:sourceID"
									: "").append(
							metadata.getFrame().length() > 0 ? ", frame:frame"
									: "").append(
							metadata.getSlot().length() > 0 ? ", slot:slot" : "")
					.append(
							metadata.getRack().length() > 0 ? ", rack:rack" : "")
					.append(
							metadata.getComments().length() > 0 ? ", comment:comments"
									: "");

			// A URI alone produces no code. At least one of the listed fields must be non-empty.
			if (data.length() > 0)
			{
				code = getMetaDataParametersInsert() + '\n'
						+ "driverMetaData = {" + uri
						+ (uri.length() > 0 ? data : data.substring(2)) + "};\n" + function;
			}
		}

		return code;
	}

	private String getMetaDataParametersInsert()
	{
		String code = "";

		// Each parameter replaces its variable only when present and truthy in JavaScript, so
		// empty or missing parameters keep the variable's earlier value.
		code = "if (this.parameters) {\n"
				+ "\tif (this.parameters['longID']) {\n"
				+ "\t\tlongID = this.parameters['longID'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['label']) {\n"
				+ "\t\tlabel = this.parameters['label'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['shortLabel']) {\n"
				+ "\t\tshortLabel = this.parameters['shortLabel'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['sourceID']) {\n"
				+ "\t\tsourceID = this.parameters['sourceID'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['comments']) {\n"
				+ "\t\tcomments = this.parameters['comments'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['frame']) {\n"
				+ "\t\tframe = this.parameters['frame'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['rack']) {\n"
				+ "\t\track = this.parameters['rack'];\n"
				+ "\t}\n"
				+ "\tif (this.parameters['slot']) {\n"
				+ "\t\tslot = this.parameters['slot'];\n"
				+ "\t}\n"
				+ "} \n";

		return code;
	}

	/**
	 * Retrieve the current configuration for the Driver and return.
	 *
	 * @return the driver configuration generated so far.
	 */
	public DriverConfiguration getDriverConfiguration()
	{
		// Builds a fresh object and leaves the baseline driverConfig untouched.
		DriverConfiguration tmpConfig = new DriverConfiguration();
		String finalDriverPath = driverPathText.getText().trim();

		// The prefix is dropped here, so "SNMP/Foo" becomes "Foo".
		if (finalDriverPath.startsWith("SNMP/"))
		{
			finalDriverPath = finalDriverPath.substring("SNMP/".length());
		}

		tmpConfig.setPath(finalDriverPath);
		tmpConfig.setDeviceClass(driverName.getText().trim());
		tmpConfig.setCommunity(communityText.getText().trim());
		tmpConfig.setPort(Integer.parseInt(portText.getText().trim()));
		tmpConfig.setRefresh(Integer.parseInt(refreshText.getText().trim()));
		tmpConfig.setTrapPort(Integer.parseInt(trapPortText.getText().trim()));

		try
		{
			// Same URI form as in createDriverConfigTab, but built from the current name.
			String deviceURI = "snmp://"
					+ URLEncoder.encode(driverName.getText().trim(), "UTF-8")
					+ ':' + toolbarManager.getIPAddress();

			if (metadataPanel != null)
			{
				MetaDataValues metadata = metadataPanel.updateMetaData();

				// A null result leaves the returned configuration without metadata.
				if (metadata != null)
				{
					metadata.setUri(deviceURI);
					metadata.setType(tmpConfig.getDeviceClass());
					tmpConfig.setMetaData(metadata);
				}
			}
		} catch (UnsupportedEncodingException e)
		{
		}

		return tmpConfig;
	}

	/**
	 * Sets the driver configuration info in the tab.
	 *
	 * @param driverConfiguration the driver configuration object.
	 */
	public void setDriverConfigInfo(DriverConfiguration driverConfiguration)
	{
		// A null argument is ignored, keeping the current baseline and field contents.
		if (driverConfiguration != null)
		{
			driverConfig = driverConfiguration;

			// setText fires no key events, so loading a configuration does not notify the toolbar.
			driverName.setText(driverConfiguration.getDeviceClass());
			refreshText.setText(String
					.valueOf(driverConfiguration.getRefresh()));
			communityText.setText(driverConfiguration.getCommunity());
			driverPathText.setText(driverConfiguration.getPath());
			trapPortText
					.setText(String.valueOf(driverConfiguration.getTrapPort()));
			portText.setText(String.valueOf(driverConfiguration.getPort()));

			if (metadataPanel != null)
			{
				metadataPanel.setMetaData(driverConfiguration.getMetaData());
			}
		}
	}

	/**
	 * This method checks whether the configuration in the tab differs from the
	 * last set driver configuration.
	 *
	 * @return True if models changed, false otherwise.
	 */
	public boolean isModelsChanged()
	{
		// Compares the toString forms, so only differences that appear in
		// DriverConfiguration.toString count as changes.
		try
		{
			return !driverConfig.toString().equals(
					getDriverConfiguration().toString());
		}
		catch (NumberFormatException e)
		{
			// A blank or non-numeric port, refresh or trap port cannot match the stored configuration
			return true;
		}
	}

	/**
	 * Retrieve simple driver configuration name.
	 *
	 * @return the name of the driver.
	 */
	public String getDriverConfigurationName()
	{
		return driverName.getText().trim();
	}

	public String getDriverConfigurationPath()
	{
		return driverPathText.getText().trim();
	}

	/**
	 * Sets the name of the driver.
	 *
	 * @param driverName the driver name.
	 */
	public void setDriverConfigurationName(String driverName)
	{
		this.driverName.setText(driverName);
	}

	public void setDriverConfigurationPath(String driverPath)
	{
		this.driverPathText.setText(driverPath);
	}

	public MetaDataValues getDriverMetaData()
	{
		return metadataPanel == null ? null : metadataPanel.getMetaData();
	}

	/**
	 * Retrieve read community string for the driver.
	 *
	 * @return the read community string.
	 */
	public String getReadCommunity()
	{
		return communityText.getText().trim();
	}

	/**
	 * Gets the Driver refresh.
	 *
	 * @return refreshText. String Value
	 */
	public String get_RefreshValue()
	{
		return refreshText.getText().trim();
	}

	/**
	 * Gets the Driver Port
	 *
	 * @return portText. String Value
	 */
	public String get_PortValue()
	{
		return portText.getText().trim();
	}

	/**
	 * Returns the Driver Trap port.
	 *
	 * @return trapPortText. String Value
	 */
	public String get_TrapPortValue()
	{
		return trapPortText.getText().trim();
	}

	/**
	 * Clears the driver name and read community text fields.
	 */
	public void removeAllTableData()
	{
		// Path, port, trap port and refresh fields keep their current text.
		this.driverName.setText("");
		this.communityText.setText("");
	}
}
