/*
 * Checked exception that carries only a message, so callers must catch or declare it.
 */
package com.briberia.adapters.agent.alpermann.timer.protocol.exception;

public class FormatException extends Exception {

	public FormatException (String message_) {
		super(message_);
	}

}
