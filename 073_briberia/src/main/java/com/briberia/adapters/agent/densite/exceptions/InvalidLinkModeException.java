/*
 * Checked exception outside the DensiteException family, so a catch of DensiteException does not
 * catch it; it takes only a message.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class InvalidLinkModeException extends Exception {

	private static final long serialVersionUID = -4874595482906666395L;

	public InvalidLinkModeException(String message) {
		super(message);
	}

}
