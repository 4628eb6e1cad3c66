package com.briberia.common.util;

/**
 * File and library helpers shared by the parts.
 */
public class FileUtilities {

	/**
	 * Loads the native library of the given name from java.library.path.
	 */
	public static void loadLibrary(String name) {
		System.loadLibrary(name);
	}
}
