package com.briberia.icontrol.socket.relay.socket;

import java.io.IOException;
import java.net.Socket;

import javax.net.SocketFactory;

/**
 * Makes the sockets the relay's clients connect with: plain TCP sockets.
 */
public class RelayBaseSocketFactory {

	private static final RelayBaseSocketFactory instance = new RelayBaseSocketFactory();

	private final SocketFactory factory = SocketFactory.getDefault();

	public static RelayBaseSocketFactory getInstance() {
		return instance;
	}

	/** A socket connected to the host's port. */
	public Socket createSocket(String host, int port) throws IOException {
		return factory.createSocket(host, port);
	}
}
