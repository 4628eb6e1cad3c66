/*
 * Runs a background loop that accepts one TCP connection at a time and reads Densite PDUs from it
 * until the stream fails, then waits for the next connection. Each PDU is read into one reusable
 * buffer, validated, answered with a NACK on error, and then either dispatched at once or
 * collected with earlier PDUs from the same source until the one with the more flag cleared
 * arrives. The per-source sessions and the learned card id are static, so DensiteSessionImpl and
 * other callers reach them through getSession and getOurDensiteCardId. start() launches the loop,
 * and stop() ends it by closing the server socket.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.ServiceDefinitions;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.core.RemoteDensiteManager;
import com.briberia.adapters.agent.densite.exceptions.DensiteException;
import com.briberia.adapters.agent.densite.gui.MenuManager;
import com.briberia.adapters.agent.densite.messages.AbstractDensiteMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.adapters.agent.densite.packets.DensitePDUImpl;
import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.agent.densite.status.DensiteStatusDispatcher;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;

import gnu.io.SerialPort;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Accepts connections on the server socket and reads and processes the incoming densite PDUs.
 */
public class MainDensiteThread implements Runnable {

    private Log log = LogFactory.getLog(MainDensiteThread.class);

    private Socket socket;
    private Thread thread;

    private int port;
    private boolean running;

    private SerialPort serialPort;
    private ServerSocket serverSocket;
    /**
     * True only when a serial port was given; stop() then leaves the thread running.
     */
    private boolean useSerial;

    /**
     * PDUs of the multi-PDU message being assembled for the source of the current PDU.
     */
    private List<DensitePDU> pdus = new ArrayList<DensitePDU>();

    // multi-PDU lists being assembled, by source address
    private Map<Integer, List<DensitePDU>> pdusBySrc = new Hashtable<Integer, List<DensitePDU>>();

    // densite sessions by source address
    private static Map<Integer, DensiteSession> densiteSessions = new Hashtable<Integer, DensiteSession>();

    /**
     * Backing buffer of pdu; every read writes into it, so pdu's accessors always describe the
     * most recent header and body.
     */
    private ByteBuffer buffer;
    private DensitePDU pdu;

    /**
     * Learned from the destination of the first header with a valid address and shared by all
     * threads; it stays null until then.
     */
    private static DensiteAddress ourDensiteCardId = null;

    public MainDensiteThread(final ServerSocket serverSocket, SerialPort serialPort) {
        this.serverSocket = serverSocket;
        this.serialPort = serialPort;

        if (serialPort != null) {
            this.useSerial = true;
        }
    }

    /**
     * starts the thread if it is not running yet
     *
     * @throws java.io.IOException
     */
    public void start() throws IOException {
        // Calling start() again while running has no effect.
        if (!isRunning()) {
            setRunning(true);

            thread = new Thread(this);
            thread.setName("MainDensiteThread" + " " + serverSocket.getLocalSocketAddress());
            thread.start();
        }
    }

    public void stop() {
        if (isRunning()) {
            // don't stop if using serial port
            if (!useSerial) {
                setRunning(false);

                // The field is cleared before closing so that run() sees the accept() failure this
                // causes as a deliberate stop, not a fatal error.
                ServerSocket s = serverSocket;
                serverSocket = null;
                try {
                    if (s != null) {
                        s.close();
                    }
                } catch (IOException e) {
                    ;
                }
                s = null;
            }

        }
    }

