package com.briberia.icontrol.scheduling.core;

/**
 * A factory for creating {@link ScheduleIterator}s.
 */
public interface ScheduleIteratorFactory {

	/**
	 * Creates a {@link ScheduleIterator} from a {@link ScheduleIteratorInfo}.
	 * 
	 * @param info
	 *            - the schedule iterator information
	 * @return a new {@link ScheduleIterator} instance
	 */
	ScheduleIterator createIterator(ScheduleIteratorInfo info);

}
