package com.briberia.icontrol.scheduling.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.Date;
import java.util.EventObject;
import java.util.TimeZone;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * This composite field has arrays of spinner components, 
 * one for each subfield of Hour/Minute/Second.
 * The user can manipulate the value of each sub-field.
 * It's also possible to make each subfield control another subfield.
 * For example, {SECONDS} to control {MINUTES} to control {HOURS}.
 */
public class TimeField extends JComponent
{
    private static final long serialVersionUID = 320L;

    /** Default label annotation for duration mode */
    public static final String DEFAULT_LEGEND = System.getProperty("icontrol.timefield.legend","(hh:mm:ss)");

    private final JSpinner hhField;
    private final JSpinner mmField;
    private final JSpinner ssField;

    /**
     * Constructor
     * Uses the current time
     */
    public TimeField() {
        this(Calendar.getInstance(),null,null,null,null);
    }

    /**
     * Constructor, with absolute time
     * @param cal Calendar schedule date
     */
    public TimeField(Calendar cal) {
        this(cal,null,null,null,null);
    }

    /**
     * Constructor, with linked spinner listeners
     * @param cal Calendar whose time of day is shown
     * @param hhListener spinner listener for the Hour field
     * @param mmListener spinner listener for the Minute field
     * @param ssListener spinner listener for the Second field
     * @param legend String
     */
    public TimeField(Calendar cal, SpinnerListener hhListener, SpinnerListener mmListener, SpinnerListener ssListener,String legend) {

        // read the time (ignore the date!)
        int hh = cal.get(Calendar.HOUR_OF_DAY);
        int mm = cal.get(Calendar.MINUTE);
        int ss = cal.get(Calendar.SECOND);

        // create a set of spinner models (with listeners)
        SpinnerModel hhModel = new CyclingSpinnerNumberModel(hh,0,23,1,hhListener);
        // Minutes and seconds cycle over 0..59 and hours over 0..23. Each model reports its wrap
        // to the listener given for that field, or to none when it is null.
        SpinnerModel mmModel = new CyclingSpinnerNumberModel(mm,0,59,1,mmListener);
        SpinnerModel ssModel = new CyclingSpinnerNumberModel(ss,0,59,1,ssListener);

        hhField = new JSpinner(hhModel);
        mmField = new JSpinner(mmModel);
        ssField = new JSpinner(ssModel);

        // use a flow layout with no gap
        super.setLayout(new FlowLayout(FlowLayout.LEFT,0,0));

        // give the spinners custom editor (for formatting)
        JSpinner[] fields = new JSpinner[] { hhField, mmField, ssField };
        // "#0" shows hours without padding (7), while "00" pads minutes and seconds (5 shows as
        // 05).
        String[] formats = new String[] { "#0", "00", "00" };
        int i;
        for (i = 0; i < fields.length; i++) {
            JSpinner.NumberEditor ed = new JSpinner.NumberEditor(fields[i],formats[i]);
            fields[i].setEditor(ed);
            super.add(fields[i]);
        }
        // With a null legend neither the gap nor the label is added.
        if (legend != null) {
            super.add(Box.createHorizontalStrut(4));  // gap
            super.add(new JLabel(legend));  // annotation
        }
    }
    
    /**
     * Returns the enabled state, by checking the state of one of its spinners.
     */
    public boolean isEnabled() {
        // Reads the hour spinner only. setEnabled keeps all three in step, so this agrees unless a
        // sub-field is toggled through getSubField.
        return this.hhField.isEnabled();
    }

    /**
     * Sets the enabled state of this component and its sub-components (mainly, spinners)
     * @param enabled new enabled state, true/false
     */
    public void setEnabled(boolean enabled) {
        // super.setEnabled does not reach the children, so the spinners, their editors and arrow
        // buttons are switched through the recursive walk.
        super.setEnabled(enabled);
        setEnabledChildren(this,enabled);
    }
    
    /**
     * Enables/disabled the children of a given container. Recursive.
     * @param parent Container
     * @param enabled boolean
     */
    private void setEnabledChildren(Container parent, boolean enabled) {
        
        if ( parent == null ) {
            return;
        }
        
        Component[] subs = parent.getComponents();
        for (int i = 0; i < subs.length; i++) {
            subs[i].setEnabled(enabled);
            if (subs[i] instanceof Container) {
                setEnabledChildren((Container)subs[i], enabled);
            }
        }
    }

    /**
     * Returns one of the sub-fields to modify its properties (listeners, for example)
     * @param id sub-field id (10 = hours, 12 = minutes, 13 = seconds)
     * @return JComponent (JSpinner)
     */
    public JComponent getSubField(int id) {
        // The ids equal the values of Calendar.HOUR, Calendar.MINUTE and Calendar.SECOND, so those
        // constants can be passed. Calendar.HOUR_OF_DAY, like any other id, gives null.
        switch (id) {
        case 10:
            return this.hhField;
        case 12:
            return this.mmField;
        case 13:
            return this.ssField;
        default:
            return null;
        }
    }

    /**
     * Returns the absolute date and time value (with the date taken from the given Calendar)
     * @param cal Calendar date on which the time is set
     * @return Date
     */
    public Date getTime(Calendar cal) {

        // read all fields
        int hh = Integer.parseInt(this.hhField.getValue().toString());
        int mm = Integer.parseInt(this.mmField.getValue().toString());
        int ss = Integer.parseInt(this.ssField.getValue().toString());

        // set the time of day
        cal.set(Calendar.HOUR_OF_DAY,hh);
        cal.set(Calendar.MINUTE,mm);
        cal.set(Calendar.SECOND,ss);

        return cal.getTime();
    }

