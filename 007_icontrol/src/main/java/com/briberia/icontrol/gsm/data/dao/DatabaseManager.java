package com.briberia.icontrol.gsm.data.dao;

/**
 * A generic interface for initializing and managing a DAO's underlying database.
 *
 */
public interface DatabaseManager {

    /**
     * Starts the database.
     *
     * @return This instance.
     */
    public DatabaseManager start();

    /**
     * Restart the database.
     */
    public DatabaseManager restart();

    /**
     * Is the database manager started and running.
     *
     * @return True if the database is started, false otherwise.
     */
    public boolean isStarted();

    /**
     * Indicates if there is an error.  THis method should be non-blocking.  The calling
     * thread should not be blocked while this method is called.
     *
     * @return True if the there is an error, false otherwise.
     */
    public boolean isErrorDetected();

    /**
     * Indicates whether the given exception corresponds to connection error.
     *
     * @param e An exception to evaluate.
     * @return True if the exception is a connection exception, false otherwise.
     */
    public boolean isConnectionError(Throwable e);

    /**
     * Shutdown the database.
     */
    public void shutdown();

}
