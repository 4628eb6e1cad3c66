package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.common.gui.CollectionTransferHandler;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;
import javax.swing.table.TableColumn;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Supplies the incident viewer either as a frame or as a component.
 */
public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);
    private PluginHandle pluginHandle;

    private static class UpdateConfirmPanel extends JPanel {
        private static final long serialVersionUID = 2953426808826872431L;
        private JTextArea textArea  = new JTextArea(4, 30);

        public UpdateConfirmPanel(String textLabel) {
            JLabel label = new JLabel(textLabel);
            textArea.setLineWrap(true);
            textArea.setWrapStyleWord(true);
            setLayout(new BorderLayout(0, 5));
            add(label, BorderLayout.NORTH);
            add(new JScrollPane(textArea), BorderLayout.CENTER);
        }
        /**
         * Component that receives focus when the dialog opens.
         */
        public Component getInitialComponent() { return textArea; }
        public String getTextAreaContent() { return textArea.getText(); }
        public void setTextAreaContent(String text) { 
            // A null text clears the area instead of being passed to setText.
            if (text == null)
                text = "";
            textArea.setText(text);
        }
    }

    /**
     * Incident table view with its update actions, stored queries and auto-update controls.
     */
    private static class GeneralView extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler, LogViewerUtil.GSMInfo {
        private static final Logger log = Logger.getLogger(GeneralView.class);
        
        private GSMServer gsm;
        private PluginHandle pluginHandle;
        private QueriesModel queryModel;
        private StoredQueryHelper queryHelper = new StoredQueryHelper();

        private JCheckBox autoUpdateCheck;
        private JRadioButton dynamicUpdateCheck;
        private DynamicUpdateManager dynamicUpdateManager;
        private JRadioButton autoRefreshCheck;
        private JSpinner autoRefreshSpinner;
        private JLabel autoRefreshRateLabel;
        private AutoRefreshManager autoRefreshManager;
        /**
         * Boolean.getBoolean reads a system property and is false when it is absent, so minutes is
         * the default unit.
         */
        private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");
        private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);
        private MainTable table;
        private MainTableModel tableModel;
        
        private final JComponent mainPanel;
        
        class AutoUpdateManager implements PropertyChangeListener, ItemListener {
            /**
             * Registered for the "enabled" property only. The options are reapplied only when
             * auto-update is checked.
             */
            public void propertyChange(PropertyChangeEvent evt) {
                if (autoUpdateCheck.isSelected())
                    refreshAutoUpdateOption();
            }
            /**
             * Options are reapplied only while the checkbox is enabled, but the setting is saved
             * on every toggle.
             */
            public void itemStateChanged(ItemEvent e) {
                if (autoUpdateCheck.isEnabled())
                    refreshAutoUpdateOption();
                saveAutoUpdateSettings();
            }
        }
  
        private class AddColumnAction extends AbstractAction {
            private static final long serialVersionUID = -7156975042666536850L;
            private final Logger log = Logger.getLogger(AddColumnAction.class);
            private int activeColumn = -1;
            
            public AddColumnAction(MainTable table, String name, int col) {
                super(name);
                setActiveColumn(col);
            }
            
            public int getActiveColumn() { return activeColumn; }
            public void setActiveColumn(int column) { activeColumn = column; }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doAddColumn();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                }
            }
            
            private void doAddColumn() {
                if (log.isInfoEnabled())
                    log.info("doAddColumn - "+getActiveColumn());
                // a negative column adds all remaining columns
                int col = getActiveColumn();
                if (col < 0) {
                    addRemainingColumns();
                } else {
                    table.addColumn(table.createCustomColumn(col));
                }
            }
        }
        
        /**
         * Asks for a comment, then applies actionType to every selected incident.
         */
        private class UpdateIncidentAction extends AbstractAction {
            private static final long serialVersionUID = 6629093798181183618L;
            private final Logger log = Logger.getLogger(UpdateIncidentAction.class);
            
            protected int actionType;
            protected String text;
            protected String title;
            protected UpdateConfirmPanel dataPanel;
            
            public UpdateIncidentAction(int actionType, String name, String title) {
                super(name);
                this.actionType = actionType;
                this.text = name;
                this.title = title;
            }
            
            public String toString() {
                return text;
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    doAction();
                } catch(Exception x) {
                    log.error("UpdateIncidentAction.actionPerformed - failed "+text+" - "+actionType, x);
                }
            }
            
            protected void doAction() throws Exception {
                IncidentUI[] incs = table.getSelectedModelEntries();
                if (confirm(incs)) {
                    try {
                        doUpdate(incs);
                    } catch(Throwable x) {
                        log.error("doAction - failed", x);
                        showErrorDialog("Failed to update incident.");
                    }
                }
            }
            
            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null)
                    dataPanel = new UpdateConfirmPanel("Please enter a comment.");
                // One panel is reused across invocations, so its text is cleared each time.
                // Otherwise the previous comment would reappear.
                dataPanel.setTextAreaContent("");
                return dataPanel;
            }
            
            protected boolean confirm(IncidentUI[] incs) {
                boolean ok = false;
                
                UpdateConfirmPanel panel = getDataPanel();
                
                Object[] options = new Object[] {
                    "OK",
                    "Cancel"
                };
                
                int option = DialogUtils.showDialog(GeneralView.this, panel, title, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION, null, options, panel.getInitialComponent());
                  // "OK" is at index 0 of the options, and 0 equals JOptionPane.OK_OPTION.
                  // "Cancel" (1) and closing the dialog (-1) both count as a refusal.
                  ok = (option == JOptionPane.OK_OPTION);
                
                
                return ok;
            }
            
            private void doUpdate(IncidentUI[] incs) throws Throwable {
                // Relies on confirm having already called getDataPanel, which creates the panel.
                assert (dataPanel != null);
                
                // The same comment goes to every selected incident, one call each. The first
                // failure stops the loop, so later incidents stay unchanged, and doAction reports
                // a single error.
                for (int i=0; i<incs.length; i++)
                    GeneralView.this.updateIncident(incs[i].getId(), actionType, null, dataPanel.getTextAreaContent());
            }
            
            /**
             * True as soon as one selected incident qualifies. An empty selection gives false.
             */
            public boolean checkApplicable(IncidentUI[] incs) {
                boolean applicable = false;
                for (int i=0; i<incs.length; i++) {
                    if (checkApplicable(incs[i])) {
                        applicable = true;
                        break;
                    }
                }
                return applicable;
            }
            
            public boolean checkApplicable(IncidentUI inc) {
                // Each action code has its own state test on the incident. Codes not listed here
                // are always applicable.
                switch (actionType) {
                case 10:
                    return !inc.isAcked() && !inc.isCleared();
                case 11:
                    return inc.isAcked() && !inc.isCleared();
                case 20:
                    return inc.isClearable();
                case 21:
                    return inc.isCleared();
                case 30:
                    return inc.getEscalations().intValue() < Integer.MAX_VALUE;
                case 31:
                    return inc.getEscalations().intValue() > 0;
                case 50:
                    return inc.getParent() == null;
                case 51:
                    return inc.getParent() != null;
                }
                return true;
            }
        }
        
        /**
         * Runs alarm snooze and schedule actions through AlarmHelper menu items instead of
         * updating the incident.
         */
        private class IncidentAlarmAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 1L;

            public IncidentAlarmAction(int actionType, String name, String title) {
                super(actionType, name, title);
            }
            
            public boolean checkApplicable(IncidentUI inc) {
                // With more than one row selected, the per-incident menu check is skipped and the
                // action is always offered. With a single row, the first generated menu item's
                // enabled state decides.
                if (table.getSelectedModelEntries().length > 1) {
                    // with several entries selected the action is always offered
                    return true;
                }
                AlarmDescriptor desc = inc.getTrigger();
                JMenuItem[] menuItems;
                switch(actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel, Collections.singleton(desc));
                    // The first generated menu item's enabled state stands for whether the action
                    // applies to this trigger.
                    return menuItems[0].isEnabled();
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel, Collections.singleton(desc));
                    return menuItems[0].isEnabled();
                }
                return true;
            }
            
            public void actionPerformed(ActionEvent e) {
                IncidentUI[] incs = table.getSelectedModelEntries();
                AlarmDescriptor[] descs = new AlarmDescriptor[incs.length];
                for (int i=0; i<incs.length; i++)
                    descs[i] = incs[i].getTrigger();
                
                JMenuItem[] menuItems;
                switch(actionType) {
                case 23:
                    menuItems = AlarmHelper.createSnoozeItems(gsm, mainPanel, Arrays.asList(descs));
                    // Each action command is matched to a fixed index in the items returned by
                    // createSnoozeItems, from 0 for "5 min" to 6 for "Desnooze". That item order
                    // must match these indexes. A command that matches none of the strings does
                    // nothing.
                    if (StringUtils.equals(e.getActionCommand(), "5 min")) {
                        menuItems[0].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "10 min")) {
                        menuItems[1].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "20 min")) {
                        menuItems[2].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "30 min")) {
                        menuItems[3].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "60 min")) {
                        menuItems[4].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "Until...")) {
                        menuItems[5].getAction().actionPerformed(e);
                    } else if (StringUtils.equals(e.getActionCommand(), "Desnooze")) {
                        menuItems[6].getAction().actionPerformed(e);
                    }
                    break;
                case 25:
                    menuItems = AlarmHelper.createScheduleItems(null, mainPanel, Arrays.asList(descs));
                    // Scheduling always triggers the first generated item, for all selected
                    // triggers.
                    menuItems[0].getAction().actionPerformed(e);
                    break;
                }
            }
        }

        /**
         * Edits the resolution of a single incident, prefilled with the current text.
         */
        private class EditResolutionAction extends UpdateIncidentAction {
            private static final long serialVersionUID = 2662417874052761970L;
            private final Logger log = Logger.getLogger(EditResolutionAction.class);
            
            public EditResolutionAction() {
                super(41, "Edit resolution...", "Edit Resolution");
            }
            
            protected void doAction() throws Exception {
                IncidentUI[] incs = table.getSelectedModelEntries();
                // Both an empty selection and a multiple selection get this error. Only exactly
                // one incident proceeds.
                if (incs.length != 1) {
                    showErrorDialog("You may edit the resolution for only one incident at a time.");
                } else {
                    IncidentUI inc = incs[0];
                    UpdateConfirmPanel panel = getDataPanel();
                    panel.setTextAreaContent(inc.getPeer().getResolution());
                    if (confirm(incs)) {
                        try {
                            updateIncident(inc.getId(), actionType, null, panel.getTextAreaContent());
                        } catch(Throwable x) {
                            log.error("doAction - failed", x);
                            showErrorDialog("Failed to update incident.");
                        }
                    }
                }
            }
            
            /**
             * Unlike the base version this does not clear the text, because doAction fills it with
             * the current resolution just before showing the dialog.
             */
            protected UpdateConfirmPanel getDataPanel() {
                if (dataPanel == null)
                    dataPanel = new UpdateConfirmPanel("Resolution");
                return dataPanel;
            }
        }
        
        private class DetailAction extends AbstractAction {
            private static final long serialVersionUID = -4830510799014676413L;
            private final Logger log = Logger.getLogger(DetailAction.class);
            
            public DetailAction() {
                super("View details...");
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    showDetails();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                    showErrorDialog("Failed to show details.");
                }
            }
            
        }
        
        private class RemoveIncidentTemplateAction extends AbstractAction {
            private static final long serialVersionUID = 330L;
            private final Logger log = Logger.getLogger(RemoveIncidentTemplateAction.class);

            public RemoveIncidentTemplateAction() {
                super("Remove corresponding incident templates");
            }
            
            public void actionPerformed(ActionEvent e) {
                try {
                    remove();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                    showErrorDialog("Failed to remove incident template.");
                }
            }
            
            private void remove() {

                if (table.getColumnCount() > 1) {
                    IncidentUI[] incs = table.getSelectedModelEntries();
                    List<URI> list = new ArrayList<URI>();
                    for (int i=0; i<incs.length; i++) {
                        AlarmDescriptor desc = incs[i].getTrigger();
                        list.add(desc.getURI());
                    }
                    final URI[] URIs = list.toArray(new URI[list.size()]);
                    if (pluginHandle != null) {

                        AlarmDescriptor[] descs = null;
                        try {
                            // With no URIs the fetch is skipped and descs stays null, which leads
                            // to the "No template to delete." message. Worker.post runs the task
                            // off the event thread and returns only when it finishes, while still
                            // dispatching UI events.
                            if (URIs.length > 0) {
                                descs = (AlarmDescriptor[])Worker.post(
                                        new foxtrot.Task() {
                                            public Object run() throws Exception {
                                                return gsm.getPluginConfiguration(pluginHandle, URIs);
                                            }
                                        }
                                );
                            }
                        } catch (Exception e) {
                            // On failure descs stays null, so after this error the code also
                            // reports "No template to delete." and returns.
                            log.error("remove", e);
                            DialogUtils.showError(GeneralView.this, "Unable to get SQL log plugin configuration");
                        }

                        // if descriptors are not templates, set them to null
                        boolean none = true;
                        if (descs != null && descs.length > 0) {
                            for (int i=0; i<descs.length; i++) {

                                // Non-template descriptors are nulled in place rather than
                                // removed, so the array keeps one slot per selected URI. doRemove
                                // therefore receives nulls mixed with templates.
                                if (IncidentHelper.detectIncidentTrigger(descs[i]) == false)
                                    descs[i] = null;
                                else
                                    none = false; // there's at least one template to delete
                            }
                        }
                        if (none) { // if no templates found, exit
                            DialogUtils.showError(GeneralView.this, "No template to delete.");
                            return;
                        }

                        int choice = DialogUtils.showConfirmation(GeneralView.this, "Remove the selected incident templates?",JOptionPane.OK_CANCEL_OPTION);
                        // The dialog uses OK_CANCEL_OPTION, but comparing with YES_OPTION works
                        // because YES_OPTION and OK_OPTION are both 0.
                        if (choice == JOptionPane.YES_OPTION) {
                            try {
                                // Final copy so the anonymous task can capture the filtered array.
                                final AlarmDescriptor[] descsWorker = descs;
                                Object obj = Worker.post(
                                        new foxtrot.Task() {
                                            public Object run() throws Exception {
                                                int count = IncidentViewerUIFactory.doRemove(descsWorker, gsm);
                                                return new Integer(count);
                                            }
                                        }
                                );
                                // Number of templates doRemove reports as removed. Zero triggers
                                // the warning below.
                                int count = ((Integer)obj).intValue();

                                if (count == 0) {
                                    String msg = "No entry was removed.\nMake sure you have selected a template.";
                                    log.error("remove - "+msg);
                                    DialogUtils.showWarning(GeneralView.this, msg);
                                }

                            } catch (Exception x) {
                                log.error("remove - failed", x);
                                DialogUtils.showError(GeneralView.this, "Failed to remove incident template.");
                            }
                        }
                    } else {
                        log.error("remove - plugin handle is null");
                        DialogUtils.showError(GeneralView.this, "Plug-in handle is null");
                    }
                }
            }
        }
    
        // Incident Drag
    
        private class IncidentDragHandler implements CollectionTransferHandler.Exporter {
            private final Logger log = Logger.getLogger(IncidentDragHandler.class);
            
            // CollectionTransferHandler.Exporter
            public Collection getData(JComponent c) {
                // The cast assumes this exporter is only attached to a MainTable.
                MainTable table = (MainTable) c;
                IncidentUI[] incs = table.getSelectedModelEntries();
                return Arrays.asList(incs);
            }
            
            // CollectionTransferHandler.Exporter
            public void handlePostDrag(JComponent c, Collection data, int action) {
                if (log.isInfoEnabled())
                    log.info("handlePostDrag - action="+action+" - "+data);
                // NONE means no transfer took place. After a completed drag of any other kind the
                // results are refreshed.
                if (action != TransferHandler.NONE)
                    refreshAction.actionPerformed(null);
            }
            
        }
        
        class SaveQueryAction extends AbstractAction {
            private static final long serialVersionUID = 4382667164974364646L;

            SaveQueryAction() {
                super("Save current criteria as...");
            }
            
            public void actionPerformed(ActionEvent e) {
                String name = null;
                try {
                    // A null name means no query is saved. That covers both a cancelled prompt and
                    // a failure to list existing queries.
                    name = queryHelper.askQueryName();
                } catch(Exception x) {
                    log.error("SaveQueryAction.actionPerformed - failed to retrieve existing queries.", x);
                    DialogUtils.showError(GeneralView.this, "Unable to show current queries.");
                }
                if (name != null) {
                    try {
                        final String finalName = name;
                        Worker.post(new foxtrot.Task() {
                            public Object run() throws Exception {
                                // The model gains the name only when saveQuery reports success.
                                if (queryHelper.saveQuery(finalName)) {
                                    queryModel.addElement(finalName);
                                }
                                return null;
                            }
                        });
                    } catch (Exception x) {
                        DialogUtils.showError(GeneralView.this, "Failed to save current criteria as \""+name+"\".");
                    }
                }
            }
        }

        class ManageQueriesAction extends AbstractAction {
            private static final long serialVersionUID = 5402163154756036110L;
            private QueryManager manager;
            ManageQueriesAction() {
                super("Manage queries...");
            }
            public void actionPerformed(ActionEvent e) {
                // Created on first use and reused afterwards.
                if (manager == null)
                    manager = new QueryManager();
                manager.showDialog();
            }
        }
        
        class TimeZoneColumnImpl implements LogViewerUtil.TimeZoneColumnHandler {
            public void addTimeZoneColumn(String headerLabel, String timeZoneFormat, TimeZone timeZone, int baseColumnIndex) {
              
                // baseColumnIndex selects an entry of BASE_COLUMN, which gives the model column
                // the new time-zone column derives its timestamps from.
                int baseColumnModelIndex = MainTableModel.BASE_COLUMN[baseColumnIndex];
                // The column must exist in the model first. The view column is then built for the
                // model index returned here.
                int modelIndex = tableModel.addDynamicColumn(timeZone, baseColumnModelIndex, timeZoneFormat, headerLabel);
                DateFormat pattern = LogViewerUtil.createDateFormatter(timeZoneFormat);
                LogViewerUtil.BasicTimestampRenderer basicTimestampRenderer = new LogViewerUtil.BasicTimestampRenderer(pattern);
                TableColumn tableColumn = table.createColumn(modelIndex);
                tableColumn.setCellRenderer(basicTimestampRenderer);
                tableColumn.setHeaderValue(headerLabel);
                table.addColumn(tableColumn);
            }
        }

        /* Configure auto-update and refresh rate */
        
        private JPanel createAutoUpdatePanel(PreferencesFacade prefs) {
            
            // create components
            boolean selected = prefs.getBoolean("miranda/icontrol/incidentviewer/results", "auto-update", true);
            // Auto-update is on unless the preference says otherwise.
            autoUpdateCheck = new JCheckBox("Auto-update mode", selected);
            // dynamic update
            Component dynaUpdatePanel = createDynaUpdatePanel();

            // timed update
            Component autoRefreshPanel = createAutoRefreshPanel();
            
            // put in same group
            ButtonGroup bgroup = new ButtonGroup();
            // Grouped so that real-time update and timed refresh are mutually exclusive.
            bgroup.add(dynamicUpdateCheck);
            bgroup.add(autoRefreshCheck);
            
            // put update radio buttons inside panel
            JPanel radioPanel = new JPanel(new GridLayout(1, 0));
            radioPanel.add(dynaUpdatePanel);
            radioPanel.add(autoRefreshPanel);
            
            // put autoupdate panels inside another panel
            JPanel autoUpdatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            autoUpdatePanel.add(autoUpdateCheck);
            autoUpdatePanel.add(radioPanel);
            
            // Called before any listener is attached, so setting up the initial state does not
            // fire the managers or save preferences.
            refreshAutoUpdateOption();
            
            dynamicUpdateManager = new DynamicUpdateManager();
            // The managers follow both the enabled state and the selection of their radio button.
            // The refresh manager also follows spinner changes.
            dynamicUpdateCheck.addPropertyChangeListener("enabled", dynamicUpdateManager);
            dynamicUpdateCheck.addItemListener(dynamicUpdateManager);
            autoRefreshManager = new AutoRefreshManager();
            autoRefreshCheck.addPropertyChangeListener("enabled", autoRefreshManager);
            autoRefreshCheck.addItemListener(autoRefreshManager);
            autoRefreshSpinner.addChangeListener(autoRefreshManager);
            
            
            // manage auto-update check here
            
            AutoUpdateManager updateMgr = new AutoUpdateManager();
            autoUpdateCheck.addPropertyChangeListener("enabled", updateMgr);
            autoUpdateCheck.addItemListener(updateMgr);

            return autoUpdatePanel;
        }

        private Component createDynaUpdatePanel() {

            // get properties //
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/incidentviewer/results", "dynamic-update", false);

            // create GUI components //
            dynamicUpdateCheck = new JRadioButton("Update entries in real time", selected);
            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0D;
            // Zero weight keeps the button at its natural size, anchored at the line start.
            panel.add(dynamicUpdateCheck, c);
            return panel;
        }

        private Component createAutoRefreshPanel() {

            // create default values //
            final int min = 1; // min interval value
            final int max = 999; // max interval value
            int def = 10; // default interval value
            // Three columns of spinner storage fit the largest value, 999.
            int len = 3; // size of spinner storage

            // get properties //
            PreferencesFacade prefs = PreferencesFacade.getInstance();
            boolean selected = prefs.getBoolean("miranda/icontrol/incidentviewer/results", "auto-refresh", false);
            // Read in seconds. The default of 10 ends up as 1 in minutes mode after conversion and
            // clamping.
            int interval = prefs.getInt("miranda/icontrol/incidentviewer/results", "auto-refresh-interval", 10);
            String unitText;
            if (refreshInSeconds) {
                unitText = " seconds";
            } else {
                unitText = " minutes";
                // The preference is kept in seconds; in minutes mode it is divided by 60 and
                // rounded with Math.rint, which rounds halves to the even neighbour. For example,
                // 90 s gives 1.5, which rounds to 2 minutes, and 150 s gives 2.5, which also
                // rounds to 2. The default of 10 s rounds to 0 and is then raised to the minimum
                // of 1 minute.
                interval = (int)Math.rint(interval/60D); // translate into minutes
            }
            // Clamp into the spinner's 1..999 range so a stored value outside it cannot be passed
            // as the spinner's initial value.
            if (interval < min) interval = min;
            else if (interval > max) interval = max;

            // create GUI components //
            autoRefreshCheck = new JRadioButton("Refresh every ", selected);
            autoRefreshSpinner = LogViewerUtil.createDefaultSpinner(len, interval, min, max, 1);
            autoRefreshRateLabel = new JLabel(unitText);
            autoRefreshRateLabel.setLabelFor(autoRefreshSpinner);

            JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            c.anchor = GridBagConstraints.LINE_START;
            c.fill = GridBagConstraints.NONE;
            c.weightx = 0D;

            panel.add(autoRefreshCheck, c);
            panel.add(autoRefreshSpinner, c);
            panel.add(autoRefreshRateLabel, c);

            return panel;
        }
    }
}
