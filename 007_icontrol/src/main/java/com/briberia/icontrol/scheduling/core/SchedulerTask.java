package com.briberia.icontrol.scheduling.core;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.TimerTask;

/**
 * The <tt>SchedulerTask</tt> class represents a task that can be scheduled for
 * one-time or repeated execution by a {@link Scheduler}.
 */
public abstract class SchedulerTask {
	/**
	 * A 24-hour pattern used only by toString.
	 */
	static final DateFormat FORMATTER = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss"); 

	/**
	 * The lock.
	 */
	final Object lock = new Object();

	/**
	 * The constants.
	 */
	static final int VIRGIN = 0;
	/**
	 * Scheduler accepts only VIRGIN, and cancel() sets CANCELLED from any state.
	 */
	static final int SCHEDULED = 1;
	static final int CANCELLED = 2;

	private int state = VIRGIN;

	/**
	 * The timer task for the next execution.
	 */
	TimerTask timerTask;

	/**
	 * The time the task is next scheduled (or null).
	 */
	private Date time;

	/**
	 * The task listener list.
	 */
	private final ArrayList<SchedulerTaskListener> listenerList = new ArrayList<SchedulerTaskListener>();

	/**
	 * Trivial constructor for scheduler tasks.
	 */
	protected SchedulerTask() {
		super();
	}

	/**
	 * Runs on the scheduler's single timer thread before the next time is requested. A slow action
	 * delays every other task.
	 */
	protected abstract void doAction();

	/**
	 * Returns the state of this task.
	 * 
	 * @return the state of this task, chosen from the constants defined above.
	 * @see #VIRGIN
	 * @see #SCHEDULED
	 * @see #CANCELLED
	 */
	public int getState() {
		return state;
	}

	/**
	 * Sets the task state.
	 * 
	 * @param newState
	 *            - the new state
	 */
	public void setState(int newState) {
		// Listeners fire only on a real change, so repeated cancel() calls notify once.
		int oldState = state;
		state = newState;
		if (oldState != newState) {
			// When reached through cancel(), this runs with lock held, so listeners run under the
			// task's lock.
			fireTaskStateChanged();
		}
	}

	/**
	 * Checks whether this task has been cancelled.
	 * 
	 * <p>
	 * This method is typically invoked from within a task's action, before
	 * performing any action that should be omitted if the task has been
	 * cancelled.
	 * </p>
	 * 
	 * @return true if this task was cancelled.
	 */
	public boolean isCancelled() {
		synchronized (lock) {
			return getState() == CANCELLED;
		}
	}

	/**
	 * @return Returns the time scheduled.
	 */
	public Date getTime() {
		return time;
	}

	/**
	 * @param time
	 *            The time to set.
	 */
	public void setTime(Date time) {
		this.time = time;
	}

	/**
	 * Cancels this task. If the task has been scheduled, it will not run
	 * again.
	 * 
	 * <p>
	 * This method may be called repeatedly; the second and subsequent calls
	 * have no effect.
	 * </p>
	 * 
	 * @return true if this task was scheduled when cancelled.
	 */
	public boolean cancel() {
		synchronized (lock) {
			if (timerTask != null) {
				// Only the pending run is cancelled. An action already running finishes, and its
				// reschedule sees CANCELLED.
				timerTask.cancel();
			}
			int oldState = getState();
			// True only when SCHEDULED; a VIRGIN or already cancelled task gives false.
			boolean result = (oldState == SCHEDULED);
			setState(CANCELLED);

			return result;
		}
	}

	/**
	 * Returns the <i>scheduled</i> execution time of the most recent
	 * <i>actual</i> execution of this task, as given by the underlying timer
	 * task.
	 * 
	 * @return the time at which the most recent execution of this task was
	 *         scheduled to occur, in the format returned by Date.getTime(), or
	 *         0 if the task has no timer task.
	 * @see Date#getTime()
	 */
	public long getScheduledExecutionTime() {
		synchronized (lock) {
			return (timerTask == null) ? 0 : timerTask.scheduledExecutionTime();
		}
	}

	/**
	 * Adds a SchedulerTaskListener to this task. The SchedulerTaskListener
	 * will subsequently receive notifications when the state of this task
	 * changes.
	 * 
	 * @param lis
	 *            The SchedulerTaskListener to be added.
	 */
	public void addListener(SchedulerTaskListener lis) {
		synchronized (listenerList) {
			listenerList.add(lis);
		}
	}

	/**
	 * Removes a SchedulerTaskListener from this task.
	 * 
	 * @param lis
	 *            The SchedulerTaskListener to be removed.
	 */
	public void removeListener(SchedulerTaskListener lis) {
		synchronized (listenerList) {
			listenerList.remove(lis);
		}
	}

	/**
	 * Notifies listeners that the state of this task has changed.
	 */
	protected void fireTaskStateChanged() {
		ArrayList<SchedulerTaskListener> list;
		// Copying the list lets a listener add or remove listeners during notification without a
		// ConcurrentModificationException.
		synchronized (listenerList) {
			// Make a copy so the original list is not locked during the
			// notification process.
			list = new ArrayList<SchedulerTaskListener>(listenerList);
		}
		// The state is read once after copying the list; if it changes again first, listeners see
		// the newer state.
		final int newState = getState();
		for (Iterator iter = list.iterator(); iter.hasNext();) {
			final SchedulerTaskListener<SchedulerTask> lis = (SchedulerTaskListener) iter
					.next();
			lis.taskStateChanged(this, newState);
		}
	}

	/**
	 * Returns a string representation of this task.
	 * 
	 * @return a string representation of this task
	 */
	public String toString() {
		StringBuilder str = new StringBuilder("SchedulerTask@");
		str.append(Integer.toHexString(hashCode()));
		str.append(':').append(getStateText());
		String timeText = getTimeText();
		if (timeText != null) {
			str.append('(').append(timeText).append(')');
		}
		return str.toString();
	}

	/**
	 * Gets the state text.
	 * 
	 * @return the state text
	 */
	private String getStateText() {
		String stateName;
		switch (getState()) {
		case VIRGIN:
			stateName = "VIRGIN";
			break;
		case SCHEDULED:
			stateName = "SCHEDULED";
			break;
		case CANCELLED:
			stateName = "CANCELLED";
			break;
		default:
			stateName = "?";
		}
		return stateName;
	}

	/**
	 * Gets the scheduled time of the task.
	 * 
	 * @return the scheduled time
	 */
	private String getTimeText() {
		long time = getScheduledExecutionTime();
		// Zero means there is no timer task, so toString leaves out the time.
		if (time < 1) {
			return null;
		}
		String timeText = FORMATTER.format(new Date(time));
		return timeText;
	}

}
