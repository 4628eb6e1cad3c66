/*
 * Swing panel in which the user edits an SNMP driver's name, path, read community, polling port,
 * refresh interval and trap port, plus default device metadata through an embedded
 * SnmpDeviceMetaDataPanel. One key listener is shared by every field. It keeps the path following
 * the name and, after each key release, compares the form with the stored DriverConfiguration to
 * tell the toolbar manager whether the model changed. setDriverConfigInfo loads a stored
 * configuration into the form, and getDriverConfiguration reads the form back into a fresh one.
 * checkForNecessaryInputs validates the fields and fills defaults before getGeneratedCode and
 * getInsertMetadataString emit driver script text.
 */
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
 * Panel with the driver's device, SNMP and default metadata settings.
 */
public class ConfigurationTab extends JPanel {

    private static final Logger log = Logger.getLogger(ConfigurationTab.class);

    private static final long serialVersionUID = 28346512L;

    /**
     * Column count applied to every text field in the form.
     */
    private static final int TEXTFIELD_LENGTH = 15;

    /**
     * Parent for the warning and error dialogs and for the metadata panel.
     */
    private JFrame dialogWindow = null;

    // Fields for the driver name, path, read community and SNMP settings
    private JTextField driverName = null;

    private JTextField driverPathText = null;

    private JTextField communityText = null;

    private JTextField portText = null;

    private JTextField refreshText = null;

    private JTextField trapPortText = null;

    /**
     * Single listener registered on all six text fields and on the metadata panel, so any typing
     * anywhere triggers the change check.
     */
    private transient KeyAdapter inputChangedListener = null;

    /**
     * Baseline configuration that isModelsChanged compares the current form against; replaced by
     * setDriverConfigInfo and overwritten by getGeneratedCode.
     */
    private DriverConfiguration driverConfig;

    /**
     * Created lazily by setEnumerationMap; entries are keyed by the caller's key.
     */
    private Map<String, Map<String, ?>> enumerationMap = null;

    private SnmpDeviceMetaDataPanel metadataPanel;

    /**
     * Supplies the device IP address for metadata URIs and receives modelChanged notifications.
     */
    private SNMPDriverCreator.ToolbarManager toolbarManager;

    /**
     * Creates a new configuration tab with the device, SNMP and default
     * metadata sections.
     * 
     * @param dialogWindowValue
     * @param toolbarManager
     */
    public ConfigurationTab(JFrame dialogWindowValue, SNMPDriverCreator.ToolbarManager toolbarManager) {
        this.dialogWindow = dialogWindowValue;
        this.toolbarManager = toolbarManager;
        // Start with an empty configuration so isModelsChanged has something to compare against
        // before anything is loaded.
        driverConfig = new DriverConfiguration();
        inputChangedListener = new java.awt.event.KeyAdapter() {

            // Starts empty to match the initial path text "SNMP/", so the path follows the name
            // from the first keystroke.
            private String oldDriverName = "";

            public synchronized void keyReleased(java.awt.event.KeyEvent e) {
                if (e == null) {
                    return;
                }
                Object source = e.getSource();
                if (source != null) {
                    if (source == driverName) {
                        String newDriverName = driverName.getText().trim();
                        firePropertyChange("driverName", oldDriverName, newDriverName);
                        // The path follows the name only while it still equals "SNMP/" plus the
                        // previous name: with old name "abc" and path "SNMP/abc", typing "d" makes
                        // the path "SNMP/abcd"; once the user edits the path by hand it is left
                        // alone.
                        if (driverPathText.getText().equals("SNMP/" + oldDriverName)) {
                            driverPathText.setText("SNMP/" + newDriverName);
                        }
                        oldDriverName = newDriverName;
                    }
                    // Runs for a key release in any field, not just the name; the comparison
                    // rebuilds a configuration from the whole form.
                    if (isModelsChanged()) {
                        toolbarManager.modelChanged();
                    }
                }
            }
        };
        // Components must exist before the layout below is set.
        createDriverConfigTab();
        // Replaces the GridBagLayout that createDriverConfigTab sets on this panel; the single
        // scroll pane added there then fills the whole tab.
        setLayout(new GridLayout(1, 1));
    }

