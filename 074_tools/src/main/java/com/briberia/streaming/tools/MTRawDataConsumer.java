package com.briberia.streaming.tools;

/**
 * <b> JMF transmitter extension. </b><br>
 * Mirror class from MTRawDataProducer.
 */
public interface MTRawDataConsumer {
    /**
     * To update the data for reading
     *
     * @param data
     *            Byte Array Data
     * @param offset
     *            where data to be read starts
     * @param len
     *            Length of the data
     */
    public void updateData(byte[] data, int offset, int len);
}
