package com.briberia.icontrol.scheduling.core;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A class for scheduling tasks at the times given by a
 * {@link ScheduleIterator}.
 * 
 * <p>
 * Corresponding to each <tt>Scheduler</tt> object is a single background
 * <i>timer</i> thread that is used to execute all of the scheduler's tasks,
 * sequentially. Tasks should complete quickly. If a task takes excessive time
 * to complete, it "hogs" the timer's task execution thread. This can, in turn,
 * delay the execution of subsequent tasks, which may "bunch up" and execute in
 * rapid succession when (and if) the offending task finally completes.
 * </p>
 */
public class Scheduler {
	/**
	 * The timer used for scheduling.
	 */
	private final Timer timer = new Timer("Scheduler");

	/**
	 * The task monitor.
	 */
	private final TaskMonitor monitor = new TaskMonitor();

	/**
	 * Gets the date times for the tasks that are currently scheduled. Note:
	 * tasks which are not yet executing but have not yet been cancelled are
	 * listed.
	 * 
	 * @return the set of current tasks and their triggers
	 */
	public Map<Object, Date> getCurrentTasks() {
		// The map is copied under its lock so callers can iterate it without holding the lock.
		synchronized (monitor.currentTasks) {
			return new LinkedHashMap<Object, Date>(monitor.currentTasks);
		}
	}

	/**
	 * Cancels the scheduler.
	 */
	public void cancel() {
		timer.cancel();
	}

	/**
	 * Schedules a task to repeat according to an iterator.
	 * 
	 * @param schedulerTask
	 *            - the task to schedule. Note work must be done to make sure
	 *            this task is not re-used.
	 * @param iterator
	 *            - an iterator for the time of the next task
	 * @return the next time scheduled for this task or null if completed
	 * 
	 * @exception IllegalStateException
	 *                if task was already scheduled or cancelled, or timer was
	 *                cancelled.
	 */
	public Date schedule(SchedulerTask schedulerTask,
			ScheduleIterator iterator) {
		// The first time is taken before the state check, so a rejected task still uses up one
		// iterator value. An empty iterator cancels the task and returns null.
		Date time = iterator.next();
		if (time == null) {
			schedulerTask.cancel();
		} else {
			synchronized (schedulerTask.lock) {
				// Only a VIRGIN task is accepted, so each SchedulerTask can be scheduled once.
				if (schedulerTask.getState() != SchedulerTask.VIRGIN) {
					throw new IllegalStateException(
							"Task already scheduled/cancelled");
				}
				// The monitor is registered before the state change, so it receives the SCHEDULED
				// event.
				schedulerTask.addListener(monitor);
				schedulerTask.setState(SchedulerTask.SCHEDULED);
				doSchedule(schedulerTask, iterator, time);
			}
		}
		return time;
	}

	/**
	 * Reschedules a task for the next time. A null time fails the reschedule
	 * and ensures the task is cancelled.
	 * 
	 * <p>
	 * This method is called from within the timer task after the action of the
	 * {@link SchedulerTask} has run.
	 * </p>
	 * 
	 * @param schedulerTask
	 *            - the task to schedule. Note work must be done to make sure
	 *            this task is not re-used.
	 * @param iterator
	 *            - an iterator for the time of the next task
	 * @return the next time scheduled for this task or null if completed
	 */
	private Date reschedule(SchedulerTask schedulerTask,
			ScheduleIterator iterator) {
		// This runs on the timer thread after the action has run.
		Date time = iterator.next();
		if (time == null) {
			schedulerTask.cancel();
		} else {
			synchronized (schedulerTask.lock) {
				// A cancel during the action leaves the state CANCELLED, so no further timer task
				// is created.
				if (schedulerTask.getState() != SchedulerTask.CANCELLED) {
					doSchedule(schedulerTask, iterator, time);
				}
			}
		}
		return time;
	}

	/**
	 * Does the actual scheduling.
	 * 
	 * @param schedulerTask
	 *            - the task
	 * @param iterator
	 *            - an iterator for the time of the next task
	 * @param time
	 *            - the time of the task to schedule
	 */
	private void doSchedule(SchedulerTask schedulerTask,
			ScheduleIterator iterator, Date time) {
		monitor.updateTask(schedulerTask, time);
		// A java.util.TimerTask can be scheduled only once, so each run gets a new one. Storing it
		// lets cancel() reach the pending run.
		schedulerTask.timerTask = new SchedulerTimerTask(schedulerTask,
				iterator);
		// A time already in the past runs as soon as the timer thread is free. This throws
		// IllegalStateException if the timer was cancelled.
		timer.schedule(schedulerTask.timerTask, time);
	}

	/**
	 * A task that does the invoking of the required action.
	 */
	class SchedulerTimerTask extends TimerTask implements Runnable {
		private SchedulerTask schedulerTask;
		private ScheduleIterator iterator;

		/**
		 * Creates a new TimerTask.
		 * 
		 * @param schedulerTask
		 *            - the scheduler task
		 * @param iterator
		 *            - an iterator for the time of the next task
		 */
		public SchedulerTimerTask(SchedulerTask schedulerTask,
				ScheduleIterator iterator) {
			this.schedulerTask = schedulerTask;
			this.iterator = iterator;
		}

		/**
		 * Runs the action and re-schedules it.
		 */
		@Override
		public void run() {
			// The next time is only requested after the action returns. If the action throws,
			// reschedule is skipped and the Timer thread ends.
			schedulerTask.doAction();
			reschedule(schedulerTask, iterator);
		}

	}

	/**
	 * A task monitor to provide accurate SchedulerTask end times/dates.
	 */
	private class TaskMonitor implements SchedulerTaskListener<SchedulerTask> {

		/**
		 * Keyed by task, so a reschedule replaces the time without changing the task's place in
		 * insertion order.
		 */
		private final Map<SchedulerTask, Date> currentTasks = new LinkedHashMap<SchedulerTask, Date>();

		/**
		 * Records the next time of a task.
		 * 
		 * @param task
		 *            - the task
		 * @param time
		 *            - the next time of the task
		 */
		public void updateTask(SchedulerTask task, Date time) {
			task.setTime(time);
			synchronized (currentTasks) {
				currentTasks.put(task, task.getTime());
			}
		}

		/**
		 * {@inheritDoc}
		 */
		public void taskStateChanged(SchedulerTask task, int newState) {
			synchronized (currentTasks) {
				// Any state other than SCHEDULED, in practice CANCELLED, drops the task from the
				// listing.
				if (newState != SchedulerTask.SCHEDULED) {
					currentTasks.remove(task);
				}
			}
		}
	}
}
