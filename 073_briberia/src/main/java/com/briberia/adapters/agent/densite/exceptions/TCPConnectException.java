/*
 * RemoteDensiteHelperException subtype built from a message, a cause or both, so a catch of the
 * remote helper base also catches it.
 */
package com.briberia.adapters.agent.densite.exceptions;

public class TCPConnectException extends RemoteDensiteHelperException {
    public TCPConnectException(String message) {
        super(message);
    }

    public TCPConnectException(Throwable cause) {
        super(cause);
    }

    public TCPConnectException(String message, Throwable cause) {
        super(message, cause);
    }
}
