package com.briberia.icontrol.socket.relay;

/**
 * Management interface
 */
public interface ReverseConnectRelayMBean {

    /**
     * Number of proxy that are currently registered.
     */
    public int getProxyCount();

    /**
     * Number of pending connection requests.
     */
    public int getConnectionHandlerQueueSize();

    /**
     * Number of connection handlers, running or ready to.
     */
    public int getConnectionHandlerInstanceCount();

    /**
     * Number of connections that have been accepted so far.
     */
    public int getConnectionCount();

    /**
     * Number of raw connections that have been accepted.
     */
    public long getRawConnectionAcceptedCount();
    
    /**
     * Proxy status.
     */
    public String proxyStatus();

    /**
     * Connection handler status.
     */
    public String connectionHandlerStatus();
}
