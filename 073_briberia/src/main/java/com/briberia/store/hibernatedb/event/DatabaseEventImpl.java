package com.briberia.store.hibernatedb.event;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A change of a bean of a store collection.
 */
public class DatabaseEventImpl implements DatabaseEvent, Serializable {

    private static final long serialVersionUID = 1L;

    private final String uuid;

    private final String beanType;

    private final DatabaseEventTypeEnum optype;

    private final Timestamp createdTime;

    private final String clientIp;

    private final int clientPort;

    public DatabaseEventImpl(String uuid, String beanType, DatabaseEventTypeEnum optype, Timestamp createdTime,
            String clientIp, int clientPort) {
        this.uuid = uuid;
        this.beanType = beanType;
        this.optype = optype;
        this.createdTime = createdTime;
        this.clientIp = clientIp;
        this.clientPort = clientPort;
    }

    public String getUuid() {
        return uuid;
    }

    public String getBeanType() {
        return beanType;
    }

    public DatabaseEventTypeEnum getOptype() {
        return optype;
    }

    public Timestamp getCreatedTime() {
        return createdTime;
    }

    public String getClientIp() {
        return clientIp;
    }

    public int getClientPort() {
        return clientPort;
    }

    public String toString() {
        return optype + " " + beanType + " " + uuid;
    }
}
