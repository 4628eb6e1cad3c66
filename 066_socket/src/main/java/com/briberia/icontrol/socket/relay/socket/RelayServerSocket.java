package com.briberia.icontrol.socket.relay.socket;

import com.briberia.icontrol.socket.ReverseConnectRelay;
import com.briberia.icontrol.socket.ReverseConnectRelayRMISocketFactory;
import com.briberia.icontrol.socket.relay.io.RelayException;
import com.briberia.icontrol.socket.relay.utils.CloseableUtils;
import com.briberia.icontrol.socket.relay.utils.MessageFormatUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * Server socket handed to the RMI library to enable the creation of remote objects. It does not listen on any port: it exposes the proxy ID
 * as its local port and obtains incoming connections from the relay server in accept().
 */
public class RelayServerSocket extends ServerSocket {
	/**
	 * Log4j logger.
	 */
	private static final Logger log = Logger.getLogger(RelayServerSocket.class);

	/**
	 * The proxy ID for this server socket.
	 */
	private final int proxyId;

	/**
	 * Set once by close(). isClosed() reports this flag instead of the state of the unbound parent
	 * ServerSocket.
	 */
	private final AtomicBoolean closed = new AtomicBoolean();

	/**
	 * Create a new server socket using the specified proxy ID.
	 * 
	 * @param proxyId
	 *            The proxy identifier.
	 * @throws IOException
	 *             If the construction of the server fail.
	 */
	public RelayServerSocket(int proxyId) throws IOException {
		// This creates an unbound ServerSocket. bind() is overridden to do nothing, so no local
		// port is ever opened.
		super();
		this.proxyId = proxyId;
	}

	/**
	 * Do nothing function that always succeeds, since we are not really a TCP listener.
	 * 
	 * @param endpoint
	 *            Ignored.
	 * @param backlog
	 *            Ignored.
	 */
	@Override
	public void bind(SocketAddress endpoint, int backlog) {
	}

	/**
	 * A fake implementation that returns the InetAddress for the relay host (This might not be correct depending of how the proxy
	 * implements it, but it should do well for our uses.
	 * 
	 * @return The InetAddress of the relay host.
	 */
	@Override
	public InetAddress getInetAddress() {
		try {
			// The relay host name is resolved again on every call. Nothing is cached.
			return InetAddress.getByName(ReverseConnectRelay.RELAY_HOST);
		} catch (UnknownHostException e) {
			// This should never happen, but it is not impossible
			log.fatal("getInetAddress - UnknownHostException.", e);
			// The parent socket is never bound, so ServerSocket returns null here.
			return super.getInetAddress();
		}
	}

	/**
	 * Return the proxy ID.
	 * 
	 * @return The proxy ID.
	 */
	@Override
	public int getLocalPort() {
		if (log.isDebugEnabled()) {
			log.debug("getLocalPort - The proxyId is " + proxyId + ".");
		}
		// The proxy ID is reported where a TCP port number would normally be, so it must fit the
		// int range the caller expects of a port.
		return proxyId;
	}

