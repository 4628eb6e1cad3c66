/*
 * Swing panel that lets the user pick a serial port and its line settings, then opens or closes
 * that port through KayakSerialApplication. The constructor first lists the serial port names
 * through gnu.io and keeps those containing "COM". It then builds combo boxes for port, baud rate,
 * data bits, parity and stop bits, plus Open and Close buttons, and adds them all to this panel.
 * actionPerformed dispatches on the button text. A successful open locks every selector and
 * enables only Close, and Close reverses that, so the buttons enforce the order open, then close.
 */
package com.briberia.adapters.agent.kayak.emulator;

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

    // most common baud rates
    private final String[] baudRates = {"9600", "19200", "38400", "57600", "115200"};

    // data bits: 5, 6, 7 or 8
    private final String[] dataBits = {"8", "7", "6", "5"};

    // parity : no, even, odd
    private final String[] parity = {"NONE", "EVEN", "ODD"};

    // stop bits: 1, 1.5 or 2
    private final String[] stopBits = {"1", "1.5", "2"};

    private JComboBox portsComboBox;

    private JComboBox baudRateComboBox;

    private JComboBox bitsComboBox;

    private JComboBox parityComboBox;

    private JComboBox stopBitsComboBox;

    private JButton openPortButton;

    private JButton closePortButton;

    /**
     * Filled by readCommPorts and drained by its loop, so it holds no further elements afterwards.
     */
    private Enumeration ports;

    /**
     * Port names found once at construction. They become the port combo box items, so a port that
     * appears later is not listed.
     */
    private Object[] commPorts;

    public PortMenu() {
        // Must run before initComponents, because the port combo box is built from commPorts.
        commPorts = readCommPorts();
        initComponents(this);
    }

    private Object[] readCommPorts() {

        try {
            // If the native serial library cannot be loaded, this call throws
            // UnsatisfiedLinkError, and the whole JVM exits with status 1 rather than showing an
            // empty list.
            ports = CommPortIdentifier.getPortIdentifiers();
        } catch (UnsatisfiedLinkError e) {
            log.error("Most likely the rxtxserial.dll and/or rxtxparallel.dll are missing.");
            log.error("Exiting application.");
            e.printStackTrace();
            System.exit(1);
        }

        Vector<Object> buf = new Vector<Object>();

        while (ports.hasMoreElements()) {
            CommPortIdentifier pi = (CommPortIdentifier) ports.nextElement();
            // Only names containing "COM" are kept, so a port named, for example, /dev/ttyS0 is
            // dropped and the list can end up empty.
            if (pi.getName().contains("COM"))
                buf.add(pi.getName());
        }

        return buf.toArray();
    }

    private void initComponents(JPanel panel) {

        portsComboBox = new JComboBox(commPorts);
        panel.add(portsComboBox);

        baudRateComboBox = new JComboBox(baudRates);
        // set default baud rate
        baudRateComboBox.setSelectedItem("38400");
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
        // Close stays disabled until an open has succeeded.
        closePortButton.setEnabled(false);
        panel.add(closePortButton);

        panel.setVisible(true);
    }

    private String[] readPortParameters() {

        // Indices 0 to 4 hold port, baud rate, data bits, parity and stop bits, in the order
        // openSerialPort receives them; index 5 is left null.
        String[] params = new String[6];

        // With an empty port list the selection is null, so this call throws NullPointerException
        // out of actionPerformed.
        params[0] = portsComboBox.getSelectedItem().toString();
        params[1] = baudRateComboBox.getSelectedItem().toString();
        params[2] = bitsComboBox.getSelectedItem().toString();
        params[3] = parityComboBox.getSelectedItem().toString();
        params[4] = stopBitsComboBox.getSelectedItem().toString();

        return params;
    }

    public void actionPerformed(ActionEvent e) {

        String action = e.getActionCommand();

        // A JButton's action command defaults to its label, so changing the button text changes
        // which branch runs.
        if (action.equals("Open Port")) {

            String[] portParameters = readPortParameters();

            try {
                // Every failure returns before the selectors are locked, so they stay editable and
                // the user can retry with other settings.
                KayakSerialApplication.openSerialPort(portParameters);
            } catch (ServiceException e1) {
                // Only the cause's text is checked. A port-in-use failure gets an extra error log;
                // every other failure just prints its stack trace.
                if (e1.getCause().toString().contains("PortInUseException")) {
                    log.error("Port already in use, cannot open it.");
                    e1.printStackTrace();
                    return;
                } else {
                    e1.printStackTrace();
                    return;
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                return;
            }

            // disallow access to other UI elements
            portsComboBox.setEnabled(false);
            baudRateComboBox.setEnabled(false);
            bitsComboBox.setEnabled(false);
            parityComboBox.setEnabled(false);
            stopBitsComboBox.setEnabled(false);
            openPortButton.setEnabled(false);
            closePortButton.setEnabled(true);

        } else if (action.equals("Close Port")) {
            try {
                // Here only a port-in-use cause returns early and leaves the UI locked. Other
                // failures fall through, so the selectors are re-enabled even when closing threw.
                KayakSerialApplication.closeSerialPort();
            } catch (ServiceException e1) {
                if(e1.getCause().toString().contains("PortInUseException")) {
                    log.error("Port already in use, cannot open it.");
                    e1.printStackTrace();
                    return;
                } else {
                    e1.printStackTrace();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

            // just re-enable UI elements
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
