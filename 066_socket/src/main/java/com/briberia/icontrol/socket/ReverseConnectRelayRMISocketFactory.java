/*
 * Replaces the global RMI socket factory so that RMI client and server sockets are set up through
 * a relay host instead of by direct connection, except for ports in the not-relayed set, which go
 * to the JDK default factory. On the relayed path, both socket-creating methods open a
 * RelaySocketWrapper to the relay and call initializeConnection to send the handshake and check
 * the reply. They then send a command int plus the port and act on the integer answer. The
 * not-relayed set is filled once at class load from a comma-separated list and is read by every
 * call afterwards. setup installs the factory only when the relay host system property is present.
 */
package com.briberia.icontrol.socket;

import com.briberia.icontrol.socket.relay.io.RelayException;
import com.briberia.icontrol.socket.relay.socket.RelayServerSocket;
import com.briberia.icontrol.socket.relay.socket.RelaySocketWrapper;
import com.briberia.icontrol.socket.relay.utils.CloseableUtils;
import com.briberia.icontrol.socket.relay.utils.MessageFormatUtils;
import com.briberia.icontrol.socket.relay.utils.StackUtils;

import java.io.IOException;
import java.net.BindException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.server.RMISocketFactory;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * RMI socket factory connecting through a reverse connect relay.
 */
public class ReverseConnectRelayRMISocketFactory extends RMISocketFactory {

    /**
     * Logger for logging messages.
     */
    public static final Logger log = Logger.getLogger(ReverseConnectRelayRMISocketFactory.class);

    static {
        // Forces debug level on this logger at class load, so the guarded debug messages below are
        // produced unless the level is changed again later.
        log.setLevel(Level.DEBUG);
    }    

    /**
     * The ports in this structure will be managed with the default socket
     * factory.
     */
    private static final SortedSet<Integer> notRelayedPorts = Collections.synchronizedSortedSet(new TreeSet<Integer>());

    static {
        // parse the comma separated list of ports that are not relayed
        final String[] notRelayedPortStrings = ReverseConnectRelay.NOT_RELAYED_PORT_LIST.split(",");
        // Example: the list "1099,,2000" yields {1099, 2000}, because the empty middle entry fails
        // the length check. An entry of only spaces passes that check, trims to empty and is
        // logged as unparsable.
        for (final String notRelayedPort : notRelayedPortStrings) {
            if (notRelayedPort.length() != 0) {
                try {
                    notRelayedPorts.add(Integer.parseInt(notRelayedPort.trim()));
                }
                catch (NumberFormatException numberFormatException) {
                    // A bad entry is logged and skipped, so the class still loads with the
                    // remaining ports.
                    log.error("Unable to parse port number \"" + notRelayedPort + "\".");
                }
            }
        }
    }

    /**
     * Adds the ReverseConnectRelayRMISocketFactory to the system providing its
     * re-connection.
     */
    public static void setup() {
        // The instanceof check prevents a second install; the JDK allows the global RMI socket
        // factory to be set only once and throws an IOException on a later attempt.
        if (!(RMISocketFactory.getSocketFactory() instanceof ReverseConnectRelayRMISocketFactory)) {
            try {
                String relayHost = System.getProperty("icontrol.rmi.relay.host");
                // Only the presence of the property is tested; its value is not used here.
                if (relayHost != null) {
                    log.info("ReverseConnectRelayRMISocketFactory enabled.");
                    RMISocketFactory.setSocketFactory(new ReverseConnectRelayRMISocketFactory());
                    log.info("ReverseConnectRelayRMISocketFactory installed.");
                }
                else {
                    log.info("ReverseConnectRelayRMISocketFactory disabled.");
                    log.info("The current RMISocketFactory is " + RMISocketFactory.getSocketFactory() + ".");
                }
            }
            catch (IOException ioException) {
                // Reached when setSocketFactory refuses, such as when a different factory is
                // already installed; that factory is logged and stays in place.
                log.error("The current RMISocketFactory is " + RMISocketFactory.getSocketFactory() + ".");
                log.error("Unable to install ReverseConnectRelayRMISocketFactory.", ioException);
            }
        }
        else {
            log.info("ReverseConnectRelayRMISocketFactory is already installed.");
        }
    }

    /**
     * Creates the factory and logs its configuration.
     */
    public ReverseConnectRelayRMISocketFactory() {
        // The protocol, SSL and keep-alive values printed here are fixed text; only the relay host
        // comes from ReverseConnectRelay.
        log.info("Creating ReverseConnectRelayRMISocketFactory.");
        log.info("Relay PROTOCOL_VERSION=3");
        log.info("Relay config ENABLE_SSL=false");
        log.info("Relay config ENABLE_ADVANCE_KEEP_ALIVE=true");
        log.info("Relay host is " + ReverseConnectRelay.RELAY_HOST + ".");

        // append the not relayed port number to print them later
        final StringBuilder notRelayedPortStringBuffer = new StringBuilder();
        // The set is sorted, so ports print in ascending order, with a comma before each port
        // except the first; {2000, 1099} prints as "1099,2000".
        for (final Integer notRelayedPort : notRelayedPorts) {
            if (notRelayedPortStringBuffer.toString().length() != 0) {
                notRelayedPortStringBuffer.append(",");
            }
            notRelayedPortStringBuffer.append(notRelayedPort);
        }
        log.info("The following ports will not be relayed: " + notRelayedPortStringBuffer + ".");

    }

