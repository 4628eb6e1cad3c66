package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.TimeUnit;
import com.briberia.icontrol.common.gui.NumericField;
import com.briberia.icontrol.common.gui.PersistentConfigurableGui;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.client.VirtualAlarmDecomposition;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.data.IncidentHelper;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;

import foxtrot.Worker;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class IncidentViewerUIFactory implements JFrameFactory, JComponentFactory {
    private static final Logger log = Logger.getLogger(IncidentViewerUIFactory.class);
    /**
     * Combos built from these labels start with the blank first entry selected.
     */
    private static final String[] STATE_LABELS = {"", "Yes", "No"};

    private static class DetailController {
        /**
         * A synchronized set, so views can be added or removed from any thread.
         */
        private Set<DetailView> allViews = Collections.synchronizedSet(
            new HashSet<DetailView>());

        /**
         * Registers a view that needs to be updated later.
         */
        public void addView(DetailView view) {
            // A view stays registered until removeView is called with it, and only registered
            // views receive updates.
            allViews.add(view);
        }

        /**
         * Removes a view that needs to be updated later.
         */
        public void removeView(DetailView view) {
            allViews.remove(view);
        }

        /**
         * Updates all registered views that are displaying the incident
         * specified by the given snapshot ID.
         */
        public void updateAll(Integer updateId, IncidentUI entry) {
            for(final DetailView view : allViews) {
                Integer id = view.getIncidentId();

                // Views showing no incident have a null ID and are skipped. The comparison uses
                // Integer values, not identity.
                if((id != null) && id.equals(updateId)) {
                    // Once one matching view has loaded the incident, the loaded entry is kept, so
                    // later views with the same ID get it through setIncident. If the load returns
                    // null, the next matching view loads again.
                    if(entry == null) {	// load data on demand
                        entry = view.loadIncident(id);
                    } else {
                        view.setIncident(entry);
                    }
                }
            }
        }
    }

    private static class DescriptorComparator
        implements Comparator<AlarmDescriptor> {
        public int compare(AlarmDescriptor o1, AlarmDescriptor o2) {
            // ObjectUtils.toString turns null into an empty string, so null descriptors sort first
            // instead of throwing.
            String s1 = ObjectUtils.toString(o1);
            String s2 = ObjectUtils.toString(o2);

            return s1.compareTo(s2);
        }
    }

    interface RemoteCallListener {
        void folderConfigReceived(VirtualAlarmPluginUIFactory.Config config);
    }

    interface AlarmStatusGetter {
        int getCurrentState(AlarmDescriptor desc);

        Alarm getCurrentAlarmStatus(AlarmDescriptor desc);
    }

    public static class TemplateManager implements RemoteCallListener {
        private final GSMServer gsm;
        private PluginHandle logPlugin;
        private VirtualAlarmDecomposition subTable;
        private JFrame topDialog;
        private RemoteCallListener remoteCallListener;

        private void doDestroyPlugin(final PluginHandle plugin) {
            // Runs the remote destroy off the event thread while the caller waits. Failures are
            // logged as warnings and not reported to the user.
            try {
                Worker.post(new foxtrot.Task() {
                    public Object run() throws Exception {
                        gsm.destroyPlugin(plugin);

                        return null;
                    }
                });
            } catch(Exception x) {
                log.warn("doDestroyPlugin - failed to destroy " + plugin, x);
            }
        }

        private String promptNewName(String oldName) {
            final String warning = "Warning: Changing the incident template's name will\n"
                + "also update all incidents that use the template.\n"
                + "Note: Archived incidents will not be updated.";
            JTextField newField = new JTextField(15);
            JTextField oldField = new JTextField(15);
            oldField.setEditable(false);
            oldField.setText(oldName);

            final JPanel panel = new JPanel(new GridBagLayout());
            GridBagConstraints cons = new GridBagConstraints();
            cons.anchor = GridBagConstraints.CENTER;
            // REMAINDER makes each warning label fill its whole row. The label rows below switch
            // to width 1 so the text field can sit beside the label.
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.gridy = 0;

            // StringUtils.split drops empty tokens, so consecutive newlines in the warning produce
            // no blank rows. Each remaining line gets its own grid row.
            String[] lines = StringUtils.split(warning, '\n');

            for(int i = 0; i < lines.length; i++) {
                panel.add(new JLabel(lines[i]), cons);
                ++cons.gridy;
            }

            panel.add(Box.createVerticalStrut(20));
            cons.anchor = GridBagConstraints.EAST;
            ++cons.gridy;
            cons.gridwidth = 1;
            panel.add(new JLabel("Current name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(oldField, cons);
            ++cons.gridy;
            panel.add(Box.createVerticalStrut(5));
            cons.anchor = GridBagConstraints.EAST;
            ++cons.gridy;
            cons.gridwidth = 1;
            panel.add(new JLabel("New name: "), cons);
            cons.gridwidth = GridBagConstraints.REMAINDER;
            cons.anchor = GridBagConstraints.WEST;
            panel.add(newField, cons);

            return getValidNameWithDialog(panel, newField, oldName);
        }

        private String getValidNameWithDialog(final JPanel panel,
            final JTextField newField, final String oldName) {
            String newName = null;

            // Loops until a usable name is entered or the dialog is dismissed; null is returned on
            // cancel. The same panel is shown each time, so the previous text stays and is
            // preselected for overtyping.
            while(true) {
                newField.selectAll();

                int choice = DialogUtils.showDialog(this.topDialog, panel,
                        "Renaming an Incident Template",
                        JOptionPane.OK_CANCEL_OPTION,
                        JOptionPane.PLAIN_MESSAGE,
                        null, null, null);

                if(choice != JOptionPane.OK_OPTION) {
                    break;
                }

                // trimToEmpty copes with null text and surrounding spaces. The trimmed value is
                // what gets compared and returned.
                String name = StringUtils.trimToEmpty(newField.getText());

                if(name.length() < 1) {
                    DialogUtils.showError(newField, "The new name is empty.");
                    // Writing the trimmed text back clears a field that held only whitespace.
                    newField.setText(name);
                } else if(StringUtils.equals(oldName, name)) {
                    DialogUtils.showError(newField,
                        "The new name is identical to the current name.");
                } else {
                    try {
                        // make sure the name can be used in a URI
                        new URI(URLEncoder.encode(name, "UTF-8"));
                    } catch(URISyntaxException x) {
                        if(log.isInfoEnabled()) {
                            log.info("getValidNameWithDialog - name = " + name, x);
                        }

                        DialogUtils.showError(newField,
                            "The new name contains illegal characters.");

                        // Shows the dialog again with the rejected text still in the field.
                        continue;
                    } catch(UnsupportedEncodingException x) {
                        log.error("getValidNameWithDialog - name = " + name, x);

                        // An encoding failure is only logged, and the dialog is shown again
                        // without a message.
                        continue;
                    }

                    newName = name;

                    if(newName != null) {
                        break;
                    }

                    DialogUtils.showError(newField, "Invalid name.");
                }
            }

            return newName;
        }

        private void processRemove() {
            AlarmDescriptor[] descs = null;

            // The selection is copied under the same lock resetTable holds while replacing the
            // table contents. The dialogs below run after the lock is released, so it is never
            // held while a modal dialog is open.
            synchronized(this.subTable) {
                descs = this.subTable.getSelectedDescriptors();
            }

            showRemoveIncidentTemplate(descs);
        }

        /**
         * Entries that are not incident templates are set to null in the caller's array, and that
         * array is then passed to doRemove. With a null or empty array, or no template among the
         * entries, only the no-selection message is shown and nothing is confirmed or removed.
         */
        private void showRemoveIncidentTemplate(final AlarmDescriptor[] descs) {
            boolean none = true;

            if((descs != null) && (descs.length > 0)) {
                for(int i = 0; i < descs.length; i++) {
                	if(!IncidentHelper.detectIncidentTrigger(descs[i])) {
                        descs[i] = null;
                    } else {
                        none = false;
                    }
                }
            }

            if(none) {
                showNoSelectionMessage();
                return;
            }

            int choice = DialogUtils.showConfirmation(this.topDialog,
                    "Remove the selected incident templates?",
                    JOptionPane.OK_CANCEL_OPTION);

            if(choice == JOptionPane.OK_OPTION) {
                try {
                    // Worker.post blocks this call until the task finishes, while the event queue
                    // keeps being served, so the dialog stays responsive during the remote
                    // removal.
                    Object obj = Worker.post(new foxtrot.Task() {
                        public Object run() throws Exception {
                            int count = doRemove(descs, gsm);

                            return new Integer(count);
                        }
                    });
                    int count = ((Integer) obj).intValue();

                    // The table is only reloaded when something was removed; the reload itself
                    // finishes later on another thread.
                    if(count > 0) {
                        refreshTable();
                    } else {
                        final String msg = "No entry was removed.\n"
                            + "Make sure you have selected a template.";
                        DialogUtils.showWarning(this.topDialog, msg);
                    }
                } catch(Exception x) {
                    log.error("processRemove - failed", x);
                    showError("Failed to remove incident template.");
                }
            }
        }

        /**
         * Returns the single selected descriptor. It returns null when nothing is selected, and
         * also when several entries are selected, after showing an error in that case.
         */
        private AlarmDescriptor getOneSelection() {
            AlarmDescriptor[] selections = this.subTable.getSelectedDescriptors();

            if((selections != null) && (selections.length > 1)) {
                final String msg = "Multiple entries have been selected.\n"
                    + "Only one entry may be edited or renamed at a time.";
                showError(msg);

                return null;
            }

            AlarmDescriptor desc = null;

            if((selections != null) && (selections.length > 0)) {
                desc = selections[0];
            }

            return desc;
        }

        private AlarmDescriptor getOneSelectionValidated() {
            AlarmDescriptor desc = getOneSelection();

            // Rejects both an empty selection and an entry that is not an incident template,
            // showing the same message for each.
            if((desc == null) || !IncidentHelper.detectIncidentTrigger(desc)) {
                showNoSelectionMessage();
                desc = null;
            }

            return desc;
        }

        private void showNoSelectionMessage() {
            showError("No template entry selected.");
        }

        private VirtualAlarmDecomposition createSubTable() {
            VirtualAlarmDecomposition subTable = new VirtualAlarmDecomposition(
                this.gsm, new VirtualAlarmPluginUIFactory.Config());
            setupSubTable(subTable);

            return subTable;
        }

        /**
         * Columns 2, 3, 5 and 6 are hidden, and 0, 1 and 4 get fixed widths with auto-resize off.
         * This is called again after each reset so the settings survive a new configuration.
         */
        private static void setupSubTable(VirtualAlarmDecomposition subTable) {
            int[] cols = {2, 3, 5, 6};
            subTable.setPreferredSize(new Dimension(500, 200));
            subTable.hideColumns(cols);
            subTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            subTable.setColumnWidth(0, 190);
            subTable.setColumnWidth(1, 20);
            subTable.setColumnWidth(4, 300);

            // The config key is only set when the table supports persisted settings.
            if(subTable instanceof PersistentConfigurableGui) {
                 subTable.setConfigKey("incident.templates");
            }
        }

        private void resetTable(final VirtualAlarmPluginUIFactory.Config config) {
            SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        // Runs on the event dispatch thread under the table lock. The column setup
                        // is reapplied after every reset, and the progress bar is stopped here to
                        // pair with startProgressBar in refreshTable.
                        synchronized(subTable) {
                            subTable.reset(config);
                            setupSubTable(subTable);
                            stopProgressBar();
                        }
                    }
                });
        }

        /**
         * The progress bar started here is stopped only in resetTable, once a configuration has
         * been received.
         */
        private void refreshTable() {
            startProgressBar();
            getRemoteFolderConfig();
        }

        private void getRemoteFolderConfig() {
            // A plain thread keeps the remote plugin call off the event dispatch thread. The
            // listener is called from this thread, and folderConfigReceived passes the work back
            // to the event thread through resetTable.
            new Thread(new Runnable() {
                    public void run() {
                        try {
                            VirtualAlarmPluginUIFactory.Config config = getFolderConfig();
                            remoteCallListener.folderConfigReceived(config);

                            if(log.isInfoEnabled()) {
                                log.info("run - config " + config);
                            }
                        } catch(Exception x) {
                            log.error("run - ", x);
                        }
                    }
                }).start();
        }

        private VirtualAlarmPluginUIFactory.Config getFolderConfig()
            throws Exception {
            // Created before the call so a Config is always returned, even when the plugin query
            // fails.
            VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();

            try {
                Map subAlarms = (Map) LogViewerUtil.getPluginValue(this.gsm,
                        this.logPlugin,
                        "incident-templates");

                // Sort the descriptors in the map
                // according to their string representation
                Map treeMap = new TreeMap(new DescriptorComparator());
                // The descriptor comparator decides key equality here. Two descriptors with the
                // same string form collapse into one entry, and the later value wins. A null
                // result from the plugin throws at this point and is handled by the catch below
                // like any other failure.
                treeMap.putAll(subAlarms);

                config.subAlarms = treeMap;
            } catch(Exception e) {
                log.error("TemplateManager.getFolderConfig", e);
            }

            return config;
        }

        public void folderConfigReceived(VirtualAlarmPluginUIFactory.Config config) {
            resetTable(config);
        }
    }

    private static class GeneralView extends JPanel
        implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler,
            LogViewerUtil.GSMInfo {

        class QueriesModel extends DefaultComboBoxModel {
            private static final long serialVersionUID = 1944550180952471859L;

            public QueriesModel() {
                reloadData();
            }

            /**
             * Replaces every item with the current saved query names and clears the selection, so
             * no saved query is preselected after a reload.
             */
            private synchronized void reloadData() {
                String[] names = queryHelper.getSavedQueryNames();
                super.removeAllElements();

                for(int i = 0; i < names.length; i++) {
                    super.addElement(names[i]);
                }

                super.setSelectedItem(null);
            }
        }

        private class StopAction extends AbstractAction {
            private static final long serialVersionUID = 7690812514907297438L;
            private final Logger log = Logger.getLogger(StopAction.class);

            public StopAction() {
                super("Stop", new ImageIcon(StopAction.class.getResource(
                    "/com/briberia/icontrol/gsm/server/ui/images/STOP_up.png")));
            }

            public void actionPerformed(ActionEvent e) {
                // Stops the running search and disables the stop button until it is enabled again.
                log.warn("actionPerformed - stopping the search");
                stopLoading();
                setStopEnabled(false);
            }
        }

        private class ResetCriteriaAction extends AbstractAction {
            private static final long serialVersionUID = 350L;

            public ResetCriteriaAction() {
                super("Reset criteria");
            }

            public void actionPerformed(ActionEvent e) {
                // Clears the stored query criteria first, then the input components.
                queryHelper.resetFields();
                clearAllComponents();
            }
        }

        private class DetailAction extends AbstractAction {
            private static final long serialVersionUID = -4830510799014676413L;
            private final Logger log = Logger.getLogger(DetailAction.class);

            public DetailAction() {
                super("View details...");
            }

            public void actionPerformed(ActionEvent e) {
                // Only runtime failures are caught here. They are logged and shown as a generic
                // error dialog.
                try {
                    showDetails();
                } catch(RuntimeException x) {
                    log.error("actionPerformed - failed", x);
                    showErrorDialog("Failed to show details.");
                }
            }
        }

        private static final long serialVersionUID = -725126974000881405L;
        private static final Logger log = Logger.getLogger(GeneralView.class);
        private static final String KEY_DYNAMIC_UPDATE = "dynamicUpdateEnabled";
   
        private static final boolean SHOW_STOP_BUTTON = true;
        private static final double SPLIT_WEIGHT_DEFAULT = 0.6;
        private static final double SPLIT_WEIGHT_CLOSED = 1;
        private static final int SPLIT_POINT_CLOSED = 999999;
        private GSMServer gsm;
        private PluginHandle pluginHandle;
        private String longID;
        private boolean compact;
        private boolean shouldStop;
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
        private TemplateManager templateMgr;
        private QueriesModel queryModel;
        private JButton goQueryButton;
        private JComboBox queryCombo;
        private String defaultQuery;
        private StoredQueryHelper queryHelper = new StoredQueryHelper();

        private final DetailController detailController = new DetailController();

        private final IncidentUpdateListener dynamicUpdateListener;
        private LogViewerUtil.LogListener eventConsumer;
        private final Object eventConsumerMutex = new Object();
        private boolean dynamicUpdateEnabled;
        private JCheckBox autoUpdateCheck;
        private JRadioButton dynamicUpdateCheck;
        private DynamicUpdateManager dynamicUpdateManager;
        private JRadioButton autoRefreshCheck;
        private JSpinner autoRefreshSpinner;
        private JLabel autoRefreshRateLabel;
        private AutoRefreshManager autoRefreshManager;
        private boolean isSearchDone;
        /**
         * True only when the system property is set to "true", ignoring case. Otherwise the value
         * is false.
         */
        private final boolean refreshInSeconds = Boolean.getBoolean("icontrol.logviewer.refreshInSeconds");

        // Action objects
        private SearchAction searchAction = new SearchAction();
        private QueryAction queryAction = new QueryAction();
        private Action refreshAction = new LogViewerUtil.RefreshAction(queryAction);
        private FileSaveAsAction fileSaveAsAction = new FileSaveAsAction();
        private ResetCriteriaAction resetAllAction = new ResetCriteriaAction();

        // Incident specific actions
        private UpdateIncidentAction ackAction = new UpdateIncidentAction(
        		10, "Acknowledge...", "Acknowledge");
        private UpdateIncidentAction unackAction = new UpdateIncidentAction(
        		11, "Unacknowledge...", "Unacknowledge");
        private UpdateIncidentAction clearAction = new UpdateIncidentAction(
        		20, "Clear...", "Clear");
        private UpdateIncidentAction reopenAction = new UpdateIncidentAction(
        		21, "Reopen...", "Reopen");
        private IncidentAlarmAction scheduleAction = new IncidentAlarmAction(
        		25, "Create schedule...", "Create schedule...");

        private UpdateIncidentAction escalateAction = new UpdateIncidentAction(
        		30, "Escalate...", "Escalate");

        private UpdateIncidentAction commentAction = new UpdateIncidentAction(
        		40, "Add comment...", "Add Comment");

        private EditResolutionAction resolutionAction = new EditResolutionAction();
        private DetailAction detailAction = new DetailAction();
        private RemoveIncidentTemplateAction removeIncidentTemplateAction = new RemoveIncidentTemplateAction();

        // Table and headers
        private MainTable table;
        private MainTableModel tableModel;
        private RowPopupHandler rowPopupHandler;
        private LogViewerUtil.ContentChangeSupport tableChangeSupport;
        private LogViewerUtil.ColumnSettingsHandler colSettingsHandler;

        // UI component
        private final JComponent mainPanel;	// top-level container for the dialog box
        private final JComponent toolbar;
        private final JComponent fieldPanel;
        private final JComponent fieldPanelExcl;

        private DetailView detailView;
        private JSplitPane splitArea;
        private List<Window> detailWindows;
        /**
         * Split view is on unless the system property is set to "true".
         */
        private boolean splitViewMode = !Boolean.getBoolean(
            "icontrol.gsm.incidentviewer.splitViewDisabled");
        private final JLabel statusLabel = new JLabel("Ready");
        private final JProgressBar progressBar = new JProgressBar(
            0, 100);
        // buttons - search
        private JButton searchGoButton = new JButton(this.searchAction);
        private JButton nextButton;
        private JButton nextPeriodButton;
        private JButton previousButton;
        private final JButton searchStopButton = new JButton(new StopAction());
        private final JButton refreshButton = new JButton(this.refreshAction);
        private final JButton deleteButton;
        private final JButton exportButton = new JButton(this.fileSaveAsAction);
        private final JButton resetAllButton = new JButton(this.resetAllAction);

        // inputs - search
        private JTabbedPane tabbedInclusionExclusionCriteriaPane;
        private JTextField idField = new JTextField(7);
        private JComboBox summaryField = LogViewerUtil.createComboField();
        private JComboBox triggerField = LogViewerUtil.createComboField();
        private NumericField escField = new NumericField(2);
        private NumericField occurencesField = new NumericField(2);
        private JCheckBox subCheck = new JCheckBox(
                "Include sub-incidents in the search");
            // start time
        private JComboBox startMinField = LogViewerUtil.createComboField();
        private JComboBox startMaxField = LogViewerUtil.createComboField();

        // ACKNOWLEDGED
        private JComboBox ackCombo = new JComboBox(STATE_LABELS);
        private JComboBox ackMinField = LogViewerUtil.createComboField();
        private JComboBox ackMaxField = LogViewerUtil.createComboField();

        // CLEARED
        private JComboBox clearCombo = new JComboBox(STATE_LABELS);
        private JComboBox clearMinField = LogViewerUtil.createComboField();
        private JComboBox clearMaxField = LogViewerUtil.createComboField();

        // RESOLVED
        private JComboBox resolvedTimeCombo = new JComboBox(STATE_LABELS);
        private JComboBox resolvedTimeMinField = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeMaxField = LogViewerUtil.createComboField();

        private NumericField durationField = new NumericField(3);
        private JComboBox timeUnitCombo = new JComboBox(TimeUnit.ALL_UNITS);

        // exclusion
        private JTextField idFieldExcl = new JTextField(7);
        private JComboBox summaryFieldExcl = LogViewerUtil.createComboField();
        private JComboBox triggerFieldExcl = LogViewerUtil.createComboField();
        private NumericField escFieldExcl = new NumericField(2);
        private NumericField occurencesFieldExcl = new NumericField(2);
        private JCheckBox subCheckExcl = new JCheckBox(
                "Include sub-incidents in the search");
            // start time
        private JComboBox startMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox startMaxFieldExcl = LogViewerUtil.createComboField();

        // ACKNOWLEDGED
        private JComboBox ackComboExcl = new JComboBox(STATE_LABELS);
        private JComboBox ackMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox ackMaxFieldExcl = LogViewerUtil.createComboField();

        // CLEARED
        private JComboBox clearComboExcl = new JComboBox(STATE_LABELS);
        private JComboBox clearMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox clearMaxFieldExcl = LogViewerUtil.createComboField();

        // RESOLVED
        private JComboBox resolvedTimeComboExcl = new JComboBox(STATE_LABELS);
        private JComboBox resolvedTimeMinFieldExcl = LogViewerUtil.createComboField();
        private JComboBox resolvedTimeMaxFieldExcl = LogViewerUtil.createComboField();

        private NumericField durationFieldExcl = new NumericField(3);
        private JComboBox timeUnitComboExcl = new JComboBox(TimeUnit.ALL_UNITS);

        private final JComboBox[] editableCombos;
        private final int[] editableComboColumns;
        private LogViewerUtil.ColumnPropertiesHandler columnProperties;
        private AlarmStatusGetter statusGetter;

        // table search
        private static final int INCLUSION_TABBED = 0;

		private boolean queryTimeout = false;
		
		private final LinkedList previousTimestampsBoundaries = new LinkedList();
		private final LinkedList queryTimestampsBoundaries = new LinkedList();
		private long searchDuration;

        public GeneralView(GSMServer gsm, PluginHandle plugin, String longID) {
            this(gsm, plugin, longID, false);
        }
    }
}
