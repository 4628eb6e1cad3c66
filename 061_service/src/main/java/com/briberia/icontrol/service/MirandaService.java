/*
 * Registers a remote service with Jini lookup services, saves that registration to a file named
 * after the service token, and pushes state updates to remote listeners. Subclasses supply
 * processUpdateMessage and getServiceDataObject. Updates queued on DeviceUpdateThread reach
 * processUpdateMessage one at a time. Each listener gets its own ProxyListenerHandler thread,
 * which first sends the full service data object and then sends queued copies of the state table,
 * minus the event keys that listener disabled. joinJiniCommunity must run before any lookup
 * attribute, group or locator call, because it fixes the token-based file name and creates the
 * JoinManager. Most later lookup changes are written back to that file, so reregister can restore
 * the service ID, attributes, groups and locators after a restart.
 */
package com.briberia.icontrol.service;

import com.briberia.icontrol.log.MTInfoWrapper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.event.RemoteEventListener;
import net.jini.core.event.UnknownEventException;
import net.jini.core.lookup.ServiceID;
import net.jini.discovery.LookupDiscoveryManager;
import net.jini.lookup.JoinManager;
import net.jini.lookup.ServiceIDListener;

import org.apache.log4j.Logger;

/**
 * Two monitors guard shared state: proxyListenerList for the listener handlers, and the attributes
 * object for JoinManager and discovery-manager calls.
 */
