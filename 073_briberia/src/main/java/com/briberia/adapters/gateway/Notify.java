package com.briberia.adapters.gateway;

import java.net.Socket;

/**
 * Interface for callback from worker thread.
 */
public interface Notify {

	/**
	 * 
	 * @param workerSocket
	 *            thread's socket.
	 */
	public void handlerCallback(Socket workerSocket);
}
