package com.briberia.common.server.http;

/**
 * Told of the state of a Serve: RUNNING once it serves, FAILED when it can't or stops.
 */
public interface ServeStatusListener {

    int RUNNING = 1;
    int FAILED = 2;

    void statusUpdate(int status, String message);
}
