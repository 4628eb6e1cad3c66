/*
 * Runs a TCP relay that lets a server reach clients through one shared port. main starts run() on
 * its own thread, which accepts each incoming socket and hands it to a ConnectionHandler on a
 * bounded pool. Each handler checks a fixed protocol identifier, version and password, and records
 * the caller's thread name and stack. It then reads one command that creates, closes, accepts on
 * or connects to a numbered proxy held in the socketConnectors map. A SocketConnector pairs one
 * parked server-side socket with one queued client, answers both with RESULT_ESTABLISHED and
 * starts a SocketConnection whose two StreamCopyTask threads copy bytes each way until either side
 * ends. A single scheduled thread expires idle connectors, and StatsLogger plus the MBean getters
 * report counts and per-handler state.
 */
package com.briberia.icontrol.socket;

import com.briberia.icontrol.socket.relay.ReverseConnectRelayMBean;
import com.briberia.icontrol.socket.relay.socket.RelayBaseServerSocketFactory;
import com.briberia.icontrol.socket.relay.socket.RelaySocketWrapper;
import com.briberia.icontrol.socket.relay.utils.CloseableUtils;
import com.briberia.icontrol.socket.relay.utils.MBeanUtils;
import com.briberia.icontrol.socket.relay.utils.StackUtils;

import java.io.Closeable;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.lang.management.ThreadMXBean;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.spi.Filter;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Acts both as the Runnable accept loop and as the JMX view; one instance owns the connector map,
 * the handler pool and the copy pool, and the inner classes reach them through the enclosing
 * instance.
 */
public class ReverseConnectRelay implements Runnable, ReverseConnectRelayMBean {

	private static final Logger log = Logger.getLogger(ReverseConnectRelay.class);
	/**
	 * Separate logger for periodic statistics; main's console filter drops events from the logger
	 * named "stats", so they reach only the rolling file that StatsLogger attaches.
	 */
	private static final Logger stats = Logger.getLogger("stats");

	/**
	 * First value every client must send, as a long; any other value gets the penalty sleep and a
	 * close with no reply.
	 */
	public static final long PROTOCOL_IDENTIFIER = 9032730493567111977L;

	/**
	 * Exchanged as an int right after the identifier; on a mismatch the server still writes this
	 * value, followed by RESULT_INCOMPATIBLE_VERSION.
	 */
	public static final int PROTOCOL_VERSION = 3;

	/**
	 * Command codes are read with readInt once the handshake succeeds; each accepted connection
	 * carries exactly one command.
	 */
	public static final int COMMAND_CREATE_RELAY = 0xAA01;
	public static final int COMMAND_CLOSE_RELAY = 0xAA02;
	public static final int COMMAND_ACCEPT_CONNECTION = 0xAA03;
	public static final int COMMAND_NEW_CLIENT_CONNECTION = 0xAA04;

	/**
	 * Result codes are written as ints; RESULT_ACCEPTED ends a good handshake, and
	 * RESULT_ESTABLISHED tells both paired sides that raw bytes may now flow.
	 */
	public static final int RESULT_ACCEPTED = 0xAA05;
	public static final int RESULT_INCOMPATIBLE_VERSION = 0xAA06;
	public static final int RESULT_NO_PROXY = 0xAA07;
	public static final int RESULT_PROXY_BACKLOG_FULL = 0xAA08;
	public static final int RESULT_ESTABLISHED = 0xAA09;
	public static final int RESULT_ABORTED = 0xAA0A;
	public static final int RESULT_SERVER_HOST_MISSMATCH = 0xAA0B;
	public static final int RESULT_PROXY_CLOSED = 0xAA0C;
	public static final int RESULT_INVALID_PASSWORD = 0xAA0D;
	public static final int RESULT_NO_PROXY_JUST_STARTED = 0xAA0E;

	/**
	 * Reply to COMMAND_CREATE_RELAY when the request fails; it can't clash with a granted ID
	 * because the create branch never assigns 0.
	 */
	public static final int RESULT_CREATE_RELAY_FAILED = 0x00;

	/**
	 * Milliseconds a handler thread sleeps before answering or dropping a client that fails the
	 * handshake or sends an unknown command.
	 */
	public static final int BAD_CLIENT_PENALITY_TIMEOUT = 15000;
	/**
	 * Delay used by relayReconnectionSleep, in milliseconds.
	 */
	public static final int RELAY_CONNECTION_RETRY_TIMEOUT = 15000;

	/**
	 * Inclusive bounds for randomly assigned proxy IDs: 49152..65535, which gives 16384 possible
	 * values.
	 */
	public static final int IANA_MIN_EPHEMERAL_PORT = 49152;
	public static final int IANA_MAX_EPHEMERAL_PORT = 65535;
	/**
	 * Per-direction copy buffer of 100 * 1024 = 102400 bytes, allocated once per StreamCopyTask.
	 */
	public static final int COPY_BUFFER_SIZE = 100 * 1024;

	// 60 sec
	public static final int PROXY_TIMEOUT = 60000;

	// 1 minute.
	public static final int HEARTBEAT_RECEIVE_TIMEOUT = 60000;
	public static final int HEARTBEAT_SEND_TIMEOUT = 20000;

	public static final int DELAY_BEFORE_STARTING_HEARTBEAT_CHECKER_TASK = 5000;
	
	/**
	 * How long the accept loop waits on the connectionHandlerQueue monitor before it retries a
	 * rejected handler submission.
	 */
	private static final int QUEUE_WAIT_TIMEOUT = 15000;

	public static final String RELAY_HOST = System.getProperty("icontrol.rmi.relay.host", getLocalHost());
	public static final int RELAY_PORT = Integer.getInteger("icontrol.rmi.relay.port", 12321);
	/**
	 * Kept as the raw comma-separated string read from the system property.
	 */
	public static final String NOT_RELAYED_PORT_LIST  = System.getProperty("icontrol.rmi.relay.notrelayedportlist", "8084,8085,8086,8087");
	
	// The port used to connect to the relay.
	public static final int WELL_KNOWN_PORT = RELAY_PORT;
	/**
	 * For example, host relay1 with the default port gives "relay1:12321".
	 */
	public static final String RELAY_NAME = RELAY_HOST + ":" + RELAY_PORT;

	/**
	 * Compared with the UTF string each client sends after the version exchange.
	 */
	public static final String RELAY_PASSWORD = System.getProperty("icontrol.rmi.relay.password", "DEFAULT_RELAY_PASSWORD");
	
	public static final String STATS_FILE = System.getProperty("icontrol.rmi.relay.statsfile", "relaystats.log");
	/**
	 * Pause between stats dumps, in milliseconds; the file name defaults to relaystats.log, and an
	 * empty value turns the stats thread off.
	 */
	public static final int STATS_PERIOD = Integer.getInteger("icontrol.rmi.relay.statsperiod", 60 * 1000);

	/**
	 * Window after startupTime during which a missing proxy is reported as
	 * RESULT_NO_PROXY_JUST_STARTED instead of RESULT_NO_PROXY.
	 */
	public static final int JUST_STARTED_DELAY = Integer.getInteger("icontrol.rmi.relay.juststarteddelay", 60 * 1000);

