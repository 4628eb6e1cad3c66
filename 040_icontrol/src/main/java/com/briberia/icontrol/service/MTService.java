/*
 * Joins Jini lookup services for a remote service object and pushes state-table updates to remote
 * listeners. joinJiniCommunity must run first, with proxyToken already set. It reads a serialized
 * PersistentData file named after proxyToken: an empty or unreadable file leads to a fresh
 * register, otherwise reregister reuses the stored service ID, attributes, groups and locators.
 * serviceIDNotify writes that file on first registration, and the admin methods rewrite it after
 * attribute or locator changes. Each remote listener gets a ProxyListenerHandler thread that first
 * sends a full data snapshot and then relays tables queued by notifyProxyListeners; stopCommand
 * tears down lookup, export and all handlers.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.tools.MTQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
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
import java.util.Vector;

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

/**
 * MTService - abstract base class for Miranda services
 */
public abstract class MTService extends UnicastRemoteObject implements
		MirandaAdminService_RI, MirandaProxyListener_RI, ServiceIDListener {
	private static final Logger log = Logger
			.getLogger(MTService.class);

	protected boolean isSolo = false;
	public String proxyToken;
	public Object serviceProxy;
	/**
	 * Subclasses fill this table; notifyProxyListeners gives each listener a shallow clone, so the
	 * map is copied but its keys and values are shared.
	 */
	public HashMap ServiceStateTable;
	public boolean notifyListener = false;
	public ServiceTokenHandler tokenHandler = new ServiceTokenHandler();
	/**
	 * Built by joinJiniCommunity and used by register and addDefaultAttributes, so it must be set
	 * before either runs.
	 */
	public transient Entry[] defaultServiceAttributes;
	private transient GSMListener gsmUpdater;
	/**
	 * Holds one handler per remote listener; compound check-and-modify steps also lock on the list
	 * itself.
	 */
	protected transient List proxyListenerList;
	/**
	 * Holds the serialized PersistentData; its name is proxyToken with '/' replaced by '_'.
	 */
	protected transient File serviceAttributesFile = null;
	/**
	 * Last status sent to lookup; updateGlobalStatusToJini compares against it to skip unchanged
	 * states, and reregister can restore it from the stored attributes.
	 */
	protected String myGlobalStatus;

	protected JoinManager joinManager = null;
	protected LookupDiscoveryManager lookupDiscoveryManager = null;
	/**
	 * Static, so one lease renewal manager serves the join managers of every instance in the JVM.
	 */
	public static LeaseRenewalManager lrm = new LeaseRenewalManager();
	/**
	 * Passed as the type of every MirandaEvent; the value 2 also changes the key used for the
	 * initial snapshot in ProxyListenerHandler.run.
	 */
	private long mEventType = 1L;

	/**
	 * The superclass constructor exports this object for RMI; a missing security manager is
	 * replaced process-wide, which affects all other code in the JVM.
	 */
	public MTService() throws RemoteException {
		super();

		if (System.getSecurityManager() == null) {
			log.info("<init> - No security manager found, adding a default one");
			System.setSecurityManager(new RMISecurityManager());
		}

		proxyListenerList = Collections
				.synchronizedList(new ArrayList<ProxyListenerHandler>());
		ServiceStateTable = new HashMap(); 
		myGlobalStatus = "OK";
	}

	public abstract Object getServiceDataObject();
	
	/**
	 * Update global status if it changed. The status is published as a
	 * lookup attribute in Jini.
	 * Status list: OK, WARNING, ERROR (and DISABLE, see disableService).
	 * @param error
	 * @param warning ignored if error is true
	 */
	
	public void updateGlobalStatusToJini(boolean error, boolean warning){
		// Error wins over warning, so (true, true) yields ERROR and (false, true) yields WARNING;
		// e.g. moving from OK to WARNING swaps one MirandaServiceStatus entry in lookup.
		String status;
		
		if(error)
			status = "ERROR";
		else if(warning)
			status = "WARNING";
		else
			status = "OK";
		
		// An unchanged status returns here, so repeated calls make no remote traffic.
		if(myGlobalStatus.equals(status))
			return;
		
		// The template built from myGlobalStatus is only a fallback; the loop below replaces it
		// with the entry actually registered so the modify call matches it.
		Entry[] oldAttr = {new MirandaServiceStatus(myGlobalStatus)};
		Entry[] newAttr = {new MirandaServiceStatus(status)};
		
		
		// joinManager must exist, so this method may only be called after joinJiniCommunity.
		Entry[] old_attribs = joinManager.getAttributes();
		
		for (int i=0; i<old_attribs.length; i++)
		 if (old_attribs[i] instanceof MirandaServiceStatus) {
		oldAttr[0] = old_attribs[i];
		break;
		 }
				
		try{
			// modifyLookupAttributes does not rewrite the attributes file for status templates, so
			// status changes reach lookup but are not persisted by this call.
			modifyLookupAttributes (oldAttr,
					 newAttr);
		}catch(RemoteException re){
			log.error("updateGlobalStatusToJini",re);
		}
			
		// Set even when the remote call failed, so the next call with the same flags returns
		// early.
		myGlobalStatus = status;
	}
	
	/**
	 * Disable the service by publishing the DISABLE status in Jini.
	 */
	
	public void disableService(){
		// Same template search as updateGlobalStatusToJini, but with no unchanged-state check, so
		// each call republishes DISABLE.
		Entry[] oldAttr = {new MirandaServiceStatus(myGlobalStatus)};
		
		Entry[] old_attribs = joinManager.getAttributes();
		
		for (int i=0; i<old_attribs.length; i++)
		 if (old_attribs[i] instanceof MirandaServiceStatus) {
		oldAttr[0] = old_attribs[i];
		break;
		 }
				
		Entry[] newAttr = {new MirandaServiceStatus("DISABLE")};
		
		try {
			modifyLookupAttributes (oldAttr,
					 newAttr);
		} catch (RemoteException e) {
			log.error("disableService", e);
		}
		
		myGlobalStatus = "DISABLE";
	}
	/**
	 * Returns an admin object for the service.
	 */
	public Object getAdmin() {
		return new MirandaAdminProxy(this);
	}

	/**
	 * JoinManager calls this when register() obtains a new ID, because register passes this object
	 * as the ServiceIDListener. Only the ID and current attributes are stored here.
	 */
	public void serviceIDNotify(ServiceID serviceID) {
		log.info("serviceIDNotify - Got service ID " + serviceID);
		PersistentData state = new PersistentData();
		state.serviceID = serviceID;
		state.attrs = joinManager.getAttributes();

		// Without the file a restart could not reuse the ID, so a write failure ends the whole
		// process with status 1.
		if (writeServiceAttributes(state) == false) {
			log
					.fatal("serviceIDNotify - Couldn't write to persistent data file");
			joinManager.terminate();
			System.exit(1);
		}
	}

	/**
	 * Fresh join: all groups and no saved locators, although the file or property sources in
	 * initDiscoveryManagement can still disable multicast.
	 */
	protected void register() throws IOException {
		log.debug("register");		
		initDiscoveryManagement(LookupDiscovery.ALL_GROUPS, null);
		
		if(log.isInfoEnabled())
			log.info("register - defaultServiceAttributes: "+Arrays.asList(defaultServiceAttributes));
		
		joinManager = new JoinManager(
				serviceProxy,
				defaultServiceAttributes,
				this,
				lookupDiscoveryManager,
				lrm);
		
		log.info("register - REGISTERED");
	}

	/**
	 * Reuses the stored ID, so serviceIDNotify is not called. checkServiceAttributes runs first
	 * because it may append entries to state.attrs and restore myGlobalStatus.
	 */
	protected void reregister(PersistentData state) throws IOException {
		log.debug("reregister");
		checkServiceAttributes(state);
		initDiscoveryManagement(state.groups, state.locators);

		if(log.isInfoEnabled())
			log.info("reregister - state.attrs: "+Arrays.asList(state.attrs));
		
		joinManager = new JoinManager(
				serviceProxy,
				state.attrs,
				state.serviceID,
				lookupDiscoveryManager,
				lrm);

	}

	/**
	 * Locators come from three sources, the saved array, the join file and a system property,
	 * merged in one set. Only the file or the property disables multicast. For example, one saved
	 * locator and neither other source keeps the given groups, while any valid file line switches
	 * to NO_GROUPS.
	 */
	private void initDiscoveryManagement(String[] groups,
			LookupLocator[] savedLookupLocators) throws IOException {
		boolean disableMulticast = false;
		LookupLocator[] lookupLocator = null;
		// Both callbacks only log registrar hosts; discovery itself is handled by JoinManager.
		DiscoveryListener discoverylistener = new DiscoveryListener() {
			public void discarded(DiscoveryEvent event) {
				if (log.isInfoEnabled()) {
					try {
						ServiceRegistrar[] registrars = event.getRegistrars();

						for (int i = 0; i < registrars.length; i++) {
							log
									.info("initDiscoveryManagement.DiscoveryListener.discarded - registrar["
											+ i
											+ "]: "
											+ registrars[i].getLocator()
													.getHost());
						}
					} catch (RemoteException e) {
						log
								.error(
										"initDiscoveryManagement.DiscoveryListener.discarded",
										e);
					}
				}
			}

			public void discovered(DiscoveryEvent event) {
				if (log.isInfoEnabled()) {
					try {

						ServiceRegistrar[] registrars = event.getRegistrars();

						for (int i = 0; i < registrars.length; i++) {
							log
									.info("initDiscoveryManagement.DiscoveryListener.discovered - registrar["
											+ i
											+ "]: "
											+ registrars[i].getLocator()
													.getHost());
						}
					} catch (RemoteException e) {
						log
								.error(
										"initDiscoveryManagement.DiscoveryListener.discovered",
										e);
					}
				}
			}

		};

		// Duplicates are dropped through LookupLocator equality, so a host named both in the file
		// and in the property is added once.
		Set lookupLocatorSet = new HashSet(); // keep it unique

		if (savedLookupLocators != null) {
			for (int i = 0; i < savedLookupLocators.length; i++) {
				log.info("initDiscoveryManagement - saved locators: "
						+ savedLookupLocators[i].getHost());
				lookupLocatorSet.add(savedLookupLocators[i]);
			}
		}

		if (getLookupLocatorsFromFile(lookupLocatorSet))
			disableMulticast = true;

		String us = System.getProperty("icontrol.services.unicast");

		// Values of seven characters or fewer are ignored, as are the short lines in the join
		// file.
		if (us != null && us.length() > 7) {
			log.info("initDiscoveryManagement - unicast property set to " + us);
			// The host is always paired with the fixed port 4160.
			LookupLocator unicastLocator = new LookupLocator(us, 4160);
			lookupLocatorSet.add(unicastLocator);
			disableMulticast = true;
		}

		// With an empty set the array stays null, and LookupDiscoveryManager gets no unicast
		// locators.
		if (lookupLocatorSet.isEmpty() == false) {
			lookupLocator = new LookupLocator[lookupLocatorSet.size()];
			lookupLocatorSet.toArray(lookupLocator);
		}

		if (disableMulticast) {
			log.info("initDiscoveryManagement - multicast is disabled");
			// NO_GROUPS stops multicast discovery; the unicast locators above still apply.
			groups = LookupDiscovery.NO_GROUPS;
		} else if (log.isInfoEnabled())
			log.info("initDiscoveryManagement - multicast is enabled: "
					+ groups);

		lookupDiscoveryManager = new LookupDiscoveryManager(groups,
				lookupLocator, discoverylistener);

	}

	/**
	 * Returns false if the fixed file is missing. Each line longer than seven characters that does
	 * not start with '#' supplies a host, the text before the first '='; a line "name=anything"
	 * yields host "name". A read error keeps the locators already added and still reports them.
	 */
	private boolean getLookupLocatorsFromFile(Set lookupLocatorSet) {
		boolean locatorsAdded = false;
		String myFile = "/usr/local/iControl/bin/conf/join_locations.lst";

		File file = new File(myFile);

		if (!file.exists())
			return false;

		log.debug("getLookupLocatorsFromFile - Join locations file found: "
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
	}

	/**
	 * Keeps every stored entry and sets myGlobalStatus from a stored MirandaServiceStatus. It adds
	 * a ShortLabel from the first eight characters of the last Name seen (e.g.
	 * "TemperatureMonitor" gives "Temperat"), a SourceID("") and any missing defaults. state.attrs
	 * is replaced only when something was added.
	 */
	private void checkServiceAttributes(PersistentData state) {
		if(log.isInfoEnabled())
			log.info("checkServiceAttributes - initial state.attrs: "+Arrays.asList(state.attrs));
		
		boolean shortLabelPresent = false;
		boolean sourceIDPresent = false;
		Vector vAttrs = new Vector();
		String shortName = "";

		for (int i = 0; i < state.attrs.length; i++) {
			if (state.attrs[i] instanceof MirandaServiceStatus) {
				myGlobalStatus = ((MirandaServiceStatus) state.attrs[i]).Status;
			} else if (state.attrs[i] instanceof ShortLabel) {
				shortLabelPresent = true;
			} else if (state.attrs[i] instanceof SourceID) {
				sourceIDPresent = true;
			} else if (state.attrs[i] instanceof Name) {
				shortName = ((Name)state.attrs[i]).name;
				if(shortName.length()>8)
					shortName = shortName.substring(0, 8);
					
			}
			vAttrs.add(state.attrs[i]);
		}

		boolean entryAdded = false;
		
		if (!shortLabelPresent){ 
			vAttrs.add(new ShortLabel(shortName));
			entryAdded = true;
		}
		
		if(!sourceIDPresent){
			vAttrs.add(new SourceID(""));
			entryAdded = true;
		}
		
		// The non-short-circuit |= means addDefaultAttributes runs even when entries were already
		// added.
		entryAdded |= addDefaultAttributes(vAttrs);
		
		if(entryAdded){
			state.attrs = new Entry[vAttrs.size()];
			vAttrs.toArray(state.attrs);
		}

		if(log.isInfoEnabled())
			log.info("checkServiceAttributes - modified state.attrs: "+Arrays.asList(state.attrs));
	}

	/**
	 * Matching is by class with isInstance, so an existing entry of the default's class or a
	 * subclass counts as present whatever its values; only defaults with no such entry are
	 * appended.
	 */
	private boolean addDefaultAttributes(Collection collection) {
		if(log.isInfoEnabled())
			log.info("addDefaultAttributes - initial collection: "+collection);
		
		boolean modified = false;
		
		for (int i = 0; i < defaultServiceAttributes.length; i++) {
			Entry defaultEntry = defaultServiceAttributes[i];
			Class defaultEntryClass = defaultEntry.getClass();
			boolean found = false;

			for (Iterator iterator = collection.iterator(); iterator.hasNext();) {
				Entry entry = (Entry) iterator.next();
				if (defaultEntryClass.isInstance(entry)){
					found = true;
					break;
				}
			}

			if(!found){
				collection.add(defaultEntry);
				modified = true;
			}
		}
		
		if(log.isInfoEnabled())
			log.info("addDefaultAttributes - modified ("+modified+") collection: "+collection);
		return modified;
	}

	/**
	 * Read-modify-write: attributes come from the join manager and locators from discovery, while
	 * the ID and every other stored field keep their file values. Nothing is written while the
	 * file is empty or unreadable, i.e. before serviceIDNotify first wrote it.
	 */
	private void updateAttributesFile() {
		if (joinManager != null) {
			PersistentData temp = readServiceAttributes();

			if (temp == null)
				return;

			temp.attrs = joinManager.getAttributes();

			if (lookupDiscoveryManager != null)
				temp.locators = lookupDiscoveryManager.getLocators();

			writeServiceAttributes(temp);
		}
	}

	/**
	 * Replaces the whole file with one serialized object; any IOException gives false, which
	 * serviceIDNotify treats as fatal.
	 */
	protected boolean writeServiceAttributes(PersistentData state) {
		try {
			ObjectOutputStream out = new ObjectOutputStream(
					new FileOutputStream(serviceAttributesFile));
			out.writeObject(state);
			out.flush();
			out.close();
			return true;
		} catch (IOException ex) {
			return false;
		}
	}

	/**
	 * joinJiniCommunity creates the file empty, so zero length means no stored state. Any open or
	 * deserialize failure also gives null, and the caller then registers from scratch.
	 */
	protected PersistentData readServiceAttributes() {
		if (serviceAttributesFile.length() == 0) {
			return null;
		}

		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(
					serviceAttributesFile));
			PersistentData state = (PersistentData) in.readObject();
			in.close();
			return state;
		} catch (FileNotFoundException fe) {
			return null;
		} catch (java.lang.ClassNotFoundException ce) {
			return null;
		} catch (IOException ioe) {
			return null;
		}
	}

	protected void setMirandaEventType(long iEventType) {
		mEventType = iEventType;
	}

	protected long getMirandaEventType() {
		return mEventType;
	}

	/**
	 * Inner class to capture the data exchanged with the Miranda proxy
	 * listeners for each of the registered Miranda proxy listeners.
	 * 
	 */
	public class ProxyListenerHandler extends Thread {
		private RemoteEventListener proxyListener; 

		private Map stateTable = new HashMap(); 

		private EventHandler proxyEventHandler = new EventHandler();
		/**
		 * Read by notifyProxyListeners to skip queuing; set and cleared by suspendNotification and
		 * resumeNotification from other threads.
		 */
		private boolean isNotificationSuspended = false;
		// Queue to trigger update
		private MTQueue updateQueue = new MTQueue();
		// Event used
		private MirandaEvent mMirandaEvent = null;

		/**
		 * Constructor for a proxy listener object handler.
		 * 
		 * @param rel -
		 *            remote event listener for Miranda proxy
		 */
		public ProxyListenerHandler(RemoteEventListener rel) {
			super("Proxy listener for " + rel);
			proxyListener = rel;
		}

		/**
		 * Queues new information sent by the service for this proxy
		 * listener.
		 * 
		 * @param _stateTable -
		 *            map containing the state table to send
		 */
		public void notifyProxy(Map _stateTable) {
			// Only queues the table; the remote notify call happens on this handler's own thread.
			updateQueue.send(_stateTable);
		}

		public void run() {
			try {
				// ALL_DATA key
				int[] key = { 1000 };
				stateTable.clear();
				// With event type 2 the snapshot key is wrapped in an MTServiceEvent labelled
				// "Kaleido"; otherwise the bare array is the key.
				if (getMirandaEventType() == 2L) {
					stateTable.put(new MTServiceEvent("Kaleido", key),
							getServiceDataObject());
				} else
					stateTable.put(key, getServiceDataObject());

				// This single event object is reset and refilled for every later update instead of
				// being recreated.
				mMirandaEvent = new MirandaEvent(MTService.this,
						stateTable, getMirandaEventType(), 0);
				// First we notify the listener with all data
				try {

					proxyListener.notify(mMirandaEvent);

				} catch (RemoteException re) {
					log
							.error(
									"ProxyListenerHandler.run - notifying ALL_DATA",
									re);
					// A failed initial notify ends the thread; the finally block then clears the
					// listener so notifyProxyListeners drops this handler.
					return;
				} catch (UnknownEventException ue) {
					log
							.error(
									"ProxyListenerHandler.run - notifying ALL_DATA",
									ue);
					return;
				}

				while (proxyListener != null) {
					boolean DEBUG = log.isDebugEnabled();
					try {
						// Queued tables must be HashMaps; another Map type throws
						// ClassCastException, which the generic catch turns into thread exit.
						stateTable = (HashMap) updateQueue.get();

						if (DEBUG)
							log.debug("ProxyListenerHandler.run - update "
									+ stateTable.size() + " for "
									+ proxyToken);

						mMirandaEvent.resetMirandaEvent();
						mMirandaEvent.setStateTable(stateTable);

						if (DEBUG)
							log.debug("ProxyListenerHandler.run - notifying "
									+ proxyListener);

						proxyListener.notify(mMirandaEvent);

						if (DEBUG)
							log
									.debug("ProxyListenerHandler.run - notify done"
											+ stateTable.size());

					} catch (RemoteException re) {
						proxyListener = null;
						log
								.error(
										"ProxyListenerHandler.run - unable to notify proxy",
										re);
						break;
					} catch (MTQueue.Closed qe) {
						log.error("Error: Queue is closed!");
						break;
					} catch (Exception exc) {
						log.error("ProxyListenerHandler.run", exc);
						break;
					}
				}

			} finally {
				if (mMirandaEvent != null) {
					mMirandaEvent.cleanUp();
					mMirandaEvent = null;
				}

				// A null listener marks the handler dead: notifyProxyListeners removes it and
				// addProxyListener no longer matches it.
				proxyListener = null;
			}
			if (log.isDebugEnabled())
				log.debug("ProxyListenerHandler.run exited. RemoteEventListener "
						+ proxyListener);
		}
	}

	/**
	 * Per-listener set of disabled event keys, changed through enableEventNotification and
	 * disableEventNotification.
	 */
	private class EventHandler {
		private Set disabledEvents = new HashSet();

		public void enableEvent(int[] event) {
			disabledEvents.remove(event);
		}

		public void disableEvent(int[] event) {
			disabledEvents.add(event);
		}

		public boolean isEventDisabled(int[] event) {
			return disabledEvents.contains(event);
		}
	}

	/**
	 * A listener equal to a live handler's listener is ignored. A new handler starts at once, so
	 * the listener gets the full snapshot right away.
	 */
	public void addProxyListener(RemoteEventListener listener)
			throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		// look for existing proxy listener
		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			if (tempListenerHandler.proxyListener != null
					&& tempListenerHandler.proxyListener.equals(listener))
				return;
		}

		ProxyListenerHandler temp = new ProxyListenerHandler(listener);
		synchronized (proxyListenerList) {
			proxyListenerList.add(temp);
		}
		temp.start();

		log.info("addProxyListener - New proxy listener registered for update");
	}

	/**
	 * Removes every handler whose listener equals the argument and closes its queue, which makes
	 * its run loop exit via MTQueue.Closed; element-- keeps the index on the next entry after a
	 * removal.
	 */
	public void removeProxyListener(RemoteEventListener listener)
			throws RemoteException {

		if (listener == null) {
			log.warn("removeProxyListener - called with null");
			return;
		}

		ProxyListenerHandler tempListenerHandler;
		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			try {
				// Calling equals on the argument tolerates handlers whose listener has already
				// been cleared.
				if (listener.equals(tempListenerHandler.proxyListener)) {
					// remove the handler of this proxy listener
					synchronized (proxyListenerList) {
						proxyListenerList.remove(element);
					}
					tempListenerHandler.updateQueue.close();
					element--;
					log.info("removeProxyListener - Proxy listener removed");
				}
			} catch (NullPointerException exc) {
				// Logs the handler and list state for diagnosis, then rethrows so the caller still
				// sees the exception.
				log
						.error(
								"removeProxyListener (trace for Bug 2208: "
										+ "tempListenerHandler="
										+ tempListenerHandler
										+ " tempListenerHandler.proxyListener="
										+ tempListenerHandler.proxyListener
										+ " listener=" + listener + " element="
										+ element + " proxyListenerList.size()="
										+ proxyListenerList.size() + ")", exc);
				throw exc;
			}
		}

	}

	/**
	 * Acts only on the first handler for this listener; an already-disabled event is left as is.
	 */
	public void disableEventNotification(RemoteEventListener listener,
			int[] event) throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			if (tempListenerHandler.proxyListener.equals(listener)) {
				if (!tempListenerHandler.proxyEventHandler
						.isEventDisabled(event))
					tempListenerHandler.proxyEventHandler.disableEvent(event);
				return;
			}
		}
	}

	/**
	 * Changes the first matching handler only if the event is currently disabled; otherwise the
	 * loop continues.
	 */
	public void enableEventNotification(RemoteEventListener listener,
			int[] event) throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			if (tempListenerHandler.proxyListener.equals(listener)
					&& tempListenerHandler.proxyEventHandler
							.isEventDisabled(event)) {
				tempListenerHandler.proxyEventHandler.enableEvent(event);
				return;
			}
		}
	}

	/**
	 * Only stops notifyProxyListeners from queuing further tables; tables already queued are still
	 * delivered.
	 */
	public void suspendNotification(RemoteEventListener listener)
			throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			if (tempListenerHandler.proxyListener.equals(listener)) {
				tempListenerHandler.isNotificationSuspended = true;
				return;
			}
		}

	}

	/**
	 * The listener gets a fresh full snapshot on resume, always keyed by the bare ALL_DATA array,
	 * even when the event type is 2.
	 */
	public void resumeNotification(RemoteEventListener listener)
			throws RemoteException {
		ProxyListenerHandler tempListenerHandler;
		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			if (tempListenerHandler.proxyListener.equals(listener)) {
				tempListenerHandler.isNotificationSuspended = false;
				// ALL_DATA key
				int[] key = { 1000 };
				HashMap temp = new HashMap();
				temp.put(key, getServiceDataObject());
				tempListenerHandler.notifyProxy(temp);
				return;
			}
		}
	}

	/**
	 * Notify all proxy listeners of new service data.
	 */
	public void notifyProxyListeners() {
		ProxyListenerHandler tempListenerHandler;

		for (int element = 0; element < proxyListenerList.size(); element++) {
			tempListenerHandler = (ProxyListenerHandler) proxyListenerList
					.get(element);
			if (tempListenerHandler.proxyListener != null
					&& tempListenerHandler.mMirandaEvent != null) {
				if (!tempListenerHandler.isNotificationSuspended) {
					// pass a copy of stateTable to the proxyListenerHandler
					if (log.isDebugEnabled()) {
						log
								.debug("notifyProxyListeners - will change a client update table "
										+ element);
					}
					tempListenerHandler
							.notifyProxy((HashMap) ServiceStateTable.clone());
				}
			} else {
				proxyListenerList.remove(element);
				element--;
			}
		}

	}

	/**
	 * Join the Jini community with the given attributes, adding the
	 * ShortLabel and SourceID attributes.
	 */
	public void joinJiniCommunity(Entry[] attributes, Object serviceproxy) {
		if(log.isInfoEnabled())
			log.info("joinJiniCommunity - attributes: "+Arrays.asList(attributes));
		
		if (joinManager != null) {
			throw new IllegalStateException("Wrapper already started.");
		}

		Entry[] newAttribs = new Entry[attributes.length + 2]; // + ShortLabel,
																// SourceID
		String shortName = "";
		int i;
		
		for (i = 0; i < attributes.length; i++) {
			newAttribs[i] = attributes[i];
			
			if(attributes[i] instanceof Name){
				shortName = ((Name)attributes[i]).name;
				
				if(shortName.length()>8)
					shortName = shortName.substring(0, 8);
				
			}
		}

		newAttribs[i] = new ShortLabel(shortName);
		newAttribs[i + 1] = new SourceID("");

		defaultServiceAttributes = newAttribs;

		if (log.isInfoEnabled())
			log
					.info("joinJiniCommunity - defaultServiceAttributes: "
							+ Arrays.asList(defaultServiceAttributes));

		serviceProxy = serviceproxy;

		// Turns the token into a single file name in the working directory, e.g. "a/b" becomes
		// "a_b"; proxyToken must be set beforehand.
		proxyToken = proxyToken.replace('/', '_');
		serviceAttributesFile = new File(proxyToken);

		try {
			// Creating an empty file makes readServiceAttributes return null, which selects
			// register on first start.
			if (!serviceAttributesFile.exists())
				serviceAttributesFile.createNewFile();
		} catch (IOException e) {
			log.error("joinJiniCommunity", e);
		}

		PersistentData state = readServiceAttributes();

		// join from scratch if we can't find the ID
		try {
			if (state == null)
				register();
			else {
				reregister(state);
				newAttribs = state.attrs;
			}
		} catch (IOException e) {
			// Join failures are only logged, so the service object stays exported without a join
			// manager.
			log.fatal("joinJiniCommunity", e);
		}
	}

	/**
	 * Lookup registrations end first, then discovery, then the RMI export, and finally each
	 * listener handler, so no new remote calls arrive while the handlers are shut down.
	 */
	protected synchronized void stopCommand() {
		if (log.isInfoEnabled())
			log.info("stopCommand - Called for service ID " + proxyToken);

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
				log.info("stopCommand - Terminating discovery manager");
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

		// removes all references to this service by proxies
		List handlers = new ArrayList(proxyListenerList);
		for (int i = 0; i < handlers.size(); i++) {
			ProxyListenerHandler handler = (ProxyListenerHandler) handlers
					.get(i);

			try {
				removeProxyListener(handler.proxyListener);
			} catch (RemoteException re) {
				log.warn("stopCommand", re);
			} finally {
				// Closing here also stops handlers whose listener is already null, which
				// removeProxyListener returns early on.
				handler.updateQueue.close();
			}
		}
	}

	/**
	 * Returns null until joinJiniCommunity has created the join manager.
	 */
	public Entry[] getLookupAttributes() throws RemoteException {
		if (joinManager != null)
			return joinManager.getAttributes();
		else
			return null;
	}

	/**
	 * Ignored before joining; otherwise the new attributes are also written to the persisted file.
	 */
	public void addLookupAttributes(Entry[] attrs) throws RemoteException {
		if (joinManager != null) {
			log.warn("addLookupAttributes - " + attrs[0]);
			joinManager.addAttributes(attrs);
			updateAttributesFile();
		}
	}

	/**
	 * Status templates skip the file rewrite, so only non-status attribute changes are persisted.
	 */
	public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs)
			throws RemoteException {
		if (joinManager != null) {
			log.warn("modifyLookupAttributes - " + attrs[0]);
			joinManager.modifyAttributes(tmpls, attrs, false);
			if (tmpls[0] instanceof MirandaServiceStatus)
				return;
			updateAttributesFile();
		}
	}

	public String[] getLookupGroups() throws RemoteException {
		if (lookupDiscoveryManager != null)
			return lookupDiscoveryManager.getGroups();
		else
			return null;
	}

	/**
	 * The file rewrite runs even when discovery is absent; updateAttributesFile itself does
	 * nothing until a join manager exists.
	 */
	public void addLookupGroups(String[] groups) throws RemoteException {
		if (lookupDiscoveryManager != null)
			try {
				lookupDiscoveryManager.addGroups(groups);
			} catch (IOException ioe) {
				log.error("addLookupGroups", ioe);
			}

		updateAttributesFile();
	}

	public void removeLookupGroups(String[] groups) throws RemoteException {
		if (lookupDiscoveryManager != null)
			lookupDiscoveryManager.removeGroups(groups);

		updateAttributesFile();
	}

	public void setLookupGroups(String[] groups) throws RemoteException {
		if (lookupDiscoveryManager != null)
			try {
				lookupDiscoveryManager.setGroups(groups);
			} catch (IOException ioe) {
				log.error("setLookupGroups", ioe);
			}

		updateAttributesFile();
	}

	public LookupLocator[] getLookupLocators() throws RemoteException {
		if (lookupDiscoveryManager != null) {
			return lookupDiscoveryManager.getLocators();
		} else
			return null;
	}

	/**
	 * Locator changes are persisted because updateAttributesFile copies getLocators() into the
	 * stored state.
	 */
	public void addLookupLocators(LookupLocator[] locs) throws RemoteException {
		if (lookupDiscoveryManager != null)
			lookupDiscoveryManager.addLocators(locs);

		updateAttributesFile();
	}

	public void removeLookupLocators(LookupLocator[] locs)
			throws RemoteException {
		if (lookupDiscoveryManager != null)
			lookupDiscoveryManager.removeLocators(locs);

		updateAttributesFile();
	}

	public void setLookupLocators(LookupLocator[] locs) throws RemoteException {
		if (lookupDiscoveryManager != null)
			lookupDiscoveryManager.setLocators(locs);

		updateAttributesFile();
	}

}
