/*
 * Accepts client connections on one port bound to the machine address and starts a
 * GatewaySessionThread for each accepted socket. Open sockets are tracked until each session
 * reports back through handlerCallback. After any failure the accept loop waits one second, closes
 * the server socket and binds again, unless shutdown has been requested. shutdown() sets the flag,
 * closes the server socket so a blocked accept() throws, waits for run() to end, then closes every
 * socket still tracked.
 */
package com.briberia.adapters.gateway;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class' methods have to be threadsafe, because multiple
 * GatewaySessionThread instances call handlerCallback().
 */

public class GatewayServerThread extends Thread implements Notify {

	private static final Log log = LogFactory.getLog(GatewayServerThread.class);
	/**
	 * Synchronized because session threads remove entries while the accept loop adds them; its
	 * size is the open connection count.
	 */
	private Set<Socket> syncActiveSockets = Collections.synchronizedSet(new HashSet<Socket>());
	private ServerSocket serverSocket = null;
	private final int mPort;
	/**
	 * Tells a requested stop apart from a failure when bind or accept throws.
	 */
	private boolean shutdown;

	public GatewayServerThread(final int lPort) {
		super("GatewayServerThread on port " + lPort);
		mPort = lPort;
	}

	@Override
	public void run() {
		// Bind to the machine address.
		String machineAddr = System.getProperty("com.briberia.executive.machine.inetaddress");
		assert machineAddr != null;
		shutdown = false;
		while (!shutdown) {
			try {
				// A new ServerSocket is made on each outer pass, because a closed one cannot be
				// bound again.
				serverSocket = new ServerSocket();

				SocketAddress so = new InetSocketAddress(InetAddress.getByName(machineAddr), mPort);
				serverSocket.bind(so);
				if (log.isInfoEnabled()) {
					log.info("run - Server on port " + mPort + " started");
				}
				// Listen for incoming connections and handle them
				while (!shutdown) {
					Socket handlerSocket = serverSocket.accept();
					// Registered before the session starts, so shutdown() can close it even if
					// that session has not run yet.
					syncActiveSockets.add(handlerSocket);
					GatewaySessionThread handler = new GatewaySessionThread(handlerSocket, this);
					if (log.isInfoEnabled()) {
						log.info("run - new socket connection accepted from "
								+ handlerSocket.getRemoteSocketAddress().toString());
					}
					handler.start();
				}
			}

			catch (Exception exc) {
				// If this is an unexpected failure, pause, close the server socket and retry the
				// bind. After shutdown() the exception only reflects the closed socket, and the
				// loop ends.
				if (!shutdown) {
					log.error("Can not accept a new socket connection or can't bind server socket.", exc);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
					}
					if ((serverSocket != null) && !serverSocket.isClosed()) {
						try {
							serverSocket.close();
							if (log.isDebugEnabled()) {
								log.debug("run - Server on port " + mPort + " stopped");
							}
						} catch (IOException e) {
							log.debug("Could not close server socket while trying to reset it.");
						}
					}
					continue;
				} else {
					log.debug("run - Can not accept a new socket connection", exc);
				}
				break;
			}
		}

		if (log.isDebugEnabled()) {
			log.debug("run thread : exit");
		}
	}

	synchronized void shutdown() {
		//we must shutdown even if something fails
		shutdown = true;
		try {
			if (log.isDebugEnabled()) {
				log.debug("shutdown() - Server on port " + mPort + " stopped");
			}
			// Closing the socket makes the blocked accept() throw, so run() sees the flag, exits,
			// and join() returns.
			serverSocket.close();
			this.join();
		} catch (IOException e1) {
		} catch (InterruptedException e) {
		}
		// Copying to an array avoids iterating the set while sessions, woken by these closes,
		// remove themselves from it.
		Socket[] sockets = syncActiveSockets.toArray(new Socket[syncActiveSockets.size()]); 
		
		for (int i = 0; i < sockets.length; i++) {
			try {
				if (sockets[i] != null) {
					sockets[i].close();
					if (log.isDebugEnabled()) {
						log.debug("shutdown() - We will close socket port: " + sockets[i].getPort());
					}
				}
			} catch (IOException exc) {
			}
		}
	}

	/**
	 * Each session calls this from its finally block once its connection ends, so getActiveCount()
	 * counts only live sessions.
	 */
	public void handlerCallback(final Socket socket) {
		syncActiveSockets.remove(socket);
	}

	public int getActiveCount() {
		return syncActiveSockets.size();
	}
}
