package com.briberia.icontrol.socket.relay.socket;

import java.io.IOException;
import java.net.ServerSocket;

import javax.net.ServerSocketFactory;

/**
 * Makes the server sockets the relay accepts on: plain TCP server sockets.
 */
public class RelayBaseServerSocketFactory {

	private static final RelayBaseServerSocketFactory instance = new RelayBaseServerSocketFactory();

	private final ServerSocketFactory factory = ServerSocketFactory.getDefault();

	public static RelayBaseServerSocketFactory getInstance() {
		return instance;
	}

	/** A server socket bound to the port on all addresses. */
	public ServerSocket createServerSocket(int port, int backlog) throws IOException {
		return factory.createServerSocket(port, backlog);
	}
}
