/*
 * Serial-port agent that hands its port and incoming data to one DensiteManager for a serial
 * connection, held statically so every instance drives the same manager.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.adapters.agent.spi.SerialAgent;
import com.briberia.commons.lang.ServiceException;

import java.io.InputStream;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SerialDensiteAgent extends SerialAgent {

	private static final Log log = LogFactory.getLog(SerialDensiteAgent.class);

	// a single DensiteManager is shared by all SerialDensiteAgent instances
	private static DensiteManager densiteManager = null;

	public SerialDensiteAgent() {
		if (densiteManager==null) {
			densiteManager = DensiteManager.getInstance(DensiteManager.ConnectionType.serial);
		}
	}

	public synchronized void init(Map args) throws ServiceException {

		// initialize the instance
		super.init(args);

		// Runs only after super.init(args) returns, so an init failure throws ServiceException
		// before the shared manager is started with this agent's serial port.
		densiteManager.start(null, super.getSerialPort());
	}
	
	public void stop() {
		super.stop();
		densiteManager.stop();
	}
	
	public void dataAvaillable(InputStream is) {
		densiteManager.dataAvaillable(is);
	}
}
