/*
 * Packet for a fifo type id with no FifoType constant: it passes a null type upward and keeps the
 * raw id for its text form and hashing.
 */
package com.briberia.monako.konnector.fifo;

import com.briberia.commons.lang.HexaConverter;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Fifo packet whose type is kept as a raw fifo type id instead of a {@link FifoType}.
 */
public class UnknownTypeFifoPacketImpl extends FifoPacketImpl {

    private final byte fifoTypeId;

    public UnknownTypeFifoPacketImpl(int hardId, int inputNumber, byte fifoTypeId, byte[] data) {
        // With a null type, getFifoType returns null, so generateFifoKey yields UNKNOWN_KEY for
        // this packet.
        super(hardId, inputNumber, null, data);
        this.fifoTypeId = fifoTypeId;
    }

    public byte getFifoTypeId() {
        return fifoTypeId;
    }

    @Override
    public String toString() {
        return "Slot Id: " + getHardId() + ", input: " + getInputNumber() + ", type: " + HexaConverter.toUnsignedHexaString(getFifoTypeId()) + ", payload: ["
                + HexaConverter.arrayToHexString(getData()) + "]";
    }

    @Override
    public boolean equals(Object obj) {
        // Equality still compares text forms, which here show the raw type id in hex.
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().
                append(getHardId()).
                append(getInputNumber()).
                append(getFifoTypeId()).
                append(getData()).
                toHashCode();
    }
}
