/*
 * Builds the Swing form for scheduling operational-mode changes on alarms and turns the user's
 * input back into schedule entries. configureUI creates the form through createForm, which pairs
 * an action combo of ModeItem values (labelled with the server's grace period by ModeItemRenderer)
 * with a ModeActionSelector panel. That panel holds a duration field, an alarm tree and a table of
 * chosen alarms. validateData and applyData read this form, so configureUI must run first;
 * applyData then sets an activating action, the duration, a deactivating peer action for
 * duration-based entries, and the alarm subjects. Server calls made on the event dispatch thread
 * go through foxtrot Worker so the UI keeps processing events, and the static lastDuration carries
 * the last applied duration into later forms as their default.
 */
package com.briberia.icontrol.gsm.server.ui.swing.scheduling;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.server.scheduling.AlarmScheduleAction;
import com.briberia.icontrol.gsm.server.scheduling.ScheduleOpModeAction;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmSelectionPanel;
import com.briberia.icontrol.gsm.server.ui.swing.AlarmTree;
import com.briberia.icontrol.gsm.server.ui.swing.ArrowIcon;
import com.briberia.icontrol.gsm.server.ui.swing.DialogUtils;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import com.briberia.icontrol.scheduling.ScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.ui.ScheduleActionBuilder;
import com.briberia.icontrol.scheduling.ui.TimeField;
import com.briberia.icontrol.scheduling.util.SchedulingGuiUtils;
import com.briberia.icontrol.security.PrivilegeManager;

import foxtrot.Job;
import foxtrot.Task;
import foxtrot.Worker;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;

/**
 * One instance may build several forms in turn, since each createForm call replaces typeCombo and
 * modeActionSelector.
 */
public class AlarmActionBuilder implements ScheduleActionBuilder {
    
    private static final Logger log = Logger.getLogger(AlarmActionBuilder.class);

    /**
     * Combo entry pairing a mode byte with its base label. Equality and hash use only the mode, so
     * two ModeItems with the same mode are equal whatever their text, which lets
     * JComboBox.setSelectedItem match the shared instances from ITEM_MAP.
     */
    private static class ModeItem {
        private final byte mode;
        private final String text;
        public ModeItem(byte mode, String text) {
            this.mode = mode;
            this.text = text;
        }
        public byte getMode() {
            return this.mode;
        }
        public String getText() {
            return this.text;
        }
        public boolean equals(Object other) {
            if (other instanceof ModeItem) {
                return ((ModeItem)other).getMode() == getMode();
            }
            return false;
        }
        public int hashCode() {
            return getMode();
        }
    }
    
    protected static final String TEXT_SET_OFFLINE = "Set Offline mode";
    protected static final String TEXT_SET_MAINTENANCE = "Set Maintenance mode";
    protected static final String TEXT_SET_INVERSE = "Set Inverse mode";
    protected static final String TEXT_SET_SNOOZING = "Set Snooze mode";
    protected static final String TEXT_GENERIC_ACTION = "Generic action";
    
    /**
     * Mode bytes offered in the combo, in display order; ALL_TEXTS holds the label for each mode
     * at the same index.
     */
    private static byte[] ALL_MODES;
    protected static String[] ALL_TEXTS;
    
    /**
     * Maps each mode, as a Byte, to its single shared ModeItem; it is filled once in the static
     * block below, and createForm and entry loading look items up here.
     */
    private static final HashMap ITEM_MAP = new HashMap();
    
    static {
        // With the flag true, the snooze mode is added as a fourth choice; otherwise only three
        // modes are offered, and a mode left out here has no ModeItem in ITEM_MAP.
        if (SchedulingGuiUtils.HIDDEN_ACTIONS_DISABLED) {
            // offline, maintenance, inverse, snooze
            ALL_MODES = new byte[] {1, 2, 8, 4};
            ALL_TEXTS = new String[] {TEXT_SET_OFFLINE, TEXT_SET_MAINTENANCE, TEXT_SET_INVERSE, TEXT_SET_SNOOZING};
        } else {
            // offline, maintenance, inverse
            ALL_MODES = new byte[] {1, 2, 8};
            ALL_TEXTS = new String[] {TEXT_SET_OFFLINE, TEXT_SET_MAINTENANCE, TEXT_SET_INVERSE};
        }
        // Pairs the two arrays by index, so ALL_MODES and ALL_TEXTS must keep the same length.
        for (int i = 0; i < ALL_MODES.length; i++) {
            ITEM_MAP.put(
                new Byte(ALL_MODES[i]),
                new ModeItem(ALL_MODES[i], ALL_TEXTS[i])
            );
        }
    }
    
