package com.briberia.icontrol.socket;

import com.briberia.common.util.EventListenerList;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PushbackInputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.EventListener;

import org.apache.log4j.Logger;

public class ClientWorker implements ClientWorkerInterface, Runnable {
    /**
     * log output
     */
    private static final Logger log = Logger.getLogger(ClientWorker.class);

    /**
     * A counter to keep track of the number of instances created.
     */
    protected static int instanceCounter = 0;

    /**
     * The instance number.
     */
    protected int instanceNumber = instanceCounter++;

    /**
     * A value of 'true' will cause the ClientWorker to sleep for 20 milliseconds each
     * time through the reading loop to allow time for more data to be written
     * to the socket to let one write operation read all of that data.
     */
    protected boolean waitAfterRead = false;

    protected Socket client;

    // may be null if the socket was not connected when the worker was created
    protected InetAddress inetAddress;

    protected PushbackInputStream in = null;

    protected OutputStream out = null;

    protected boolean run = true;

    protected EventListenerList listeners = new EventListenerList();

    /**
     * The protocol parser used to decode commands received by the worker.
     */
    private ProtocolParser protocolParser;

    /**
     * Initialize a default / empty client worker.
     */
    public ClientWorker() {
    }

    /**
     * Initialize a Client Worker.
     * 
     * @param client
     *            the client socket
     * @throws IOException
     *             if an I/O error occurs when getting the socket streams
     */
    public ClientWorker(Socket client) throws IOException {
        this.client = client;
        this.inetAddress = client.getInetAddress();
        in = new PushbackInputStream(client.getInputStream());
        out = client.getOutputStream();
        log.debug("<init>");
    }

    /**
     * Initialize this client worker with a protocol parser.
     * 
     * @param protocolParser
     *            The protocol parser, used to decode commands received by this
     *            client worker.
     * @throws IOException
     *             if the initialization fails
     */
    public void init(final ProtocolParser protocolParser) throws IOException {
        this.protocolParser = protocolParser;
        log.debug("init - new client connected: " + this);
    }

    /**
     * Get the Inet Address.
     * 
     * @return the InetAddress
     */
    public InetAddress getInetAddress() {
        return inetAddress;
    }

    /**
     * attach a listener that will be called when the socket will be closed.
     * 
     * @param listener
     *            the listener to attach
     */
    public void addClientSocketListener(final ClientSocketListener listener) {
        listeners.add(ClientSocketListener.class, listener);
    }

    /**
     * remove the listener.
     * 
     * @param listener
     *            the listener to remove
     */
    public void removeClientSocketListener(final ClientSocketListener listener) {
        listeners.remove(ClientSocketListener.class, listener);
    }

    /**
     * Process communications in individual thread. Read data from client and
     * submit to ProtocolParser to handle processing. Manage socket and handle
     * it's closing.
     */
    @Override
    public void run() {

        if (this.client == null) {
            log.error("run - " + this + " - No client socket set");
            return;
        }

        log.debug("run - client worker thread started");

        byte[] data = null;

        while (run) {
            try {
                final int i = in.read();
                if (i != -1) {
                    in.unread(i);
                    data = readData();

                    if (data != null) {
                        if (log.isDebugEnabled()) {
                            log.debug("run - " + this + " - reading "
                                    + Util.getStringMessage(data));
                        }
                        protocolParser.parseCommand(data, 0, data.length);
                    }
                } else {
                    log.info("run - end of stream has been reached");
                    stop();
                    return;
                }

            } catch (final IOException e) {
                log.info("run - " + this
                        + " - Read failed, stopping this client worker");
                stop();
                return;
            }
        }
    }

    /**
     * Reads all of the data currently pending out of the PushbackInputStream to
     * provide a complete command (i.e., usually command terminator).
     * 
     * @return the pending data read or null if no data is currently pending
     * @throws IOException
     *             if an I/O error occurs
     */
    protected byte[] readData() throws IOException {
        if (in.available() <= 0) {
            return null;
        }

        byte[] result = new byte[in.available()];
        int currentPos = 0;

        do {
            final int len = result.length - currentPos;
            final int read = in.read(result, currentPos, len);

            if (log.isDebugEnabled()) {
                log.debug("readData - " + this + " - " + read + " byte read");
            }

            if (read != len) {
                // if the read did not ready the expected
                // amount, then resize the array to the new size
                result = Util.resizeArray(result, result.length - len + read);
            }

            // set current position to end of result array
            currentPos = result.length;
            if (result.length > 10240) {
                log.warn("readData - " + this
                        + " - receiving a lot of data: " + result.length
                        + " bytes");
                return result;

            }

            if (in.available() <= 0) {
                if (!waitAfterRead) {
                    return result;
                }

                try {
                    Thread.sleep(20);
                } catch (final InterruptedException ie) {
                    return result;
                }
            }

            if (in.available() <= 0) {
                return result;
            }

            // resize the array to account for
            // pending data to be read
            result = Util.resizeArray(result, result.length + in.available());

        } while (true);
    }

    @Override
    public void submitMessage(byte[] data) {
        if (!run) {
            throw new RuntimeException("The client worker is not running");
        }
        if (log.isDebugEnabled()) {
            log.debug("send - " + this + " - sending "
                    + Util.getStringMessage(data));
        }
        try {
            out.write(data);
            out.flush();
        } catch (final IOException ioe) {
            log.error("send - " + this, ioe);
            // An error occurred attempting to communicate with the
            // client, so consider it disconnected.
            stop();
        }
    }

    /**
     * Handles termination of client worker as well as in and out streams. Also
     * calls shutdown the ProtocolParser (via dispose).
     */
    public void stop() {
        // synchronized check to ensure it is only executed once
        synchronized (this) {
            if (!run) {
                return;
            }
            this.run = false;
        }

        log.info("stop - client disconnected " + this.inetAddress);

        if (in != null) {
            try {
                in.close();
            } catch (final IOException e) {
                log.error("stop - " + this + " - Could not close socket", e);
            }
        }

        if (client != null) {
            try {
                client.close();
            } catch (final IOException e) {
                log.error("stop - " + this + " - Could not close socket", e);
            }
        }

        if (protocolParser != null) {
            // release the resources held by the parser
            try {
                protocolParser.dispose();
            } catch (final Exception e) {
                log.error("stop - Could not dispose the protocol parser", e);
            }
        }

        listeners.fireEvent(ClientSocketListener.class,
                new EventListenerList.Callback() {
                    public void invoke(final EventListener l) {
                        ((ClientSocketListener) l).clientSocketClosed(ClientWorker.this);
                    };
                });
    }

    @Override
    public String toString() {
        if (client != null) {
            return client.getInetAddress().toString();
        }
        return super.toString();
    }

}
