/*
 * Stand-in for org.freixas.jcalendar.JCalendarCombo (JCalendar library, which no registry serves):
 * a date (and time) field on a Swing spinner, with the calls the scheduling editors make.
 */
package org.freixas.jcalendar;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/**
 * Field that edits a date, and its time when asked to.
 */
public class JCalendarCombo extends JComponent {
    private static final long serialVersionUID = 1L;

    /** Shows and edits the date. */
    public static final int DISPLAY_DATE = 1;
    /** Shows and edits the time. */
    public static final int DISPLAY_TIME = 2;

    private final JSpinner spinner;
    private boolean nullAllowed = true;

    public JCalendarCombo() {
        this(Calendar.getInstance(), Locale.getDefault(), DISPLAY_DATE, false);
    }

    /**
     * @param calendar the date shown first
     * @param locale the locale of the default format
     * @param selectedComponents {@link #DISPLAY_DATE}, {@link #DISPLAY_TIME} or both
     * @param isTodayDisplayed unused: the field has no calendar page
     */
    public JCalendarCombo(Calendar calendar, Locale locale, int selectedComponents, boolean isTodayDisplayed) {
        spinner = new JSpinner(new SpinnerDateModel(calendar.getTime(), null, null, Calendar.MINUTE));
        DateFormat format;
        if ((selectedComponents & DISPLAY_DATE) != 0 && (selectedComponents & DISPLAY_TIME) != 0) {
            format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale);
        } else if ((selectedComponents & DISPLAY_TIME) != 0) {
            format = DateFormat.getTimeInstance(DateFormat.SHORT, locale);
        } else {
            format = DateFormat.getDateInstance(DateFormat.SHORT, locale);
        }
        setLayout(new BorderLayout());
        add(spinner, BorderLayout.CENTER);
        setDateFormat(format);
    }

    /**
     * Only a SimpleDateFormat's pattern is taken; another format leaves the field as it is.
     */
    public void setDateFormat(DateFormat format) {
        if (format instanceof SimpleDateFormat) {
            spinner.setEditor(new JSpinner.DateEditor(spinner, ((SimpleDateFormat) format).toPattern()));
        }
    }

    public boolean isNullAllowed() {
        return nullAllowed;
    }

    public void setNullAllowed(boolean nullAllowed) {
        this.nullAllowed = nullAllowed;
    }

    /**
     * @param date the date to show; null is refused when null is not allowed
     */
    public void setDate(Date date) {
        if (date == null) {
            if (!nullAllowed) {
                throw new IllegalArgumentException("A date is required");
            }
            return;
        }
        spinner.setValue(date);
    }

    public Date getDate() {
        try {
            spinner.commitEdit();
        } catch (java.text.ParseException x) {
            // a text that does not parse leaves the last valid date
        }
        return (Date) spinner.getValue();
    }

    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        spinner.setEnabled(enabled);
    }

    public boolean requestFocusInWindow() {
        return ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField().requestFocusInWindow();
    }
}
