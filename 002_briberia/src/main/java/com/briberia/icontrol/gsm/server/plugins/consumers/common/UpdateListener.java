package com.briberia.icontrol.gsm.server.plugins.consumers.common;

/**
 * Interface for handling updates, for local and remote instances.
 *
 */
public interface UpdateListener {
    /**
     * Declares Exception so local listeners need not wrap failures; the remote variant narrows it.
     */
    public void handleUpdate(Object update) throws Exception;
}
