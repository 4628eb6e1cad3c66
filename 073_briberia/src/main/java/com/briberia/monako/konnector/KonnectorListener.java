package com.briberia.monako.konnector;

import com.briberia.monako.konnector.fifo.FifoPacket;

import java.nio.ByteBuffer;

/**
 * 
 * <p>
 * Interface a programmer pour recevoir les paquets.
 * </p>
 * 
 */
public interface KonnectorListener {
	/**
	 * Reception d'un paquet
	 * 
	 * @param buffer
	 *            le paquet
	 */
	void handle(ByteBuffer buffer);

	/**
	 * Reception d'un paquet fifo
	 * 
	 * @param fifoPacket
	 *            le paquet Fifo
	 */
	void handle(FifoPacket fifoPacket);
}
