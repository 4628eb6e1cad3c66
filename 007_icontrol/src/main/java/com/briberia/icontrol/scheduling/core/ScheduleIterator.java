package com.briberia.icontrol.scheduling.core;

import java.util.Date;

/**
 * An iterator interface to iterate through calendared instances.
 */
public interface ScheduleIterator {

	/**
	 * Advances to and returns the next scheduled instant. A null instant is
	 * returned if there are no more instants
	 * 
	 * @return the next instant or null
	 */
	Date next();

	/**
	 * Returns the next scheduled instant without advancing the iterator. A
	 * null instant is returned if there are no more instants.
	 * 
	 * @return the next instant or null
	 */
	Date peek();

	/**
	 * Returns a copy of this iterator in order to allow it to be used in
	 * parallel.
	 * 
	 * @return a new instance of this iterator
	 */
	ScheduleIterator copy();

}
