package com.briberia.store;

import java.io.Serializable;

/**
 * Who this program is to the store: its address and a port number of its own, which the changes
 * it makes carry, so it can tell its own changes from the others'.
 */
public class SessionInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String clientIp;

    private final int clientPort;

    public SessionInfo(String clientIp, int clientPort) {
        this.clientIp = clientIp;
        this.clientPort = clientPort;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getClientPort() {
        return clientPort;
    }
}