	public static final String LOG_PATTERN = "%d [%t] %-5p %c %x - %m%n";

	// Backlog for the client accept requests
	public static final int RELAY_SOCKET_BACKLOG = Integer.getInteger("icontrol.rmi.relay.backlog", 25);
	/**
	 * Core size of the handler pool. For example, on 4 processors it keeps 5 threads, grows up to
	 * MAX_CONNECTION_HANDLER_THREADS (default 50) and lets the extra threads retire after the idle
	 * timeout.
	 */
	public static final int MIN_CONNECTION_HANDLER_THREADS = Runtime.getRuntime().availableProcessors() + 1;
	public static final int MAX_CONNECTION_HANDLER_THREADS = Integer.getInteger("icontrol.rmi.relay.maxconnectionhandlerthreads", 50);
	public static final int CONNECTION_HANDLER_THREADS_IDLE_TIMEOUT = Integer.getInteger("icontrol.rmi.relay.connectionhandlerthreadsidletimeout", 30 * 1000);

	/**
	 * Capacity of each SocketConnector's client queue; with the default of 10, the eleventh
	 * waiting client is refused with RESULT_PROXY_BACKLOG_FULL.
	 */
	public static final int PROXY_BACKLOG = Integer.getInteger("icontrol.rmi.relay.proxy.backlog", 10);

	/**
	 * Fixed flags; main logs ENABLE_SSL and this one at startup.
	 */
	public static final boolean ENABLE_ADVANCE_KEEP_ALIVE = true;

	public static final boolean ENABLE_SSL = false;

	public static final boolean SSL_FIXED_CIPHER_SUITE = false;
	public static final boolean SSL_FIXED_PROTOCOL = false;

	public static final String[] ENABLED_SSL_CIPHER_SUITES = new String[] { "SSL_DH_anon_WITH_RC4_128_MD5" };
	public static final String[] ENABLED_SSL_PROTOCOL = new String[] { "TLSv1" };

	/**
	 * Progress marker each handler publishes in its volatile status field, so JMX and stats dumps
	 * show where a connection stands. ConnectionHandler.toString relies on QUEUED and STARTED
	 * being declared before WRAPPED.
	 */
	private enum ConnectionHandlerStatus {
		/*
		 * Fresh socket listening thread.
		 */
		QUEUED,

		/*
		 * Processing thread is started.
		 */
		STARTED,

		/*
		 * Socket has been wrapped.
		 */
		WRAPPED,

		/*
		 * Protocol identifier is being read.
		 */
		READING_PROTOCOL_ID,

		/*
		 * The protocol indentifier is invalid.
		 */
		INVALID_PROTOCOL_ID,

		/*
		 * Protocol version is being read.
		 */
		READING_PROTOCOL_VERSION,

		/*
		 * Invalid protocol version supported.
		 */
		INVALID_PROTOCOL_VERSION,

		/*
		 * Sending the server protocol version.
		 */
		INVALID_PROTOCOL_VERSION_SENDING_PROTOCOL_VERSION,

		/*
		 * Quick kiss good bye.
		 */
		INVALID_PROTOCOL_VERSION_SENDING_NEGOCIATION_RESULT,

		/*
		 * Protocol version OK. Sending it back to the client.
		 */
		SENDING_PROTOCOL_VERSION,

		/*
		 * Reading password.
		 */
		READING_PASSWORD,

		/*
		 * Invalid password.
		 */
		INVALID_PASSWORD,

		/*
		 * Send authentication failed.
		 */
		INVALID_PASSWORD_SENDING_NEGOCIATION_RESULT,

		/*
		 * Authentication OK.
		 */
		SENDING_NEGOCIATION_RESULT_OK,

		/*
		 * Record the thread name.
		 */
		READING_CONNECTING_THREAD_NAME,

		/*
		 * Record the connection thread stack trace.
		 */
		READING_CONNECTING_THREAD_STACK,

		/*
		 * Reading the expected command.
		 */
		READING_COMMAND,

		/*
		 * Received create relay command.
		 */
		RECEIVED_COMMAND_CREATE_RELAY,

		/*
		 * Received close relay command.
		 */
		RECEIVED_COMMAND_CLOSE_RELAY,

		/*
		 * Received accept connection command.
		 */
		RECEIVED_COMMAND_ACCEPT_CONNECTION,

		/*
		 * Received new client connection command.
		 */
		RECEIVED_COMMAND_NEW_CLIENT_CONNECTION,

		/*
		 * Reading the proxy ID to create.
		 */
		COMMAND_CREATE_RELAY_READING_PROXY_ID,

		/*
		 * Reading the proxy ID to close.
		 */
		COMMAND_CLOSE_RELAY_READING_PROXY_ID,

		/*
		 * Reading the proxy ID to accept on.
		 */
		COMMAND_ACCEPT_CONNECTION_READING_PROXY_ID,

		/*
		 * Reading the proxy ID to connect on.
		 */
		COMMAND_NEW_CLIENT_CONNECTION_READING_PROXY_ID,

		/*
		 * Trying to assign a proxy ID to the service. Updating the server socket creator thread stack.
		 */
		PROCESSING_COMMAND_CREATE_RELAY,

		/*
		 * Trying to close the proxy.
		 */
		PROCESSING_COMMAND_CLOSE_RELAY,

		/*
		 * Adding the server socket to the corresponding socket connector.
		 */
		PROCESSING_COMMAND_ACCEPT_CONNECTION,

		/*
		 * Retrieving the corresponding socket connector, if available, and adding the client socket to the socket connector accept queue.
		 */
		PROCESSING_COMMAND_NEW_CLIENT_CONNECTION,

		/*
		 * Sending the assigned proxy ID back to the client.
		 */
		COMMAND_CREATE_RELAY_SENDING_PROXY_ID,

		/*
		 * Sending the bad proxy ID cause to the client.
		 */
		COMMAND_NEW_CLIENT_CONNECTION_BAD_PROXY_ID,

		/*
		 * Quick kiss gooddbye.
		 */
		COMMAND_NEW_CLIENT_CONNECTION_BAD_PROXY_ID_SENDING_CONNECTION_RESULT,

		/*
		 * Sending the backlog full cause to the client.
		 */
		COMMAND_NEW_CLIENT_CONNECTION_BACKLOG_FULL,

		/*
		 * Quick kiss gooddbye.
		 */
		COMMAND_NEW_CLIENT_CONNECTION_BACKLOG_FULL_SENDING_CONNECTION_RESULT,

		/*
		 * Thread stopped.
		 */
		STOPPED,
	}

	// Key: Proxy ID, Value: Socket Connector.
	private final Map<Integer, SocketConnector> socketConnectors = new ConcurrentHashMap<Integer, SocketConnector>();

