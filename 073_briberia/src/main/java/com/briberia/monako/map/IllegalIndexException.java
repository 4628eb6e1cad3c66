package com.briberia.monako.map;

/**
 * IllegalIndexException.java
 *
 * to throw when a mapper has an invalid index to map.
 * 
 */

public class IllegalIndexException extends Exception {

	/**
	 * A fixed serial version keeps serialized instances compatible when the class is rebuilt.
	 */
	static final long serialVersionUID = 2561833031120673778L;

	public IllegalIndexException() {
		super();
	}

	public IllegalIndexException(String message) {
		super(message);
	}

	public IllegalIndexException(String message, Throwable cause) {
		super(message, cause);
	}

	public IllegalIndexException(Throwable cause) {
		super(cause);
	}
}
