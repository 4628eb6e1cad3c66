package com.briberia.monako.data.types.dtvcc;

/**
 * Follows the presence of a caption service (or of its text): the decoder tells it when the
 * service comes or goes, a service unseen for the timeout being gone.
 */
public interface ServicePresenceListener {

    /** How long, in milliseconds, a service may go unseen before it is gone. */
    long getTimeout();

    void setTimeout(long timeout);

    boolean isPresent();

    void onStateChanged(boolean present);
}
