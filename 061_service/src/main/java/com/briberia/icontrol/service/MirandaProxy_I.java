package com.briberia.icontrol.service;

import java.io.Serializable;
import java.rmi.RemoteException;

import net.jini.admin.Administrable;

/**
 * Client-side view of a service. It is Serializable, so anything that must not travel with it,
 * such as the updater thread, has to be transient and rebuilt on the receiving side. Listener
 * registration only delivers events raised after it; a client that needs the current state asks
 * for it separately. Notification control acts on the listener registered through this proxy.
 */
public interface MirandaProxy_I extends Administrable, Serializable, IC_GlobalStatus_I {

	/** Let a client ask the service to feed 
	 * the requesting (Remote) listener with 'service state changed' events.</br>
	 * The list is fed with events following the listener invoke those events. 
	 * If the listener must get the current global state of the service,
	 * it must call  {@link #getAllParameterInfo() this method} asking 
	 * the information.
	 *
	 * @param theListener The requesting (Remote) result listener.
	 * @throws RemoteException It is thrown to indicate a communication-related exception.
	 */
	public void addServiceStateListener(ServiceStateListener theListener) throws RemoteException;

	/** 
	 * Remove the previously registered listener.
	 * @throws RemoteException It is thrown to indicate a communication-related exception.
	 */
	public void removeServiceStateListener() throws RemoteException;
	
	/**
	 * Disable the notification for all the Event Identifiers given as an array of int. 
	 * Notification are resumed after a call to {@link #enableEventNotification(int[])}
	 * or a call to {@link #resumeNotification()}.
	 * @param eventIDs the event id to remove from the notification list.
	 * @throws RemoteException
	 */
	public void disableEventNotification(int[] eventIDs) throws RemoteException;
	
	/**Ask the service to enable the notification to the parameter IDs. 
	 * @param eventIDs the event ID to add to the notification list.
	 * @throws RemoteException
	 */
	public void enableEventNotification(int[] eventIDs) throws RemoteException;
	
	/**Temporary stop the service notification.
	 * @throws RemoteException
	 */
	public void suspendNotification() throws RemoteException;
	
	/**Resume the service notification suspended by
	 * a call to {@link #suspendNotification()} 
	 * @throws RemoteException
	 */
	public void resumeNotification() throws RemoteException;
	

	/* ----------------------------------------------------------------------- */

	/**
	 * @param parameterID The paramater id to retrieve.
	 * @throws ParameterException if the parameter demanded does not match.
	 * @return Returns the parameter we're asked about.
	 */
	public ParameterInfo getParameterInfo(int[] parameterID) throws ParameterException;

	/**
	 * @return Returns an array with the description of all the parameters.
	 */
	public ParameterInfo[] getAllParameterInfo();
	
}
