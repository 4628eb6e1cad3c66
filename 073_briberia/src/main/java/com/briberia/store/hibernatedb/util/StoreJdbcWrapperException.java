package com.briberia.store.hibernatedb.util;

/**
 * Raised when the database of a store can't be reached or refuses a statement.
 */
public class StoreJdbcWrapperException extends Exception {

    private static final long serialVersionUID = 1L;

    public StoreJdbcWrapperException(String message) {
        super(message);
    }

    public StoreJdbcWrapperException(String message, Throwable cause) {
        super(message, cause);
    }
}
