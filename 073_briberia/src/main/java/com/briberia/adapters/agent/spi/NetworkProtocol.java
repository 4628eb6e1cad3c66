package com.briberia.adapters.agent.spi;

/**
 * Built in NetworkAgent.init, started by start, and closed by stop or by a later init.
 */
public interface NetworkProtocol {
    /**
     * Close down the network socket
     */
    void close();

    /**
     * start up the TCP or UDP network data acquisition
     */
    void start();
}
