package com.briberia.adapters.agent.sonyserialtally;

import gnu.io.SerialPort;

import java.io.IOException;

/**
 * Serial handle interface.
 * 
 */
public interface SerialHandle {
	
	/**
	 * Sends filtered raw data to serial port. 
	 * @param data the data to write to serial port
	 * @throws IOException if something goes wrong
	 */
	void sendRawData(int data) throws IOException;

	/**
	 * Flushes filtered raw data to serial port DCE. 
	 * @throws IOException if something goes wrong
	 */
	void flushRawData() throws IOException;

	/**
	 * Gets serial port.
	 * @return serial port
	 */
	SerialPort getSerialPort();

}