    /**
     * Stores an enumeration map under the given key.
     * 
     * @param key
     * @param enumeratedValue
     */
    public final void setEnumerationMap(String key, Map<String, ?> enumeratedValue) {
        // Created on first use; a null key or null map is silently ignored.
        if (enumerationMap == null) {
            enumerationMap = new Hashtable<String, Map<String, ?>>();
        }
        if (enumerationMap != null) {
            if (key != null && enumeratedValue != null) {
                enumerationMap.put(key, enumeratedValue);
            }
        }
    }

    private void createDriverConfigTab() {
        JPanel dialogContent = this;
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

        Insets insets = new Insets(5, 5, 5, 5);

        // One constraints object is reused for both the Device and SNMP panels, so insets and
        // anchor carry over from row to row.
        GridBagConstraints c = new GridBagConstraints();
        //First row
        c.insets = insets;
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        // RELATIVE makes the label the next-to-last cell and REMAINDER ends the row with the
        // field, so each label and field pair forms one row.
        c.gridwidth = GridBagConstraints.RELATIVE;
        device.add(new JLabel("Name:"), c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        device.add(driverName, c);

        //Second row
        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = GridBagConstraints.RELATIVE;
        device.add(new JLabel("Driver path:"), c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        device.add(driverPathText, c);

        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = GridBagConstraints.RELATIVE;
        device.add(new JLabel("Read community:"), c);

        c.fill = GridBagConstraints.NONE;
        c.gridwidth = GridBagConstraints.REMAINDER;
        device.add(communityText, c);

        // Defaults here match the ones checkForNecessaryInputs restores when a field is left
        // blank: refresh 300 seconds, port 161, trap port 162.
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
        c.gridwidth = GridBagConstraints.RELATIVE;
        snmp.add(new JLabel("SNMP refresh (sec):"), c);

        // Fields in the SNMP section stretch horizontally, unlike the Device section, where fill
        // stays NONE.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        snmp.add(refreshText, c);

        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = GridBagConstraints.RELATIVE;
        snmp.add(new JLabel("SNMP port:"), c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        snmp.add(portText, c);

        c.anchor = GridBagConstraints.FIRST_LINE_START;
        c.gridwidth = GridBagConstraints.RELATIVE;
        snmp.add(new JLabel("SNMP trap port:"), c);

        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridwidth = GridBagConstraints.REMAINDER;
        snmp.add(trapPortText, c);

        JPanel driverPanel = new JPanel();
        driverPanel.setLayout(new GridBagLayout());
        // Device, SNMP and metadata sections are stacked in one column at rows 0, 1 and 2 with
        // equal weights, so they share extra space evenly.
        Insets inset = new Insets(10, 10, 10, 10);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = inset;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        driverPanel.add(device, gbc);

        gbc = new GridBagConstraints();
        gbc.insets = inset;
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        driverPanel.add(snmp, gbc);

        String deviceClass = driverName.getText().trim();
        try {
            deviceClass = URLEncoder.encode(deviceClass, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // will not be happened
        }

        String deviceURI = "snmp" + "://" + deviceClass + ':' + toolbarManager.getIPAddress();
        // Reuse metadata already registered for this URI; otherwise start a new record stamped
        // with the current time and the same URI and type.
        MetaDataValues metaData = MetaDataUtils.getMetaDataByDeviceURI(deviceURI);
        if (metaData == null) {
            metaData = new MetaDataValues();
            metaData.setTimestamp(new Long(System.currentTimeMillis()));
            metaData.setUri(deviceURI);
            metaData.setType(driverName.getText().trim());
        }
        metadataPanel = new SnmpDeviceMetaDataPanel(dialogWindow, metaData);
        metadataPanel.setBorder(BorderFactory.createTitledBorder("Default device metadata"));
        // Lets edits in the metadata fields also drive the change check and toolbar notification.
        metadataPanel.setKeyListener(inputChangedListener);

        gbc = new GridBagConstraints();
        gbc.insets = inset;
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        driverPanel.add(metadataPanel, gbc);
        
        JScrollPane driverConfigScroll = new JScrollPane();
        driverConfigScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        driverConfigScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        driverConfigScroll.setViewportView(driverPanel);

        dialogContent.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.insets = inset;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1;
        gbc.weighty = 1;
        dialogContent.add(driverConfigScroll, gbc); 
    }

    public boolean isToBeSaved() {
        // A configuration counts as worth saving as soon as the driver name is non-blank, whatever
        // the other fields hold.
        return driverName.getText().trim().length() > 0;
    }

    public boolean checkForNecessaryInputs() {
        return checkForNecessaryInputs(false);
    }
    
    public boolean checkForNecessaryInputs(boolean quiet) {
        // These flags start true and flip to false when a problem is found, so a true return means
        // no error; warnings alone never make the check fail.
        boolean errorHappened = true;
        boolean warningHappened = true;
        StringBuilder errorMessage = new StringBuilder();
        StringBuilder warningMessage = new StringBuilder();
        String driverNamestr = driverName.getText().trim();
        if (driverNamestr.length() <= 0) {
            errorHappened = false;
            errorMessage.append("Driver name is blank.\n");
        }
        String driverPath = driverPathText.getText().trim();
        if (driverPath.length() <= 0) {
            errorHappened = false;
            errorMessage.append("Driver path is blank.\n");
        }
        String trapPort = trapPortText.getText().trim();
        // Blank numeric fields are not errors: each is reset to its default (162, 300, 161) and
        // reported as a warning.
        if (trapPort.length() <= 0) {
            trapPortText.setText("162");
            warningHappened = false;
            warningMessage.append("SNMP driver trap port is blank, default trap port 162 is set\n");
        }
        String refreshRate = refreshText.getText().trim();
        if (refreshRate.length() <= 0) {
            refreshText.setText("300");
            warningHappened = false;
            warningMessage.append("SNMP driver refresh rate is blank, default refresh rate of 5 minutes is set\n");
        }
        String port = portText.getText().trim();
        if (port.length() <= 0) {
            portText.setText(String.valueOf(161));
            warningHappened = false;
            warningMessage.append("SNMP driver port is blank, default port ").append(161).append(" is set\n");
        }

        // re-read the fields, blank ones were filled with defaults above
        trapPort = trapPortText.getText().trim();
        refreshRate = refreshText.getText().trim();
        port = portText.getText().trim();

        // StringUtils.isNumeric accepts only digits, so values like "-1" or "16 1" are rejected.
        if (!StringUtils.isNumeric(trapPort)) {
            errorHappened = false;
            errorMessage.append("Give proper Driver Trap port value\n");
        }
        if (!StringUtils.isNumeric(refreshRate)) {
            errorHappened = false;
            errorMessage.append("Give proper Driver refresh rate value\n");
        }
        if (!StringUtils.isNumeric(port)) {
            errorHappened = false;
            errorMessage.append("Give proper Driver port value\n");
        }
        // Equal values are rejected, for example port "161" with trap port "161".
        if (StringUtils.isNumeric(port) && StringUtils.isNumeric(trapPort) && port.equals(trapPort)) {
            errorHappened = false;
            errorMessage.append("Port and trap port cannot be the same.\n");
        }

        // With quiet set, no dialog is shown, but blank numeric fields are still filled with
        // defaults. Otherwise errors take precedence and at most one dialog appears.
        if (!quiet) {
            if (!errorHappened) {
                showErrorMessage(errorMessage.toString());
            } else if (!warningHappened) {
                JOptionPane.showMessageDialog(dialogWindow, warningMessage, "Warning", JOptionPane.WARNING_MESSAGE);
            }
        }

        return errorHappened;
    }

    /**
     * Gets the generated driver source script code.
     * 
     * @return source script
     */
    public final String getGeneratedCode(int retries, int timeout, int interval) {
        // On failure the check has already shown its dialog; the caller gets an empty string
        // rather than partial code.
        if (!checkForNecessaryInputs()) {
            return "";
        }
        StringBuilder generatedCode = new StringBuilder();
        generatedCode.append("/** ").append("Start of Driver Configuration Variable Declaration.").append(" */");

        // These setters overwrite the baseline configuration, so after code is generated
        // isModelsChanged compares the form against what was just emitted.
        driverConfig.setPath(driverPathText.getText().trim());
        driverConfig.setDeviceClass(driverName.getText().trim());
        driverConfig.setCommunity(communityText.getText().trim());
        driverConfig.setRetries(retries);
        driverConfig.setTimeout(timeout);
        driverConfig.setInterval(interval);
        // parseInt is reached only after the check above confirmed these fields are digit strings.
        driverConfig.setPort(Integer.parseInt(portText.getText().trim()));
        driverConfig.setRefresh(Integer.parseInt(refreshText.getText().trim()));
        driverConfig.setTrapPort(Integer.parseInt(trapPortText.getText().trim()));
        driverConfig.setMetaData(metadataPanel == null ? null : metadataPanel.getMetaData());
        generatedCode.append(driverConfig.toString());
        // Declares empty alarm and trap map objects in the emitted script.
        generatedCode.append("\nvar ").append("_alarmmap_").append(" = { };").append("\nvar ").append(
                "_trapmap_").append(" = { };\n");

        generatedCode.append("/** ").append("End of Driver Configuration Variable Declaration.").append(" */").append("\n\n");

        return generatedCode.toString();
    }

    public String getInsertMetadataString() {
        String code = "";
        MetaDataValues metadata = getDriverMetaData();
        if (metadata != null) {
            // A non-null URI makes longID the first property.
            String uri = metadata.getUri() != null ? "longID:longID " : "";
            StringBuilder data = new StringBuilder();
            // Each non-empty metadata field adds ", key:variable", pairing an object key with the
            // script variable of the same meaning.
            data.append(metadata.getType().length() > 0 ? ", serviceName:svcName" : "")
                    .append(metadata.getLabel().length() > 0 ? ", name:label" : "")
                    .append(metadata.getShortLabel().length() > 0 ? ", shortLabel:shortLabel" : "")
                    .append(metadata.getSource().length() > 0 ? ", sourceID:sourceID" : "")
                    .append(metadata.getFrame().length() > 0 ? ", frame:frame" : "")
                    .append(metadata.getSlot().length() > 0 ? ", slot:slot" : "") 
                    .append(metadata.getRack().length() > 0 ? ", rack:rack" : "")        
                    .append(metadata.getComments().length() > 0 ? ", comment:comments" : "");
            // Nothing is emitted when every field is empty, even if a URI exists.
            if (data.length() > 0) {
                // Without a URI, substring(2) drops the leading ", ": type "router" and label
                // "core" give "{serviceName:svcName, name:label}". With a URI the text reads
                // "{longID:longID , serviceName:svcName, ...}".
                code = getMetaDataParametersInsert() + "\n" +
                       "var driverMetaData = {" + uri + (uri.length() > 0 ? data : data.substring(2)) + "};\n";
                code += "gsm.insertMetadata(driverMetaData);\n\n";                           
            }
        }
        return code;
    }
    
    private String getMetaDataParametersInsert() {
        String code = "";
        // Emitted script that copies each value present in this.parameters into the script
        // variable that the driverMetaData object above refers to.
        code = 
        "if (this.parameters) {\n" +
        "\tif (this.parameters['longID']) {\n" +
        "\t\tlongID = this.parameters['longID'];\n" +
        "\t}\n" +
        "\tif (this.parameters['label']) {\n" +
        "\t\tlabel = this.parameters['label'];\n" +
        "\t}\n" + 
        "\tif (this.parameters['shortLabel']) {\n" +
        "\t\tshortLabel = this.parameters['shortLabel'];\n" +
        "\t}\n" +        
        "\tif (this.parameters['sourceID']) {\n" +
        "\t\tsourceID = this.parameters['sourceID'];\n" +
        "\t}\n" +
        "\tif (this.parameters['comments']) {\n" +
        "\t\tcomments = this.parameters['comments'];\n" +
        "\t}\n" +
        "\tif (this.parameters['frame']) {\n" +
        "\t\tframe = this.parameters['frame'];\n" +
        "\t}\n" +
        "\tif (this.parameters['rack']) {\n" +
        "\t\track = this.parameters['rack'];\n" +
        "\t}\n" +        
        "\tif (this.parameters['slot']) {\n" +
        "\t\tslot = this.parameters['slot'];\n" +
        "\t}\n" +        
        "} \n"; 
        return code;
    }    
        
    /**
     * Generates an error message.
     * 
     * @param message message to be shown
     */
    private void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(dialogWindow, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Builds a fresh configuration from the form without touching the baseline; parseInt throws
     * NumberFormatException when a numeric field is blank or not a number.
     */
    public DriverConfiguration getDriverConfiguration() {
        DriverConfiguration tmpConfig = new DriverConfiguration();
        String finalDriverPath = driverPathText.getText().trim();
        // Only a leading "SNMP/" is removed, so "SNMP/router" is stored as "router" while "router"
        // stays unchanged.
        if (finalDriverPath.startsWith("SNMP/")) {
            finalDriverPath = finalDriverPath.substring("SNMP/".length());
        }
        tmpConfig.setPath(finalDriverPath);
        tmpConfig.setDeviceClass(driverName.getText().trim());
        tmpConfig.setCommunity(communityText.getText().trim());
        tmpConfig.setPort(Integer.parseInt(portText.getText().trim()));
        tmpConfig.setRefresh(Integer.parseInt(refreshText.getText().trim()));
        tmpConfig.setTrapPort(Integer.parseInt(trapPortText.getText().trim()));
        try {
            String deviceURI = "snmp" + "://" + URLEncoder.encode(driverName.getText().trim(), "UTF-8") + ':' + toolbarManager.getIPAddress();
            if (metadataPanel != null) {
                MetaDataValues metadata = metadataPanel.updateMetaData();
                if (metadata != null) {
                    metadata.setUri(deviceURI);
                    metadata.setType(tmpConfig.getDeviceClass());
                    tmpConfig.setMetaData(metadata);
                }
            }
        } catch (UnsupportedEncodingException ex) {
            // will not be happened
        }
        return tmpConfig;
    }

    /**
     * A null configuration leaves both the form and the baseline unchanged.
     */
    public void setDriverConfigInfo(DriverConfiguration driverConfiguration) {
        if (driverConfiguration != null) {
            // The given object itself becomes the baseline for isModelsChanged and is later
            // updated by getGeneratedCode.
            driverConfig = driverConfiguration;
            // setText raises no key events, so the listener's remembered name is not updated by
            // loading.
            driverName.setText(driverConfiguration.getDeviceClass());
            refreshText.setText(String.valueOf(driverConfiguration.getRefresh()));
            communityText.setText(driverConfiguration.getCommunity());
            driverPathText.setText(driverConfiguration.getPath());
            trapPortText.setText(String.valueOf(driverConfiguration.getTrapPort()));
            portText.setText(String.valueOf(driverConfiguration.getPort()));
            if (metadataPanel != null) {
                metadataPanel.setMetaData(driverConfiguration.getMetaData());
            }
        }
    }

    public boolean isModelsChanged() {
        try {
            // Compares the toString output of the baseline with a configuration freshly read from
            // the form, so any difference in that string form counts as a change.
            return !(driverConfig.toString().equals(getDriverConfiguration().toString()));
        } catch (NumberFormatException e) {
            // A blank or non-numeric port, refresh or trap port cannot match the stored configuration
            return true;
        }
    }

    public String getDriverConfigurationName() {
        return driverName.getText().trim();
    }

    public String getDriverConfigurationPath() {
        return driverPathText.getText().trim();
    }

    public void setDriverConfigurationName(String driverName) {
        this.driverName.setText(driverName);
    }

    public void setDriverConfigurationPath(String driverPath) {
        this.driverPathText.setText(driverPath);
    }

    public MetaDataValues getDriverMetaData() {
        return metadataPanel == null ? null : metadataPanel.getMetaData();
    }

    public String getReadCommunity() {
        return communityText.getText().trim();
    }

    public String get_RefreshValue() {
        return refreshText.getText().trim();
    }

    public String get_PortValue() {
        return portText.getText().trim();
    }
    
    public String get_TrapPortValue(){
        return trapPortText.getText().trim();
    }

    public void removeAllTableData() {
        // Only the name and community are cleared; path, ports, refresh and metadata keep their
        // values.
        driverName.setText("");
        communityText.setText("");
    }
}
