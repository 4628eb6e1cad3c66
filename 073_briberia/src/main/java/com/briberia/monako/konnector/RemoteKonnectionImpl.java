package com.briberia.monako.konnector;

import com.briberia.commons.lang.descriptor.RemoteDescriptorInfo;
import com.briberia.monako.konnector.stats.KonnectorMultiRemoteStats;
import com.briberia.monako.konnector.stats.KonnectorRemoteSlotsStats;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RemoteKonnectionImpl implements RemoteKonnection {

    private static Log log = LogFactory.getLog(RemoteKonnectionImpl.class);

    /** The performance statistics reporter. */
    private final static KonnectorMultiRemoteStats statistic = KonnectorMultiRemoteStats.getInstance();

    /** The listing of local IPs, we only want to use thread if we are the master */
    private final static List<String> localIps = new ArrayList<String>();

    /** Listener on client connections */
    private List<KonnectorRemoteListener> listeners = new ArrayList<KonnectorRemoteListener>();

    /** Remote descriptors for each hardware configured with the destinationHostName */
    private List<RemoteDescriptorInfo> remoteDescriptorInfos = new ArrayList<RemoteDescriptorInfo>();

    /** This is dns hostname that we are connection to */
    private final String hostName;

    /** Socket associated to this remote periferals */
    private Socket socket = null;

    /** InputStream connected to this remote periferal frame producer. */
    private InputStream inputStream;

    /** OutputStream connected to this remote periferal frame consumer. */
    private OutputStream outputStream;

    /** True if the socket is connected, false otherwise */
    private boolean connected = false;

    /** True means we are waiting for connections, false means we are connecting to the remote devices */
    private boolean isServer = false;

    /** port number if we are connecting to the remote devices, 0 otherwise */
    private int port = 0;

    /** Thread connecting to the remote device when we act as client */
    private ClientConnectionThread clientConnectionThread = null;

    /** Thread that reads data from remote peripherals and writes to the buffer */
    private ReadingThread readingThread = null;

    /** Used to switch to timer interrupt when connection does not include real time clock */
    private boolean useInternalClock = true;

    private final LockObject waitLock = new LockObject();

    /** Reference to the shared memory buffer. */
    private final ByteBuffer sharedMemory;

    /** Number of slot buffers (second one used for double buffering) */
    private static final int NB_SLOT_BUFFERS = 2;
    private ByteBuffer[] relativeBuffers = new ByteBuffer[NB_SLOT_BUFFERS];
    private int relativeBufferOffset = 0;
    private int cardPresenceSrcOffset = -1;
    private int cardPresenceDestOffset = -1;

    private boolean isDoubleBuffer = false;

    /** used to check if the connection is a local connection. We only want to use the thread for timing if we are the master */
    private boolean isMaster = false;

    /** Size of the int length parameter in bytes */
    private static final int LENGTH_SIZE_IN_BYTES = 4;

    private static final boolean USE_TIMER;

    private long lastProcessed = 0;

    /** Wait delay when using the internal clock timer */
    private static final long DELAY = 33;

    /** Wait delay while waiting for a notify from the remote connection */
    private static final long SLAVE_DELAY = 1000;

    /**
     * Constructor
     * @param hostName Name de la machine presentement ciblee par la carte.
     * @param sharedMemory
     */
    public RemoteKonnectionImpl(String hostName, ByteBuffer sharedMemory) {
        this.hostName = hostName;
        this.sharedMemory = sharedMemory;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addKonnectionRemoteListener(KonnectorRemoteListener listener) {
        // We need to synchronize first on this to make sure we wont read and
        // write at the same time. It also require an atomic add and get to
        // avoid missing a connection state change caused by the writing or
        // reading thread.
        synchronized (this) {
            synchronized (listeners) {
                if (isConnected()) {
                    listener.connectionEstablished(this);
                }
                listeners.add(listener);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeKonnectionRemoteListener(KonnectorRemoteListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void notifyListenerConnectionEstablished() {
        synchronized (listeners) {
            for (KonnectorRemoteListener listener : listeners) {
                listener.connectionEstablished(this);
            }
        }
    }

    private void notifyListenerConnectionLost() {
        synchronized (listeners) {
            for (KonnectorRemoteListener listener : listeners) {
                listener.connectionLost(this);
            }
        }
    }

    /**
     * @param remoteDescriptor
     */
    @Override
    public void addRemoteDescriptorInfo(RemoteDescriptorInfo remoteDescriptor) {
        if (hostName.equals(remoteDescriptor.getHostName())) {
            if (remoteDescriptorInfos.isEmpty()) {
                relativeBufferOffset = remoteDescriptor.getOffset();
                cardPresenceSrcOffset = remoteDescriptor.getCardPresenceSrcOffset();
                cardPresenceDestOffset = remoteDescriptor.getCardPresenceDestOffset();
                isDoubleBuffer = remoteDescriptor.isDoubleBuffer();
            } else {
                // make sure offset are all the same
                if (isDoubleBuffer != remoteDescriptor.isDoubleBuffer()) {
                    log.warn("Double buffering flag does not match.");
                }
                if (relativeBufferOffset != remoteDescriptor.getOffset()) {
                    log.warn("Offset does not match.");
                }
                if (cardPresenceSrcOffset != remoteDescriptor.getCardPresenceSrcOffset()) {
                    log.warn("Card source presence does not match.");
                }
                if (cardPresenceDestOffset != remoteDescriptor.getCardPresenceDestOffset()) {
                    log.warn("Card source presence does not match.");
                }
            }
        } else {
            relativeBufferOffset = 0;
            cardPresenceSrcOffset = -1;
            cardPresenceDestOffset = -1;
            isDoubleBuffer = false;
        }
        remoteDescriptorInfos.add(remoteDescriptor);
    }

    /**
     * Resolves the host name passed to the constructor to an IP address, or
     * returns null if the name cannot be resolved.
     */
    @Override
    public InetAddress getIpAddress() {
        InetAddress ipAddress = null;
        try {
            ipAddress = InetAddress.getByName(hostName);
        } catch (UnknownHostException e) {
            log
                    .warn("No IP address defined in /etc/hosts for the alias: "
                            + hostName + ". "
                            + "Can't resolve the source IP address of the corresponding shared memory piece. "
                            + "This is normal if the card is not configured.");
        }
        return ipAddress;
    }

    /** {@inheritDoc} */
    @Override
    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isMaster() {
        return isMaster;
    }

    /**
     * @param port
     */
    @Override
    public synchronized void initClientConnection(int port) {
        isServer = false;
        this.port = port;
        startConnectionThread();
    }

    /** {@inheritDoc}
     * @throws IOException */
    @Override
    public synchronized boolean initServerConnection(Socket socket) throws IOException {
        // if already connected and we got a new socket
        // something bad happen
        isServer = true;
        return initConnection(socket);
    }

    /**
     * Called when a new connection has to be processed, either accepted as server or opened as client.
     * @param socket
     */
    private synchronized boolean initConnection(Socket socket)
                                                              throws IOException {
        if (socket == null) {
            log.error("RemoteKonnection received a null socket.");
            return false;
        }

        // Close any previous connection before using the new socket.
        if (isConnected()){
            closeConnection();
        }

        // check if the connection is local, if so. We will have to disable the timer based interrupt and use our thread
        if (!USE_TIMER && localIps.contains(socket.getInetAddress().getHostAddress())) {
            isMaster = true;
        } else {
            isMaster = false;
        }

        this.socket = socket;
        inputStream = socket.getInputStream();
        outputStream = socket.getOutputStream();

        int bufferLength = 0;
        bufferLength = getLength(inputStream);
        log.info("Buffer length (from " + hostName + "): " + bufferLength);

        // Check received parameter
        if (bufferLength <= 0) {
            log.error("Received invalid buffered length: " + bufferLength + " closing connection from " + hostName);
            socket.close();
            this.socket = null;
            this.inputStream = null;
            this.outputStream = null;
            return false;
        }

        if (hostName.equals(getDescriptorInfo(0).getHostName()) &&
                getDescriptorInfo(0).getBufferSize() < bufferLength) {

            log.warn("The provided buffer size provided by firmware (" + bufferLength + ") for hard slot id"
                + this.getHardIDs().toString() + " is bigger then the one configured in metadata. " +
                    "We will use the configured size: " + this.getDescriptorInfo(0).getBufferSize());
            bufferLength = this.getDescriptorInfo(0).getBufferSize();
        }

        // Avoid reallocation of buffers if they already exists
        if (relativeBuffers[0] == null || relativeBuffers[0].capacity() != bufferLength) {
            relativeBuffers[0] = ByteBuffer.allocate(bufferLength);
            relativeBuffers[0].position(0);
            relativeBuffers[0].limit(relativeBuffers[0].capacity());

            if (isDoubleBuffer) {
                log.debug("allocating double buffer (from " + hostName + ")");
                relativeBuffers[1] = ByteBuffer.allocate(bufferLength);
                relativeBuffers[1].position(0);
                relativeBuffers[1].limit(relativeBuffers[0].capacity());
            }
        }
        notifyListenerConnectionEstablished();
        connected = true;
        startReadingThread();
        return true;
    }

    /** {@inheritDoc}
     * @throws IOException */
    @Override
    public synchronized void closeConnection()
                                              throws IOException {

        if (!connected) {
            return;
        }
        // Stops reading thread.
        if (readingThread != null) {
            readingThread.quit();
        }
        if (clientConnectionThread != null) {
            clientConnectionThread.quit();
        }

        // Closes the socket.
        if (socket != null) {
            socket.close();
            socket = null;
        }
        this.inputStream = null;
        this.outputStream = null;

        // Sets card as not present.
        for (int i=0; i < NB_SLOT_BUFFERS;i++) {
            if (relativeBuffers[i] != null) {
                // Writes into the buffer to say it is not present.
                int relativePresenceOffset = 0;
                if (cardPresenceDestOffset != -1) {
                    relativePresenceOffset = cardPresenceDestOffset - relativeBufferOffset;
                }
                // Sets to card absent and rewinds the buffer.
                synchronized (relativeBuffers[i]) {
                    relativeBuffers[i].position(relativePresenceOffset);
                    relativeBuffers[i].putShort((short) 0);
                    relativeBuffers[i].position(0);
                }
            }
        }
        connected = false;
        notifyListenerConnectionLost();
    }

    /** */
    private void startConnectionThread() {
        if (clientConnectionThread != null) {
            try {
                clientConnectionThread.join(5000);
                if (clientConnectionThread != null) {
                    log.error("Connection thread not terminated");
                }
            } catch (InterruptedException e) {
            }
        }
        this.clientConnectionThread = new ClientConnectionThread();
        this.clientConnectionThread.start();
    }

    /** */
    private void startReadingThread() {
        readingThread = new ReadingThread();
        readingThread.start();
    }

    /** {@inheritDoc} */
    @Override
    public Socket getSocket() {
        return socket;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ByteBuffer getRelativeBuffer(int index) {
        if (index >= NB_SLOT_BUFFERS) {
            return null;
        }
        return relativeBuffers[index];
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getRelativeOffset() {
        return relativeBufferOffset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCardPresenceSrcOffset() {
        return cardPresenceSrcOffset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getCardPresenceDestOffset() {
        return cardPresenceDestOffset;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getHardwareCount() {
        return remoteDescriptorInfos.size();
    }

    @Override
    public RemoteDescriptorInfo getDescriptorInfo(int hardwareIndex) {
        if (hardwareIndex >= remoteDescriptorInfos.size()) {
            return null;
        }
        return remoteDescriptorInfos.get(hardwareIndex);
    }

    @Override
    public List<String> getIDs() {
        if (remoteDescriptorInfos.isEmpty()) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        for (RemoteDescriptorInfo descriptorInfo : remoteDescriptorInfos) {
            ids.add(descriptorInfo.getId());
        }
        return ids;
    }

    /** {@inheritDoc} */
    @Override
    public InputStream getInputStream() {
        return inputStream;
    }

    /** */
    public static int getLength(InputStream inputStream) {
        ByteBuffer buffer = ByteBuffer.allocate(LENGTH_SIZE_IN_BYTES);
        buffer.order(ByteOrder.BIG_ENDIAN);
        int got = 0;
        try {
            while (got < LENGTH_SIZE_IN_BYTES) {
                int read = inputStream.read(buffer.array(), got, LENGTH_SIZE_IN_BYTES - got);
                if (log.isDebugEnabled()) {
                    log.debug("read: " + read);
                }
                if (read <= 0) {
                    break;
                }
                got += read;
            }
        } catch (IOException e) {
            log.error("cant read length: " + e.getMessage() + ". Set log to debug for full stack trace");
            log.debug("", e);
            return -1;
        }
        if (got == 0) {
            log.error("cant read length - Got no byte on the input stream.");
            return -1;
        }
        return buffer.getInt();
    }

    /** {@inheritDoc} */
    @Override
    public OutputStream getOutputStream() {
        return outputStream;
    }

    /** {@inheritDoc} */
    @Override
    public String getHostName() {
        return hostName;
    }
    /** {@inheritDoc} */
    @Override
    public List<Integer> getHardIDs() {
        if (remoteDescriptorInfos.size() == 0) {
            return null;
        }
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (RemoteDescriptorInfo descriptorInfo : remoteDescriptorInfos) {
            ids.add(descriptorInfo.getHardId());
        }
        return ids;
    }

    /** {@inheritDoc} */
    @Override
    public void waitReadyForRead() throws InterruptedException {
        long timeStamp = System.currentTimeMillis();
        long timeout = Math.max((useInternalClock ? DELAY : SLAVE_DELAY) - (timeStamp - lastProcessed), 1);
        synchronized (waitLock) {
            if (!this.useInternalClock) {
                long totalWaitTime = 0;
                while (!waitLock.notify && !this.useInternalClock) {
                    if (totalWaitTime >= 5000) {
                        useInternalClock = true;
                        log.error("Waited for approximately " + totalWaitTime +
                                " miliseconds without notify, falling back to internal clock timer");
                    } else {
                        this.waitLock.wait(timeout);
                        totalWaitTime += timeout;
                    }
                }
            } else {
                this.waitLock.wait(timeout);
            }
            this.waitLock.notify = false;
        }
        this.lastProcessed = System.currentTimeMillis();
    }

    private class LockObject {
        private boolean notify = false;
    }

    /**
     * Thread in charge of connecting to the remote peripherals
     */
    private class ClientConnectionThread extends Thread {

        // Set to true when destroying instance.
        boolean exit = false;

        /** Short constructor
         */
        public ClientConnectionThread() {
            setName("Client Connection: " + hostName);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            String lastLog = "";
            while (!exit) {
                // Try to get the ip address for the hostname
                InetAddress ipAddress = null;
                try {
                    ipAddress = InetAddress.getByName(hostName);
                } catch (UnknownHostException e) {
                    // Handled below as a null address
                }
                if (ipAddress == null) {
                    // Can't resolve the IP address, wait for a short amount of time and try again.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        break;
                    }
                    continue;
                }
                try {
                    // Try to connect to the remote device
                    InetSocketAddress socketAddress = new InetSocketAddress(ipAddress, port);
                    Socket socket = new Socket();
                    socket.connect(socketAddress, 10000);
                    if (!initConnection(socket)) {
                        String newLog = "Failed to initialize connection to " + ipAddress;
                        if (!lastLog.equals(newLog)) {
                            log.error(newLog);
                            lastLog = newLog;
                        }
                        continue;
                    } else {
                        log.info("Connection established to " + ipAddress);
                    }
                } catch (SocketTimeoutException e) {
                    // Simple timeout, log it once and retry
                    String newLog = "Timeout waiting for connection to " + hostName + " (" + ipAddress + ") : " + e.getMessage();
                    if (!lastLog.equals(newLog)) {
                        log.warn(newLog);
                        lastLog = newLog;
                    }
                    continue;
                } catch (IOException e) {
                    if (exit) {
                        continue;
                    }
                    // An error occurs, wait 1 second and retry
                    String newLog = "Client connection exception " + hostName + " (" + ipAddress + ") : " + e.getMessage();
                    if (!lastLog.equals(newLog)) {
                        log.warn(newLog, e);
                        lastLog = newLog;
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e1) {
                        break;
                    }
                    continue;
                }
                break;
            }
            clientConnectionThread = null;
        }

        /** To stop the instance. */
        public void quit() {
            exit = true;
            this.interrupt();
        }
    }

    private class ReadingThread extends Thread {

        private final String logicalIDs;

        private boolean running = true;

        private final KonnectorRemoteSlotsStats slotStats;

        private long last = 0;

        /** Short constructor
         */
        public ReadingThread() {
            logicalIDs = "[" + StringUtils.join(getIDs().toArray(), '_') + "]";
            slotStats = statistic.createStatsForSlot(logicalIDs);
            setName("Konnector Client: " + hostName);
        }

        /** To stop the instance. */
        public void quit() {
            if (running) {
                running = false;
                readingThread = null;
                this.interrupt();
                statistic.endStatsForSlot(logicalIDs);
            }
        }

        /** Reads the data for a single frame */
        private ByteBuffer processClientStream(InputStream inputStream, ByteBuffer relativeBuffer) throws IOException {
            int chunkLen = getLength(inputStream);
            int offset = getLength(inputStream);
            if (chunkLen < 0) {
                throw new IOException("Invalid stream header: of length: " + chunkLen);
            }
            ByteBuffer buffer;
            // A negative offset targets the shared memory directly
            if (offset < 0) {
                offset = offset & Integer.MAX_VALUE;
                buffer = sharedMemory;
            } else {
                buffer = relativeBuffer;
            }
            synchronized (buffer) {
                while (true) {
                    if (log.isDebugEnabled()) {
                        log.debug("read chunck at offset: " + offset + " of length: " + chunkLen);
                    }
                    if (chunkLen == 0) {
                        buffer.position(0);
                        log.debug("got end of frame");
                        break;
                    }
                    int got = 0;
                    while (got < chunkLen) {
                        int read = 0;
                        if (log.isDebugEnabled()) {
                            log.debug("remoteByteBuffer.array().length: " + buffer.array().length +
                                            " got+offset: " + (got + offset) + " chunkLen - got: " + (chunkLen - got));
                        }
                        try {
                            read = inputStream.read(buffer.array(), got + offset, chunkLen - got);
                        } catch (IndexOutOfBoundsException e) {
                            log.warn("IndexOutOfBoundException: buffer: " + buffer.array().length + " got: " + got +
                                    " chunkLen: " + chunkLen + " offset: " + offset, e);
                        }
                        if (log.isDebugEnabled()) {
                            log.debug("read: " + read);
                        }
                        if (read <= 0) {
                            break;
                        }
                        got += read;
                    }
                    if (got != chunkLen) {
                        throw new IOException("could not get all data. closing. got:  " + got + " expected: " + chunkLen);
                    } else if (log.isDebugEnabled()) {
                        log.debug("read completed with " + got + " bytes");
                    }
                    chunkLen = getLength(inputStream);
                    offset = getLength(inputStream);
                    if (offset < 0) {
                        offset = offset & Integer.MAX_VALUE;
                        buffer = sharedMemory;
                    } else {
                        buffer = relativeBuffer;
                    }
                    if (chunkLen < 0) {
                        throw new IOException("Invalid stream header: length: " + chunkLen);
                    }
                }
            }
            return buffer;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public void run() {
            while (running) {
                try {
                    slotStats.tick();
                    // Read a frame, through the second buffer when double buffering
                    if (relativeBuffers[1] == null) {
                        processClientStream(inputStream, relativeBuffers[0]);
                    } else {
                        processClientStream(inputStream, relativeBuffers[1]);
                        synchronized (relativeBuffers[0]) {
                            relativeBuffers[0].position(0);
                            relativeBuffers[1].position(0);
                            relativeBuffers[0].put(relativeBuffers[1]);
                            relativeBuffers[0].position(0);
                        }
                    }
                    // Notify clients that a new data is available
                    long current = 0;
                    if (log.isDebugEnabled()) {
                        current = System.currentTimeMillis();
                    }
                    synchronized (waitLock) {
                        if (useInternalClock && isMaster) {
                            log.info("SW interrupt will now be based on connection from: " + hostName);
                        }
                        useInternalClock = false;
                        if (!waitLock.notify) {
                            waitLock.notify = true;
                        } else if (log.isDebugEnabled()) {
                            log.debug("Last interrup was missed, data may be out of synch: " + (current - last));
                        }
                        waitLock.notifyAll();
                    }
                    last = current;
                } catch (IOException e) {
                    log.error("Error processing remote data: " + e.getMessage() + ". Set log to debug for full statck trace.");
                    log.debug("", e);
                    try {
                        synchronized (RemoteKonnectionImpl.this) {
                            if (!running) {
                                break;
                            }
                            closeConnection();
                        }
                        if (!isServer) {
                            startConnectionThread();
                        }
                    } catch (IOException e1) {
                        log.error("Error closing connection.", e1);
                    }
                }
            }
        }
    }

    static {
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface net = networkInterfaces.nextElement();
                Enumeration<InetAddress> inetAdresses = net.getInetAddresses();
                while (inetAdresses.hasMoreElements()) {
                    InetAddress address = inetAdresses.nextElement();
                    localIps.add(address.getHostAddress());
                }
            }
        } catch (SocketException e) {
            log.warn("Could not initialise our local IP Address list, may not be able to use local connection as" +
                        " shared memory interrup, will fallback to timer based interrupt", e);
        }
        USE_TIMER = Boolean.valueOf(System.getProperty("com.briberia.monako.konnector.useTimerInterrupt", "true"));
    }

}
