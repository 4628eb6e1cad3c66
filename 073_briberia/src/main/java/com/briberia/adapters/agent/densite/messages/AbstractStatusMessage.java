package com.briberia.adapters.agent.densite.messages;

import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.exceptions.InvalidStatusIDDensiteException;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.status.DensiteStatusID;
import com.briberia.adapters.agent.densite.status.DensiteStatusIDImpl;
import com.briberia.adapters.agent.densite.status.DensiteStatusMapperRegistry;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Abstract Densite Status Message.
 */
public abstract class AbstractStatusMessage extends AbstractDensiteMessage {

    /**
     * Request layout: byte 0 holds the signature 0x01, and 4-byte status entries follow from
     * offset 1.
     */
    public static final int STATUS_SIGNATURE_OFFSET = 0x0;
    public static final byte STATUS_SIGNATURE = (byte) 0x01;
    public static final int STATUS_START_OFFSET = 0x01;


    /**
     * size in octet of one statusid and value
     */
    public static final int STATUSID_AND_VALUE_SIZE_IN_OCTET = 4;

    /**
     * Reference to the Data Service Interface
     */
    protected DataServiceInterface dsi = DSIManager.getDSIFactory().getDataService();

    /**
     * Reply parameters
     */
    protected ByteBuffer parameters = ByteBuffer.allocate(59);

    /**
     * Reference to the DensiteStatusMapperRegistry.<br/>
     * Contains correspondance between URINodes and DensiteStatusIDs
     * @see DensiteStatusMapperRegistry
     */
    protected DensiteStatusMapperRegistry densiteStatusMapperRegistry = DensiteStatusMapperRegistry.getInstance();

    /**
     * Construct a Status message
     * @param opcode
     */
    public AbstractStatusMessage(DensiteOpcode opcode) {
        super(opcode);
    }

    @Override
    public void process(DensiteSession session) throws IOException {
        // The signature is read as a signed byte; widening keeps 0x01 equal to 1.
        int sign = getValueAsByte(0);
        if (sign != STATUS_SIGNATURE) {
            session.sendNACK(6); // status format error
            return;
        }
        else {
            // The ACK goes out before any status is processed, so later failures do not change it.
            session.sendACK();
        }

        // parameters holds 59 bytes: the signature plus 14 entries is 57 bytes. A 15th putInt
        // would need 61 bytes and throws BufferOverflowException.
        parameters.put( STATUS_SIGNATURE);

        int offset = STATUS_START_OFFSET;
        int replyLength = 1;

        // Only whole 4-byte entries are read, and trailing bytes are ignored. For example, a
        // length of 11 reads entries at offsets 1 and 5 and skips the last 2 bytes.
        while (offset <= getLength() - STATUSID_AND_VALUE_SIZE_IN_OCTET) {
            // The top byte of the int is the value and the low 24 bits are the status id. For
            // example, 0x05001234 gives value 5 and id 0x001234.
            int densiteStatusAndValue = getValueAsInt(offset);
            offset += STATUSID_AND_VALUE_SIZE_IN_OCTET;

            int densiteStatusID = densiteStatusAndValue & 0x00FFFFFF;
            // Masking with 0xFF undoes the sign extension of the shift, so value stays within
            // 0..255.
            int value = (densiteStatusAndValue >> 24) & 0xFF;

            // look-for status
            try {
                DensiteStatusID status = new DensiteStatusIDImpl(densiteStatusID);

                // Process value
                int length = processStatus(status, value);
                replyLength += length;

            } catch (Exception e) {
                // A bad id or any failure in processStatus is logged and skipped. The loop goes
                // on, and that entry adds nothing to replyLength.
                log.warn("invalid statusID received. 0x"+Integer.toHexString(densiteStatusID));
            }
        }

        // replyLength is 1 for the signature plus the byte count each processStatus call reports.
        // Those counts must match what was actually put into parameters.
        sendReply(session, parameters, replyLength);
    }


    /**
     * Add the status response to the Message parameters.
     * @param statusID StatusID to put in response
     * @param value Value of the status
     */
    protected void addStatusResponse(int statusID, int value){

        // Only the low 8 bits of value are kept, and statusID must fit in 24 bits or it overlaps
        // the value byte. For example, id 0x001234 with value 0x105 gives 0x05001234.
        int resp = statusID | ((value & 0x000000FF) << 24);
        parameters.putInt( resp );
    }


    /**
     * Process the status and return the number of bytes it added to the reply
     * @param status Status to process
     * @param value Value of the status
     * @return length added to the reply
     */
    abstract protected int processStatus(DensiteStatusID status, int value) throws InvalidStatusIDDensiteException;


    /**
     * Send message to Densite session.
     * @param session Associated Densite session
     * @param parameters Parameters to send
     * @param replyLength Length of the returned message
     * @throws IOException I/O Error when sending message
     */
    abstract protected void sendReply(DensiteSession session, ByteBuffer parameters, int replyLength) throws IOException;

    /**
     * Build StatusID and Value
     * @param statusID StatusID to attache
     * @param densiteValue Densite Value to attache
     * @return StatusID in the low 24 bits and DensiteValue in the high 8 bits
     */
    public static int buildStatusIdAndValue(DensiteStatusID statusID, int densiteValue){
        // Uses the same layout as addStatusResponse: the value is in the high byte and the id in
        // the low 24 bits.
        return (statusID.getStatusID() | ((densiteValue & 0x000000FF) << 24));
    }
}
