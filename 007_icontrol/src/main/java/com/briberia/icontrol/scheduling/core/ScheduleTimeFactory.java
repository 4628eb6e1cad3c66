package com.briberia.icontrol.scheduling.core;

import java.util.Date;

/**
 * A factory for creating schedule time instants.
 */
public interface ScheduleTimeFactory {
	/**
	 * Returns the current schedule time.
	 * 
	 * @return the schedule time in milliseconds
	 */
	long getCurrentTime();

	/**
	 * Returns the last usable current time object.
	 * 
	 * @param time
	 *            the current time instant
	 * @return a time set to 'now'
	 */
	Date getLastInstant(Date time);

}
