/*
 * AbstractKontroller with empty writer hooks that reports the writer as not mapped to hardware, so
 * writes go nowhere.
 */
package com.briberia.monako.konnector;

public class KontrollerFakeImpl extends AbstractKontroller {

	@Override
	protected void closeWriter() {
	}

	@Override
	protected boolean isWriterMappedToHardware() throws Error {
		return false;
	}

	@Override
	protected void openWriter() {
	}

	@Override
	protected void write(int size, byte[] value) {
	}

}
