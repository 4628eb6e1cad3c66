package com.briberia.icontrol.scheduling.core;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.ArrayUtils;

/**
 * An Iterator that iterates within an optional range.
 * 
 * <p>
 * Starting from the start date, the calendar is advanced one unit of
 * <tt>indexField</tt> at a time until the value of <tt>stepField</tt> is one
 * of the <tt>stepValues</tt>. The start date itself is returned first if it
 * already matches. Instants after the (optional) end date are not returned.
 * </p>
 */
public class DateRangeIterator extends ScheduleIteratorBase {

	private final String name;
	private final Calendar calendar = Calendar.getInstance();
	private final int indexField;
	private final int stepField;
	private final int[] stepValues;
	private final Date startDate;
	private final Date endDate;
	private boolean started = false;

	/**
	 * Creates a new iterator
	 * 
	 * @param name
	 *            the name of the iterator
	 * @param indexField
	 *            the Calendar field to increment
	 * @param stepField
	 *            the Calendar field to compare
	 * @param stepValues
	 *            every value used to match the stepField
	 * @param startDate
	 *            the start of the range to match
	 * @param endDate
	 *            the (optional) end of the range to match
	 */
	public DateRangeIterator(String name, int indexField, int stepField,
			int[] stepValues, Date startDate, Date endDate) {
		this.name = name;
		this.startDate = startDate;
		this.endDate = endDate;
		this.indexField = indexField;
		this.stepField = stepField;
		// A copy of the array, so later changes to the caller's array do not alter the matching. A
		// null array throws NullPointerException.
		this.stepValues = stepValues.clone();

		// Sorting only orders the toString output; ArrayUtils.contains scans the whole array in
		// any order.
		Arrays.sort(this.stepValues);

		// set the calendar to the start date.
		calendar.setTime(startDate);
	}

	/**
	 * {@inheritDoc}
	 */
	public ScheduleIterator copy() {
		// The copy is built from the start date, so it begins again at the start and does not keep
		// this iterator's position.
		return new DateRangeIterator(getName(), getIndexField(),
				getStepField(), getStepValues(), getStartDate(), getEndDate());
	}

	/**
	 * {@inheritDoc}
	 */
	protected synchronized Date doNext(boolean peeking) {
		Date date = null;
		// The first call, whether next or peek, tests the start date itself. Only a next marks the
		// iterator as started.
		if (!isStarted()) {
			// a peek must not consume the start date
			if (!peeking) {
				setStarted(true);
			}
			date = getCurrentStepTime();
		}

		// Reached when the start date did not match or was already returned.
		if ((date == null)) {
			// Cursor next
			Calendar cal = getCalendar();
			if (peeking) {
				// A peek steps a clone, so the shared calendar keeps its position.
				cal = (Calendar) cal.clone();
			}

			// next step date
			do {
				// Steps at least one unit before testing. stepValues must hold a value that
				// stepField can reach, or this loop never ends. Example: both fields HOUR_OF_DAY
				// with stepValues {9,17}, starting at 10:00, gives 17:00 the same day.
				cal.add(getIndexField(), 1);
			} while (!ArrayUtils.contains(stepValues, cal.get(getStepField())));
			date = cal.getTime();
		}

		// The end date is inclusive; only instants strictly after it give null.
		return (isExpired(date, getEndDate())) ? null : date;
	}

	/**
	 * Gets the time if the current calendar position matches with stepField and
	 * stepValue. Returns null otherwise.
	 * 
	 * @return the time as date object
	 */
	protected Date getCurrentStepTime() {
		Date date = null;
		Calendar cal = getCalendar();
		int value = cal.get(getStepField());
		if (ArrayUtils.contains(getStepValues(), value)) {
			date = cal.getTime();
		}

		return date;
	}

	/**
	 * Does the given date fall after the given end date? If <tt>endDate</tt>
	 * is <tt>null</tt> then it never expires. A <tt>null</tt> date is always
	 * expired.
	 * 
	 * @param date
	 *            - the date
	 * @param endDate
	 *            - the range end
	 * @return - true if the date is after the range, false if it is not
	 */
	protected static boolean isExpired(Date date, Date endDate) {
		// A null date counts as expired, so the caller gets null.
		if (date == null) {
			return true;
		}
		return (endDate == null) ? false : date.after(endDate);
	}

	protected boolean isStarted() {
		return started;
	}

	protected void setStarted(boolean started) {
		this.started = started;
	}

	protected Calendar getCalendar() {
		return calendar;
	}

	public String getName() {
		return name;
	}

	public int getIndexField() {
		return indexField;
	}

	public int getStepField() {
		return stepField;
	}

	protected int[] getStepValues() {
		return stepValues;
	}

	protected Date getStartDate() {
		return startDate;
	}

	protected Date getEndDate() {
		return endDate;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		String str = getName();
		StringBuffer buf = new StringBuffer(str == null ? "" : str);
		buf.append('<');
		for (int i = 0; i < stepValues.length; i++) {
			if (i > 0) {
				buf.append(',');
			}
			buf.append(String.valueOf(stepValues[i]));
		}
		buf.append(':').append(startDate);
		buf.append('>');
		return buf.toString();
	}

}
