/*
 * Holds one fifo packet's fields and serializes it with a four-byte header; equality comes from
 * its text form, and the entity type comes from the first payload byte.
 */
package com.briberia.monako.konnector.fifo;

import com.briberia.commons.lang.HexaConverter;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Fifo packet implementation.
 */
public class FifoPacketImpl implements FifoPacket {
    private int hardId;
    private int inputNumber;
    private FifoType type;
    private byte[] data;

    public FifoPacketImpl(int hardId, int inputNumber, FifoType type, byte[] data) {
        this.hardId = hardId;
        this.inputNumber = inputNumber;
        this.type = type;
        this.data = data;
    }

    public int getHardId() {
        return hardId;
    }

    public void setHardId(int hardId) {
        this.hardId = hardId;
    }

    public int getInputNumber() {
        return inputNumber;
    }

    public void setInputNumber(int inputNumber) {
        this.inputNumber = inputNumber;
    }

    public FifoType getFifoType() {
        return type;
    }

    public void setType(FifoType type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] toByteArray() {
        // The header is four bytes: input number, type id, then payload length as two bytes, high
        // byte first; the hard id is not written, and a null data or type throws
        // NullPointerException.
        byte[] byteArray = new byte[4 + data.length];

        byteArray[0] = (byte) inputNumber;
        byteArray[1] = type.getId();
        // Only the low 16 bits of the length are kept, so a 300-byte payload gives 0x01, 0x2C.
        byteArray[2] = (byte) ((data.length & 0x0000FF00) >>> 8);
        byteArray[3] = (byte) (data.length & 0x000000FF);

        System.arraycopy(data, 0, byteArray, 4, data.length);

        return byteArray;
    }

    @Override
    public String toString() {
        return "Slot Id: " + getHardId() + ", input: " + getInputNumber() + ", type: " + getFifoType() + ", payload: ["
                + HexaConverter.arrayToHexString(getData()) + "]";
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof FifoPacketImpl) {
            FifoPacketImpl obj2 = (FifoPacketImpl) obj;
            // Two packets are equal when their text forms match, which compares hard id, input,
            // type name and payload hex.
            if (obj2.toString().equals(this.toString())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().
                append(getHardId()).
                append(getInputNumber()).
                append(getFifoType()).
                append(getData()).
                toHashCode();
    }

    public EntityType getEntityType() {
        // An empty or null payload has no entity type; otherwise the first byte is looked up and
        // may still yield null.
        if (data != null && data.length > 0) {
            return EntityType.valueOf(data[0]);
        }
        return null;
    }
}
