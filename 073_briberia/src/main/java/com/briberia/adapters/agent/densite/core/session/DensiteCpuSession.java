/*
 * Keeps one TCP link to a Densite CPU controller and routes its packets to per-card sessions. The
 * constructor starts a thread that runs run(), which loops forever until stop(). Each pass either
 * connects and does the handshake, or reads one framed packet and hands it to the card session for
 * its source address. The handshake reads a 22-byte greeting, skips any CONNECTION_INFO messages,
 * sends the unsolicited-message filter and waits for its ACK. Outgoing frames pass through the
 * synchronized sendCommand, from the reader thread, card sessions and a keep-alive task. Any
 * failure closes and nulls the socket, tells every card session it is disconnected, and retries
 * after CONNECT_RETRY_TIMEOUT.
 */
package com.briberia.adapters.agent.densite.core.session;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.exceptions.UnmatchingDensiteOpcodeMessagePDU;
import com.briberia.adapters.agent.densite.packets.DensiteAccumulationPDU;
import com.briberia.adapters.agent.densite.packets.DensiteAccumulationPDUImpl;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.adapters.agent.densite.packets.DensitePDUImpl;
import com.briberia.commons.lang.HexaConverter;
import com.briberia.commons.util.densite.DensiteInfo;
import com.briberia.monako.resources.DensiteDeviceId;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

/**
 * Responsible for communicating with a Densite-CPU.
 */
public class DensiteCpuSession implements Runnable {

    public static final Logger log = Logger.getLogger(DensiteCpuSession.class);

    /**
     * When true, connection setup skips the RAW_DATA_ROUTING off command, and sendEthCommFilter
     * writes mode byte 2 instead of 0.
     */
    private final boolean rawDataRoutingEnabled;

    public static final int DENSITE_ETH_CONTROLLER_PORT = 5100;

    /**
     * Milliseconds passed to Socket.connect; running out of time raises SocketTimeoutException,
     * which run answers with a retry.
     */
    public static final int SOCKET_CONNECT_TIMEOUT = 1 * 1000;

    /**
     * Milliseconds run sleeps after any connection failure before it resets the socket and tries
     * again.
     */
    public static final int CONNECT_RETRY_TIMEOUT = 5 * 1000;

    /**
     * Both the first delay and the period of the keep-alive task, in milliseconds.
     */
    public static final int KEEP_ALIVE_INTERVAL = 5 * 1000;

    /**
     * Read timeout during the greeting and the ACK waits, and also how long the keep-alive task
     * waits for any packet after its GET_COMM_TEST.
     */
    public static final int RESPONSE_TIME = 5 * 1000;

    public static final int GLOBAL_FILTER_SIZE = 1;

    public static final int NS_FILTER_CARD_COUNT = 1;

    /**
     * Card sessions keyed by Densite address. The map is also the lock held while card sessions
     * are created, removed or notified.
     */
    private final Map<Integer, DensiteCardSession> cardSessions = new HashMap<Integer, DensiteCardSession>();

    private final InetAddress address;

    private final InetSocketAddress socketAddress;

    /**
     * Has a single thread, so keep-alive runs never overlap one another.
     */
    private final ScheduledExecutorService keepAliveScheduler = Executors
            .newScheduledThreadPool(1);

    private final KeepAliveTask keepAliveTask = new KeepAliveTask();

    /**
     * A single PDU reused for every packet read. readDensitePacket hands out clones, because the
     * next read overwrites it.
     */
    private final DensitePDU pdu = new DensitePDUImpl();

    /**
     * Collects the fragments of a multi-part message while isMore is set; it is null between
     * messages.
     */
    private DensiteAccumulationPDU pduAcc = null;

    /**
     * Header buffer shared by readDensitePacket and the CONNECTION_INFO skip loop. Only the
     * session thread touches it.
     */
    private final byte[] headerBytes = new byte[4];

    /**
     * Volatile because stop, the keep-alive thread and notifyCommunicationProblem close and null
     * it while run uses it; run creates a new one when it finds null.
     */
    private volatile Socket socket = new Socket();

    private volatile boolean running = true; // By default pretend it's started

    private volatile boolean connected = false;

