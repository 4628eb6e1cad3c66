/*
 * Represents one remote Densite peer on a socket and writes framed messages to it. Every frame is
 * 0x02, destination, our card id, a unit length equal to parameter bytes plus two opcode bytes,
 * the opcode high byte then low byte, the parameters and a checksum byte. The sendMsg overloads
 * funnel into one method that writes a single frame or splits a larger parameter block into
 * several PDUs with the more flag set. The previousMore, currentMore and currentOpcode fields hold
 * per-peer reassembly state that MainDensiteThread reads and writes.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.messages.AbstractDensiteMessage;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.packets.DensitePDU;
import com.briberia.adapters.agent.densite.packets.DensitePDUImpl;

import java.io.IOException;
import java.net.Socket;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DensiteSessionImpl implements DensiteSession {
    protected static final Log log = LogFactory.getLog(DensiteSessionImpl.class);

    /**
     * Source address of the peer, used as the destination of replies.
     */
    private final int remote;
    private boolean previousMore = false;
    private boolean currentMore = false;
    private int currentOpcode = 0;
    private final Socket socket;

    /**
     * Written as the source byte of every outgoing frame.
     */
    private final int ourCardId;

    /**
     * Takes the card id learned by MainDensiteThread, so it may only be called after that thread
     * has read a header with a valid destination; before then getOurDensiteCardId() returns null
     * and getValue() throws.
     */
    public DensiteSessionImpl(final int remote, final Socket socket) {
        this.remote = remote;
        this.socket = socket;
        this.ourCardId = MainDensiteThread.getOurDensiteCardId().getValue();
    }

    public DensiteSessionImpl(final int remote, final Socket socket, int ourCardId) {
        this.remote = remote;
        this.socket = socket;
        this.ourCardId = ourCardId;
    }

    public int getRemote() {
        return remote;
    }

    public void sendACK() throws IOException {
        // Fixed seven-byte frame: unit length 2, both opcode bytes zero, no parameters, then the
        // checksum.
        byte[] resp = new byte[7];

        resp[0] = (byte) 0x02;
        resp[1] = (byte) getRemote();
        resp[2] = (byte) ourCardId;
        resp[3] = (byte) 2;
        resp[4] = (byte) 0;
        resp[5] = (byte) 0;

        resp[6] = DensitePDUImpl.getComputedChecksum(resp, 5);

        socket.getOutputStream().write(resp);
    }

    /**
     * Sends a NACK whose single parameter byte carries the reason code, such as 0 for a bad length
     * or checksum and 2 for an unknown opcode as MainDensiteThread uses them.
     */
    public void sendNACK(int param) throws IOException {
        byte[] params = new byte[1];
        params[0] = (byte) param;

        sendMsg(0xff, DensiteOpcode.NACK, params);
    }

    public void sendMsg(final int type, final int opcode, byte[] param) throws IOException {
        // A null parameter array is sent as a frame with no parameters.
        sendMsg(type, opcode, param, param == null ? 0 : param.length);
    }

    public void sendMsg(final int type, final DensiteOpcode opcode, byte[] param) throws IOException {
        sendMsg(type, opcode.getValue(), param, param == null ? 0 : param.length);
    }

    public void sendMsg(final int type, final int opcode, byte[] param, int paramLen) throws IOException {
        sendMsg(type, opcode, param, paramLen, 0);
    }

    public void sendMsg(final int type, final int opcode, byte[] param, int paramLen, int offset) throws IOException {
        if (param == null) {
            paramLen = 0;
        }

        int dest;
        // Only the UNSOLICITED type keeps that address as destination; any other type, such as
        // 0xff for a NACK, goes to the peer.
        if (type == DensiteAddress.UNSOLICITED.getValue()) {
            dest = DensiteAddress.UNSOLICITED.getValue();
        } else {
            dest = getRemote();
        }

        // parameters that don't fit in a single PDU are split over several PDUs
        if (paramLen > 57) {
            // 57 parameter bytes plus two opcode bytes give the 59 maximum unit length the reader
            // accepts, so anything longer is chunked. For example 130 bytes go out as 57, 57 and
            // 16 bytes, with the more flag set on the first two only.
            DensitePDU pdu = new DensitePDUImpl(ourCardId, dest, opcode);

            // Chunking always starts at index 0 of param, whatever offset the caller passed.
            offset = 0;
            while (paramLen > 0) {
                final int len = Math.min(57, paramLen);
                final boolean more;
                try {
                    // The same PDU object is refilled for each chunk; if a chunk cannot be set the
                    // method logs and returns, and chunks already written stay sent.
                    pdu.setParam(param, offset, len);
                    more = paramLen - len > 0;
                } catch (Exception e) {
                    log.warn("cannot send PDU", e);
                    return;
                }

                pdu.setMore(more);
                pdu.setChecksum();
                // Writes only the filled part of the backing array, up to the PDU's total length.
                socket.getOutputStream().write(pdu.getBuffer().array(), 0, pdu.getTotalLen());

                paramLen -= len;
                offset += len;
            }
        } else {
            // Seven fixed bytes plus the parameters; with the 57-byte maximum this is 64 bytes.
            byte[] resp = new byte[7 + paramLen];

            resp[0] = (byte) 0x02;
            resp[1] = (byte) dest;
            resp[2] = (byte) ourCardId;
            // Unit length counts the two opcode bytes, so a frame with no parameters carries 2.
            resp[3] = (byte) (paramLen + 2);
            resp[4] = (byte) (opcode >> 8 & 0xff);
            resp[5] = (byte) (opcode & 0xff);

            if (paramLen != 0) {
                try {
                    // If offset plus paramLen runs past param, the copy fails before writing
                    // anything, only a warning is logged, and the frame still goes out with zeroed
                    // parameter bytes.
                    System.arraycopy(param, offset, resp, 6, paramLen);
                } catch (ArrayIndexOutOfBoundsException ex) {
                    log.warn("internal error");
                }
            }

            // The checksum is computed over the bytes before it and fills the final byte.
            resp[6 + paramLen] = DensitePDUImpl.getComputedChecksum(resp, 6 + paramLen);

            socket.getOutputStream().write(resp);
        }
    }

    /**
     * Writes a one-byte DISPLAY_SHOW_CUR frame with type 0; write errors are ignored.
     */
    public void sendShowCursor(int position) {
        byte[] params = new byte[1];
        params[0] = (byte) position;

        try {
            sendMsg(0, DensiteOpcode.DISPLAY_SHOW_CUR.getValue(), params, 1);
        } catch (IOException ex) {
        }
    }

    public boolean isPreviousMore() {
        return previousMore;
    }

    /**
     * MainDensiteThread sets this to true once it accepts the first PDU of a multi-PDU message,
     * and back to false when the matching last PDU arrives.
     */
    public void setPreviousMore(boolean previousMore) {
        this.previousMore = previousMore;
    }

    public boolean isCurrentMore() {
        return currentMore;
    }

    public void setCurrentMore(boolean currentMore) {
        this.currentMore = currentMore;
    }

    public int getCurrentOpcode() {
        return currentOpcode;
    }

    /**
     * Opcode of the multi-PDU message in progress; later PDUs with another opcode are not added to
     * it.
     */
    public void setCurrentOpcode(int currentOpcode) {
        this.currentOpcode = currentOpcode;
    }

    /**
     * Closes the socket that MainDensiteThread is also reading from; errors are ignored.
     */
    public void close() {
        try {
            socket.close();
        } catch (IOException ex) {
        }
    }

    public Socket getSocket() {
        return socket;
    }

    public void sendMsg(int type, AbstractDensiteMessage message) throws IOException {
        // Sends only the first getLength() bytes of the message's parameters.
        sendMsg(type, message.getOpcode().getValue(), message.getParams(), message.getLength());
    }

    @Override
    public String toString() {
        return "DensiteSession[" + getRemote() + "] and Socket[" + getSocket() + "]";
    }

}