    /**
     * Renders ModeItem values through a wrapped DefaultListCellRenderer, swapping in a label that
     * carries the grace period for state-altering modes.
     */
    private static class ModeItemRenderer implements ListCellRenderer {
        private final Logger log = Logger.getLogger(ModeItemRenderer.class);
        /**
         * Number pattern for the grace period in seconds, which can be overridden through the
         * system property named here.
         */
        private static final String FORMAT = System.getProperty("icontrol.gsm.scheduling.action.gracePeriodFormat", "#,##0.#");
        private final long gracePeriod;
        private final DefaultListCellRenderer renderer = new DefaultListCellRenderer();
        private final DecimalFormat formatter = new DecimalFormat(FORMAT);
        public ModeItemRenderer(long gracePeriod) {
            this.gracePeriod = gracePeriod;
        }
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {

            // Any value that is not a ModeItem gets a plain label and an error log entry instead
            // of the default rendering.
            if (!(value instanceof ModeItem)) {
                this.log.error("getListCellRendererComponent - unknown value: " + value);
                return new JLabel("Unknown value: " + value);
            }
            ModeItem e = (ModeItem)value;
            String text;
            // Only modes that AlarmUtils reports as state-altering show the grace period, the same
            // modes to which getMinimumDurationForAction applies it.
            if (AlarmUtils.hasStateAlteringMode(e.getMode())) {
                text = getLabelWithGracePeriod(e.getText());
            } else {
                text = e.getText();
            }
            return this.renderer.getListCellRendererComponent(
                list, text, index, isSelected, cellHasFocus
            );
        }
        /**
         * Creates a label for the given text.
         * @param text the text to prepend
         * @return String the text with grace period details appended
         */
        protected String getLabelWithGracePeriod(String text) {
            // Converts milliseconds to whole seconds, rounding up: 2500 ms gives ceil(2.5) = 3 and
            // the label "Set Offline mode (3-sec grace periods)". A period of zero or less leaves
            // num null and yields "(no grace period)".
            String num = null;
            if (this.gracePeriod > 0) {
                double duration = Math.ceil(((double)this.gracePeriod / 1000.0));
                num = this.formatter.format(duration);
            }
            StrBuilder str = new StrBuilder();
            str.append(text).append(" (");
            if (num == null) {
                str.append("no grace period)");
            } else {
                str.append(num).append("-sec grace periods)");
            }
            return str.toString();
        }
    }
    protected static final String MODE_PANEL_NAME = "mode";
    protected static final String GENERIC_PANEL_NAME = "generic";
    /**
     * Shared by all instances: applyData stores the last applied duration here, and
     * createConfigPanel uses it as the default when an entry has no positive duration.
     */
    protected static int lastDuration = 0;
    
    /**
     * The form returned by the last configureUI call, which getUI also hands out.
     */
    protected JComponent currentComponent;
    /**
     * Component that failed the last validation, set by ModeActionSelector.validateData so the
     * caller can point the user at it; null when nothing failed.
     */
    protected Component errorField;

    protected boolean readOnly;
    
    protected JComboBox typeCombo;
    protected ModeActionSelector modeActionSelector;
    protected ModeItemRenderer comboRenderer;

    /**
     * Descriptors kept outside the form; getAlarmDescriptors overwrites this field from the
     * selector's table whenever a selector exists.
     */
    protected AlarmDescriptor[] alarmDescriptors;
    
    protected final GSMServer gsm;
    /**
     * The grace period read from the server's plugin configuration, in milliseconds.
     */
    protected final long gracePeriodDuration;
    
