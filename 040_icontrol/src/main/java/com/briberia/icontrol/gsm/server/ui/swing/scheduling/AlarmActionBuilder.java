/*
 * Builds and reads back a Swing form for a scheduled operational-mode action on alarms: an action
 * combo, a duration checkbox and field, an alarm tree and a table of chosen alarms. configureUI
 * calls createForm, which replaces the inner ModeActionSelector, builds its panel from the entry
 * and preselects the combo from the entry's mode byte. validateData and applyData then read that
 * selector: applyData maps the combo label to a mode byte, builds the start action and, for
 * duration-based entries, a peer action, and copies the duration. The static lastDuration carries
 * the last applied duration into later forms whose entry has none. Alarms that arrive without a
 * friendly name are refreshed by activating them on the GSM server.
 */
package com.briberia.icontrol.gsm.server.ui.swing.scheduling;

import com.briberia.icontrol.gsm.client.AlarmRenderer;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.scheduling.AlarmScheduleAction;
import com.briberia.icontrol.gsm.server.scheduling.ScheduleOpModeAction;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmGuiUtils;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmTree;
import com.briberia.icontrol.gsm.server.ui.swing.ArrowIcon;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.ui.swing.SortedJTable;
import com.briberia.icontrol.scheduling.ScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder;
import com.briberia.icontrol.scheduling.ui.TimeField;
import com.briberia.icontrol.scheduling.util.SchedulingGuiUtils;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Job;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * A builder for a schedule entry whose subject is an alarm
 */
public class AlarmActionBuilder implements ScheduleActionBuilder {

    private static final Logger log = Logger.getLogger(AlarmActionBuilder.class);

    private static final String TYPE_SET_OFFLINE = "Set Offline mode";
    private static final String TYPE_SET_MAINTENANCE = "Set Maintenance mode";
    private static final String TYPE_SET_SNOOZING = "Set Snooze mode";
    private static final String TYPE_GENERIC_ACTION = "Generic action";

    /**
     * Combo items, and also the only items showSelectedPanel accepts; chosen once per class load
     * by the static block below.
     */
    private static String[] ALL_TYPE_ITEMS = null;

    static {
        // When the flag is true the snooze item is offered as a third choice; otherwise the combo
        // holds only the offline and maintenance items.
        if (SchedulingGuiUtils.HIDDEN_ACTIONS_DISABLED) {
            ALL_TYPE_ITEMS = new String[]{TYPE_SET_OFFLINE, TYPE_SET_MAINTENANCE, TYPE_SET_SNOOZING};
        } else {
            ALL_TYPE_ITEMS = new String[]{TYPE_SET_OFFLINE, TYPE_SET_MAINTENANCE};
        }
    }

    private static final String MODE_PANEL_NAME = "mode";
    private static final String GENERIC_PANEL_NAME = "generic";

    //last used duration; static so it survives until new window is shown
    private static int lastDuration = 0;

    private JComponent currentComponent;
    private Component errorField;
    private boolean readOnly;
    private JComboBox typeCombo;
    /**
     * Replaced on every createForm call and null until the first form is built;
     * getAlarmDescriptors and setAlarmDescriptors check for that null.
     */
    private ModeActionSelector modeActionSelector;
    /**
     * Cache of descriptors used before any form exists; once a selector exists,
     * getAlarmDescriptors overwrites it from the table contents.
     */
    private AlarmDescriptor[] alarmDescriptors;
    /**
     * Maps a combo label to its mode byte; applyData treats a label missing from this map as "no
     * action" and returns null.
     */
    private final HashMap actionModeMap = new HashMap();
    private final HashMap actionModeReverseMap = new HashMap();
    private final GSMServer gsm;

    /**
     * Creates a new builder object
     */
    public AlarmActionBuilder(GSMServer gsm) {
        this.gsm = gsm;
        //creater button names map
        actionModeMap.put(TYPE_SET_OFFLINE, new Byte((byte) 1));
        actionModeMap.put(TYPE_SET_MAINTENANCE, new Byte((byte) 2));
        actionModeMap.put(TYPE_SET_SNOOZING, new Byte((byte) 4));

        // Must mirror the forward map so createForm can turn an entry's mode byte back into a
        // combo label; Byte compares by value, so a fresh new Byte(mode) finds the key.
        actionModeReverseMap.put(new Byte((byte) 1), TYPE_SET_OFFLINE);
        actionModeReverseMap.put(new Byte((byte) 2), TYPE_SET_MAINTENANCE);
        actionModeReverseMap.put(new Byte((byte) 4), TYPE_SET_SNOOZING);

    }

