/*
 * Checked exception for a missing mapper. Each constructor passes its message and cause straight
 * to Exception.
 */
package com.briberia.monako.map;

/**
 * Exception thrown in case of missing mapper 
 */
public class MapperNotFoundException extends Exception {

	public MapperNotFoundException() {
		super();
	}

	public MapperNotFoundException(String msg) {
		super(msg);
	}

	public MapperNotFoundException(String msg, Throwable cause) {
		super(msg, cause);
	}

	public MapperNotFoundException(Throwable cause) {
		super(cause);
	}

}
