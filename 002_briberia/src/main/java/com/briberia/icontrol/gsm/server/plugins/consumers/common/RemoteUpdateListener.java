/*
 * Joins UpdateListener with RMI's Remote so the same update callback can be invoked remotely.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Listener to remote dispatching.
 *
 */
public interface RemoteUpdateListener extends UpdateListener, Remote {
    public void handleUpdate(Object update) throws RemoteException;
}
