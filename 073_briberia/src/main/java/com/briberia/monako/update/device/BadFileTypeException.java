package com.briberia.monako.update.device;

/**
 * Exception class to signal that a file is not of the expected type.
 *
 */

public class BadFileTypeException extends Exception {

	public BadFileTypeException(){
	}

	/**
	 * checkFile throws this when the header magic number does not match.
	 */
	public BadFileTypeException(String msg){
		super(msg);
	}
}
