package com.briberia.icontrol.scheduling.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The base class for all Iterators.
 */
public abstract class ScheduleIteratorBase implements ScheduleIterator {

	/**
	 * The pattern is read from the system property once, when the class loads.
	 */
	private static final String DATE_PATTERN = System.getProperty(
			"icontrol.scheduling.iterator.string.datePattern",
			"yyyy-MM-dd hh:mm:ss.SSS"); 

	protected static final DateFormat DATE_FORMAT = new SimpleDateFormat(
			DATE_PATTERN);

	/**
	 * Do the next implementation.
	 * 
	 * @param peeking
	 *            - true for a peek, false for a next
	 * @return the next instant or null
	 */
	protected abstract Date doNext(boolean peeking);

	/**
	 * {@inheritDoc}
	 */
	public final Date peek() {
		// peek and next are final, so subclasses differ only in doNext and its peeking flag.
		return doNext(true);
	}

	/**
	 * {@inheritDoc}
	 */
	public final Date next() {
		return doNext(false);
	}

	/**
	 * Returns a string representation of this iterator.
	 * 
	 * @return a string representation of the iterator
	 */
	public String toString() {
		return super.toString();
	}

}
