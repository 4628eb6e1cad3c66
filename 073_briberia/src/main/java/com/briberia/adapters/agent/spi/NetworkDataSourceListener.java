package com.briberia.adapters.agent.spi;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implemented by NetworkAgent. The TCP handlers run on the Reader and Writer threads, and the
 * connection closes when they return.
 */
public interface NetworkDataSourceListener {

    /**
     * Handles a UDP message.
     * @param bytes
     */
    void handleUDP(final byte[] bytes)
    ;

    /**
     * Handles the reading side of a TCP connection
     * @param inputStream
     */
    public void handleTCP(final InputStream inputStream);

    /**
     * Handles the writing side of a TCP connection
     * @param outputStream
     */
    public void handleTCP(final OutputStream outputStream);

}
