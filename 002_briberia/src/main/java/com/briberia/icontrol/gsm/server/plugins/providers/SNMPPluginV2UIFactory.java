/*
 * Builds the SNMP plug-in configuration dialog: a parameter panel (host, optional name, path,
 * community, port, timeout, retries, polling interval) above an SnmpDeviceMetaDataPanel, then OK
 * and Cancel buttons. Data flows from gsm.getPluginConfiguration into a Config, through
 * ParamPanel's fields, back into that same Config object in getConfig, and out through
 * setPluginConfiguration. The metadata panel is stored on the factory field metadataPanel, and
 * ParamPanel.mergeConfig reads it, so the builder must assign it before OK can be pressed; with
 * several dialogs from one factory it refers to the most recent one. System properties set the
 * field maxima, whether the name row is shown, the Config defaults and whether an empty host is
 * accepted.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.common.gui.IllegalValueException;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.SnmpDeviceMetaDataPanel;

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
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.rmi.RemoteException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import net.jini.lookup.ui.factory.JDialogFactory;

import org.apache.log4j.Logger;

/**
 * Factory for JDialogs to configure instances of SNMP plugins.
 */
public class SNMPPluginV2UIFactory implements JDialogFactory {

    private static final long serialVersionUID = 400L;
    private static final Logger log = Logger.getLogger(SNMPPluginV2UIFactory.class);

    /**
     * Boolean.getBoolean is true only when the property's value is "true", ignoring case;
     * otherwise the name row is left out, though its value is still merged.
     */
    private static final boolean NAME_EDITABLE = Boolean.getBoolean("icontrol.gsm.plugin.snmp.nameEditable");
    /**
     * Read once at class load; Integer.getInteger falls back to the default when the property is
     * missing or not a number. Each maximum is passed to the NumericField of its row, with 0 as
     * the other bound.
     */
    private static final int MAX_PORT_NUMBER = Integer.getInteger("icontrol.gsm.plugin.snmp.maxPortNumber", 65534);
    private static final int MAX_POLL_INTERVAL = Integer.getInteger("icontrol.gsm.plugin.snmp.maxPollInterval", 999999999);
    private static final int MAX_TIMEOUT = Integer.getInteger("icontrol.gsm.plugin.snmp.maxTimeout", 999999999);
    private static final int MAX_RETRIES = Integer.getInteger("icontrol.gsm.plugin.snmp.maxRetries", 999999999);

    /**
     * Title for every dialog this factory builds.
     */
    public static final String TITLE = "SNMP Plug-in Configuration";

    private static final String HOST_NAME = "Host name/IP";
    private static final String NAME_NAME = "Name";
    private static final String PATH_NAME = "Path";
    private static final String COMMUNITY_NAME = "Community";
    private static final String PORT_NAME = "Port";
    private static final String TIMEOUT_NAME = "Timeout (sec)";
    private static final String RETRIES_NAME = "Retries";
    private static final String POLL_INTERVAL_NAME = "Polling interval (sec)";

    
    PluginHandle pluginHandle = null;
    /**
     * Replaced on each build and read by ParamPanel.mergeConfig; while null, the metadata step of
     * a merge is skipped.
     */
    SnmpDeviceMetaDataPanel metadataPanel=null;



    public SNMPPluginV2UIFactory() {
    }

    /**
     * Only this constructor sets the handle used in all server calls; the public one leaves it
     * null.
     */
    SNMPPluginV2UIFactory(final PluginHandle pluginHandle) {
        this();
        this.pluginHandle = pluginHandle;
    }


    public JDialog getJDialog(final Object roleObject) {
        return getJDialog(roleObject, new JDialog((Frame) null, TITLE, false));
    }