    /**
     * On the relayed path the host is used only in log messages, because the relay is asked for
     * the target by port alone.
     */
    @Override
    public Socket createSocket(final String host, final int port) throws IOException {
        // NOTE: Don't call super class method here. Implementation here is different.

        if (notRelayedPorts.contains(port)) {
            if (log.isDebugEnabled()) {
                log.debug("createSocket - " + host + ":" + port + ". Port not relayed.");
            }
            // Direct connection with no relay handshake; the socket still goes through
            // RelaySocketWrapper.configureSocket before it is returned.
            final Socket socket = RMISocketFactory.getDefaultSocketFactory().createSocket(host, port);
            RelaySocketWrapper.configureSocket(socket);
            return socket;

        }

        // Each pass opens a fresh relay connection, and the loop ends only by returning a socket
        // or by throwing.
        while (true) {
            RelaySocketWrapper socket = null;
            try {
                if (log.isDebugEnabled()) {
                    log.debug("createSocket - " + host + ":" + port + ". Connecting to relay " + ReverseConnectRelay.RELAY_HOST + ":" + ReverseConnectRelay.RELAY_PORT + ".");
                }
                if (log.isDebugEnabled()) {
                    log.debug("createSocket - ConnectionStack is " + StackUtils.getRelevantStackString() + ".");
                }

                // If initializeConnection throws RelayException, the first catch below turns it
                // into an IOException for the caller, with no retry.
                socket = new RelaySocketWrapper(ReverseConnectRelay.RELAY_HOST, ReverseConnectRelay.RELAY_PORT);
                initializeConnection(socket);

                // Send command create connection
                socket.getDataOutputStream().writeInt(43524);
                // The request is the command int followed by the target port; the flush sends both
                // before the reply read blocks.
                socket.getDataOutputStream().writeInt(port);
                socket.getDataOutputStream().flush();

                // The reply is one int, and 43529 is the only value that returns the socket to the
                // caller.
                final int connectionResult = socket.getDataInputStream().readInt();
                // Codes 43534 and 43528 throw a plain IOException, which lands in the last catch:
                // the socket is closed, badClientSleep is called and the loop tries again.
                if (connectionResult == 43534) {
                    final String message = MessageFormatUtils.format(socket, "No proxy registered on port " + port + ".");
                    log.error(message);
                    throw new IOException(message);
                }
                // Code 43527, and any code not listed here, calls badClientSleep and then throws
                // RelayException, which ends the call with an IOException instead of a retry.
                if (connectionResult == 43527) {
                    final String message = MessageFormatUtils.format(socket, "No proxy registered on port " + port + ".");
                    log.error(message);
                    ReverseConnectRelay.badClientSleep();
                    throw new RelayException(message);
                }
                if (connectionResult == 43528) {
                    final String message = MessageFormatUtils.format(socket, "The backlog on proxy " + port + " is full.");
                    log.error(message);
                    throw new IOException(message);
                }
                if (connectionResult == 43529) {
                    return socket;
                }
                else {
                    final String message = MessageFormatUtils.format(socket, "Unknown connection error.");
                    log.error(message);
                    ReverseConnectRelay.badClientSleep();
                    throw new RelayException(message);
                }
            }
            catch (RelayException relayException) {
                // The relay connection is closed before the failure is rethrown, so an abandoned
                // attempt does not keep it open.
                CloseableUtils.close(socket);
                throw new IOException(relayException.getMessage());
            }
            catch (IOException ioException) {
                // Any other I/O failure, including a dropped relay connection, is treated as
                // temporary and retried without limit.
                log.info("createSocket - Connection lost with the relay " + ReverseConnectRelay.RELAY_NAME + ". Will retry later. The error was: " + ioException.getMessage() + ".");
                CloseableUtils.close(socket);
                ReverseConnectRelay.badClientSleep();
            }
        }
    }

