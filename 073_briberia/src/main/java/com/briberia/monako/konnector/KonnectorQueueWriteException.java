/*
 * Checked exception without message, declared by Kontroller.write.
 */
package com.briberia.monako.konnector;

public class KonnectorQueueWriteException extends Exception {
	public KonnectorQueueWriteException() {
	}
}
