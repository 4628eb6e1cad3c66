package com.briberia.adapter.gsmplugin.snmp;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * The dialog that edits the configuration of one mini SNMP agent plug-in (the state changes that
 * send a trap, the trap number, the destination and the SNMP version) and hands it to the alarm
 * server.
 */
public class MiniSnmpAgentPluginUIFactory implements JDialogFactory {

    private static final Logger log = Logger.getLogger(MiniSnmpAgentPluginUIFactory.class);

    public static final String TITLE = "Mini SNMP Agent Configuration";
    public static final String V1 = "v1";
    public static final String V2C = "v2c";

    /** The alarm states a transition is chosen from. */
    private static final Integer[] STATES = { 10, 20, 25, 30, 40, -1, -3 };

    private final PluginHandle pluginHandle;

    public MiniSnmpAgentPluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    public JDialog getJDialog(Object roleObject) {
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

    private JDialog getJDialog(Object roleObject, final JDialog window) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;
        final AlarmDescriptor[] alarms = uiObject.alarms;

        Config loaded = null;
        try {
            loaded = (Config) gsm.getPluginConfiguration(pluginHandle, null);
        } catch (RemoteException e) {
            log.error("getJDialog - getting plug-in configuration", e);
        }
        final Config config = loaded != null ? loaded : new Config();

        final JList previous = stateList(config.previousState);
        final JList next = stateList(config.nextState);
        final JTextField trapNumber = new JTextField(config.trapNumber.toString());
        final JTextField host = new JTextField(config.host == null ? "" : config.host);
        final JComboBox version = new JComboBox(new String[] { V1, V2C });
        if (config.version != null) {
            version.setSelectedItem(config.version);
        }

        Container pane = window.getContentPane();
        pane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.gridy = 0;
        pane.add(new JLabel("When the alarm goes from "), gbc);
        pane.add(previous, gbc);
        pane.add(new JLabel(" to "), gbc);
        pane.add(next, gbc);
        row(pane, gbc, "Trap number (1-99999): ", trapNumber);
        row(pane, gbc, "Destination address: ", host);
        row(pane, gbc, "SNMP trap version: ", version);

        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Integer number;
                try {
                    number = Integer.valueOf(trapNumber.getText().trim());
                } catch (NumberFormatException x) {
                    number = null;
                }
                if (number == null || number.intValue() < 1 || number.intValue() > 99999) {
                    JOptionPane.showMessageDialog(window, "Please enter a value from 1 to 99999",
                            "Invalid SNMP Trap Number", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                final Config edited = new Config();
                edited.alarms = alarms;
                edited.previousState = selected(previous);
                edited.nextState = selected(next);
                edited.trapNumber = number;
                edited.host = host.getText().trim();
                edited.version = (String) version.getSelectedItem();
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle, null, edited);
                            return null;
                        }
                    });
                } catch (Exception x) {
                    log.error("okButtonAction", x);
                }
                window.dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            // a plug-in never saved exists only for this dialog
                            if (!uiObject.alreadySaved) {
                                gsm.destroyPlugin(pluginHandle);
                            }
                            return null;
                        }
                    });
                } catch (Exception x) {
                    log.error("cancelButtonAction", x);
                }
                window.dispose();
            }
        });
        buttons.add(ok);
        buttons.add(cancel);
        gbc.gridy++;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        pane.add(buttons, gbc);
        window.pack();
        return window;
    }

    private static JList stateList(Vector<Integer> chosen) {
        JList list = new JList(STATES);
        list.setVisibleRowCount(STATES.length);
        list.setCellRenderer(AlarmRenderer.getInstance());
        for (int i = 0; i < STATES.length; i++) {
            if (chosen != null && chosen.contains(STATES[i])) {
                list.addSelectionInterval(i, i);
            }
        }
        return list;
    }

    private static Vector<Integer> selected(JList list) {
        Vector<Integer> result = new Vector<Integer>();
        for (Object value : list.getSelectedValues()) {
            result.add((Integer) value);
        }
        return result;
    }

    private static void row(Container pane, GridBagConstraints gbc, String label, java.awt.Component field) {
        gbc.gridy++;
        gbc.gridwidth = 1;
        pane.add(new JLabel(label, JLabel.RIGHT), gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        pane.add(field, gbc);
    }

    /** The configuration of one plug-in: the simplest one by default. */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 1L;

        public AlarmDescriptor[] alarms;
        public Vector<Integer> previousState = new Vector<Integer>();
        public Vector<Integer> nextState = new Vector<Integer>();
        public Integer trapNumber = Integer.valueOf(1);
        public String host = "";
        public String version = V2C;
    }
}