    /**
     * Provides access to the alarm descriptors (for UI components setup)
     */
    public AlarmDescriptor[] getAlarmDescriptors() {
        // Once a form exists the table contents win over the cached value, so this returns what
        // the user currently selected; before that it returns whatever setAlarmDescriptors stored,
        // which may be null.
        if (modeActionSelector != null) {
            alarmDescriptors = modeActionSelector.getSelectedAlarms();
        }
        return alarmDescriptors;
    }

    /**
     * Sets the alarm descriptors (for UI components initialization)
     */
    public void setAlarmDescriptors(AlarmDescriptor[] descs) {
        // The stored value serves as createForm's preset for the first form; if a form already
        // exists the table is reloaded at once, possibly refreshing descriptors that lack a
        // friendly name.
        alarmDescriptors = descs;
        if (modeActionSelector != null) {
            modeActionSelector.setSelectedAlarms(descs);
        }
    }

    /**
     * Whether the current UI is read only.
     */
    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Sets the read only flag
     */
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Gets the error field.
     */
    public Component getErrorField() {
        return errorField;
    }

    /**
     * Sets the last error field; should be set by <code>validateData</code>, to enable
     * the event source to set the focus to that field.
     */
    public void setErrorField(Component errorField) {
        this.errorField = errorField;
    }

    /**
     * @see com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder#validateData()
     */
    public String validateData() {
        // typeCombo and modeActionSelector are created by configureUI, so this needs a prior
        // configureUI call. The checks run in order: an empty combo means the permission check
        // left no items, then a missing selection, then the selector's alarm and duration checks,
        // which also set errorField.
        if (typeCombo.getItemCount() < 1) {
            return "You have no permission for any scheduleable action.";
        } else if (typeCombo.getSelectedItem() == null) {
            return "No action selected.";
        }
        return modeActionSelector.validateData();
    }

    /**
     * @see com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder#configureUI(com.briberia.icontrol.scheduling.ScheduleEntry)
     */
    public Component configureUI(ScheduleEntry entry) {
        // Each call builds a new form and selector; the previous component is dropped, and getUI
        // returns only the latest one.
        currentComponent = createForm(entry);
        if (log.isDebugEnabled()) {
            log.debug("configureUI - " + entry);
            // The subjects are cast to AlarmDescriptor[] only to log them, and only when debug
            // logging is on.
            AlarmDescriptor[] descs = (AlarmDescriptor[]) entry.getSubjects();
            if (descs != null) {
                for (int i = 0; i < descs.length; i++) {
                    log.debug((i + 1) + ": " + descs[i] + " - " + descs[i].getURI());
                }
            }
        }
        return currentComponent;
    }

    /**
     * @see com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder#getUI()
     */
    public Component getUI() {
        return currentComponent;
    }

    /**
     * Applies the user entered data on the specified template.
     * Returns <code>null</code> if no action is defined or the data is not valid.
     * @param entry the template to populate.
     * @returns a populated entry or <code>null</code>
     */
    public ScheduleEntry applyData(ScheduleEntry entry) {
        // A non-null message from validateData means invalid input, so nothing in the entry is
        // changed.
        if (validateData() != null) {
            return null;
        }
        //resolve sub-action
        Object typeItem = typeCombo.getSelectedItem();
        // The combo label is turned into its mode byte; for example "Set Maintenance mode" yields
        // the Byte 2 stored by the constructor.
        Object modeItem = actionModeMap.get(typeItem);
        if (modeItem instanceof Number) {
            byte mode = ((Number) modeItem).byteValue();
            // The start action is built with active set to true; the peer action built below uses
            // the same mode and alarms with active set to false, and only for duration-based
            // entries.
            entry.setAction(modeActionSelector.getResultAction(mode, true));
            // Remembered so the next form whose entry has no duration starts with this value; it
            // is 0 when the duration checkbox is cleared.
            lastDuration = modeActionSelector.getDuration();
            entry.setDuration(modeActionSelector.getDuration());
            if (entry.isDurationBased()) {
                entry.setPeerAction(modeActionSelector.getResultAction(mode, false));
            }
            //make sure to reset the entry's subjects to the action's ones
            AlarmScheduleAction action = (AlarmScheduleAction) entry.getAction();
            entry.setSubjects(action.getAlarmDescriptors());
        } else {
            // A selected label with no mode byte gives a null result, as the contract above
            // describes.
            entry = null;
        }
        return entry;
    }

