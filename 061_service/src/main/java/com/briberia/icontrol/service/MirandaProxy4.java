package com.briberia.icontrol.service;

import com.briberia.icontrol.tools.MTQueue;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

import org.apache.log4j.Logger;

/**
 * Multi-client version: each client listener gets its own NotificationProcessor, and one shared
 * ServiceListener is registered with the backend while any client remains.
 */
public abstract class MirandaProxy4 implements MirandaProxy_I2 {
	static final long serialVersionUID = 7530422713924472063L;

	/** Use Log4j to log any event that must be reported. */
	private static final Logger log = Logger.getLogger(MirandaProxy4.class);
		
	/** 
	 * Map of client listeners to service listeners. */
	Map<ServiceStateListener, ServiceListener> mapListeners = new HashMap<ServiceStateListener, ServiceListener>();
	
	/** The local reference to the backend service
	 * we are connected to.
	 */
	protected Remote backend;
	
	/** The listener we add to the service to get notifications. */
	public ServiceListener serviceListener = null;
	
	/** Threads used to feed the clients with service events; not sent with the proxy, so a copy
	 * holding clients can still be marshalled (the lookup cache compares marshalled copies). */
	protected transient List<NotificationProcessor> clientUpdaters = new ArrayList<NotificationProcessor>();

	/**
	 * Duplicates are detected by identity (==), not equals. The new updater is started and kept in
	 * the list before any remote work, even if a later step fails.
	 */
	public void addServiceStateListener(ServiceStateListener ssListener) throws RemoteException
	{
		if (clientUpdaters == null) {
			// recreate the list if needed
			clientUpdaters = new ArrayList<NotificationProcessor>();
		}
		
		log.info("addServiceStateListener clientUpdaters.SIZE " + clientUpdaters.size() + " try to add " + ssListener);		
		
		// verify if listener is already registered
		for (NotificationProcessor clientUpdater : clientUpdaters) {
			if (clientUpdater.clientListener != null && clientUpdater.clientListener == ssListener) {
				log.info("addServiceStateListener" + ssListener + " already a listener");
				return;
			}
		}
		
		NotificationProcessor clientUpdater = new NotificationProcessor(ssListener);
		synchronized (clientUpdaters) {
			clientUpdaters.add(clientUpdater);
		}
		clientUpdater.start();
					
		try {
			log.info("addServiceStateListener serviceListener " + serviceListener);		
			// Only the first client creates and registers the service listener; later clients
			// share it and start from the state it has already built up.
			if (serviceListener != null) {
				// serviceListener exists. Leave now
				log.info("addServiceStateListener: ServiceListener already listenning to server updates");		
				if (backend != null) {
					// notify this (new) client with what the 
					// serviceListener already know
					synchronized (serviceListener) {
						clientUpdater.updateClient((Map) serviceListener.mServiceStateTable.clone());
					}
				}	
				log.info("addServiceStateListener clientUpdaters.SIZE " + clientUpdaters.size() + " ADDED " + ssListener);		
				return;
			}
			// If export fails, serviceListener stays null; the warning below then ends the call,
			// and the new updater is left without a feed.
			serviceListener = new ServiceListener();
		} catch (RemoteException re) {
			log.error("addServiceStateListener - creating service listener", re);
		}
		 
		// new serviceListener created, advertise it to the backend
		
		if (backend == null) {
			// Early returns from here on still leave the updater in clientUpdaters, so the client
			// must still be removed later.
			log.warn("addServiceStateListener - Service BACKEND is NULL!");
			return;
		}
		if (backend instanceof MirandaProxyListener_RI) {
			if (serviceListener == null) {
				log.warn("addServiceStateListener - serviceListener is NULL!");
				return;
			}
			try {			
				((MirandaProxyListener_RI)backend).addProxyListener(serviceListener);
			} catch (RemoteException re) {
				log.error("addServiceStateListener - adding proxy listener", re);
				try {
					UnicastRemoteObject.unexportObject(serviceListener, true);
				} catch (RemoteException exc) {
					log.info("addServiceStateListener - unexporting listener: " + exc.getMessage());
				}
				serviceListener = null;
			}
		}
		
		log.info("addServiceStateListener clientUpdaters.SIZE " + clientUpdaters.size() + " ADDED " + ssListener);		
	}
	
