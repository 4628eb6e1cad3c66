package com.briberia.monako.dao;

/**
 * A bean with the same UUID and bean type is already stored. It carries the UUID of the bean
 * that stands in the way.
 */
public class AlreadyExistException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String existentUUID;

    public AlreadyExistException(String message) {
        this(message, (String) null);
    }

    public AlreadyExistException(String message, String existentUUID) {
        super(message);
        this.existentUUID = existentUUID;
    }

    public String getExistentUUID() {
        return existentUUID;
    }
}