    public AlarmActionBuilder(GSMServer gsm) {
        super();
        this.gsm = gsm;

        // A failed lookup is only logged. Any value that is not a Number, including null, leaves
        // the grace period at 0, which the renderer shows as "no grace period".
        Object value = null;
        try {
            value = getGsmValue("gracePeriodDuration");
        } catch (Exception x) {
            this.log.error("<init> - failed to get grace period duration", x);
        }
        if (value instanceof Number) {
            this.gracePeriodDuration = ((Number)value).longValue();
        } else {
            this.gracePeriodDuration = 0;
        }
        this.comboRenderer = new ModeItemRenderer(this.gracePeriodDuration);
    }
    /**
     * Returns a named attribute value from the GSM server.
     * <p/>
     * Uses Worker posting if run on the EDT.
     * @param key the key to the value
     * @return Object the value
     * @throws Exception when failed to get value
     */
    protected Object getGsmValue(final String key) throws Exception {
        Object value;
        // On the event dispatch thread, foxtrot's Worker.post runs the task on a worker thread and
        // keeps dispatching events until it returns, so the remote call does not freeze the UI;
        // off that thread the call is made directly.
        if (EventQueue.isDispatchThread()) {
            value = Worker.post(new Task() {
                public Object run() throws Exception {
                    return AlarmActionBuilder.this.gsm.getPluginConfiguration(null, key);
                }
            });
        } else {
            value = this.gsm.getPluginConfiguration(null, key);
        }
        return value;
    }
    public long getGracePeriod() {
        return this.gracePeriodDuration;
    }
    /**
     * Reads the live table when a selector exists, so the result reflects what the user has
     * currently selected rather than what was last set.
     */
    public AlarmDescriptor[] getAlarmDescriptors() {
        if (this.modeActionSelector != null) {
            this.alarmDescriptors = this.modeActionSelector.getSelectedAlarms();
        }
        return this.alarmDescriptors;
    }

