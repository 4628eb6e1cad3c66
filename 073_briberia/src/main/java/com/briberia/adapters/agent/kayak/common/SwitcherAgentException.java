/*
 * Checked exception the tree code throws on agent failures, such as an unknown label format or a
 * loop found while building a label.
 */
package com.briberia.adapters.agent.kayak.common;

/**
 * 
 * SwitcherAgentException
 */
public class SwitcherAgentException extends Exception {

	public SwitcherAgentException() {
	}

	/**
	 * @param message
	 */
	public SwitcherAgentException(String message) {
		super(message);
	}

	/**
	 * @param cause
	 */
	public SwitcherAgentException(Throwable cause) {
		super(cause);
	}

	/**
	 * @param message
	 * @param cause
	 */
	public SwitcherAgentException(String message, Throwable cause) {
		super(message, cause);
	}

}
