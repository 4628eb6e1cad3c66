/*
 * Builds the Ethernet settings tab from a frame IP address, a network mask, a gateway, a 100Mb
 * half-duplex checkbox and one IP field per output card. init creates the components and must run
 * before load, save, validateData or isModified, which read the fields directly. load copies
 * values from the shared ConfigurationFacade into the fields, save writes them back, and
 * isModified compares each field with the facade value. getLabels and getValues return parallel
 * lists, matched position for position.
 */
package com.briberia.kaleido.app.config.ui;

import com.briberia.adapters.vroom.config.ConfigurationFacade;
import com.briberia.commons.ui.IPTextField;
import com.briberia.icontrol.widget.util.KXDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.apache.commons.lang.StringUtils;

class EthernetConfigurationPage extends ConfigurationPage {

	private static final long serialVersionUID = 9161391040181357748L;

	/**
	 * Entries 0 to 2 are reused in the validateData error messages, so their order must match the
	 * three IP fields checked there and the first entries of getValues.
	 */
	private static final String[] LABELS = {
		"Frame IP address",
		"Network mask",
		"Gateway",
		"100Mb half duplex"
	};

	private static final String TITLE = "Ethernet";

	private IPTextField ipAddress;
	private IPTextField networkMask;
	private IPTextField gateway;
	/**
	 * One field per output card, indexed by the card id passed to the facade; stays null if init
	 * could not read the card count.
	 */
	private IPTextField[] outputCardIps;
	private JCheckBox halfDuplex100Mb;

	public EthernetConfigurationPage(ConfigurationFacade configuration) {
		super(configuration);
	}

	public List<String> getLabels() {
		List<String> labels = new ArrayList<String>();
		labels.addAll(Arrays.asList(LABELS));

		// outputCardIps stays null if init has not run or failed. Labels must stay in the same
		// order as getValues, fixed labels first, then one per card.
		if (outputCardIps != null) {
			for (int id = 0; id < outputCardIps.length; id++) {
				String cardName;
				try {
					// If the name lookup fails, a generic label is still added, so there is one
					// label per card and the list stays aligned with getValues.
					cardName = configuration.getOutputCardName(id);
				} catch (Exception e) {
					log.error("Unable to initialize output cards IPs.", e);
					cardName = "Output card IP";
				}
				labels.add(cardName);
			}
		}

		return labels;
	}

	public List<JComponent> getValues() {
		List<JComponent> values = new ArrayList<JComponent>();
		values.addAll(Arrays.asList(new JComponent[] {ipAddress, networkMask, gateway, halfDuplex100Mb}));

		if (outputCardIps != null) {
			for (IPTextField outputCardIp : outputCardIps) {
				values.add(outputCardIp);
			}
		}
		return values;
	}

	public String getTitle() {
		return TITLE;
	}

	public void init() {

		ipAddress = new IPTextField(false);
		networkMask = new IPTextField(false);
		gateway = new IPTextField(false, true);
		halfDuplex100Mb = new JCheckBox();

		try {
			int outputCardCount = configuration.getOutputCardCount();
			// A count of exactly one yields no card fields: 1 becomes 0, while 3 gives three
			// fields and 0 gives none.
			if (outputCardCount == 1) {
				outputCardCount = 0;
			}
			outputCardIps = new IPTextField[outputCardCount];
			for (int id = 0; id < outputCardIps.length; id++) {
				outputCardIps[id] = new IPTextField(false);
			}
		} catch (Exception e) {
			// On failure outputCardIps stays null, so getLabels and getValues return only the
			// fixed entries.
			log.error("Unable to initialize output cards IPs.", e);
		}
	}

	public void load() {
		// The first facade exception stops the remaining copies, so fields after the failing one
		// keep their previous text.
		try {
			ipAddress.setText(configuration.getFrameIpAddress());
			networkMask.setText(configuration.getNetworkMask());
			gateway.setText(configuration.getNetworkGateway());
			halfDuplex100Mb.setSelected(configuration.isUse100MbHalfDuplex());

			for (int id = 0; id < outputCardIps.length; id++) {
				outputCardIps[id].setText(configuration.getOutputCardIp(id));
			}
		} catch (Exception e) {
			log.error("Unable to load configuration.", e);
		}
	}

