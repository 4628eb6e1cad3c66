/*
 * Wraps a local UpdateListener in an RMI-exported object so that remote callers can deliver
 * updates to it. handleUpdate forwards each update and turns any failure into a RemoteException
 * for the caller.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers.common;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class RemoteUpdateListenerImpl extends UnicastRemoteObject implements
		RemoteUpdateListener {

	private static final long serialVersionUID = 300L;

	private final UpdateListener listener;

	public RemoteUpdateListenerImpl(UpdateListener lis) throws RemoteException {
		super();
		// The listener is required; with assertions disabled, a null here only fails later, when
		// the first update arrives.
		assert (lis != null);
		listener = lis;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.briberia.icontrol.gsm.server.plugins.consumers.common.RemoteUpdateListener
	 * #handleUpdate(java.lang.Object)
	 */
	public void handleUpdate(Object e) throws RemoteException {
		try {
			// Skips forwarding when the wrapped listener is this very object, so the call cannot
			// loop back into itself.
			if (listener != this) {
				listener.handleUpdate(e);
			}
		} catch (Exception x) {
			// Callers over RMI see only RemoteException, with the original exception kept as the
			// cause.
			throw new RemoteException("failed to dispatch update", x);
		}
	}
}