    /**
     * Registers the port with the relay and returns a RelayServerSocket built on the id the relay
     * assigns. Ports in the not-relayed set get an ordinary server socket from the default factory
     * instead.
     */
    @Override
    public ServerSocket createServerSocket(final int port) throws IOException {
        // NOTE: Don't call super class method here. Implementaion here is
        // different.

        if (notRelayedPorts.contains(port)) {
            if (log.isDebugEnabled()) {
                log.debug("createServerSocket - " + port + ". Port not relayed.");
            }
            return RMISocketFactory.getDefaultSocketFactory().createServerSocket(port);

        }
        if (log.isDebugEnabled()) {
            log.debug("createServerSocket - Requested port " + port + ". Connecting to relay " + ReverseConnectRelay.RELAY_NAME + ".");
        }
        if (log.isDebugEnabled()) {
            log.debug("createServerSocket - ConnectionStack is " + StackUtils.getRelevantStackString() + ".");
        }

        // Reassigned on each attempt, so each catch closes the connection opened by the attempt
        // that failed.
        RelaySocketWrapper socket = null;
        while (true) {
            try {
                socket = new RelaySocketWrapper(ReverseConnectRelay.RELAY_HOST, ReverseConnectRelay.RELAY_PORT);
                initializeConnection(socket);

                // Send command create relay
                log.debug(MessageFormatUtils.format(socket, "createServerSocket - Sending COMMAND_CREATE_RELAY on port " + port + "."));
                // Same request shape as in createSocket: a command int, then the requested port.
                socket.getDataOutputStream().writeInt(43521);
                socket.getDataOutputStream().writeInt(port);

                // Read port number
                log.debug(MessageFormatUtils.format(socket, "createServerSocket - Reading port number."));
                // A reply of 0 is reported as the port being taken; any other value becomes the id
                // of the new server socket.
                final int proxyId = socket.getDataInputStream().readInt();
                if (proxyId == 0) {
                    final String message = MessageFormatUtils.format(socket, "Port " + port + " already used.");
                    log.info(message);
                    throw new BindException(message);
                }

                log.info(MessageFormatUtils.format(socket, "createServerSocket - Relay port is " + proxyId + "."));

                // Creating new RelayServerSocket.
                return new RelayServerSocket(proxyId);
            }
            catch (RelayException relayException) {
                CloseableUtils.close(socket);
                throw new IOException(relayException.getMessage());
            }
            catch (BindException bindException) {
                CloseableUtils.close(socket);
                throw bindException;
            }
            catch (IOException ioException) {
                // Lost or failed relay connections are closed and retried after badClientSleep,
                // with no limit on attempts.
                log.info("createServerSocket - Connection lost with the relay " + ReverseConnectRelay.RELAY_NAME + ". Will retry later. The error was: " + ioException.getMessage() + ".");
                CloseableUtils.close(socket);
                ReverseConnectRelay.badClientSleep();
            }
        }

    }

    /**
     * Initializes the connection with the relay.
     * @param socket
     *         The client socket.
     * @throws IOException
     *         Error with the connection.
     */
    public static void initializeConnection(final RelaySocketWrapper socket) throws IOException {
        // Sending connection key
        socket.getDataOutputStream().writeLong(9032730493567111977L);
        // The handshake is sent in this order: connection key, client protocol version 3, relay
        // password, the calling thread's name and a stack string. A single flush then sends them
        // all.
        socket.getDataOutputStream().writeInt(3);
        socket.getDataOutputStream().writeUTF(ReverseConnectRelay.RELAY_PASSWORD);
        socket.getDataOutputStream().writeUTF(Thread.currentThread().getName());
        socket.getDataOutputStream().writeUTF(StackUtils.getRelevantStackString());
        socket.getDataOutputStream().flush();

        // The reply is a protocol version followed by a result code, and both are read before
        // either is checked.
        final int protocolVersion = socket.getDataInputStream().readInt();
        final int connectionResult = socket.getDataInputStream().readInt();
        // The checks run in this order: version, then password rejection, then any result other
        // than 43525. Each failure logs, calls badClientSleep and throws RelayException; only
        // version 3 with result 43525 lets the caller continue.
        if (protocolVersion != 3) {
            log.error(MessageFormatUtils.format(socket,
                    "initializeConnection - Aborting connection. " + "The server protocol version is different from the client version. " + "Server version is " + protocolVersion + " and client version is " + 3 + "."));
            ReverseConnectRelay.badClientSleep();
            throw new RelayException(MessageFormatUtils.format(socket, "Relay protocol version missmatch."));
        }
        if (connectionResult == 43533) {
            log.error(MessageFormatUtils.format(socket, "Connection rejected by the server: Invalid password."));
            ReverseConnectRelay.badClientSleep();
            throw new RelayException(MessageFormatUtils.format(socket, "Invalid relay password."));
        }
        if (connectionResult != 43525) {
            // The unexpected code is logged in hex; for example, 43526 appears as 0xaa06.
            log.error(MessageFormatUtils.format(socket, "Connection rejected by the server with code 0x" + Integer.toHexString(connectionResult) + "."));
            ReverseConnectRelay.badClientSleep();
            throw new RelayException(MessageFormatUtils.format(socket, "Connection rejected by the server."));
        }

    }

}