    /**
     * Assuming the time is used as a duration length, returns the milliseconds in the duration.
     * @return milliseconds
     */
    public int getDurationMillis() {
        // The cleared calendar is 1970-01-01 00:00:00 in the default zone, so the result is local
        // wall time minus the zone offset. For example, 01:30:00 in a zone at UTC-5 gives
        // 5,400,000 + 18,000,000 = 23,400,000.
        Date time = this.getTime(createDurationCalendar(0));
        return (int)time.getTime();
    }

    /**
     * Assuming the time is used as a duration length, returns milliseconds with time-zone offset.
     * @return milliseconds
     */
    public int getDurationWithOffset() {
        int localMillis = this.getDurationMillis();
        // Adds the zone offset back. With the numbers above, getOffset gives -18,000,000 and the
        // sum is 5,400,000, the plain length of 01:30:00.
        int offset = TimeZone.getDefault().getOffset(localMillis);
        return (localMillis + offset);
    }

    /**
     * Returns a calendar that represents a duration of the given time
     * @param durationMillis int number of milliseconds
     * @return Calendar clear
     */
    public static Calendar createDurationCalendar(int durationMillis) {
        // After clear() the calendar sits at local midnight of 1970-01-01, so adding 3,723,000 ms
        // shows as 01:02:03. Durations of a day or more keep only the time of day: 90,000,000 ms
        // shows as 01:00:00.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.add(Calendar.MILLISECOND,durationMillis);
        return cal;
    }

    /**
     * Returns a field to hold a given duration. Duration fields are time fields with a special legend.
     * @param durationMillis int number of milliseconds
     */
    public static TimeField createDurationField(int durationMillis) {
        // The legend comes from the system property icontrol.timefield.legend, or "(hh:mm:ss)"
        // when it is unset.
        return new TimeField(createDurationCalendar(durationMillis),
                             null, null, null, DEFAULT_LEGEND);
    }

    /**
     * Inner class, to notify about spinner under/overflow.
     */
    static public class SpinnerEvent extends EventObject
    {
        public SpinnerEvent(Object source) {
            super(source);
        }
    }

    /**
     * Inner class, to allow registration of spinner listeners
     */
    public interface SpinnerListener
    {
        /**
         * Notification that the associated sub-field has just exceeded its max.
         * This means that some other field should be increased...
         */
        void valueOverflowed(SpinnerEvent event);

        /**
         * Notification that the associated sub-field has just dropped below its min.
         * This means that some other field should be decreased...
         */
        void valueUnderflowed(SpinnerEvent event);
    }

    /**
     * Spinner listener that passes the processing to a linked (controlled) model.
     */
    static public class LinkedSpinnerListener implements SpinnerListener
    {
        /** The linked model */
        private final SpinnerModel linkedModel;

        /**
         * Constructor, for a linked spinner
         */
        public LinkedSpinnerListener(SpinnerModel linkedModel) {
            this.linkedModel = linkedModel;
        }

        /**
         * Catches an overflow (increase) of the source spinner (propagate to the linked one)
         * @see TimeField.SpinnerListener
         */
        public void valueOverflowed(SpinnerEvent event) {
            if (this.linkedModel != null) {
                // If the linked model is also a CyclingSpinnerNumberModel, its own wrap notifies
                // its listener too, so seconds can carry into minutes and on into hours.
                this.linkedModel.setValue(this.linkedModel.getNextValue());
            }
        }

        /**
         * Catches an underflow (decrease) of the source spinner (propagate to the linked one)
         * @see TimeField.SpinnerListener
         */
        public void valueUnderflowed(SpinnerEvent event) {

            if (this.linkedModel != null) {
                // move the linked model down by one
                this.linkedModel.setValue(this.linkedModel.getPreviousValue());
            }
        }
    }

    /**
     * A spinner model that has a listener that processes overflows and underflows.
     */
    static class CyclingSpinnerNumberModel extends SpinnerNumberModel
    {
        /** Listener waiting for over-under-flow notifications */
        private final SpinnerListener listener;

        /**
         * Constructor, with range and cycling (over/underflow) listener
         */
        public CyclingSpinnerNumberModel(int init, int min, int max, int step, SpinnerListener listener) {
            // SpinnerNumberModel rejects an initial value outside min..max with
            // IllegalArgumentException; values read from a Calendar stay within these ranges.
            super(init,min,max,step);
            this.listener = listener;
        }

        /**
         * Calculates the next value, or the min value upon overflow. In later case, the listener is notified. 
         * @return Object, the next value in line (Integer), or the minimum upon overflow
         * @see javax.swing.SpinnerModel
         */
        public Object getNextValue() {

            // super.getNextValue() returns null once value plus step would pass the maximum. That
            // null becomes the minimum, so 59 steps to 0, and the listener is told. The notice
            // fires on every call that wraps, even when the caller never sets the returned value.
            Object value = super.getNextValue();
            if (value == null) {
                value = this.getMinimum();
                if (this.listener != null) {
                    this.listener.valueOverflowed(new SpinnerEvent(this));
                }
            }
            return value;
        }

        /**
         * Calculates the previous value, or the max value upon underflow. In later case, the listener is notified. 
         * @return Object, the previous value in line (Integer), or the maximum upon underflow
         * @see javax.swing.SpinnerModel
         */
        public Object getPreviousValue() {

            // Mirror of getNextValue: below the minimum, 0 steps back to the maximum and
            // valueUnderflowed fires on every such call.
            Object value = super.getPreviousValue();
            if (value == null) {
                value = this.getMaximum();
                if (this.listener != null) {
                    this.listener.valueUnderflowed(new SpinnerEvent(this));
                }
            }
            return value;
        }
    }
}