	// Creating queue and executor service for socket connection polling.
	private final BlockingQueue<Runnable> connectionHandlerQueue = new SynchronousQueue<Runnable>();
	/**
	 * The SynchronousQueue holds nothing, so execute either hands the handler to an idle or new
	 * thread, up to the maximum, or throws RejectedExecutionException, which the accept loop turns
	 * into a wait and a retry.
	 */
	private final ExecutorService connectionHandlerThreadPool = new ThreadPoolExecutor(MIN_CONNECTION_HANDLER_THREADS, MAX_CONNECTION_HANDLER_THREADS, CONNECTION_HANDLER_THREADS_IDLE_TIMEOUT, TimeUnit.MILLISECONDS,
	      connectionHandlerQueue, new ThreadFactory() {
		      public Thread newThread(final Runnable r) {
			      // New threads start with the idle name; each handler renames its thread after
			      // the client endpoint and restores this name when done.
			      final Thread t = new Thread(r, "ConnectionHandler-Idle");
			      // Daemon threads don't keep the JVM alive; the non-daemon accept thread started
			      // by main does.
			      t.setDaemon(true);
			      return t;
		      }
	      });

	/**
	 * Handlers are listed here from accept until their run finishes, including while they wait for
	 * a pool thread. Copy-on-write lets the stats thread iterate while handlers add and remove
	 * themselves.
	 */
	private final List<ConnectionHandler> activeConnectionHandlers = new CopyOnWriteArrayList<ConnectionHandler>();

