package com.briberia.adapters.gateway;

import com.briberia.adapters.gateway.util.MTQueue;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This thread will send a responses to the previously received
 * commands(NACK, ACK)
 */
public class AcknowledgerThread extends Thread {
	private MTQueue mResponseQueue = null;
	private static final Log log = LogFactory.getLog(AcknowledgerThread.class);
	protected PrintWriter mSendSocket = null;
	private int socketPort = 0;
	private int mNumberOfCommandsDiscarded = 0;
	private Thread mAcknowledgerThread = this;

	public AcknowledgerThread(Socket socket) throws UnsupportedEncodingException, IOException {
		super("GatewayService AcknowledgerThread for " + socket.getRemoteSocketAddress().toString());
		this.socketPort = socket.getPort();
		this.mSendSocket = new PrintWriter(new OutputStreamWriter(socket.getOutputStream(), "UTF-8"), true);
		if (log.isDebugEnabled()) {
			log.debug("SendSocket was created with port " + socketPort);
		}
		this.mResponseQueue = new MTQueue();
	}

	@Override
	public void run() {
		try {
			while (mAcknowledgerThread == Thread.currentThread()) {
				mSendSocket.println((String) mResponseQueue.get());
				mSendSocket.flush();
			}
		} catch (InterruptedException ie) {
			if (log.isDebugEnabled()) {
				log.debug("AcknowledgerThread was interrupted");
			}
		} catch (MTQueue.Closed mtqcex) {
			if (log.isDebugEnabled()) {
				log.debug("MTQueue was closed");
			}
		}
	}

	public void sendResponse(String iResponse) {
		if (log.isDebugEnabled()) {
			log.debug("response: " + iResponse);
		}

		/*
		 * We limit the size of queue, this means there is a limit in the number
		 * of commands that can be acknowledged If this is reached, then the
		 * acknowledger thread will have problems for some reason (dead
		 * connection, third party app not reading etc)
		 */
		if (mResponseQueue.size() < 1000) {
			mResponseQueue.send(iResponse);
		} else {
			mNumberOfCommandsDiscarded++;
		}

		if (mNumberOfCommandsDiscarded == 1000) {
			if (log.isWarnEnabled()) {
				log.warn("The acknowledgment is no longer possible. The Third party application is not reading GatewayService responses. "
						+ "The actual gateway responses in the queue are obsolete!");
			}

			mNumberOfCommandsDiscarded = 0;
		}

	}

	public void shutdown() {
		try {
			mAcknowledgerThread = null;
			this.interrupt();
			this.join();
		} catch (Exception e) {
			log.info("shutdown() - Exception while interrupting or waiting until thread dies");
		} finally {
			if (log.isDebugEnabled()) {
				log.debug("Finally block : SendSocket will be closed with port " + socketPort);
			}

			// Close the queue so nothing more is sent to the acknowledger thread
			mResponseQueue.close();
			mSendSocket.close();
		}
	}
}
