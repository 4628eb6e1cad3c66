/*
 * A Swing panel that lets the user pick a serial port and its line settings, then open or close
 * that port through SonySerialApplication. Port names are gathered once from the RXTX port list
 * while the panel's fields are initialised, before the constructor builds the combo boxes. Both
 * buttons report to actionPerformed, which reads the five selections and calls the application. On
 * success it toggles which controls are enabled, so the settings cannot change while a port is
 * open.
 */
package com.briberia.adapters.agent.sonyserialtally.emulator;

import com.briberia.adapters.agent.sonyserialtally.SonySerialApplication;
import com.briberia.commons.lang.ServiceException;

import gnu.io.CommPortIdentifier;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PortMenu extends JPanel implements ActionListener {

	private static final Log log = LogFactory.getLog(PortMenu.class);

	/**
	 * Choices are offered as strings and passed on unchanged. A combo box built from an array
	 * selects its first entry, so the first element of each array is the default.
	 */
	private final String [] baudRates    = { "9600", "19200" , "38400" , "57600" , "115200" };
	private final String [] dataBits     = { "8" , "7" , "6" , "5" };
	private final String [] parity       = { "NONE" , "EVEN" , "ODD" };
	private final String [] stopBits     = { "1" , "1.5" , "2" };

	private JComboBox portsComboBox;
	private JComboBox baudRateComboBox;
	private JComboBox bitsComboBox;
	private JComboBox parityComboBox;
	private JComboBox stopBitsComboBox;

	private JButton openPortButton;
	private JButton closePortButton;

	/**
	 * Field initialisers run in source order, so ports is set to null before readCommPorts assigns
	 * it. commPorts is also filled before the constructor body uses it in initComponents.
	 */
	private Enumeration ports = null;
	private Object [] commPorts = readCommPorts();

	public PortMenu() {
		this.initComponents(this);
	}

	@SuppressWarnings("unchecked")
	private Object [] readCommPorts() {
		try {
			ports = gnu.io.CommPortIdentifier.getPortIdentifiers();
		} catch (UnsatisfiedLinkError e) {
			log.error("Most likely the rxtxserial.dll and/or rxtxparallel.dll are missing.");
			log.error("Exiting application.");
			e.printStackTrace();
			System.exit(1);
		}

		Vector buf = new Vector();

		while (ports.hasMoreElements()) {
			CommPortIdentifier pi = (CommPortIdentifier) ports.nextElement();
			if (pi.getName().contains("COM"))
				buf.add(pi.getName());
		}
		return buf.toArray();
	}

	/**
	 * Components are added in the order port, baud rate, data bits, parity, stop bits, Open,
	 * Close. Close starts disabled because no port is open yet. Both buttons use this panel as
	 * their listener, and their labels double as the action commands that actionPerformed tests.
	 */
	private void initComponents(JPanel panel) {

		portsComboBox = new JComboBox(commPorts);
		panel.add(portsComboBox);

		baudRateComboBox = new JComboBox(baudRates);
		panel.add(baudRateComboBox);

		bitsComboBox = new JComboBox(dataBits);
		panel.add(bitsComboBox);

		parityComboBox = new JComboBox(parity);
		panel.add(parityComboBox);

		stopBitsComboBox = new JComboBox(stopBits);
		panel.add(stopBitsComboBox);

		openPortButton = new JButton("Open Port");
		openPortButton.addActionListener(this);
		panel.add(openPortButton);

		closePortButton = new JButton("Close Port");
		closePortButton.addActionListener(this);
		closePortButton.setEnabled(false);
		panel.add(closePortButton);

		panel.setVisible(true);
	}

	private String[] readPortParameters() {
		// The slots follow the order port, baud rate, data bits, parity, stop bits, which is the
		// order openSerialPort receives them in; index 5 is never assigned here.
		String [] params = new String[6];

		params[0] = portsComboBox.getSelectedItem().toString();
		params[1] = baudRateComboBox.getSelectedItem().toString();
		params[2] = bitsComboBox.getSelectedItem().toString();
		params[3] = parityComboBox.getSelectedItem().toString();
		params[4] = stopBitsComboBox.getSelectedItem().toString();

		return params;
	}

	public void actionPerformed (ActionEvent e) {

		// A JButton's action command defaults to its text, so these strings must match the button
		// labels set in initComponents.
		String action = e.getActionCommand();

		if (action.equals("Open Port")) {
			String[] portParameters = readPortParameters();
			try {
				SonySerialApplication.openSerialPort(portParameters);
			} catch(ServiceException e1) {
				// A failure returns early and leaves the controls unlocked.
				if (e1.getCause().toString().contains("PortInUseException")) {
					log.error("Port already in use, cannot open it.");
					e1.printStackTrace();
					return;
				}
				e1.printStackTrace();
				return;
			} catch(Exception e1) {
				e1.printStackTrace();
				return;
			}

			// Only reached after a successful open: the settings are locked and only Close stays
			// enabled.
			portsComboBox.setEnabled(false);
			baudRateComboBox.setEnabled(false);
			bitsComboBox.setEnabled(false);
			parityComboBox.setEnabled(false);
			stopBitsComboBox.setEnabled(false);
			openPortButton.setEnabled(false);
			closePortButton.setEnabled(true);
		} else if (action.equals("Close Port")) {
			try {
				SonySerialApplication.closeSerialPort();
			} catch(ServiceException e1) {
				// A close failure with this cause returns early and keeps the controls locked. Any
				// other failure falls through and unlocks them, just as a successful close does.
				if (e1.getCause().toString().contains("PortInUseException")) {
					log.error("Port already in use, cannot open it.");
					e1.printStackTrace();
					return;
				}
				e1.printStackTrace();
			} catch(Exception e1) {
				e1.printStackTrace();
			}

			portsComboBox.setEnabled(true);
			baudRateComboBox.setEnabled(true);
			bitsComboBox.setEnabled(true);
			parityComboBox.setEnabled(true);
			stopBitsComboBox.setEnabled(true);
			openPortButton.setEnabled(true);
			closePortButton.setEnabled(false);
		}
	}
}
