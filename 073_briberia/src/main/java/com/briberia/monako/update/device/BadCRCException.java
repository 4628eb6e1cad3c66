package com.briberia.monako.update.device;

/**
 * Exception class to signal that the CRC of a file does not match.
 *
 */

public class BadCRCException extends Exception {

	public BadCRCException(){
	}

	/**
	 * checkFile passes a message naming the file and both CRC values.
	 */
	public BadCRCException(String msg){
		super(msg);
	}
}