    private volatile ScheduledFuture<?> keepAliveHandle;

    /**
     * Written into byte 2 of every outgoing frame. It holds the ETHERNET1 value until byte 1 of a
     * greeting replaces it.
     */
    private volatile byte mySourceId = (byte) DensiteAddress.ETHERNET1.getValue();

    private byte[] payload;

    /**
     * Static, so all sessions share it; it holds the device id from whichever session read a
     * greeting last.
     */
    public static int cpuDeviceID;

    /**
     * Device id from this session's own greeting.
     */
    private volatile int sessionCpuDeviceId;

    /**
     * Addresses whose unsolicited messages the CPU should report. It starts with CTRL and is sent
     * in full by each filter update and each handshake.
     */
    private Set<Byte> unsolicitedCardFilters = new HashSet<Byte>(
            Arrays.asList(new Byte[] { (byte) DensiteAddress.CTRL.getValue() }));

    DensiteCpuSession(InetAddress address) {
        this(address, false);
    }

    /**
     * The thread starts last, so every field is assigned before run reads it.
     */
    DensiteCpuSession(InetAddress address, boolean disableRawData) {
        this.rawDataRoutingEnabled = disableRawData;
        this.address = address;
        this.socketAddress = new InetSocketAddress(this.address,
                DENSITE_ETH_CONTROLLER_PORT);
        final Thread t = new Thread(this, "DensiteCpuSessionThread-" + address);
        t.start();
    }

    /**
     * Removes the session only if it is the same instance the map holds; otherwise it logs and
     * leaves the map, the session and the filter as they were.
     */
    public void close(DensiteCardSession cardSession) {
        if (cardSession == null) {
            throw new IllegalArgumentException("cardSession cannot be null");
        }
        synchronized (cardSessions) {
            final DensiteCardSession cachedSession = cardSessions.get(
                    cardSession.getDensiteAddress());
            if (cachedSession != cardSession) {
                log.error("duplicate DensiteCardSessions detected."
                        + cachedSession + " " + cardSession);
                return;
            }
            int densiteAddress = cardSession.getDensiteAddress();
            cardSessions.remove(densiteAddress);
            cachedSession.clean();
            // Runs under the cardSessions lock and then takes this object's lock in
            // disableUnsolicitedMessages.
            // Any other path holding both must take them in the same order.
            disableUnsolicitedMessages(densiteAddress);
        }
    }

    public InetAddress getInetAddress() {
        return address;
    }

    /**
     * run exits at its next loop check. Closing the socket breaks a blocked read with an
     * IOException, which run ignores because running is already false.
     */
    public void stop() {
        log.debug("Telling DensiteCpuSession " + toString() + " to stop.");
        running = false;
        stopKeepAliveTimer();
        keepAliveScheduler.shutdown();
        if (socket != null) {
            try {
                socket.close();
                socket = null;
            } catch (IOException e) {
                // Do nothing
            }
        }
    }

    /**
     * Get-or-create under the map lock, so callers that ask for one address at the same time get
     * the same instance.
     */
    public DensiteCardSession getDensiteCardSession(int densiteAddress) {
        synchronized (cardSessions) {
            DensiteCardSession cardSession = cardSessions.get(densiteAddress);
            if (cardSession == null) {
                if (log.isDebugEnabled()) {
                    log.debug(
                            "getDensiteCardSession - Creating a new DensiteCardSession for "
                                    + getInetAddress() + "::" + densiteAddress);
                }

                cardSession = new DensiteCardSessionImpl(this, densiteAddress);
                cardSessions.put(densiteAddress, cardSession);
            }
            if (log.isDebugEnabled()) {
                log.debug("getDensiteCardSession - Returning DensiteCardSession "
                        + cardSession);
            }
            return cardSession;
        }
    }

    public int getDensiteCardSessionAmount() {
        return this.cardSessions.size();
    }

