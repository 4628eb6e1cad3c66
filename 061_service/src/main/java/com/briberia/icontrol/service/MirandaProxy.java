package com.briberia.icontrol.service;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

import org.apache.log4j.Logger;

/**
 * Abstract base that relays state tables from the backend to a single client listener through a
 * background thread; subclasses turn each table into client form in notificationFromTheService.
 * Since the proxy is Serializable and the updater field is transient, a deserialized copy starts
 * with no updater thread.
 */
public abstract class MirandaProxy implements MirandaProxy_I {
	/** Use Log4j to log any event that must be reported. */
	private static final Logger log = Logger.getLogger(MirandaProxy.class);
	
	/** The local reference to the backend service
	 * we are connected to.
	 */
	protected Remote backend;
	
	/**
	 * The client listener to which we pass events notifications. */
	protected ServiceStateListener clientListener = null;
	
	/** The listener we add to the service to get notifications. */
	public ServiceListener serviceListener = null;
	
	/** Thread used to feed the client with service events. */
	protected transient NotificationProcessor clientUpdater = null;
	
	
	/**
	 * Only the first listener is kept; calls made while one is already set do nothing. The updater
	 * thread is started before the service listener is exported and registered, so it is running
	 * when the first event arrives.
	 */
	public void addServiceStateListener(ServiceStateListener ssListener)
	{
		if (clientListener == null)
		{
			clientListener = ssListener;
			
			if (clientUpdater == null)
			{
				clientUpdater = new NotificationProcessor();
				clientUpdater.start();
				
				try
				{
					// An existing service listener is taken as already registered with the
					// backend, so it is not added a second time.
					if (serviceListener != null)
						return;
					serviceListener = new ServiceListener();
				}
				catch (RemoteException re)
				{
					log.error("addServiceStateListener", re);
				}
				
				// Registration only happens when the backend accepts proxy listeners; with any
				// other backend the client never receives events.
				if ( backend instanceof MirandaProxyListener_RI)
				{
					if (backend == null)
					{
						log.error("addServiceStateListener - BACKEND = NULL");
						return;
					}
					
					if (serviceListener == null)
					{
						log.error("addServiceStateListener - serviceListener = NULL");
						return;
					}
					
					try
					{	
						((MirandaProxyListener_RI)backend).addProxyListener(serviceListener);
					}
					catch (RemoteException re)
					{
						log.error("addServiceStateListener", re);
					}
				}

			}
		}

	}
	
	/**
	 * The references are cleared even when the remote removal fails, so a later add creates a new
	 * updater and a new service listener.
	 */
	public void removeServiceStateListener() 
	{
		if ( backend instanceof MirandaProxyListener_RI) {
			try {
				((MirandaProxyListener_RI)backend).removeProxyListener(serviceListener);
			}
			catch (RemoteException re)
			{
				log.error("removeServiceStateListener", re);
			}
			
		}
		
		NotificationProcessor oldUpdater = clientUpdater;
		clientListener = null;
		clientUpdater = null;
		serviceListener = null;
		if (oldUpdater != null)
			oldUpdater.interrupt();
		
	}
	
	/**
	 * This and the three methods below pass our service listener as the backend's key for this
	 * client. They do nothing if the backend does not accept proxy listeners, and a failed remote
	 * call is only logged.
	 */
	public void disableEventNotification(int eventID[])
	{
		if ( backend instanceof MirandaProxyListener_RI)
		{
			try {

				((MirandaProxyListener_RI)backend).disableEventNotification(serviceListener, eventID);
			}
			catch (RemoteException re)
			{
				log.error("disableEventNotification", re);
			}
		}
		
	}
	
	public void enableEventNotification(int eventID[])
	{
		if ( backend instanceof MirandaProxyListener_RI)
		{
			try {
				((MirandaProxyListener_RI)backend).enableEventNotification(serviceListener, eventID);
			}
			catch (RemoteException re)
			{
				log.error("enableEventNotification", re);
			}
		}
	}
	
	public void suspendNotification()
	{
		if ( backend instanceof MirandaProxyListener_RI)
		{
			try {
				((MirandaProxyListener_RI)backend).suspendNotification(serviceListener);

			}
			catch (RemoteException re)
			{
				log.error("suspendNotification", re);
			}
		}
	}
	
