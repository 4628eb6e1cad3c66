package com.briberia.icontrol.scheduling.core;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

/**
 * An iterator for day of week ranges.
 */
public class DaysOfWeekIterator extends ScheduleIteratorBase {

	private static final Logger log = Logger
			.getLogger(DaysOfWeekIterator.class);

	private final Calendar calendar = Calendar.getInstance();
	private final int[] days;
	private final Date startDate;
	private final Date endDate;

	/**
	 * Create a new iterator with the given days of the week. The days are
	 * specified as they appear in {@link java.util.Calendar#DAY_OF_WEEK}.
	 * 
	 * @param days
	 *            the days of the week to include in the iterator.
	 * @param startDate
	 *            the start date to calculate onwards from
	 * @param endDate
	 *            the end date to calculate up to (inclusive)
	 */
	public DaysOfWeekIterator(int[] days, Date startDate, Date endDate) {
		// The array is cloned so the caller cannot change it later. It is sorted because increment
		// uses Arrays.binarySearch, which needs sorted input.
		this.days = days.clone();
		Arrays.sort(this.days);
		this.startDate = startDate;
		this.endDate = endDate;

		// set the calendar to one day before the start date so the first
		// step can land on the start date
		calendar.setTime(startDate);
		// The calendar is set one day back so that the first step of one day can land on the start
		// date itself. It keeps the start date's time of day.
		if (!calendar.getTime().before(startDate)) {
			calendar.add(Calendar.DATE, -1);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public ScheduleIterator copy() {
		return new DaysOfWeekIterator(getDays(), getStartDate(), getEndDate());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Note: this is thread safe.
	 */
	@Override
	protected synchronized Date doNext(boolean peeking) {

		// get the current calendar and ensure we advance at least one day
		Calendar cal = getCalendar();
		// A peek steps a clone; only next moves the shared calendar.
		cal = (Calendar) ((peeking) ? cal.clone() : cal);
		Date date = increment(cal, 1);

		// find if it expired
		Date end = getEndDate();
		// The end date is inclusive. The calendar has already moved even when the result is null.
		boolean expired = end != null && date.after(end);

		if (log.isDebugEnabled()) {
			log.debug("next - " + date + ", end=" + end + ", expired="
					+ expired);
		}

		return expired ? null : date;
	}

	/**
	 * Does the given date fall after the given end date.
	 * 
	 * @param date
	 *            - the date
	 * @param endDate
	 *            - the range end
	 * @return - true if the date is after the range, false if it is not
	 */
	protected static boolean isExpired(Date date, Date endDate) {
		return (endDate == null) ? false : date.after(endDate);
	}

	protected Calendar getCalendar() {
		return calendar;
	}

	protected int[] getDays() {
		return days;
	}

	protected Date getStartDate() {
		return startDate;
	}

	protected Date getEndDate() {
		return endDate;
	}

	/**
	 * Steps the iterator back to the previous matching day.
	 * 
	 * Note: this is thread safe.
	 * 
	 * @return the previous date
	 */
	public synchronized Date previous() {
		Calendar cal = getCalendar();
		// This moves the shared calendar back and is not checked against the start or end date.
		return increment(cal, -1);
	}

	/**
	 * The sign of offset sets the direction. days must hold a value from Calendar.DAY_OF_WEEK, or
	 * the loop never ends.
	 */
	protected Date increment(Calendar cal, int offset) {
		do {
			cal.add(Calendar.DATE, offset);
		} while (Arrays.binarySearch(days, cal.get(Calendar.DAY_OF_WEEK)) < 0);
		return cal.getTime();
	}

	/**
	 * Returns the previous day of the week given days, start and end dates.
	 * 
	 * @param days
	 *            - the days of the week
	 * @param start
	 *            - the start date range
	 * @param end
	 *            - the end date range
	 * @return the previous date of the week
	 */
	public static Date getPreviousDay(int[] days, Date start, Date end) {
		// Example: days {MONDAY} with a Wednesday start. next lands on the following Monday and
		// previous on the Monday before the start. The result is the last matching day strictly
		// before start.
		DaysOfWeekIterator iter = new DaysOfWeekIterator(days, start, end);
		iter.next();
		Date prevDate = iter.previous();

		return prevDate;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < days.length; i++) {
			if (i > 0) {
				buf.append(',');
			}
			buf.append(String.valueOf(days[i]));
		}
		buf.append(':').append(startDate);
		return "DaysOfWeekIterator<" + buf.toString() + ">";
	}

}