    /**
     * Builds frames of the form 0x02, destination, source, length, opcode high byte, opcode low
     * byte, parameters, checksum, where length is 2 plus the parameter count. Synchronized so that
     * frames from the reader thread, the keep-alive task and card sessions never interleave, which
     * keeps a run of chunks together.
     */
    public synchronized void sendCommand(int densiteAddress, int opcode,
            byte[] params) throws IOException {
        int amountOfBytesToSend;
        if (params == null) {
            amountOfBytesToSend = 0;
        } else {
            amountOfBytesToSend = params.length;
        }
        int paramsIndex = 0;
        // More than 57 parameters are sent as 64-byte chunks of 57 each, then a final frame with
        // the rest. With 130 parameters, two chunks carry 114 and the final frame carries 16, with
        // length byte 18. Exactly 57 fit in one final frame with length 59.
        if (amountOfBytesToSend > 57) {
            final byte[] dataToSend = new byte[64];
            while (amountOfBytesToSend > 57) {
                dataToSend[0] = 2;
                dataToSend[1] = (byte) densiteAddress;
                dataToSend[2] = mySourceId;
                // 123 & 0x3F is 59, which is the opcode plus 57 parameters under the reader's 0x3F
                // length mask; bit 0x40 is set only on these chunks.
                dataToSend[3] = 123;
                dataToSend[4] = (byte) ((opcode & 0xFF00) >> 8);
                dataToSend[5] = (byte) (opcode & 0xFF);
                for (int j = 6; j < 63; j++) {
                    dataToSend[j] = params[paramsIndex];
                    paramsIndex++;
                }
                calculateAndSetCheckSum(dataToSend);
                sendData(dataToSend);
                amountOfBytesToSend = amountOfBytesToSend - 57;
            }
        }
        final byte lengthByte = (byte) (2 + amountOfBytesToSend);
        // Four header bytes, 2 opcode bytes, the parameters and 1 checksum byte add up to 5 +
        // lengthByte.
        final byte[] dataToSend = new byte[5 + lengthByte];
        dataToSend[0] = 2;
        dataToSend[1] = (byte) densiteAddress;
        dataToSend[2] = mySourceId;
        dataToSend[3] = lengthByte;
        dataToSend[4] = (byte) ((opcode & 0xFF00) >> 8);
        dataToSend[5] = (byte) (opcode & 0xFF);
        if (amountOfBytesToSend > 0) {
            for (int j = 6; j < (amountOfBytesToSend + 6); j++) {
                dataToSend[j] = params[paramsIndex];
                paramsIndex++;
            }
        }
        calculateAndSetCheckSum(dataToSend);
        sendData(dataToSend);
    }

    /**
     * In this case, the densiteAddress can represent the densiteCardAddress
     * 'CTRL' to enable all the messages.
     * 
     * @param densiteAddress
     */
    public synchronized void enableUnsolicitedMessages(int densiteAddress) {
        this.unsolicitedCardFilters.add((byte) (densiteAddress & 0xFF));
        try {
            if (DensiteDeviceId
                    .valueOf(sessionCpuDeviceId) == DensiteDeviceId.CPU_ETH2) {
                sendUnsolicitedRouting();
            } else {
                log.debug("Setting the ETH_COMM_FILTER to: "
                        + HexaConverter.toUnsignedHexaString(densiteAddress));
                sendEthCommFilter();
            }
        } catch (IOException e) {
            log.warn(
                    "Exception while setting the Unsolicited message mask.", e);
        }
    }

    /**
     * Taken from bytes 6–7 of this session's greeting; it is 0 until the first greeting arrives.
     */
    public int getCPUDeviceId() {
        return sessionCpuDeviceId;
    }

