package com.briberia.icontrol.scheduling.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * An iterator that returns the given time only once.
 */
public class OnceIterator extends ScheduleIteratorBase {
	 DateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss.SSS"); 

	private final Date time;
	private boolean expired;

	/**
	 * Creates a new iterator
	 * 
	 * @param time
	 *            - the time for this iterator to return
	 */
	public OnceIterator(Date time) {
		if (time == null) {
			throw new IllegalArgumentException("null time");
		}
		this.time = time;
	}

	/**
	 * {@inheritDoc}
	 */
	public ScheduleIterator copy() {
		// The copy starts unexpired even if this one has already fired.
		return new OnceIterator(getTime());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * This is thread safe.
	 */
	@Override
	protected synchronized Date doNext(boolean peeking) {
		// A peek never expires the iterator. After one next, every call returns null.
		Date next = isExpired() ? null : getTime();
		if (!peeking) {
			setExpired(true);
		}
		return next;
	}

	public Date getTime() {
		return time;
	}

	public boolean isExpired() {
		return expired;
	}

	public void setExpired(boolean expired) {
		this.expired = expired;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		// This uses the shared pattern from ScheduleIteratorBase.
		return "OnceIterator(" + DATE_FORMAT.format(getTime()) + '/'
				+ isExpired() + ')';
	}

}
