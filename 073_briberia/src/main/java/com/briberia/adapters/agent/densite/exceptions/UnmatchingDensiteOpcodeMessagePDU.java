/*
 * Checked DensiteException extending the root directly despite a name without the Exception
 * suffix; its constructors forward a message, a cause or both.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class UnmatchingDensiteOpcodeMessagePDU extends DensiteException {

	private static final long serialVersionUID = 1L;

	public UnmatchingDensiteOpcodeMessagePDU(Throwable cause) {
		super(cause);
	}

	public UnmatchingDensiteOpcodeMessagePDU(String message,
			Throwable cause) {
		super(message, cause);
	}

	public UnmatchingDensiteOpcodeMessagePDU(String message) {
		super(message);
	}
}
