/*
 * Filters SCTE 104 ancillary packets by insertion line and passes the accepted message bytes to a
 * Scte104ParserInterface. parse reads a line number from the packet's first two bytes and compares
 * it with the line configured in the Scte104Data, where 0 accepts every line. It then checks the
 * declared message size against the buffer capacity and gives the wrapped parser a slice starting
 * at offset 2. Processing runs only if that parse left an info packet in the parser's packet
 * manager, while timeouts and reset pass straight through.
 */
package com.briberia.monako.parser.spi;

import com.briberia.monako.data.entity.Scte104Data;
import com.briberia.monako.data.exception.DataException;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Scte104FifoPacketParser {
    private static Log log = LogFactory.getLog(Scte104FifoPacketParser.class);
    private final Scte104ParserInterface parser;
    private int previousLineInsertion = 0;
    private static final int ANCILLARY_HEADER_LENGTH = 3;

    public Scte104FifoPacketParser(Scte104ParserInterface parser) {
        if (parser != null) {
            this.parser = parser;
        } else {
            throw new IllegalArgumentException(
                "Scte104FifoPacketParser constructor received a null parser as an argument");
        }
    }

    public void parse(ByteBuffer packet, Scte104Data newData) throws DataException {
        int insertionLine = newData.getInsertionLine();
        infoLogLineInsertion(insertionLine);
        if (validateInsertionLine(packet, insertionLine)) {
            // validateInsertionLine left the position at 2, so this skips byte 2 and bytes 3-4,
            // and msgSize comes from bytes 5-6. For example, a 20-byte buffer is accepted only
            // when msgSize is 17.
            packet.get();
            packet.getShort();
            short msgSize = packet.getShort();
            if (msgSize == packet.capacity() - Scte104FifoPacketParser.ANCILLARY_HEADER_LENGTH) {
                // Rewinds to just after the line number, so the slice given to the parser also
                // contains the three bytes that were skipped above.
                packet.position(2);
                parser.parse(packet.slice(), newData.getTimestamp());
                if (parser.getScte104PacketManager().getScte104InfoPacket() != null) {
                    parser.processScte104Data(newData, newData.getTimestamp());
                }
            } else {
                log.error("Won't parse the SCTE104 packet. The size sepecified in the packet: "
                    + msgSize + " does not match the actual length of the packet: "
                    + (packet.capacity() - ANCILLARY_HEADER_LENGTH));
            }
        } else {
            // The logged line number is the configured value plus 8, the same offset used in
            // infoLogLineInsertion.
            log.debug("Skipping SCTE 104 packet that is not on line: " + (insertionLine + 8));
        }
    }

    private void infoLogLineInsertion(int insertionLine) {
        if (previousLineInsertion != insertionLine) {
            if (insertionLine != 0) {
                log.info("We will be skipping SCTE 104 packets that are not on line: "
                    + (insertionLine + 8));
            } else {
                log.info("We will be not be skipping any SCTE 104 packets");
            }

            previousLineInsertion = insertionLine;
        }
    }

    private boolean validateInsertionLine(ByteBuffer packet, int insertionLine) {
        packet.position(0);
        // Resets the position to 0 first, so the check does not depend on where the caller left
        // the buffer; the short is read in the buffer's current byte order.
        return packet.getShort() == insertionLine || insertionLine == 0;
    }

    public void processTimeouts(Scte104Data newData, long timestampMs) {
        parser.processTimeouts(newData, timestampMs);
    }

    public void reset(Scte104Data newData, long timestampMs) {
        parser.reset(newData, timestampMs);
    }

    public Scte104ParserInterface getParser() {
        return parser;
    }
}
