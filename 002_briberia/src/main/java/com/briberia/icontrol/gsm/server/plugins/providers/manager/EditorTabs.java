/*
 * Tabbed pane that builds a ConfigurationTab and an AlarmTab, adds the script editor panel passed
 * in, and forwards most calls to one of them. getGeneratedCode assembles the full driver script in
 * a fixed order: the configuration section, using the alarm tab's default poller retries, timeout
 * and interval, then the alarm section, the start and dynamic-alarm calls, and finally the
 * metadata insert. Save and change queries combine both tabs, while loading a configuration also
 * copies its poller values into the alarm tab's poller table.
 */
package com.briberia.icontrol.gsm.server.plugins.providers.manager;

import com.adventnet.snmp.mibs.MibNode;
import com.briberia.icontrol.gsm.server.plugins.providers.manager.model.DriverConfiguration;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Tabbed pane of the driver editor, holding the configuration, alarm and
 * script editor tabs.
 */
public class EditorTabs extends JTabbedPane {

    private static final Logger log = Logger.getLogger(EditorTabs.class);

    private static final long serialVersionUID = 400L;

    private JFrame dialogWindow = null;

    private ConfigurationTab configurationTab;

    private AlarmTab alarmTab;

    private ScriptEditorPanel scriptEditorTab;

    /**
     * Created lazily by setEnumerationMap; kept separate from the configuration tab's own map.
     */
    private Map<String, Map<String, ?>> enumerationMap = null;
    
    private SNMPDriverCreator.ToolbarManager toolbarManager = null;

    /**
     * Creates a new Editor Tabs object. Contains 3 tabs with configuration
     * options, alarms and raw driver code editor.
     * 
     * @param dialogWindowValue
     * @param scriptEditorPanel
     * @param toolbarManager
     */
    public EditorTabs(JFrame dialogWindowValue, ScriptEditorPanel scriptEditorPanel, SNMPDriverCreator.ToolbarManager toolbarManager) {
        dialogWindow = dialogWindowValue;
        scriptEditorTab = scriptEditorPanel;
        this.toolbarManager = toolbarManager;
        buildTabs();
    }

    /**
     * Stores an enumeration map under the given key.
     * 
     * @param key
     * @param enumeratedValue
     */
    public final void setEnumerationMap(String key, Map<String, ?> enumeratedValue) {
        if (enumerationMap == null) {
            enumerationMap = new Hashtable<String, Map<String, ?>>();
        }
        if (enumerationMap != null) {
            if (key != null && enumeratedValue != null) {
                enumerationMap.put(key, enumeratedValue);
            }
        }
    }

    /**
     * Builds the tabs.
     */
    private void buildTabs() {
        // Both tabs must exist before they are added; the add order fixes the tab indices at 0 for
        // configuration, 1 for alarms and 2 for the script editor.
        configurationTab = createDriverConfigTab();
        alarmTab = createAlarmTab();
        this.addTab("SNMP driver configuration", configurationTab);
        this.addTab("Alarms", alarmTab);
        this.addTab("Script editor", scriptEditorTab);
    }

    private ConfigurationTab createDriverConfigTab() {
        return new ConfigurationTab(dialogWindow, toolbarManager);
    }

    /**
     * Creates the alarm tab.
     * 
     * @return the alarm tab
     */
    private AlarmTab createAlarmTab() {
        return new AlarmTab(dialogWindow, toolbarManager);
    }

    public boolean isToBeSaved() {
        return alarmTab.isToBeSaved() || configurationTab.isToBeSaved();
    }

    public boolean checkForNecessaryInputs() {
        return configurationTab.checkForNecessaryInputs();
    }
    public boolean checkForNecessaryInputs(boolean quiet) {
        return configurationTab.checkForNecessaryInputs(quiet);
    }

    /**
     * Gets the generated driver source script code.
     * 
     * @return source script
     */
    public final String getGeneratedCode() {
        // Validating here fills blank numeric fields with defaults and shows any warning, so the
        // same check repeated inside configurationTab.getGeneratedCode finds nothing blank and
        // shows no second warning.
        if (!checkForNecessaryInputs()) {
            return "";
        }
        StringBuilder generatedCode = new StringBuilder();
        // Poller retries, timeout and interval come from the alarm tab but are written into the
        // configuration section.
        generatedCode.append(configurationTab.getGeneratedCode(alarmTab.getDefaultPollerRetries(), alarmTab.getDefaultPollerTimeout(), alarmTab.getDefaultPollerInterval()));
        generatedCode.append(alarmTab.getGeneratedCode());

        // Start and dynamic-alarm calls come after all declarations and before the metadata
        // insert.
        generatedCode.append("\n\n\nSNMP.start();\n");
        generatedCode.append("SNMP.recreateDynamicAlarms();\n\n");

        generatedCode.append(configurationTab.getInsertMetadataString());
        return generatedCode.toString();
    }

    public void removeAllTableData() {
        configurationTab.removeAllTableData();
        alarmTab.removeAllTableData();
    }

    public void setAlarms(List staticAlarmsWithComment) {
        alarmTab.setAlarms(staticAlarmsWithComment);
    }

    public void setPollers(List pollers) {
        alarmTab.setPollers(pollers);
    }

    public void setAlarmMaps(List alarmMaps) {
        alarmTab.setAlarmMaps(alarmMaps);
    }

    public void setTrapMaps(List trapMaps) {
        alarmTab.setTrapMaps(trapMaps);
    }

    public void setUserDefinedVariables(List variables) {
        // not implemented
    }

    public void setDriverConfigInfo(DriverConfiguration driverConfiguration) {
        // Poller values are written to row 0 of the alarm tab's poller table.
        configurationTab.setDriverConfigInfo(driverConfiguration);
        JTable pollerTable = alarmTab.getPollerTable();
        // columns of the poller table: 1 retries, 2 timeout, 3 interval
        pollerTable.setValueAt(String.valueOf(driverConfiguration.getTimeout()), 0, 2);
        pollerTable.setValueAt(String.valueOf(driverConfiguration.getRetries()), 0, 1);
        pollerTable.setValueAt(String.valueOf(driverConfiguration.getInterval()), 0, 3);
    }

    public void setUserDefinedFunction(String userDefinedFunction) {
        //not implemented
    }

    public void setParameterSection(String parameterSection) {
        alarmTab.setParameterSection(parameterSection);
    }

    public void setOidsAndVarsGettersSection(String oidsVarsSection) {
        alarmTab.setOidsVarsGettersSection(oidsVarsSection);
    }

    /**
     * Tells whether the alarm or configuration models have changed.
     */
    public boolean isModelsChanged() {
        // Short-circuits, so the configuration tab is only compared when the alarm tab reports no
        // change.
        return alarmTab.isModelsChanged() || configurationTab.isModelsChanged();
    }

    public void addAlarm(MibNode mibNode, boolean takeDefault) {
        alarmTab.addAlarm(mibNode, takeDefault);
    }
    
    public DriverConfiguration getDriverConfiguration() {
        return configurationTab.getDriverConfiguration();
    }

    public void setDriverName(String driverName){
        configurationTab.setDriverConfigurationName(driverName);
    }
    
    public String getDriverName() {
        return configurationTab.getDriverConfigurationName();
    }

    public String getDriverPath() {
        return configurationTab.getDriverConfigurationPath();
    }

    public int getPort() {
        // Reads through getDriverConfiguration, so a blank or non-numeric port, refresh or trap
        // port field throws NumberFormatException here.
        return getDriverConfiguration().getPort();
    }    
    

}