	/**
	 * Matching is by identity, and only the first match is removed. When the last client leaves,
	 * the service listener is first unregistered from the backend and then unexported.
	 */
	public void removeServiceStateListener(ServiceStateListener ssListener) 
	{
		if (clientUpdaters == null) {
			// recreate the list if needed
			clientUpdaters = new ArrayList<NotificationProcessor>();
		}
		log.info("removeServiceStateListener: clientUpdaters.SIZE " + clientUpdaters.size() + " remove listener "+ssListener);		
		synchronized (clientUpdaters) {
		Iterator<NotificationProcessor> it = clientUpdaters.iterator();
		while (it.hasNext()) {
			NotificationProcessor clientUpdater = it.next();
			if (clientUpdater.clientListener != null && clientUpdater.clientListener == ssListener)	{
				log.info("removeServiceStateListener: "+ssListener+"Found");		
				// run() stops only on an interrupt or MTQueue.Closed, and nothing interrupts it,
				// so closing the queue is the updater's only stop signal.
				clientUpdater.mMTQueue.close();
				clientUpdater.clientListener = null;
				clientUpdater = null;
				it.remove(); // remove the item from the iteration also
				break;
			}
		} // next

		}
		log.info("removeServiceStateListener: clientUpdaters.SIZE " + clientUpdaters.size());
		if (clientUpdaters.size() == 0 && serviceListener != null) {
			// there is no more client so service listener no longer needed
			if (backend instanceof MirandaProxyListener_RI) {
				try {
					MirandaProxyListener_RI listener = (MirandaProxyListener_RI)backend;
					listener.removeProxyListener(serviceListener);
				} catch (RemoteException re) {
					log.info("removeServiceStateListener - removing proxy listener failed");
				}
			}
			try {
				// force=true unexports even if a call is in progress, so a notify still arriving
				// cannot keep the listener alive.
				UnicastRemoteObject.unexportObject(serviceListener, true);
			} catch (Exception exc) {
				if (log.isDebugEnabled()) {
					log.info("removeServiceStateListener - unexporting listener", exc);
				} else {
					log.info("removeServiceStateListener - unexporting listener: " + exc.getMessage());
				}
			}
			serviceListener = null;		
		}
	}
	

	/**
	 * Removes every client. The service listener is detached first, so no new tables reach the
	 * updaters while their queues are being closed.
	 */
	public void removeServiceStateListener() 
	{
		if (clientUpdaters == null) {
			// recreate the list if needed
			clientUpdaters = new ArrayList<NotificationProcessor>();
		}
		log.info("removeServiceStateListener: clientUpdaters.SIZE " + clientUpdaters.size() + " remove ALL ");
		if (serviceListener != null) {
			// service listener no longer needed
			if (backend instanceof MirandaProxyListener_RI) {
				try {				
					MirandaProxyListener_RI listener = (MirandaProxyListener_RI)backend;
					listener.removeProxyListener(serviceListener);
				} catch (RemoteException re) {
					log.info("removeServiceStateListener - removing proxy listener failed");
				}
			}
			try {
				UnicastRemoteObject.unexportObject(serviceListener, true);
			} catch (Exception exc) {
				if (log.isDebugEnabled()) {
					log.info("removeServiceStateListener - unexporting listener", exc);
				} else {
					log.info("removeServiceStateListener - unexporting listener: " + exc.getMessage());
				}
			}
			serviceListener = null;
		}
		synchronized (clientUpdaters) {
		Iterator<NotificationProcessor> it = clientUpdaters.iterator();
		while (it.hasNext()) {
			NotificationProcessor clientUpdater = it.next();
			clientUpdater.mMTQueue.close();
			clientUpdater.clientListener = null;
			clientUpdater = null;
			it.remove();		
		} // next
		
		}
		log.info("removeServiceStateListener: clientUpdaters.SIZE " + clientUpdaters.size() + " remove ALL ENDED");
	}
	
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
	protected class ServiceListener extends UnicastRemoteObject implements RemoteEventListener  {
		
		private static final long serialVersionUID = -4473083665319378393L;
		
		/**
		 * Table to store all the device state.{@linkplain com.briberia.icontrol.service.MirandaEvent MirandaEvent}
		 * events can be incremental for the state Table, so listener need to recreate this table the same way service does.
		 */
		private HashMap mServiceStateTable = new HashMap();
		
		/** Shall throw exception in case of failure.
		 * 
		 * @throws RemoteException
		 */
		public ServiceListener() throws RemoteException {
			super();
		}
		
