package com.briberia.streaming.tools;

/**
 * <b> JMF transmitter extension. </b><br>
 * Defining the interface for sending data to MTPushBufferStream.
 */
public interface MTRawDataProducer {

    /**
     * Tells whether the given consumer is registered.
     */
    public boolean isConsumer(MTRawDataConsumer other);


    /**
     * Registers a consumer of the raw data.
     */
    public void addConsumer(MTRawDataConsumer other);

    /**
     * Unregisters a consumer of the raw data.
     */
    public void removeConsumer(MTRawDataConsumer other);

}
