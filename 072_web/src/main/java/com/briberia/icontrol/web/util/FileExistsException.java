/*
 * An IOException subtype that carries only a caller-supplied message.
 */
package com.briberia.icontrol.web.util;

import java.io.IOException;

public class FileExistsException extends IOException {

	/**
	* Constructor
	*/
	public FileExistsException(String msg) {
		super(msg);
	}
}
