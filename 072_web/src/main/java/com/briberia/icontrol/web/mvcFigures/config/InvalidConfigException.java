/*
 * Checked exception for a bad viewer configuration, with the usual four constructors for message
 * and cause combinations.
 */
package com.briberia.icontrol.web.mvcFigures.config;

public class InvalidConfigException extends Exception {

	public InvalidConfigException() {
		super();
	}

	public InvalidConfigException(String aMessage) {
		super(aMessage);
	}

	public InvalidConfigException(Throwable aCause) {
		super(aCause);
	}

	public InvalidConfigException(String aMessage, Throwable aCause) {
		super(aMessage, aCause);
	}

}
