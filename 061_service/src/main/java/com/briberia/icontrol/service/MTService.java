/*
 * Publishes an exported remote service to Jini lookup services and pushes its state to remote
 * event listeners, one handler thread per listener. joinJiniCommunity is the entry point: it
 * records the proxy's codebase, builds the default attributes, then joins either fresh (register)
 * or with the service ID, attributes, groups and locators saved by the attributes DAO
 * (reregister). Admin calls change attributes, groups and locators through the JoinManager and
 * LookupDiscoveryManager and rewrite the saved data after most changes. Subclasses supply
 * getServiceDataObject and fill ServiceStateTable, then call notifyProxyListeners to queue a copy
 * to every ready handler. stopCommand undoes the join, unexports the object and stops the
 * handlers.
 */
package com.briberia.icontrol.service;

import com.briberia.common.util.EventListenerList;
import com.briberia.common.util.Util;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.tools.MTQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.rmi.NoSuchObjectException;
import java.rmi.RMISecurityManager;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventListener;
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

import org.apache.commons.lang.ObjectUtils;
import org.apache.log4j.Logger;

/**
 * Base wrapper class to publish and discover devices using Jini.
 */
public abstract class MTService extends UnicastRemoteObject
    implements MirandaAdminService_RI, MirandaProxyListener_RI, ServiceIDListener {

    private static final Logger log = Logger.getLogger(MTService.class);

    // the token that is the key in the hashmap
    public String proxyToken;

    // the service dispatcher has a reference to the various services objects
    public Object serviceProxy;

    // the key:value structure that helps us get all the info we need
    public HashMap ServiceStateTable;

    // some services don't need to keep calling us to know if there is data.
    @Deprecated
    public boolean notifyListener = false;

    // service token handler
    public ServiceTokenHandler tokenHandler = new ServiceTokenHandler();

    // define the set of attributes
    public transient net.jini.core.entry.Entry[] defaultServiceAttributes;

    // GSM metadata producer
    private transient GSMListener gsmUpdater;

    /**
     * Holds one ProxyListenerHandler per distinct remote listener, all stored under the
     * ProxyListenerHandler class key; add, remove and the notification methods walk it with
     * fireEvent callbacks.
     */
    private transient EventListenerList proxyListenerList = new EventListenerList();

    /**
     * Created in joinJiniCommunity from proxyToken; readServiceAttributes and
     * writeServiceAttributes delegate to it, so it must be set before either runs.
     */
    public transient ServiceAttributesDAO serviceAttributesDAO;

    /**
     * Global status used to update attributes
     */
    @Deprecated
    protected String myGlobalStatus;

    /**
     * Null until register or reregister runs and again after stopCommand; most admin methods
     * quietly do nothing while it is null.
     */
    protected JoinManager joinManager = null;

    /**
     * Built by initDiscoveryManagement just before the JoinManager, which is handed this instance;
     * stopCommand terminates it after the JoinManager.
     */
    protected LookupDiscoveryManager lookupDiscoveryManager = null;

    /**
     * Static, so a single lease renewal manager renews the leases of every MTService in this JVM.
     */
    public static LeaseRenewalManager lrm = new LeaseRenewalManager();

    /**
     * Event type put on each MirandaEvent; the default 1 keys the first snapshot by an int array,
     * while 2 keys it by an MTServiceEvent.
     */
    private long mEventType = 1L;
    /**
     * True only when the JVM runs with the icontrol.solo system property set to "true"; it selects
     * the file: codebase prefix below.
     */
    public static final boolean isSolo = Boolean.getBoolean("icontrol.solo");

    /**
     * Chosen once in the static block and prepended by getJarForClass to each codebase path.
     */
    protected static String CODEBASE_PREFIX;
    /**
     * Only set for local runs, where getJarForClass appends it to class directories that are
     * neither a jar nor a bundlefile.
     */
    protected static String CODEBASE_SUFFIX;
    static {
    	try {
			if(isRunLocally()){
		    	CODEBASE_PREFIX="file:";
		    	CODEBASE_SUFFIX="/target/classes/";
		    }else if(isSolo){
		    	CODEBASE_PREFIX="file:";
		    }
			else {
				CODEBASE_PREFIX="http://" + getIPAddress() ;
			}
    	}catch(UnknownHostException uhex){
			log.error("Unable to get IP address ", uhex);
		}
    }


    /**
     * Full data snapshot of the service; each listener handler sends it once when it starts and
     * resumeNotification queues it again.
     */
    public abstract Object getServiceDataObject();

    /**
     * Public constructor required for RMI export. If no SecurityManager is
     * set, an RMI security manager is installed, which applies the security policy.
     *
     * @throws RemoteException
     */
    public MTService() throws RemoteException {
        // The security manager is process-wide, so installing it here affects every class in the
        // JVM; the UnicastRemoteObject super constructor has already exported this object.
        if (System.getSecurityManager() == null) {
            log.info("<init> - No security manager found, adding a default one");
            System.setSecurityManager(new RMISecurityManager());
        }
        ServiceStateTable = new HashMap();
        myGlobalStatus = "OK";
    }

    /**
     * An exported service is written as its stub, as the RMI streams of the first Jini lookups
     * wrote it; River's streams would write the service object itself.
     */
    protected Object writeReplace() throws java.io.ObjectStreamException {
        // When exported, serialization writes the RMI stub so clients call back remotely; a
        // NoSuchObjectException means the object is not exported, so the object itself is written.
        try {
            return java.rmi.server.RemoteObject.toStub(this);
        } catch (NoSuchObjectException notExported) {
            return this;
        }
    }

    /**
     * Error wins over warning: error=false, warning=true gives "WARNING", and both false give
     * "OK". joinManager must be set, since its attributes are read; myGlobalStatus is updated even
     * if the remote modify fails.
     */
    @Deprecated
    public void updateGlobalStatusToJini(boolean error, boolean warning) {
        String status = error ? "ERROR" : warning ? "WARNING" : "OK";
        if(myGlobalStatus.equals(status)) {
            // Nothing to do
            return;
        }

        // The template defaults to a status entry built from myGlobalStatus and is replaced by the
        // actual status entry from the JoinManager when one exists, so modifyAttributes matches
        // what is registered.
        Entry[] oldAttr = new Entry[1];
        Entry[] newAttr = new Entry[1];

        // Setting default values
        oldAttr[0] = new MirandaServiceStatus(myGlobalStatus);
        newAttr[0] = new MirandaServiceStatus(status);

        Entry[] old_attribs = joinManager.getAttributes();
        for (int i = 0; i < old_attribs.length; i++) {
            if (old_attribs[i] instanceof MirandaServiceStatus) {
                oldAttr[0] = old_attribs[i];
                break;
            }

        }

        try {
            // A status template makes modifyLookupAttributes return before rewriting the saved
            // attributes file.
            modifyLookupAttributes(oldAttr, newAttr);
        } catch (RemoteException re) {
            log.error("updateGlobalStatusToJini", re);
        }

        myGlobalStatus = status;
    }

    /**
     * Same template search as updateGlobalStatusToJini, but it publishes "DISABLE" without first
     * checking the current status.
     */
    @Deprecated
    public void disableService() {
        Entry[] oldAttr = new Entry[1];
        Entry[] old_attribs = joinManager.getAttributes();

        // Setting default value
        oldAttr[0] = new MirandaServiceStatus(myGlobalStatus);

        for (int i = 0; i < old_attribs.length; i++) {
            if (old_attribs[i] instanceof MirandaServiceStatus) {
                oldAttr[0] = old_attribs[i];
                break;
            }

        }
        Entry[] newAttr = new Entry[1];
        newAttr[0] = new MirandaServiceStatus(
        "DISABLE");
        try {
            modifyLookupAttributes(oldAttr, newAttr);
        } catch (RemoteException re) {
            log.error("disableService", re);
        }
        myGlobalStatus = "DISABLE";
    }

    /**
     * Each call wraps this service in a new admin proxy; nothing is cached.
     */
    public Object getAdmin() {

        return new MirandaAdminProxy(this);

    }

    // overriden methods
    public void serviceIDNotify(ServiceID serviceID) {

        // JoinManager calls this (register passes this as the listener) once a lookup service
        // assigns an ID on a fresh join; the ID and current attributes are saved so later starts
        // take the reregister path.
        if(log.isInfoEnabled()) {
            log.info("serviceIDNotify - Got service ID "+serviceID);
        }

        // we are notified of the ID assign to our service
        // so we can save it to disk
        PersistentData state = new PersistentData();
        state.serviceID = serviceID;
        state.attrs = joinManager.getAttributes();
        // Without the saved ID the next start would register as a new service, so a failed write
        // terminates the join and exits the JVM with status 1.
        if (!writeServiceAttributes(state)) {
            // died if we can't write to disk
            log.fatal("serviceIDNotify - Couldn't write to persistent data file");
            joinManager.terminate();
            System.exit(1);
        }

    }

    /**
     * Only called the first time this service is discovered because the member
     * variables were setup in the joinJiniCommunity.
     */
    protected void register() throws IOException {
        // A fresh join discovers lookups in all groups with no saved locators and lets a lookup
        // service assign the ID, reported through serviceIDNotify.
        initDiscoveryManagement(LookupDiscovery.ALL_GROUPS, null);
        joinManager = new JoinManager(serviceProxy,
            defaultServiceAttributes, this,
            lookupDiscoveryManager, lrm);
        if(defaultServiceAttributes!=null)
        	this.logJoin(defaultServiceAttributes);
    }

    /**
     * Called when persistent data exists: joins again with the saved
     * service ID, attributes, groups and locators.
     * @param state
     */
    protected void reregister(PersistentData state) throws IOException {
  	  // Must run before the JoinManager is built, because it may replace state.attrs with a longer
  	  // array that the join then publishes; it also reads defaultServiceAttributes, which
  	  // joinJiniCommunity sets beforehand.
  	  checkServiceAttributes(state);
        initDiscoveryManagement(state.groups, state.locators);
        joinManager = new JoinManager(serviceProxy,
          state.attrs, state.serviceID,
          lookupDiscoveryManager, lrm);
        if(state!=null)
           this.logJoin(state.attrs);
    }

    /**
     * Logs some information about the service registration
     * @param attributes
     */
    private void logJoin(Entry[] attributes){
        // Only logs at info level; it stops at the first MirandaLongID entry, so later ones are
        // not logged.
        if(!log.isInfoEnabled())
            return;

        if(Util.size(attributes)==0){
                log.debug("[logJoin] Attributes are empty");
                return;
        }

        boolean found = false;
        for(int i=0; i<attributes.length && !found; i++){
            found = attributes[i] instanceof MirandaLongID;
            if(found)
               log.info("joinJiniCommunity - long Id: " + attributes[i]);
        }

    }

    /**
     * Private helper for register and reregister methods
     * @throws IOException
     */
    private void initDiscoveryManagement(String[] groups,LookupLocator[] savedLookupLocators) throws IOException {
        // Locators come from three sources merged into one set: saved ones, the locators file and
        // the unicast property. Any entry from the file or the property turns multicast off; saved
        // locators alone leave the groups unchanged.
        boolean disableMulticast = false; // Default is enabled

        // Used to register with multicast
        LookupLocator[] lookupLocator = null;


        // dummy discovery listener
        DiscoveryListener discoverylistener = new DiscoveryListener() {
            // The listener only logs the host of each discovered or discarded registrar; it takes
            // no action on discovery.
            public void discarded(DiscoveryEvent de) {
                if (log.isInfoEnabled()) {
                    try {
                        ServiceRegistrar aregistrar[] = de.getRegistrars();
                        for (int i = 0; i < aregistrar.length; i++) {
                            log.info("initDiscoveryManagement.DiscoveryListener.discarded - registrar[" + i +
                            "]: " +
                            aregistrar[i].getLocator().getHost());
                        }

                    } catch (RemoteException remoteexception) {
                        log.error("initDiscoveryManagement.DiscoveryListener.discarded", remoteexception);
                    }

                }

            }

            ;

            public void discovered(DiscoveryEvent de) {
                if (log.isInfoEnabled()) {
                    try {
                        ServiceRegistrar aregistrar[] = de.getRegistrars();
                        for (int i = 0; i < aregistrar.length; i++) {
                            log.info("initDiscoveryManagement.DiscoveryListener.discovered - registrar[" + i +
                            "]: " +
                            aregistrar[i].getLocator().getHost());
                        }

                    } catch (RemoteException remoteexception) {
                        log.error("initDiscoveryManagement.DiscoveryListener.discovered", remoteexception);
                    }

                }

            }

            ;
        };

        // A set drops duplicate locators, for example the same host found in both the saved data
        // and the file.
        Set lookupLocatorSet = new HashSet();
        // Adds locators save in persistent file
        if(savedLookupLocators!=null) {
            for (int i=0; i<savedLookupLocators.length; i++) {
                log.info("initDiscoveryManagement - saved locators: "+savedLookupLocators[i].getHost());
                lookupLocatorSet.add(savedLookupLocators[i]);
            }
        }
        // Adds locators read from the configuration file
        if(getLookupLocatorsFromFile(lookupLocatorSet))
            disableMulticast = true; // Disable multicast

        //   Adds locator read from the icontrol.services.unicast property
        String us = System.getProperty("icontrol.services.unicast");
        // Values of 7 characters or fewer are ignored; a longer value such as "lookup-host"
        // becomes a unicast locator for that host on the standard Jini discovery port 4160.
        if(us != null && us.length() > 7) {
            log.info("initDiscoveryManagement - unicast property set to "+us);
            LookupLocator unicastLocator  = new LookupLocator(us, 4160);
            lookupLocatorSet.add(unicastLocator);
            disableMulticast = true; // Disable multicast
        }

        // The locator array stays null when the set is empty, so the discovery manager then does
        // no unicast discovery.
        if (!lookupLocatorSet.isEmpty()) {
            lookupLocator = new LookupLocator[lookupLocatorSet.size()];
            lookupLocatorSet.toArray(lookupLocator);
        }

        // initialize multicast discovery process
        if (disableMulticast) {
            log.info("initDiscoveryManagement - multicast is disabled");
            groups = LookupDiscovery.NO_GROUPS;
        } else {
            if(log.isInfoEnabled()){
                log.info("initDiscoveryManagement - multicast is enabled: "+groups);
            }
        }

        // With multicast off, groups is NO_GROUPS, so only the unicast locators are contacted.
        lookupDiscoveryManager = new LookupDiscoveryManager(
        groups,
        lookupLocator,
        discoverylistener);
    }

    /**
     * Get Lookup Locators from the join_locations.lst file containing
     * locators (IP addresses or hostnames of modules) delimeted by newline
     * character.
     *
     * @param lookupLocatorSet
     * @return true if there are some lookup locators, false otherwise.
     */
    private boolean getLookupLocatorsFromFile(Set lookupLocatorSet) {
        // Returns false at once when the file does not exist; a read error is logged and the
        // locators added so far are kept and reported.
        boolean locatorsAdded = false;
        String myFile = "/usr/local/iControl/bin/conf/join_locations.lst";
        File file = new File(myFile);
        if (!file.exists()) {
            return false;
        }
        log.debug("getLookupLocatorsFromFile - Join locations file found: "+myFile);
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(myFile)));
            String line;
            line = br.readLine();
            while (line != null) {
                // Lines of 7 characters or fewer and lines starting with '#' are skipped. For
                // "lookuphost=1234" only the part before the first '=' is used, giving host
                // "lookuphost" on port 4160; the number after '=' is not used as the port.
                if (line.length() > 7 && line.charAt(0) != '#') {
                    // line as thist stuff=1234
                    String[] infos = line.split("=");
                    LookupLocator locator  = new LookupLocator(infos[0], 4160);
                    log.info("getLookupLocatorsFromFile - Join locations file contain "+locator.getHost());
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
     * Check service attributes, add Shortname, if necessary.
     */
    private void checkServiceAttributes(PersistentData state) {
        // Brings saved attributes in line with the current defaults: it restores myGlobalStatus
        // from a saved status entry, adds a ShortLabel and a SourceID when missing, then appends
        // any default whose class is absent. state.attrs is replaced only if something was added.
        boolean shortLabelPresent = false;
        boolean sourceIDPresent = false;
        List<Entry> vAttrs = new ArrayList<Entry>();
        String shortName = "";
        for (int i = 0; i < state.attrs.length; i++) {

            if(state.attrs[i] instanceof MirandaServiceStatus)
            	myGlobalStatus = ((MirandaServiceStatus)state.attrs[i]).Status;
            else if (state.attrs[i] instanceof ShortLabel) {
                shortLabelPresent = true;
            }
            else if (state.attrs[i] instanceof SourceID) {
                sourceIDPresent = true;
            } else if (state.attrs[i] instanceof Name) {
//              getting the name which is not already truncated to use as the short name eventually
                shortName = ((Name) state.attrs[i]).name;
                // shortname can't have more than 8 characters
                if (shortName.length() > 8) {
                    // If several Name entries exist the last one wins; for a name "ABCDEFGHIJ" the
                    // short label becomes "ABCDEFGH".
                    shortName = shortName.substring(0, 8);
                }
            }
            vAttrs.add(state.attrs[i]);
        }
        boolean entryAdded = false;
        if (!shortLabelPresent) {
            // With no Name entry the added ShortLabel carries the empty string.
            vAttrs.add(new ShortLabel(shortName));
            entryAdded = true;
        }
        if (!sourceIDPresent) {
          vAttrs.add(new SourceID(""));
          entryAdded = true;
        }

        // adding default attributes if they are missing from the object
        entryAdded |= addDefaultAttributes(vAttrs);

        if (entryAdded) {
            state.attrs = new Entry[vAttrs.size()];
            vAttrs.toArray(state.attrs);
        }

        if(log.isDebugEnabled()) {
            log.info("[checkServiceAttributes] - service attributes: "+Arrays.asList(state.attrs));
        }
    }

    /**
     * Add default attributes if they are missing from a collection
     * (vAttrs in our case)
     *
     * @param collection
     */
    private boolean addDefaultAttributes(Collection collection) {
        // Requires defaultServiceAttributes to be set. Presence is tested with isInstance, so an
        // entry of a subclass counts as the default being present. A default appended here is seen
        // by later checks, so a second default of the same class is not added.
        boolean entryAdded = false;
        for (int i = 0; i < defaultServiceAttributes.length; i++) {
            Entry defaultEntry = defaultServiceAttributes[i];
            Class defaultEntryClass = defaultEntry.getClass();

            boolean found = false;
            for (Iterator iter = collection.iterator(); iter.hasNext();) {
                Entry entry = (Entry)iter.next();
                if (defaultEntryClass.isInstance(entry)) {
                   found = true;
                   break;
                }
            }

            if (!found){
                collection.add(defaultEntry);
                entryAdded = true;
            }
        }
        return entryAdded;
    }

    /**
     * Updates the file so that future reboots will verify that the attributes are set
     * hopefully with the correct values.
     */
    private void updateAttributesFile() {
        // Does nothing before a join or when no saved data exists yet. Only the attributes and,
        // when discovery is running, the locators are refreshed; the other saved fields keep their
        // stored values.
        if (joinManager != null) {
            PersistentData temp = readServiceAttributes();
            if(temp == null) {// never registered lets do nothing
                return;
            }

            temp.attrs = joinManager.getAttributes();
            // Update locators
            if (lookupDiscoveryManager != null) {
                temp.locators = lookupDiscoveryManager.getLocators();
            }
            writeServiceAttributes(temp);
        }
    }

    ////////////////////
    //Persistent stuff
    ///////////////////

    protected boolean writeServiceAttributes(PersistentData state){
    	// Returns false when the DAO could not write; serviceIDNotify treats that as fatal.
    	return serviceAttributesDAO.writeServiceAttributes(state);
    }

    /**
     * Null means no saved data, which joinJiniCommunity treats as a first start.
     */
    protected PersistentData readServiceAttributes(){
    	return serviceAttributesDAO.readServiceAttributes();
    }

    /**
     * Set before handlers start, since run reads it when building the first event.
     */
    protected void setMirandaEventType(long iEventType) {
        mEventType = iEventType;
    }

    protected long getMirandaEventType() {
        return mEventType;
    }

    /**
     * Codebase of this service, as a serie of urls delimited by spaces.
     * The default implementation has none.
     *
     * @return a String with the codebase for this service, or null.
     */
    protected String getCodebase() {
        // Subclasses override this to supply space-separated codebase URLs; with null,
        // setThreadCodebase does nothing.
        return null;
    }

    /**
     * Sets the thread codebase of the RMIClassLoaderProvider to _this_ service
     * codebase, if the service has one.
     */
    public void setThreadCodebase() {

        // Looks up the class by name through the system class loader and sets its static
        // ThreadLocal field codebase, so it only affects the calling thread. Each reflective
        // failure is printed and otherwise ignored.
        String codebase = getCodebase();
        if(codebase != null) {
            try {
                Class threadCodebaseClass = Class.forName("com.briberia.densite.platform.core.rmi.RMIClassLoaderProvider", true, ClassLoader.getSystemClassLoader());
                ThreadLocal threadCodebase = (ThreadLocal)threadCodebaseClass.getField("codebase").get(null);
                threadCodebase.set(codebase);
            } catch(  ClassNotFoundException e) {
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

    /**
     * Runs one thread per remote listener. It first sends the full snapshot, then takes state
     * tables from its queue and sends them one by one, reusing a single MirandaEvent. It exits on
     * a remote failure, a closed queue or any other exception, and always unregisters itself on
     * the way out.
     */
    public class ProxyListenerHandler extends Thread implements EventListener{
        /**
         * Set to null when delivery fails or the thread ends; notifyProxyListeners removes
         * handlers found with null here.
         */
        private RemoteEventListener proxyListener;
        private Map<Object, Object> stateTable ;
        /**
         * While true, notifyProxy drops updates instead of queueing them, so nothing suspended is
         * replayed later except the snapshot that resumeNotification queues.
         */
        private boolean isNotificationSuspended = false;
        /**
         * Blocks run until a table arrives; close makes get throw MTQueue.Closed, which is how
         * removeProxyListener and stopCommand end the thread.
         */
        private final MTQueue updateQueue = new MTQueue();
        /**
         * Stays null until run has built the first event; notifyProxyListeners treats null as not
         * ready and skips the handler.
         */
        private MirandaEvent mMirandaEvent = null;
        /**
         * int arrays use identity equality, so enable, disable and the check only match the very
         * array object that was passed in, not an array with the same contents.
         */
        private final Set<int[]> disabledEvents = new HashSet<int[]>();


        public ProxyListenerHandler(RemoteEventListener rel){
            super("Proxy listener handler for "+rel);
            stateTable=new HashMap<Object, Object>();
            proxyListener=rel;
        }

        public void enableEvent(int[] event) {
            disabledEvents.remove(event);
        }
        public void disableEvent(int[] event) {
            disabledEvents.add(event);
        }

        public boolean isEventDisabled(int[] event) {
            return disabledEvents.contains(event);
        }

        public void notifyProxy(Map _stateTable) {
            if (!isNotificationSuspended) {
                if(log.isDebugEnabled())
                    log.debug("ProxyListenerHandler.notifyProxy - will change a client update table "+this);
                updateQueue.send(_stateTable);
            }
        }

        /**
         * Equality and hash code depend only on the wrapped listener, so two handlers for equal
         * listeners are treated as the same entry.
         */
        public boolean equals(Object o) {
            boolean areEquals = false;
            if(o instanceof ProxyListenerHandler){
               ProxyListenerHandler pHL = (ProxyListenerHandler) o;
               areEquals = ObjectUtils.equals(proxyListener, pHL.proxyListener);
            }
          return areEquals;
        }

        public int hashCode() {
            return proxyListener==null?1:proxyListener.hashCode();
        }

        /**
         * Uses the enclosing service's proxyToken, so every handler of one service prints the same
         * prefix.
         */
        public String toString() {
            return proxyToken + "->" + proxyListener;
        }

        public void run() {
            try {
                // Key 1000 marks the full-data entry; event type 2 wraps the same key in an
                // MTServiceEvent instead of using the bare array.
                int key[] = new int[] {1000};
                stateTable.clear();
                if(getMirandaEventType() == 2L)
                    stateTable.put(new MTServiceEvent("Kaleido", key), getServiceDataObject());
                else
                    stateTable.put(key, getServiceDataObject());

                mMirandaEvent = new MirandaEvent(MTService.this ,//source
                    stateTable,//data
                    getMirandaEventType(),//eventType
                    0);//keySet(long eventKeyComponent)
                try {
                    // If the first snapshot cannot be delivered the handler removes itself from
                    // the list and returns; the finally block still cleans up.
                    proxyListener.notify(mMirandaEvent);
                }catch (RemoteException re ) {
                    log.error("ProxyListenerHandler.run - notifying ALL_DATA", re);
                    proxyListenerList.remove(ProxyListenerHandler.class, this);
                    return;
                }catch(UnknownEventException ue) {
                    log.error("ProxyListenerHandler.run - notifying ALL_DATA", ue);
                    proxyListenerList.remove(ProxyListenerHandler.class, this);
                    return;
                }

                while (proxyListener != null) {
                    boolean DEBUG = log.isDebugEnabled();

                    try {
                        // Blocks until notifyProxy or resumeNotification sends a table, or the
                        // queue is closed.
                        stateTable = (Map)updateQueue.get();
                        if(DEBUG)
                            log.debug("ProxyListenerHandler.run - update " + stateTable.size() + " for " + proxyToken);

                        // The single event object is reset and given the new table each time, so
                        // the listener must not rely on an earlier event keeping its contents.
                        mMirandaEvent.resetMirandaEvent();
                        mMirandaEvent.setStateTable(stateTable);

                        if(DEBUG)
                            log.debug("ProxyListenerHandler.run - notifying " + proxyToken);

                        proxyListener.notify(mMirandaEvent);
                        if(DEBUG)
                            log.debug("ProxyListenerHandler.run - notify done; change count: " + stateTable.size());
                    }catch (RemoteException re){//we cannot contact the proxy
                        try {
                            // Closes this handler's queue and removes it; setting proxyListener to
                            // null afterwards makes the finally block's removal a logged no-op for
                            // a null listener.
                            removeProxyListener(proxyListener);
                        } catch (RemoteException e) {//will not happen
                            log.warn("ProxyListenerHandler.run => removeProxyListner", e);
                        }

                        proxyListener = null;
                        log.error("ProxyListenerHandler.run - unable to notify proxy", re);
                        break;
                    } catch (MTQueue.Closed qe) {
                        log.debug("ProxyListenerHandler.run - Queue is closed, stopping proxy handler");
                        break;
                    }catch(Exception exc) {
                        log.error("ProxyListenerHandler.run", exc);
                        break;
                    }
                }

            } finally {
                // Runs on every exit path, including the early returns: it releases the event,
                // clears the readiness marker, unregisters the listener and nulls it.
                if(mMirandaEvent != null) {
                    mMirandaEvent.cleanUp();
                    mMirandaEvent = null;
                }

                try {
                    removeProxyListener(proxyListener);
                } catch (RemoteException e) {//will not happen
                    log.warn("ProxyListenerHandler.run => removeProxyListner", e);
                }
                proxyListener = null;
            }
            log.debug("ProxyListenerHandler.run - exited.");
        }
    }

    // proxy listener methods

    /**
     * Adds a new proxy who implementd RemoteEventListener to the list of proxy
     * listeners
     * @param listener
     * @see MirandaProxyListener_RI.addProxyListener
     * @exception RemoteException
     */
    public void addProxyListener(final RemoteEventListener listener) throws RemoteException{
        // A listener that is already registered, by equals, is ignored, so calling this twice
        // starts one handler, not two.
        if(listener == null) {
            log.warn("addProxyListener - called with null");
            return;
        }

        // A one-element array lets the anonymous callback report a match back to this method.
        final boolean found[]={false};
        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            public void invoke(ProxyListenerHandler listenerHandler) {
                if(listener.equals(listenerHandler.proxyListener)) {
                    found[0]=true;
            }
            }
        });
        if(found[0])
            return;

        ProxyListenerHandler temp = new ProxyListenerHandler(listener);
        proxyListenerList.add(ProxyListenerHandler.class, temp);
        // The handler is added before it starts, so a failure inside run can already find and
        // remove it.
        temp.start();

        if(log.isDebugEnabled())
            log.debug("addProxyListener - New proxy listener registered for update");

    }

    /**
     * Removes a proxy from the list of proxy listeners
     * @param listener
     * @see MirandaProxyListener_RI.removeProxyListener
     * @exception RemoteException
     */
    public void removeProxyListener(final RemoteEventListener listener) throws RemoteException{
      // Every matching handler is removed and its queue closed, which wakes its thread so it
      // exits.
      if(listener == null){
          log.warn("removeProxyListener - called with null");
          return;
      }

      proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
          public void invoke(ProxyListenerHandler listenerHandler) {
              try {
                if(listener.equals(listenerHandler.proxyListener)) {
                                proxyListenerList.remove(ProxyListenerHandler.class, listenerHandler);
                    listenerHandler.updateQueue.close();
                    if(log.isDebugEnabled())
                         log.debug("removeProxyListener - Proxy listener removed");
                }

              } catch (NullPointerException exc) {
                  // The diagnostic records the handler, its listener, the argument and the list
                  // size, then rethrows so the caller still sees the failure.
                  log.error("removeProxyListener"+
                  " (trace for Bug 2208: listenerHandler="+listenerHandler+
                  " listenerHandler.proxyListener="+listenerHandler.proxyListener+
                  " listener="+listener+
                  " proxyListenerList.listenerCount="+proxyListenerList.getListenerCount()+
                  ")", exc);
                  throw exc;
              }
          }
      });

    }

    /**
     * Forwards to every handler whose listener equals the argument; a null listener is ignored.
     */
    public void disableEventNotification(final RemoteEventListener listener, final int[] event) throws RemoteException {
        if(listener == null)
            return;

        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            public void invoke(ProxyListenerHandler listenerHandler) {
                if(listener.equals(listenerHandler.proxyListener))
                    listenerHandler.disableEvent(event);
            }
        });

    }

    /**
     * Forwards to every matching handler; the array must be the same object that was used to
     * disable the event.
     */
    public void enableEventNotification(final RemoteEventListener listener, final int[] event) throws RemoteException {
        if(listener == null)
            return;

        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            public void invoke(ProxyListenerHandler listenerHandler) {
                if(listener.equals(listenerHandler.proxyListener))
                    listenerHandler.enableEvent(event);
            }
        });
    }

    /**
     * Calls equals on each handler's listener, so a handler whose listener has been nulled is not
     * skipped here.
     */
    public void suspendNotification(final RemoteEventListener listener) throws RemoteException{
        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            public void invoke(ProxyListenerHandler listenerHandler) {
                if(listenerHandler.proxyListener.equals(listener)) {
                    listenerHandler.isNotificationSuspended = true;
                }
            }
        });
    }

    /**
     * After clearing the flag, queues a fresh full snapshot under key 1000 so the listener catches
     * up on the updates dropped while suspended.
     */
    public void resumeNotification(final RemoteEventListener listener) throws RemoteException{
        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            public void invoke(ProxyListenerHandler listenerHandler) {
                if(listenerHandler.proxyListener.equals(listener)) {
                    listenerHandler.isNotificationSuspended = false;
                    int[] key = new int[] {1000};
                    Map temp = new HashMap();
                    temp.put(key, getServiceDataObject());
                    listenerHandler.notifyProxy(temp);
                }
            }
        });

    }

    /**
     * Handlers whose first event is not built yet are skipped and get no copy of this update; ones
     * with a null listener are removed.
     */
    public void notifyProxyListeners() {
        if(log.isDebugEnabled())
            log.debug("notifyProxyListeners");

        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            Map clone;
            public void invoke(ProxyListenerHandler listenerHandler) {
                if(listenerHandler.mMirandaEvent == null){
                    if(log.isDebugEnabled())
                        log.debug("notifyProxyListeners - handler not ready: "+listenerHandler);
                    return;
                }
                if(listenerHandler.proxyListener == null){
                    log.warn("notifyProxyListeners - removing obsolete handler: "+listenerHandler);
                    proxyListenerList.remove(ProxyListenerHandler.class, listenerHandler);
                    return;
                }
                // The copy of ServiceStateTable is made once per call, on the first ready handler,
                // and that one map is shared by all handlers in this call.
                if(clone == null){
                     clone=new HashMap(ServiceStateTable);
                }
                listenerHandler.notifyProxy(clone);
            }
        });

    }

    ////////////////////
    //Join Jini stuff
    ///////////////////

    /**
     * This function is called each time the service is launched. It reads the
     * service attribute file then check if there are serviceIDs // attributes etc.
     * It will register in discovery mode if there are none, and restart with
     * the saved IDs and attributes next time
     */
    public void joinJiniCommunity(Entry[] attributes, Object serviceproxy) {
        // Can run only once per join; stopCommand clears joinManager. proxyToken must already be
        // set, because it names the saved data and is changed below.
        if (joinManager != null) { throw new IllegalStateException("Wrapper already started."); }

        // Walks the proxy's class and its superclasses and merges its codebase into
        // MTGenProxy.codebaseMap per class key, stopping at the first class whose name ends with
        // "MTGenProxy", which is not itself keyed.
        if (serviceproxy instanceof MTGenProxy) {
            try {
                Class clazz = serviceproxy.getClass();

                Class<?>[] classes = ((MTGenProxy) serviceproxy).getCodebaseClasses();
                if (classes != null) {
                    boolean finished = false;
                    // getCodebaseString ends with a space; split drops the trailing empty string,
                    // so it adds no empty part.
                    String cb = getCodebaseString(classes);
                    while(!finished) {
                        String className = clazz.getName();
                        if(className.endsWith("MTGenProxy")) {
                            finished = true;
                            continue;
                        }
                        long key = calculateCodebaseKey(clazz, className);
                        String existing_cb = MTGenProxy.codebaseMap.get(key);
                        if(existing_cb != null) {
                            if (log.isDebugEnabled())
                                log.debug("[joinJiniCommunity] "+"For class " + className + " The codebase already exists " + existing_cb);
                            // Merge example: existing "a.jar b.jar" and new "b.jar c.jar " give
                            // "a.jar b.jar c.jar"; only parts not already present are appended, in
                            // their new order.
                            String[] splitExisting = existing_cb.split(" ");
                            String[] splitNew = cb.split(" ");
                            String cbFinal = existing_cb;
                            for(int iNew = 0 ; iNew<splitNew.length ; ++iNew) {
                                String cbPart = splitNew[iNew];
                                boolean found = false;
                                for(int iExisting = 0 ; iExisting<splitExisting.length ; ++iExisting) {
                                    if(cbPart.equals(splitExisting[iExisting])){
                                        found = true;
                                        break;
                                    }
                                }
                                if(!found)
                                    cbFinal += " " + cbPart;
                            }
                            if (log.isDebugEnabled())
                                log.debug("[joinJiniCommunity] "+"For class " + className + " The new codebase is " + cbFinal);
                            MTGenProxy.codebaseMap.put(key, cbFinal);
                        } else {
                            MTGenProxy.codebaseMap.put(key, cb);
                        }
                        clazz = clazz.getSuperclass();
                    }
                }
            } catch (Exception e) {
                // Any failure while recording the codebase is logged and the join goes on.
                log.error("[joinJiniCommunity] Error processing codebase", e);
            }
        }

        boolean hasShortLabel = false;
        for(int i=0; i<attributes.length; i++) {
            if(attributes[i] instanceof ShortLabel) {
                hasShortLabel = true;
                break;
            }
        }
        // SourceID is always added and ShortLabel only when missing; for [Name("ABCDEFGHIJ"), X]
        // with no ShortLabel the result is [Name, X, ShortLabel("ABCDEFGH"), SourceID("")].
        int extraAttributes = hasShortLabel ? 1 : 2; // SourceID is always added, ShortLabel only if missing
        Entry[] newAttribs = new Entry[attributes.length + extraAttributes];
        String shortName="";
        int index;
        for(index=0; index<attributes.length; index++) {
            newAttribs[index] = attributes[index];
            if (attributes[index] instanceof Name) {
                // shortname can't have more than 8 characters
                shortName = ((Name)attributes[index]).name;
                if ( shortName.length() > 8)
                    shortName = shortName.substring(0,8);
            }
        }
        if(!hasShortLabel)
            newAttribs[index++]= new ShortLabel(shortName);
        newAttribs[index] = new SourceID("");
        // These defaults are published on a fresh join and are also used by addDefaultAttributes
        // to fill gaps in saved attributes.
        defaultServiceAttributes = newAttribs;

        if(log.isDebugEnabled())
            log.debug("[joinJiniCommunity] "+"DefaultServiceAttributes: "+Arrays.asList(defaultServiceAttributes));

        serviceProxy = serviceproxy;
        // replace any "/" with "_" in serviceID because of the file creation
        // with such token as a name
        proxyToken = proxyToken.replace('/', '_');

        try {
            // '/' is replaced in the token first because the token names the saved data; a failure
            // here is only logged.
            serviceAttributesDAO  =
                ServiceAttributesDAOFactory.getInstance().
                createServiceAttributesDAO(proxyToken);
          }
        catch (Exception e) {
            log.error("[joinJiniCommunity] Error creating ServiceAttributesDAO ", e);
        }

        PersistentData state = readServiceAttributes();
        try {
            if (state == null) {
                register();
            }
            else {
                // On a restart the saved, possibly extended attributes replace the defaults, so
                // the metadata update below sees what was actually published.
                reregister(state);
                newAttribs = state.attrs;
            }
            updateGsmMetadata(newAttribs);

            // An existing updater is destroyed without a new one being made; a new updater is
            // created only when none exists.
            if (gsmUpdater != null) {
                MetadataServiceHelper.destroyGsmMetadataUpdater(gsmUpdater);
            } else {
                // create the GSM metadata updater
                gsmUpdater = MetadataServiceHelper.createGsmMetadataUpdater(new MetadataProducerImpl());
            }

            if (state != null)
                this.logJoin(state.attrs);
        } catch (IOException e) {
            log.fatal("[joinJiniCommunity]", e);
        }
    }

    /**
     * Asynchronous helper for updating metadata
     * @param newAttribs
     */
    private void updateGsmMetadata(final Entry[] newAttribs) {
        // Runs on its own new thread on each call, so the join does not wait for the metadata
        // service; a remote failure is only logged.
        log.debug("updateGsmMetadata - updating metadata (threaded)");
        Runnable runner = new Runnable() {
            public void run() {
                try {
                    MetadataServiceHelper.updateMetadata(newAttribs);
                } catch (RemoteException x) {
                    log.error("updateGsmMetadata.run - failed to update metadata", x);
                }
            }
        };
        new Thread(runner,"MTService.updateGsmMetadata").start();
    }

    /**
     * Order matters: it leaves lookup first, then stops discovery, then unexports the object, then
     * stops listener handlers and frees the metadata updater. Each step's failure is logged and
     * the rest still run; the method is synchronized so two stops do not interleave.
     */
    protected synchronized void stopCommand() {

        if (log.isInfoEnabled()) {
            log.info("stopCommand - Called for service ID "+proxyToken);
        }

        if (joinManager != null) {
        //Unpublish from Jini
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

        // Stop the service
        try {
            log.info("stopCommand - Unexporting service object");
            // force is false, so the call does not break calls already in progress;
            // NoSuchObjectException just means it was not exported.
            MTService.this.unexportObject(MTService.this, false);
        } catch (NoSuchObjectException ex) {
            log.warn("[stopCommand] " + "Object not exported");
        }

        // we try to take care of all the listeners
        proxyListenerList.fireEvent(ProxyListenerHandler.class, new EventListenerList.Callback<ProxyListenerHandler>() {
            public void invoke(ProxyListenerHandler handler) {
                try {
                    removeProxyListener(handler.proxyListener);
                } catch (RemoteException re) {
                    log.warn("stopCommand", re);
                } finally {
                    // The queue is closed even when removal throws, so each handler thread still
                    // wakes and ends.
                    handler.updateQueue.close();
                }
            }
        });

        // Free the GSM listener
        if (gsmUpdater != null) {
            MetadataServiceHelper.destroyGsmMetadataUpdater(gsmUpdater);
            gsmUpdater = null;
        }
    }

    // Jini interface methods

    /**
     * Gets the lookup attributes.
     * @return Entry[]
     * @see MirandaAdminService_RI.getLookupAttributes
     * @exception RemoteException
     */
    public Entry[] getLookupAttributes() throws RemoteException {
        // Returns null before a join or after stopCommand.
        if (joinManager != null) {
            return joinManager.getAttributes();
        } else {
            return null;
        }
    }

    /**
     * Adds lookup attributes.
     * @param attrs Entry[]
     * @see MirandaAdminService_RI.addLookupAttributes
     * @exception RemoteException
     */
    public void addLookupAttributes(Entry[] attrs) throws RemoteException {
        // attrs must hold at least one entry, because the first one is logged. Metadata is updated
        // first, then the lookup attributes, then the saved file.
        if (joinManager != null) {
            log.warn("addLookupAttributes - " + attrs[0]);
            MetadataServiceHelper.updateMetadata(null, attrs, defaultServiceAttributes);
            joinManager.addAttributes(attrs);
            updateAttributesFile(); // Update file
        }

    }

    /**
     * Modify lookup attributes.
     * @param tmpls
     * @param attrs
     * @see MirandaAdminService_RI.modifyLookupAttributes
     * @exception RemoteException
     */
    public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs)
     throws RemoteException {
        // tmpls and attrs must each hold at least one entry. A status template skips the file
        // rewrite, so status is not stored there and is only restored from what the lookup
        // attributes held when the file was last written.
        if (joinManager != null) {
            log.warn("modifyLookupAttributes - " + attrs[0]);
            MetadataServiceHelper.updateMetadata(tmpls, attrs, defaultServiceAttributes);
            joinManager.modifyAttributes(tmpls, attrs, false);
            // Status changes are not saved in the file
            if (tmpls[0] instanceof MirandaServiceStatus) {
                return;
            }

            updateAttributesFile(); // Update file
        }
    }

    /**
     * GGets LookupGroups
     * @return
     * @see MirandaAdminService_RI.getLookupGroups
     * @exception RemoteException
     */
    public String[] getLookupGroups() throws RemoteException {
        // Returns null when discovery is not running.
        if (lookupDiscoveryManager != null) {
            return lookupDiscoveryManager.getGroups();
        } else {
            return null;
        }
    }

    /**
     * Adds Lookup Groups.
     * @param groups
     * @see MirandaAdminService_RI.addLookupGroups
     * @exception RemoteException
     */
    public void addLookupGroups(String[] groups) throws RemoteException {
        // An I/O failure while joining the new groups is logged; the file is rewritten either way.
        if (lookupDiscoveryManager != null) {
            try {
                lookupDiscoveryManager.addGroups(groups);
            } catch (IOException ioe) {
                log.error("addLookupGroups", ioe);
            }
        }

        updateAttributesFile(); // Update file
    }

    /**
     * removeLookupGroups
     * @param groups
     * @see MirandaAdminService_RI.removeLookupGroups
     * @exception RemoteException
     */
    public void removeLookupGroups(String[] groups) throws RemoteException {
        // The file update still runs when discovery is absent, but updateAttributesFile returns
        // early unless a join exists.
        if (lookupDiscoveryManager != null) {
            lookupDiscoveryManager.removeGroups(groups);
        }

        updateAttributesFile(); // Update file
    }

    /**
     * setLookupGroups
     * @param groups
     * @see MirandaAdminService_RI.setLookupGroups
     * @exception RemoteException
     */
    public void setLookupGroups(String[] groups) throws RemoteException {
        // A failure to set groups is logged; the saved file is refreshed in any case.
        if (lookupDiscoveryManager != null) {
            try {
                lookupDiscoveryManager.setGroups(groups);
            } catch (IOException ioe) {
                log.error("setLookupGroups", ioe);
            }
        }

        updateAttributesFile(); // Update file
    }

    /**
     * Returns null when discovery is not running.
     */
    public LookupLocator[] getLookupLocators() throws RemoteException {
        if (lookupDiscoveryManager != null) {
            return lookupDiscoveryManager.getLocators();
        } else {
            return null;
        }
    }

    /**
     * Adding locators does not change the multicast groups chosen at join time.
     */
    public void addLookupLocators(LookupLocator[] locs) throws RemoteException {
        if (lookupDiscoveryManager != null)
            lookupDiscoveryManager.addLocators(locs);

        updateAttributesFile(); // Update file
    }

    public void removeLookupLocators(LookupLocator[] locs)
        throws RemoteException {
        if (lookupDiscoveryManager != null)
            lookupDiscoveryManager.removeLocators(locs);

        updateAttributesFile(); // Update file
    }

    public void setLookupLocators(LookupLocator[] locs) throws RemoteException {
        if (lookupDiscoveryManager != null)
            lookupDiscoveryManager.setLocators(locs);

        updateAttributesFile(); // Update file
    }

    /**
     * Lets the metadata updater read the live lookup attributes; it returns null once stopCommand
     * has cleared joinManager.
     */
    private class MetadataProducerImpl
    implements MetadataServiceHelper.MetadataProducer
    {
        public Entry[] getCurrentAttributes() {
            if (joinManager == null)
                return null;
            return joinManager.getAttributes();
        }
    }

    /**
     * returns a list of all the codebase jars for an array of classes
     * @param classes
     * @return the List of codebase
     */
    public static List<String> getCodebaseListForClasses(Class<?>[] classes) {
        // Returns null for null input; a class whose location cannot be resolved is logged and
        // left out, so the list can be shorter than the array.
        List<String> codebaseList = null;
        if (classes != null) {
            codebaseList = new ArrayList<String>();
            for (Class<?> clz : classes) {
                try {
                    codebaseList.add(getJarForClass(clz));
                }
                catch (Exception e) {
                    log.error("getCodebaseListForClasses - Unable to find path for class" + clz, e);
                }
            }
        }
        return codebaseList;
    }

    /**
     * returns a String from an List of codebase
     * @param collection of codebase
     * @return the String of codebase, joined with a space       
     */
    public static String getCodebaseString (List<String> jars ) {
        // Every entry is followed by a space: ["a.jar", "b.jar"] gives "a.jar b.jar ", and an
        // empty list gives "". Null input gives null.
        if (jars!= null) {
            StringBuilder sb = new StringBuilder();
            for (String s : jars) {
                sb.append(s);
                sb.append(' ');
            }
            if(log.isDebugEnabled()){log.debug("********************* Codebase: " + sb.toString());}
            return sb.toString();
        }
        return null;
    }

    /**
     * returns a String containing all the codebase for an array of classes.
     * @param classes
     * @return the codebase String
     */
    public static String getCodebaseString(Class<?>[] classes) {
        // Null classes give a null codebase; the result keeps the trailing space.
        return getCodebaseString(getCodebaseListForClasses(classes));
    }





    /**
     * Returns the last part of the path to the jar where this class is
     * found. That part being everything after the iControl directory +
     * extension (ex: /bundlefile/module-session.jar).
     *
     * @param clz the class to check.
     * @return a String representing the path.
     * @throws URISyntaxException
     * @throws IOException
     */
    protected static String getJarForClass(Class<?> clz) throws URISyntaxException, IOException, ClassNotFoundException {
    	File jarFile=new File(clz.getProtectionDomain().getCodeSource().getLocation().toURI());
        String canonicalPath = jarFile.getCanonicalPath();
        String rootPath = "usr/local/iControl";
        int index = canonicalPath.indexOf(rootPath);
        if (index >= 0) {
            index += rootPath.length();
            canonicalPath = canonicalPath.substring(index);
        }
        canonicalPath = CODEBASE_PREFIX + canonicalPath;
        if ( isRunLocally() && !canonicalPath.endsWith(".jar") && !canonicalPath.endsWith("bundlefile"))
            canonicalPath += CODEBASE_SUFFIX;
        return canonicalPath;
    }

    /**
     * True only when the icontrol.run property equals "local".
     */
    protected static boolean isRunLocally() {
        boolean isRunLocally = false;

        String run = System.getProperty("icontrol.run");
        if (run != null && run.equals("local")) {
            isRunLocally = true;
        }
        return isRunLocally;
    }

    /**
     * The unicast property, when set, is returned as is, even if it is a host name; otherwise the
     * local host's address is used.
     */
    protected static String getIPAddress() throws UnknownHostException{
    	String serviceUnicast = System.getProperty("icontrol.services.unicast");
    	if (serviceUnicast!=null)
    		return serviceUnicast;
    	return InetAddress.getLocalHost().getHostAddress();

    }

    /**
     * Key = class loader hash in the high 32 bits plus the name hash; for loader hash 1 and name
     * hash 2 it is (1<<32)+2 = 4294967298, so equal names under different loaders get different
     * keys.
     */
    public static long calculateCodebaseKey(Class<?> cl) {
        return (((long) cl.getClassLoader().hashCode()) << 32) + ((long) cl.getName().hashCode());
    }

    /**
     * Same formula with the name given separately; joinJiniCommunity passes the class's own name,
     * making it match the one-argument form.
     */
    public static long calculateCodebaseKey(Class<?> cl, String name) {
        return (((long) cl.getClassLoader().hashCode()) << 32) + ((long) name.hashCode());
    }

}