    public JDialog getJDialog(final Object roleObject, final Dialog owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(final Object roleObject, final Frame owner) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, false));
    }

    public JDialog getJDialog(final Object roleObject, final Dialog owner, final boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    public JDialog getJDialog(final Object roleObject, final Frame owner, final boolean modal) {
        return getJDialog(roleObject, new JDialog(owner, TITLE, modal));
    }

    /**
     * Shared builder: loads the configuration, stacks the parameter panel, metadata panel and
     * button row, and wires OK and Cancel.
     */
    private JDialog getJDialog(final Object roleObject, final JDialog dialogWindow) {
        final PluginUIRoleObject uiObject = (PluginUIRoleObject) roleObject;
        final GSMServer gsm = (GSMServer) uiObject.serviceItem.service;

        // grab existing config
        Config config = null;
        boolean configLoadFailed = false;
        try {
            // A remote failure is logged and reported, a default Config is shown and OK is
            // disabled so the defaults cannot replace the server's configuration.
            config = (Config) gsm.getPluginConfiguration(pluginHandle, null);
        } catch (final RemoteException xcpt) {
            log.error("getJDialog - getting configuration", xcpt);
            configLoadFailed = true;
            JOptionPane.showMessageDialog(dialogWindow.getOwner(),
                    "The current configuration could not be read.", "Error",
                    JOptionPane.ERROR_MESSAGE);
        }
        // Also reached after a failed read, since the catch leaves config null, but OK is already
        // disabled in that case.
        if (config == null) {
            config = new Config();
            log.info("getJDialog - config was null - using new");
        }

        // get swing dialog content pane
        final Container dialog = dialogWindow.getContentPane();

        // arrange panels
        dialog.setLayout(new GridBagLayout());
        // One constraint object is reused: column 0, spanning two columns, with weight 1 in both
        // directions so both panels grow with the window; gridy is bumped after each add to stack
        // them.
        final GridBagConstraints gc = new GridBagConstraints();
        gc.gridx = 0;
        gc.gridy = 0;
        gc.weightx = 1;
        gc.weighty = 1;
        gc.insets.left = 5;
        gc.insets.right = 5;
        gc.insets.top = 5;
        gc.insets.bottom = 5;
        gc.gridwidth = 2;
        gc.fill = GridBagConstraints.BOTH;

        int noOfRow = ParamPanel.TOTAL_ROW;
        if (!NAME_EDITABLE) {
            noOfRow--;
        }
        
        final ParamPanel paramPanel = new ParamPanel(config);
        paramPanel.setBorder(BorderFactory.createTitledBorder("SNMP information"));
        dialog.add(paramPanel, gc);
        gc.gridy++;

        MetaDataValues metaData;
        String deviceURI="snmp://"+config.driverName+':'+paramPanel.getHost();
        metaData=config.metaData;
        // Stored metadata is kept as loaded, URI included, until OK rewrites it.
        if (metaData == null) {
        	metaData = new MetaDataValues();
        	metaData.setUri(deviceURI);
        	metaData.setType(config.driverName);
        }
        
        // Assigned before any button exists, so mergeConfig always finds this dialog's panel when
        // OK runs.
        metadataPanel = new SnmpDeviceMetaDataPanel(dialogWindow, metaData);
        metadataPanel.setBorder(BorderFactory.createTitledBorder("Device metadata"));
        dialog.add(metadataPanel, gc);

        // create buttons
        final JButton okButton = new JButton("   OK   ");
        // With the configuration unread, the defaults on screen must not be saved over the
        // server's copy.
        okButton.setEnabled(!configLoadFailed);
        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                // Checks run in order: non-empty path, then host, then numeric values; the first
                // failure shows a message and keeps the dialog open.
                final String path = paramPanel.getPath();
                if (path.length() < 1) {
                    JOptionPane.showMessageDialog(dialogWindow, "\"path\" field is required",
                            "Error",
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                try {
                    final String host = paramPanel.getHost();
                    // The property is read on each click, so it can be changed while the dialog is
                    // open; when it is not "true", a host of only spaces counts as empty because
                    // getHost trims.
                    if (!Boolean.getBoolean("icontrol.gsm.plugin.snmp.emptyHostAllowed") && (host.length() < 1)) {
                        JOptionPane.showMessageDialog(dialogWindow,
                                "The 'host' field is required.",
                                "Error",
                                JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    Config newConfig = null;
                    try {
                        // Values the panel rejects surface here; because the first merge in
                        // getConfig throws before the second runs, the loaded Config is left
                        // unchanged.
                        newConfig = paramPanel.getConfig();
                    } catch (final IllegalValueException x) {
                        log.warn("okButton.actionPerformed - invalid config", x);
                        JOptionPane.showMessageDialog(dialogWindow, "Invalid values entered.", "Error", JOptionPane.ERROR_MESSAGE);
                        return;
                    }

                    if (newConfig == null) {
                        log.error("okButton.actionPerformed - new config is null");
                        return;
                    }
                    // A final copy for the anonymous Task; it is the same object that was loaded
                    // from the server, now updated.
                    final Config config = newConfig;
                    // Worker.post blocks this listener until the remote call returns while still
                    // dispatching UI events; a failure is rethrown into the outer catch, so
                    // dispose is skipped, the dialog stays open and the error is only logged.
                    Worker.post(new Task() {
                        public Object run() throws RemoteException {                           
                            gsm.setPluginConfiguration(pluginHandle, null, config);
                            return null;
                        }
                    });
                   
                    dialogWindow.dispose();
                } catch (final Exception e1) {
                    log.error("getJDialog.okButtonAction - applying configuration", e1);
                }

            }
        });
       
        final JButton cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                // Closes first, then removes the plug-in on the event thread only if it was never
                // saved; a remote failure is only logged.
                dialogWindow.dispose();

                if (!uiObject.alreadySaved) {
                    try {
                        gsm.destroyPlugin(pluginHandle);
                    } catch (final RemoteException xcpt) {
                        log.error("getJDialog.cancelButtonListener.actionPerformed - destroying plugin", xcpt);
                    }
                }
            }

        });

        // create button panels
        final JPanel cmdPanel = DialogUtils.createButtonGrid(new JButton[] {okButton, cancelButton});

        // add button panels
        gc.gridy++;
        // The button row gets no vertical weight, so extra height goes to the two panels above,
        // and it fills only horizontally.
        gc.gridwidth = 2;
        gc.weightx = 0.1;
        gc.weighty = 0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        dialog.add(cmdPanel, gc);

        // pack() is not called here, unlike the first factory.
        return dialogWindow;
    }

    /** Panel to show configuration parameters */
    private class ParamPanel extends JPanel {

        /** Number of parameters */
        public final static int TOTAL_ROW = 8;
        /**
         * Width in text columns for the host, name, path and community fields.
         */
        private final static int PARAM_NAME_COLUMN_WIDTH = 15;
        private static final long serialVersionUID = 400L;
        private JTextField nameText;
        private JTextField pathText;
        private JTextField communityText;
        private NumericField portText;
        private NumericField timeoutText;
        private NumericField retriesText;
        private NumericField pollIntervalText;
        private JTextField hostText;
        /**
         * The Config given by the caller; getConfig writes into this same object and returns it,
         * so fields the panel does not show keep their loaded values.
         */
        private final Config config;

        /** Constructor
         * 
         * @param config current configuration
         */
        public ParamPanel(final Config config) {
            // this.config is never null, so getConfig always has a target to merge into.
            this.config = config != null ? config : new Config();
            // Row index advanced before each row after the host row; the name row takes a row only
            // when NAME_EDITABLE, so rows stay contiguous, 0 to 6 when it is hidden and 0 to 7
            // when shown.
            int rowNo = 0;
            this.setLayout(new GridBagLayout());

            final Insets insets = new Insets(5, 5, 5, 5);
            GridBagConstraints gc;

            // host name
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(HOST_NAME), gc);

            // Labels go in column 0 and anchor at the line start; each field spans columns 1 and 2
            // with weightx 1, so extra width goes to the fields.
            this.hostText = new JTextField(config.host, PARAM_NAME_COLUMN_WIDTH);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(hostText, gc);

            // name
            this.nameText = new JTextField(config.driverName, PARAM_NAME_COLUMN_WIDTH);
            if (NAME_EDITABLE) {
                gc = new GridBagConstraints();
                gc.insets = insets;
                gc.gridx = 0;
                gc.gridy = ++rowNo;
                gc.gridheight = 1;
                gc.gridwidth = 1;
                gc.fill = GridBagConstraints.NONE;
                gc.anchor = GridBagConstraints.LINE_START;
                this.add(new JLabel(NAME_NAME), gc);

                gc = new GridBagConstraints();
                gc.insets = insets;
                gc.gridx = 1;
                gc.gridy = rowNo;
                gc.gridheight = 1;
                gc.gridwidth = 2;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.weightx = 1.0;
                this.add(this.nameText, gc);
            }

            // path
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = ++rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(PATH_NAME), gc);

            this.pathText = new JTextField(config.driverPath, PARAM_NAME_COLUMN_WIDTH);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(this.pathText, gc);

            // get community
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = ++rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(COMMUNITY_NAME), gc);
            this.communityText = new JTextField(config.readCommunity, PARAM_NAME_COLUMN_WIDTH);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(this.communityText, gc);

            // get port
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = ++rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(PORT_NAME), gc);
            this.portText = new NumericField(0, MAX_PORT_NUMBER, config.port);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(this.portText, gc);

            // get timeout
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = ++rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(TIMEOUT_NAME), gc);

            this.timeoutText = new NumericField(0, MAX_TIMEOUT, config.timeout);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(timeoutText, gc);

            // get retries
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = ++rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(RETRIES_NAME), gc);
            this.retriesText = new NumericField(0, MAX_RETRIES, config.retries);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(this.retriesText, gc);

            // get poll interval
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 0;
            gc.gridy = ++rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 1;
            gc.fill = GridBagConstraints.NONE;
            gc.anchor = GridBagConstraints.LINE_START;
            this.add(new JLabel(POLL_INTERVAL_NAME), gc);

            this.pollIntervalText = new NumericField(0, MAX_POLL_INTERVAL, config.pollInterval);
            gc = new GridBagConstraints();
            gc.insets = insets;
            gc.gridx = 1;
            gc.gridy = rowNo;
            gc.gridheight = 1;
            gc.gridwidth = 2;
            gc.fill = GridBagConstraints.HORIZONTAL;
            gc.weightx = 1.0;
            this.add(this.pollIntervalText, gc);

        }

        /**
         * Trimmed text, used by the OK checks and by the default device URI.
         */
        public String getHost() {
            return this.hostText.getText().trim();
        }

        public String getPath() {
            return this.pathText.getText().trim();
        }

        /**
         * Merges data from panel with the supplied configuration
         * @param newConfig
         * @return updated configuration
         * @throws IllegalValueException
         */
        public Config mergeConfig(final Config newConfig) throws IllegalValueException {
            // Every text value is trimmed, and the numeric fields go through getVal; refresh,
            // trapPort and driverScript are not touched, so they keep whatever the target Config
            // held.
            newConfig.driverName = this.nameText.getText().trim();
            newConfig.driverPath = this.pathText.getText().trim();
            newConfig.host = this.hostText.getText().trim();
            newConfig.readCommunity = this.communityText.getText().trim();
            newConfig.port = this.portText.getVal();
            newConfig.timeout = this.timeoutText.getVal();
            newConfig.retries = this.retriesText.getVal();
            newConfig.pollInterval = this.pollIntervalText.getVal();
            if (metadataPanel!=null) {
            	newConfig.metaData=metadataPanel.updateMetaData();
            	
                try {
	            	String deviceURI="snmp://"
	            		+ URLEncoder.encode(newConfig.driverName, "UTF-8") + ':' + newConfig.host;
	            	newConfig.metaData.setUri(deviceURI);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

            } 
            return newConfig;
        }

        /**
         * Validation and the metadata update happen in the first call on a throwaway Config, so
         * invalid input throws before the loaded Config is modified.
         */
        public Config getConfig() throws IllegalValueException {
            // force update of metadata first
            mergeConfig(new Config());
            // do the actual merge
            return mergeConfig(this.config);
        }
    }

    /**
     * Serializable configuration stored by the server for this plug-in; only some fields appear in
     * ParamPanel, and the rest travel through a save unchanged.
     */
    public static final class Config implements Serializable {
        /**
         * These defaults are read from system properties once, when the class is loaded, and apply
         * to every new Config.
         */
        private final static String DEFAULT_NAME = System.getProperty("icontrol.gsm.plugin.snmp.defaultName", "");
        private final static String DEFAULT_HOST = System.getProperty("icontrol.gsm.plugin.snmp.hostDefault", "");
        private final static String DEFAULT_PATH = System.getProperty("icontrol.gsm.plugin.snmp.defaultPath", "SNMP");

        public String driverName = Config.DEFAULT_NAME;
        public String driverPath = Config.DEFAULT_PATH;
        /**
         * Not shown in the dialog; like refresh and trapPort, it keeps its loaded value through an
         * OK.
         */
        public String driverScript = "";

        public String host = Config.DEFAULT_HOST;
        public String readCommunity = "public";
        public int port = 161;
        public int timeout = 5;
        public int refresh = 300;
        public int retries = 1;
        public int pollInterval = 10;
        public int trapPort = 162;
        /**
         * Null until the dialog builds metadata or mergeConfig stores the panel's values.
         */
        public MetaDataValues metaData=null;
  
    }

}
