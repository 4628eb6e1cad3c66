package com.briberia.store.hibernatedb.event;

/**
 * What happened to the beans of a store collection.
 */
public enum DatabaseEventTypeEnum {
    ADD, UPDATE, DELETE, UPDATEALL, DELETEALL
}
