package com.briberia.monako.konnector;

import java.io.OutputStream;
import java.util.List;

/**
 * Describes one remote node: the stream PCode is written to, and the host name and hardware ids
 * that identify it in Gwk.
 */
public interface RemoteKonnection {

	/**
	 * @return if there is a physical network connection to the destination 
	 * hardware.
	 */
	boolean isConnected();

	/**
	 * @return the output stream. 
	 */
	OutputStream getOutputStream();

	/**
	 * This is needed to uniquely identify the Kxs in Gwk.
	 * @return name of the node which expects the Kxs service.
	 */
	String getHostName();
	
	/**
	 * This is needed to uniquely identify the hardware in Gwk.
	 * Note: only hex ids and only virtuals are sent Gwk, the rest are mapped through the LocalKonnection.
	 * @return the hardids for that node.
	 */
	List<Integer> getHardIDs();
	
}
