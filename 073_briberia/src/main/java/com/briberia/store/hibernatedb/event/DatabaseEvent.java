package com.briberia.store.hibernatedb.event;

import java.sql.Timestamp;

/**
 * A change of a bean of a store collection, as told to the store's observers: the bean's UUID, its
 * collection, the operation, when it was made and by which client.
 */
public interface DatabaseEvent {

    String getUuid();

    String getBeanType();

    DatabaseEventTypeEnum getOptype();

    Timestamp getCreatedTime();

    String getClientIp();

    int getClientPort();
}
