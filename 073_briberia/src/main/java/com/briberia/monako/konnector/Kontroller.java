package com.briberia.monako.konnector;

import java.nio.ByteBuffer;

/**
 * Output side of the konnector. Call open before write, and close when done. write may throw
 * KonnectorOverflowException when too much data is queued for sending.
 */
public interface Kontroller {

	/**
	 * Open the Konnector Writter for later use. This means to allocate and map
	 * correctly the memory, like (un)cached memory.
	 */
	void open();

	/**
	 * Write value synchronously using the Kontroller. Note that even though the
	 * write is done it is not exactly sent to sdi outputs in real rime. So even
	 * if this method finished its run it is not possible to tell if the
	 * implementation really emitted the input first. For that please refer to
	 * the Kontroller Simulation features.
	 * 
	 * @param value
	 *            the data to be written
	 */
	void write(ByteBuffer value) throws KonnectorOverflowException,
			KonnectorQueueWriteException, InterruptedException;

	/**
	 * Close the Konnector Writter. This means to release or to reinit
	 * correctly the mapped memory.
	 */
	void close();

	/**
	 * Check if the Kontroller is in simulation mode. The simuxlation mode means
	 * that the Kontroller is sending data to sdi outputs using a certain
	 * simulation greffon like sicksum or noise everytime and it is possible to
	 * catch these data to determine when this one is exactly emitted on sdi.
	 * This inputs corresponds to the acquisition channel specified by the
	 * RemoteDescriptor.vchIdx channel field of the Kontroller.
	 * 
	 * @return
	 * @throws IllegalStateException
	 */
	boolean isSimulated() throws IllegalStateException;

}
