/*
 * Checked exception for failures while managing permissions, optionally wrapping the underlying
 * cause, such as a directory error.
 */
package com.briberia.icontrol.security;

public class PrivilegeManagerException extends Exception {

	public PrivilegeManagerException(String message, Throwable cause) {
		super(message, cause);
	}
	
	public PrivilegeManagerException(String message) {
		super(message);
	}
	
	private static final long serialVersionUID = -6711513486748543717L;
}
