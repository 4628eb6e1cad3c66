/*
 * Kontroller whose open, write and close do nothing and that always reports it is not simulated,
 * so written data is discarded.
 */
package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

public class KontrollerDummyImpl implements Kontroller {

	@Override
	public void close() {
	}

	@Override
	public boolean isSimulated() throws IllegalStateException {
		return false;
	}

	@Override
	public void open() {
	}

	@Override
	public void write(ByteBuffer value) throws KonnectorOverflowException,
			KonnectorQueueWriteException, InterruptedException {
	}

}