    /**
     * In this case, the densiteAddress can represent the densiteCardAddress
     * 'CTRL' to disable all the messages.
     * 
     * @param densiteAddress
     */
    public synchronized void disableUnsolicitedMessages(int densiteAddress) {
        this.unsolicitedCardFilters.remove((byte) (densiteAddress & 0xFF));
        try {
            if (DensiteDeviceId
                    .valueOf(sessionCpuDeviceId) == DensiteDeviceId.CPU_ETH2) {
                sendUnsolicitedRouting();
            } else {
                sendEthCommFilter();
            }
        } catch (IOException e) {
            log.warn(
                    "Exception while setting the Unsolicited message mask.", e);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * The last byte gets the low 8 bits of the sum of all other bytes. For 02 05 01 02 00 07 the
     * sum is 17, so the checksum is 0x11.
     */
    private void calculateAndSetCheckSum(byte[] dataToSend) {
        int calculatedCS = 0;
        for (int i = 0; i < (dataToSend.length - 1); i++) {
            calculatedCS += dataToSend[i];
        }
        dataToSend[dataToSend.length - 1] = (byte) calculatedCS;
    }

    /**
     * Sends nothing and raises no error when no socket is connected, so a command issued between
     * connections is lost.
     */
    private void sendData(byte[] data) throws IOException {
        if (socket != null && socket.isConnected() && data != null) {
            if (log.isDebugEnabled()) {
                log.debug("Sending: " + HexaConverter.arrayToHexString(data));
            }
            final OutputStream out = socket.getOutputStream();
            out.write(data);
            out.flush();
        }
    }

    /**
     * Every call notifies all card sessions, even if the state did not change.
     */
    private void setConnected(boolean connected) {
        this.connected = connected;
        if (this.connected) {
            resetKeepAliveTimer();
        } else {
            stopKeepAliveTimer();
        }
        notifyConnectionStatus();
    }

    /**
     * This method should not be called when raw data is needed.
     * 
     * @throws IOException
     */
    private void disableRawDataRouting() throws IOException {
        log.debug("Setting the RAW_DATA_ROUTING to off");
        this.sendCommand(DensiteAddress.CTRL.getValue(),
                DensiteOpcode.SET_RAW_DATA_ROUTING_CONFIG.getValue(),
                new byte[] { 0, 1 });
    }

    /**
     * Maps each filtered address to its slot number and sets that slot's bit in a 3-byte mask.
     * Slot 10 gives index 2 - 9/8 = 1 and bit 9 % 8 = 1, so params[1] |= 0x02. Slots 1 to 24 fit;
     * slot 25 gives index -1 and throws.
     */
    private synchronized void sendUnsolicitedRouting() throws IOException {
        // One bit per slot, slot 1 in the lowest bit of the last byte
        byte[] params = new byte[3];
        for (byte cardDensiteAddress : this.unsolicitedCardFilters) {
            int cardSlotNumber = DensiteInfo
                    .getSlotNumberFromDensiteAddress(cardDensiteAddress);
            int index = params.length - 1 - (cardSlotNumber - 1) / 8;
            int bit = (cardSlotNumber - 1) % 8;
            if (index >= 0 && index < params.length) {
                params[index] |= (byte) (1 << bit);
            } else {
                throw new IllegalArgumentException(
                        "For CPU-ETH2, the slot number should be between 1 and 20");
            }
        }
        this.sendCommand(DensiteAddress.CTRL.getValue(),
                DensiteOpcode.SET_UNSOLICITED_MESSAGE_ROUTING_CONFIG
                        .getValue(),
                params);

    }

    /**
     * Sends the ETH_COMM_FILTER: the broadcast mode (2 when raw data routing
     * is enabled, 0 otherwise), the number of sources and the list of source
     * addresses to report.
     * 
     * @throws IOException
     */
    private synchronized void sendEthCommFilter() throws IOException {
        int paramHeaderSize = 2;
        byte[] params = new byte[this.unsolicitedCardFilters.size()
                + paramHeaderSize];
        params[0] = (byte) (this.rawDataRoutingEnabled ? 2 : 0);
        params[1] = (byte) this.unsolicitedCardFilters.size();
        int count = paramHeaderSize;
        for (byte cardNumber : this.unsolicitedCardFilters) {
            params[count++] = cardNumber;
        }
        this.sendCommand(DensiteAddress.CTRL.getValue(),
                DensiteOpcode.SET_ETH_COMM_FILTER_V2.getValue(), params);
    }

    /**
     * The revision packs major version in bits 14–10, minor in bits 9–5 and revision in bits 4–0.
     * 0x0804 decodes to 2.0.4, so a CPU_ETH2 expects one message; 0x0805 (2.0.5) and 2.1.0 expect
     * none. Any other device always expects one.
     */
    private int getExpectedNbOfConnectionsInfo(int firmwareRev) {
        int major = ((firmwareRev & 0x7C00) >> 10) & 0x1f;
        int minor = ((firmwareRev & 0x03E0) >> 5) & 0x1f;
        int rev = (firmwareRev & 0x1F);
        if (log.isDebugEnabled()) {
            log.debug("Got a Densite-CPU version: " + major + "." + minor + "."
                    + rev);
        }
        // CPU-ETH2 firmware newer than 2.0.4 sends no CONNECTION_INFO message
        if (DensiteDeviceId.valueOf(
                sessionCpuDeviceId) == DensiteDeviceId.CPU_ETH2) {
            if (major <= 2 && (major != 2 || minor <= 0 && rev <= 4)) {
                return 1;
            }
            return 0;
        } else {
            return 1;
        }

    }

    @Override
    public void run() {
        boolean loggedConnectTimeout = false;
        boolean loggedReachedEOF = false;
        while (running) {
            try {
                // Creating new socket.
                if (socket == null) {
                    // A closed Socket cannot reconnect, so after resetSocket nulls the field a new
                    // one is created here.
                    socket = new Socket();
                }

                if (!socket.isConnected()) {
                    socket.connect(socketAddress, SOCKET_CONNECT_TIMEOUT);
                    loggedConnectTimeout = false;
                    // From here until the timeout is set back to 0, a silent CPU raises
                    // SocketTimeoutException, which the timeout branch logs as a connect failure.
                    socket.setSoTimeout(RESPONSE_TIME);
                    // Greeting from the CPU: our source id, its device id and
                    // firmware revision.
                    final byte[] data = new byte[22];
                    // Byte 1 holds our source id, bytes 6–7 the device id and bytes 10–11 the
                    // firmware revision, each big-endian.
                    readBytes(socket.getInputStream(), data, 0, data.length);
                    loggedReachedEOF = false;
                    mySourceId = data[1];
                    if (log.isDebugEnabled()) {
                        log.debug("Received sourceId: " + mySourceId
                                + " from CPU.");
                        log.debug("Read " + data.length + " bytes.  "
                                + HexaConverter.arrayToHexString(data));
                    }
                    // Big-endian: data[10] = 0x08 and data[11] = 0x04 give 0x0804.
                    final int firmwareRev = (((0xFF & data[10]) << 8)
                            | (0xFF & data[11]));
                    // Kept per session and also copied to the static field. The session's own id
                    // picks the routing mask or ETH_COMM_FILTER in every path.
                    sessionCpuDeviceId = ((0xFF & data[6]) << 8) | (0xFF & data[7]);
                    cpuDeviceID = sessionCpuDeviceId;

                    final int nbConnectionInfoMsg = getExpectedNbOfConnectionsInfo(
                            firmwareRev);

                    // Skip the CONNECTION_INFO messages sent on connection.
                    for (int i = 0; i < nbConnectionInfoMsg; i++) {
                        readBytes(socket.getInputStream(), headerBytes, 0,
                                headerBytes.length);
                        // Skips the payload and the checksum: a length byte of 0x0A gives 11
                        // bytes. If skip returns fewer bytes, this counts as a failure and the
                        // connection is reset.
                        int skipBytes = 1 + (headerBytes[3] & 0x3F);
                        log.warn(
                                "Skipping " + skipBytes + " bytes of CONNECTION_INFO message");
                        long skipped = socket.getInputStream().skip(skipBytes);
                        if (skipped != skipBytes) {
                            throw new IOException(
                                    "Didn't received CONNECTION_INFO from the Densite-CPU");
                        }
                    }

                    // The ACK waits below still time out after RESPONSE_TIME. Once connected, reads
                    // block without limit and silence is detected only by the keep-alive task.
                    if (DensiteDeviceId.valueOf(
                            sessionCpuDeviceId) == DensiteDeviceId.CPU_ETH2) {
                        // Each command's replies are awaited before the next command goes out.
                        // waitForResponse returns on the first packet with the awaited opcode and
                        // drops the others.
                        if (!this.rawDataRoutingEnabled) {
                            // response of turning off RAW_DATA_ROUTING
                            disableRawDataRouting();
                            waitForRawDataRoutingResponse(
                                    socket.getInputStream());
                        }
                        sendUnsolicitedRouting();
                        waitForResponse(socket.getInputStream(),
                                DensiteOpcode.ACK);
                    } else {
                        sendEthCommFilter();
                        waitForResponse(socket.getInputStream(),
                                DensiteOpcode.ACK);
                    }
                    socket.setSoTimeout(0);
                    log.info("Connected to the Densite-CPU.  " + this.address);
                    // The session reports connected, starts the keep-alive and notifies the card
                    // sessions only after the filter has been acknowledged.
                    setConnected(true);
                }

                // Packets are dispatched on this thread under the cardSessions lock, so a slow
                // card session handler delays the next read.
                final DensitePDU packet = readDensitePacket(
                        socket.getInputStream());
                notifyCardSessions(packet);
            } catch (SocketTimeoutException e) {
                if (!loggedConnectTimeout || log.isDebugEnabled()) {
                    log.warn("Unable to connect to Densite-CPU: "
                            + socketAddress + " within: "
                            + SOCKET_CONNECT_TIMEOUT
                            + "ms.  Will retry every "
                            + CONNECT_RETRY_TIMEOUT + "ms",
                            e);
                    loggedConnectTimeout = true;
                }
                try {
                    Thread.sleep(CONNECT_RETRY_TIMEOUT);
                } catch (InterruptedException e1) {
                }
                resetSocket();
            } catch (EOFException e) {
                if (!loggedReachedEOF || log.isDebugEnabled()) {
                    log.warn("Reached EOF of input stream, make sure Densite-CPU is accepting "
                            + "connections. Reseting connection."
                            + "  Will retry every " + CONNECT_RETRY_TIMEOUT
                            + "ms",
                            e);
                    loggedReachedEOF = true;
                }
                try {
                    Thread.sleep(CONNECT_RETRY_TIMEOUT);
                } catch (InterruptedException e1) {
                }
                resetSocket();
            } catch (IOException e) {
                if (running) {
                    if (!loggedConnectTimeout || log.isDebugEnabled()) {
                        log.warn("Unable to communicate with Densite-CPU.  Reseting connection."
                                + "  Will retry every " + CONNECT_RETRY_TIMEOUT
                                + "ms",
                                e);
                        loggedConnectTimeout = true;
                    }
                    try {
                        Thread.sleep(CONNECT_RETRY_TIMEOUT);
                    } catch (InterruptedException e1) {
                    }
                    resetSocket();
                }
            } catch (UnmatchingDensiteOpcodeMessagePDU e) {
                log.warn("Unexpected opcode received.  "
                        + "We are expecting to receive the rest of the message but "
                        + "received a message with a different opcode",
                        e);
            }
        }
    }

    /**
     * Expects an ACK first and then the config reply; packets with other opcodes before each one
     * are dropped.
     */
    private void waitForRawDataRoutingResponse(InputStream in)
            throws SocketTimeoutException, EOFException, IOException,
            UnmatchingDensiteOpcodeMessagePDU {
        waitForResponse(in, DensiteOpcode.ACK);
        waitForResponse(in, DensiteOpcode.RAW_DATA_ROUTING_CONFIG);
    }

    /**
     * The socket timeout limits each read, not the whole wait, so a steady stream of other packets
     * keeps this waiting.
     */
    private void waitForResponse(InputStream in, DensiteOpcode opcode)
            throws SocketTimeoutException, EOFException, IOException,
            UnmatchingDensiteOpcodeMessagePDU {
        DensitePDU pdu = readDensitePacket(in);
        while (pdu.getOpcode() != opcode.getValue()) {
            if (log.isDebugEnabled()) {
                log.debug("waitForResponse - Dropped a packet with opcode: "
                        + HexaConverter
                                .toUnsignedHexaString(pdu.getOpcode())
                        + " while waiting for: " + HexaConverter
                                .toUnsignedHexaString(opcode.getValue()));
            }
            pdu = readDensitePacket(in);
        }
    }

    /**
     * Scans for the 0x02 start byte and drops any other byte. It then reads the rest of the
     * header, a payload of getUnitLength bytes and the checksum byte. On a bad checksum the packet
     * is dropped and the scan continues with the next byte.
     */
    private DensitePDU readDensitePacket(InputStream in)
            throws SocketTimeoutException, EOFException, IOException,
            UnmatchingDensiteOpcodeMessagePDU {
        while (true) {
            int dataByte = in.read();
            if (log.isDebugEnabled()) {
                log.debug("readDensitePacket - read byte: " + HexaConverter
                        .toUnsignedHexaString(dataByte));
            }
            if (dataByte == -1) {
                throw new EOFException(
                        "readDensitePacket- Reached the end of the stream.");
            } else if (dataByte == 2) {
                headerBytes[0] = 2;
                // reading the next 3 bytes of header.
                readBytes(in, headerBytes, 1,
                        headerBytes.length - 1);
                pdu.setHeader(headerBytes);
                int payloadLength = pdu.getUnitLength();
                payload = new byte[payloadLength];
                readBytes(in, payload, 0, payload.length);
                final int checkSum = in.read();
                if (checkSumMatch(headerBytes, payload, checkSum)) {
                    // The opcode is the first two payload bytes, big-endian: 0x81, 0x05 give
                    // 0x8105, and the 0xFF00 mask removes the sign extension of the negative byte.
                    int opcode = (payload[0] << 8) & 0xFF00;
                    opcode += (payload[1] & 0xFF);
                    pdu.setOpcode(opcode);
                    if (payload.length > 2) {
                        final byte[] parameters = new byte[payload.length
                                - 2];
                        System.arraycopy(payload, 2, parameters, 0,
                                payload.length - 2);
                        pdu.setParam(parameters, 0, parameters.length);
                        pdu.setChecksum((byte) checkSum);
                    }
                    log.debug("Got a PDU: " + pdu);
                    // Every valid packet restarts the keep-alive period, including packets read
                    // during the handshake.
                    resetKeepAliveTimer();

                    // Each non-final fragment is cloned into the accumulator and ACKed, and
                    // reading continues. The final fragment completes the accumulator, which is
                    // returned and cleared for the next message.
                    if (pdu.isMore()) {
                        if (pduAcc == null) {
                            pduAcc = new DensiteAccumulationPDUImpl();
                        }
                        pduAcc.add(pdu.clone());
                        sendCommand(DensiteAddress.CTRL.getValue(),
                                DensiteOpcode.ACK.getValue(), null);
                    } else if (pduAcc != null) {
                        pduAcc.add(pdu.clone());
                        DensiteAccumulationPDU pduAccClone = pduAcc;
                        pduAcc = null;
                        return (DensitePDU) pduAccClone;
                    } else {
                        return pdu.clone();
                    }
                }
            } else {
                log.debug("readDensitePacket - Dropped a byte: '" + "0x"
                        + Integer.toHexString(dataByte) + "'");
            }
        }
    }

    /**
     * Loops because InputStream.read may return fewer bytes than asked for; it fills exactly len
     * bytes from offset or throws EOFException.
     */
    private void readBytes(InputStream in, final byte[] buf, final int offset,
            final int len) throws IOException, SocketTimeoutException,
            EOFException {
        if (in == null) {
            throw new IllegalArgumentException(
                    "InputStream musn't be null.");
        }
        if ((buf == null) || (buf.length < len)) {
            throw new IllegalArgumentException(
                    "Provided buffer is either null or not big enough to"
                            + " hold " + len + "bytes");
        }

        int position = offset;
        int bytesToRead = len;
        while (bytesToRead != 0) {
            int result = in.read(buf, position, bytesToRead);
            if (result == -1) {
                throw new EOFException(
                        "Unable to read more bytes from input stream, reached EOF."
                                + "  Requested to read: " + len + "bytes and read: "
                                + bytesToRead);
            }
            bytesToRead -= result;
            position += result;
        }
    }

    /**
     * Called from the reader thread, the keep-alive thread and card sessions. Closing from another
     * thread makes the reader's blocked read fail, which sends run into its retry branch.
     */
    private void resetSocket() {
        log.debug("Reseting socket and setting connected to false.");
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // Ignore
            }
            socket = null;
        }
        setConnected(false);
    }

