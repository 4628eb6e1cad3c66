package com.briberia.icontrol.scheduling.core;

import com.briberia.icontrol.scheduling.util.SchedulingUtils;

import java.util.Date;

/**
 * An iterator that offsets the next schedule time.
 */
public class OffsetIterator extends ScheduleIteratorBase {

	private final ScheduleIterator iterator;
	private final long offsetMillis;

	/**
	 * Creates a new iterator.
	 * 
	 * @param iterator
	 *            - the base iterator
	 * @param offsetMillis
	 *            - the offset in milliseconds (may be negative)
	 */
	public OffsetIterator(ScheduleIterator iterator, long offsetMillis) {
		if (iterator == null) {
			throw new IllegalArgumentException("null iterator");
		}
		this.iterator = iterator;
		this.offsetMillis = offsetMillis;
	}

	/**
	 * {@inheritDoc}
	 */
	public ScheduleIterator copy() {
		// The base iterator is copied too, so the two offset iterators do not share a position.
		return new OffsetIterator(getIterator().copy(), getOffsetMillis());
	}

	/**
	 * {@inheritDoc}
	 * 
	 * Note: this is thread safe.
	 */
	@Override
	protected synchronized Date doNext(boolean peeking) {
		// A peek only peeks the base, so neither iterator advances.
		Date date = (peeking) ? iterator.peek() : iterator.next();
		if (date == null) {
			return null;
		}
		// Every instant of the base is shifted by the same amount; an offset of 0 leaves it
		// unchanged.
		return SchedulingUtils.getOffsetDate(date, offsetMillis);
	}

	public ScheduleIterator getIterator() {
		return iterator;
	}

	public long getOffsetMillis() {
		return offsetMillis;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		StringBuilder str = new StringBuilder("OffsetIterator<");
		// A negative offset already prints its own '-'. Zero and positive offsets get '+', for
		// example "+5000".
		str.append(iterator).append((offsetMillis < 0) ? "" : "+");
		str.append(offsetMillis).append(">");
		return str.toString();
	}

}
