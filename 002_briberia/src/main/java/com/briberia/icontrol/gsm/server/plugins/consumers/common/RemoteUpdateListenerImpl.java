/*
 * Exports a local UpdateListener as an RMI object, forwarding each remote handleUpdate to it and
 * wrapping any failure in a RemoteException.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

/**
 * Remote listener implementation to allow triggering a client remotely.
 *
 */
public class RemoteUpdateListenerImpl extends UnicastRemoteObject
implements RemoteUpdateListener {
    private static final long serialVersionUID = 300L;
    private final UpdateListener listener;

    public RemoteUpdateListenerImpl(UpdateListener lis) throws RemoteException {
        assert lis != null;
        this.listener = lis;
    }

    public void handleUpdate(Object update) throws RemoteException {
        try {
            // Delegation is skipped when the wrapped listener is this object, which would
            // otherwise call itself without end.
            if (listener != this) {
                listener.handleUpdate(update);
            }
        } catch (Exception x) {
            throw new RemoteException("failed to dispatch update", x);
        }
    }
}
