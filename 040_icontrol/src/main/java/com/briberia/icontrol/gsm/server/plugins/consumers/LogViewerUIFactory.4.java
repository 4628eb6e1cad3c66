package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.PreferencesFacade;
import com.briberia.icontrol.common.gui.table.CustomJTable;
import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.client.LogViewerComponentBridge;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.common.LogViewerUtil;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import net.jini.lookup.ui.factory.JComponentFactory;
import net.jini.lookup.ui.factory.JFrameFactory;

/**
 * Implements both the Jini frame factory and component factory interfaces, so one factory can
 * serve the log viewer either as a frame or as an embeddable component.
 */
public class LogViewerUIFactory implements JFrameFactory, JComponentFactory 
{

    /**
     * Panel that shows logged events in a table above a set of search fields. The inclusion fields
     * and the "Excl" fields mirror each other for the same columns. Every final field without an
     * initializer must be assigned in the constructor.
     */
    class LogViewerComponent extends JPanel implements LogViewerComponentBridge, LogViewerUtil.LogConnectionHandler {

        private final LogTableModel tableModel;

        private final TableColumnModel colModel;

        final JTable table = new CustomJTable();

        private final LogViewerUtil.TimestampRenderer timestampRenderer = new LogViewerUtil.TimestampRenderer();

        private final LogViewerUtil.EventTypeTableCellRenderer typeRenderer = new LogViewerUtil.EventTypeTableCellRenderer();

        private final JLabel statusLabel = new JLabel("Ready");
        private final JButton searchStopButton = new JButton(new StopAction());

        /**
         * Volatile because stopLoading may be called on a different thread from the one that later
         * reads the flag inside updateRowsFoundStatus.
         */
        private volatile boolean shouldStop = false;

        private JTabbedPane tabbedInclusionExclusionCriteriaPane;

        /**
         * Time bounds are assigned in the constructor; both are returned together for column 0 by
         * getRelatedComboBox.
         */
        private final JComboBox searchMinTime;
        private final JComboBox searchMaxTime;

        private final JComboBox searchEventType = new JComboBox(EVENT_TYPE_CHOICES);

        private final JComboBox searchDeviceURIField = LogViewerUtil.createComboField(longID);

        private final JComboBox searchDeviceClassField = LogViewerUtil.createComboField();

        private final JComboBox searchAlarmURIField = LogViewerUtil.createComboField();

        private final JComboBox searchAlarmNameField = LogViewerUtil.createComboField();

        private final JComboBox searchPathField = LogViewerUtil.createComboField();

        private final JComboBox searchPreviousState = new JComboBox(ALARM_STATUS_CHOICES);

        private final JComboBox searchNextState = new JComboBox(ALARM_STATUS_CHOICES);

        private final JComboBox searchDeviceLabel = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceShortLabel = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceSourceID = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceFrame = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceSlot = LogViewerUtil.createComboField();

        private final JComboBox searchDeviceComments = LogViewerUtil.createComboField();

        /**
         * Exclusion counterparts exist only for time, event type, device URI and class, alarm URI,
         * name and path, and the two states. There are none for the extra device fields from label
         * to comments.
         */
        private final JComboBox searchMinTimeExcl;
        private final JComboBox searchMaxTimeExcl;

        private final JComboBox searchEventTypeExcl = new JComboBox(EVENT_TYPE_CHOICES);

        private final JComboBox searchDeviceURIFieldExcl = LogViewerUtil.createComboField(longID);

        private final JComboBox searchDeviceClassFieldExcl = LogViewerUtil.createComboField();
        private final JComboBox searchAlarmURIFieldExcl = LogViewerUtil.createComboField();

        private final JComboBox searchAlarmNameFieldExcl = LogViewerUtil.createComboField();

        private final JComboBox searchPathFieldExcl = LogViewerUtil.createComboField();

        private final JComboBox searchPreviousStateExcl = new JComboBox(ALARM_STATUS_CHOICES);

        private final JComboBox searchNextStateExcl = new JComboBox(ALARM_STATUS_CHOICES);

        private QueryAction queryAction = new QueryAction();

        private GSMServer gsm;
        private LogViewerUtil.GSMLifeMonitor gsmMonitor;
        /**
         * Passed to the status line alongside the table's row count, so the two can differ when a
         * search stops early.
         */
        private int resultCount;

