package com.briberia.icontrol.scheduling;

import java.io.Serializable;

/**
 * The ExecutionState class defines values used to indicate the state of execution of a ScheduledEntry.
 * 
 */
public final class ExecutionState implements Serializable
{
	private static final long serialVersionUID = 320l;

	/** used to indicate a scheduled entry has not yet been evaluated for execution. */
	public static final int UNDEFINED = 0;
	/** used to indicate a schedule entry has been scheduled for execution. */
	public static final int SCHEDULED = 1;
	/** used to indicate a schedule entry has been successfully executed. */
	public static final int EXECUTED = 2;
	/** used to indicate a schedule entry has failed execution. */
	public static final int FAILED = 3;
	/** used to indicate a schedule entry has been aborted (canceled). */
	public static final int ABORTED = 4;
	/** used to indicate a schedule entry has been ignored and will not be evaluated for execution. */
	public static final int IGNORED = 5;

	/**
	 * Never instantiated; the class holds only constants and a static helper.
	 */
	private ExecutionState()
	{
	}

	/**
	 * Returns whether the given state is a 'processed' state.
	 *
	 * @param state the state to evaluate
	 *
	 * @return true if processed
	 */
	public static boolean isProcessedState(int state)
	{
		// Only EXECUTED, FAILED and ABORTED count as processed. UNDEFINED, SCHEDULED, IGNORED and
		// any unknown value return false.
		switch(state)
		{
			case EXECUTED:
			case FAILED:
			case ABORTED:
				return true;
		}

		return false;
	}
}