	/**
	 * This method connects to the relay server and tells it that we are willing to accept a connection. It then waits for a while until a
	 * client connects. It will return a Socket object that is the same type as what Socket.accept() would return if it was a normal socket
	 * connection. Even though it is returned as Socket, it really is a {@link RelaySocketWrapper} object on the inside.
	 * 
	 * @return The open TCP connection.
	 * @throws IOException
	 *             If we cannot connect to the relay server, we connection fails or if the connection is rejected.
	 */
	@Override
	public Socket accept() throws IOException {
		// A RelayException ends the loop by closing this server socket. Any other IOException goes
		// back round after a reconnection sleep. So accept() either returns a socket or throws
		// after a relay refusal.
		while (true) {
			// This stays null when connecting to the relay itself throws, and it is passed as such
			// to the catch blocks.
			RelaySocketWrapper socket = null;
			try {
				log.info("accept - Connecting to " + ReverseConnectRelay.RELAY_NAME + ".");
				// Every accepted connection is a fresh TCP link to the relay, opened only for this
				// accept call.
				socket = new RelaySocketWrapper(ReverseConnectRelay.RELAY_HOST, ReverseConnectRelay.RELAY_PORT);
				// The relay handshake must complete before any command is written on this
				// connection.
				ReverseConnectRelayRMISocketFactory.initializeConnection(socket);
				// We are now connected

				// Inform the server that we want to accept a connection
				log.info(MessageFormatUtils
						.format(socket, "accept - Sending COMMAND_ACCEPT_CONNECTION for proxy " + proxyId + "."));
				// This writes eight bytes: the command code, then the proxy ID, each as a
				// big-endian int.
				socket.getDataOutputStream().writeInt(43523);
				socket.getDataOutputStream().writeInt(proxyId);
				// The flush is needed so the relay receives the request before this thread blocks
				// in readInt below.
				socket.getDataOutputStream().flush();

				// Wait for a connection request
				log.info(MessageFormatUtils.format(socket, "accept - Waiting for connection result."));
				// This blocks until the relay answers. An IOException here, such as a dropped
				// link, takes the retry path.
				final int connectionResult = socket.getDataInputStream().readInt();
				if (connectionResult == 43531) {
					// Denied: we are not the owner of this proxy ID
					final String message = MessageFormatUtils.format(socket,
							"The server denied us to accept conections on a proxy ID we are not the owner. The proxy ID was " + proxyId
									+ ".");
					log.error("accept - " + message);
					throw new RelayException(message);
				} else if (connectionResult == 43530) {
					// Aborted by the server
					log.error(MessageFormatUtils.format(socket, "accept - Connection aborted."));
					throw new RelayException(MessageFormatUtils.format(socket, "Connection aborted by the server."));
				} else if (connectionResult != 43529) {
					// Anything but a connect confirmation is unexpected
					log.error(MessageFormatUtils.format(socket, "accept - Received unexpected connection code 0x"
							+ Integer.toHexString(connectionResult) + " while waiting for a new connection."));
					// The sleep happens before the exception, so the give-up path in the
					// RelayException catch is delayed.
					ReverseConnectRelay.badClientSleep();
					throw new RelayException(MessageFormatUtils.format(socket,
							"Received unexpected code from relay " + ReverseConnectRelay.RELAY_NAME + "."));
				}
				// The connection was sucessful !
				log.info(MessageFormatUtils.format(socket, "accept - Connection sucessful."));
				// A read timeout is set as part of RelaySocketWrapper creation
				return socket;
			} catch (RelayException e) {
				// Giving up on this server socket
				CloseableUtils.close(socket);
				// This opens another relay connection to send COMMAND_CLOSE_RELAY. After this
				// call, isClosed() is true and any later accept attempt will not be retried by
				// this loop.
				close();
				throw new SocketException(MessageFormatUtils.format(socket,
						"Connection lost with the relay " + ReverseConnectRelay.RELAY_NAME + ": " + e.getMessage() + "."));
			} catch (IOException e) {
				// The failed wrapper is closed before sleeping, so each retry starts on a new
				// connection.
				CloseableUtils.close(socket);
				log.info(MessageFormatUtils.format(socket,
						"accept - Connection lost with the relay " + ReverseConnectRelay.RELAY_NAME + ". Will retry later. The error was: "
								+ e.getMessage() + "."));
				// The next iteration reconnects from scratch after this pause.
				ReverseConnectRelay.relayReconnectionSleep();
			}
		}
	}

	/**
	 * This ignores the parent ServerSocket state and reflects only the local close flag.
	 */
	@Override
	public boolean isClosed() {
		return closed.get();
	}

	/**
	 * Tells the relay server that this server socket is now closed.
	 * 
	 * The relay answers with a confirmation that the proxy was closed, or that it had no active proxy with this ID. Any other result is
	 * unexpected and is only logged.
	 * 
	 * @throws IOException
	 *             Declared by ServerSocket; failures to reach the relay are only logged.
	 */
	@Override
	public void close() throws IOException {
		// We only want this method to work once: if close() was already called, it is ignored
		if (closed.compareAndSet(false, true)) {
			// This stays null if the connection to the relay fails, and it is still passed to the
			// finally block.
			RelaySocketWrapper socket = null;
			try {
				log.info("close - Connecting to " + ReverseConnectRelay.RELAY_HOST + ":" + ReverseConnectRelay.RELAY_PORT);
				socket = new RelaySocketWrapper(ReverseConnectRelay.RELAY_HOST, ReverseConnectRelay.RELAY_PORT);
				ReverseConnectRelayRMISocketFactory.initializeConnection(socket);
				// We are now connected

				// Inform the server to close this proxy
				log.info(MessageFormatUtils.format(socket, "close - Sending COMMAND_CLOSE_RELAY proxy " + proxyId + "."));
				// The command code is followed by the proxy ID, mirroring the accept request.
				socket.getDataOutputStream().writeInt(43522);
				socket.getDataOutputStream().writeInt(proxyId);
				socket.getDataOutputStream().flush();

				// Wait for a confirmation
				log.info(MessageFormatUtils.format(socket, "close - Waiting for connection result."));
				// Exactly one int is read as the reply.
				final int closeResult = socket.getDataInputStream().readInt();
				if (closeResult == 43532) {
					// The relay closed the proxy
					log.info(MessageFormatUtils.format(socket, "close - The relay confirmed proxy " + proxyId + " closed."));
				} else if (closeResult == 43527) {
					// The relay had no such proxy open
					log.info(MessageFormatUtils.format(socket, "close - The relay doesn't have an active proxy " + proxyId + "."));
				} else {
					// An unexpected reply is only logged. close() never throws because of the
					// relay's answer.
					log.info(MessageFormatUtils.format(socket, "close - Received unexpected confirmation code from the relay 0x"
							+ Integer.toHexString(closeResult) + " while trying to close the proxy " + proxyId + "."));
				}
			} catch (IOException e) {
				// The flag is already set, so a failed notification is never retried by a later
				// close() call.
				log.info(MessageFormatUtils.format(socket,
						"close - Failed to send COMMAND_CLOSE_RELAY to the proxy " + proxyId + ": " + e.getMessage() + "."));
			} finally {
				// The relay connection is released on every path, including after a failed read.
				CloseableUtils.close(socket);
			}
		}
	}
}
