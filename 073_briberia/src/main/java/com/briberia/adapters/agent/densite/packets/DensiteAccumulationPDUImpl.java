package com.briberia.adapters.agent.densite.packets;

import com.briberia.adapters.agent.densite.exceptions.UnmatchingDensiteOpcodeMessagePDU;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * See {@link DensiteAccumulationPDU}
 */
public class DensiteAccumulationPDUImpl extends DensitePDUImpl implements DensiteAccumulationPDU {

    /**
     * pduLength is the total byte count of the accumulated message, header and checksum included.
     * Zero means no PDU has been added yet.
     */
    private int pduLength = 0;
    private int pduUnitLength = 0;

    @Override
    public void add(DensitePDU pdu) throws UnmatchingDensiteOpcodeMessagePDU {

        // If this is the first PDU, use its buffer as the underlying buffer.
        if (pduLength == 0) {
            // Construct the complete Length.
            pduLength += pdu.getTotalLen();
            // The first PDU's buffer is shared rather than copied.
            this.buffer = pdu.getBuffer();

            // If not at the 1st PDU, we apply the general condition of
            // a message and PDU to be compliant
        } else if (getOpcode() != pdu.getOpcode()) {
            // Only PDUs whose opcode matches the first one may be appended.
            throw new UnmatchingDensiteOpcodeMessagePDU("The densite opcode of the current buffer doesnt match the actual accumulation pdu opcode");
        } else {

            // Otherwise, append the content.
            pduLength += pdu.getUnitLength() - OPCODE_LENGTH;

            // We've got to reallocate it in this case size.
            ByteBuffer largeBuffer = allocateAndCopyLargeBuffer(this.buffer.array(), pduLength, this.buffer.array().length - CHECK_SUM_LENGTH);

            // Copy the param of the p2 to the end of the big buffer.
            largeBuffer.put(pdu.getParams());

            // Each later PDU adds only its params, unitLength - OPCODE_LENGTH bytes. Example: two
            // PDUs with unit length 10 give 15 + 8 = 23 total bytes and a unit length of 18. The
            // old trailing checksum is not copied, and the buffer position now sits at the last
            // byte, where the new checksum goes.
            this.buffer = largeBuffer;

            // Append the checksum of the accumulated content at the end of the big buffer.
            this.buffer.put(DensitePDUImpl.getComputedChecksum(buffer.array(), buffer.array().length - CHECK_SUM_LENGTH));
        }

        // Unit length excludes the header and the checksum.
        pduUnitLength = pduLength - PAYLOAD_OFFSET - CHECK_SUM_LENGTH;
    }


    /**
     * After the copy, the position is dataLengthCopy, so the next relative put appends.
     */
    private ByteBuffer allocateAndCopyLargeBuffer(byte[] data, int allocationLength, int dataLengthCopy) {
        ByteBuffer largeBuffer = ByteBuffer.allocate(allocationLength);
        largeBuffer.order(ByteOrder.BIG_ENDIAN);
        largeBuffer.put(data, 0, dataLengthCopy);

        return largeBuffer;
    }

    @Override
    public int getUnitLength() {
        // This returns the accumulated field, not the 6-bit COUNT byte. Inherited getChecksum,
        // getParams and getTotalLen therefore use the accumulated length.
        return pduUnitLength;
    }

    @Override
    public void setUnitLength(int pduUnitLength) {
        // This stores only the field. There is no range check and no write to the COUNT byte, so
        // values above 63 are kept.
        this.pduUnitLength = pduUnitLength;
    }

    /**
     * Validates the header of a PDU message.
     * <p/>
     * frame = 0x02
     *
     * @return true if the message is validate
     */
    @Override
    public boolean isHeaderValid() {

        if (buffer.get(FRAMING_BYTE_OFFSET) != FRAMING_BYTE_VALUE)
            return false;

        if (!super.isDensiteAddressValid(getSrc())) {
            log.warn("invalid source. src=" + getSrc());
            return false;
        }

        if (!super.isDensiteAddressValid(getDest())) {
            log.warn("invalid destination. dest=" + getDest());
            return false;
        }

        // There is no MAX_PDU_LENGTH bound here, because an accumulated buffer may be longer than
        // one PDU.
        if (buffer.array().length - getUnitLength() < MIN_PDU_LENGTH)
            return false;

        return true;
    }

    @Override
    public DensiteAccumulationPDUImpl clone() {
        DensiteAccumulationPDUImpl result = new DensiteAccumulationPDUImpl();

        // We've got to reallocate it in this case size.
        ByteBuffer largeBuffer = ByteBuffer.allocate(this.buffer.array().length);
        largeBuffer.order(ByteOrder.BIG_ENDIAN);

        // This copies the whole backing array, so the clone has the same length.
        largeBuffer.put(this.buffer.array());

        result.buffer = largeBuffer;

        result.setUnitLength(this.getUnitLength());
        result.pduLength = this.pduLength;

        return result;
    }
}
