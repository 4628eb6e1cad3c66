package com.briberia.icontrol.scheduling.ui;

import com.briberia.icontrol.common.gui.DialogUtils;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.util.SchedulingGuiUtils;
import com.briberia.icontrol.scheduling.util.SchedulingUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;
import org.apache.log4j.Logger;
import org.freixas.jcalendar.JCalendarCombo;

/**
 * Schedule entry editor UI.
 * It uses plugable ScheduleActionBuilder to get the action part of a schedule.
 * 
 *
 */
public class ScheduleEditor {
    /**
     * Logger.
     */
    private final Logger log = Logger.getLogger(ScheduleEditor.class);

    public static final String DIALOG_TITLE = "Schedule Entry Details";

    private final ScheduleActionBuilder actionBuilder;

    /**
     * UI container to be used as the dialog's parent component.
     */
    private Component parentComponent;
    private JComponent contentUI;
    /**
     * The dialog hosting the schedule editor component.
     */
    private JDialog dialog;

    /**
     * Whether editor is in the read-only mode.
     */
    private boolean readOnly;

    /**
     * Has user closed the dialog in a positive manner (that is by pressing OK)?
     */
    private boolean accepted;

    /**
     * The entry being edited. It is written by processOk and restored when validation fails, and it may be
     * replaced by the action builder's result. configureEntry returns it only after OK.
     */
    private ScheduleEntry pendingEntry;

    // UI components
    private JTextField nameField;
    /**
     * Immediate start radio.
     */
    private JRadioButton startNowRadio;
    /**
     * Specific date/time start radio.
     */
    private JRadioButton startLaterRadio;

    private JCalendarCombo startField;
    private TimeField timeField;

    private JCheckBox recurCheck;
    private JCheckBox[] dayChecks;
    private JCheckBox endCheck;
    private JCalendarCombo endField;

    private JButton okButton;
    private JButton cancelButton;

    public ScheduleEditor(ScheduleActionBuilder actionBuilder) {
        this.actionBuilder = actionBuilder;
    }

    /**
     * The UI is built lazily, and only once through this path. Call createContentUI to rebuild it
     * after changing the current entry.
     */
    public JComponent getContentUI() {
        if (contentUI == null) {
            createContentUI();
        }
        return contentUI;
    }

    /**
     * Return the schedule entry that is going to be configured or already being configured.
     * 
     * @return current <code>ScheduleEntry</code> object
     */
    public ScheduleEntry getCurrentEntry() {
        return pendingEntry;
    }

    /**
     * Set current <code>ScheduleEntry</code> object for the editor to process.
     * 
     * Note, that this method does not trigger UI update. We need a separate call to createContentUI() to achieve that.
     * 
     * @param entry <code>ScheduleEntry</code> object to process
     */
    public synchronized void setCurrentEntry(ScheduleEntry entry) {
        // A null entry is replaced by a fresh one. Its duration comes from the system property,
        // and Long.getLong falls back to 0 when the property is absent or not a number.
        pendingEntry = entry;
        if (pendingEntry == null) {
            pendingEntry = new ScheduleEntry();
            // apply default job duration settings
            Long value = Long.getLong("icontrol.scheduling.duration.default", 0L);
            pendingEntry.setDuration(value);
        }
    }

    public Component getParentComponent() {
        return parentComponent;
    }

