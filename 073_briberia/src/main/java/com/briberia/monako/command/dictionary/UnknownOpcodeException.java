package com.briberia.monako.command.dictionary;

/**
 * Exception class thrown when command is not found in the static dictionary.
 */
public class UnknownOpcodeException extends Exception {
	/**
	 * Exception is Serializable, so a fixed version id keeps serialized instances readable between
	 * builds.
	 */
	private static final long serialVersionUID = 1L;

	public UnknownOpcodeException() {
		super();
	}

	public UnknownOpcodeException( String message ) {
		super( message );
	}

	public UnknownOpcodeException( Throwable cause ) {
		super( cause );
	}

	public UnknownOpcodeException( String message, Throwable cause ) {
		super( message, cause );
	}

}
