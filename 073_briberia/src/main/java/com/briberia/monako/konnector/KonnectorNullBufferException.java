/*
 * KonnectorException subtype created with no message or cause.
 */
package com.briberia.monako.konnector;

public class KonnectorNullBufferException extends KonnectorException {

	public KonnectorNullBufferException() {
		super();
	}

}