    /**
     * Creates the form
     */
    private JComponent createForm(ScheduleEntry entry) {
        //check first
        boolean isAllowed = PrivilegeManager.checkDomainPermissionBoolean("setOperationalModeAlarms");
        //populate panels
        // descriptors set before the first form are kept; later forms show their entry's alarms
        final AlarmDescriptor[] preset = (modeActionSelector == null) ? alarmDescriptors : null;
        modeActionSelector = new ModeActionSelector();
        Component modePanel;
        try {
            modePanel = modeActionSelector.createConfigPanel(entry);
            // With no preset, getAlarmDescriptors reads the new selector's table, which
            // createConfigPanel has already filled from the entry, so the entry's alarms are
            // reloaded and may be refreshed by setSelectedAlarms.
            modeActionSelector.setSelectedAlarms((preset != null) ? preset : getAlarmDescriptors());
        } catch (RemoteException x) {
            log.error("createForm - failed to create mode configuration panel", x);
            // On a remote failure a message label takes the panel's place, and the form is still
            // built around it.
            modePanel = new JLabel("Failed to initialize alarm selection panel.");
        }

        //create second part
        final CardLayout layout = new CardLayout();
        final JComponent flipPanel = new JPanel(layout);
        // Only the mode card is added to the card panel; showSelectedPanel picks the card to show
        // by name.
        flipPanel.add(modePanel, MODE_PANEL_NAME);

        //create combo and add listener
        Object[] typeItems = isAllowed ? ALL_TYPE_ITEMS : new String[0];
        typeCombo = new JComboBox(typeItems);

        // Every selection change re-runs the card choice.
        typeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                showSelectedPanel(layout, flipPanel);
            }
        });
        // An entry holding a mode action preselects the matching label; a mode byte with no label
        // passes null to setSelectedItem.
        if (entry != null) {
            ScheduleAction action = entry.getAction();
            if (action instanceof ScheduleOpModeAction) {
                byte mode = ((ScheduleOpModeAction) action).getMode();
                typeCombo.setSelectedItem(actionModeReverseMap.get(new Byte(mode)));
            }
        }

        //top
        JComponent typePanel = new JPanel(new BorderLayout());
        typePanel.add(new JLabel("Action: "), BorderLayout.WEST);
        typePanel.add(typeCombo, BorderLayout.CENTER);
        //main
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(typePanel, BorderLayout.NORTH);
        panel.add(flipPanel, BorderLayout.CENTER);

        // Called once by hand because the item listener fires only on later changes, not for the
        // initial selection.
        showSelectedPanel(layout, flipPanel);
        // Read-only state is applied to the whole panel when the permission is missing or the
        // builder was flagged read-only.
        if (!isAllowed || isReadOnly()) {
            SchedulingGuiUtils.setReadOnlyComponents(panel, false);
        }
        return panel;
    }

    /**
     * Shows the selected panel based on the combo selection.
     */
    private void showSelectedPanel(final CardLayout layout, final JComponent flipPanel) {
        final Object item = typeCombo.getSelectedItem();
        // A null selection, as with an empty combo, and any label outside ALL_TYPE_ITEMS only log
        // a warning and leave the shown card unchanged.
        if (ArrayUtils.contains(ALL_TYPE_ITEMS, item)) {
            String key = (TYPE_GENERIC_ACTION.equals(item)) ? GENERIC_PANEL_NAME : MODE_PANEL_NAME;
            layout.show(flipPanel, key);
        } else {
            log.warn("showSelectedPanel - unknown type item: " + item);
        }
    }

    /**
     * Repopulates the descriptors with those contained by the status obtained when activating them.
     * @param descs the descriptors to refresh in place
     */
    private void refreshDescriptors(final AlarmDescriptor[] descs) {
        // Null or empty input is a no-op; otherwise the descriptors are activated on the server to
        // obtain their current status.
        if (descs == null || descs.length < 1) {
            return;
        }
        final AlarmDescriptor[] finalDescs = descs;
        Alarm[] alarms = null;
        // On the event thread, foxtrot's Worker.post runs the remote call on a worker thread while
        // still dispatching events, so the UI keeps repainting; off the event thread the call is
        // made directly.
        if (SwingUtilities.isEventDispatchThread()) {
            Object result = Worker.post(new Job() {
                public Object run() {
                    try {
                        AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, finalDescs, null);
                        return result.currentStatus;
                    } catch (RemoteException x) {
                        if (log.isInfoEnabled()) {
                            log.info("configureUI.run - failed to get descriptors");
                        }
                        return null;
                    }
                }
            });
            // The job returns null when the remote call fails, so alarms stays null and the
            // descriptors are left unchanged.
            if (result instanceof Alarm[]) {
                alarms = (Alarm[]) result;
            }
        } else {
            try {
                AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, finalDescs, null);
                alarms = result.currentStatus;
            } catch (RemoteException x) {
                if (log.isInfoEnabled()) {
                    log.info("configureUI - failed to get descriptors");
                }
            }
        }
        //replace descriptors
        if (alarms != null) {
            // Status objects are keyed by their own descriptor, so a lookup hits only when
            // AlarmDescriptor equality matches a requested descriptor to the server's copy.
            HashMap map = new HashMap();
            for (int i = 0; i < alarms.length; i++) {
                if (alarms[i] != null) {
                    map.put(alarms[i].getDescriptor(), alarms[i]);
                }
            }
            // Elements are replaced inside the caller's array, so the caller sees the refreshed
            // descriptors. For example, with descs [a, b] and status for b only, just b is
            // replaced.
            for (int i = 0; i < descs.length; i++) {
                Alarm a = (Alarm) map.get(descs[i]);
                if (a != null) {
                    descs[i] = a.getDescriptor();
                }
            }
        }
    }

    /**
     * Creates a time field having an upper bound of one day (minus a millisecond)
     */
    protected static TimeField createDurationFieldPerDay(long durationMillis) {
        // The value is capped at one day minus a millisecond: 86400000 ms is 24 hours, so 90000000
        // becomes 86399999 before the int cast. Zero or negative values pass through unchanged.
        if (durationMillis >= 86400000L) {
            durationMillis = 86399999L;
        }
        return TimeField.createDurationField((int) durationMillis);
    }

    /**
     * A specialized table for alarm display/editing and both render and unit updating capabilities.
     */
    private static class AlarmJTable extends SortedJTable {
        /** Constructor sets up the sorting, too. */
        public AlarmJTable(TableModel model) {
            super(model);
            setSortingStatus(AlarmTableModel.COL_PATH, 1);
            setSortingStatus(AlarmTableModel.COL_NAME, 1);
        }

        /**
         * Sets up table auto-updating
         */
        public void addNotify() {
            super.addNotify();
            // Status updates are registered only while the table is displayable, and removeNotify
            // below drops them, so a table that has left the screen stops receiving them.
            AlarmRenderer.getInstance().activateStatusUpdates(this, GSMAggregator.getInstance());
        }

        public void removeNotify() {
            super.removeNotify();
            AlarmRenderer.getInstance().disableStatusUpdates(this);
        }
    }

    /**
     * A simple model for alarm selections.
     */
    private static class AlarmTableModel extends AbstractTableModel {

        public static final int COL_NAME = 0;
        public static final int COL_PATH = 1;
        public static final int COL_STATUS = 2;

        public static final String[] COLUMN_NAMES = new String[]{"Name", "Path", "Status"};

        /**
         * entries keeps insertion order and defines the row indices; uniqueSet mirrors it for fast
         * duplicate checks. put, remove and load keep the two in step.
         */
        private final ArrayList entries;
        private final HashSet uniqueSet;

        /**
         * Init
         */
        public AlarmTableModel() {
            entries = new ArrayList();
            uniqueSet = new HashSet();
        }

        /**
         * Gets an alarm descriptor from an index
         */
        public synchronized AlarmDescriptor get(int row) {
            // An out-of-range row yields null instead of an exception, which the array variant
            // below relies on to skip bad rows.
            if (row < 0 || row >= getRowCount()) {
                return null;
            }
            return (AlarmDescriptor) entries.get(row);
        }

        /**
         * Gets all the alarm descriptors from indices
         */
        public synchronized AlarmDescriptor[] get(int[] rows) {
            // Rows that resolve to null are skipped, so the result can be shorter than the input.
            ArrayList list = new ArrayList(rows.length);
            for (int i = 0; i < rows.length; i++) {
                AlarmDescriptor desc = get(rows[i]);
                if (desc != null) {
                    list.add(desc);
                }
            }
            return toArray(list);
        }

        /**
         * Gets all the alarm descriptors
         */
        public synchronized AlarmDescriptor[] getAll() {
            return toArray(entries);
        }

        /**
         * Adds an alarm descriptor
         */
        public synchronized void put(AlarmDescriptor desc) {
            put(desc, false);
        }

        /**
         * Adds an alarm descriptor and optionally notifies the listeners
         */
        public synchronized void put(AlarmDescriptor desc, boolean silent) {
            // A duplicate descriptor is ignored, but listeners are still notified unless silent is
            // set.
            if (!uniqueSet.contains(desc)) {
                entries.add(desc);
                uniqueSet.add(desc);
            }
            if (!silent) {
                fireTableDataChanged();
            }
        }

        /**
         * Adds all given descriptors
         */
        public synchronized void putAll(AlarmDescriptor[] descs) {
            // Each descriptor is added silently and a single change event follows, so a large
            // batch repaints once; null or empty input adds nothing and fires nothing.
            if (descs == null || descs.length < 1) {
                return;
            }
            for (int i = 0; i < descs.length; i++) {
                put(descs[i], true);
            }
            fireTableDataChanged();
        }

        /**
         * Removes the given descriptor (if exists)
         */
        private synchronized AlarmDescriptor remove(AlarmDescriptor desc) {
            // Removal goes by equality: the first equal element is removed from entries. A
            // descriptor that is absent yields null, and no event is fired here.
            if (uniqueSet.contains(desc)) {
                entries.remove(desc);
                uniqueSet.remove(desc);
            } else {
                desc = null;
            }
            return desc;
        }

        /**
         * Removes the given descriptors
         */
        public synchronized void remove(int[] rows) {
            // Rows are first resolved to descriptors and only then removed, because removing by
            // index would shift later rows. For example, rows [0, 2] of [a, b, c] removed by index
            // would leave index 2 out of range after a is gone.
            ArrayList list = new ArrayList(rows.length);
            for (int i = 0; i < rows.length; i++) {
                Object value = entries.get(rows[i]);
                if (value != null) {
                    list.add(value);
                }
            }
            for (Iterator iter = list.iterator(); iter.hasNext();) {
                AlarmDescriptor desc = (AlarmDescriptor) iter.next();
                remove(desc);
            }
            fireTableDataChanged();
        }

        /**
         * Loads the given descriptors at startup (for initialization)
         */
        private synchronized void load(AlarmDescriptor[] descs) {
            // Both collections are cleared together so they stay in step before the new
            // descriptors are added.
            entries.clear();
            uniqueSet.clear();
            putAll(descs);
        }

        /*
         * @see javax.swing.table.TableModel#getColumnName(int)
         */
        public String getColumnName(int col) {
            return COLUMN_NAMES[col];
        }

        /*
         * @see javax.swing.table.TableModel#getColumnCount()
         */
        public int getColumnCount() {
            return COLUMN_NAMES.length;
        }

        /*
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public synchronized int getRowCount() {
            return entries.size();
        }

        /*
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public synchronized Object getValueAt(int row, int col) {
            Object value = null;
            if (row < 0 || row >= getRowCount()) {
                return value;
            }
            AlarmDescriptor desc = (AlarmDescriptor) entries.get(row);
            switch (col) {
                case COL_NAME :
                    // Falls back to the URI text when the descriptor has no friendly name.
                    String name = desc.getFriendlyName(null);
                    value = (name != null) ? name : desc.getURI().toString();
                    break;
                case COL_PATH :
                    String[] pathArray = desc.getPath();
                    // The path segments are joined with slashes, so {"a", "b"} shows as "a/b".
                    value = StringUtils.join(pathArray, '/');
                    break;
                case COL_STATUS :
                    //for dynamic renderer
                    value = desc;
                    break;
            }
            return value;
        }

        private static AlarmDescriptor[] toArray(Collection col) {
            // A presized typed array is passed so the result can be cast to AlarmDescriptor[].
            return (AlarmDescriptor[]) col.toArray(new AlarmDescriptor[col.size()]);
        }
    }

    /**
     * This class wraps the UI related to the selection of a source and the corresponding 
     * alarms.
     */
    private class ModeActionSelector {
        private AlarmTree alarmTree;
        private AlarmTableModel alarmTableModel;
        private AlarmJTable alarmTable;
        private JCheckBox durationCheck;
        private TimeField durationField;

        //////// public getters - return the actual values ////////

        /**
         * Returns an error message or <code>null</code> if everything is ok.
         */
        public synchronized String validateData() {
            //check alarms
            String msg = null;
            // errorField is cleared first so a field flagged by an earlier failed check is not
            // focused after a success.
            AlarmDescriptor[] alarms = getSelectedAlarms();
            setErrorField(null);
            if (alarms.length < 1) {
                msg = "No alarm selected.";
                setErrorField(alarmTable);
            } else if (durationCheck.isSelected() && getDuration() <= 0) {
                msg = "Invalid duration.";
                setErrorField(durationField);
            }
            return msg;
        }

        /**
         * Gets the resulting action
         */
        public ScheduleOpModeAction getResultAction(byte mode, boolean active) {
            // A new action holding the current table contents is created on each call; applyData
            // calls this once for the start action and once for the peer action.
            return new ScheduleOpModeAction(gsm, getSelectedAlarms(), mode, active);
        }

        /**
         * Gets the duration in milliseconds (or 0 if unspecified.)
         */
        public synchronized int getDuration() {
            // Returns 0 before the panel is built and whenever the duration checkbox is cleared.
            if (durationField == null || !durationCheck.isSelected()) {
                return 0;
            }
            return durationField.getDurationWithOffset();
        }

        /**
         * Sets the currently selected alarms.
         */
        private void setSelectedAlarms(AlarmDescriptor[] descs) {
            // if anything is wrong, refresh descriptors - this usually happens on startup.
            if (descs != null && descs.length > 0 && descs[0] != null && descs[0].getFriendlyName(null) == null) {
                // The check looks only at the first descriptor; if it lacks a friendly name, the
                // whole array is refreshed in place before it is loaded.
                refreshDescriptors(descs);
            }
            //load table
            if (alarmTableModel != null) {
                // Before createConfigPanel creates the model, the descriptors are not loaded
                // anywhere here.
                alarmTableModel.load(descs);
            }
        }

        private AlarmDescriptor[] getSelectedAlarms() {
            if (alarmTableModel == null) {
                return new AlarmDescriptor[0];
            } else {
                return alarmTableModel.getAll();
            }
        }

        /**
         * Creates a panel for configuring the action's properties
         */
        private synchronized JComponent createConfigPanel(final ScheduleEntry entry) throws RemoteException {
            //fall back to the last used duration
            long duration = (entry != null) ? entry.getDuration() : 0;
            // A missing entry or a non-positive duration falls back to lastDuration; for example,
            // after an entry was applied with 3600000 ms, a new form starts at one hour.
            if (duration <= 0) {
                duration = lastDuration;
            }
            //create duration
            durationField = createDurationFieldPerDay(duration);
            durationCheck = new JCheckBox("Has a duration: ", true);
            durationCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The field follows the checkbox, and stays disabled when the checkbox itself
                    // is disabled, for example by read-only handling.
                    SchedulingGuiUtils.setEnabledAll(durationField,
                            durationCheck.isEnabled() && durationCheck.isSelected());
                }
            });
            JPanel durationWrapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            durationWrapPanel.add(durationCheck);
            durationWrapPanel.add(durationField);
            //source
            if (alarmTree == null) {
                alarmTree = new AlarmTree(gsm); //use explicit gsm
            }
            //alarm table
            alarmTableModel = new AlarmTableModel();
            alarmTable = new AlarmJTable(alarmTableModel);
            TableColumnModel colModel = alarmTable.getColumnModel();
            //the status column mustn't be editable
            TableColumn column = colModel.getColumn(AlarmTableModel.COL_STATUS);
            // The renderer receives the descriptor that getValueAt returns for this column.
            column.setCellRenderer(AlarmRenderer.getInstance());
            column.setCellEditor(null);
            //normalize columns
            colModel.getColumn(AlarmTableModel.COL_NAME).setPreferredWidth(150);
            colModel.getColumn(AlarmTableModel.COL_PATH).setPreferredWidth(200);
            colModel.getColumn(AlarmTableModel.COL_STATUS).setPreferredWidth(50);
            //ensure enough vertical room for the tree and table
            alarmTree.setPreferredSize(new Dimension(400, 100));
            alarmTable.setPreferredScrollableViewportSize(new Dimension(400, 100));
            //buttons
            JButton selectButton = new JButton(new ArrowIcon(5));
            JButton deselectButton = new JButton(new ArrowIcon(1));
            final JPanel buttonGrid = DialogUtils.createButtonGrid(new JButton[]{selectButton, deselectButton});
            selectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSelectAlarms();
                }
            });
            deselectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    synchronized (alarmTableModel) {
                        // Locking the model makes reading the selected rows and removing them see
                        // the same contents; model rows are used because the table is sorted, so
                        // view indices can differ.
                        int[] rows = alarmTable.getSelectedModelRows();
                        alarmTableModel.remove(rows);
                    }
                }
            });
            //create main panel
            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            // REMAINDER puts each component on its own row; the tree and the table each get
            // weighty 0.5 so they share the extra height, while labels and buttons stay at their
            // preferred height.
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.WEST;
            mainPanel.add(durationWrapPanel, c);
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 0.0;
            mainPanel.add(new JLabel("Available alarms"), c);
            c.weighty = 0.5;
            mainPanel.add(alarmTree, c);
            c.weighty = 0.0;
            mainPanel.add(buttonGrid, c);
            mainPanel.add(new JLabel("Selected alarms"), c);
            c.weighty = 0.5;
            mainPanel.add(new JScrollPane(alarmTable), c);
            //fill panel fields with data
            if (entry != null) {
                //duration
                durationCheck.setSelected(entry.getId() == null || entry.getDuration() > 0);
                //alarm descriptors
                ScheduleAction action = entry.getAction();
                // Only AlarmScheduleAction actions supply alarms; other actions leave the table
                // empty.
                if (action instanceof AlarmScheduleAction) {
                    AlarmDescriptor[] alarms = ((AlarmScheduleAction) action).getAlarmDescriptors();
                    if (alarms != null) {
                        setSelectedAlarms(alarms);
                    }
                }
            }
            // The enabled state is set by hand because setSelected on a checkbox that is already
            // selected fires no item event.
            SchedulingGuiUtils.setEnabledAll(durationField, durationCheck.isEnabled() && durationCheck.isSelected());
            return mainPanel;
        }

        /**
         * Performs the alarm selection.
         */
        private void doSelectAlarms() {
            //then add selected paths
            TreePath[] paths = alarmTree.getSelectionPaths();
            // No tree selection means nothing is added.
            if (paths == null) {
                return;
            }
            ArrayList list = new ArrayList(paths.length);
            for (int i = 0; i < paths.length; i++) {
                TreePath path = paths[i];
                Object obj = path.getLastPathComponent();
                //handle tree nodes, too
                if (obj instanceof DefaultMutableTreeNode) {
                    // Tree nodes are unwrapped so their user objects can be checked as
                    // descriptors.
                    obj = ((DefaultMutableTreeNode) obj).getUserObject();
                }
                // Folder descriptors and other objects are dropped; only single alarms are added.
                if (obj instanceof AlarmDescriptor && !AlarmGuiUtils.isAlarmFolder((AlarmDescriptor) obj)) {
                    list.add(obj);
                }
            }
            if (!list.isEmpty()) {
                // putAll skips descriptors already in the table and fires one change event for the
                // batch.
                AlarmDescriptor[] descs = (AlarmDescriptor[]) list.toArray(new AlarmDescriptor[list.size()]);
                //register, too
                alarmTableModel.putAll(descs);
            }
        }
    }

}