	public void save() {
		try {
			// A failing setter stops the sequence, and this method does not undo the setters that
			// already ran.
			configuration.setFrameIpAddress(ipAddress.getText());
			configuration.setNetworkMask(networkMask.getText());
			configuration.setNetworkGateway(gateway.getText());
			configuration.setUse100MbHalfDuplex(halfDuplex100Mb.isSelected());

			for (int id = 0; id < outputCardIps.length; id++) {
				configuration.setOutputCardIp(id, outputCardIps[id].getText());
			}
		} catch (Exception e) {
			log.error("Unable to save configuration.", e);
		}
	}

	public boolean validateData() {
		// Checks run in display order and stop at the first invalid field; each failure switches
		// the parent tab to this page, which requires the parent to be a JTabbedPane, then focuses
		// and selects the field and shows an error dialog.
		if (!ipAddress.isDataValid()) {
			((JTabbedPane)getParent()).setSelectedComponent(this);
			ipAddress.requestFocus();
			ipAddress.selectAll();
			KXDialog.showMessageDialog(this, "<html>Invalid value for field: \"" + LABELS[0] + "\".</html>", "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);
			return false;
		} else if (!networkMask.isDataValid()) {
			((JTabbedPane)getParent()).setSelectedComponent(this);
			networkMask.requestFocus();
			networkMask.selectAll();
			KXDialog.showMessageDialog(this, "<html>Invalid value for field: \"" + LABELS[1] + "\".</html>", "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);
			return false;
		} else if (!gateway.isDataValid()) {
			((JTabbedPane)getParent()).setSelectedComponent(this);
			gateway.requestFocus();
			gateway.selectAll();
			KXDialog.showMessageDialog(this, "<html>Invalid value for field: \"" + LABELS[2] + "\".</html>", "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);
			return false;
		}

		List<String> usedIps = new ArrayList<String>();
		usedIps.add(ipAddress.getText());

		for (int id = 0; id < outputCardIps.length; id++) {
			if (!outputCardIps[id].isDataValid()) {
				((JTabbedPane)getParent()).setSelectedComponent(this);
				outputCardIps[id].requestFocus();
				outputCardIps[id].selectAll();
				KXDialog.showMessageDialog(this, "Invalid value for card address.", "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);
				return false;
			} else if (usedIps.contains(outputCardIps[id].getText())) {
				((JTabbedPane)getParent()).setSelectedComponent(this);
				outputCardIps[id].requestFocus();
				outputCardIps[id].selectAll();
				KXDialog.showMessageDialog(this, "Duplicate value for card address.", "Error", KXDialog.Type.ERROR, KXDialog.ERROR_ICON);
				return false;
			} else {
				usedIps.add(outputCardIps[id].getText());
			}
		}

		return true;
	}

	public boolean isModified() {
		try {
			// StringUtils.equals accepts null on either side, so a null value from the facade is
			// compared instead of throwing.
			if (!StringUtils.equals(ipAddress.getText(), configuration.getFrameIpAddress()))
				return true;
			if (!StringUtils.equals(networkMask.getText(), configuration.getNetworkMask()))
				return true;
			if (!StringUtils.equals(gateway.getText(), configuration.getNetworkGateway()))
				return true;
			if (halfDuplex100Mb.isSelected() != configuration.isUse100MbHalfDuplex())
				return true;

			for (int id = 0; id < outputCardIps.length; id++) {
				if (!StringUtils.equals(outputCardIps[id].getText(), configuration.getOutputCardIp(id)))
					return true;
			}

			return false;
		} catch (Exception e) {
			// On an exception the page is reported as unmodified, and the exception is not passed
			// to the log.
			log.error("Unable to check data modification.");
			return false;
		}
	}

}