	public void resumeNotification()
	{
		if ( backend instanceof MirandaProxyListener_RI)
		{
			try {
				((MirandaProxyListener_RI)backend).resumeNotification(serviceListener);

			}
			catch (RemoteException re)
			{
				log.error("resumeNotification", re);
			}
		}
	}
	
	
	
	/** The listener to the service events feeding the client with a copy
	 * of the events received from the service.
	 * 
	 * The listener is a non-activatable remote object
	 * so if the remote service crashes and restarts we need
	 * to reactivate both the service and the local listener. */
	protected class ServiceListener extends UnicastRemoteObject implements RemoteEventListener{
		
		private static final long serialVersionUID = -2292713761662815642L;
		
		/** Shall throw exception in case of failure.
		 * 
		 * @throws RemoteException
		 */
		public ServiceListener() throws RemoteException
		{
			super();
		}
		
		/** This is the listener, and its only function is to
		 * copy the Service Events in the updateList. 
		 */
		public synchronized void notify(RemoteEvent re) throws RemoteException{
			// Every event from the backend must be a MirandaEvent; any other RemoteEvent fails
			// here with ClassCastException. The method is synchronized, so concurrent remote calls
			// queue their tables one at a time.
			MirandaEvent temp = (MirandaEvent) re;
			clientUpdater.updateClient(temp.serviceStateTable);
		
		} // notify
		
	} // server listener
	
	
	/** Translates the state table received from the service
	 * in a form understandable by the client. 
	 *     
	 * @param stateTable
	 */
	protected abstract void notificationFromTheService (HashMap stateTable);
	
	/**	The request to feed the client arrives asynchronously. We keep them 
	 * in a Queue and process it in order of arrival in a separate thread. Thus
	 * the 'notification to the client' will be done in the order that the events 
	 * arrive from the Service and each event will arrive atomically and entirely. 
	 */
	protected class NotificationProcessor extends Thread{
		
		/** The list of info processed.*/
		private HashMap updateTable;
		
		/** The info to process is passed through the updateList.*/
		private ArrayList updateList = null;
		
		public NotificationProcessor () {
			super("MirandaProxy notification processor");
			updateTable = new HashMap();
			updateList = new ArrayList();
		}
		
		/**
		 * The table is appended under the list lock, then the interrupt wakes run() from its
		 * sleep.
		 */
		public void updateClient(Map newTable) {
			synchronized (updateList) {
				updateList.add(newTable);
			} // sync
			this.interrupt();
		} // update

		/** Sleeps until an update request interrupts it, then feeds the
		 * queued tables to the client in order of arrival.
		 */
		public void run() {
			// The loop only runs when run() executes on this thread itself, not when it is called
			// directly from another thread.
			while(this == Thread.currentThread()) {
				try {
					// Long.MAX_VALUE never times out in practice, so only an interrupt from
					// updateClient ends the sleep.
					sleep(Long.MAX_VALUE); // like wait()!
				}
				catch(InterruptedException ie) {} // an update request!
				
				// This updater was replaced or released by removeServiceStateListener.
				if (MirandaProxy.this.clientUpdater != this)
					return;
				
				// All queued tables are drained before sleeping again. If an interrupt arrives
				// during the drain, the flag stays set and the next sleep throws at once, so a
				// late table is not left waiting.
				while (!updateList.isEmpty()) {
					updateTable = (HashMap) updateList.get(0);
					Set keySet = updateTable.keySet();
					Object eventList[] = keySet.toArray();
					
					try {
						MirandaProxy.this.notificationFromTheService(updateTable);
						
						ServiceStateListener listener = MirandaProxy.this.clientListener;
						if (listener != null)
							listener.serviceStateChanged(eventList);
					}
					catch (RuntimeException e) {
						log.error("NotificationProcessor.run", e);
					}
					
					// The client is notified with all the keys of the received table,
					// not only with the objects that were updated.

					synchronized (updateList) {
						// The head is removed only after the client has been notified, so
						// updateClient can keep appending while it is processed.
						updateList.remove(0);
					}
				}  // else go back to sleep!
				
			} // while
		} //run
	} // notification processor

	/* ----------------------------------------------------------------------- */

	/**
	 * @return Returns the parameter we're asked about.
	 * @param parameterID The paramater id to retrieve.
	 * @throws ParameterException
	 */
	public ParameterInfo getParameterInfo(int[] parameterID) throws ParameterException {
		return null;
	}

	/**
	 * @return Returns an array with the description of all the parameters.
	 */
	public ParameterInfo[] getAllParameterInfo() {
		return null;
	}
		
}