        private JCheckBox autoUpdateCheck;

        private JRadioButton dynamicUpdateCheck;

        private DynamicUpdateManager dynamicUpdateManager;

        private JRadioButton autoRefreshCheck;

        private JSpinner autoRefreshSpinner;

        private AutoRefreshManager autoRefreshManager;

        private final LogViewerUtil.ColumnPropertiesHandler colProperties;

        private final Insets ZERO_INSETS = new Insets(0, 0, 0, 0);
        private final Insets SMALL_INSETS = new Insets(0, 2, 0, 2);

        /**
         * Builds a titled box with one label and field per row. Labels get weightx 0 and fields
         * weightx 1, so only the fields take extra width. Rows follow the labels, not the
         * parameter order; the URI field goes on row 6 even though it is the first parameter.
         */
        private JPanel createDevicePanel(JComboBox aSearchDeviceURIField,
                                             JComboBox aSearchDeviceClassField,
                                             JComboBox aSearchDeviceLabelField,
                                             JComboBox aSearchDeviceShortLabelField,
                                             JComboBox aSearchDeviceSourceIDField, 
                                             JComboBox aSearchDeviceFrameField,
                                             JComboBox aSearchDeviceSlotField,
                                             JComboBox aSearchDeviceCommentsField) {

            // One constraints object is reused for every cell. GridBagLayout copies the
            // constraints on add, so each cell keeps the values set just before its add call.
            GridBagConstraints constraints = new GridBagConstraints();
            constraints.weighty = 1;
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel devicePanel = new JPanel();

            devicePanel.setBorder(BorderFactory
                    .createTitledBorder("Device properties"));
            devicePanel.setLayout(new GridBagLayout());

            JPanel devicePanelInner = new JPanel();

            devicePanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Type:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceClassField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Label:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceLabelField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Short label:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceShortLabelField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 3;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Source ID:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 3;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceSourceIDField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 4;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Frame:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 4;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceFrameField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 5;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Slot:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 5;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceSlotField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 6;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("URI:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 6;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceURIField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 7;
            constraints.weightx = 0;
            devicePanelInner.add(new JLabel("Comments:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 7;
            constraints.weightx = 1;
            devicePanelInner.add(aSearchDeviceCommentsField, constraints);

            // The inner panel goes in with the last constraints: weightx 1, horizontal fill,
            // north-west anchor, no insets. It stretches across and stays at the top-left, and its
            // cells keep their own small padding.
            constraints.insets = ZERO_INSETS;
            devicePanel.add(devicePanelInner, constraints);

            return devicePanel;
        }

        /**
         * Same layout as the device box, with path, URI and name rows.
         */
        private JPanel createAlarmPanel(JComboBox aSearchPathField,
                                            JComboBox aSearchAlarmURIField, JComboBox aSearchAlarmNameField) {
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.weighty = 1;
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmPanel = new JPanel();

            alarmPanel.setBorder(BorderFactory
                    .createTitledBorder("Alarm properties"));
            alarmPanel.setLayout(new GridBagLayout());

            JPanel alarmPanelInner = new JPanel();

            alarmPanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Path:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1;
            alarmPanelInner.add(aSearchPathField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("URI:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1;
            alarmPanelInner.add(aSearchAlarmURIField, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.weightx = 0;
            alarmPanelInner.add(new JLabel("Name:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.weightx = 1;
            alarmPanelInner.add(aSearchAlarmNameField, constraints);

            constraints.insets = ZERO_INSETS;
            alarmPanel.add(alarmPanelInner, constraints);

            return alarmPanel;
        }

        /**
         * Same layout, with previous state, new state and the extra-info field. The initial
         * weightx of 1 is overwritten for every cell.
         */
        private JPanel createAlarmStatePanel(JComboBox aSearchPreviousState,
                                                 JComboBox aSearchNextState, JComboBox aSearchExtraInfoField) {
            GridBagConstraints constraints = new GridBagConstraints();

            constraints.weightx = 1;
            constraints.weighty = 1;
            constraints.insets = SMALL_INSETS;
            constraints.anchor = GridBagConstraints.NORTHWEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;

            JPanel alarmStatePanel = new JPanel();

            alarmStatePanel.setBorder(BorderFactory
                    .createTitledBorder("Alarm state"));
            alarmStatePanel.setLayout(new GridBagLayout());

            JPanel alarmStatePanelInner = new JPanel();

            alarmStatePanelInner.setLayout(new GridBagLayout());

            constraints.gridx = 0;
            constraints.gridy = 0;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Previous:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 0;
            constraints.weightx = 1;
            alarmStatePanelInner.add(aSearchPreviousState, constraints);

            constraints.gridx = 0;
            constraints.gridy = 1;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("New:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 1;
            constraints.weightx = 1;
            alarmStatePanelInner.add(aSearchNextState, constraints);

            constraints.gridx = 0;
            constraints.gridy = 2;
            constraints.weightx = 0;
            alarmStatePanelInner.add(new JLabel("Extra:"), constraints);
            constraints.gridx = 1;
            constraints.gridy = 2;
            constraints.weightx = 1;
            alarmStatePanelInner.add(aSearchExtraInfoField, constraints);

            constraints.insets = ZERO_INSETS;
            alarmStatePanel.add(alarmStatePanelInner, constraints);

            return alarmStatePanel;
        }

        /**
         * Destroys the current monitor before replacing it, so at most one stays active. Passing
         * null destroys the current one and leaves none.
         */
        protected void setGsmMonitor(LogViewerUtil.GSMLifeMonitor monitor) {
            if (gsmMonitor != null) {
                gsmMonitor.destroy();
            }

            gsmMonitor = monitor;
        }

        /**
         * The getColumn calls use view positions but the numbers are model indexes. This only
         * works while view order still equals model order, so renderers are set before column
         * visibility is applied at the end. The renderer choices must match the switch in
         * createAddColumnsMenu.
         */
        private void setupTableColumns() {
            // instantiate columns renderers
            AlarmRenderer alarmRenderer = AlarmRenderer.getInstance();

            // Columns 6 through 11 inclusive, six columns, all drawn with the shared alarm
            // renderer.
            for (int i = 6; i <= 11; i++) {
                TableColumn c = colModel.getColumn(i);
                c.setCellRenderer(alarmRenderer);
            }

            colModel.getColumn(0).setCellRenderer(
                    timestampRenderer);

            colModel.getColumn(17).setCellRenderer(
                    timestampRenderer);

            colModel.getColumn(3).setCellRenderer(
                    typeRenderer);

            // disable auto resize mode
            table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

            // give a minimum width to all columns
            int columnCount = colModel.getColumnCount();

            for (int i = 0; i < columnCount; i++) {
                TableColumn col = colModel.getColumn(i);

                col.setMinWidth(5 /* pixels */);
            }

            // Must run after the renderers above. Removing or reordering columns first would make
            // the position-based getColumn calls hit the wrong columns.
            LogViewerUtil.setupColumnVisibility(colProperties, getDefaultHiddenColumns(),
                    "miranda/icontrol/logviewer/column",
                    isContextual());
        }

        /**
         * Order matters. Widths are computed from the new data, and the status reads the row count
         * the model now holds.
         */
        public void setEventsInTable(Collection eventsData) {
            tableModel.setEventData(eventsData);
            
            setupColumnWidths();

            updateRowsFoundStatus();
        }

        public void setTablePreferredSize(Dimension dim) {
            table.setPreferredScrollableViewportSize(dim);
        }

        public void stopLoading() {
            this.shouldStop = true;
        }

        private boolean isStopForced() {
            return this.shouldStop;
        }

        private void setStopEnabled(boolean enabled) {
            searchStopButton.setEnabled(enabled);
        }

        /**
         * Deferred to the event thread, so the row count, completion and stop flag are read when
         * the task runs, not when it is queued.
         */
        private void updateRowsFoundStatus() {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    LogViewerUtil.updateResultStatus(gsm == null, tableModel.getRowCount(), resultCount, queryAction.isCompleted(), isStopForced(), statusLabel);
                }
            });
        }

        /**
         * Returns the search fields tied to a model column, or null when the column has none.
         * Without the system property icontrol.logviewer.useInclusionExclusionTabbed set to true,
         * inclusion fields are always returned. With it set, tab 0 means inclusion, any other tab
         * means exclusion, and the tabbed pane must already exist.
         */
        public JComponent[] getRelatedComboBox(int modelIndex) {
            if (Boolean.getBoolean("icontrol.logviewer.useInclusionExclusionTabbed")) {
                int selectedTabbed = tabbedInclusionExclusionCriteriaPane.getSelectedIndex();

                if (selectedTabbed == 0) {
                    return getRelatedInclusionComboBox(modelIndex);
                } else {
                    return getRelatedExclusionComboBox(modelIndex);
                }
            } else {
                return getRelatedInclusionComboBox(modelIndex);
            }
        }

        /**
         * Unmapped model indexes, for example 4, 8 to 11 and 14 to 17, return null.
         */
        private JComponent[] getRelatedInclusionComboBox(int modelIndex) {
            switch (modelIndex) {
                case 0:
                    return new JComponent[]{searchMinTime, searchMaxTime};
                case 3:
                    return new JComponent[]{searchEventType};
                case 2:
                    return new JComponent[]{searchDeviceURIField};
                case 5:
                    return new JComponent[]{searchPathField};
                case 1:
                    return new JComponent[]{searchDeviceClassField};
                case 12:
                    return new JComponent[]{searchAlarmURIField};
                case 13:
                    return new JComponent[]{searchAlarmNameField};
                case 6:
                    return new JComponent[]{searchPreviousState};
                case 7:
                    return new JComponent[]{searchNextState};
                case 18:
                    return new JComponent[]{searchDeviceLabel};
                case 19:
                    return new JComponent[]{searchDeviceShortLabel};
                case 20:
                    return new JComponent[]{searchDeviceSourceID};
                case 22:
                    return new JComponent[]{searchDeviceFrame};
                case 23:
                    return new JComponent[]{searchDeviceSlot};
                case 21:
                    return new JComponent[]{searchDeviceComments};
                default:
                    return null;
            }
        }

        /**
         * Indexes 18 to 23 also return null here, since they have no exclusion fields.
         */
        private JComponent[] getRelatedExclusionComboBox(int modelIndex) {
            switch (modelIndex) {
                case 0:
                    return new JComponent[]{searchMinTimeExcl, searchMaxTimeExcl};
                case 3:
                    return new JComponent[]{searchEventTypeExcl};
                case 2:
                    return new JComponent[]{searchDeviceURIFieldExcl};
                case 5:
                    return new JComponent[]{searchPathFieldExcl};
                case 1:
                    return new JComponent[]{searchDeviceClassFieldExcl};
                case 12:
                    return new JComponent[]{searchAlarmURIFieldExcl};
                case 13:
                    return new JComponent[]{searchAlarmNameFieldExcl};
                case 6:
                    return new JComponent[]{searchPreviousStateExcl};
                case 7:
                    return new JComponent[]{searchNextStateExcl};
                default:
                    return null;
            }
        }

        /**
         * Builds the menu as a snapshot of the current view. Only columns not already shown get an
         * entry, so the menu has to be rebuilt after columns change.
         */
        private JMenu createAddColumnsMenu() {
            JMenu addColumnMenu = new JMenu("Add other columns...");
            JMenuItem menuItemAll = new JMenuItem("All");

            // Starts disabled and is enabled only once at least one hidden showable column is
            // found.
            menuItemAll.setEnabled(false);
            addColumnMenu.add(menuItemAll).addActionListener(
                    new ActionListener() {
                        public void actionPerformed(ActionEvent evt) {
                            addRemainingColumns();
                        }
                    });

            addColumnMenu.addSeparator();

            // Scans model indexes 0 to 23. Each index is looked up in the view by a linear search;
            // reaching the column count means it is not shown.
            for (int i = 0; i < 24; i++) {
                if (checkColumnShowable(i)) {
                    int j;

                    for (j = 0; j < colModel.getColumnCount(); j++) {
                        if (colModel.getColumn(j).getModelIndex() == i) {
                            break;
                        }
                    }

                    // only columns not yet shown get a menu entry
                    if (j == colModel.getColumnCount()) {
                        menuItemAll.setEnabled(true);

                        String columnName = table.getModel().getColumnName(
                                i);
                        final int columnModelIndexToAdd = i;

                        addColumnMenu.add(columnName).addActionListener(
                                new ActionListener() {
                                    public void actionPerformed(
                                            ActionEvent evt) {
                                        System.out
                                                .print(columnModelIndexToAdd);

                                        TableColumn tableColumn = new TableColumn(
                                                columnModelIndexToAdd);

                                        table.addColumn(tableColumn);

                                        // Gives the new column the same renderer setupTableColumns
                                        // would have given it. Any other index keeps the table
                                        // default.
                                        switch (columnModelIndexToAdd) {
                                            case 6:
                                            case 7:
                                            case 8:
                                            case 9:
                                            case 10:
                                            case 11:
                                                tableColumn
                                                        .setCellRenderer(AlarmRenderer
                                                                .getInstance());
                                                break;
                                            case 0:
                                            case 17:
                                                tableColumn.setCellRenderer(timestampRenderer);
                                                break;
                                            case 3:
                                                tableColumn.setCellRenderer(typeRenderer);
                                                break;
                                        }
                                    }
                                });
                    }
                }
            }

            // The closing separator is added only when column entries were added above it, so it
            // never sits directly after the first separator.
            if (menuItemAll.isEnabled()) {
                addColumnMenu.addSeparator();
            }

            // Always present, whether or not any columns are hidden.
            addColumnMenu.add("Custom Timestamp").addActionListener(
                    new LogViewerUtil.CustomTimestampAction(tableModel.getBaseColumnName(), this,
                            new TimeZoneColumnImpl()));

            return addColumnMenu;
        }

        /**
         * Reads the saved auto-update flag, defaulting to off, then builds the checkbox and the
         * two mode radio buttons.
         */
        private JPanel createAutoUpdatePanel(PreferencesFacade prefs) {
            boolean selected = prefs.getBoolean(
                    "miranda/icontrol/logviewer/results", "auto-update", 
                    false);
            
            autoUpdateCheck = new JCheckBox("Auto-update mode", selected);
            
            // These calls must come first. The group and listeners below use dynamicUpdateCheck,
            // autoRefreshCheck and autoRefreshSpinner, and nothing shown here sets them.
            Component dynaUpdatePanel = createDynaUpdatePanel();
            Component autoRefreshPanel = createAutoRefreshPanel();

            // Makes dynamic update and auto-refresh mutually exclusive.
            ButtonGroup bgroup = new ButtonGroup();
            bgroup.add(dynamicUpdateCheck);
            bgroup.add(autoRefreshCheck);

            // One row with as many equal-width columns as children, here two.
            JPanel radioPanel = new JPanel(new GridLayout(1, 0));
            radioPanel.add(dynaUpdatePanel);
            radioPanel.add(autoRefreshPanel);

            JPanel autoUpdatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT,
                    0, 0));
            autoUpdatePanel.add(autoUpdateCheck);
            autoUpdatePanel.add(radioPanel);

            // Applies the initial state before any manager is attached, so changes made here do
            // not reach the listeners below.
            refreshAutoUpdateOption();

            dynamicUpdateManager = new DynamicUpdateManager();
            
            dynamicUpdateCheck.addPropertyChangeListener("enabled", dynamicUpdateManager);
            dynamicUpdateCheck.addItemListener(dynamicUpdateManager);

            autoRefreshManager = new AutoRefreshManager();
            
            autoRefreshCheck.addPropertyChangeListener("enabled", autoRefreshManager);
            autoRefreshCheck.addItemListener(autoRefreshManager);

            autoRefreshSpinner.addChangeListener(autoRefreshManager);

            AutoUpdateManager updateMgr = new AutoUpdateManager();
            autoUpdateCheck.addPropertyChangeListener("enabled", updateMgr);
            autoUpdateCheck.addItemListener(updateMgr);

            return autoUpdatePanel;
        }

        /**
         * Keeps the mode options in step with the auto-update checkbox. It reacts to both enable
         * changes and selection changes.
         */
        class AutoUpdateManager implements PropertyChangeListener,
                ItemListener {

            public void propertyChange(PropertyChangeEvent evt) {
                // An enable change only matters while the checkbox is selected.
                if (autoUpdateCheck.isSelected()) {
                    refreshAutoUpdateOption();                    
                }
            }

            public void itemStateChanged(ItemEvent e) {
                if (autoUpdateCheck.isEnabled()) {
                    refreshAutoUpdateOption();
                }

                // Saved on every selection change, even while the checkbox is disabled and no
                // refresh happened.
                saveAutoUpdateSettings();
            }            
        }        
    }
}
