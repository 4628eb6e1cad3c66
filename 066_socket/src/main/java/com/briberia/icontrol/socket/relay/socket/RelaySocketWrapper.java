package com.briberia.icontrol.socket.relay.socket;

import com.briberia.icontrol.socket.relay.io.KeepAliveInputStream;
import com.briberia.icontrol.socket.relay.io.KeepAliveOutputStream;
import com.briberia.icontrol.socket.relay.utils.CloseableUtils;
import com.briberia.icontrol.socket.relay.utils.MessageFormatUtils;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocket;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * Special socket wrapper that uses KeepAliveInputStream and KeepAliveOutputStream.
 */
public class RelaySocketWrapper extends SocketWrapper {
	/**
	 * Log4j logger.
	 */
	private static final Logger log = Logger.getLogger(RelaySocketWrapper.class);

	/**
	 * Raw socket input and output streams that must be closed when the socket is over.
	 */
	private final OutputStream output;

	/**
	 * Keep-alive input wrapper around the raw socket input. getInputStream() returns it instead of
	 * the raw stream.
	 */
	private final InputStream input;

	/**
	 * More advanced input/output stream to read/write raw data and objects.
	 */
	private final DataInputStream dataInput;

	/**
	 * Wraps the keep-alive output, so everything written through it passes the keep-alive layer.
	 */
	private final DataOutputStream dataOutput;

	/**
	 * Determine if this socket has been closed.
	 */
	private final AtomicBoolean closed = new AtomicBoolean();

	/**
	 * A list of extra closeables that needs to follow whatever happens with this socket.
	 */
	private final List<Closeable> closeables = new CopyOnWriteArrayList<Closeable>();

	/**
	 * Interned by its setter and included in toString() when not null.
	 */
	private String connectionThreadName;

	private String connectionStackTrace;

	static {
		// This forces INFO on this logger whatever the log4j configuration says. The debug blocks
		// below stay silent unless the level is changed afterwards.
		log.setLevel(Level.INFO);
	}

	/**
	 * Take a socket already open and ready to use and wrap it in this class.
	 * 
	 * @param socket
	 *            The socket that is already connected and authenticated.
	 * @throws IOException
	 *             Throw I/O exceptions if setup fail on the socket.
	 */
	public RelaySocketWrapper(Socket socket) throws IOException {
		super(socket);
		if (log.isDebugEnabled()) {
			log.debug(MessageFormatUtils.format(this, "RelaySocketWrapper - Initiating connection..."));
		}
		configureSocket(this);

		// On each side periodically send alive message (and get them on the other side) to detect quickly when a connection is severed
		// (if there is no message sent/received during that period, it is killed and the thread using it will throw an IOException)
		try {
			// The read timeout is 60000 ms, one minute, on the raw socket. If setting it fails,
			// the socket is still used, only with a warning.
			socket.setSoTimeout(60000);
		} catch (SocketException e) {
			log.warn(MessageFormatUtils.format(this, "RelaySocketWrapper - Unable to setSoTimeout."), e);
		}
		
		// The SSL branch only logs. It changes no protocol or cipher setting.
		if (socket instanceof SSLSocket) {
			final SSLSocket sslSocket = (SSLSocket) socket;
			
			if (log.isDebugEnabled()) {
				// Output all the supported SSLProtocols (methods for communication)
				final String[] allProtocols = sslSocket.getSupportedProtocols(); 
				for (final String protocol : allProtocols) {
					log.debug("Supported protocol: " +  protocol);
				}
				// If the supported protocols list is empty, log an error. It should never happen, unless when its not working.
				if (allProtocols.length == 0) {
					log.error("No supported protocol.");
				}
			} 
			
			if (log.isDebugEnabled()) {
				// Output all the supported cipher suites
				final String[] allCipherSuites = sslSocket.getSupportedCipherSuites(); 
				for (final String cipherSuite : allCipherSuites) {
					log.debug("Supported cipher suite: " +  cipherSuite);
				}
				// If the supported cipher suites list is empty, log an error. It should never happen, unless when its not working.
				if (allCipherSuites.length == 0) {
					log.error("No supported cipher suite.");
				}
			}
		}
		
		// toString() is evaluated once here. The label given to the streams holds the state at
		// construction time, before any thread name or stack is set.
		output = new KeepAliveOutputStream(socket.getOutputStream(), 20 * 1000, toString(), this);
		input = new KeepAliveInputStream(socket.getInputStream(), 5 * 1000, toString(), this);
		// Data streams wrap the keep-alive streams, not the raw socket streams, so reads and
		// writes go through the keep-alive handling.
		dataInput = new DataInputStream(input);
		dataOutput = new DataOutputStream(output);
		if (log.isDebugEnabled()) {
			log.debug(MessageFormatUtils.format(this, "RelaySocketWrapper - Connected."));
		}
		
	}

	/**
	 * Connect to a specified remote host and port and wrap the resulting socket with all the relay stuff.
	 * 
	 * @param peerAddr
	 *            The hostname to connect to.
	 * @param port
	 *            The TCP port number on the remote host.
	 * @throws IOException
	 *             If the connection fail
	 */
	public RelaySocketWrapper(String peerAddr, int port) throws IOException {
		// If the connection fails, it throws before any wrapping or stream creation.
		this(RelayBaseSocketFactory.getInstance().createSocket(peerAddr, port));
	}

	/**
	 * Return an input stream to read from the socket.
	 * 
	 * @return Return a wrapped input stream
	 */
	public DataInputStream getDataInputStream() {
		return dataInput;
	}

