/*
 * A client-side proxy that forwards calls to a remote backend, keeps a local copy of service
 * parameters and relays backend state changes to local ServiceStateListener clients. Adding the
 * first client starts a NotificationProcessor thread and exports a ServiceListener, which is
 * registered with the backend when it supports proxy listeners. Each incoming state table goes
 * from ServiceListener.notify through the processor's MTQueue to notificationFromTheService, which
 * refreshes the parameter cache, and then on to every client. Removing the last client deregisters
 * and unexports the listener and closes the queue, which ends the thread.
 */
package com.briberia.icontrol.service;

import com.briberia.common.util.EventListenerList;
import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.security.PrivilegeManagerException;
import com.briberia.icontrol.tools.MTQueue;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.EventListener;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.jini.core.event.RemoteEvent;
import net.jini.core.event.RemoteEventListener;

import org.apache.log4j.Logger;

public class ICProxyImpl implements ICProxy {
	private static final long serialVersionUID = 400L;

	private static final Logger log = Logger.getLogger(ICProxyImpl.class);

	/**
	 * Remote service that all calls are delegated to; it is cast to MirandaProxyListener_RI or
	 * MTGenericService_RI depending on the call.
	 */
	private Remote backend;

	private EventListenerList clientListeners = new EventListenerList();

	private ServiceListener serviceListener = null;

	/**
	 * Transient, so a deserialized proxy has no processor until addServiceStateListener creates
	 * one.
	 */
	private transient NotificationProcessor clientUpdater = null;

	/**
	 * Parameter cache read by getParameter; replaced wholesale by a Map found under an int[] key
	 * whose first element is 1000, and updated by String keys.
	 */
	private Map parameters;

	protected void notificationFromTheService(Map serviceStateTable) {
		log.debug("notificationFromTheService");

		Map tempTable = serviceStateTable;
		Set keyset = tempTable.keySet();
		Object[] key = keyset.toArray();

		// Debug dump only; an int[] key such as {1000, 3} is logged as "1000, 3".
		if (log.isDebugEnabled()) {
			int item = 0;
			log.debug("notificationFromTheService - Input hashmap");

			for (Iterator it = keyset.iterator(); it.hasNext();) {
				log.debug("notificationFromTheService - Item " + item++);

				Object obj = it.next();

				if (obj instanceof int[]) {
					int[] keyInts = (int[]) obj;
					String tmp = "";

					for (int i = 0; i < keyInts.length; i++) {
						if (i == 0) {
							tmp = String.valueOf(keyInts[i]);
						}
						else {
							tmp += ", " + keyInts[i];
						}
					}
					log.debug("notificationFromTheService - >>    key: int[] = { " + tmp + " }");
					log.debug("notificationFromTheService - >>    val: " + serviceStateTable.get(obj));
				}
				else if (obj instanceof String) {
					String keyName = (String) obj;
					log.debug("notificationFromTheService - >>    key: String = \"" + keyName + "\"");
					log.debug("notificationFromTheService - >>    val: " + serviceStateTable.get(obj));
				}
				else {
					log.debug("notificationFromTheService - >>    key: ?? = \"" + obj + "\"");
					log.debug("notificationFromTheService - >>    val: " + serviceStateTable.get(obj));
				}
			}
		}

		// Keys are handled in array order, so a String key merges into whichever parameters map is
		// current at that point, and is dropped while parameters is still null.
		for (int i = 0; i < tempTable.size(); i++) {
			if (key[i] instanceof int[]) {
				int[] eventType = (int[]) key[i];
				if (eventType[0] == 1000) {
					Object tableValue = serviceStateTable.get(eventType);
					if (tableValue instanceof Map) {
						parameters = (Map) tableValue;
					}
				}
			}
			else if (key[i] instanceof String) { // it is definitely a String
				if (parameters != null) {
					parameters.put(key[i], serviceStateTable.get(key[i]));
				}
			}
		}
	}

