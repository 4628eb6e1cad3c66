package com.briberia.icontrol.directory;

/**
 * Failure of a directory operation: an object that can't be read, written or found, or a
 * malformed entry. Subtypes name the failures callers handle on their own.
 */
public class DirectoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public DirectoryException() {
		super();
	}

	public DirectoryException(String message) {
		super(message);
	}

	public DirectoryException(Throwable cause) {
		super(cause);
	}

	public DirectoryException(String message, Throwable cause) {
		super(message, cause);
	}
}