    /**
     * waits until the thread is terminated
     *
     */
    public void waitExit() {
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException ex) {
            }
        }
    }

    public void run() {

        // One PDU and its buffer are reused for every read, which is why the multi-PDU path stores
        // clones.
        pdu = new DensitePDUImpl();
        buffer = pdu.getBuffer();

        // Creates these singletons on the reading thread before the first message is handled.
        MenuManager.getInstance(); // init Densite menu

        DensiteAlarmAndReportManager.getInstance();

        DensiteStatusMapperRegistry.getInstance();

        DensiteStatusDispatcher.getInstance().init();

        try {
            while (isRunning()) {
                if (!useSerial) {
                    try {
                        log.debug("waiting for connection");
                        // Blocks until a peer connects; only one connection is served at a time,
                        // and the next accept waits until this one ends.
                        socket = serverSocket.accept();
                    } catch (IOException e) {
                        // A null field means stop() closed the socket, so the thread just returns;
                        // otherwise the failure is logged as fatal first.
                        if (serverSocket != null) {
                            log.fatal("cannot accept connection on port " + port);
                        }

                        // closed by stop() method
                        return;
                    }

                    log.debug("accepted connection from " + socket.getRemoteSocketAddress() + " on local port "
                            + socket.getLocalPort());
                }

                boolean isNewConnection = true;

                // Handles PDU after PDU on this connection; only an IOException leaves this loop.
                SOCKET_ACCEPT_LOOP: while (socket.isConnected()) {

                    try {
                        fillAndProcess(socket);

                        // Sent once per connection, after the first fillAndProcess call that
                        // returns without an exception, even if that call dropped its PDU.
                        if (isNewConnection == true) {

                            // If this connection is new, send the resolution
                            // automatically. Don't wait for it from the Densite Panel.
                            DensiteStatusDispatcher.getInstance().sendResolutionUpdate();
                            isNewConnection = false;

                        }

                    } catch (IOException e) {
                        // remove the densite session of the closed connection
                        DensiteSession session = densiteSessions.get(pdu.getSrc());
                        // Only the session for the source in the last header read is removed;
                        // sessions of other sources on this connection stay until the thread ends.
                        if (session != null) {
                            session.close();
                            densiteSessions.remove(pdu.getSrc());
                        }

                        try {
                            socket.close();
                        } catch (IOException ex) {
                            ;
                        }
                        break SOCKET_ACCEPT_LOOP;
                    } catch (DensiteException e1) {
                        // Protocol and runtime errors are logged, and the loop goes on with the
                        // next PDU on the same connection.
                        log.warn("cannot process message", e1);
                    } catch (RuntimeException e2) {
                        log.error("cannot process message", e2);
                    }
                }
            }
        } finally {

            // Runs however the loop ends, including the return after stop(), closing every session
            // and both sockets.
            for (DensiteSession session : densiteSessions.values()) {
                session.close();
            }
            densiteSessions.clear();

            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                }
                socket = null;
            }
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                }
                serverSocket = null;
            }
        }
    }

    public void fillAndProcess(Socket socket) throws IOException, DensiteException {

        // Reads the six header bytes into the shared buffer: start byte, destination, source, unit
        // length and two opcode bytes.
        int n = RemoteDensiteManager.readFully(socket, buffer.array(), 0, 6);

        // End of stream closes the socket and throws, which makes run() drop the connection.
        if (n == -1) {
            log.debug("read returned -1. Closing socket");
            socket.close();
            throw new IOException();
        }

        // the first 6 bytes are the header
        if (n != 6) {
            // A short header is only logged; the next call reads whatever follows as a new header.
            log.warn("Out of sync. cannot read length: 4 got: " + n);
            return;
        }

        // Only the first valid header sets the card id; once it is set, the destination of later
        // PDUs is not compared with it here.
        if (ourDensiteCardId == null) {
            try {
                ourDensiteCardId = DensiteAddress.getDensiteAddress(pdu.getDest());
                log.info("our densite card id is 0x" + Integer.toHexString(pdu.getDest()));
            } catch (Exception e) {
                ourDensiteCardId = null;
                log.error("received PDU with invalid destination address 0x" + Integer.toHexString(pdu.getDest()));
            }
        }

        if (ourDensiteCardId == null) {
            // Until the card id is known, every PDU is drained and dropped. Unit length counts the
            // two opcode bytes already read plus, after the parameters, one checksum byte, so a
            // length of 10 leaves 8 parameter bytes and the checksum, 9 bytes, to read at offset
            // 6.
            int len = pdu.getUnitLength();
            // Outside 1 to 59 the frame size cannot be trusted, so whatever is currently buffered
            // in the stream is skipped instead.
            if (len < 1 || len > 59) {
                // skip packet in order to recover from out of sync
                n = (int) socket.getInputStream().skip(socket.getInputStream().available());
            } else {
                n = RemoteDensiteManager.readFully(socket, buffer.array(), 6, len + 1 - 2);
            }
            log.debug("didn't receive our densite card id. Discard packet [skip " + n + " bytes].");
            return;
        }

        // get the densite session of the source, create it if needed
        DensiteSession session = densiteSessions.get(pdu.getSrc());
        // A session is created for each new source and bound to this connection's socket; it stays
        // until the connection fails or the thread ends.
        if (session == null) {
            session = new DensiteSessionImpl(pdu.getSrc(), socket);
            densiteSessions.put(pdu.getSrc(), session);
        }

        final int length = pdu.getUnitLength();
        // Same 1 to 59 range as the largest frame DensiteSessionImpl writes; a bad length gets
        // NACK 0, and the buffered input is skipped to resynchronise.
        if (length < 1 || length > 59) {
            session.sendNACK(0);

            if (log.isDebugEnabled())
                log.debug("got invalid length. cannot validate checksum");

            // skip packet in order to recover from out of sync
            int available = socket.getInputStream().available();
            socket.getInputStream().skip(available);
            return;
        }

        // read the rest of the PDU after the header
        n = RemoteDensiteManager.readFully(socket, buffer.array(), 6, length + 1 - 2);
        // A read cut short by the end of the stream is answered with NACK 11.
        if (n != length + 1 - 2) {
            log.debug("cannot read length: " + (length + 1 - 2) + " got: " + n);
            session.sendNACK(11);
            return;
        }

        // The opcode is read as a short from bytes 4 and 5, which the body read above does not
        // touch.
        int opcode = buffer.getShort(4);
        DensiteOpcode op = DensiteOpcode.getDensiteOpcode(opcode);
        // Checks run in this order: opcode (NACK 2), header (NACK 8), checksum (NACK 0); the first
        // failure answers and drops the PDU.
        if (op == null) {
            session.sendNACK(2);

            if (log.isDebugEnabled())
                log.debug("got unknown opcode  0x" + Integer.toHexString(opcode));
            return;
        }

        if (log.isDebugEnabled())
            log.debug("src: " + Integer.toHexString(pdu.getSrc()) + " dest: " + Integer.toHexString(pdu.getDest())
                    + " opcode: " + op + " " + Integer.toHexString(op.getValue()));

        if (!pdu.isHeaderValid()) {
            session.sendNACK(8);

            if (log.isDebugEnabled())
                log.debug("got invalid header on opcode " + op);
            return;
        }

        if (!pdu.isChecksumValid()) {
            session.sendNACK(0);

            if (log.isDebugEnabled())
                log.debug("got invalid checksum on opcode " + op);
            return;
        }

        // verify if this is a single message
        // or not
        session.setCurrentMore(pdu.isMore());
        if (!session.isPreviousMore() && session.isCurrentMore()) {
            // if here, this is the beginning of a multi pdus message

            // check that SET_MEM_BLOCK targets the KMV3901 memory block
            if (opcode == DensiteOpcode.SET_MEM_BLOCK.getValue()
                    && buffer.getShort(6) != ServiceDefinitions.KMV3901_MEM_BLOCK_ID) {
                // A SET_MEM_BLOCK start whose first two parameter bytes are not the KMV3901 block
                // id is refused with NACK 5, and the session's reassembly state is reset.
                final byte[] param = { 0x05 };
                session.sendMsg(0xff, DensiteOpcode.NACK, param);

                session.setPreviousMore(false);
                session.setCurrentMore(false);
                session.setCurrentOpcode(op.getValue());
                return;
            }

            // Only a start that passes is acknowledged; the list for this source is replaced,
            // which drops any unfinished one.
            session.sendACK();
            session.setPreviousMore(true);
            session.setCurrentOpcode(op.getValue());

            pdus = new ArrayList<DensitePDU>();
            pdusBySrc.put(pdu.getSrc(), pdus);
            // Stores a clone because the next read overwrites the shared buffer.
            pdus.add(pdu.clone());

        } else if (session.isPreviousMore() && !session.isCurrentMore()) {
            // end of a multi pdus message

            // check opcode previous and current
            if (session.getCurrentOpcode() != opcode) {
                // A last PDU with a different opcode is handled as a standalone message;
                // previousMore stays true, so the pending list keeps waiting for its own last PDU.
                process(pdu, session);
                return;
            }

            session.setPreviousMore(false);
            pdus = pdusBySrc.get(pdu.getSrc());
            pdus.add(pdu.clone());

            // The final PDU is appended and the whole list processed; no ACK is sent for it here.
            process(pdus, session);

        } else if (session.isCurrentMore() && session.isPreviousMore()) {
            // middle of a multi pdus message: store the pdu if the opcode matches

            if (session.getCurrentOpcode() != opcode) {
                // Middle PDUs with a different opcode are dropped without an ACK or NACK.
                return;
            }

            pdus = pdusBySrc.get(pdu.getSrc());
            pdus.add(pdu.clone());

            // Each stored middle PDU is acknowledged.
            session.sendACK();
        } else if (!session.isCurrentMore()) {
            // this is a single pdu message
            process(pdu, session);
        }
    }

    // process a multiple message
    private void process(List<DensitePDU> pdus, DensiteSession session) throws IOException, DensiteException {
        int destOffset = 0;
        // The message type comes from the first PDU's opcode; each PDU adds its unit length minus
        // two parameter bytes at the running offset, so unit lengths 59, 59 and 20 add 57, 57 and
        // 18 bytes for a total length of 132.
        AbstractDensiteMessage message = DensiteOpcode.getDensiteMessage(pdus.get(0).getOpcode());

        // Takes the source from the current PDU, which matches the list's source because lists are
        // keyed by it.
        message.setSrc(pdu.getSrc());

        for (DensitePDU densitePDU : pdus) {
            int paramLength = densitePDU.getUnitLength() - 2;

            message.addContent(densitePDU.getBuffer(), 6, destOffset, paramLength);
            destOffset += paramLength;
        }
        message.setLength(destOffset);
        message.process(session);
    }

    // process a single message
    private void process(DensitePDU pdu, DensiteSession session) throws IOException, DensiteException {
        AbstractDensiteMessage message = DensiteOpcode.getDensiteMessage(pdu.getOpcode());

        message.setSrc(pdu.getSrc());

        // Parameters start after the six header bytes; a unit length of 2 gives an empty message.
        int paramLength = pdu.getUnitLength() - 2;

        message.addContent(pdu.getBuffer(), 6, 0, paramLength);
        message.setLength(paramLength);
        message.process(session);
    }

    private boolean isRunning() {
        return running;
    }

    private void setRunning(boolean running) {
        this.running = running;
    }

    /**
     *
     * Returns the densite session for the corresponding address
     *
     * @param address
     *            the densite address
     * @return the densite session related to the identified densite system
     */
    public static DensiteSession getSession(int address) {
        // Null for a source that has sent no PDU yet or whose session was removed.
        return densiteSessions.get(address);
    }

    public static DensiteAddress getOurDensiteCardId() {
        return ourDensiteCardId;
    }

}