public abstract class MirandaService extends UnicastRemoteObject implements MirandaService_I,
		MirandaAdminService_RI, MirandaProxyListener_RI, ServiceIDListener {
	private static final Logger log = Logger.getLogger(MirandaService.class);

	/**
	 * Used as given to build the long and short ID entries. joinJiniCommunity then replaces '/'
	 * with '_' and uses the result as the attributes file name. initLogInfoFile appends "_LOG" to
	 * it.
	 */
	public String proxyToken;

	/**
	 * Starts as "OK". It changes only after a status modification reached a join manager, so it
	 * always names the status entry currently registered.
	 */
	private String myGlobalStatus; // current global status;

	public Object serviceProxy;

	/**
	 * notifyProxyListeners gives each active listener a clone of this table. Keys that are int
	 * arrays can be filtered out per listener.
	 */
	public HashMap ServiceStateTable; // holding all states.

	public boolean notifyListener = false;

	/**
	 * Set true when modifyLookupAttributes had a join manager to call and false when it had none.
	 * updateGlobalStatusToJini reads it.
	 */
	public boolean attributesModified = false;

	public ServiceTokenHandler tokenHandler = new ServiceTokenHandler();

	protected transient ArrayList proxyListenerList;

	/**
	 * The update thread keeps looping only while this field refers to it, so assigning another
	 * thread here ends the old loop.
	 */
	protected transient DeviceUpdateThread DeviceUpdate;

	protected JoinManager joinManager = null;

	protected LookupDiscoveryManager lookupDiscoveryManager = null;

	protected transient File serviceAttributesFile = null;
	
	public transient Entry[] defaultServiceAttributes;
	
	protected transient File logInfoFile = null;

	/**
	 * A plain object whose only use is as the lock for lookup attribute, group and locator
	 * operations.
	 */
	public Object attributes = new Object();

	/**
	 * Content of the attributes file. serviceIDNotify fills only serviceID and attrs, so groups
	 * and locators stay null until updateAttributesFile rewrites the file.
	 */
	static class PersistentData implements Serializable {
		
		/**
		 * Changing this makes existing attributes files unreadable. reregister then fails with an
		 * IOException, which joinJiniCommunity only logs.
		 */
		private static final long serialVersionUID = -6434307079797611250L;
		
		ServiceID serviceID;
		Entry[] attrs;
		String[] groups;
		LookupLocator[] locators;
	}

	/**
	 * DeviceUpdate is assigned before start() because the thread's loop condition compares this
	 * field with itself. An unassigned field would end the loop at once.
	 */
	public MirandaService() throws RemoteException {
		if ((System.getSecurityManager()) == null) {
			System.setSecurityManager(new RMISecurityManager());
		}
		proxyListenerList = new ArrayList();

		DeviceUpdate = new DeviceUpdateThread();
		DeviceUpdate.start();
		ServiceStateTable = new HashMap();
		myGlobalStatus = "OK";
	}

	/**
	 * Error outranks warning: (true, true) gives "ERROR", (false, true) gives "WARNING", (false,
	 * false) gives "OK". An unchanged status returns early. Otherwise the entry holding the old
	 * status is swapped for one holding the new status. The cached status is updated only when
	 * attributesModified is set, so before registration it stays unchanged and the next call tries
	 * again.
	 */
	public void updateGlobalStatusToJini(boolean error, boolean warning) {

		String status;
		if (error) {
			status = "ERROR";
		} else if (warning) {
			status = "WARNING";
		} else {
			status = "OK";
		}
		if (myGlobalStatus.equals(status))
			return;
		Entry[] oldAttr = { new MirandaServiceStatus(myGlobalStatus) };
		Entry[] newAttr = { new MirandaServiceStatus(status) };
		try {
			modifyLookupAttributes(oldAttr, newAttr);
		} catch (RemoteException re) {
			log.error("updateGlobalStatusToJini", re);
		}
		if (attributesModified) {
			myGlobalStatus = status;
		}
	}

	/**
	 * Each call returns a new MirandaAdminProxy wrapping this service.
	 */
	public Object getAdmin() {
		log.debug("getAdmin - has been called");
		return new MirandaAdminProxy(this);
	}

	public abstract void processUpdateMessage(String token, byte[] frame,
			int type);

	public abstract Object getServiceDataObject();

	/**
	 * Called back by the JoinManager created in register, because this service was passed to it as
	 * the ServiceIDListener. It saves the new ID with the current attributes and caches the join
	 * manager's discovery manager for the group and locator methods. If the write fails, the join
	 * manager is terminated and the process exits with status 1, so the service never stays
	 * registered without a saved ID.
	 */
	public void serviceIDNotify(ServiceID serviceID) {
		log.debug("serviceIDNotify - Got service ID " + serviceID);
		PersistentData state = new PersistentData();
		state.serviceID = serviceID;
		state.attrs = joinManager.getAttributes();
		lookupDiscoveryManager = (LookupDiscoveryManager) joinManager
				.getDiscoveryManager();
		try {
			writeServiceAttributes( state );
		} catch (IOException ex) {
			log.error("serviceIDNotify - Couldn't write to file", ex);
			joinManager.terminate();
			System.exit(1);
		}
	}

	/**
	 * First-time registration, with no service ID, discovery manager or lease manager given.
	 * serviceIDNotify later stores the ID the join manager obtains.
	 */
	protected void register() throws IOException {
		// Only one join manager per service: a second register or reregister throws.
		if (joinManager != null) {
			throw new IllegalStateException("Wrapper already started.");
		}
		joinManager = new JoinManager(serviceProxy, defaultServiceAttributes,
				this, null, null);
	}

	/**
	 * Restores a saved registration. Passing the stored ServiceID makes the lookup services see
	 * the same service again, and no serviceIDNotify callback is registered. Unlike register, this
	 * method creates lookupDiscoveryManager itself, from the saved groups and locators.
	 */
	protected void reregister() throws IOException, ClassNotFoundException {
		if (joinManager != null) {
			throw new IllegalStateException("Wrapper already started.");
		}
		PersistentData state = readServiceAttributes();
		lookupDiscoveryManager = new LookupDiscoveryManager(state.groups,
				state.locators, null);
		joinManager = new JoinManager(serviceProxy, state.attrs,
				state.serviceID, lookupDiscoveryManager, null);
	}

	/**
	 * Read-modify-write that keeps the saved service ID while refreshing attrs, locators and
	 * groups from the live managers. Both joinManager and lookupDiscoveryManager must be set.
	 */
	private void updateAttributesFile() throws IOException,
			ClassNotFoundException {
		PersistentData temp = readServiceAttributes();
		temp.attrs = joinManager.getAttributes();
		temp.locators = lookupDiscoveryManager.getLocators();
		temp.groups = lookupDiscoveryManager.getGroups();
		writeServiceAttributes( temp );
	}

	/**
	 * Replaces the whole file with the single serialized PersistentData.
	 */
	private void writeServiceAttributes( PersistentData state )
			throws IOException {
          ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(serviceAttributesFile));
		out.writeObject(state);
		out.flush();
		out.close();
	}

	/**
	 * Reads the one object written by writeServiceAttributes. An empty file throws an IOException,
	 * and any other object type throws a ClassCastException.
	 */
	private PersistentData readServiceAttributes() throws IOException,
			ClassNotFoundException {
          ObjectInputStream in = new ObjectInputStream(
					new FileInputStream(serviceAttributesFile));
		  PersistentData state = (PersistentData) in.readObject();
			in.close();
		return state;
	}

	/**
	 * Single consumer of a first-in, first-out queue. addUpdate appends to the synchronized list,
	 * and run takes items from the head.
	 */
	protected class DeviceUpdateThread extends Thread {
		private List updateList;

		protected DeviceUpdateThread() {
			super("MirandaService device update thread");
			setPriority(MIN_PRIORITY);
			updateList = Collections.synchronizedList(new ArrayList());
		}

		public void addUpdate(UpdateObject update) {
			updateList.add(update);
		}

		public void run() {
			while (DeviceUpdate == Thread.currentThread()) {
				if (updateList.isEmpty()) {
					try {
						// While the queue is empty it polls every 250 ms. An interrupt only ends
						// the current sleep.
						sleep(250);
					} catch (Exception ex) {
					}
				} else {
					UpdateObject update = (UpdateObject) updateList.get(0);
					processUpdateMessage(update.token, update.data,
							update.messagetype);
					// The item is removed only after processUpdateMessage returns, so it stays at
					// the head while it is being handled.
					updateList.remove(0);
				}
			}
		}
	}

	/**
	 * Disabled event keys for one listener, compared by array contents, not by identity.
	 */
	public class EventHandler {
		public ArrayList disabledEvent;

		private EventHandler() {
			disabledEvent = new ArrayList();
		}

		/**
		 * Removes only the first matching entry and does nothing if there is none.
		 */
		public void enableEvent(int[] event) {
			for (int i = 0; i < disabledEvent.size(); i++) {
				int[] temp = (int[]) disabledEvent.get(i);
				// Matching compares array contents, so an array with equal contents enables or
				// matches.
				if (Arrays.equals(temp, event)) {
					disabledEvent.remove(i);
					return;
				}
			}
		}

		/**
		 * Appends without checking for a duplicate, which would then need one enable call per
		 * copy. disableEventNotification checks isEventDisabled first.
		 */
		public void disableEvent(int[] event) {
			disabledEvent.add(event);
		}

		public boolean isEventDisabled(int[] event) {
			for (int i = 0; i < disabledEvent.size(); i++) {
				int[] temp = (int[]) disabledEvent.get(i);
				if (Arrays.equals(temp, event)) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * One thread per remote listener. It runs until a RemoteException nulls proxyListener, after
	 * which notifyProxyListeners drops the handler.
	 */
	public class ProxyListenerHandler extends Thread {
		public RemoteEventListener proxyListener;

		private HashMap stateTable;

		public EventHandler proxyEventHandler;

		public boolean isNotificationSuspended;

		private boolean firstTimeStarted;

		private ArrayList clientUpdateList = null;

		public ProxyListenerHandler(RemoteEventListener rel) {
			super("MirandaService proxy listener handler");
			stateTable = new HashMap();
			proxyEventHandler = new EventHandler();
			isNotificationSuspended = false;
			firstTimeStarted = true;
			proxyListener = rel;
			clientUpdateList = new ArrayList();
		}

		/**
		 * The queued table is a shallow clone, so later changes to the caller's map do not change
		 * the queued update, but the values are shared.
		 */
		public void notifyProxy(HashMap statetable) {
			synchronized (clientUpdateList) {
				clientUpdateList.add(statetable.clone());
			}
		}

		public synchronized void run() {
			MirandaEvent mirandaEvent;
			while (proxyListener != null) {
				// Clears the previous pass's table, which has already been removed from the queue,
				// or the first-run table.
				stateTable.clear();
				try {
					// After the first send, an empty queue means waiting 100 ms and checking
					// again. The first pass never waits.
					if (clientUpdateList.isEmpty() && !firstTimeStarted) {
						sleep(100);
						continue;
					}
				} catch (InterruptedException ie) {
					log.error("ProxyListenerHandler.run", ie);
				}
				try {
					if (firstTimeStarted) {
						// first run sends the full service data object
						int[] key = new int[1];
						key[0] = 1000;
						stateTable.put(key, getServiceDataObject());
						mirandaEvent = new MirandaEvent(MirandaService.this,
								stateTable, 0L);
						proxyListener.notify(mirandaEvent);
						firstTimeStarted = false;
					} else {
						synchronized (clientUpdateList) {
							// Peeks at the head without removing it. It is removed only after a
							// successful notify.
							stateTable = (HashMap) clientUpdateList.get(0);
						}
						// Drops disabled keys for this listener. For example, if {3, 7} is
						// disabled, a key new int[]{3, 7} is removed before sending.
						for (Iterator it = stateTable.keySet().iterator(); it
								.hasNext();) {
							Object tempVal = it.next();
							if (tempVal instanceof int[]
									&& proxyEventHandler.isEventDisabled((int[]) tempVal)) {
								it.remove();
							}
						}
						mirandaEvent = new MirandaEvent(MirandaService.this,
								stateTable, 0L);
						proxyListener.notify(mirandaEvent);
						synchronized (clientUpdateList) {
							clientUpdateList.remove(0);
						}
					}
				} catch (RemoteException re) {
					// Ends the loop. The failed update stays queued, and notifyProxyListeners
					// later removes the handler.
					proxyListener = null;
				} catch (UnknownEventException uee) {
					// Drops only the event that failed, either the first full send or the queue
					// head, and goes on with the next one.
					log.error("ProxyListenerHandler.run", uee);
					if (firstTimeStarted) {
						firstTimeStarted = false;
					} else {
						synchronized (clientUpdateList) {
							clientUpdateList.remove(0);
						}
					}
				}
			}
		}
	}

	/**
	 * Listeners are matched with equals, so registering the same listener twice is ignored. A new
	 * handler starts at once and sends the full service data object.
	 */
	public void addProxyListener(RemoteEventListener listener)
			throws RemoteException {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener != null
						&& tempListenerHandler.proxyListener.equals(listener)) {
					return;
				}
			}
		}
		ProxyListenerHandler temp = new ProxyListenerHandler(listener);
		temp.start();
		proxyListenerList.add(temp);
	}

	/**
	 * Removes the first matching handler from the list.
	 */
	public void removeProxyListener(RemoteEventListener listener)
			throws RemoteException {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener != null
						&& tempListenerHandler.proxyListener.equals(listener)) {
					proxyListenerList.remove(element);
					return;
				}
			}
		}
	}

	/**
	 * Applies only to the first matching handler, and skips the key if it is already disabled, so
	 * the list never holds a duplicate added through this method.
	 */
	public void disableEventNotification(RemoteEventListener listener,
			int[] event) throws RemoteException {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener != null
						&& tempListenerHandler.proxyListener.equals(listener)) {
					if (tempListenerHandler.proxyEventHandler
							.isEventDisabled(event)) {
						return;
					}
					tempListenerHandler.proxyEventHandler.disableEvent(event);
					return;
				}
			}
		}
	}

	/**
	 * Enables the key only on the first handler that matches the listener and has that key
	 * disabled.
	 */
	public void enableEventNotification(RemoteEventListener listener,
			int[] event) throws RemoteException {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener != null
						&& tempListenerHandler.proxyListener.equals(listener)
						&& tempListenerHandler.proxyEventHandler
								.isEventDisabled(event)) {
					tempListenerHandler.proxyEventHandler.enableEvent(event);
					return;
				}
			}
		}
	}

	/**
	 * Marks every matching handler. notifyProxyListeners then skips it, but updates already queued
	 * are still sent.
	 */
	public void suspendNotification(RemoteEventListener listener)
			throws RemoteException {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener != null
						&& tempListenerHandler.proxyListener.equals(listener)) {
					tempListenerHandler.isNotificationSuspended = true;
				}
			}
		}
	}

	/**
	 * Clears the flag and queues a full snapshot in the same form as the handler's first send: a
	 * table whose single int[] key holds 1000 and maps to getServiceDataObject().
	 */
	public void resumeNotification(RemoteEventListener listener)
			throws RemoteException {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener != null
						&& tempListenerHandler.proxyListener.equals(listener)) {
					tempListenerHandler.isNotificationSuspended = false;
					int[] key = new int[1];
					HashMap temp = new HashMap();
					key[0] = 1000;
					temp.put(key, getServiceDataObject());
					tempListenerHandler.notifyProxy(temp);
				}
			}
		}
	}

	/**
	 * Handlers whose listener was nulled after a RemoteException are removed, and element-- keeps
	 * the loop from skipping the next entry. Each remaining handler that is not suspended gets its
	 * own clone of ServiceStateTable.
	 */
	public void notifyProxyListeners() {
		synchronized (proxyListenerList) {
			for (int element = 0; element < proxyListenerList.size(); element++) {
				ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler) proxyListenerList
						.get(element);
				if (tempListenerHandler.proxyListener == null) {
					proxyListenerList.remove(element);
					element--;
				} else if (!tempListenerHandler.isNotificationSuspended) {
					tempListenerHandler.notifyProxy((HashMap) ServiceStateTable
							.clone());
				}
			}
		}
	}

	/**
	 * The short ID joins five token fields with '_' and is built from the token before its '/'
	 * characters are replaced.
	 */
	public void joinJiniCommunity(Entry[] attributes, Object serviceproxy) {
		String shortid = tokenHandler.getIpFromMessageToken(proxyToken) + "_"
				+ tokenHandler.getComFromMessageToken(proxyToken) + "_"
				+ tokenHandler.getIntFrameTypeFromMessageToken(proxyToken)
				+ "_" + tokenHandler.getFrameIDFromMessageToken(proxyToken)
				+ "_" + tokenHandler.getFrameSlotFromMessageToken(proxyToken);
		MirandaLongID mirandaLongID = new MirandaLongID(proxyToken);
		MirandaShortID mirandaShortID = new MirandaShortID(shortid);
		// Given attributes are copied and followed by the long and short IDs, so 3 attributes give
		// an array of 5. With null attributes, only the long ID is registered and the short ID is
		// left out.
		if (attributes != null) {
			int i = 0;
			Entry[] temp = new Entry[attributes.length + 2];
			for (; i < attributes.length; i++) {
				temp[i] = attributes[i];
			}
			temp[i] = mirandaLongID;
			temp[i + 1] = mirandaShortID;
			defaultServiceAttributes = temp;
		} else {
			Entry[] temp = new Entry[1];
			temp[0] = mirandaLongID;
			defaultServiceAttributes = temp;
		}
		// Must be set before register or reregister, since both pass serviceProxy to the
		// JoinManager.
		serviceProxy = serviceproxy;
		// A '/' in the token would make the file name a path into subdirectories.
		String Temp = this.proxyToken.replace('/', '_');
		proxyToken = Temp;
		serviceAttributesFile = new File(proxyToken);
		try {
			boolean isFileExist = false;
			isFileExist = serviceAttributesFile.exists();
			// register anew when the attributes file was just created or is
			// still empty, otherwise restore the saved registration
			if (!isFileExist) {
				serviceAttributesFile.createNewFile();
				register();
			} else if (serviceAttributesFile.length() == 0) {
				register();
			} else {
				reregister();
			}
		} catch (IOException ioe) {
			log.error("joinJiniCommunity", ioe);
		} catch (ClassNotFoundException cnfe) {
			log.error("joinJiniCommunity", cnfe);
		}
	}

	/**
	 * Requires joinJiniCommunity to have created the join manager.
	 */
	public Entry[] getLookupAttributes() throws RemoteException {
		synchronized (attributes) {
			return (joinManager.getAttributes());
		}
	}

	/**
	 * Does nothing before registration. Otherwise the new attributes are also written to the file,
	 * so reregister restores them.
	 */
	public void addLookupAttributes(Entry[] attrs) throws RemoteException {
		if (joinManager != null) {
			synchronized (attributes) {
				joinManager.addAttributes(attrs);
				try {
					updateAttributesFile();
				} catch (ClassNotFoundException cnfex) {
					log.error("addLookupAttributes", cnfex);
				} catch (IOException io) {
					log.error("addLookupAttributes", io);
				}
			}
		}
	}

	/**
	 * A modification whose template is a single MirandaServiceStatus entry returns before the file
	 * is rewritten. Status changes therefore reach the lookup services but not the saved
	 * attributes.
	 */
	public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs)
			throws RemoteException {
		if (joinManager != null) {
			synchronized (attributes) {
				joinManager.modifyAttributes(tmpls, attrs, true);
				attributesModified = true;
			}
			if (tmpls.length == 1 && tmpls[0] instanceof MirandaServiceStatus)
				return;
			try {
				updateAttributesFile();
			} catch (ClassNotFoundException cnfex) {
				log.error("modifyLookupAttributes", cnfex);
			} catch (IOException io) {
				log.error("modifyLookupAttributes", io);
			}
		} else {
			attributesModified = false;
		}
	}

	/**
	 * Refreshes the cached discovery manager from the join manager before reading its groups.
	 */
	public String[] getLookupGroups() throws RemoteException {
		synchronized (attributes) {
			lookupDiscoveryManager = (LookupDiscoveryManager) (joinManager
					.getDiscoveryManager());
			return (lookupDiscoveryManager.getGroups());
		}
	}

	/**
	 * If adding the groups fails with an IOException, the error is logged and the file is still
	 * rewritten from the manager's current groups.
	 */
	public void addLookupGroups(String[] groups) throws RemoteException {
		synchronized (attributes) {
			try {
				lookupDiscoveryManager.addGroups(groups);
			} catch (IOException ioe) {
				log.error("addLookupGroups", ioe);
			}
			try {
				updateAttributesFile();
			} catch (ClassNotFoundException cnfex) {
				log.error("addLookupGroups", cnfex);
			} catch (IOException io) {
				log.error("addLookupGroups", io);
			}
		}
	}

	/**
	 * Like addLookupGroups, but removeGroups declares no IOException, so only the file rewrite can
	 * fail.
	 */
	public void removeLookupGroups(String[] groups) throws RemoteException {
		synchronized (attributes) {
			lookupDiscoveryManager.removeGroups(groups);
			try {
				updateAttributesFile();
			} catch (ClassNotFoundException cnfex) {
				log.error("removeLookupGroups", cnfex);
			} catch (IOException io) {
				log.error("removeLookupGroups", io);
			}
		}
	}

	/**
	 * Replaces the whole group set, then saves it the same way.
	 */
	public void setLookupGroups(String[] groups) throws RemoteException {
		synchronized (attributes) {
			try {
				lookupDiscoveryManager.setGroups(groups);
			} catch (IOException ioe) {
				log.error("setLookupGroups", ioe);
			}
			try {
				updateAttributesFile();
			} catch (ClassNotFoundException cnfex) {
				log.error("setLookupGroups", cnfex);
			} catch (IOException io) {
				log.error("setLookupGroups", io);
			}
		}
	}

	public LookupLocator[] getLookupLocators() throws RemoteException {
		synchronized (attributes) {
			return (lookupDiscoveryManager.getLocators());
		}
	}

	/**
	 * Locators are added only when a discovery manager exists. The file rewrite is attempted
	 * either way.
	 */
	public void addLookupLocators(LookupLocator[] locs) throws RemoteException {
		synchronized (attributes) {
			if (lookupDiscoveryManager != null) {
				lookupDiscoveryManager.addLocators(locs);
			}
			try {
				updateAttributesFile();
			} catch (ClassNotFoundException cnfex) {
				log.error("addLookupLocators", cnfex);
			} catch (IOException io) {
				log.error("addLookupLocators", io);
			}
		}
	}

	public void removeLookupLocators(LookupLocator[] locs)
			throws RemoteException {
	}

	public void setLookupLocators(LookupLocator[] locs) throws RemoteException {
	}
	
	/**
	 * Set only by initLogInfoFile. saveLogInfo and getLogInfo fall back on it when logInfoFile is
	 * null.
	 */
	private String logFileName;
	
	/**
	 * Called after joinJiniCommunity, the name uses the token with '/' already replaced. The file
	 * is created empty if it is missing.
	 */
	protected void initLogInfoFile() {
	    logFileName = proxyToken + "_LOG";
	    logInfoFile = new File(logFileName);
	    try {
	        if (!logInfoFile.exists()) {
	            logInfoFile.createNewFile();
	        }
	    } catch (Exception ioe) {
	        log.error("initLogInfoFile", ioe);
	    }
	}
	
	/**
	 * Each call overwrites the file with this single wrapper, so only the latest one is kept. Null
	 * input is logged and ignored.
	 */
	protected void saveLogInfo(MTInfoWrapper info) {
	    if (info == null){
	        log.debug("saveLogInfo - received null infowrapper");
	      return;
	    }
	    
	    if (logInfoFile == null) {
	         logInfoFile = new File(logFileName);
	    }
	    ObjectOutputStream out;
	    try {
	        out = new ObjectOutputStream(new FileOutputStream(
	                logInfoFile));
	        out.writeObject(info);
	        out.flush();
	        out.close();
	        if (log.isDebugEnabled()) {
	            log.debug("saveLogInfo - SUCCESS! " + logInfoFile);
	        }
	    } catch (FileNotFoundException fe) {
	        log.error("saveLogInfo", fe);
	    } catch (IOException ioe) {
	        log.error("saveLogInfo", ioe);
	    }
	}
	
	/**
	 * Returns null when the file is missing, holds an unknown class or cannot be read. An empty
	 * file just created by initLogInfoFile also returns null, because reading it ends in an
	 * IOException.
	 */
	protected MTInfoWrapper getLogInfo(){
        if (log.isDebugEnabled()) {
            log.debug("getLogInfo - called for file " + logInfoFile);
        }
	    if (logInfoFile == null){
	        logInfoFile = new File(logFileName);	        
	    }
	    // After this line, the local named log hides the class logger for the rest of the method.
	    MTInfoWrapper log = null;
	    ObjectInputStream in;
        try {
            in = new ObjectInputStream(
                        new FileInputStream(logInfoFile));
            log = (MTInfoWrapper) in.readObject();
            in.close();
            return log;
        } catch (FileNotFoundException fe) {
            return null;
        } catch (ClassNotFoundException ce) {
            return null;
        } catch (IOException ioe) {
            return null;
        }		
	}
	
}
