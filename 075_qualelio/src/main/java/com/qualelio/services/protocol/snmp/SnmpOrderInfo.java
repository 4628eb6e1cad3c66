package com.qualelio.services.protocol.snmp;

import java.io.Serializable;

/**
 * How an order (a request) is to be served: the time-out of each try (seconds), the retries,
 * and how long an answer may be taken from the cache (milliseconds; 0: never).
 */
public class SnmpOrderInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int timeout;
    private final int retries;
    private final long cacheThreshhold;

    public SnmpOrderInfo(int timeout, int retries, long cacheThreshhold) {
        this.timeout = timeout;
        this.retries = retries;
        this.cacheThreshhold = cacheThreshhold;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getRetries() {
        return retries;
    }

    public long getCacheThreshhold() {
        return cacheThreshhold;
    }
}
