/*
 * Sends each message over its own short-lived connection. processMessage only adds the message to
 * a blocking FIFO. A thread started in the constructor takes one message at a time, opens the
 * socket, sends it through the base class, waits up to 5 s for a response, closes the socket and
 * pauses before the next message. That thread and handleSerialSourceData share receivedResponse
 * under lockObject.
 */
package com.briberia.icontrol.routers.common.device;

import java.util.Properties;

import org.apache.commons.collections.Buffer;
import org.apache.commons.collections.buffer.BlockingBuffer;
import org.apache.commons.collections.buffer.UnboundedFifoBuffer;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

public class DeviceConnectDisconnect extends Device {
	private static final Logger log = Logger.getLogger(DeviceConnectDisconnect.class);
	private final Object lockObject = new Object();
	private Buffer queue;
	private boolean receivedResponse = false;
	private int afterCloseSleepTime;
	private static final int DEFAULT_SLEEP_TIME = 20;
	
	public DeviceConnectDisconnect(DeviceOwner owner, Properties portProperties, boolean openSocketAtStartup) {
		// The base class opens no connection at construction; the queue thread opens one for each
		// message.
		super(owner, portProperties, false);
		if(log.isDebugEnabled()) {
			log.debug("DeviceConnectDisconnect - ");
		}
		// Integer.getInteger falls back to 20 ms when the system property is absent or not an
		// integer.
		this.afterCloseSleepTime = Integer.getInteger(
				"com.briberia.icontrol.routers.common.device.after.close.connection.sleep.time", 
				DEFAULT_SLEEP_TIME);
		if(log.isDebugEnabled()) {
			log.debug("DeviceConnectDisconnect - afterCloseSleepTime: " + afterCloseSleepTime);
		}
		// BlockingBuffer makes remove() wait until a message is present.
		queue = BlockingBuffer.decorate(new UnboundedFifoBuffer());
		Thread thread = new Thread(new ThreadQueue());
		thread.start();
	}

	public void processMessage(byte[] message) {
		if(log.isDebugEnabled()) {
			log.debug("processMessage - byte: " + ArrayUtils.toString(message));
		}
		queue.add(message);
	}

	public void handleSerialSourceData(SerialDataSource source) {
		if(log.isDebugEnabled()) {
			log.debug("handleSerialSourceData - ");
		}
		synchronized (lockObject) {
			// Setting the flag and notifying inside the same lock lets the waiting thread see the
			// response whether it arrives before or during its wait.
			super.handleSerialSourceData(source);
			receivedResponse = true;
			lockObject.notifyAll();
		}
	}
	
	private void sendMessage(byte[] message) {
		// Calls the base version, which writes at once, because processMessage here only enqueues.
		super.processMessage(message);
	}
	
	/**
	 * Takes queued messages one by one: opens the connection, sends the
	 * message, waits for a response and closes the connection again.
	 */
	class ThreadQueue implements Runnable {
		private static final int TIMEOUT = 5000;
		public void run() {
			for(;;) {
				receivedResponse = false;
				byte[] message = (byte[])queue.remove();
				if(log.isDebugEnabled()) {
					log.debug("run - processing message: " + ArrayUtils.toString(message));
				}
				if(log.isDebugEnabled()) {
					log.debug("run - queue size: " + queue.size());
				}
				// If the socket cannot be opened, this message is dropped and the loop takes the
				// next one.
				boolean openSocket = openSocket();
				if(openSocket) {
					sendMessage(message);
					synchronized(lockObject) {
						try {
							if(!receivedResponse) {
								lockObject.wait(TIMEOUT);
							}
							// Checked again after waiting, to tell a timeout apart from a notified
							// response.
							if(!receivedResponse) {
								log.error("run - we didn't receive a response to message: " + ArrayUtils.toString(message));
							}
						} catch (InterruptedException e) {
							log.error("processMessage - ", e);
						}
					}
					closeSocket();
					
					try {
						Thread.sleep(afterCloseSleepTime);
					} catch (InterruptedException e) {
						log.error("run - ", e);
					}
				}
			}
		}
	}
	
}
