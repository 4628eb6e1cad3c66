package com.briberia.monako.parser.spi;

import com.briberia.monako.data.entity.TR101290Data;

import java.nio.ByteBuffer;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Decodes one binary event record and applies it to a TR101290Data, keyed by event type ID.
 */
public class TR101290Parser {

    private final Log log = LogFactory.getLog(TR101290Parser.class);
    
    /**
     * Rewinds to offset 0 whatever the buffer's position, and leaves the position after the last
     * field read. The header is size (2 bytes), UTC time (8), event type (2), status (1) and PID
     * (2): 15 bytes in the buffer's byte order. Type-specific fields start at offset 15. A shorter
     * buffer throws BufferUnderflowException. dataSize is only logged and never bounds the reads.
     */
    public void parse(TR101290Data tr101290Data, ByteBuffer byteBufferPacket) {

        byteBufferPacket.position(0);
        short dataSize = byteBufferPacket.getShort();
        
        long eventTimeUTC = byteBufferPacket.getLong();
        short eventTypeID = byteBufferPacket.getShort();
        
        // status is a signed byte, so values above 0x7F arrive negative.
        byte status = byteBufferPacket.get();
        short pid = byteBufferPacket.getShort();
        
        // The guard skips building the message string when debug logging is off.
        if (log.isDebugEnabled()) {
            log.debug("DataSize: " + dataSize + "bytes TimeUTC: " + eventTimeUTC + " Event type: " + eventTypeID + " PID: " + pid + " status: " + status);
        }
        
        short programNumber;
        byte tableId;
        
        switch (eventTypeID) {
        case 0: //EventType: 0 TS Sync Loss
            tr101290Data.setTsSyncLoss(status);
            break;
        case 1: //EventType: 1 Sync Byte Error
            tr101290Data.setSyncByteError(status);
            break;
        case 2: //EventType: 2 PAT-Scrambling Error
            tr101290Data.setPatScramblingError(status);
            break;
        case 3: //EventType: 3 PAT Timeout Error
            tr101290Data.setPatTimeoutStatus(status);
            break;
        case 4: // EventType: 4 PAT Table-ID Error
            tr101290Data.setPatTableIdError(status);
            break;
        case 5: // EventType: 5 Continuity Count Error
            tr101290Data.setContinuityCountError(status);
            break;
        case 6://EventType: 6 PMT Scrambling Status
            // Event types 6 and 7 carry a 2-byte program number after the header, so these records
            // need at least 17 bytes.
            programNumber = byteBufferPacket.getShort();
            tr101290Data.setPmtScramblingStatus(status, pid, programNumber);
            break;
        case 7: //EventType: 7 PMT Timeout Status
            programNumber = byteBufferPacket.getShort();
            tr101290Data.setPmtTimeoutStatus(status, pid, programNumber);
            break;
        case 8: //EventType: 8 Pid Error Status 
            tr101290Data.setPidErrorStatus(status, pid);
            break;
        
        case 100: // EventType: 100 Transport Error
            tr101290Data.setTransportError(status);
            break;
        case 101: // EventType: 101 CRC ErrorStatus
            // Event 101 carries a 1-byte table ID at offset 15, so it needs at least 16 bytes.
            tableId = byteBufferPacket.get();
            tr101290Data.setCrcErrorStatus(status, pid, tableId);
            break;
        case 103: //EventType: 103 PCR Repetition 
            tr101290Data.setPcrRepetition(status, pid);
            break;
        case 104: // EventType: 104 PCR Discontinuity
            tr101290Data.setPcrDiscontinuity(status, pid);
            break;
        case 106: //EventType: 106 PTS Error
            tr101290Data.setPtsError(status, pid);
            break;
        case 107: //EventType: 107 CAT Missing 
            tr101290Data.setCatMissing(status);
            break;
        case 108: //EventType: 108 CAT Table Id Error
            tr101290Data.setCatTableIdError(status);
            break;
        case 300: // EventType: 300 PAT Empty
            tr101290Data.setPatEmptyError(status);
            break;
        case 301: // EventType: 301 PCR pid invalid
            tr101290Data.setPcrPidInvalid(status);
            break;
        case 302: //EventType: 302 Unannounced PCR PID Status
            tr101290Data.setUnannouncedPcrError(status, pid);
            break;
        case 800://EventType: 800 status 0 resets the data, any other status initialises it
            if (status == 0){
                tr101290Data.reset();
            } else {
                tr101290Data.init();
            }
            break;
        // Types not listed, such as 9 to 99, 102 and 105, read nothing past the header and leave
        // the data untouched.
        default:
            break;

        }
    }

    /**
     * Delegates to TR101290Data.reset, with the same effect as event 800 with status 0.
     */
    public void reset(TR101290Data tr101290Data){
        tr101290Data.reset();
    }
}
