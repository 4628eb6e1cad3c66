package com.briberia.adapters.script.js;

import com.briberia.adapters.agent.calibration.comm.CalibrationClient;

import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Singleton class that will manage Calibration JS methods implementation.<br>
 * Basically serve to manage a single calibration communication client.<br>
 *
 */
public class CalibrationClientManager {

    private static final Log log = LogFactory.getLog(CalibrationClientManager.class);

    /** The java property key wherein to find the calibration server's IP address. */
    public static final String MACHINE_ADDRESS_KEY = "com.briberia.executive.machine.inetaddress";

    /**
     * Created when the class loads, so the connection thread starts on first use of the class.
     */
    private static final CalibrationClientManager fINSTANCE = new CalibrationClientManager();

    /** The calibration client to send data on. */
    private CalibrationClient client;

    /** The calibration server IP address. */
	private String ip = System.getProperty(MACHINE_ADDRESS_KEY);

	private ConnectionThread connectionThread;

	/**
	 * Constructor: init the calibration connection thread.
	 */
	private CalibrationClientManager() {
		if (log.isDebugEnabled()) {
			log.debug("Init JsCalibrationManager with server ip '" + ip + "'");
		}

		// Launch a thread to try to connect
		connectionThread = new ConnectionThread();
		// Started from the constructor. The thread reads this instance's client and ip fields.
		connectionThread.start();
	}

	/**
	 * @return this object's sole instance.
	 */
	public static CalibrationClientManager getInstance() {
		return fINSTANCE;
	}

	/**
	 * returns the status of the connection state of the client.
	 */
    public boolean isConnected() {
        // A client that is missing or disconnected is closed and a reconnect is tried before
        // returning. Even if that reconnect succeeds, this call still returns false.
        boolean connected = (client != null && client.isConnected());
        if (!connected) {
            invalidateClient();
        }

        return connected;
    }

	/**
	 * Closes the current connection and tries to reconnect right away. If
	 * that fails, the connection thread is woken up to keep retrying.
	 */
	public void invalidateClient() {
		if (client != null) {
			try {
				client.close();
			} catch (Exception e) {
				// Ignore
			}
		}
		client = null;
		// The connection thread waits on its own monitor, so notify must be called while holding
		// that same object.
		synchronized (connectionThread) {
			try {
				connect();
			} catch (IOException e) {
				// This should happen if there is no server
				log.debug("Cannot connect to calibration server", e);
				// Make sure we fire up the thread after
				if ((client == null) || (!client.isConnected())) {
				    // Wakes the thread from its wait so it goes back to retrying every second.
				    connectionThread.notify();
				}
			}
		}
	}

	/**
	 * @return the calibration client.
	 */
	public CalibrationClient getCalibrationClient() {
		return client;
	}

	/**
     * Create the comm client and connect it.
     *
     * @throws IOException When it fails.
     */
    private void connect() throws IOException {
        // If the constructor throws IOException, the assignment never happens and client stays
        // null.
        client = new CalibrationClient(ip);
    }

    /**
     * A thread wherein to (re-)establish a connection to the calibration server.
     *
     */
	private class ConnectionThread extends Thread {
		@Override
		public void run() {
			try {
				while (true) {
                    if ((client != null)
                            && (client.isConnected())) {
						/*
						 * We assume that here the link between the
						 * CalibrationManager and the CalibrationServer is
						 * established. So the Thread should never end and wait
						 * until the connection broke
						 */
		                synchronized (this) {
		                    // Blocks with no timeout until invalidateClient calls notify.
		                    this.wait();
		                }
					} else {
						// Try to connect, waiting one second before retrying on failure
						try {
							connect();
						} catch (IOException e) {
							// we retry
							log.debug("Cannot connect to calibration server", e);
							// Retries once per second. An interrupt during this sleep or during
							// the wait ends the thread.
							Thread.sleep(1000);
						}
					}
				}
			} catch (InterruptedException e) {
				return;
			}
		}
	}

}
