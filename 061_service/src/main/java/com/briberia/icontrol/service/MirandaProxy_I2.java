package com.briberia.icontrol.service;

import java.rmi.RemoteException;

/**
 * MirandaProxy_I2 interface extends MirandaProxy_I by adding the removal of a specific listener.
 */
public interface MirandaProxy_I2 extends MirandaProxy_I {

	/**
	 * Removes only the given client listener; the other clients keep receiving events.
	 */
	public void removeServiceStateListener(ServiceStateListener ssListener) throws RemoteException;
}
