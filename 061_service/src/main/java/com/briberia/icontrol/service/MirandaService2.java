/*
 * Base for a remote service that registers a proxy with Jini lookup services, saves its
 * registration state to a file named after its token, and pushes state snapshots to remote event
 * listeners. A subclass sets proxyToken and then calls joinJiniCommunity, which builds the lookup
 * attributes and either registers fresh or re-registers from the saved file. Later attribute,
 * group and locator changes go through the JoinManager and rewrite that file under the attributes
 * lock. Updates queued on DeviceUpdateThread reach the subclass's processUpdateMessage in arrival
 * order. Each remote listener gets a ProxyListenerHandler that sends the full data object once;
 * notifyProxyListeners then sends copies of ServiceStateTable to handlers that are not suspended.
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
import java.util.Collections;
import java.util.HashMap;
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

public abstract class MirandaService2 extends UnicastRemoteObject
    implements MirandaService_I, MirandaAdminService_RI, MirandaProxyListener_RI, ServiceIDListener {

	/**
	 * A log4j Logger instance for this class.
	 */
	private static final Logger log = Logger.getLogger(MirandaService2.class);

    // MirandaService Access Point
    public String proxyToken; // identifier to communicate with the Miranda Service
    /**
     * Holds only "OK", "WARNING" or "ERROR"; it changes only when a lookup attribute update has
     * gone through.
     */
    private String myGlobalStatus;   // Global status of the service;
    
    /**
     * Object handed to JoinManager as the service registered with lookup services.
     */
    public Object serviceProxy;
    
    //state table
    public HashMap  ServiceStateTable;
    /**
     * Not read anywhere in this class.
     */
    public boolean  notifyListener = false;
    /**
     * Set true by modifyLookupAttributes when a JoinManager exists and false when none does;
     * updateGlobalStatusToJini reads it to decide whether to keep the new status.
     */
    public boolean  attributesModified=false;
        
    /**
     * Splits proxyToken into the IP, com, frame type, frame ID and slot fields that make up the
     * short ID.
     */
    public ServiceTokenHandler tokenHandler;
    /**
     * Holds one ProxyListenerHandler per remote listener; the list object also serves as the lock
     * for every listener operation.
     */
    protected transient ArrayList proxyListenerList;   
    
    // Jini Issues
    protected transient DeviceUpdateThread DeviceUpdate;
    /**
     * Null means not yet registered; register and reregister refuse to run once it is set.
     */
    protected JoinManager  joinManager = null;
    /**
     * Set by serviceIDNotify, reregister and getLookupGroups; the group and locator methods use it
     * directly, so they need one of these to have run first.
     */
    protected LookupDiscoveryManager lookupDiscoveryManager=null;
    /**
     * Holds the serialized PersistentData; it is created by joinJiniCommunity with proxyToken as
     * its name.
     */
    protected transient File serviceAttributesFile = null;

    // Join Lookup service
    public transient Entry [] defaultServiceAttributes;
    
    //*****************************************************************
    // Log file info 
    //*****************************************************************

    protected transient File logInfoFile = null;

    
    // service attribute lock
    public Object attributes=new Object();

    /**
     * Built as proxyToken plus "_LOG" in initLogInfoFile; if that runs after joinJiniCommunity,
     * the name uses the token with slashes replaced.
     */
    private String logFileName;
    
    /**
     * The UnicastRemoteObject super constructor exports this object for RMI before this body runs.
     */
    public MirandaService2() throws RemoteException{
        tokenHandler = new ServiceTokenHandler();
        // Installs an RMI security manager only when the JVM has none, so an existing manager is
        // kept.
        if (System.getSecurityManager() == null) 
	        System.setSecurityManager(new RMISecurityManager());

        proxyListenerList = new ArrayList();
        // The update thread starts at once and keeps looping while DeviceUpdate still refers to
        // it.
        DeviceUpdate = new DeviceUpdateThread();
        DeviceUpdate.start();
        ServiceStateTable = new HashMap();
        myGlobalStatus = "OK";
    }
    
    /** Sets the global status */
    public void updateGlobalStatusToJini(boolean hasError, boolean hasWarning) {
      
        // Error takes precedence over warning: with hasError and hasWarning both true the status
        // is "ERROR".
        String status = "OK";
        if (hasError) 
          status = "ERROR";
        else if (hasWarning) 
          status = "WARNING";
          
        // Skips the lookup update when the status is unchanged, so repeated calls with the same
        // flags do nothing.
        if (myGlobalStatus.equals(status)) return;

        // The old status entry is the template that matches the current MirandaServiceStatus
        // attribute, which is then replaced by newAttr.
        Entry [] oldAttr = new Entry[] {new MirandaServiceStatus(myGlobalStatus)};
        Entry [] newAttr = new Entry[] {new MirandaServiceStatus(status)};
        try { 
        	modifyLookupAttributes(oldAttr, newAttr); 
        } 
        catch(RemoteException re) { re.printStackTrace();}          
        
        // Keeps the cached status in step with lookup only when an attribute update has been done;
        // with no JoinManager the flag is false and the old status stays.
        if (this.attributesModified) myGlobalStatus = status;
    }
    
    /** Returns proxy admin object with additional functionality for 
        administering running service from remote site. */
    public Object getAdmin(){
        // Each call wraps this service in a new admin proxy.
        return new MirandaAdminProxy(this);
    }
    
    
  
    /**
     * Called by JoinManager when a service ID is assigned; this happens only on the register path,
     * which passes this object as the listener. It saves the ID and current attributes, but groups
     * and locators stay null in that first write.
     */
    public void serviceIDNotify(ServiceID serviceID) {
        PersistentData state = new PersistentData();
        
        state.serviceID = serviceID;
        state.attrs = joinManager.getAttributes();
        
        // Caches the discovery manager that JoinManager created, because the group and locator
        // methods use this field.
        lookupDiscoveryManager = (LookupDiscoveryManager)joinManager.getDiscoveryManager();
        
        try {
            writeServiceAttributes(state);
        } catch (IOException ex) {
            
            log.fatal("serviceIDNotify - Couldn't write to file", ex);
            
            // A service ID that cannot be saved stops the whole process: the join manager leaves
            // lookup and the JVM exits with status 1.
            joinManager.terminate();
            System.exit(1);
        }
    }
    
    
    protected void register ()  throws IOException {
        /* Refuse to start twice */
        if (joinManager != null){
            throw new IllegalStateException("Wrapper already started.");
        }
        
        // The null discovery manager lets JoinManager create its own; this object is passed as the
        // listener so serviceIDNotify runs once an ID is assigned.
        joinManager =  new JoinManager (serviceProxy, defaultServiceAttributes, this, null, null);
    }
     
    protected void reregister() throws IOException, ClassNotFoundException {
        if (joinManager != null)
            throw new IllegalStateException("Wrapper already started.");
        // Needs a non-empty file holding a PersistentData; the saved groups, locators, attributes
        // and service ID restore the earlier registration under the same ID.
        PersistentData state = readServiceAttributes();
        
        lookupDiscoveryManager = new LookupDiscoveryManager(state.groups, state.locators, null);
        
        joinManager = new JoinManager(serviceProxy, state.attrs, state.serviceID, lookupDiscoveryManager, null);
    }
    
    /**
     * Read-modify-write: it keeps the saved serviceID and replaces attributes, locators and groups
     * with the live values. JoinManager, lookupDiscoveryManager and a readable file must all exist
     * first.
     */
    private void updateAttributesFile() throws IOException, ClassNotFoundException{
        PersistentData temp = null;
        temp = readServiceAttributes();
        temp.attrs = joinManager.getAttributes();
        temp.locators = lookupDiscoveryManager.getLocators();
        temp.groups = lookupDiscoveryManager.getGroups();
        writeServiceAttributes(temp);
    }
    
    /**
     * Write persistent information about the service to the disk.
     */
    private void writeServiceAttributes(PersistentData state) throws IOException {

      // Opening with FileOutputStream truncates the file, so each call replaces the whole saved
      // state.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(serviceAttributesFile));
   
      out.writeObject(state);

      out.flush();
      out.close();
    }
    
    
    /**
     * Retrieve the persistent information about the service from the disk.
     */
    private PersistentData readServiceAttributes() throws IOException, ClassNotFoundException {

      // The file must hold a single serialized PersistentData; an empty file raises an IOException
      // here.
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(serviceAttributesFile));

      PersistentData state = (PersistentData)in.readObject();

      in.close();
      return state;
    }
    
    /**
     * Called on the update thread for each queued update, one at a time.
     */
    public abstract void processUpdateMessage(String token, byte[] data, int messagetype);
    
    /**
     * Its result is sent to listeners as the value under key {1000} in the initial and resume
     * events.
     */
    public abstract Object getServiceDataObject();
    
    /**
     * This class encapsulates the persistent information stored about a service.
     */
    static class PersistentData implements Serializable {
        /**
         * Fixed so files written earlier still deserialize; changing it makes existing attribute
         * files unreadable.
         */
        private static final long serialVersionUID = 135875803699699449L;
        ServiceID serviceID;
        Entry []  attrs;       
        String [] groups;
        LookupLocator [] locators;
    }
    
    /**
     * Single consumer of a FIFO queue that calls processUpdateMessage for each UpdateObject.
     */
    protected class DeviceUpdateThread extends Thread {
        private List updateList;
        
        protected DeviceUpdateThread() {
            super("MirandaService2 device update thread");
            setPriority(Thread.MIN_PRIORITY);
            // A synchronized list lets other threads call addUpdate while this thread reads and
            // removes entries.
            updateList   = Collections.synchronizedList(new ArrayList());
        }
        
        
        public void addUpdate(UpdateObject update) {
            updateList.add(update);
        }
        
        public void run() {
            UpdateObject update;
            while (DeviceUpdate == Thread.currentThread()) {
                if (updateList.isEmpty()) {
                    try {
                        // Polls every 250 ms while the queue is empty rather than blocking.
                        sleep(250);
                    } catch(Exception ex) { }
                } else {
                    update = (UpdateObject)updateList.get(0);
                    processUpdateMessage(update.token, update.data, update.messagetype);
                    // The head is removed only after processing, so it stays queued while the
                    // subclass handles it.
                    updateList.remove(0);
                }
                
            }
        }
        
    };
    
    
    /**
     * Keeps the event keys a listener has turned off, each an int array.
     */
    public class EventHandler{
        public ArrayList disabledEvent;
        
        private EventHandler(){
            disabledEvent = new ArrayList();
        }
        
        /**
         * Matches by array identity, so only the same int[] instance given to disableEvent is
         * removed; an array with equal contents is not found.
         */
        public void enableEvent(int [] event){
            for(int i=0;i<disabledEvent.size();i++){
                int [] temp = (int [])disabledEvent.get(i);
                if(temp == event) {
                    disabledEvent.remove(i);
                    return;
                }
            }
        }
        
        public void disableEvent(int [] event){
            disabledEvent.add(event);
        }
        
        /**
         * Uses the same identity match as enableEvent.
         */
        public boolean isEventDisabled(int [] event){
            for(int i=0;i<disabledEvent.size();i++){
                int [] temp = (int [])disabledEvent.get(i);
                if(temp == event) {
                    return true;
                }
            }
            return false;
        }
        
    }
    
    /**
     * Its run sends one full-data event and then ends; later events go out through notifyProxy on
     * the caller's thread.
     */
    public class ProxyListenerHandler extends Thread{
        public RemoteEventListener proxyListener;
        
        public EventHandler proxyEventHandler;
        public boolean isNotificationSuspended;
        /**
         * Stays true until run's initial event goes out; while true, notifyProxy sends nothing.
         */
        private boolean firstTimeStarted;
        private HashMap stateTable;
        private boolean mThreadStarted = false;
        
        public ProxyListenerHandler(RemoteEventListener rel){
            super("MirandaService2 proxy listener handler");
            proxyEventHandler = new EventHandler();
            isNotificationSuspended = false;
            firstTimeStarted = true;
            stateTable = new HashMap();
            proxyListener = rel;
        }        
        
        /**
         * Sends only after run has started and the initial event has been delivered. Synchronized
         * so concurrent calls don't overlap on stateTable.
         */
        public synchronized void notifyProxy(HashMap iStateTable){
            if (mThreadStarted && !firstTimeStarted && proxyListener != null) {
                stateTable.clear();
                // The clone is shallow: the listener gets a separate map but the same key and
                // value objects.
                stateTable = (HashMap)iStateTable.clone();
                MirandaEvent mirandaEvent = new MirandaEvent(MirandaService2.this, stateTable, 0);
		        try {
                    proxyListener.notify(mirandaEvent);
                } catch (java.rmi.RemoteException re) {
                    // A dead listener is marked by nulling it, and notifyProxyListeners then drops
                    // the handler.
                    proxyListener = null;
                } catch (net.jini.core.event.UnknownEventException uee) {
                    uee.printStackTrace();
                }
            }
        }
        
        public void run(){
            mThreadStarted = true;
            try{
                // Sends the whole data object once under key {1000}; if notify throws,
                // firstTimeStarted stays true and this handler never sends again.
                if(firstTimeStarted && proxyListener != null){
	              System.out.println("ALL_DATA sent!!!");
                  int [] key = {1000};
                  stateTable.clear();
                  stateTable.put(key,getServiceDataObject());
                  MirandaEvent mirandaEvent = new MirandaEvent(MirandaService2.this, stateTable, 0);
	              proxyListener.notify(mirandaEvent);
	              firstTimeStarted = false;
                }
	        } catch (java.rmi.RemoteException re) {
                    proxyListener = null;
            } catch (net.jini.core.event.UnknownEventException uee) {
                uee.printStackTrace();
            }
        }
        
    }
    
  
    /**
     * Listeners are matched with equals, so adding the same listener a second time is ignored.
     */
    public void addProxyListener(RemoteEventListener listener)  throws java.rmi.RemoteException{
	    synchronized(proxyListenerList) {
		    for(int element=0;element<proxyListenerList.size();element++){
			    ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
			    if(tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener))
				    return;
			}
		}
        
		ProxyListenerHandler temp = new ProxyListenerHandler(listener);
		// The handler is started before it goes into the list, so its initial event may arrive
		// before the first notifyProxyListeners call reaches it.
		temp.start(); // the handler thread sends the initial data
		proxyListenerList.add(temp);
    }
    
    /**
     * Removes only the first handler whose listener equals the given one.
     */
    public void removeProxyListener(RemoteEventListener listener) throws java.rmi.RemoteException{
		synchronized(proxyListenerList) {
            for(int element=0;element<proxyListenerList.size();element++){
                 ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
                 if(tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener)){
                     proxyListenerList.remove(element);
                     return;
                 }
             }
        }	    
    }
    
    /**
     * Checks first so that the same array is not added twice to the disabled list.
     */
    public void disableEventNotification(RemoteEventListener listener, int [] event)  throws java.rmi.RemoteException{
        synchronized(proxyListenerList){
	        for(int element=0;element<proxyListenerList.size();element++){
                ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
                if(tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener)){
                    if(tempListenerHandler.proxyEventHandler.isEventDisabled(event)) return;
                    tempListenerHandler.proxyEventHandler.disableEvent(event);
                    return;
                }
            }
        }
    }
    
    /**
     * Re-enables the first matching handler that has this exact array disabled.
     */
    public void enableEventNotification(RemoteEventListener listener, int [] event)  throws java.rmi.RemoteException{
        synchronized(proxyListenerList){
            for(int element=0;element<proxyListenerList.size();element++){
                ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
                if(tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener)){
                    if(tempListenerHandler.proxyEventHandler.isEventDisabled(event)){
                        tempListenerHandler.proxyEventHandler.enableEvent(event);
                        return;
                    }
                }
            }
        }
    }
    
    /**
     * Marks every matching handler, not just the first; suspended handlers stay in the list but
     * are skipped by notifyProxyListeners.
     */
    public void suspendNotification(RemoteEventListener listener)  throws java.rmi.RemoteException{
        
        synchronized(proxyListenerList){
            for(int element=0;element<proxyListenerList.size();element++){
                ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
                if(tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener)){
		    tempListenerHandler.isNotificationSuspended = true;
		}
            }
        }
    }
    
    public void resumeNotification(RemoteEventListener listener)  throws java.rmi.RemoteException {
        
        synchronized(proxyListenerList){
            for(int element=0;element<proxyListenerList.size();element++){
                ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
                if(tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener)){
		    tempListenerHandler.isNotificationSuspended = false;
                    // On resume the listener gets the full data object under key {1000}, like the
                    // initial event, so it can catch up on changes it missed.
                    int [] key = {1000};
                    HashMap temp = new HashMap();
                    temp.put(key,getServiceDataObject());
                    tempListenerHandler.notifyProxy(temp);
                }
            }
        }
    }
    
    
    /**
     * Goes through all handlers under the list lock, dropping dead ones and sending a fresh copy
     * of ServiceStateTable to each active one.
     */
    public void notifyProxyListeners(){

	    synchronized(proxyListenerList) {
            for(int element=0;element<proxyListenerList.size();element++){
                ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
                if( tempListenerHandler.proxyListener == null) {
                    // The post-decrement keeps the index on the element that moves into the
                    // removed slot: with [dead A, B], A is removed at 0, element becomes -1, then
                    // 0, and B is still handled.
                    proxyListenerList.remove(element--);
                } else if (!tempListenerHandler.isNotificationSuspended) {
		            tempListenerHandler.notifyProxy((HashMap)ServiceStateTable.clone());
		        }
            }
        }
    }
    
    
    /**
     * proxyToken must be set before this call; the MirandaLongID is built from the raw token,
     * before slashes are replaced.
     */
    public void joinJiniCommunity(Entry [] attributes, Object serviceproxy) {
        
        // The short ID joins the IP, com, frame type, frame ID and slot fields with '_', in that
        // order.
        String shortid = tokenHandler.getIpFromMessageToken(proxyToken)+"_"+tokenHandler.getComFromMessageToken(proxyToken)+"_"+tokenHandler.getIntFrameTypeFromMessageToken(proxyToken) +"_"+tokenHandler.getFrameIDFromMessageToken(proxyToken) +"_"+tokenHandler.getFrameSlotFromMessageToken(proxyToken) ;
        MirandaLongID  mirandaLongID = new MirandaLongID(proxyToken);
        MirandaShortID mirandaShortID = new MirandaShortID(shortid);
        int i;
        
        if(attributes != null){
            
            // Two extra slots hold the long and short ID after the caller's entries; with 3 given
            // entries the array has 5.
            Entry [] temp = new Entry[attributes.length + 2];
            for(i=0;i<attributes.length;i++){
                temp[i] = attributes[i];
            }
            temp[i++] = mirandaLongID;
            temp[i++] = mirandaShortID;
            
            defaultServiceAttributes = temp;
            
        }else{
            // With no caller attributes only the long ID is advertised, and the short ID is left
            // out.
            Entry [] temp = new Entry[1];
            temp[0] = mirandaLongID;
            defaultServiceAttributes = temp;
        }
        
        
        serviceProxy = serviceproxy;
        // Replacing '/' with '_' turns the token into a single file name instead of a directory
        // path, e.g. "a/b" becomes "a_b".
        String Temp = proxyToken.replace('/', '_');
        proxyToken = Temp;
        
        serviceAttributesFile = new File(proxyToken);
        
        boolean isFileExist = serviceAttributesFile.exists();
        
        try {
            // A missing or empty file means nothing is saved, so the service registers fresh; any
            // other file is read back to register again under its saved ID.
            if( !isFileExist) {
                serviceAttributesFile.createNewFile();
                
                register();
            } else if (serviceAttributesFile.length() == 0){
                // an empty attributes file holds no saved state
                register();
            } else {
                
                reregister();
            }
        } catch (IOException ioe) {
            // Failures are only printed, so joinManager can still be null after this returns.
            ioe.printStackTrace();
        } catch (ClassNotFoundException cnfe){
            cnfe.printStackTrace();
        }
    }
    
    
    /**
     * Needs a JoinManager, so it can only be called after joinJiniCommunity has registered.
     */
    public Entry [] getLookupAttributes() throws RemoteException{
        synchronized(attributes){
            return joinManager.getAttributes();
        }
    }
    
    public void addLookupAttributes(Entry [] attrs) throws RemoteException{
        if( joinManager != null){
            synchronized(attributes){
                // Adds the attributes on the live registration first, then saves them to the file
                // in the same locked step.
                joinManager.addAttributes(attrs);    
                try{ updateAttributesFile(); 
                }catch(ClassNotFoundException cnfex){	
                    cnfex.printStackTrace(); 
                }catch(IOException io){	
                    io.printStackTrace(); 
                }
            }
        }
    }
    
    
    public void modifyLookupAttributes(Entry [] tmpls, Entry []attrs) throws RemoteException{
        if( joinManager != null){
            synchronized(attributes){
                joinManager.modifyAttributes(tmpls, attrs, true);
                attributesModified=true;
            }
            // Status changes skip the file rewrite, so updateGlobalStatusToJini does no file I/O.
            if(tmpls[0] instanceof MirandaServiceStatus) return;
            try{    updateAttributesFile();
            }catch(ClassNotFoundException cnfex){	
                cnfex.printStackTrace(); 
            }catch(IOException io){	io.printStackTrace(); }
        }else{
            attributesModified=false;
        }
    }
    
    public String [] getLookupGroups() throws RemoteException{
        synchronized(attributes){
            // Refreshes the cached discovery manager from JoinManager before reading its groups.
            lookupDiscoveryManager = (LookupDiscoveryManager)joinManager.getDiscoveryManager();
            return lookupDiscoveryManager.getGroups();
        }
    }
    
    public void addLookupGroups(String [] groups) throws RemoteException{
        synchronized(attributes){
            try{ 
		    	// A failed group change is only printed, and the file is still rewritten from the
		    	// live state.
		    	lookupDiscoveryManager.addGroups(groups); 
			} catch(IOException ioe){		
				ioe.printStackTrace(); 
			}
            try{    updateAttributesFile();
            }catch(ClassNotFoundException cnfex){	
                cnfex.printStackTrace(); 
            }catch(IOException io){	io.printStackTrace(); }
        }
    }
    
    public void removeLookupGroups(String [] groups) throws RemoteException{
        synchronized(attributes){
            lookupDiscoveryManager.removeGroups(groups);
            try{    updateAttributesFile();
            }catch(ClassNotFoundException cnfex){	
                cnfex.printStackTrace(); 
            }catch(IOException io){	io.printStackTrace(); }
        }
    }
    
    
    public void setLookupGroups(String [] groups)   throws RemoteException{
        synchronized(attributes){
            try{ lookupDiscoveryManager.setGroups(groups); 
            }catch(IOException ioe){		ioe.printStackTrace(); }
            try{    updateAttributesFile();
            }catch(ClassNotFoundException cnfex){	
                cnfex.printStackTrace(); 
            }catch(IOException io){	io.printStackTrace(); }
        }
    }
    
    public LookupLocator [] getLookupLocators() throws RemoteException{
        synchronized(attributes){
            return lookupDiscoveryManager.getLocators();
        }
    }
    
    public void addLookupLocators(LookupLocator [] locs ) throws RemoteException{
        synchronized(attributes){
            // The locators are added only when a discovery manager exists.
            if(lookupDiscoveryManager!=null) lookupDiscoveryManager.addLocators(locs);
            try{ updateAttributesFile();
            }catch(ClassNotFoundException cnfex){	
                cnfex.printStackTrace(); 
            }catch(IOException io){	io.printStackTrace(); }
        }
        
    }
    
    public void removeLookupLocators(LookupLocator [] locs) throws RemoteException{
    }
    
    
    public void setLookupLocators(LookupLocator [] locs) throws RemoteException{
        
    }
    
    
    //logfile access
    protected void initLogInfoFile(){
        logFileName = proxyToken+"_LOG";
                	
        logInfoFile = new File(logFileName);
        try{
            // Creates an empty file if needed; getLogInfo returns null until saveLogInfo has
            // written to it.
            if( !logInfoFile.exists())  logInfoFile.createNewFile();
        }catch(Exception ioe){
            ioe.printStackTrace();
        }
    }
    
    /**
     * A null info is ignored; otherwise the file is truncated and holds only this one object.
     */
    protected void saveLogInfo(MTInfoWrapper info){
        if(info == null) return;
        if(logInfoFile == null) logInfoFile = new File(logFileName);
        try{
	       ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(logInfoFile));
           out.writeObject(info);
           out.flush();
           out.close();
        }
        catch(FileNotFoundException fe){
            fe.printStackTrace();
        }catch(IOException ioe){
            ioe.printStackTrace();
        }
    }
    
    
    /**
     * Returns null when the file is missing or empty, the class is unknown, or any other read
     * error occurs.
     */
    protected MTInfoWrapper getLogInfo(){
        MTInfoWrapper log;
        if(logInfoFile == null) logInfoFile = new File(logFileName);
        try{
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(logInfoFile));
            log = (MTInfoWrapper)in.readObject();
            in.close();
            return log;
        }catch(FileNotFoundException fe){
            return null;
        }catch(ClassNotFoundException ce){
            return null;
        }
        catch(IOException ioe){
            return null;
        }
    }
    
}