    /**
     * Sums signed bytes and keeps the low 8 bits, which equals the unsigned sum mod 256. Header 02
     * 05 01 04 with payload 00 07 00 01 gives 0x14. A checksum of -1 from end of stream never
     * matches.
     */
    private boolean checkSumMatch(final byte[] header, final byte[] payload,
            final int checkSum) {
        int calculatedCheckSum = 0;
        for (byte b : header) {
            calculatedCheckSum += b;
        }
        for (byte b : payload) {
            calculatedCheckSum += b;
        }
        calculatedCheckSum = calculatedCheckSum & 0xFF;
        if (calculatedCheckSum == checkSum) {
            return true;
        }
        log.error("Invalid checksum!  Found: '0x"
                + Integer.toHexString(checkSum) + "'; Calculated: '0x"
                + Integer.toHexString(calculatedCheckSum) + "'");
        log.error("Header: " + HexaConverter.arrayToHexString(header)
                + " payload: " + HexaConverter.arrayToHexString(
                        payload)
                + " checksum: "
                + HexaConverter.toUnsignedHexaString(checkSum));
        return false;
    }

    private void notifyConnectionStatus() {
        synchronized (cardSessions) {
            for (DensiteCardSession session : cardSessions.values()) {
                if (log.isDebugEnabled()) {
                    log.debug("notifyConnectionStatus - Notifying " + session
                            + " that the DensiteCpuSession "
                            + (isConnected() ? "is" : "not")
                            + " connected.");
                }
                session.handleConnectionStatus(isConnected());
            }
        }
    }

