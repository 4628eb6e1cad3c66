/*
 * Builds the General settings tab, holding a system name field and a 50Hz frame-rate checkbox
 * backed by the shared ConfigurationFacade. init creates both components and must run before load,
 * save, validateData or isModified. load and save copy values between the components and the
 * facade, and isModified compares them directly. getLabels and getValues return lists in the same
 * order.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.ui.JTextFieldWithConstraint;
import com.briberia.icontrol.widget.util.KXDialog;

import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
class GeneralConfigurationPage extends ConfigurationPage {

	private static final String[] LABELS = {"System name", "50Hz system frame rate"};

	private static final String TITLE = "General";

	private JTextField systemName;
	private JCheckBox systemFrameRate50Hz;

	public GeneralConfigurationPage(ConfigurationFacade configuration) {
		super(configuration);
	}

	/**
	 * Gets the list of labels.
	 */
	public List<String> getLabels() {
		return Arrays.asList(LABELS);
	}

	/**
	 * Gets the list of field components.
	 */
	public List<JComponent> getValues() {
		return Arrays.asList(new JComponent[] {systemName, systemFrameRate50Hz});
	}

	/**
	 * Gets the page title.
	 */
	public String getTitle() {
		return TITLE;
	}

	/**
	 * Initialize the field components.
	 */
	public void init() {
		// The validator accepts characters from 0x20 through 0x7C except 0x7B, which is printable
		// ASCII from space to '|' without '{'. For example 'A' and '|' pass, while '{', '}' and
		// '~' are rejected.
		systemName = new JTextFieldWithConstraint(8, new JTextFieldWithConstraint.CharacterValidator() {
			
			public boolean isValid(char character) {
				boolean invalid = character < 0x20 || character > 0x7C || character == 0x7B;
				return !invalid;
			}
		});
		systemFrameRate50Hz = new JCheckBox();
	}

	public void load() {
		try {
			// If reading the name throws, the exception is only logged and the checkbox is left
			// unchanged.
			systemName.setText(configuration.getSystemName());
			systemFrameRate50Hz.setSelected(configuration.isSystemFrameRate50Hz());
		} catch (Exception e) {
			log.error("Unable to load configuration.", e);
		}
	}

	public void save() {
		try {
			configuration.setSystemName(systemName.getText());
			configuration.setSystemFrameRate50Hz(systemFrameRate50Hz.isSelected());
		} catch (Exception e) {
			log.error("Unable to save configuration.", e);
		}
	}

	public boolean validateData() {

		// Only emptiness is checked here, and the parent must be a JTabbedPane for the tab switch
		// below to work.
		if (systemName.getText().length() == 0) {
			((JTabbedPane)getParent()).setSelectedComponent(this);
			systemName.requestFocus();
			KXDialog.showMessageDialog(this, "The system name can't be empty.", "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);
			return false;
		}

		return true;
	}
	
	/**
	 * Check if page data have been modified.
	 */
	public boolean isModified() {
		// On a facade exception the page is reported as unmodified.
		try {
			if (!StringUtils.equals(systemName.getText(), configuration.getSystemName()))
				return true;
			if (systemFrameRate50Hz.isSelected() != configuration.isSystemFrameRate50Hz())
				return true;
			else
				return false;
		} catch (Exception e) {
			log.error("Unable to check data modification.");
			return false;
		}
	}
}