	/**
	 * Unbounded cached pool: each SocketConnection takes two threads here for as long as its
	 * streams stay open.
	 */
	private final ExecutorService streamCopyThreadPool = Executors.newCachedThreadPool(new ThreadFactory() {

		private final AtomicLong count = new AtomicLong();

		public Thread newThread(final Runnable r) {
			// The atomic counter gives every copy thread a distinct numbered name even when the
			// pool creates threads concurrently.
			final Thread t = new Thread(r, "StreamCopy-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Incremented by the accept loop for every socket it receives, before any protocol check.
	 */
	private volatile long rawConnectionAcceptedCount = 0;

	/**
	 * Taken when the instance is built, so the just-started window counts from construction.
	 */
	private volatile long startupTime = System.currentTimeMillis();
	private volatile boolean justStarted = true;

	/**
	 * Latches to false: once JUST_STARTED_DELAY has passed it clears justStarted, so later calls
	 * skip the clock read. With the 60000 ms default, a call 30 s after start returns true, and a
	 * call at 60 s or later returns false.
	 */
	public boolean isJustStarted() {
		if (!justStarted) {
			return false;
		}
		if (System.currentTimeMillis() >= startupTime + JUST_STARTED_DELAY) {
			justStarted = false;
			return false;
		}
		return true;
	}
	
	/**
	 * Registers this instance as the MBean; a failure is only logged and the relay still runs
	 * without JMX.
	 */
	public ReverseConnectRelay() {
		try {
			MBeanUtils.registerMBean(this, "com.briberia.icontrol.socket.ReverseConnectRelay:type=ReverseConnectRelay", ReverseConnectRelayMBean.class);
		}
		catch (final Exception e) {
			log.error("Unable to enable JMX.", e);
		}
	}

	/**
	 * Accept loop, run on its own thread by main; it exits only on interrupt or on any Throwable,
	 * and then closes the listening socket.
	 */
	public void run() {

		log.info("Starting reverse connect relay version " + PROTOCOL_VERSION + " on port " + RELAY_PORT + ".");

		// The constructor starts its own daemon thread, so no reference needs to be kept.
		new StatsLogger();

		ServerSocket server = null;
		// Local alias of the field, used as the monitor that handlers notify.
		final BlockingQueue<Runnable> connectionHandlerQueue = this.connectionHandlerQueue;

		try {
			server = RelayBaseServerSocketFactory.getInstance().createServerSocket(RELAY_PORT, RELAY_SOCKET_BACKLOG);

			do {
				try {
					// The sleep is where an interrupt is noticed: it throws, the flag is restored
					// and the loop ends.
					Thread.sleep(1);
				}
				catch (final InterruptedException e) {
					Thread.currentThread().interrupt();
					break;
				}

				log.info("run - Proxy ready to accept connections...");

				// Blocks until a client connects; an IOException here ends the whole relay.
				final Socket socket = server.accept();
				rawConnectionAcceptedCount++;
				final String clientEndpoint = socket.getRemoteSocketAddress().toString();
				log.info("run - Accepted connection from " + clientEndpoint + ".");

				// The handler is listed before it is submitted, so it shows as QUEUED in status
				// reports while no thread has taken it.
				final ConnectionHandler handler = new ConnectionHandler(socket);
				activeConnectionHandlers.add(handler);

				boolean retry = true;
				// Retries until a pool thread takes the handler. While it waits no further sockets
				// are accepted, so new clients wait in the listening socket's backlog.
				do {
					try {
						connectionHandlerThreadPool.execute(handler);
						retry = false;
					}
					catch (final RejectedExecutionException e) {
						/*
						 * The pool is full, wait for a connection handler
						 * to become available.
						 */
						synchronized (connectionHandlerQueue) {
							try {
								// Returns when a handler calls notifyAll at the start of its run,
								// or after QUEUE_WAIT_TIMEOUT, whichever comes first; the loop
								// then calls execute again.
								connectionHandlerQueue.wait(QUEUE_WAIT_TIMEOUT);
							}
							catch (final InterruptedException ei) {
								// Ignore.
							}
						}
						continue;
					}
				}
				while (retry);

			}
			while (true);
		}
		catch (final IOException e) {
			log.fatal("run - An IOException occured.", e);
		}
		catch (final Throwable e) {
			log.fatal("run - An Exception occured.", e);
		}
		finally {
			CloseableUtils.close(server);
		}
	}

	/**
	 * Runs the handshake and the single command for one accepted socket. For ACCEPT and NEW_CLIENT
	 * it passes the wrapped socket to a SocketConnector and returns without closing it; for the
	 * other commands it closes the socket itself.
	 */
	public class ConnectionHandler implements Runnable {

		private final Socket primitiveSocket;
		/**
		 * Set once the raw socket is wrapped and null before that, which is why toString falls
		 * back to primitiveSocket.
		 */
		private RelaySocketWrapper socket;
		private volatile ConnectionHandlerStatus status = ConnectionHandlerStatus.QUEUED;
		/**
		 * Set when a pool thread starts this handler; read by getThreadStatus from other threads.
		 */
		private volatile Thread executingThread;

		@Override
		public String toString() {
			// QUEUED and STARTED come before WRAPPED, so in those states the wrapper may not exist
			// yet and the raw socket's address is shown instead.
			if (status.ordinal() < ConnectionHandlerStatus.WRAPPED.ordinal()) {
				
				final String clientEndpoint = primitiveSocket.getRemoteSocketAddress().toString();
				return "{socket=" + clientEndpoint + ", status=" + status + ", stack=" + getThreadStatus() + "}";
			}
			else {
				return "{socket=" + socket + ", status=" + status + ", stack=" + getThreadStatus() + "}";
			}
		}

		public ConnectionHandler(final Socket socket) {
			this.primitiveSocket = socket;
		}

		public void run() {
			status = ConnectionHandlerStatus.STARTED;
			executingThread = Thread.currentThread();
			
			// Notifying listener that this thread is now busy.
			synchronized (connectionHandlerQueue) {
				connectionHandlerQueue.notifyAll();
			}

			try {
				final String clientEndpoint = primitiveSocket.getRemoteSocketAddress().toString();
				// Naming the thread after the client makes stack dumps and log lines show which
				// connection it serves; finally restores the idle name because pool threads are
				// reused.
				Thread.currentThread().setName("ConnectionHandler-" + clientEndpoint);

				log.info("run - Handling new connection.");
				
				socket = new RelaySocketWrapper(primitiveSocket);
				status = ConnectionHandlerStatus.WRAPPED;
				// Captured before the handshake; CREATE_RELAY and ACCEPT store it as the proxy's
				// owner host.
				final InetAddress remoteAddress = socket.getRemoteAddress();

				/*
				 * Starting communication...
				 */

				// Checking protocol identifier.
				status = ConnectionHandlerStatus.READING_PROTOCOL_ID;
				// Reads an 8-byte long first; anything other than PROTOCOL_IDENTIFIER is dropped
				// after the penalty sleep, with no reply.
				final long identifier = socket.getDataInputStream().readLong();
				if (identifier != PROTOCOL_IDENTIFIER) {
					log.warn("run - Received bad connection, invalid protocol 0x" + Long.toHexString(identifier) + ".");
					status = ConnectionHandlerStatus.INVALID_PROTOCOL_ID;
					badClientSleep();
					socket.close();
					return;
				}

				// Checking protocol version.
				status = ConnectionHandlerStatus.READING_PROTOCOL_VERSION;
				final int protocolVersion = socket.getDataInputStream().readInt();
				// On a mismatch the client still receives the server version and
				// RESULT_INCOMPATIBLE_VERSION after the penalty delay, so it can tell which
				// version to use.
				if (protocolVersion != PROTOCOL_VERSION) {
					log.warn("run - Received connection with protocol version different than the server." + " Server version is " + PROTOCOL_VERSION + " and client version is "
					      + protocolVersion + ".");

					status = ConnectionHandlerStatus.INVALID_PROTOCOL_VERSION;
					badClientSleep();
					status = ConnectionHandlerStatus.INVALID_PROTOCOL_VERSION_SENDING_PROTOCOL_VERSION;
					socket.getDataOutputStream().writeInt(PROTOCOL_VERSION);
					status = ConnectionHandlerStatus.INVALID_PROTOCOL_VERSION_SENDING_NEGOCIATION_RESULT;
					socket.getDataOutputStream().writeInt(RESULT_INCOMPATIBLE_VERSION);
					socket.getDataOutputStream().flush();
					socket.close();
					return;
				}
				status = ConnectionHandlerStatus.SENDING_PROTOCOL_VERSION;
				// The version is echoed only once it matches, before the password is read.
				socket.getDataOutputStream().writeInt(PROTOCOL_VERSION);
				socket.getDataOutputStream().flush();

				// Authenticating client.
				status = ConnectionHandlerStatus.READING_PASSWORD;				
				// readUTF reads a two-byte length followed by modified UTF-8 bytes, as
				// DataOutputStream.writeUTF writes them.
				final String password = socket.getDataInputStream().readUTF();

				// A wrong password gets RESULT_INVALID_PASSWORD after the penalty sleep, and the
				// socket is closed.
				if (!RELAY_PASSWORD.equals(password)) {
					log.warn("run - Received connection with invalid password.");
					status = ConnectionHandlerStatus.INVALID_PASSWORD;
					badClientSleep();
					status = ConnectionHandlerStatus.INVALID_PASSWORD_SENDING_NEGOCIATION_RESULT;
					socket.getDataOutputStream().writeInt(RESULT_INVALID_PASSWORD);
					socket.getDataOutputStream().flush();
					socket.close();
					return;
				}

				// Reading source thread name.
				status = ConnectionHandlerStatus.READING_CONNECTING_THREAD_NAME;
				// The name and stack of the caller's thread are stored on the wrapper and copied
				// into any SocketConnector this handler creates, for the proxy status dump.
				final String connectionThreadName = socket.getDataInputStream().readUTF();
				socket.setConnectionThreadName(connectionThreadName);

				// Reading connection thread stack trace.
				status = ConnectionHandlerStatus.READING_CONNECTING_THREAD_STACK;
				final String connectionThreadStack = socket.getDataInputStream().readUTF();
				socket.setConnectionThreadStack(connectionThreadStack);
				
				status = ConnectionHandlerStatus.SENDING_NEGOCIATION_RESULT_OK;
				// Handshake complete; the client now sends one command int.
				socket.getDataOutputStream().writeInt(RESULT_ACCEPTED);
				socket.getDataOutputStream().flush();

				// Processing commands.
				status = ConnectionHandlerStatus.READING_COMMAND;
				final int command = socket.getDataInputStream().readInt();

				switch (command) {
				// Registers a proxy ID for the caller. A requested 0 asks for a random free ID,
				// and any other value is granted only if it isn't in the map yet. The reply is the
				// ID or RESULT_CREATE_RELAY_FAILED, and the socket is then closed.
				case COMMAND_CREATE_RELAY: {
					status = ConnectionHandlerStatus.RECEIVED_COMMAND_CREATE_RELAY;
					log.info("run - Received command: COMMAND_CREATE_RELAY.");

					status = ConnectionHandlerStatus.COMMAND_CREATE_RELAY_READING_PROXY_ID;
					int id = socket.getDataInputStream().readInt();
					status = ConnectionHandlerStatus.PROCESSING_COMMAND_CREATE_RELAY;
					log.info("run - Requested proxy ID is " + id + ".");
					
					int result;
					
					// Locked like the ACCEPT branch, so checking for a free ID and the put happen
					// without another handler inserting the same ID in between.
					synchronized (socketConnectors) {
						if (id == 0) {
							// Draws from 49152..65535 until a free ID turns up; for example,
							// Math.random() returning 0.5 gives 49152 + (int)(0.5 * 16384) =
							// 57344.
							do {
								// Generating an available proxy's ID.
								id = IANA_MIN_EPHEMERAL_PORT + (int) (Math.random() * ((IANA_MAX_EPHEMERAL_PORT - IANA_MIN_EPHEMERAL_PORT) + 1));
							}
							while ((id == 0) || socketConnectors.containsKey(id));
						}
						else {
							// A requested ID that is already in use is turned into 0, which
							// selects the rejection reply below.
							if (socketConnectors.containsKey(id)) {
								// ID is reserved by another proxy.
								log.info("run - Proxy ID already used " + id + ".");
								id = 0;
							}
						}
						
						if (id != 0) {
							result = id;
							// The new connector starts its own expiry timer in its constructor, so
							// an ID that never gets an accept or a client is dropped once
							// PROXY_TIMEOUT has passed with no server socket and no connections.
							final SocketConnector socketConnector = new SocketConnector(id, remoteAddress, socket.getConnectionThreadName(), socket.getConnectionStackTrace());
							socketConnectors.put(id, socketConnector);
							log.info("run - Assigned proxy ID " + id + ".");
						}
						else {
							log.info("run - Request rejected.");
							result = RESULT_CREATE_RELAY_FAILED;
						}
					}
										
					status = ConnectionHandlerStatus.COMMAND_CREATE_RELAY_SENDING_PROXY_ID;
					socket.getDataOutputStream().writeInt(result);
					socket.getDataOutputStream().flush();

					socket.close();
					break;
				}
				// Removes the connector and closes its parked server socket and queued clients;
				// connections that are already paired keep running, because close doesn't touch
				// them. The reply is RESULT_PROXY_CLOSED or RESULT_NO_PROXY.
				case COMMAND_CLOSE_RELAY: {
					status = ConnectionHandlerStatus.RECEIVED_COMMAND_CLOSE_RELAY;
					log.info("run - Received command: COMMAND_CLOSE_RELAY.");

					status = ConnectionHandlerStatus.COMMAND_CLOSE_RELAY_READING_PROXY_ID;
					final int id = socket.getDataInputStream().readInt();

					status = ConnectionHandlerStatus.PROCESSING_COMMAND_CLOSE_RELAY;
					log.info("run - Requested to close proxy ID " + id + ".");

					int result;
					// ConcurrentHashMap.remove is atomic, so two close requests for one ID can't
					// both get the connector; this branch doesn't lock the map.
					final SocketConnector socketConnector = socketConnectors.remove(id);

					if (socketConnector != null) {
						result = RESULT_PROXY_CLOSED;
						socketConnector.close();
					}
					else {
						result = RESULT_NO_PROXY;
					}

					socket.getDataOutputStream().writeInt(result);
					socket.getDataOutputStream().flush();

					socket.close();
					break;
				}
				// Parks this socket as the proxy's server side. The handler neither replies nor
				// closes here: the connector writes the next code, RESULT_ESTABLISHED,
				// RESULT_ABORTED or RESULT_SERVER_HOST_MISSMATCH, when it pairs, replaces or
				// rejects the socket.
				case COMMAND_ACCEPT_CONNECTION: {
					status = ConnectionHandlerStatus.RECEIVED_COMMAND_ACCEPT_CONNECTION;
					log.info("run - Received command: COMMAND_ACCEPT_CONNECTION.");

					status = ConnectionHandlerStatus.COMMAND_ACCEPT_CONNECTION_READING_PROXY_ID;
					final int id = socket.getDataInputStream().readInt();

					status = ConnectionHandlerStatus.PROCESSING_COMMAND_ACCEPT_CONNECTION;
					log.info("run - Requested to accept on proxy ID " + id + ".");
										
					synchronized (socketConnectors) {
						SocketConnector socketConnector = socketConnectors.get(id);
	
						// The accepting host becomes the owner, so later accept requests for this
						// ID must come from the same address.
						if (socketConnector == null) {
							/*
							 * Accept arrived before the relay was created, create
							 * the socket connector now.
							 */
							socketConnector = new SocketConnector(id, remoteAddress, socket.getConnectionThreadName(), socket.getConnectionStackTrace());
							socketConnectors.put(id, socketConnector);
						}
											
						// Called while holding the map lock and then the connector's own lock.
						socketConnector.setServerSocket(socket);						
					}
					break;
				}
				// Queues this socket as a client of an existing proxy. On success the
				// RESULT_ESTABLISHED reply comes later from the connector, at once if a server
				// socket is already parked.
				case COMMAND_NEW_CLIENT_CONNECTION: {
					status = ConnectionHandlerStatus.RECEIVED_COMMAND_NEW_CLIENT_CONNECTION;
					log.info("run - Received command: COMMAND_NEW_CLIENT_CONNECTION.");

					status = ConnectionHandlerStatus.COMMAND_NEW_CLIENT_CONNECTION_READING_PROXY_ID;
					final int id = socket.getDataInputStream().readInt();

					status = ConnectionHandlerStatus.PROCESSING_COMMAND_NEW_CLIENT_CONNECTION;
					log.info("run - Requested to connect on proxy ID " + id + ".");
					
					// Unlike CREATE and ACCEPT, this lookup doesn't lock the map, and a client for
					// an unknown ID is refused rather than given a new connector.
					final SocketConnector socketConnector = socketConnectors.get(id);

					if (socketConnector == null) {
						log.info("run - There is no service for the requested proxy ID " + id + ".");

						status = ConnectionHandlerStatus.COMMAND_NEW_CLIENT_CONNECTION_BAD_PROXY_ID;

						status = ConnectionHandlerStatus.COMMAND_NEW_CLIENT_CONNECTION_BAD_PROXY_ID_SENDING_CONNECTION_RESULT;
						// Within JUST_STARTED_DELAY of startup the client is told that the relay
						// has just started.
						socket.getDataOutputStream().writeInt(isJustStarted() ? RESULT_NO_PROXY_JUST_STARTED : RESULT_NO_PROXY);
						socket.getDataOutputStream().flush();

						socket.close();
						break;
					}

					log.info("run - Client trying to connect on proxy ID " + id + ".");

					// Adding our client to the set of available ones.
					if (!socketConnector.addClientSocket(socket)) {
						status = ConnectionHandlerStatus.COMMAND_NEW_CLIENT_CONNECTION_BACKLOG_FULL;

						status = ConnectionHandlerStatus.COMMAND_NEW_CLIENT_CONNECTION_BACKLOG_FULL_SENDING_CONNECTION_RESULT;
						socket.getDataOutputStream().writeInt(RESULT_PROXY_BACKLOG_FULL);
						socket.getDataOutputStream().flush();

						socket.close();
					}
					break;
				}
				// An unknown command gets no reply, only the penalty sleep and a close.
				default: {
					log.warn("run - Ignoring unknown command: " + command);
					badClientSleep();
					socket.close();
				}
				}
			}
			catch (final SocketTimeoutException e) {
				log.error("run - The client is not responding, closing connection.");
				CloseableUtils.close(socket);
			}
			catch (final IOException e) {
				log.error("run - IO Exception while processing request.");
				CloseableUtils.close(socket);
			}
			finally {
				// Runs on every exit, including the early returns after a failed handshake, so the
				// handler always leaves the active list and the pool thread gets its idle name
				// back.
				status = ConnectionHandlerStatus.STOPPED;
				activeConnectionHandlers.remove(this);
				Thread.currentThread().setName("ConnectionHandler-Idle");
			}
		}

		/**
		 * Describes the executing thread through StackUtils, passing this class's name; until a
		 * pool thread starts the handler, executingThread is null.
		 */
		public String getThreadStatus() {
			return StackUtils.getThreadStatus(executingThread, ReverseConnectRelay.class.getName());
		}
	}

	/**
	 * State of one proxy ID: the host that owns it, at most one parked server-side socket, up to
	 * PROXY_BACKLOG waiting clients and the live paired connections. Its synchronized methods
	 * serialise pairing, replacement and expiry, and the object is its own timeout task on
	 * proxyTimeoutExecutor.
	 */
	public class SocketConnector implements Runnable {

		private final int proxyId;
		private final InetAddress ownerHost;
		private final String serverCreateSocketThreadName;
		private final String serverCreateSocketThreadStack;

		// This is a queue that holds the client's sockets, that will be accepted by the server.
		private final BlockingQueue<RelaySocketWrapper> clientSocketQueue = new ArrayBlockingQueue<RelaySocketWrapper>(PROXY_BACKLOG);

		/**
		 * Parked server-side socket waiting for a client; setServerSocket sets it and pairing
		 * clears it, so each accept request serves one client.
		 */
		private RelaySocketWrapper serverSocket;
		/**
		 * Time of the last pairing, or of creation; the proxy expires PROXY_TIMEOUT after this
		 * when nothing else keeps it alive.
		 */
		private long lastAccept;
		private volatile ScheduledFuture<?> proxyTimeoutFuture;
		private final List<SocketConnection> connections = new CopyOnWriteArrayList<SocketConnection>();

		public SocketConnector(final int id, final InetAddress ownerHost, final String serverCreateSocketThreadName, final String serverCreateSocketThreadStack) {
			this.proxyId = id;
			this.ownerHost = ownerHost;
			this.serverCreateSocketThreadName = serverCreateSocketThreadName;
			this.serverCreateSocketThreadStack = serverCreateSocketThreadStack;
			this.lastAccept = System.currentTimeMillis();
			// Starts the expiry timer right away, so a proxy that is never used still goes away.
			rescheduleProxyTimeout();
		}

		/*
		 * Set a server side accepting socket.
		 */
		public synchronized void setServerSocket(final RelaySocketWrapper socket) {
			final InetAddress socketRemoteAddress = socket.getRemoteAddress();
			
			// Only the owner address, taken from whoever created this connector, may accept on it;
			// any other host gets RESULT_SERVER_HOST_MISSMATCH and is closed.
			if (!socketRemoteAddress.equals(ownerHost)) {
				final String socketEndpoint = socket.getRemoteEndpointString();
				
				log.info("setServerSocket - Send connection missmatch code to " + socketEndpoint + ", was expecting " + ownerHost + ".");
				
				try {
					socket.getDataOutputStream().writeInt(RESULT_SERVER_HOST_MISSMATCH);
					socket.getDataOutputStream().flush();
				}
				catch (final IOException e) {
					log.error("setServerSocket - Unable to send connection missmatch code to " + socketEndpoint + ".");
				}

				socket.close();
				return;
			}

			// A newer accept request wins: the older socket is sent RESULT_ABORTED and closed,
			// even if that write fails.
			if (serverSocket != null) {
				// Ok, we'll replace that server socket.
				final String serverEndpoint = serverSocket.getRemoteEndpointString();
				final String socketEndpoint = socket.getRemoteEndpointString();
				
				log.warn("setServerSocket - Replacing server accept request " + serverEndpoint + " by new request " + socketEndpoint + " for proxy ID " + proxyId + ".");
				
				try {
					serverSocket.getDataOutputStream().writeInt(RESULT_ABORTED);
					serverSocket.getDataOutputStream().flush();
				}
				catch (final IOException e) {
					log.error("setServerSocket - Unable to send connection aborted code to " + serverEndpoint + ".");
				}
				
				serverSocket.close();
			}

			serverSocket = socket;

			// Pairs at once if a client is already waiting, then restarts the expiry timer from
			// lastAccept.
			connectSockets();
			rescheduleProxyTimeout();
		}

		/*
		 * Adding a new client waiting for a connection.
		 */
		public synchronized boolean addClientSocket(final RelaySocketWrapper clientSocket) {
			// offer doesn't block; it returns false once PROXY_BACKLOG clients are queued.
			if (!clientSocketQueue.offer(clientSocket)) {
				return false;
			}

			// Gives the wrapper a Closeable whose close takes this client out of the queue.
			clientSocket.addCloseable(new Closeable() {
				public void close() throws IOException {
					clientSocketQueue.remove(clientSocket);
				}
			});

			connectSockets();

			return true;
		}

		/*
		 * Trying to bind sockets and start forwarding.
		 */
		public synchronized void connectSockets() {
			// Needs both a parked server socket and a queued client; otherwise it returns, and the
			// next setServerSocket or addClientSocket call tries again.
			if (serverSocket == null) {
				log.info("connectSockets - Server not ready to accept for proxy ID " + proxyId + "...");
				return;
			}

			if (clientSocketQueue.size() == 0) {
				log.info("connectSockets - Waiting for client for proxy ID " + proxyId + "...");
				return;
			}

			// poll takes the oldest queued client, so clients are paired in arrival order.
			RelaySocketWrapper clientSocket = null;

			try {
				// Getting the first available client.
				clientSocket = clientSocketQueue.poll();

				log.info("connectSockets - Connecting sockets for proxy ID " + proxyId + " (Server=" + serverSocket + ", Client=" + clientSocket + ")...");

				/*
				 * Notifying both server and client that they can now start
				 * talking together.
				 */
				serverSocket.getDataOutputStream().writeInt(RESULT_ESTABLISHED);
				serverSocket.getDataOutputStream().flush();

				clientSocket.getDataOutputStream().writeInt(RESULT_ESTABLISHED);
				clientSocket.getDataOutputStream().flush();

				// The SocketConnection constructor starts both copy tasks, so from here bytes flow
				// directly between the two sockets.
				final SocketConnection socketConnection = new SocketConnection(this, serverSocket, clientSocket);
				connections.add(socketConnection);

				// Clearing the slot means the server must send a new ACCEPT command for its next
				// client.
				serverSocket = null;

				// Record the last successful connection time.
				lastAccept = System.currentTimeMillis();
			}
			catch (final IOException e) {
				// On a failed write both sockets are closed; the polled client has already left
				// the queue, and run() clears the server slot later once it finds that socket
				// closed.
				log.error("Error while connecting socket together: " + e.getMessage() + ".");

				// Closing connections.
				CloseableUtils.close(serverSocket, clientSocket);
			}
		}

		/**
		 * Called from SocketConnection.close when a copy task ends; CopyOnWriteArrayList.remove
		 * does nothing if the other direction's task already removed the connection.
		 */
		public void closed(final SocketConnection socketConnection) {
			connections.remove(socketConnection);
		}

		public int getConnectionCount() {
			return connections.size();
		}

		public int getProxyId() {
			return proxyId;
		}

		/**
		 * Cancels the pending expiry and closes the parked server socket and every queued client;
		 * paired connections are left to end on their own.
		 */
		public synchronized void close() {
			log.info("Closing proxy " + proxyId + ".");

			if (proxyTimeoutFuture != null) {
				proxyTimeoutFuture.cancel(false);
				// Removing the cancelled future from the executor queue stops cancelled tasks from
				// piling up there until their delay passes.
				proxyTimeoutExecutor.getQueue().remove(proxyTimeoutFuture);
			}

			// Close proxy sockets.
			CloseableUtils.close(serverSocket);
			// Closes a snapshot array of the queue rather than iterating the live queue.
			CloseableUtils.close(clientSocketQueue.toArray(new Object[clientSocketQueue.size()]));
		}

		/**
		 * Expiry check run by proxyTimeoutExecutor. The proxy is removed only when no server
		 * socket is parked, PROXY_TIMEOUT has passed since lastAccept and no connection is live;
		 * otherwise it is checked again later.
		 */
		public synchronized void run() {
			// The server socket is closed or timeout.
			if ((serverSocket != null) && serverSocket.isClosed()) {
				serverSocket = null;
			}

			// For example, with lastAccept at T and no server socket, a run at T+61000 with no
			// connections removes the proxy, while a run at T+59000 only reschedules.
			if ((serverSocket == null) && (System.currentTimeMillis() > (lastAccept + PROXY_TIMEOUT))
			      && (getConnectionCount() == 0)) {
				// No more server socket, the proxy is no longer needed.
				socketConnectors.remove(getProxyId());
				close();
			}
			else {
				// reschedule for the next PROXY_TIMEOUT.
				rescheduleProxyTimeout();
			}
		}

		/**
		 * Replaces the pending timer with one that fires at lastAccept + PROXY_TIMEOUT. A last
		 * accept 20 s ago gives 40000 ms; one 90 s ago gives -30000, so the full 60000 ms is used
		 * instead.
		 */
		private synchronized void rescheduleProxyTimeout() {
			if (proxyTimeoutFuture != null) {
				proxyTimeoutFuture.cancel(false);
				proxyTimeoutExecutor.getQueue().remove(proxyTimeoutFuture);
			}

			long time = (lastAccept + PROXY_TIMEOUT) - System.currentTimeMillis();

			if (time <= 0) {
				time = PROXY_TIMEOUT;
			}

			proxyTimeoutFuture = proxyTimeoutExecutor.schedule(this, time, TimeUnit.MILLISECONDS);
		}

		@Override
		public String toString() {
			final StringBuilder buffer = new StringBuilder();
			
			buffer.append("\tProxy{");
			buffer.append("proxyId=");
			buffer.append(proxyId);
			buffer.append(", serverCreateSocketThreadName=");
			buffer.append(serverCreateSocketThreadName);
			buffer.append(", serverCreateSocketThreadStack=");
			buffer.append(serverCreateSocketThreadStack);
			buffer.append(", ownerHost=");
			buffer.append(ownerHost);
			buffer.append(", serverSocket=\"");
			buffer.append(serverSocket);
			buffer.append("\", clientSocketQueueSize=");
			buffer.append(clientSocketQueue.size());
			buffer.append(", lastAccept=\"");
			// Formats only the time of day, in the default locale.
			buffer.append(SimpleDateFormat.getTimeInstance().format(new Date(lastAccept)));
			buffer.append("\"}\n");
			
			for (final SocketConnection socketConnection : connections) {
				buffer.append("\t\tConnection");
				buffer.append(socketConnection);
				buffer.append("\n");
			}
			
			return buffer.toString();
		}
	}

	/*
	 * Copy data from one socket to the other one.
	 */
	public static class StreamCopyTask implements Runnable {

		/**
		 * One direction of a relayed connection; each task has its own buffer, so the two
		 * directions never share one.
		 */
		private final byte[] buffer = new byte[COPY_BUFFER_SIZE];
		private final RelaySocketWrapper input;
		private final RelaySocketWrapper output;
		private final Closeable[] closeables;

		/**
		 * The closeables are closed after both sockets when copying stops; SocketConnection passes
		 * itself, so the connector drops it.
		 */
		public StreamCopyTask(final RelaySocketWrapper input, final RelaySocketWrapper output, final Closeable... closeables) {
			this.input = input;
			this.output = output;
			this.closeables = closeables;
		}

		public void run() {
			final String threadName = Thread.currentThread().getName();
			int bytesRead = 0;
			try {
				// Renames the pool thread to show the direction; finally restores the name because
				// cached-pool threads are reused.
				Thread.currentThread().setName(threadName + "-" + input.getRemoteEndpointString() + ">>" + output.getRemoteEndpointString());
				
				// read returns up to the buffer length and -1 at end of stream; each chunk is
				// flushed at once, so small interactive messages aren't held back.
				while ((bytesRead = input.getDataInputStream().read(buffer)) != -1) {
					output.getDataOutputStream().write(buffer, 0, bytesRead);
					output.getDataOutputStream().flush();
					
					if (log.isTraceEnabled()) {
						log.trace("Copied " + bytesRead + " bytes.");
					}
				}
			}
			catch (final SocketTimeoutException e) {
				log.info("Socket timed out.");
			}
			catch (final IOException e) {
				log.debug("Exception while copying data.", e);
			}
			finally {
				// Closes both sockets however the copy ended, which makes the opposite task's
				// blocked read fail and end too; both tasks then call SocketConnection.close.
				CloseableUtils.close(input, output);
				CloseableUtils.close((Object[]) closeables);

				if (log.isTraceEnabled()) {
					log.trace("Stream closed.");
				}
				
				Thread.currentThread().setName(threadName);
			}
		}
	}

	/**
	 * Single shared thread that runs every SocketConnector's expiry check; being static, it is
	 * created when the class loads, before any connector schedules on it.
	 */
	private static final ScheduledThreadPoolExecutor proxyTimeoutExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
		private final AtomicLong count = new AtomicLong();

		public Thread newThread(final Runnable r) {
			final Thread t = new Thread(r, "ProxyTimeoutExecutor-" + count.incrementAndGet());
			t.setDaemon(true);
			return t;
		}
	});

	/**
	 * Holds the calling handler thread for BAD_CLIENT_PENALITY_TIMEOUT (15 s) before it replies or
	 * closes; an interrupt ends the sleep early and the flag is restored for the caller.
	 */
	public static void badClientSleep() {
		try {
			Thread.sleep(BAD_CLIENT_PENALITY_TIMEOUT);
		}
		catch (final InterruptedException ei) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Same pattern, using RELAY_CONNECTION_RETRY_TIMEOUT.
	 */
	public static void relayReconnectionSleep() {
		try {
			Thread.sleep(RELAY_CONNECTION_RETRY_TIMEOUT);
		}
		catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Called during static initialisation to build RELAY_HOST.
	 */
	public static String getLocalHost() {
		try {
			return InetAddress.getLocalHost().getHostName();
		}
		catch (final UnknownHostException e) {
			return "127.0.0.1";
		}
	}

	/**
	 * Pairs a server socket with a client socket and starts both copy directions on
	 * streamCopyThreadPool; it is passed to each task as a closeable, so the end of either task
	 * unregisters it from the connector.
	 */
	public class SocketConnection implements Closeable {

		private final SocketConnector socketConnector;
		private final RelaySocketWrapper server;
		private final RelaySocketWrapper client;

		public SocketConnection(final SocketConnector socketConnector, final RelaySocketWrapper server, final RelaySocketWrapper client) {
			this.socketConnector = socketConnector;
			this.server = server;
			this.client = client;

			streamCopyThreadPool.execute(new StreamCopyTask(server, client, this));
			streamCopyThreadPool.execute(new StreamCopyTask(client, server, this));
		}

		/**
		 * Both copy tasks call this, so it can run twice; the log line then appears twice and the
		 * second remove finds nothing.
		 */
		public void close() {
			log.info("Connection " + this + " closed.");
			socketConnector.closed(this);
		}

		@Override
		public String toString() {
			return "{ProxyId=" + socketConnector.getProxyId() + ", Server=" + server + ", Client=" + client + "}";
		}
	}

	/**
	 * Sets up console logging, starts the accept loop on a non-daemon thread that keeps the JVM
	 * running, and registers a hook that logs shutdown and reports any deadlocked threads.
	 */
	public static void main(final String[] args) throws Exception {
		// Creating custom log console appender that will exclude stats log entries.
		final ConsoleAppender consoleAppender = new ConsoleAppender(new PatternLayout(LOG_PATTERN));
		consoleAppender.addFilter(new Filter() {
			@Override
			public int decide(final LoggingEvent event) {
				// Dropping stats events keeps the periodic dumps off the console; they still reach
				// the stats file appender.
				if (event.getLoggerName().equals("stats")) {
					return Filter.DENY;
				}
				else {
					return Filter.ACCEPT;
				}
			}
		});

		// Replaces any configured root appenders, so console output uses LOG_PATTERN.
		Logger.getRootLogger().removeAllAppenders();
		Logger.getRootLogger().addAppender(consoleAppender);

		log.info("Relay PROTOCOL_VERSION=" + PROTOCOL_VERSION);
		log.info("Relay config ENABLE_SSL=" + ENABLE_SSL);
		log.info("Relay config ENABLE_ADVANCE_KEEP_ALIVE=" + ENABLE_ADVANCE_KEEP_ALIVE);

		// Starting service...
		new Thread(new ReverseConnectRelay(), "ReverseConnectRelay-SocketAccept").start();

		// Service shutdown hook...
		Runtime.getRuntime().addShutdownHook(new Thread() {
			@Override
			public void run() {
				log.fatal("Service stopped.");
				detectDeadlocks();
			}
		});
	}

	/**
	 * Used both by the shutdown hook and by each stats pass; findMonitorDeadlockedThreads returns
	 * null, not an empty array, when no thread is deadlocked, hence the null check.
	 */
	private static void detectDeadlocks() {
		/*
		 * Detect deadlocks.
		 */
		final ThreadMXBean tmx = ManagementFactory.getThreadMXBean();
		final long[] ids = tmx.findMonitorDeadlockedThreads();

		if (ids != null) {
			log.fatal("Number of deadlocked threads: " + ids.length + ".");

			for (int i = 0; i < ids.length; i++) {
				log.fatal("Deadlocked thread: " + tmx.getThreadInfo(ids[i]).toString().trim() + ".");
			}
		}
	}

	// MBean implementation
	public int getProxyCount() {
		// Counts proxy IDs in the map, whether or not they have a parked server socket or live
		// connections.
		return socketConnectors.size();
	}

	/**
	 * Concatenates each connector's multi-line description; trim strips the leading tab of the
	 * first entry and the trailing newline of the last. Returns "No proxy." when the map is empty.
	 */
	public String proxyStatus() {
		final StringBuilder buffer = new StringBuilder();
		for (final SocketConnector socketConnector : socketConnectors.values()) {
			buffer.append(socketConnector.toString());
		}
		
		if (buffer.length() == 0) {
			buffer.append("No proxy.");
		}
		
		return buffer.toString().trim();
	}

	public int getConnectionHandlerQueueSize() {
		return connectionHandlerQueue.size();
	}

	public int getConnectionHandlerInstanceCount() {
		return activeConnectionHandlers.size();
	}

	/**
	 * One line per handler that hasn't finished, including handlers still waiting for a pool
	 * thread.
	 */
	public String connectionHandlerStatus() {
		final StringBuilder buffer = new StringBuilder();
		for (final ConnectionHandler connectionHandler : activeConnectionHandlers) {
			buffer.append(connectionHandler.toString());
			buffer.append("\n");
		}
		
		if (buffer.length() == 0) {
			buffer.append("No active connection handler.");
		}
		
		return buffer.toString();
	}

	/**
	 * Sums live paired connections across all proxies; the map and the lists may change during the
	 * walk, so the total is a snapshot.
	 */
	public int getConnectionCount() {
		int count = 0;
		for (final SocketConnector socketConnector : socketConnectors.values()) {
			count += socketConnector.getConnectionCount();
		}
		return count;
	}

	public long getRawConnectionAcceptedCount() {
		return rawConnectionAcceptedCount;
	}

	/**
	 * Periodic dump of counters and status text to the stats logger on its own daemon thread; the
	 * constructor starts that thread, so creating the object is enough.
	 */
	public class StatsLogger implements Runnable {

		public StatsLogger() {
            /*
             * Creating logging thread.
             */
            final Thread thread = new Thread(this);
            thread.setName("StatsLogger");
            thread.setDaemon(true);
            thread.start();
		}

		public void run() {
			// An empty stats file name disables the dump; with the default relaystats.log it runs.
			if (STATS_FILE.length() == 0) {
				log.info("No stats file specified. Stats service deactivated.");
				return;
			}

			try {
				// Rolls over at 1 MB (1024 * 1024 bytes) and keeps 10 backups, so the files take
				// at most about 11 MB.
				final RollingFileAppender fileAppender = new RollingFileAppender(new PatternLayout(ReverseConnectRelay.LOG_PATTERN), ReverseConnectRelay.STATS_FILE);
				fileAppender.setMaxBackupIndex(10);
				fileAppender.setMaximumFileSize(1024 * 1024);

				stats.addAppender(fileAppender);

				// Loops until the thread is interrupted; each pass checks for deadlocks, writes
				// the counters, then sleeps STATS_PERIOD (60000 ms by default).
				while (true) {
					detectDeadlocks();

					stats.info("-------------------------------------------------------------------------");
					stats.info("ProxyCount=" + getProxyCount());
					stats.info("ConnectionCount=" + getConnectionCount());
					stats.info("ConnectionHandlerQueueSize=" + getConnectionHandlerQueueSize());

					stats.info("ConnectionHandlerInstanceCount=" + getConnectionHandlerInstanceCount());
					stats.info("RawConnectionAcceptedCount=" + getRawConnectionAcceptedCount());
					stats.info("HeapMemoryUsage=" + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
					stats.info("");

					stats.info("--connectionHandlerStatus--");
					stats.info(connectionHandlerStatus());
					stats.info("");

					stats.info("--proxyStatus--");
					stats.info(proxyStatus());
					stats.info("");
					
					try {
						Thread.sleep(STATS_PERIOD);
					}
					catch (final InterruptedException e) {
						break;
					}
				}
			}
			catch (final IOException e) {
				log.error("Error while logging statistics.", e);
			}
		}
	}

	static {
		// Runs after all the static fields above, so both loggers exist; setting INFO here
		// overrides any level configured earlier, which hides the trace lines in StreamCopyTask
		// and the debug line for copy errors.
		log.setLevel(Level.INFO);
		stats.setLevel(Level.INFO);
	}
}
