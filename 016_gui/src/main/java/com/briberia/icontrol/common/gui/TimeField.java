package com.briberia.icontrol.common.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.util.Calendar;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;

/**
 * TimeField is a JComponent for entry of a HH:MM:SS time in 24-hour format.
 */
public class TimeField extends JComponent {

	private static final long serialVersionUID = 320L;

	/**
	 * The default legend is hh:mm:ss in the absence of a System property with
	 * the key <code>icontrol.timefield.legend</code>.
	 * 
	 * @see #TimeField(Calendar, SpinnerListener, SpinnerListener,
	 *      SpinnerListener, String)
	 */

	public static final String DEFAULT_LEGEND = System.getProperty("icontrol.timefield.legend", "(hh:mm:ss)");
	
	/**
	 * SpinnerListener receives the over- and underflow events.
	 */
	public interface SpinnerListener extends EventListener {
		/**
		 * Fired when stepping up past the maximum wraps the value to the minimum.
		 */
		void valueOverflowed(SpinnerEvent e);
		void valueUnderflowed(SpinnerEvent e);
	}
	
	/**
	 * A Linked SpinnerListener is a listener that responds to under and
	 * overflows by updating a linked SpinnerModel (which could be
	 * correspondingly linked to a linked SpinnerListener.
	 */
	public static class LinkedSpinnerListener implements SpinnerListener {


		private final SpinnerModel linkedModel;
		