    public void setParentComponent(Component parent) {
        this.parentComponent = parent;
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void setDialog(JDialog dialog) {
        this.dialog = dialog;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /**
     * Configure the given <code>ScheduleEntry</code> object through a modal dialog. The object may be modified on success.
     * 
     * @param entry <code>ScheduleEntry</code> object containing initial settings
     * @return null if cancelled, otherwise the modified <code>ScheduleEntry</code> object
     */
    public synchronized ScheduleEntry configureEntry(ScheduleEntry entry) {
        // createContentUI always rebuilds, so the dialog shows this entry and not a cached UI from
        // an earlier call.
        setCurrentEntry(entry);
        createContentUI();

        JDialog dlg = DialogUtils.createDialog(getParentComponent(), DIALOG_TITLE, true);
        configureDialog(dlg);
        // The dialog is modal, so this blocks until closeDialog or the window frame disposes it.
        getDialog().setVisible(true);
        return isAccepted() ? pendingEntry : null;
    }

    /**
     * Configure and hence initialize the given dialog to host this editor UI. In addition to the initialization we also associate this editor with the target dialog through
     * {@link #setDialog(JDialog)}.
     * 
     * <p>
     * This method is useful when the target dialog has been generated elsewhere. Otherwise we may simply use
     * {@link #configureEntry(ScheduleEntry)}.
     * 
     * <p>
     * Note that this method neither finalizes the dialog, nor makes it visible...
     * 
     * @param newDialog the given uninitialized dialog
     * @return the same dialog as the argument, for convenience
     */
    public JDialog configureDialog(JDialog newDialog) {
        setDialog(newDialog);
        // Reset so that an OK from a previous session cannot make this one look accepted.
        setAccepted(false);
        newDialog.setTitle(DIALOG_TITLE);
        newDialog.setContentPane(getContentUI());
        newDialog.pack();
        // Closing through the window frame bypasses processOk, so accepted stays false and
        // configureEntry returns null.
        newDialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // The dialog's own owner takes precedence over the editor's parent for positioning.
        Component parent = newDialog.getOwner();
        if (parent == null) {
            // if unstated, use the editor's parent component
            parent = getParentComponent();
        }
        newDialog.setLocationRelativeTo(parent);
        return newDialog;
    }

    /**
     * Create the editor UI from scratch, including the contained UI created by the action builder. This method updates the UI according to the current schedule entry as returned by
     * {@link #getCurrentEntry()}
     */
    public synchronized void createContentUI() {
        // Guarantees pendingEntry is non-null for everything below, by creating a default entry.
        if (getCurrentEntry() == null) {
            setCurrentEntry(null);
        }

        // initialize state
        int[] days = null;
        Date startDate = pendingEntry.getStartDate();
        Date recurEndDate = pendingEntry.getRecurrenceEnd();
        // Dereferenced below whenever isRecurrent() is true, so it must be non-null in that case.
        days = pendingEntry.getDays();

        // create top panel
        nameField = new JTextField(30);

        JPanel namePanel = new JPanel(new BorderLayout());
        namePanel.add(new JLabel("Name:"), BorderLayout.WEST);
        namePanel.add(nameField, BorderLayout.CENTER);

        // create occurrence panel
        JPanel daysPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        // Checkbox i stands for day number i + 1. Loading and processOk both use this 1-based
        // mapping.
        dayChecks = new JCheckBox[SchedulingGuiUtils.DAY_NAMES.length];
        for (int i = 0; i < dayChecks.length; i++) {
            dayChecks[i] = new JCheckBox(SchedulingGuiUtils.DAY_NAMES[i]);
            daysPanel.add(dayChecks[i]);

        }

        // create end date for recurrence entries
        endField = createDateField(recurEndDate, false);

        JComponent endWrapPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
        endCheck = new JCheckBox("Stop after ");

        // establish dependency (end panel)
        final Component[] endDependents = { endField };

        endCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                refreshToggleDependentFields(endCheck, endDependents);
            }
        });

        // establish dependency (recurrence panel)
        final Component[] recurDependents = (Component[]) ArrayUtils.addAll(new Component[] { endCheck }, dayChecks);

