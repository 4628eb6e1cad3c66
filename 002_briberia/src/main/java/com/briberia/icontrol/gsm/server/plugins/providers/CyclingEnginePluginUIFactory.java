package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;

import foxtrot.Task;
import foxtrot.Worker;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Provides necessary GUI components to control operations in the
 * cycling engine.
 * 
 *
 */
public class CyclingEnginePluginUIFactory implements JDialogFactory {
    private final static Logger log = Logger.getLogger(CyclingEnginePluginUIFactory.class);
	/**
	 * JDialogFactory is Serializable, so this id must stay the same wherever the factory is
	 * serialized and read back.
	 */
	public static final long serialVersionUID = 300L;
    public static final String TITLE = "Cycling Engine Configuration";
    
    /**
     * Crosses the wire through getPluginConfiguration and setPluginConfiguration, so client and
     * server need matching copies of this class and its serialVersionUID.
     */
    public static class Config implements Serializable {
        private static final long serialVersionUID = 300L;
        public static final String STOPPED = " S T O P P E D ";
        
        public String name = "";
        /**
         * May be null; the combo box then holds only the "current" entry.
         */
        public Set<String> channels;
        /**
         * Null means not paused; otherwise the Pause button starts pressed and the combo box tries
         * to select this value.
         */
        public String pausedOn;
        public boolean neverOverrideWithPhysicalOperationalMode;
    }

    //Plugin to setup
    PluginHandle pluginHandle = null;

    /**
     * No-args constructor
     */
    public CyclingEnginePluginUIFactory() {
    }
    
    /**
     * Constructor
     * 
     * @param pluginHandle   Handle to the plugin to set up
     */
    CyclingEnginePluginUIFactory(PluginHandle pluginHandle) {
        this.pluginHandle = pluginHandle;
    }

