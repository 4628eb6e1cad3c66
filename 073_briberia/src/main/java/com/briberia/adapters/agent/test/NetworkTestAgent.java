/*
 * Test agent that logs what arrives over a network connection. TCP input is drained in chunks, and
 * each chunk is handed to handleUDP, which logs the raw bytes. init and stop defer to the parent
 * agent first and then log.
 */
package com.briberia.adapters.agent.test;

import com.briberia.adapters.agent.spi.NetworkAgent;
import com.briberia.commons.lang.ServiceException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class NetworkTestAgent extends NetworkAgent {

	private static final Log log = LogFactory.getLog(NetworkTestAgent.class);
	@Override
	public void init(Map params) throws ServiceException {
		super.init(params);
		log.info("NetworkTestAgent started");		
	}

	@Override
	public synchronized void stop() {
		super.stop();
		log.info("NetworkTestAgent stopped");		
	}
	
	public void handleTCP(InputStream in) {
		try {
			//low level stream read
			while (in.available() > 0) {
				// The buffer is sized to what can be read without blocking, so the loop ends as
				// soon as nothing is buffered, even if the stream is still open.
				byte[] b = new byte[in.available()];

				int i = in.read(b);                            
				if (i==-1) {
					log.info("END OF STREAM");
					return;
				}
				handleUDP(b);
			}
		} catch (IOException e) {
			log.error("Read error.", e);
		}

	}

	public void handleTCP(OutputStream out) {

	}

	public void handleUDP(byte[] b) {
		// Java bytes are signed, so a received 0xFF is logged as -1 in this array text.
		String logMessage = "Received: " + Arrays.toString(b);
		log.info(logMessage);        	
	}    
}