	public void addServiceStateListener(ServiceStateListener listener) throws java.rmi.RemoteException {
		clientListeners.add(ServiceStateListener.class, listener);

		// The processor is created before the listener so a notification arriving right after
		// registration has a queue to land in.
		if (clientUpdater == null) {
			clientUpdater = new NotificationProcessor();
			clientUpdater.start();
		}

		try {
			// Exporting the listener can throw RemoteException; it is logged, serviceListener
			// stays null and the check below then stops before registering.
			if (serviceListener == null) {
				serviceListener = new ServiceListener();
			}
		}
		catch (RemoteException re) {
			log.error("addServiceStateListener - creating service listener", re);
		}

		// With no backend the client is still recorded and the processor keeps running, but no
		// events will arrive.
		if (backend == null) {
			log.warn("addServiceStateListener - Service BACKEND is NULL!");
			return;
		}

		if (backend instanceof MirandaProxyListener_RI) {
			if (serviceListener == null) {
				log.warn("addServiceStateListener - serviceListener is NULL!");
				return;
			}

			try {
				((MirandaProxyListener_RI) backend).addProxyListener(serviceListener);
			}
			catch (RemoteException re) {
				log.error("addServiceStateListener - adding proxy listener", re);
			}
		}
	}

	public void removeServiceStateListener(ServiceStateListener listener) {

		clientListeners.remove(ServiceStateListener.class, listener);

		// The shared service listener and processor are torn down only when the last client
		// has been removed.
		if (clientListeners.getListenerCount(ServiceStateListener.class) > 0) {
			return;
		}
		// Deregister from the backend before unexporting so the backend stops calling an object
		// that is about to disappear; the true argument forces the unexport even if calls are in
		// progress.
		if (serviceListener != null) {
			if (backend instanceof MirandaProxyListener_RI) {
				try {
					MirandaProxyListener_RI remoteListener = (MirandaProxyListener_RI) backend;
					remoteListener.removeProxyListener(serviceListener);
				}
				catch (RemoteException re) {
					log.info("removeServiceStateListener - removing proxy listener failed");
				}
			}

			try {
				UnicastRemoteObject.unexportObject(serviceListener, true);
			}
			catch (Exception exc) {
				if (log.isDebugEnabled()) log.info("removeServiceStateListener - unexporting listener", exc);
				else log.info("removeServiceStateListener - unexporting listener: " + exc.getMessage());
			}
			serviceListener = null;
		}
		if (clientUpdater != null) {
			// Closing the queue releases a thread blocked in get, and clearing clientUpdater makes
			// run return on its next check.
			clientUpdater.mMTQueue.close();
			clientUpdater = null;
		}
	}

	/**
	 * These four calls act only when the backend implements MirandaProxyListener_RI; they pass
	 * this proxy's own serviceListener so the backend can tell which subscription to change.
	 */
	public void disableEventNotification(int[] event) {
		if (backend instanceof MirandaProxyListener_RI) {
			try {
				((MirandaProxyListener_RI) backend).disableEventNotification(serviceListener, event);
			}
			catch (RemoteException re) {
				log.error("disableEventNotification", re);
			}
		}
	}

	public void enableEventNotification(int[] event) {
		if (backend instanceof MirandaProxyListener_RI) {
			try {
				((MirandaProxyListener_RI) backend).enableEventNotification(serviceListener, event);
			}
			catch (RemoteException re) {
				log.error("enableEventNotification", re);
			}
		}
	}

	public void suspendNotification() {
		if (backend instanceof MirandaProxyListener_RI) {
			try {
				((MirandaProxyListener_RI) backend).suspendNotification(serviceListener);
			}
			catch (RemoteException re) {
				log.error("suspendNotification", re);
			}
		}
	}

	public void resumeNotification() {
		if (backend instanceof MirandaProxyListener_RI) {
			try {
				((MirandaProxyListener_RI) backend).resumeNotification(serviceListener);
			}
			catch (RemoteException re) {
				log.error("resumeNotification", re);
			}
		}
	}

	protected class NotificationProcessor extends Thread {
		protected MTQueue mMTQueue = new MTQueue();

		public NotificationProcessor() {
			super("" + ICProxyImpl.this.getClass() + " notification processor for " + clientListeners);
		}