    /**
     * Every public overload only builds the dialog with TITLE and the given owner and modality,
     * then delegates; the title is replaced later with the config name prefixed.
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
     * Create the GUI dialog
     * 
     * NOTE: Implementation note: getJDialog() method calls
     * {@code Worker.post()} with an anonymous Task. So some local variables
     * used inside of anonymous Task classes have to be final, which makes
     * writing this GUI somewhat awkward.
     * 
     * @param roleObject   {@link PluginUIRoleObject} object to use to fetch config from server
     * @param dialogWindow  {@link JDialog} window to populate with controls
     * @return   {@code JDialog} with proper UI components.
     */
    private JDialog getJDialog(Object roleObject, JDialog dialogWindow) {
        // Must run on the event thread: Worker.post blocks this code until the task ends on
        // another thread, while still dispatching UI events.
        assert EventQueue.isDispatchThread();
        // Assigned in both try and catch, so it can't be final; it is copied into the final config
        // below for use by the inner classes.
        Config tempConfig;
        final PluginUIRoleObject uiObject = (PluginUIRoleObject)roleObject;
        final GSMServer gsm = (GSMServer)uiObject.serviceItem.service;
        try {
            /*
             * Get config object from the server so we can fill controls with
             * current values.
             */
            tempConfig = (Config)Worker.post(new Task() {
                public Object run() throws RemoteException {
                    return gsm.getPluginConfiguration(pluginHandle, null);
                }
            });
        } catch (Exception xcpt) {
            // Any failure, including a result that is not a Config, falls back to a default
            // Config, so the dialog still opens with an empty name and no channels.
            log.error("getJDialog", xcpt);
            // Just in case something goes terribly wrong, still populate dialog
            tempConfig = new Config();
        }
        final Config config = tempConfig;

        // Create controls
        final JCheckBox opModeBehavior = new JCheckBox("Ignore physical alarm operational mode",
                config.neverOverrideWithPhysicalOperationalMode);

        // Create list of known channels to show in combo box
        String[] channels = new String[1 + (config.channels != null ? config.channels.size() : 0)]; // +1 for current option
        if (config.channels != null) {
            int i = 1;
            for (String channel : config.channels) {
                channels[i++] = channel;
            }
        }
        // Set the first element to something to represent "current" channel
        channels[0] = "<html><i>current</i></html>";
        // Sorting starts at index 1 so "current" stays first; {current, b, a} becomes {current, a,
        // b}.
        Arrays.sort(channels, 1, channels.length); // sort list alphabetically
        final JComboBox channel = new JComboBox(channels);
        // On a non-editable JComboBox an item not in the list leaves the selection unchanged, so
        // "current" stays selected.
        if (config.pausedOn != null) {
            channel.setSelectedItem(config.pausedOn);
        }
        // Pause engine button. Sends "pause" to the server with the selected
        // channel when pressed and a channel other than "current" is selected,
        // otherwise with the button state.
        final JToggleButton pauseButton = new JToggleButton("Pause", config.pausedOn != null); 
        // Value sent with "pause": pressed with "current" selected gives TRUE, pressed with a
        // channel selected gives that channel string, released gives FALSE.
        pauseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    // The button state is read here on the event thread and captured as final for
                    // the task.
                    final boolean doPause = pauseButton.isSelected();
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle,
                                    "pause",
                                    doPause
                                    ? channel.getSelectedIndex() == 0
                                    ? doPause
                                    : channel.getSelectedItem()
                                    : Boolean.valueOf(doPause));
                            return null;
                        }
                    });
                } catch (Exception xcpt) {
                    log.error("getJDialog.<Pause ActionListener>.actionPerformed", xcpt);
                }
            }
        });
        // Stop engine button. Sends "stop" to the server with the selected
        // channel when pressed and a channel other than "current" is selected,
        // otherwise with the button state.
        final JToggleButton stopButton = new JToggleButton("Stop", config.pausedOn != Config.STOPPED);
        // Same value rule as Pause, sent under the "stop" key.
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                try {
                    final boolean doStop = stopButton.isSelected();
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle,
                                    "stop",
                                    doStop
                                    ? channel.getSelectedIndex() == 0
                                    ? doStop
                                    : channel.getSelectedItem()
                                    : Boolean.valueOf(doStop));
                            return null;
                        }
                    });
                } catch (Exception xcpt) {
                    log.error("getJDialog.<Stop ActionListener>.actionPerformed", xcpt);
                }
            }
        });

        // Create panel to host all of the controls
        Container contentPane = dialogWindow.getContentPane();
        // One row: label, combo (weightx 1 takes the spare width), Pause, then Stop ending the row
        // with REMAINDER; gbc keeps REMAINDER, so each later component gets its own row.
        contentPane.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(new JLabel("Channel: "), gbc);
        gbc.weightx = 1.0;
        contentPane.add(channel, gbc);
        gbc.weightx = 0.0;
        contentPane.add(pauseButton, gbc);
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        contentPane.add(stopButton, gbc);

        // Create "Apply" button on the config GUI
        final JButton applyButton = new JButton("Apply");
        // Add action listener to "Apply" button
        applyButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Updates the shared config itself, so later checkbox comparisons use the value
                // just applied.
                config.neverOverrideWithPhysicalOperationalMode = opModeBehavior.isSelected();
                // Send config object across the wire
                try {
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {
                            gsm.setPluginConfiguration(pluginHandle, null, config);
                            return null;
                        }
                    });
                    // Reached only if the post did not throw; checkbox and config then match,
                    // which disables Apply until the checkbox changes again.
                    applyButton.setEnabled(opModeBehavior.isSelected() != config.neverOverrideWithPhysicalOperationalMode);
                } catch (Exception e) {
                    log.error("getJDialog.<applyButtonAction> - applying configuration", e);
                }
            }
        });
        // Starts disabled because the checkbox was built from the config value and so matches it.
        applyButton.setEnabled(false);

        // Add action listener to operation mode checkbox
        opModeBehavior.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Change selection state of the "Apply" button
                applyButton.setEnabled(opModeBehavior.isSelected() != config.neverOverrideWithPhysicalOperationalMode);
            }
        });
        contentPane.add(opModeBehavior, gbc);

        // With the fallback Config the name is "", giving " - Cycling Engine Configuration".
        dialogWindow.setTitle(config.name + " - " + TITLE);
        dialogWindow.pack();

        JPanel buttonPanel = new JPanel();

        // Create "OK" and "Cancel" buttons
        final JButton okButton = new JButton("OK");
        final JButton cancelButton = new JButton("Cancel");
        // Add action listener to the "OK" button
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                // Applies only when a change is pending, then closes through the Cancel listener;
                // Pause and Stop were already sent when pressed and are not undone.
                if (applyButton.isEnabled()) {
                    // fire "Apply" action
                    applyButton.doClick();
                }
                cancelButton.doClick();
            }
        });
        buttonPanel.add(okButton);

        // Add "Apply" button on the config GUI
        buttonPanel.add(applyButton);
        
        // Add action listener to "Cancel" button
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent ae) {
                dialogWindow.dispose();
            }
        });
        buttonPanel.add(cancelButton);

        // Add panel with OK/Apply/Cancel buttons
        contentPane.add(buttonPanel, gbc);
        dialogWindow.pack();

        return dialogWindow;
    }
    
}
