/*
 * Adds setters, the payload and byte serialization, the form FifoPacketServer writes to its
 * socket.
 */
package com.briberia.monako.konnector.fifo;

/**
 * Fifo packet interface.
 */
public interface FifoPacket extends FifoDescriptor {

    void setHardId(int hardId);

    void setInputNumber(int inputNumber);

    void setType(FifoType type);

    byte[] getData();

    void setData(byte[] data);

    byte[] toByteArray();

}
