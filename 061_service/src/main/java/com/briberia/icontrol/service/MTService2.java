package com.briberia.icontrol.service;

import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.tools.MTQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.rmi.NoSuchObjectException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.discovery.DiscoveryEvent;
import net.jini.discovery.DiscoveryListener;
import net.jini.discovery.LookupDiscovery;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lease.LeaseRenewalManager;
import net.jini.lookup.JoinManager;
import net.jini.lookup.ServiceIDListener;
import net.jini.lookup.entry.Name;

import org.apache.log4j.Logger;

// ==================================================================================
/**
 * This Class is template of a Jini-compatible mt service.
 */
// ----------------------------------------------------------------------------------

public abstract class MTService2 extends UnicastRemoteObject
		implements MirandaAdminService_RI, MirandaProxyListener_RI,
		ServiceIDListener {

	/**
	 * The log.
	 * 
	 * Be sure to use the same Log4J category accross all the methods of one
	 * given class.
	 */
	private static final Logger log = Logger.getLogger(MTService.class);
	private static final Logger rbblog = Logger.getLogger(MTService.class);

	/*
	 * MTService Data
	 */
	public String proxyToken; // token identifying this service
	public Object serviceProxy; // actual proxy, to re-register when needed
	public HashMap ServiceStateTable;
	public boolean notifyListener = false;
	public ServiceTokenHandler tokenHandler = new ServiceTokenHandler();
	public transient Entry[] defaultServiceAttributes;
	// GSM metadata updater
	private transient GSMListener gsmUpdater;

	protected transient List proxyListenerList; // list of handlers to talk to
												// proxy
	// object to access persistent data
	public transient ServiceAttributesDAO serviceAttributesDAO;

	/**
	 * current JINI service status <br>
	 * This is the value stored in JINI
	 */
	protected String myGlobalStatus;

	// JINI discovery and service placement tools

	protected JoinManager joinManager = null;
	protected LookupDiscoveryManager lookupDiscoveryManager = null;
	public static LeaseRenewalManager lrm = new LeaseRenewalManager();

	/**
	 * defines the Tag used as identifier for the proxy notifications
	 */
	private long mEventType = 1L;

	/**
	 * Method to be implemented by the child Class and called by the mt service
	 * framework to create the Service's state table;
	 */
	public abstract Object getServiceDataObject();

	// ----------------------------------------------------------------------------------
	/**
	 * Construction : Start RMI Server and initialize the service state.
	 */
	// ----------------------------------------------------------------------------------

	public MTService2() throws RemoteException {

		// Create security manager
		if (System.getSecurityManager() == null) {
			log.info("<init> - No security manager found, adding a default one");
			System.setSecurityManager(new RMISecurityManager());
		}

		// Initialize variables
		proxyListenerList = Collections
				.synchronizedList(new ArrayList());
		ServiceStateTable = new HashMap();
		myGlobalStatus = "OK";
	}

	// ----------------------------------------------------------------------------------
	/**
	 * Update the iControl Global Status attribute for this Miranda
	 * Service<br>
	 * This method will update the status attribute of the Jini record
	 * if the new status is different than the one already assigned
	 * 
	 * @param error
	 *            the service has an error
	 * @param warning
	 *            the service is not in its default state
	 */
	// ----------------------------------------------------------------------------------
	public void updateGlobalStatusToJini(boolean error, boolean warning) {

		String status;
		if (error) {
			status = "ERROR";
		} else if (warning) {
			status = "WARNING";
		} else {
			status = "OK";
		}

		if (myGlobalStatus.equals(status)) {
			return; // no change for the entry - nothing to do
		}

		Entry oldAttr[] = { new MirandaServiceStatus(myGlobalStatus) };
		Entry newAttr[] = { new MirandaServiceStatus(status) };
		Entry[] old_attribs = joinManager.getAttributes();
		// Try to find the old attribute
		for (int i = 0; i < old_attribs.length; i++) {
			if (old_attribs[i] instanceof MirandaServiceStatus) {
				oldAttr[0] = old_attribs[i];
				break;
			}
		}

		try {
			this.modifyLookupAttributes(oldAttr, newAttr);
		} catch (RemoteException re) {
			log.error("updateGlobalStatusToJini", re);
		}

		myGlobalStatus = status;
	}

	public void disableService() {
		Entry oldAttr[] = { new MirandaServiceStatus(myGlobalStatus) };
		Entry[] old_attribs = joinManager.getAttributes();
		// Try to find the old attribute
		for (int i = 0; i < old_attribs.length; i++) {
			if (old_attribs[i] instanceof MirandaServiceStatus) {
				oldAttr[0] = old_attribs[i];
				break;
			}
		}

		Entry newAttr[] = { new MirandaServiceStatus(
				"DISABLE") };

		try {
			this.modifyLookupAttributes(oldAttr, newAttr);
		} catch (RemoteException re) {
			log.error("disableService", re);
		}

		myGlobalStatus = "DISABLE";

	}

	// ==================================================================================
	/**
	 * Section : Management Interface of the Jini administrative proxy.
	 */
	// ----------------------------------------------------------------------------------

	// inherits doc comment
	public Object getAdmin() {
		return new MirandaAdminProxy(this);
	}

	// ==================================================================================
	/**
	 * Implementation of ServiceIDListener
	 */
	// ----------------------------------------------------------------------------------

	public void serviceIDNotify(ServiceID serviceID) {
		log.info("serviceIDNotify - Got service ID " + serviceID);

		PersistentData state = new PersistentData();
		state.serviceID = serviceID;
		state.attrs = joinManager.getAttributes();
		if (!writeServiceAttributes(state)) {
			log.fatal("serviceIDNotify - Couldn't write to persistent data file");
			// These are fatal errors. Exit immediately.
			joinManager.terminate();
			System.exit(1);
		}
	}

	// ==================================================================================
	/**
	 * Section : Handling jini interface, service id, and persistent
	 * attributes.
	 */
	// ----------------------------------------------------------------------------------
	// Called on first run. Everything initialized.
	protected void register() throws IOException {
		initDiscoveryManagement(LookupDiscovery.ALL_GROUPS, null);

		if (log.isDebugEnabled())
			log.debug("[register] DefaultServiceAttributes: "
					+ Arrays.asList(defaultServiceAttributes));

		joinManager = new JoinManager(serviceProxy, defaultServiceAttributes,
				this, lookupDiscoveryManager, lrm);

	} // register

	// ----------------------------------------------------------------------------------
	protected void reregister(final PersistentData state) throws IOException {
		// Check if the state has not been inappropriately stripped off
		// important service attributes.
		checkServiceAttributes(state);

		initDiscoveryManagement(state.groups, state.locators);

		if (log.isDebugEnabled())
			log.debug("[reregister] State.attrs: " + Arrays.asList(state.attrs));

		joinManager = new JoinManager(serviceProxy, state.attrs, state.serviceID,
				lookupDiscoveryManager, lrm);
	}

	// ----------------------------------------------------------------------------------
	private void initDiscoveryManagement(String[] groups,
			LookupLocator[] savedLookupLocators) throws IOException {
		LookupLocator[] lookupLocator = null;
		DiscoveryListener discoverylistener = new DiscoveryListener() {

			public void discarded(DiscoveryEvent event) {
				if (log.isInfoEnabled()) {
					try {
						ServiceRegistrar registrars[] = event.getRegistrars();
						for (int i = 0; i < registrars.length; i++)
							log
									.info("initDiscoveryManagement.DiscoveryListener.discarded - registrar["
											+ i
											+ "]: "
											+ registrars[i]
													.getLocator().getHost());

					} catch (RemoteException e) {
						log.error(
								"initDiscoveryManagement.DiscoveryListener.discarded",
								e);
					}
				}
			}

			public void discovered(DiscoveryEvent event) {
				if (log.isInfoEnabled()) {
					try {
						ServiceRegistrar registrars[] = event.getRegistrars();
						for (int i = 0; i < registrars.length; i++)
							log
									.info("initDiscoveryManagement.DiscoveryListener.discovered - registrar["
											+ i
											+ "]: "
											+ registrars[i]
													.getLocator().getHost());

					} catch (RemoteException e) {
						log
								.error(
										"initDiscoveryManagement.DiscoveryListener.discovered",
										e);
					}
				}
			}
		};
		Set lookupLocatorSet = new HashSet();
		if (savedLookupLocators != null) {
			for (int i = 0; i < savedLookupLocators.length; i++) {
				log.info("initDiscoveryManagement - saved locators: "
						+ savedLookupLocators[i].getHost());
				lookupLocatorSet.add(savedLookupLocators[i]);
			}

		}

		boolean disableMulticast = false;
		if (getLookupLocatorsFromFile(lookupLocatorSet)) {
			// locators from the join locations file disable multicast
			disableMulticast = true;
		}
		String us = System.getProperty("icontrol.services.unicast");
		if (us != null && us.length() > 7) {
			log.info("initDiscoveryManagement - unicast property set to " + us);
			LookupLocator unicastLocator = new LookupLocator(us, 4160);
			lookupLocatorSet.add(unicastLocator);
			disableMulticast = true;
		}
		if (!lookupLocatorSet.isEmpty()) {
			lookupLocator = new LookupLocator[lookupLocatorSet.size()];
			lookupLocatorSet.toArray(lookupLocator);
		}

		if (disableMulticast) {
			log
					.info("initDiscoveryManagement - multicast is disabled");
			groups = LookupDiscovery.NO_GROUPS;
		} else {
			if (log.isInfoEnabled()) {
				log
						.info("initDiscoveryManagement - multicast is enabled: "
								+ groups);
			}
		}

		this.lookupDiscoveryManager = new LookupDiscoveryManager(groups,
				lookupLocator, discoverylistener);

	}

	private boolean getLookupLocatorsFromFile(Set lookupLocatorSet) {
		boolean locatorsAdded = false;

		// Join locations are read from a fixed path
		String myFile = "/usr/local/iControl/bin/conf/join_locations.lst";
		File file = new File(myFile);

		if (!file.exists()) {
			return locatorsAdded;
		}

		log
				.debug("getLookupLocatorsFromFile - Join locations file found: "
						+ myFile);
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(
					new FileInputStream(myFile)));
			String line = br.readLine();
			while (line != null) {
				if (line.length() > 7 && line.charAt(0) != '#') {
					String[] infos = line.split("=");
					LookupLocator locator = new LookupLocator(infos[0], 4160);
					log
							.info("getLookupLocatorsFromFile - Join locations file contain "
									+ locator.getHost());
					lookupLocatorSet.add(locator);
					locatorsAdded = true;
				}
				line = br.readLine();
			}
		} catch (IOException e) {
			log.error("getLookupLocatorsFromFile", e);
		}
		return locatorsAdded;
	} // getLookupLocatorsFromFile

	// ----------------------------------------------------------------------------------
	private void checkServiceAttributes(final PersistentData state) {
		if (log.isInfoEnabled())
			log.info("checkServiceAttributes - initial state.attrs: "
					+ Arrays.asList(state.attrs));

		boolean shortLabelPresent = false;
		boolean sourceIDPresent = false;
		List vAttrs = new ArrayList();
		String shortName = "";
		for (int i = 0; i < state.attrs.length; i++) {
			if (state.attrs[i] instanceof MirandaServiceStatus) {
				// restore the persisted status
				myGlobalStatus = ((MirandaServiceStatus) state.attrs[i]).Status;
			} else if (state.attrs[i] instanceof ShortLabel) {
				shortLabelPresent = true;
			} else if (state.attrs[i] instanceof SourceID) {
				sourceIDPresent = true;
			} else if (state.attrs[i] instanceof Name) {
				shortName = ((Name) state.attrs[i]).name;
				if (shortName.length() > 8)
					shortName = shortName.substring(0, 8);

			}

			vAttrs.add(state.attrs[i]);
		}
		boolean entryAdded = false;
		if (!shortLabelPresent) {
			vAttrs.add(new ShortLabel(shortName));
			entryAdded = true;
		}
		if (!sourceIDPresent) {
			vAttrs.add(new SourceID(""));
			entryAdded = true;
		}
		entryAdded |= addDefaultAttributes(vAttrs);
		if (entryAdded) {
			state.attrs = new Entry[vAttrs.size()];
			vAttrs.toArray(state.attrs);
		}

		if (log.isInfoEnabled())
			log.info("checkServiceAttributes - modified state.attrs: "
					+ Arrays.asList(state.attrs));
	}

	// ----------------------------------------------------------------------------------
	private boolean addDefaultAttributes(Collection aCollection) {
		if (log.isInfoEnabled())
			log
					.info("addDefaultAttributes - initial collection: "
							+ aCollection);
		boolean modified = false;

		for (int i = 0; i < defaultServiceAttributes.length; i++) {
			Entry defaultEntry = defaultServiceAttributes[i];
			Class defaultEntryClass = defaultEntry.getClass();
			boolean found = false;
			for (Iterator iterator = aCollection.iterator(); iterator
					.hasNext();) {
				Entry entry = (Entry) iterator.next();
				if (defaultEntryClass.isInstance(entry)) {
					found = true;
					break;
				}
			} // for iterator

			if (!found) {
				aCollection.add(defaultEntry);
				modified = true;
			}
		} // for i

		if (log.isInfoEnabled())
			log.info("addDefaultAttributes - modified (" + modified
					+ ") collection: " + aCollection);
		return modified;
	}

	// ----------------------------------------------------------------------------------
	private void updateAttributesFile() {
		if (joinManager != null) {
			PersistentData temp = readServiceAttributes();
			if (temp == null) {
				
				return;
			}

			temp.attrs = joinManager.getAttributes();
			if (lookupDiscoveryManager != null) {
				temp.locators = lookupDiscoveryManager.getLocators();
			}
			writeServiceAttributes(temp);
		}
	} // updateAttributesFile

	// ----------------------------------------------------------------------------------
	protected boolean writeServiceAttributes(final PersistentData state) {
		return serviceAttributesDAO.writeServiceAttributes(state);
	}

	// ----------------------------------------------------------------------------------
	protected PersistentData readServiceAttributes() {
		return serviceAttributesDAO.readServiceAttributes();
	}

	// ==================================================================================
	/**
	 * Section : Handling of registered proxy listener and their callbacks, as
	 * well as events filtering on proxy listener.
	 */
	// ----------------------------------------------------------------------------------
	private class EventHandler {

		// What events is this proxy listener not interested in?
		private Set disabledEvents = new HashSet();

		public void enableEvent(int event[]) {
			disabledEvents.remove(event);
		}

		public void disableEvent(int event[]) {
			disabledEvents.add(event);
		}

		public boolean isEventDisabled(int event[]) {
			return disabledEvents.contains(event);
		}
	} // EventHandler

	/**
	 * set the event type used to tag the proxy notifications
	 */

	protected void setMirandaEventType(long iEventType) {
		this.mEventType = iEventType;

	}

	protected long getMirandaEventType() {
		return this.mEventType;
	}

	protected String getCodebase() {
		return null;
	}

	/**
	 * Sets the codebase in the thread-local of the RMI class loader provider.
	 */
	public void setThreadCodebase() {
		String codebase = this.getCodebase();

		if (codebase != null) {
			try {
				Class<?> cls = Class
						.forName(
								"com.briberia.densite.platform.core.rmi.RMIClassLoaderProvider",
								true, ClassLoader.getSystemClassLoader());
				ThreadLocal threadCodebase = (ThreadLocal) cls.getField(
						"codebase").get(null);
				threadCodebase.set(codebase);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchFieldException e) {
				e.printStackTrace();
			}
		}

	}

	// For each proxy listener notifyProxy, a thread access a queue, that
	// receives
	// updates asynchronously.
	public class ProxyListenerHandler extends Thread {

		// The proxy
		private RemoteEventListener proxyListener;

		// A state-table that contains the proxy state
		private Map stateTable = new HashMap();

		// Events this proxy listener is not interested in
		private EventHandler proxyEventHandler = new EventHandler();

		// false by default.
		private boolean isNotificationSuspended = false;

		// several management calls may result in updating
		// the statetable of multiple proxies; use asynchronous queueing.
		private MTQueue updateQueue = new MTQueue();

		private MirandaEvent mMirandaEvent = null;

		public ProxyListenerHandler(RemoteEventListener rel) {
			super("Proxy listener for " + rel);
			proxyListener = rel;
		}

		public void notifyProxy(Map _stateTable) {
			// Post an update to the queue.
			updateQueue.send(_stateTable);
		}

		public void run() {
			try {
				int[] key = { 1000 };

				stateTable.clear();
				if (MTService2.this.getMirandaEventType() == 2L)
					stateTable.put(new MTServiceEvent(
							"Kaleido", key),
							MTService2.this.getServiceDataObject());
				else
					stateTable.put(key, MTService2.this.getServiceDataObject());

				this.mMirandaEvent = new MirandaEvent(MTService2.this, stateTable,
						MTService2.this.getMirandaEventType(), 0);
				try {
					// Notify immediately with all data
					proxyListener.notify(this.mMirandaEvent);
				} catch (RemoteException re) {
					log.error(
							"ProxyListenerHandler.run - notifying ALL_DATA", re);
					proxyListenerList.remove(this);
					return;
				} catch (UnknownEventException ue) {
					log.error(
							"ProxyListenerHandler.run - notifying ALL_DATA", ue);
					proxyListenerList.remove(this);
					return;
				}

				while (proxyListener != null) {
					final boolean DEBUG = log.isDebugEnabled();

					try {
						stateTable = (HashMap) updateQueue.get();
						if (DEBUG) {
							log.debug("ProxyListenerHandler.run - update "
									+ stateTable.size() + " for "
									+ proxyToken);
						}

						this.mMirandaEvent.resetMirandaEvent();
						this.mMirandaEvent
								.setStateTable(stateTable);
						log.debug("ProxyListenerHandler.run - notifying");

						proxyListener.notify(this.mMirandaEvent);
						if (DEBUG) {
							log.debug("ProxyListenerHandler.run - notify done"
									+ stateTable.size());
						}

					} catch (RemoteException re) {
						proxyListener = null;
						log
								.error(
										"ProxyListenerHandler.run - unable to notify proxy",
										re);
						break;
					} catch (MTQueue.Closed qe) {
						log
								.info("ProxyListenerHandler.run - Queue is closed, stopping proxy handler");
						break;
					} catch (Exception exc) {
						log.error("ProxyListenerHandler.run", exc);
						break;
					}

				} // while (proxyListener != null)
			} finally {
				// clean the MirandaEvent 
				if ( this.mMirandaEvent != null ) {
					this.mMirandaEvent.cleanUp();
					this.mMirandaEvent = null;
				}
				proxyListener = null;
			}

			log
					.debug("ProxyListenerHandler.run - exited.");

		}
	} // ProxyListenerHandler

	// ----------------------------------------------------------------------------------
	/**
	 * Allows a proxy to get updated when data is modified.
	 * 
	 * @param listener
	 *            Listener to be added.
	 * @exception RemoteException
	 *                if a communication problem occurs.
	 */
	// ----------------------------------------------------------------------------------
	public void addProxyListener(RemoteEventListener listener)
			throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			if ((tempListenerHandler.proxyListener != null)
					&& (tempListenerHandler.proxyListener.equals(listener))) {
				return; // Listener already registered
			}
		} // for i

		ProxyListenerHandler temp = new ProxyListenerHandler(listener);
		synchronized (proxyListenerList) {
			proxyListenerList.add(temp);
		}
		temp.start();
		log.info("addProxyListener - New proxy listener registered for update");
	} // addProxyListener

	// ----------------------------------------------------------------------------------
	/**
	 * Allows a proxy to stop getting updated when data is modified.
	 * 
	 * @param listener
	 *            Listener to be removed.
	 * @exception RemoteException
	 *                if a communication problem occurs.
	 */
	// ----------------------------------------------------------------------------------

	public void removeProxyListener(RemoteEventListener listener)
			throws RemoteException {

		if (listener == null) {
			log.warn("removeProxyListener - called with null");
			return;
		}

		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			try {
				if (listener.equals(tempListenerHandler.proxyListener)) {
					synchronized (proxyListenerList) {
						proxyListenerList.remove(i);
					}
					tempListenerHandler.updateQueue.close();
					--i;
					log
							.info("removeProxyListener - Proxy listener removed");
				}
			} catch (NullPointerException exc) {
				log
						.error(
								"removeProxyListener (trace for Bug 2208: tempListenerHandler="
										+ tempListenerHandler
										+ " tempListenerHandler.proxyListener="
										+ tempListenerHandler.proxyListener
										+ " listener=" + listener + " element=" + i
										+ " proxyListenerList.size()="
										+ proxyListenerList.size() + ")", exc);
				throw exc;
			}
		} // for i
	} // removeProxyListener

	// ----------------------------------------------------------------------------------
	/**
	 * Disable event propagation for this proxy listener.
	 * 
	 * @param listener
	 *            Listener for which this event will not be propagated anymore.
	 * @param event
	 *            Event that should not be propagated to that proxy from that
	 *            point on.
	 * @exception RemoteException
	 *                if a communication problem occurs.
	 */
	// ----------------------------------------------------------------------------------

	public void disableEventNotification(RemoteEventListener listener,
			int event[]) throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			if ((tempListenerHandler.proxyListener != null)
					&& (tempListenerHandler.proxyListener.equals(listener))) {
				if (!tempListenerHandler.proxyEventHandler
						.isEventDisabled(event))
					tempListenerHandler.proxyEventHandler.disableEvent(event);
				return;
			}
		} // for i
	} // disableEventNotification

	// ----------------------------------------------------------------------------------
	/**
	 * Enable event propagation for this proxy listener.
	 * 
	 * @param listener
	 *            Listener for which this event is now enabled.
	 * @param event
	 *            Event for which this listener is now enabled.
	 * @exception RemoteException
	 *                if a communication problem occurs.
	 */
	// ----------------------------------------------------------------------------------

	public void enableEventNotification(RemoteEventListener listener,
			int event[]) throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			if ((tempListenerHandler.proxyListener != null) &&
					(tempListenerHandler.proxyListener.equals(listener)) &&
					(tempListenerHandler.proxyEventHandler
							.isEventDisabled(event))) {
				tempListenerHandler.proxyEventHandler.enableEvent(event);
				return;
			}
		} // for i
	} // enableEventNotification

	// ----------------------------------------------------------------------------------
	/**
	 * Stop all event propagation from that service instance for the specified
	 * proxyListener
	 * 
	 * @param listener
	 *            Listener which will be stopped notifying until a call to
	 *            resumeNotification().
	 * @exception RemoteException
	 *                if a communication problem occurs.
	 */
	// ----------------------------------------------------------------------------------

	public void suspendNotification(RemoteEventListener listener)
			throws RemoteException {

		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			if ((tempListenerHandler.proxyListener != null)
					&& (tempListenerHandler.proxyListener.equals(listener))) {
				tempListenerHandler.isNotificationSuspended = true;
				break;
			}
		} // for i
	} // suspendNotification

	// ----------------------------------------------------------------------------------
	/**
	 * Enables this service instance to continue propagating events to the
	 * specified proxyListener
	 * 
	 * @param listener
	 *            Listener to be resumed.
	 * @exception RemoteException
	 *                if a communication problem occurs.
	 */
	// ----------------------------------------------------------------------------------

	public void resumeNotification(RemoteEventListener listener)
			throws RemoteException {

		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			if ((tempListenerHandler.proxyListener != null)
					&& (tempListenerHandler.proxyListener.equals(listener))) {
				tempListenerHandler.isNotificationSuspended = false;

				int[] key = { 1000 };
				HashMap temp = new HashMap();
				temp.put(key,getServiceDataObject());
				tempListenerHandler.notifyProxy(temp);

				break;
			}

		} // for i
	} // resumeNotification

	// ----------------------------------------------------------------------------------
	/**
	 * Handle Proxy Listener notification<br>
	 * clone the state table and post the changes to all proxy listeners
	 */
	// ----------------------------------------------------------------------------------
	public void notifyProxyListeners() {
		log.debug("notifyProxyListeners");

		HashMap clone = new HashMap(ServiceStateTable);

		ProxyListenerHandler tempListenerHandler;
		int i;

		for (i = 0; i < proxyListenerList.size(); i++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(i);
			if (tempListenerHandler.mMirandaEvent == null) {
				if ( log.isInfoEnabled() ) {
					log.info("notifyProxyListeners - handler not ready: " + tempListenerHandler );
				}
				
			} else if (tempListenerHandler.proxyListener == null) {
				log
						.warn("notifyProxyListeners - removing obsolete handler: "
								+ tempListenerHandler);
				proxyListenerList.remove(i);
				--i;
			} else {
				if (!tempListenerHandler.isNotificationSuspended) {
					if (log.isDebugEnabled()) {
						log
								.debug("notifyProxyListeners - will change a client update table "
										+ i);
					}
					tempListenerHandler.notifyProxy(clone);
				}
			}
		} // for i
	} // notifyProxyListeners

	// ----------------------------------------------------------------------------------
	// Joins the Jini community with the given attributes and service proxy.
	public void joinJiniCommunity(Entry attributes[], Object serviceproxy) {
		if (joinManager != null)
			throw new IllegalStateException("Wrapper already started.");

		// check for Name attributes
		Entry[] newAttribs = new Entry[attributes.length + 2];
		String shortName = "";
		int i;
		for (i = 0; i < attributes.length; i++) {
			newAttribs[i] = attributes[i];
			if (attributes[i] instanceof Name) {
				shortName = ((Name) attributes[i]).name;
				if (shortName.length() > 8)
					shortName = shortName.substring(0, 8);

			}
		}
		// add ShortLabel
		newAttribs[i] = new ShortLabel(shortName);
		// add SourceID
		newAttribs[i + 1] = new SourceID("");

		defaultServiceAttributes = newAttribs;
		if (log.isInfoEnabled()) {
			log.info("[joinJiniCommunity] DefaultServiceAttributes: "
					+ Arrays.asList(defaultServiceAttributes));
		}

		// everything seems in order, join the community !
		serviceProxy = serviceproxy;

		// Convert slashes to underscores in token,
		// because file or other persistent entity may be generated from it
		proxyToken = proxyToken.replace('/', '_');

		// To access persistent information
		try {
			serviceAttributesDAO = ServiceAttributesDAOFactory.getInstance()
					.createServiceAttributesDAO(proxyToken);
		} catch (Exception e1) {
			log
					.error(
							"[joinJiniCommunit] Error creating ServiceAttributesDAO ",
							e1);
		}

		// read back the persisted service ID and attributes, if any
		PersistentData state = readServiceAttributes();
		try {
			if (state == null) {
				// ============Configure a new JoinManager========
				register();
			} else {
				// ============Get an existing JoinManager========
				reregister(state);
				newAttribs = state.attrs;
			}
			updateGsmMetadata(newAttribs);

			// start GSM metadata management
			if (gsmUpdater != null) {
				MetadataServiceHelper.destroyGsmMetadataUpdater(gsmUpdater);
			} else {
				gsmUpdater = MetadataServiceHelper
						.createGsmMetadataUpdater(new MetadataProducerImpl());
			}

		} catch (IOException e) {
			log.fatal("[joinJiniCommunity] ", e);

		}

	} // joinJiniCommunity

	// ==================================================================================
	/**
	 * Updates the GSM metadata.
	 * 
	 * This method is threaded.
	 */
	// ----------------------------------------------------------------------------------
	private void updateGsmMetadata(final Entry newAttribs[]) {

		log.debug("updateGsmMetadata - updating metadata (threaded)");

		Runnable runner = new Runnable() {
			public void run() {
				try {
					MetadataServiceHelper.updateMetadata(newAttribs);

				} catch (RemoteException x) {
					log
							.error(
									"updateGsmMetadata.run - failed to update metadata",
									x);
				}
			}
		};

		new Thread(runner, "MTService.updateGsmMetadata").start();
	} // updateGsmMetadata

	// ----------------------------------------------------------------------------------
	protected synchronized void stopCommand() {

		if (log.isInfoEnabled()) {
			log.info("stopCommand - Called for service ID " + proxyToken);
		}

		if (joinManager != null) {
			try {
				log.info("stopCommand - Terminating join manager");

				joinManager.terminate();
				joinManager = null;
			} catch (Exception exc) {
				log.error("stopCommand", exc);
			}
		}

		if (lookupDiscoveryManager != null) {
			try {
				log
						.info("stopCommand - Terminating discovery manager");
				lookupDiscoveryManager.terminate();
				lookupDiscoveryManager = null;
			} catch (Exception exc) {
				log.error("stopCommand", exc);
			}
		}

		try {
			log.info("stopCommand - Unexporting service object");
			unexportObject(this, false);
		} catch (NoSuchObjectException ex) {
			log.warn("stopCommand", ex);
		}

		// iterate over a copy, removeProxyListener shrinks the list
		List handlers = new ArrayList(proxyListenerList);
		for (int i = 0; i < handlers.size(); i++) {
			ProxyListenerHandler handler = (ProxyListenerHandler) handlers
					.get(i);
			try {
				removeProxyListener(handler.proxyListener);
			} catch (RemoteException re) {
				log.warn("stopCommand", re);
			} finally {
				handler.updateQueue.close();
			}
		} // for i

		if (gsmUpdater != null) {
			MetadataServiceHelper.destroyGsmMetadataUpdater(gsmUpdater);
			gsmUpdater = null;
		}
	} // stopCommand

	// ----------------------------------------------------------------------------------
	// for listing services
	public Entry[] getLookupAttributes() throws RemoteException {
		if (joinManager != null) {
			return joinManager.getAttributes();
		}
		return null;
	}

	// ----------------------------------------------------------------------------------
	public void addLookupAttributes(Entry[] attrs) throws RemoteException {
		if (joinManager != null) {
			log.warn("addLookupAttributes - " + attrs[0]);

			MetadataServiceHelper.updateMetadata(null, attrs,
					defaultServiceAttributes);
			joinManager.addAttributes(attrs);
			updateAttributesFile();
		}
	}

	// ----------------------------------------------------------------------------------
	public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs)
			throws RemoteException {
		if (joinManager != null) {
			log.warn("modifyLookupAttributes - " + attrs[0]);

			MetadataServiceHelper.updateMetadata(tmpls, attrs,
					defaultServiceAttributes);
			joinManager.modifyAttributes(tmpls, attrs, false);
			if (tmpls[0] instanceof MirandaServiceStatus) {
				// nothing more to do
				return;
			}
			updateAttributesFile();
		}
	}

	// ----------------------------------------------------------------------------------
	public String[] getLookupGroups() throws RemoteException {
		if (lookupDiscoveryManager != null) {
			return lookupDiscoveryManager.getGroups();
		}
		return null;
	}

	// ----------------------------------------------------------------------------------
	public void addLookupGroups(String[] groups) throws RemoteException {
		if (lookupDiscoveryManager != null) {
			try {
				lookupDiscoveryManager.addGroups(groups);
			} catch (IOException ioe) {
				log.error("addLookupGroups", ioe);
			}
		}
		updateAttributesFile();
	}

	// ----------------------------------------------------------------------------------
	public void removeLookupGroups(String[] groups) throws RemoteException {
		if (lookupDiscoveryManager != null) {
			lookupDiscoveryManager.removeGroups(groups);
		}
		updateAttributesFile();
	}

	// ----------------------------------------------------------------------------------
	public void setLookupGroups(String[] groups) throws RemoteException {
		if (lookupDiscoveryManager != null) {
			try {
				lookupDiscoveryManager.setGroups(groups);
			} catch (IOException ioe) {
				log.error("setLookupGroups", ioe);
			}
		}
		updateAttributesFile();
	}

	// ----------------------------------------------------------------------------------
	public LookupLocator[] getLookupLocators() throws RemoteException {
		if (lookupDiscoveryManager != null) {
			return lookupDiscoveryManager.getLocators();
		}
		return null;
	}

	// ----------------------------------------------------------------------------------
	public void addLookupLocators(LookupLocator[] locs) throws RemoteException {
		if (lookupDiscoveryManager != null) {
			lookupDiscoveryManager.addLocators(locs);
		}
		updateAttributesFile();
	}

	// ----------------------------------------------------------------------------------
	public void removeLookupLocators(LookupLocator[] locs)
			throws RemoteException {
		if (lookupDiscoveryManager != null) {
			lookupDiscoveryManager.removeLocators(locs);
		}
		updateAttributesFile();
	}

	// ----------------------------------------------------------------------------------
	public void setLookupLocators(LookupLocator[] locs) throws RemoteException {
		if (lookupDiscoveryManager != null) {
			lookupDiscoveryManager.setLocators(locs);
		}
		updateAttributesFile();
	}

	// ----------------------------------------------------------------------------------
	/**
	 * Current EntryList of the proxy
	 */
	// ----------------------------------------------------------------------------------
	private class MetadataProducerImpl implements
			MetadataServiceHelper.MetadataProducer {

		public Entry[] getCurrentAttributes() {
			if (joinManager == null)
				return null;

			return joinManager.getAttributes();
		}
	} // MetadataProducerImpl

} // MTService2