    /**
     * FRAME_STATUS and FRAME_STATUS2 from CTRL go to every card session. Other packets go to the
     * session keyed by their source address, or are dropped if no such session exists.
     */
    private void notifyCardSessions(final DensitePDU pdu) {
        synchronized (cardSessions) {
            int src = pdu.getSrc();
            if ((src == DensiteAddress.CTRL.getValue())
                    && ((pdu.getOpcode() == DensiteOpcode.FRAME_STATUS
                            .getValue())
                            || (pdu.getOpcode() == DensiteOpcode.FRAME_STATUS2
                                    .getValue()))) {
                for (DensiteCardSession s : this.cardSessions.values()) {
                    s.handleMessageReceived(pdu);
                }
            } else {
                DensiteCardSession session = cardSessions.get(src);
                if (session != null) {
                    session.handleMessageReceived(pdu);
                } else {
                    log.debug("No DensiteCardSessions to notify.");
                }
            }
        }
    }

    @Override
    public String toString() {
        return "Densite-CPU: " + address.toString();
    }

    /**
     * Cancelling with interrupt stops a running task during its wait, so no reset follows.
     * Example: a packet at 0 s makes the task probe at 5 s; a reply at 5.2 s reschedules it for
     * 10.2 s, but with no reply the socket resets at 10 s. Nothing is scheduled after stop.
     */
    private void resetKeepAliveTimer() {
        if (keepAliveHandle != null) {
            keepAliveHandle.cancel(true);
        }
        if (running && !keepAliveScheduler.isShutdown()) {
            keepAliveHandle = keepAliveScheduler.scheduleAtFixedRate(
                    keepAliveTask, KEEP_ALIVE_INTERVAL, KEEP_ALIVE_INTERVAL,
                    TimeUnit.MILLISECONDS);
        }
    }

    private void stopKeepAliveTimer() {
        if (keepAliveHandle != null) {
            keepAliveHandle.cancel(true);
            keepAliveHandle = null;
        }
    }

    /**
     * Probes the CPU, then resets the connection unless a packet arrives within RESPONSE_TIME.
     */
    private class KeepAliveTask implements Runnable {

        @Override
        public void run() {
            try {
                sendCommand(DensiteAddress.CTRL.getValue(),
                        DensiteOpcode.GET_COMM_TEST.getValue(), null);
                // Any received packet cancels this task before the reset.
                Thread.sleep(RESPONSE_TIME);
                resetSocket();
            } catch (IOException e) {
                log.error("Error while sending keep-alive");
                // A failed send gets the same reset as a missing reply.
                resetSocket();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Lets a card session force a reconnect; the reader thread's blocked read then fails and run
     * retries.
     */
    public void notifyCommunicationProblem(
            DensiteCardSession densiteCardSession) {
        log.warn("There is a communication problem with " + densiteCardSession
                + ", reseting connection to: " + toString());
        resetSocket();
    }
}