		public void run() {
			for (;;) {
				// A processor replaced or cleared by removeServiceStateListener sees it is no
				// longer clientUpdater and exits.
				if (clientUpdater != currentThread()) {
					return;
				}
				try {
					// The 10-second timeout makes the loop recheck clientUpdater regularly; a null
					// result is skipped.
					final Map updateTable = (Map) mMTQueue.get(10000);
					if (updateTable == null) {
						continue;
					}
					if (log.isDebugEnabled()) {
						log.debug("NotificationProcessor.run - got " + updateTable);
					}

					final Set keySet = updateTable.keySet();
					// The key snapshot is taken once and the same array is passed to every client.
					final Object[] eventList = keySet.toArray();

					// The cache is refreshed before clients are told, so a client calling
					// getParameter from its callback sees the new values.
					notificationFromTheService(updateTable);

					clientListeners.fireEvent(ServiceStateListener.class, new EventListenerList.Callback() {
						public void invoke(EventListener listener) {
							((ServiceStateListener) listener).serviceStateChanged(eventList);
						}
					});
				}
				catch (InterruptedException ie) {
					return;
				}
				catch (MTQueue.Closed mtce) {
					return;
				}
				catch (Exception xcpt) {
					// Any other failure is logged and the loop waits for the next table, so the
					// thread stays alive.
					log.error("NotificationProcessor.run - unhandled exception in client listener " + clientListeners, xcpt);
				}
			}
		}

		public void updateClient(Map newTable) {
			mMTQueue.send(newTable);
		}
	}

	/**
	 * Exported RMI object that the backend calls back; it only hands work to the processor so the
	 * remote call returns quickly.
	 */
	protected class ServiceListener extends UnicastRemoteObject implements RemoteEventListener {
		private static final long serialVersionUID = 400L;

		public ServiceListener() throws RemoteException {
			super();
		}

		public void notify(RemoteEvent re) throws RemoteException {
			if (re == null) {
				log.warn("ServiceListener.notify - remote event is null");
				return;
			}

			// The event is expected to be a MirandaEvent; any other RemoteEvent type fails the
			// cast with ClassCastException.
			MirandaEvent temp = (MirandaEvent) re;

			// Only events of type 1 carry a state table; other types are ignored.
			if (temp.getEventType() == 1L) {
				// With no processor running, the table is dropped.
				if (clientUpdater == null) {
					log.error("ServiceListener.notify - clientUpdater is null");
					return;
				}
				clientUpdater.updateClient(temp.serviceStateTable);
			}
		}
	}

	/**
	 * Identity is that of the backend, so two proxies for the same backend are equal, and a proxy
	 * also equals the backend object itself.
	 */
	public int hashCode() {
		return backend.hashCode();
	}

	public boolean equals(Object obj) {
		if (obj instanceof ICProxyImpl) {
			return backend.equals(((ICProxyImpl) obj).backend);
		}
		return backend.equals(obj);
	}

	public Object getAdmin() throws RemoteException {
		return ((MTGenericService_RI) backend).getAdmin();
	}

	public Object getParameter(Object key) throws java.rmi.RemoteException {
		// The cache answers only for String keys already present in it; for example
		// "dServiceAlarmGroup" is always read from the backend, as are non-String keys and any key
		// before the first parameters map arrives.
		if (key instanceof String && parameters != null && parameters.containsKey(key)) {
			if ("dServiceAlarmGroup".equals(key)) {
				return ((MTGenericService_RI) backend).getParameter(key);
			}
			else {
				return parameters.get(key);
			}
		}
		else {
			return ((MTGenericService_RI) backend).getParameter(key);
		}
	}

	public void setParameter(Object key, String setType, Object value) throws java.rmi.RemoteException {
		PrivilegeManager pm = PrivilegeManager.getInstance();
		ResourceIdentifier ri = null;
		try {
			// Permission is checked only when a resource is found for this proxy, using the key's
			// string form as the action; a denial is rethrown as RemoteException and the backend
			// is not called.
			ri = ServicePermissionChecker.getResource(this);
			if (ri != null) {
				pm.checkPermission(ri, key.toString());
			}
			((MTGenericService_RI) backend).setParameter(key, setType, value);
		}
		catch (PrivilegeManagerException pe) {
			log.error("setParameter - Error checking permission for resource " + ri + " action " + key, pe);
			throw new RemoteException("setParameter - Error checking permission for resource " + ri + " action " + key, pe);
		}
	}

}