	/**
	 * Return an output stream to write to the socket.
	 * 
	 * @return Return a wrapped output stream
	 */
	public DataOutputStream getDataOutputStream() {
		return dataOutput;
	}

	/**
	 * Return the keep-alive input stream of this wrapper.
	 * 
	 * @return The keep-alive input stream.
	 */
	@Override
	public InputStream getInputStream() {
		// This overrides Socket so that code using the plain Socket API also gets the keep-alive
		// stream.
		return input;
	}

	/**
	 * Return the keep-alive output stream of this wrapper.
	 * 
	 * @return The keep-alive output stream.
	 */
	@Override
	public OutputStream getOutputStream() {
		return output;
	}

	/**
	 * Close the socket and the supplied streams.
	 */
	@Override
	public void close() {
		// This method must be called only once
		if (closed.compareAndSet(false, true)) {
			// compareAndSet guarantees a single close even when close() and isClosed() race
			// between threads.
			if (log.isDebugEnabled()) {
				log.debug(MessageFormatUtils.format(this, "Closing socket."));
			}
			// Very first thing we want to do is to close both streams, that will force any potential blocking reads or writes to be aborted with an
			// exception and will release any object that is waiting for the stream.
			CloseableUtils.close(dataInput, dataOutput, socket);

			// Call any other closeable associated to this socket.
			CloseableUtils.close(closeables.toArray(new Object[closeables.size()]));
		}
	}

	/**
	 * Return a uniquely identifying telling which is the other end of the connection. This is far from perfect, but will be good enough as a
	 * random key.
	 * 
	 * @return A string composed of the remote IP, the remote system name (might not exist), and the remote port number.
	 */
	public String getRemoteEndpointString() {
		// getRemoteSocketAddress() returns null when the socket is not connected, so this method
		// and toString() need a connected socket.
		return socket.getRemoteSocketAddress().toString();
	}

	/**
	 * Get the remote peer address.
	 * 
	 * @return The remote peer address.
	 */
	public InetAddress getRemoteAddress() {
		// The cast relies on the remote address of a TCP socket being an InetSocketAddress.
		return ((InetSocketAddress) socket.getRemoteSocketAddress()).getAddress();
	}

	/**
	 * Check if this socket and its streams are already closed. If the streams are still active, but the socket was closed, this method will
	 * force the close of the streams right away and then return true.
	 * 
	 * @return True if this socket is closed.
	 */
	@Override
	public boolean isClosed() {
		// Calling this can have a side effect: it closes the wrapper when the underlying socket is
		// already closed.
		if (closed.get()) {
			// We already called close of the stream, so we know we are closed
			return true;
		} else if (socket.isClosed()) {
			// The socket was closed while the streams were still open, so we close them
			close();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Format is localPort<-->remoteAddress(state ...). Thread name and stack are appended only
	 * when set.
	 */
	@Override
	public String toString() {
		return socket.getLocalPort() + "<-->" + getRemoteEndpointString() + "("
				+ (isConnected() ? "Connected" : "Closed")
				+ (getConnectionThreadName() == null ? "" : " ConnectionThread=[" + getConnectionThreadName() + "]")
				+ (getConnectionStackTrace() == null ? "" : " ConnectionStack=" + getConnectionStackTrace()) + ")";
	}

	/**
	 * Take an open socket and ensure that few options are configured so our proxy works fine.
	 * 
	 * @param socket
	 *            The socket to configure.
	 */
	public static void configureSocket(Socket socket) {
		// Each option is in its own try, so one failing option does not skip the others.
		try {
			// Disable Nagle algorithm
			socket.setTcpNoDelay(true);
		} catch (SocketException e) {
			log.warn("configureSocket - Unable to setTcpNoDelay to true.", e);
		}
		try {
			// Disable linger so close returns immediately and the OS sends remaining data in the background
			socket.setSoLinger(false, 0);
		} catch (SocketException e) {
			log.warn("configureSocket - Unable to setSoLinger to false.", e);
		}
		try {
			// Make sure we don't keep stale connections
			socket.setKeepAlive(true);
		} catch (SocketException e) {
			log.warn("configureSocket - Unable to setKeepAlive to true.", e);
		}
	}

	public String getConnectionThreadName() {
		return connectionThreadName;
	}

	/**
	 * Set the name of the original thread that created this connection to the relay server. Can be null, which means we don't know.
	 * 
	 * @param connectionThreadName
	 *            The thread name
	 */
	public void setConnectionThreadName(String connectionThreadName) {
		// Interning makes equal thread names share one String instance across many wrappers.
		this.connectionThreadName = (connectionThreadName == null ? null : connectionThreadName.intern());
	}

	public String getConnectionStackTrace() {
		return connectionStackTrace = (connectionStackTrace == null ? null : connectionStackTrace.intern());
	}

	public void setConnectionThreadStack(String connectionStackTrace) {
		this.connectionStackTrace = connectionStackTrace;
	}

	/**
	 * Add an extra closeable resource that will be called as soon as this wrapper will be closed.
	 * 
	 * @param closeable
	 *            The closeable to add
	 */
	public void addCloseable(Closeable closeable) {
		// A closeable added after close() has already run is never closed by this wrapper.
		closeables.add(closeable);
	}

	/**
	 * Remove an existing closeable resource so if this wrapper get closed it won't call close on it.
	 * 
	 * @param closeable
	 *            The closeable to remove
	 * @return true if the closeable was in the list.
	 */
	public boolean removeCloseable(Closeable closeable) {
		// Removal matches by equals(), and only the first match is removed.
		return closeables.remove(closeable);
	}
}