    /**
     * Before the first form exists, only the field is stored; createForm later uses it as the
     * preset selection.
     */
    public void setAlarmDescriptors(AlarmDescriptor[] descs) {
        this.alarmDescriptors = descs;
        if (this.modeActionSelector != null) {
            this.modeActionSelector.setSelectedAlarms(descs);
        }
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }
    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }
    
    public Component getErrorField() {
        return this.errorField;
    }
    public void setErrorField(Component errorField) {
        this.errorField = errorField;
    }
    /**
     * Requires configureUI to have run, since typeCombo is created in createForm. The checks run
     * in order: empty combo, no selection, inverse mode on alarms that don't allow it, then the
     * selector's own alarm and duration checks.
     */
    public String validateData() {
        if (this.typeCombo.getItemCount() < 1) {
            return "You have no permission for any scheduleable action.";
        }
        Object item = this.typeCombo.getSelectedItem();
        if (item == null) {
            return "No action selected.";
        }
        if (item instanceof ModeItem) {
            byte mode = ((ModeItem)item).getMode();
            AlarmDescriptor[] descs = getAlarmDescriptors();
            // Only the inverse mode yields a message here; for other modes the loop passes even
            // when AlarmUtils disallows the action.
            for (int i = 0; i < descs.length; i++) {
                AlarmDescriptor d = descs[i];
                if (!AlarmUtils.isModeActionAllowed(d, mode)) {
                    if (mode == 8) {
                        return "Inverse mode is not supported for virtual alarms.";
                    }
                }
            }
        }
        return this.modeActionSelector.validateData();
    }
    /**
     * Returns the shortest accepted duration in milliseconds. A state-altering mode with a 3000 ms
     * grace period gives 3001; any other selection gives 1, so a checked duration of zero fails
     * for it.
     */
    protected long getMinimumDurationForAction() {
        long min = 0;
        Object item = this.typeCombo.getSelectedItem();
        if (item instanceof ModeItem) {
            ModeItem modeItem = (ModeItem)item;
            if (AlarmUtils.hasStateAlteringMode(modeItem.getMode())) {
                min = getGracePeriod();
            }
        }
        return min + 1; // + 1 millisecond, since 0 means has no grace period (or doesn't apply)
    }
    public Component configureUI(ScheduleEntry entry) {
        this.currentComponent = createForm(entry);
        if (log.isDebugEnabled()) {
            log.debug("configureUI - " + entry);
            // Debug output only; the cast assumes the entry's subjects are alarm descriptors.
            AlarmDescriptor[] descs = (AlarmDescriptor[])entry.getSubjects();
            if (descs != null) {
                for (int i = 0; i < descs.length; i++) {
                    log.debug((i+1) + ": " + descs[i] + " - " + descs[i].getURI());
                }
            }
        }
        return this.currentComponent;
    }

    public Component getUI() {
        return this.currentComponent;
    }
    /**
     * Returns null both when validation fails and when the selection yields no action; in the
     * first case the entry is left untouched.
     */
    public ScheduleEntry applyData(ScheduleEntry entry) {
        if (validateData() != null) {
            return null;
        }
        Object item = this.typeCombo.getSelectedItem();
        // The main action activates the mode; for duration-based entries, a second action built
        // with active set to false becomes the peer.
        ScheduleOpModeAction action = this.modeActionSelector.getResultAction(item, true);
        if (action != null) {
            entry.setAction(action);
            int duration = this.modeActionSelector.getDuration();
            // Remembered as the default for the next form, even when the duration is zero.
            lastDuration = duration;
            entry.setDuration(duration);
            if (entry.isDurationBased()) {
                ScheduleOpModeAction a = this.modeActionSelector.getResultAction(item, false);
                entry.setPeerAction(a);
            }
            // Subjects come from the action just built, so they match the table contents at apply
            // time.
            entry.setSubjects(action.getAlarmDescriptors());
        } else {
            entry = null;
        }
        return entry;
    }

    protected JComponent createForm(ScheduleEntry entry) {
        // Checked before the form is built; without this permission the whole form is made
        // read-only below, just as with setReadOnly(true).
        boolean isAllowed = PrivilegeManager.checkDomainPermissionBoolean("setOperationalModeAlarms");
        
        // Descriptors set before the first form have no table to come from; later forms show
        // their own entry's alarms, not the previous form's.
        final AlarmDescriptor[] preset = (this.modeActionSelector == null) ? this.alarmDescriptors : null;
        // Each form gets a fresh selector, so it never shares its tree, table or duration field
        // with an earlier form.
        createModeActionSelector();
        Component modePanel;
        try {
            modePanel = this.modeActionSelector.createConfigPanel(entry);
            // Without a preset, getAlarmDescriptors reads the table that createConfigPanel has
            // just filled from the entry, and this call loads those descriptors again through
            // setSelectedAlarms, which may refresh them from the server.
            this.modeActionSelector.setSelectedAlarms((preset != null) ? preset : getAlarmDescriptors());
        } catch (RemoteException x) {
            this.log.error("createForm - failed to create mode configuration panel", x);
            // A remote failure still yields a form, with a message in place of the alarm panel.
            modePanel = new JLabel("Failed to initialize alarm selection panel.");
        }
        
        final CardLayout layout = new CardLayout();
        final JComponent flipPanel = new JPanel(layout);
        flipPanel.add(modePanel, MODE_PANEL_NAME);
        
        // Items come from ITEM_MAP in ALL_MODES order, so the combo holds the same shared
        // instances that entry loading selects below.
        ModeItem[] items = new ModeItem[ALL_MODES.length];
        for (int i = 0; i < items.length; i++) {
            items[i] = (ModeItem)ITEM_MAP.get(new Byte(ALL_MODES[i]));
        }
        this.typeCombo = new JComboBox(items);
        this.typeCombo.setRenderer(this.comboRenderer);
        // Switches the card whenever the selection changes; the direct call after layout covers
        // the initial selection.
        this.typeCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                showSelectedPanel(layout, flipPanel);
            }
        });
        
        if (entry != null) {
            ScheduleAction action = entry.getAction();
            // Preselects the entry's mode by looking it up in ITEM_MAP with the mode as a Byte
            // key.
            if (action instanceof ScheduleOpModeAction) {
                byte mode = ((ScheduleOpModeAction)action).getMode();
                this.typeCombo.setSelectedItem(ITEM_MAP.get(new Byte(mode)));
            }
        }
        
        // the 'type' panel
        JComponent typePanel = new JPanel(new BorderLayout());
        typePanel.add(new JLabel("Action: "), BorderLayout.WEST);
        typePanel.add(this.typeCombo, BorderLayout.CENTER);
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        panel.add(typePanel, BorderLayout.NORTH);
        panel.add(flipPanel, BorderLayout.CENTER);
        showSelectedPanel(layout, flipPanel);
        if (!isAllowed || isReadOnly()) {
            SchedulingGuiUtils.setReadOnlyComponents(panel, false);
        }
        return panel;
    }
    
    protected void createModeActionSelector() {
        this.modeActionSelector = new ModeActionSelector();
    }
    
    /**
     * Any ModeItem shows the mode card, and a selection whose string form equals
     * TEXT_GENERIC_ACTION asks for the generic card; anything else is only logged.
     */
    protected void showSelectedPanel(CardLayout layout, JComponent flipPanel) {
        Object item = this.typeCombo.getSelectedItem();
        if (item instanceof ModeItem) {
            layout.show(flipPanel, MODE_PANEL_NAME);
        } else if (TEXT_GENERIC_ACTION.equals(String.valueOf(item))) {
            layout.show(flipPanel, GENERIC_PANEL_NAME);
        } else {
            this.log.warn("showSelectedPanel - unknown type item: " + item);
        }
    }
    /**
     * Replaces the given descriptors in place with the ones currently known by the server.
     * @param descs the descriptors to refresh
     */
    protected void refreshDescriptors(final AlarmDescriptor[] descs) {
        // Null or empty input is left alone, with no server call.
        if (descs == null || descs.length < 1) {
            return;
        }
        final AlarmDescriptor[] finalDescs = descs;
        Alarm[] alarms = null;
        if (SwingUtilities.isEventDispatchThread()) {
            // Uses a foxtrot Job, whose run method throws no checked exception, so the
            // RemoteException is caught inside and turned into a null result; only an Alarm[]
            // result is used.
            Object result = Worker.post(new Job() {
                public Object run() {
                    try {
                        AlarmProducer.SubscriptionResult result = 
                            AlarmActionBuilder.this.gsm.activateAlarms(null, finalDescs, null);
                        return result.currentStatus;
                    } catch (RemoteException x) {
                        if (log.isInfoEnabled()) {
                            log.info("configureUI.run - failed to get descriptors");
                        }
                    }
                    return null;
                }
            });
            if (result instanceof Alarm[]) {
                alarms = (Alarm[])result;
            }
        } else {
            try {
                AlarmProducer.SubscriptionResult result = 
                    this.gsm.activateAlarms(null, finalDescs, null);
                alarms = result.currentStatus;
            } catch (RemoteException x) {
                if (log.isInfoEnabled()) {
                    log.info("configureUI - failed to get descriptors");
                }
            }
        }
        if (alarms != null) {
            // Indexes the returned alarms by their descriptors, skipping null entries, so matching
            // relies on AlarmDescriptor equality.
            HashMap map = new HashMap();
            for (int i = 0; i < alarms.length; i++) {
                if (alarms[i] != null) {
                    map.put(alarms[i].getDescriptor(), alarms[i]);
                }
            }
            // Writes the server's descriptors back into the caller's array in place. Descriptors
            // the server did not return stay as they were, and on failure the whole array is
            // unchanged.
            for (int i = 0; i < descs.length; i++) {
                Alarm a = (Alarm)map.get(descs[i]);
                if (a != null) {
                    descs[i] = a.getDescriptor();
                }
            }
        }
    }
    /**
     * Creates a duration field, capping the duration just below one day.
     * @param durationMillis the duration in millis
     * @return TimeField the instance
     */
    protected static TimeField createDurationFieldPerDay(long durationMillis) {
        // A day is 86,400,000 ms, so 90,000,000, for example, becomes 86,399,999; the cap also
        // keeps the int cast below from overflowing.
        if (durationMillis >= 86400000L) {
            durationMillis = 86400000L - 1L;
        }
        return TimeField.createDurationField((int)durationMillis);
    }
    
    /**
     * Owns the alarm tree, the selected-alarm table and the duration controls for one form; the
     * tree, table and duration fields stay null until createConfigPanel runs.
     */
    protected class ModeActionSelector {
        protected JComponent alarmTree;
        protected AlarmSelectionPanel alarmTable;
        protected JCheckBox durationCheck;
        protected TimeField durationField;
        
        /**
         * Validates the user data.
         * @return String the error message or <tt>null</tt> if no problems found
         */
        public synchronized String validateData() {
            // Clears the error field first, so a passing check leaves no stale marker.
            AlarmDescriptor[] alarms = getSelectedAlarms();
            AlarmActionBuilder.this.setErrorField(null);
            if (alarms.length < 1) {
                AlarmActionBuilder.this.setErrorField(this.alarmTable.getContent());
                return "No alarm selected.";
            }
            if (this.durationCheck.isSelected()) {
                long min = getMinimumDurationForAction();
                if (getDuration() < min) {
                    // Points at the TimeField sub-field returned for 10, falling back to the whole
                    // field when there is none.
                    Component field = this.durationField.getSubField(10);
                    AlarmActionBuilder.this.setErrorField(field != null ? field : this.durationField);
                    return "Invalid duration.";
                }
            }
            return null;
        }
        /**
         * Produces a schedule action for the given settings.
         * @param item the selected combo item, a {@link ModeItem} for mode actions
         * @param active if mode action should be activated or not
         * @return ScheduleOpModeAction the action, or <code>null</code>
         * when no match found
         */
        public ScheduleOpModeAction getResultAction(Object item, boolean active) {
            // Builds a new action from the current table contents on every call; a selection that
            // is not a ModeItem gives null, which applyData treats as nothing to apply.
            if (item instanceof ModeItem) {
                ModeItem modeItem = (ModeItem)item;
                byte mode = modeItem.getMode();
                return new ScheduleOpModeAction(AlarmActionBuilder.this.gsm, getSelectedAlarms(), mode, active);
            }
            return null;
        }
        /**
         * Gets the schedule duration in millis.
         * @return int the duration
         */
        public synchronized int getDuration() {
            // An unchecked box means the entry has no duration, which is reported as 0.
            if (this.durationField != null && this.durationCheck.isSelected()) {
                return this.durationField.getDurationWithOffset();
            }
            return 0;
        }

        /**
         * Sets the active alarm descriptors.
         * @param descs the active alarm descriptors
         */
        protected void setSelectedAlarms(AlarmDescriptor[] descs) {
            // Only the first descriptor is checked: a missing friendly name is taken as a sign
            // that the array needs refreshing from the server, which refreshDescriptors does in
            // place before the table is loaded.
            if (descs != null && descs.length > 0 && descs[0] != null &&
                descs[0].getFriendlyName(null) == null) {
                // refresh required
                refreshDescriptors(descs);
            }
            if (this.alarmTable != null) {
                this.alarmTable.load(descs);
            }
        }
        /**
         * Gets the active alarm descriptors.
         * @return AlarmDescriptor[] the descriptors, or empty array
         * when none selected
         */
        protected AlarmDescriptor[] getSelectedAlarms() {
            // Before createConfigPanel has run there is no table, so callers get an empty array
            // rather than null.
            if (this.alarmTable == null) {
                return new AlarmDescriptor[0];
            }
            return this.alarmTable.getAll();
        }
        /**
         * Initializes the alarm tree.
         * @throws RemoteException when tree creation fails
         */
        protected void initAlarmTree() throws RemoteException {
            // The tree is built once per selector and reused on later calls.
            if (this.alarmTree == null) {
                this.alarmTree = new AlarmTree(AlarmActionBuilder.this.gsm);
            }
        }
        /**
         * Creates the alarm selection panel.
         * @param entry the schedule entry to use with initialization
         * @return JComponent the panel instance
         * @throws RemoteException when panel creation fails
         */
        protected synchronized JComponent createConfigPanel(ScheduleEntry entry) throws RemoteException {
            // create and initialize durations
            long duration = entry != null ? entry.getDuration() : 0;
            // New entries, and entries with no positive duration, fall back to the shared last
            // duration, which createDurationFieldPerDay caps below one day.
            if (duration <= 0) {
                duration = AlarmActionBuilder.lastDuration;
            }
            this.durationField = AlarmActionBuilder.createDurationFieldPerDay(duration);
            this.durationCheck = new JCheckBox("Has a duration: ", true);
            // Keeps the duration field enabled only while the box is both enabled and checked, so
            // read-only forms leave it disabled.
            this.durationCheck.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    SchedulingGuiUtils.setEnabledAll(ModeActionSelector.this.durationField,
                        ModeActionSelector.this.durationCheck.isEnabled() && ModeActionSelector.this.durationCheck.isSelected());
                }
            });
            JPanel durationWrapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
            durationWrapPanel.add(this.durationCheck);
            durationWrapPanel.add(this.durationField);
            
            // initialize alarm tree
            initAlarmTree();

            // create alarm table
            this.alarmTable = AlarmSelectionPanel.createDefault(AlarmActionBuilder.this.gsm);
            
            // set desired tree size
            this.alarmTree.setPreferredSize(new Dimension(400, 100));
            
            // create select/deselect buttons
            JButton selectButton = new JButton(new ArrowIcon(SwingConstants.SOUTH));
            JButton deselectButton = new JButton(new ArrowIcon(SwingConstants.NORTH));
            JPanel buttonGrid = DialogUtils.createButtonGrid(new JButton[] {selectButton, deselectButton});
            // add listeners
            selectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    doSelectAlarms();
                }
            });
            deselectButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    synchronized (ModeActionSelector.this.alarmTable) {
                        ModeActionSelector.this.alarmTable.removeSelectedRows();
                    }
                }
            });
            // layout use grid-bag
            JPanel mainPanel = new JPanel(new GridBagLayout());
            GridBagConstraints c = new GridBagConstraints();
            // REMAINDER puts every component on its own row. The tree and the table each get
            // weighty 0.5, so they share extra height equally while the labels and buttons keep
            // their size.
            c.gridwidth = GridBagConstraints.REMAINDER;
            c.anchor = GridBagConstraints.WEST;
            mainPanel.add(durationWrapPanel, c);
            mainPanel.add(Box.createVerticalStrut(10), c);
            c.fill = GridBagConstraints.BOTH;
            c.weightx = 1.0;
            c.weighty = 0.0;
            mainPanel.add(new JLabel("Available alarms"), c);
            c.weighty = 0.5;
            mainPanel.add(this.alarmTree, c);
            c.weighty = 0.0;
            mainPanel.add(buttonGrid, c);
            mainPanel.add(new JLabel("Selected alarms"), c);
            c.weighty = 0.5;
            mainPanel.add(this.alarmTable.getContent(), c);
            // load the entry, if available
            if (entry != null) {
                // New entries (those with no id) start with the box checked; saved entries start
                // checked only when their duration is positive.
                this.durationCheck.setSelected(entry.getId() == null || entry.getDuration() > 0);
                ScheduleAction action = entry.getAction();
                if (action instanceof AlarmScheduleAction) {
                    AlarmDescriptor[] alarms = ((AlarmScheduleAction)action).getAlarmDescriptors();
                    if (alarms != null) {
                        setSelectedAlarms(alarms);
                    }
                }
            }
            // Applies the enabled state once directly, since the listener only runs on later
            // changes to the box.
            SchedulingGuiUtils.setEnabledAll(this.durationField, this.durationCheck.isEnabled() && this.durationCheck.isSelected());
            return mainPanel;
        }
        /**
         * Transfers current selection list to final list.
         */
        protected void doSelectAlarms() {
            // Takes the tree's selected paths, unwraps tree nodes to their user objects and keeps
            // only descriptors that are not folders; nothing is added when there is no selection
            // or only folders are selected.
            TreePath[] paths = ((AlarmTree)this.alarmTree).getSelectionPaths();
            if (paths == null) {
                return;
            }
            ArrayList list = new ArrayList(paths.length);
            for (int i = 0; i < paths.length; i++) {
                TreePath path = paths[i];
                Object obj = path.getLastPathComponent();
                if (obj instanceof DefaultMutableTreeNode) {
                    obj = ((DefaultMutableTreeNode)obj).getUserObject();
                }
                if (obj instanceof AlarmDescriptor && !AlarmUtils.isFolder((AlarmDescriptor)obj)) {
                    list.add(obj);
                }
            }
            if (!list.isEmpty()) {
                AlarmDescriptor[] descs = (AlarmDescriptor[])list.toArray(new AlarmDescriptor[list.size()]);
                this.alarmTable.putAll(descs);
            }
        }
    }
}