		/**
		 * A null model makes both events no-ops.
		 */
		public LinkedSpinnerListener(final SpinnerModel linkedModel) {
			this.linkedModel = linkedModel;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.briberia.icontrol.common.gui.TimeField$SpinnerListener#
		 * valueOverflowed
		 * (com.briberia.icontrol.common.gui.TimeField$SpinnerEvent)
		 */
		public void valueOverflowed(SpinnerEvent e) {
			if (linkedModel != null) {
				// If the linked model is also cycling, this step can wrap and fire its own
				// listener. Chained this way, 23:59:59 plus one second carries through to
				// 00:00:00.
				linkedModel.setValue(linkedModel.getNextValue());
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.briberia.icontrol.common.gui.TimeField$SpinnerListener#
		 * valueUnderflowed
		 * (com.briberia.icontrol.common.gui.TimeField$SpinnerEvent)
		 */
		public void valueUnderflowed(SpinnerEvent e) {
			if (linkedModel != null) {
				linkedModel.setValue(linkedModel.getPreviousValue());
			}
		}
	}

	/**
	 * SpinnerEvent contains the event fired by CyclingSpinnerNumberModel. This
	 * this case the source is always the spinner model.
	 */	
	public static class SpinnerEvent extends EventObject {
		
		public SpinnerEvent (Object source) {
			super (source);
		}
		
	}
	
	/**
	 * CyclingSpinnerNumberModel adds the capability to cycle (from max to min
	 * and vice versa) when a SpinnerListener is set to receive the under and
	 * overflow event signal.
	 */
	static class CyclingSpinnerNumberModel extends SpinnerNumberModel {

		private final SpinnerListener listener;

		/**
		 * The Constructor (Integer initVal, Integer minVal, Integer maxVal,
		 * Integer stepSize) sets the following fields:
		 * <ul>
		 * <li>value = initValue
		 * <li>stepSize = stepSize
		 * <li>minimum = minVal
		 * <li>maximum = maxVal
		 * </ul>
		 * 
		 * @param value
		 *            the current value of the model
		 * @param min
		 *            the first number in the sequence
		 * @param max
		 *            the last number in the sequence
		 * @param step
		 *            the difference between elements of the sequence
		 * @param listener
		 *            spinner event listener (may be null)
		 */
		public CyclingSpinnerNumberModel(int value, int min, int max, int step,
				SpinnerListener listener) {
			// SpinnerNumberModel throws IllegalArgumentException if value lies outside min..max.
			super(value, min, max, step);
			this.listener = listener;
		}

		/**
		 * Returns the next number in the sequence.
		 * 
		 * @return the next number in the sequence or <code>null</code> if
		 *         <code>value + stepSize</code> is greater than
		 *         <code>maximum</code>.
		 * 
		 * @see #getValue
		 * @see #getStepSize
		 * @see #getMinimum
		 * @see #getMaximum
		 */
		public Object getNextValue() {
			// The parent returns null past the maximum. Here that wraps to the minimum, so with
			// 0..59, step 1, the value after 59 is 0. The listener fires whenever the next value
			// is requested, even if the caller never sets it.
			Object value = super.getNextValue();

			if (value == null) {
				value = getMinimum();
				if (listener != null) {
					listener.valueOverflowed(new SpinnerEvent(this));
				}
			}
			return value;
		}

		/**
		 * Returns the previous number in the sequence.
		 * 
		 * @return the previous number in the sequence or <code>null</code>
		 *         if <code>value - stepSize</code> is less than
		 *         <code>minimum</code>.
		 * 
		 * @see #getValue
		 * @see #getStepSize
		 * @see #getMinimum
		 * @see #getMaximum
		 */
		public Object getPreviousValue() {
			// Mirrors getNextValue: before 0 comes 59 on a 0..59 model, and the underflow listener
			// fires.
			Object value = super.getPreviousValue();
			if (value == null) {
				value = getMaximum();
				if (listener != null) {
					listener.valueUnderflowed(new SpinnerEvent(this));
				}
			}
			return value;
		}

	}

	private final JSpinner hhField;
	private final JSpinner mmField;
	private final JSpinner ssField;
	/**
	 * These only reflect the spinners after getSpinnerTime runs; editing a spinner does not update
	 * them.
	 */
	private int hours;
	private int minutes;
	private int seconds;

	/**
	 * Construct a Time Field set to the current time. The time is retrieved
	 * from the default locale.
	 * 
	 * @see Calendar#getInstance()
	 */
	public TimeField() {
		this(Calendar.getInstance());
	}

	/**
	 * Construct a TimeField set to the time in the Calendar.
	 * 
	 * @param cal
	 *            a calendar containing an initial time.
	 */
	public TimeField(Calendar cal) {
		this(cal, null, null, null, null);
	}

	/**
	 * Construct a time field with a supplied time value and cycles (from max to
	 * min and vice versa). on under and over runs.
	 * 
	 * @param hhListener
	 *            listener event for hours (may be null)
	 * @param mmListener
	 *            lister event for minutes (may be null)
	 * @param ssListener
	 *            lister event for seconds (may be null)
	 * @param legend
	 *            text to display to the right of the spinner (may be null)
	 */
	public TimeField(Calendar cal, SpinnerListener hhListener, SpinnerListener mmListener, SpinnerListener ssListener,
			String legend) {
		// HOUR_OF_DAY is 0-23, matching the hours model range; HOUR would give 0-11.
		final int hh = cal.get(Calendar.HOUR_OF_DAY);
		final int mm = cal.get(Calendar.MINUTE);
		final int ss = cal.get(Calendar.SECOND);

		SpinnerModel hhModel = new CyclingSpinnerNumberModel(hh, 0, 23, 1,
				hhListener);
		SpinnerModel mmModel = new CyclingSpinnerNumberModel(mm, 0, 59, 1,
				mmListener);
		SpinnerModel ssModel = new CyclingSpinnerNumberModel(ss, 0, 59, 1,
				ssListener);

		hhField = new JSpinner(hhModel);
		mmField = new JSpinner(mmModel);
		ssField = new JSpinner(ssModel);

		// Zero gaps keep the three spinners side by side like one field.
		super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

		int index = 0;

		final JSpinner[] fields = { hhField, mmField, ssField };
		// Hours show unpadded (7); minutes and seconds are padded to two digits (07).
		final String[] formats = { "#0", "00", "00" };

		// index advances together with field, so each spinner gets the format at the same
		// position.
		for (int field = 0; field < fields.length; field++) {
			final JSpinner.NumberEditor ed = new JSpinner.NumberEditor(
					fields[index], formats[index]);
			fields[index].setEditor(ed);
			super.add(fields[index++]);
		}

		// A 4-pixel gap separates the seconds spinner from the legend. DEFAULT_LEGEND is not
		// applied here; a null legend shows nothing.
		if (legend != null) {
			super.add(Box.createHorizontalStrut(4));
			super.add(new JLabel(legend));
		}
	}

	/**
	 * @return true if the subcomponents are enabled
	 */
	public boolean isEnabled() {
		// All children are enabled or disabled together by setEnabled, so the hours spinner alone
		// stands for the state.
		return hhField.isEnabled();
	}

	/**
	 * Set the enabled state of the widget. The resulting state will be
	 * propagated to its subcomponents (each a JComponent).
	 * 
	 * @param b
	 *            a boolean value, where true means enabled.
	 * @see JComponent#setEnabled(boolean)
	 */
	public void setEnabled(boolean b) {
		super.setEnabled(b);
		setEnabledChildren(this, b);
	}

	/**
	 * Recursion reaches the editor and text field inside each JSpinner, which are themselves
	 * containers.
	 */
	private void setEnabledChildren(Container c, boolean enable) {
		if (c == null) {
			return;
		}
		Component[] subs = c.getComponents();
		for (int i = 0; i < subs.length; i++) {
			subs[i].setEnabled(enable);
			if (subs[i] instanceof Container) {
				setEnabledChildren((Container) subs[i], enable);
			}
		}
	}

	/**
	 * Copies the current spinner values into the hours, minutes and seconds fields; the getters
	 * return older values until this is called.
	 */
	public void getSpinnerTime() {
		setHours(Integer.parseInt(hhField.getValue().toString()));
		setMinutes(Integer.parseInt(mmField.getValue().toString()));
		setSeconds(Integer.parseInt(ssField.getValue().toString()));
	}

	public int getHours() {
		return hours;
	}

	public void setHours(int hours) {
		this.hours = hours;
	}

	public int getMinutes() {
		return minutes;
	}

	public void setMinutes(int minutes) {
		this.minutes = minutes;
	}

	public int getSeconds() {
		return seconds;
	}

	public void setSeconds(int seconds) {
		this.seconds = seconds;
	}

}
