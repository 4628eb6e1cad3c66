package com.briberia.monako.update.device;

/**
 * Exception class to signal that a file or its header has the wrong length.
 *
 */

public class BadFileLengthException extends Exception {

	public BadFileLengthException(){
	}

	/**
	 * checkFile throws this for a short header or a data length mismatch.
	 */
	public BadFileLengthException(String msg){
		super(msg);
	}
}