		/** This is the listener, and its only function is to
		 * pass the Service Events to the client updaters. 
		 */
		public synchronized void notify(RemoteEvent re) throws RemoteException {
			// A null event is logged and dropped, leaving the accumulated table unchanged.
			if (re == null) {
				log.warn("ServiceListener.notify - remote event is null");
				return;
			}
			MirandaEvent temp = (MirandaEvent) re;
			// Incremental events are merged into the accumulated table, and only the delta is
			// forwarded; every updater receives the same delta map instance.
			if (temp.getEventType() == 1L) {
				// incremental
				if (clientUpdaters == null) {
					log.error("ServiceListener.notify - clientUpdater is null");
					return;
				}
				mServiceStateTable.putAll(temp.serviceStateTable);
				synchronized (clientUpdaters) {
					for (NotificationProcessor clientUpdater : clientUpdaters) {
						clientUpdater.updateClient(temp.serviceStateTable);
					}
				}
			} else {
				// re-send whole iconTable
				mServiceStateTable.clear();
				Map tempTable = temp.serviceStateTable;
				Set keySet = tempTable.keySet();
				Object key[] = keySet.toArray();
				// Full tables are rebuilt under each MTServiceEvent's int[] event key; entries
				// with any other key type are dropped.
				for (int i=0;i<tempTable.size();i++) {
					if(key[i] instanceof MTServiceEvent)
					{
						int[] lTempkey = ((MTServiceEvent) key[i]).getEventKey();
						mServiceStateTable.put(lTempkey, tempTable.get(key[i]));
					}
				} // next
				// we need to clone since a reference on mServiceStateTable would
				// be shared between different threads
				Map map = (Map)mServiceStateTable.clone();
				synchronized (clientUpdaters) {
					for (NotificationProcessor clientUpdater : clientUpdaters) {
						clientUpdater.updateClient(map);
					}
				}
			}	
		}
	}	
		
	/**
	 * @param stateTable the state table received from the service.
	 */
	protected abstract void notificationFromTheService (HashMap stateTable);
	
	
	/**	The request to feed the client arrives asynchronously. We keep them 
	 * in a multithread safe queue (MTQueue) and process it in order of arrival in a separate thread. Thus
	 * the 'notification to the client' will be done in the order that the events 
	 * arrive from the Service and each event will arrive atomically and entirely. 
	 */
	protected class NotificationProcessor extends Thread {
		
		/** The list of info processed.*/
		private HashMap mUpdateTable;
		
		/** The info to process is passed through the mMTQueue.*/
		protected MTQueue mMTQueue = new MTQueue();

		private ServiceStateListener clientListener;
		
		public NotificationProcessor (ServiceStateListener clientListener) {
			// The thread is named after the concrete subclass, which tells the updaters of
			// different proxies apart.
			super(MirandaProxy4.this.getClass() + " notification processor");
			this.clientListener = clientListener;
		}
		
		/**
		 * Takes the tables from the queue in order of arrival and feeds them
		 * to the client until the queue is closed or the thread is interrupted.
		 */
		public void run() {
			// Exceptions other than interrupt or queue closing are logged and the loop takes the
			// next table, so a failing client or subclass does not stop its updater.
			while (true) {
				try {
					// The queue must hold HashMaps; any other Map fails the cast and is logged and
					// skipped by the generic handler.
					mUpdateTable = (HashMap) mMTQueue.get();
					if (log.isDebugEnabled()) {
						log.debug("NotificationProcessor.run - got " + mUpdateTable);
					}
					Set keySet = mUpdateTable.keySet();
					Object eventList[] = keySet.toArray();
					
					MirandaProxy4.this.notificationFromTheService(mUpdateTable);
				
					// Notify that service event
					if (clientListener != null) {
						clientListener.serviceStateChanged(eventList);
					}
				} catch (InterruptedException ie) {
					// interrupted, we stop the thread run
					break;
				} catch (MTQueue.Closed mtce) {
					// Queue is closed, we stop the thread run
					break;
				} catch (Exception xcpt) {
					log.error("NotificationProcessor.run - unhandled exception in client listener " + clientListener, xcpt);
				}
			} // while
		} //run 
		
		/* -------------------------- ** -------------------------- */
		
		public void updateClient(Map newTable) {
			mMTQueue.send(newTable);
		} 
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
	
	/*---------------------------------------------------------*/
	
	public int hashCode()
	{
		// Hashes like the backend; throws NullPointerException while backend is null.
		return backend.hashCode();
	}
	
	public boolean equals(Object obj)
	{
		if (obj instanceof MirandaProxy4)
			return backend.equals(((MirandaProxy4) obj).backend);
		return backend.equals(obj);
	}
}