        recurCheck = new JCheckBox("Recurring on selected days");
        recurCheck.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                refreshToggleDependentFields(recurCheck, recurDependents);
                // The end field depends on endCheck's enabled state, which the line above just
                // changed, so it must be recomputed afterwards.
                refreshToggleDependentFields(endCheck, endDependents);
            }
        });

        JComponent recurCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        recurCheckPanel.add(recurCheck);

        endWrapPanel.add(endCheck);
        endWrapPanel.add(endField);

        JComponent recurSubPanel = Box.createVerticalBox();
        recurSubPanel.add(daysPanel);
        recurSubPanel.add(endWrapPanel);

        JComponent recurWrapPanel = Box.createHorizontalBox();
        recurWrapPanel.add(Box.createHorizontalStrut(20));
        recurWrapPanel.add(recurSubPanel);

        // create date/time start entry
        startField = createDateField(startDate, false);
        timeField = createTimeField(startDate);

        // establish dependency (date/time)
        final Component[] startDependents = new Component[] { startField, timeField, recurCheck };

        startNowRadio = new JRadioButton("Immediately");

        startLaterRadio = new JRadioButton("On");
        startLaterRadio.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The cascade runs start, then recurrence, then end, because each later toggle's
                // enabled state is set by the earlier refresh.
                refreshToggleDependentFields(startLaterRadio, startDependents);
                refreshToggleDependentFields(recurCheck, recurDependents);
                refreshToggleDependentFields(endCheck, endDependents);
            }
        });

        ButtonGroup startGroup = new ButtonGroup();
        startGroup.add(startNowRadio);
        startGroup.add(startLaterRadio);

        JLabel startLabel = new JLabel("Start:");

        JComponent startPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        startPanel.add(startLabel);
        startPanel.add(Box.createHorizontalStrut(15));
        startPanel.add(startNowRadio);
        startPanel.add(Box.createHorizontalStrut(15));
        startPanel.add(startLaterRadio);
        startPanel.add(Box.createHorizontalStrut(5));
        startPanel.add(startField);
        startPanel.add(timeField);

        // set intital states of radio buttons
        startNowRadio.setSelected(startDate == null);
        startLaterRadio.setSelected(!startNowRadio.isSelected());

        // create main panel
        JComponent occurPanel = Box.createVerticalBox();
        occurPanel.setBorder(BorderFactory.createTitledBorder("Occurrence details"));
        occurPanel.add(startPanel);
        occurPanel.add(Box.createVerticalStrut(10));
        occurPanel.add(recurCheckPanel);
        occurPanel.add(recurWrapPanel);

        // create action panel
        // create action UI
        actionBuilder.setReadOnly(isReadOnly());
        actionBuilder.configureUI(pendingEntry);
        JPanel actionPanel = new JPanel(new BorderLayout());
        actionPanel.setBorder(BorderFactory.createTitledBorder("Action details"));
        actionPanel.add(actionBuilder.getUI(), BorderLayout.CENTER);

        // create control panel
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        JPanel buttonPanel = DialogUtils.createButtonGrid(new JButton[] { okButton, cancelButton });

        // assembly final content
        Box dataPanel = Box.createVerticalBox();
        dataPanel.add(Box.createVerticalStrut(10));
        dataPanel.add(namePanel);
        dataPanel.add(Box.createVerticalStrut(10));
        dataPanel.add(occurPanel);

        JPanel content = new JPanel(new BorderLayout(0, 10));
        content.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
        content.add(dataPanel, BorderLayout.NORTH);
        content.add(actionPanel, BorderLayout.CENTER);
        content.add(buttonPanel, BorderLayout.SOUTH);

        // add listeners
        okButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                processOk();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                closeDialog();
            }
        });

        // apply changes to the UI
        nameField.setText(pendingEntry.getName());
        // we only check recurrence on selecting days of week; if no valid day is found we clear the recurrence checkbox
        boolean recur = pendingEntry.isRecurrent();
        if (recur) {
            boolean found = false;
            for (int i = 0; i < days.length; i++) {
                int index = days[i] - 1;
                if (index >= 0 && index < dayChecks.length) {
                    dayChecks[index].setSelected(true);
                    found = true;
                }
            }
            if (!found) {
                recur = false;
            }
        }
        recurCheck.setSelected(recur);
        endCheck.setSelected(pendingEntry.getRecurrenceEnd() != null);

        // refresh componentry
        refreshToggleDependentFields(startLaterRadio, startDependents);
        refreshToggleDependentFields(recurCheck, recurDependents);
        refreshToggleDependentFields(endCheck, endDependents);

        // freeze the UI if needed
        boolean enabled = !isReadOnly();
        if (isReadOnly()) {
            // only close button should be available
            SchedulingGuiUtils.setReadOnlyComponents(content, enabled);
            cancelButton.setEnabled(true);
        } else {
            nameField.selectAll();
        }
        // Every call replaces all component fields and listeners, so earlier component references
        // become stale.
        contentUI = content;
    }

    /**
     * Create a compound date chooser control.
     * 
     * @param date initial date to report
     * @param withTime whether time selection panel should be added
     * @return a JCalendarCombo object appropriately configured
     */
    private JCalendarCombo createDateField(Date date, boolean withTime) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        // adjust style according to date only (1) or date & time (1 | 2)
        int option = 1;
        String pattern = SchedulingGuiUtils.PATTERN_DATE;
        if (withTime) {
            option |= 2;
            pattern = SchedulingGuiUtils.PATTERN_DATE_TIME;
        }

        JCalendarCombo field = new JCalendarCombo(cal, Locale.getDefault(), option, false);
        // Null is not allowed, so getDate always yields a date and a missing date shows as now.
        field.setNullAllowed(false);
        field.setDateFormat(new SimpleDateFormat(pattern));
        field.setDate(cal.getTime());
        return field;
    }

    /**
     * Create a time field.
     * 
     * @param date initial date to report
     * @return TimeField object appropriately configured
     */
    private TimeField createTimeField(Date date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        return new TimeField(cal);
    }

    /**
     * Parse start date and time as set in the editor.
     * 
     * @return a <code>Date</code> object representing the start date & time
     */
    private Date getStartDateTime() {
        // Null means "Immediately", matching how createContentUI reads a null start date.
        if (!startLaterRadio.isSelected()) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(startField.getDate());
        // The start is taken from timeField.getTime, applied to a calendar set to the chosen date.
        Date time = timeField.getTime(cal);
        return time;
    }

    /**
     * An utility method for checking a toggle button and enable/disable related editable field(s).
     * 
     * @param toggle cause (toggle) component
     * @param fields affected (UI) components
     */
    private void refreshToggleDependentFields(AbstractButton toggle, Component[] fields) {
        // A checked but disabled toggle still disables its dependents, which makes the start →
        // recurrence → end cascade work.
        boolean enabled = toggle.isEnabled() && toggle.isSelected();
        for (int i = 0; i < fields.length; i++) {
            Component c = fields[i];
            // Containers are switched recursively, so the inner parts of compound fields follow
            // too.
            if (c instanceof Container) {
                SchedulingGuiUtils.setEnabledAll((Container) c, enabled);
            } else {
                c.setEnabled(enabled);
            }
        }
    }

    private void processOk() {
        String msg = null;
        int[] days = null;

        // fetch recurrence fields
        if (recurCheck.isEnabled() && recurCheck.isSelected()) {
            ArrayList dayList = new ArrayList();
            for (int i = 0; i < dayChecks.length; i++) {
                if (dayChecks[i].isSelected()) {
                    dayList.add(new Integer(i + 1));
                }
            }
            // With no day ticked, days stays null and the entry is saved as a single occurrence.
            if (!dayList.isEmpty()) {
                Integer[] dayArray = (Integer[]) dayList.toArray(new Integer[dayList.size()]);
                days = ArrayUtils.toPrimitive(dayArray, 0);
            }
        }
        Date endDate = null;
        // An end date is kept only for recurring entries.
        if (days != null && endCheck.isSelected()) {
            endDate = endField.getDate();
        }
        Date startDate = getStartDateTime();
        String oldName = pendingEntry.getName();
        Date oldStartDate = pendingEntry.getStartDate();
        int[] oldDays = pendingEntry.getDays();
        Date oldEndDate = pendingEntry.getRecurrenceEnd();

        // store schedule settings
        pendingEntry.setName(StringUtils.trimToEmpty(nameField.getText()));
        pendingEntry.setStartDate(startDate);
        pendingEntry.setDays(days);
        pendingEntry.setRecurrenceEnd(endDate);

        // now validate
        if ("".equals(pendingEntry.getName())) {
            msg = "Invalid name.";
            nameField.selectAll();
            nameField.requestFocusInWindow();
        } else if (!isStartDateMatchingRecurrence(days)) {
            msg = "The start date must fall on one of the selected days of the week.";
            startField.requestFocusInWindow();
        } else if (!isEndDateMatchingRecurrence(days)) {
            msg = "The last recurrent day must fall on one of the selected days of the week.";
            endField.requestFocusInWindow();
        } else if (isDayObsolete(pendingEntry.getRecurrenceEnd(), null)) {
            msg = "The last recurrent day must not be in the past.";
            endField.requestFocusInWindow();
        } else if (isDateRangeReversed(pendingEntry.getStartDate(), pendingEntry.getRecurrenceEnd())) {
            msg = "The recurrence end date must not be before the start date.";
            endField.requestFocusInWindow();
        } else {
            // assembly action
            msg = actionBuilder.validateData();
            // Validation must pass before applyData. The result may be a different object, and it
            // replaces pendingEntry only when it carries an action.
            if (msg == null) {
                ScheduleEntry entry = actionBuilder.applyData(pendingEntry);
                if (entry == null || entry.getAction() == null) {
                    msg = "Invalid action.";
                } else {
                    pendingEntry = entry;
                }
            }

            if (msg != null) {
                // trigger error focus on the in-error field
                Component errorField = actionBuilder.getErrorField();
                if (errorField instanceof JComponent) {
                    ((JComponent) errorField).requestFocusInWindow();
                }
            }
        }

        if (msg != null) {
            pendingEntry.setName(oldName);
            pendingEntry.setStartDate(oldStartDate);
            pendingEntry.setDays(oldDays);
            pendingEntry.setRecurrenceEnd(oldEndDate);
            showError(msg, null);
        } else {
            // Set before closing, because configureEntry reads it once the modal dialog returns.
            setAccepted(true);
            closeDialog();
        }
    }

    /**
     * @param date date to check to be one of the given days of the week
     * @param days array of selected days of the week
     * @return false if the date is null; true if no days are given or if the given <code>Date</code> lies in the given day of week collection
     */
    private boolean findDayOfWeek(Date date, int[] days) {
        if (date == null) {
            return false;
        }
        // No day filter counts as a match, while a null date never matches.
        if (days == null) {
            return true;
        }
        return SchedulingUtils.isInDaysOfWeek(date, days);
    }

    /**
     * Check the start date falls on one of the days selected in recurrence pattern.
     * 
     * @param days selected days
     * @return true if start date falls on one of the selected days
     */
    private boolean isStartDateMatchingRecurrence(int[] days) {
        if (days == null) { // singular pattern
            return true;
        }
        // get start date
        Date date = pendingEntry.getStartDate();
        // An immediate start is checked against today's day of the week.
        if (date == null) { // immediate start
            date = new Date();
        }
        return findDayOfWeek(date, days);
    }

    /**
     * Check the last recurrent day falls on one of the days selected in recurrence pattern.
     * 
     * @param days selected days
     * @return true the last recurrent day falls on one of the selected days
     */
    private boolean isEndDateMatchingRecurrence(int[] days) {
        if (days == null) { // singular pattern
            return true;
        }
        // get end date
        Date date = pendingEntry.getRecurrenceEnd();
        if (date == null) { // no end-date
            return true;
        }
        return findDayOfWeek(date, days);
    }

    /**
     * Check if the given date is in the past, relative to the given date.
     * 
     * @param date date object to check
     * @param refDate reference date, or null for the current date
     * @return true, if the day of date lies before the day of refDate
     */
    protected static boolean isDayObsolete(Date date, Date refDate) {
        if (date == null) {
            return false; // no end-date
        }
        if (refDate == null) {
            refDate = new Date();
        }

        // The comparison is by calendar day. An end of today at 00:01 with a reference of today at
        // 23:00 is not obsolete, but yesterday at 23:59 is.
        Date today = DateUtils.truncate(refDate, Calendar.DATE);
        Date finalDay = DateUtils.truncate(date, Calendar.DATE);
        return finalDay.before(today);
    }

    /**
     * The constraint {@code end < begin} is invalid.
     * 
     * @param begin initial date
     * @param end second date
     * @return return true if {@code end < begin}
     */
    protected static boolean isDateRangeReversed(Date begin, Date end) {
        if (end == null) {
            return false;
        }
        // A null start means now, which is how an immediate start is treated.
        if (begin == null) {
            begin = new Date();
        }
        // accept the same and consider last instance of the given day
        Date newEnd = SchedulingUtils.getLastInstant(end, Calendar.DATE);
        return begin.after(newEnd);
    }

    private void closeDialog() {
        JDialog dlg = getDialog();
        if (dlg != null) {
            // Disposing ends the modal setVisible call in configureEntry.
            dlg.dispose();
        }
    }

    private void showError(String msg, Throwable x) {
        // Only errors that carry a throwable are logged; the message is always shown.
        if (x != null) {
            log.error("showError - " + msg, x);
        }

        DialogUtils.showError(getDialog(), msg);
    }

}
