/*
 * RemoteDensiteHelperException subtype, so a single catch of that base or of DensiteException
 * handles it; it carries a message, a cause or both.
 */
package com.briberia.adapters.agent.densite.exceptions;

/**
 * Thrown if the remote card is absent
 */
public class DensiteRemoteCardAbsentException extends RemoteDensiteHelperException {
    public DensiteRemoteCardAbsentException(String message) {
        super(message);
    }

    public DensiteRemoteCardAbsentException(Throwable cause) {
        super(cause);
    }

    public DensiteRemoteCardAbsentException(String message, Throwable cause) {
        super(message, cause);
    }
}
