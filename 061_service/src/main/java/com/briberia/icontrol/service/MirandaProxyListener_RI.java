package com.briberia.icontrol.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

import net.jini.core.event.RemoteEventListener;

/**
 * Implemented by backends that accept proxy listeners. The proxies call these methods only after
 * an instanceof check, and they pass the same exported listener to every method, so that listener
 * is the key that ties enable, disable, suspend and resume to one registration. Every method is
 * remote; the proxies log a RemoteException and go on.
 */
public interface MirandaProxyListener_RI extends Remote{

	/** Let a client (MirandaProxy) ask the service to feed 
	 * the requesting (Remote) listener with events. (These events are 
	 * distinctive from the 'service state changed' event normally
	 * produced by the service.)
	 *
	 * @param theListener The requesting (Remote) result listener.
	 * @throws RemoteException It is thrown to indicate a communication-related exception.
	 */
	public void addProxyListener(RemoteEventListener theListener) throws RemoteException;
	
	
	/** Let a client remove the (Remote) listener from the notification list. 
	 *
	 * @param theListener The requesting (Remote) result listener.
	 * @throws RemoteException It is thrown to indicate a communication-related exception.
	 */
	public void removeProxyListener(RemoteEventListener theListener) throws RemoteException;
	
	/** Allow a client (MirandaProxy) to disable the notification for a subset of events.
	 * 
	 * @param theListener  the registered listener.
	 * @param eventID the event id to remove from the notification list.
	 * @throws RemoteException
	 */
	public void disableEventNotification(RemoteEventListener theListener, int[] eventID) throws RemoteException;
	
	/** Allow a client (MirandaProxy) to enable the notification for a subset of events.
	 * 
	 * @param theListener  the registered listener.
	 * @param eventID the event id to add to the notification list.
	 * @throws RemoteException
	 */
	public void enableEventNotification(RemoteEventListener theListener, int[] eventID) throws RemoteException;
	
	/** Allow a client (MirandaProxy) to suspend the notification sending. 
	 * 
	 * @param theListener  the registered listener.
	 * @throws RemoteException
	 */
	public void suspendNotification(RemoteEventListener theListener) throws RemoteException;
	
	/** Allow a client (MirandaProxy) to resume the notification sending. 
	 * 
	 * @param theListener  the registered listener.
	 */
	public void resumeNotification(RemoteEventListener theListener) throws RemoteException;
	
}
