package com.briberia.monako.dao;

/**
 * Failure of a DAO operation (storage, parsing or remote access). Unchecked: DAO users such as
 * static initializers and listener mediators call the DAO without declaring it.
 */
public class DAOException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public DAOException() {
        super();
    }

    public DAOException(String message) {
        super(message);
    }

    public DAOException(Throwable cause) {
        super(cause);
    }

    public DAOException(String message, Throwable cause) {
        super(message, cause);
    }
}
