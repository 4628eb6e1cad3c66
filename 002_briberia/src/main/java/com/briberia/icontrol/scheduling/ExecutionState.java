/*
 * Defines integer codes for a schedule's execution state, with a static test for which codes count
 * as processed and a lookup of each code's name; the private constructor prevents instances.
 */
package com.briberia.icontrol.scheduling;

import java.io.Serializable;

/**
 * Schedule execution state constants.
 */
public final class ExecutionState implements Serializable {
	
    /**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 320L;

	public static final int UNDEFINED = 0;
	
	public static final int SCHEDULED = 1;
	
	public static final int EXECUTED = 2;
	
	public static final int FAILED = 3;
	
	public static final int ABORTED = 4;
	
	public static final int IGNORED = 5;
	
	/**
	 * Only EXECUTED, FAILED and ABORTED count as processed; UNDEFINED, SCHEDULED, IGNORED and
	 * unknown codes return false.
	 */
	public static boolean isProcessedState(int state) {
		switch (state) {
		case EXECUTED:
		case FAILED:
		case ABORTED:
			return true;
		default:
			return false;
		}
	}
	
	private ExecutionState() {
		// empty
	}
	
	public static String toString(int state) {
		switch (state) {
		case UNDEFINED:
			return "UNDEFINED";
		case SCHEDULED:
			return "SCHEDULED";
		case EXECUTED:
			return "EXECUTED";
		case FAILED:
			return "FAILED";
		case ABORTED:
			return "ABORTED";
		case IGNORED:
			return "IGNORED";
		// Codes outside 0 to 5 yield null rather than a name, so callers must handle null.
		default:
			return null;
		}
	}

}
