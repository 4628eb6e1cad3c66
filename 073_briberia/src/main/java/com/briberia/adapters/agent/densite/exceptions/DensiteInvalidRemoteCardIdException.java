package com.briberia.adapters.agent.densite.exceptions;

/**
 * Thrown if the cardID of the remote slot is invalid.
 */
public class DensiteInvalidRemoteCardIdException extends RemoteDensiteHelperException {
    /**
     * Under RemoteDensiteHelperException, so a catch of that type covers this too, along with its
     * sibling card and parameter errors.
     */
    public DensiteInvalidRemoteCardIdException(String message) {
        super(message);
    }

    public DensiteInvalidRemoteCardIdException(Throwable cause) {
        super(cause);
    }

    public DensiteInvalidRemoteCardIdException(String message, Throwable cause) {
        super(message, cause);
    }
}
