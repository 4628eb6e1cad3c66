/*
 * Base class for a remote service that joins a Jini lookup community, keeps its lookup identity in
 * a file and pushes its device state to remote listeners. The constructor installs a security
 * manager and starts a thread that passes queued device updates to the subclass's
 * processUpdateMessage. proxyToken must be set before joinJiniCommunity runs, because that method
 * builds the ID attributes and the attributes file name from it. joinJiniCommunity either joins
 * fresh or rejoins from the saved PersistentData, and every attribute, group or locator change
 * made later is written back to that file. Each listener gets a ProxyListenerHandler thread that
 * first sends a full snapshot from getServiceDataObject, after which notifyProxyListeners sends
 * clones of ServiceStateTable.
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

public abstract class MirandaService2 extends UnicastRemoteObject implements
                                                                 MirandaService_I, MirandaAdminService_RI,
                                                                 MirandaProxyListener_RI, ServiceIDListener
{
   private static final Logger log = Logger.getLogger(MirandaService2.class);
   /**
    * Token for this service; joinJiniCommunity splits it into the short ID fields and then
    * rewrites it in place with '/' replaced by '_', so later readers such as initLogInfoFile see
    * the file-safe form.
    */
   public String proxyToken;
   /**
    * Last status pushed to the lookup attributes, one of OK, WARNING or ERROR; it changes only
    * after a modify reached the join manager.
    */
   private String myGlobalStatus;
   public Object serviceProxy;

   /**
    * Device state that notifyProxyListeners clones for each listener that is not suspended.
    */
   public HashMap ServiceStateTable;
   public boolean notifyListener = false;
   /**
    * Set true when modifyLookupAttributes reaches a join manager and false when none exists yet;
    * updateGlobalStatusToJini reads it to decide whether to keep the new status.
    */
   public boolean attributesModified = false;
   public ServiceTokenHandler tokenHandler = new ServiceTokenHandler();

   /**
    * Holds ProxyListenerHandler objects and also serves as the lock for every scan of the listener
    * list.
    */
   protected transient ArrayList proxyListenerList;
   /**
    * The update thread's loop runs only while this field refers to that same thread, so pointing
    * it elsewhere ends the loop.
    */
   protected transient DeviceUpdateThread DeviceUpdate;
   protected JoinManager joinManager = null;
   protected LookupDiscoveryManager lookupDiscoveryManager = null;
   /**
    * Named after the file-safe proxyToken; holds one serialized PersistentData, or is empty until
    * a service ID has been assigned.
    */
   protected transient File serviceAttributesFile = null;
   /**
    * Built by joinJiniCommunity and used only by register for a first join.
    */
   public transient Entry[] defaultServiceAttributes;
   protected transient File logInfoFile = null;
   /**
    * Used only as a lock that serializes the lookup attribute, group and locator operations.
    */
   public Object attributes = new Object();
   private String logFileName; // metadata logging

   /**
    * super() exports this object for RMI; the RMISecurityManager is installed only when no
    * security manager is present yet.
    */
   public MirandaService2() throws RemoteException
   {
      super();
      if( System.getSecurityManager() == null )
         System.setSecurityManager(new RMISecurityManager());

      proxyListenerList = new ArrayList();
      DeviceUpdate = new DeviceUpdateThread();
      DeviceUpdate.start();
      ServiceStateTable = new HashMap();
      myGlobalStatus = "OK";
   }

   public void updateGlobalStatusToJini(boolean isServiceError, boolean isDeviceError)
   {
      // isServiceError wins over isDeviceError: (true, any) gives ERROR, (false, true) gives
      // WARNING and (false, false) gives OK.
      String mirandaStatus = (isServiceError) ? "ERROR" : (isDeviceError) ? "WARNING" : "OK";
      // An unchanged status causes no lookup traffic.
      if( myGlobalStatus.equals(mirandaStatus) )
         return;

      // The entry holding the current status acts as the template that selects the status
      // attribute to replace.
      Entry[] oldAttr = { new MirandaServiceStatus(myGlobalStatus) };
      Entry[] newAttr = { new MirandaServiceStatus(mirandaStatus) };

      // we do a fake "modify Miranda service status attr" to ourself and don't need to react on it
      try
      {
         // Because the template is a MirandaServiceStatus, modifyLookupAttributes updates the
         // lookup service but skips rewriting the attributes file.
         modifyLookupAttributes(oldAttr, newAttr);
      }
      catch( RemoteException re )
      {
         re.printStackTrace();
      }

      // If the service has not joined yet, attributesModified is false, the old status is kept,
      // and the next call with the same flags tries again.
      if( attributesModified )
         myGlobalStatus = mirandaStatus;
   }

   /**
    * Generic Service Proxy method which returns any admin object
    *
    * @return Object
    */
   public Object getAdmin()
   {
      return new MirandaAdminProxy(this);
   }

   // implementation of interface ServiceIDListener

   public void serviceIDNotify(ServiceID serviceID)
   {
      // JoinManager calls this after register, which passed this object as the listener, once a
      // service ID is assigned. The ID and the current attributes are saved so that a later start
      // can use reregister.
      PersistentData state = new PersistentData();
      state.serviceID = serviceID;
      state.attrs = joinManager.getAttributes();
      // The discovery manager that JoinManager created for itself is captured here; the group and
      // locator methods need it.
      lookupDiscoveryManager = (LookupDiscoveryManager)joinManager.getDiscoveryManager();
      try
      {
         writeServiceAttributes(state);
      }
      catch( IOException ex )
      {
         log.fatal("serviceIDNotify - Couldn't write to file", ex);
         // If the state cannot be saved, the join is ended and the process exits instead of
         // running without a saved identity.
         joinManager.terminate();
         System.exit(1);
      }

   }

   /**
    * Joins the lookup service.
    */
   protected void register() throws IOException
   {
      if( joinManager != null )
         throw new IllegalStateException("Wrapper already started.");

      // With no discovery manager passed, JoinManager creates its own; lookupDiscoveryManager
      // stays null until serviceIDNotify fills it in.
      joinManager = new JoinManager(serviceProxy, defaultServiceAttributes, this, null, null);
   }

   /**
    * Starts a joinManager from the service attributes saved in the attributes file.
    */
   protected void reregister() throws IOException, ClassNotFoundException
   {
      if( joinManager != null )
         throw new IllegalStateException("Wrapper already started.");

      // Requires a non-empty attributes file; an empty file fails inside readServiceAttributes,
      // which is why joinJiniCommunity calls register instead in that case.
      PersistentData state = readServiceAttributes();
      lookupDiscoveryManager = new LookupDiscoveryManager(state.groups, state.locators, null);
      // Rejoins with the saved service ID, so lookup clients see the same identity; no
      // ServiceIDListener is passed because the ID is already known.
      joinManager = new JoinManager(serviceProxy, state.attrs, state.serviceID, lookupDiscoveryManager, null);
   }

   /**
    * Reads the saved state first so that the service ID is kept, then replaces attributes,
    * locators and groups with the live values. Needs both joinManager and lookupDiscoveryManager
    * to be set.
    */
   private void updateAttributesFile() throws IOException, ClassNotFoundException
   {
      PersistentData temp = readServiceAttributes();
      temp.attrs = joinManager.getAttributes();
      temp.locators = lookupDiscoveryManager.getLocators();
      temp.groups = lookupDiscoveryManager.getGroups();
      writeServiceAttributes(temp);
   }

   private void writeServiceAttributes(PersistentData state)
       throws IOException
   {
      // Opening a FileOutputStream truncates the file, so each write replaces the whole saved
      // state with a single object.
      ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(serviceAttributesFile));
      out.writeObject(state);
      out.flush();
      out.close();
   }

   /**
    * Expects exactly one PersistentData object at the start of the file; a zero-length file makes
    * the ObjectInputStream constructor throw an IOException.
    */
   private PersistentData readServiceAttributes()
       throws IOException, ClassNotFoundException
   {
      ObjectInputStream in = new ObjectInputStream(new FileInputStream(serviceAttributesFile));
      PersistentData state = (PersistentData)in.readObject();
      in.close();
      return state;
   }

   /**
    *  Updates the device data
    */
   public abstract void processUpdateMessage(String fromToken, byte[] data, int messageType);

   /*
    * return an object of the specific service data
    */
   public abstract Object getServiceDataObject();

   /**
    * Adds the registered clients to the proxyListenerList ArrayList
    *
    * @param listener
    * @throws RemoteException
    */
   public void addProxyListener(RemoteEventListener listener) throws RemoteException
   {

      // A listener that is already registered, compared with equals, is not added again and so
      // never gets a second handler thread; handlers whose listener was cleared are skipped.
      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener == null )
               continue;
            if( tempListenerHandler.proxyListener.equals(listener) )
               return;
         }
      }

      // The handler is started before it is added; its run method delivers the first full snapshot
      // to the new listener.
      ProxyListenerHandler temp = new ProxyListenerHandler(listener);
      temp.start();
      proxyListenerList.add(temp);
   }

   /*
    * Removes the listener client from the proxyListenerList ArrayList
    */
   public void removeProxyListener(RemoteEventListener listener)
       throws RemoteException
   {

      // Only the first handler with an equal listener is removed.
      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener) )
            {
               proxyListenerList.remove(element);
               return;
            }
         }
      }
   }

   /**
    * EventHandler compares event arrays by reference, so the check prevents adding the same array
    * twice; an unknown listener leaves everything unchanged.
    */
   public void disableEventNotification(RemoteEventListener listener, int[] event)
       throws RemoteException
   {

      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener) )
            {
               if( tempListenerHandler.proxyEventHandler.isEventDisabled(event) )
                  return;

               tempListenerHandler.proxyEventHandler.disableEvent(event);
               return;
            }
         }
      }

   }

   /**
    * Re-enabling happens only when that exact array is currently disabled; anything else is a
    * no-op.
    */
   public void enableEventNotification(RemoteEventListener listener, int[] event)
       throws RemoteException
   {

      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener) )
            {
               if( tempListenerHandler.proxyEventHandler.isEventDisabled(event) == true )

               {
                  tempListenerHandler.proxyEventHandler.enableEvent(event);
                  return;
               }

            }
         }
      }
   }

   // suspendNotification() - suspends notification of this service to the specific ProxyListener
   public void suspendNotification(RemoteEventListener listener)
       throws RemoteException
   {
      // The loop does not stop at the first match, so every handler with an equal listener is
      // suspended.
      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener) )
            {
               tempListenerHandler.isNotificationSuspended = true;
            }
         }
      }
   }

   // resumeNotification() - resumes notification of this service to the specific ProxyListener
   public void resumeNotification(RemoteEventListener listener)
       throws RemoteException
   {
      // Resuming also sends a fresh full snapshot from getServiceDataObject, under a single key in
      // the same form that the handler's run uses. notifyProxy drops it if that handler has not
      // yet made its first delivery.
      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener != null && tempListenerHandler.proxyListener.equals(listener) )
            {
               tempListenerHandler.isNotificationSuspended = false;
               int[] key = { 1000 };
               HashMap temp = new HashMap();
               temp.put(key, getServiceDataObject());
               tempListenerHandler.notifyProxy(temp);
            }
         }
      }
   }

   /*
    * Makes a clone of the ServiceStateTable and sends the data to the listeners whose notification
    * is not suspended; listeners that have been dropped are removed from the list
    */
   public void notifyProxyListeners()
   {
      // Runs under the list lock, so adding or removing listeners through the scanning methods
      // waits until every handler has been served.
      synchronized( proxyListenerList )
      {
         for( int element = 0; element < proxyListenerList.size(); element++ )
         {
            ProxyListenerHandler tempListenerHandler = (ProxyListenerHandler)proxyListenerList.get(element);
            if( tempListenerHandler.proxyListener == null )
            {
               proxyListenerList.remove(element);
               // Steps back after a removal because the next handler shifts into this slot. For
               // example, with [A, dead, C] the removal at index 1 moves C to 1, the index goes
               // back to 0, then the loop increment visits C at 1.
               element--;
               continue;
            }
            if( tempListenerHandler.isNotificationSuspended == true )
            {
               continue;
            }
            else
            {
               // Each handler gets its own shallow copy of the table, so later changes to
               // ServiceStateTable do not alter a map that is already being sent.
               tempListenerHandler.notifyProxy((HashMap)ServiceStateTable.clone());
            }
         }
      }
   }

   /**
    * Needs proxyToken set beforehand. Errors while joining are only printed, in which case
    * joinManager stays null and later attribute calls that guard on it do nothing.
    */
   public void joinJiniCommunity(Entry[] attributes, Object serviceproxy)
   {
      //This is the short ID
      String shortid = tokenHandler.getIpFromMessageToken(proxyToken) + "_" + tokenHandler.getComFromMessageToken(proxyToken) + "_" +
                       tokenHandler.getIntFrameTypeFromMessageToken(proxyToken) + "_" + tokenHandler.getFrameIDFromMessageToken(proxyToken) + "_" +
                       tokenHandler.getFrameSlotFromMessageToken(proxyToken);
      MirandaLongID mirandaLongID = new MirandaLongID(proxyToken);
      MirandaShortID mirandaShortID = new MirandaShortID(shortid);

      // With attributes, the array grows by two and gets the long and short IDs at the end. For
      // example, 2 entries become 4, with the IDs at indices 2 and 3. Without attributes, only the
      // long ID is published.
      if( attributes != null )
      {
         Entry[] temp = new Entry[attributes.length + 2];
         int i;
         for( i = 0; i < attributes.length; i++ )
            temp[i] = attributes[i];
         temp[i] = mirandaLongID;
         temp[i + 1] = mirandaShortID;
         this.defaultServiceAttributes = temp;
      }
      else
      {
         Entry[] temp = new Entry[1];
         temp[0] = mirandaLongID;
         this.defaultServiceAttributes = temp;
      }

      this.serviceProxy = serviceproxy;

      //Create or read the attributes file
      String Temp = proxyToken.replace('/', '_');
      // The token itself is replaced, so the log file name from initLogInfoFile also uses the
      // underscore form.
      proxyToken = Temp;
      serviceAttributesFile = new File(proxyToken);

      // A missing file is created empty and then filled by serviceIDNotify after register. An
      // existing empty file, where an ID was never saved, leads to register again. A non-empty
      // file is used for reregister.
      boolean isFileExist = serviceAttributesFile.exists();
      try
      {
         if( !isFileExist )
         {
            serviceAttributesFile.createNewFile();
            register();

         }
         else if( serviceAttributesFile.length() == 0 )
            register();
         else
            reregister();
      }
      catch( IOException ioe )
      {
         ioe.printStackTrace();
      }
      catch( ClassNotFoundException cnfe )
      {
         cnfe.printStackTrace();
      }
   }

   /**
    * Assumes the service has joined; joinManager is not null-checked here.
    */
   public Entry[] getLookupAttributes()
       throws RemoteException
   {
      synchronized( attributes )
      {
         return joinManager.getAttributes();
      }
   }

   /**
    * Ignored when the service has not joined. IO or class errors from saving are printed and do
    * not undo the attribute change.
    */
   public void addLookupAttributes(Entry[] attrs)
       throws RemoteException
   {
      if( joinManager != null )
      {
         synchronized( attributes )
         {
            joinManager.addAttributes(attrs);
            try
            {
               updateAttributesFile();
            }
            catch( ClassNotFoundException cnfex )
            {
               cnfex.printStackTrace();
            }
            catch( IOException io )
            {
               io.printStackTrace();
            }
         }
      }
   }

   /**
    * The join manager call and the flag update happen together under the attributes lock, so
    * readers of attributesModified see the outcome of the latest modify.
    */
   public void modifyLookupAttributes(Entry[] tmpls, Entry[] attrs)
       throws RemoteException
   {
      if( joinManager != null )
      {
         synchronized( attributes )
         {
            joinManager.modifyAttributes(tmpls, attrs, true);
            attributesModified = true;
         }

         // We do not store the Miranda device status in serviceAttributesFile
         if( tmpls[0] instanceof MirandaServiceStatus ) return;

         try
         {
            updateAttributesFile();
         }
         catch( ClassNotFoundException cnfex )
         {
            cnfex.printStackTrace();
         }
         catch( IOException io )
         {
            io.printStackTrace();
         }
      }
      else
         attributesModified = false;
   }

   public String[] getLookupGroups()
       throws RemoteException
   {
      synchronized( attributes )
      {
         // The discovery manager is fetched again from joinManager each time, which also sets the
         // field used by the other group and locator methods.
         lookupDiscoveryManager = (LookupDiscoveryManager)joinManager.getDiscoveryManager();
         return (lookupDiscoveryManager.getGroups());
      }
   }

   /**
    * Needs lookupDiscoveryManager to be set, which serviceIDNotify, reregister or getLookupGroups
    * do. A failure in addGroups is printed and the file is still rewritten.
    */
   public void addLookupGroups(String[] groups)
       throws RemoteException
   {

      synchronized( attributes )
      {
         try
         {
            lookupDiscoveryManager.addGroups(groups);
         }
         catch( IOException ioe )
         {
            ioe.printStackTrace();
         }
         try
         {
            updateAttributesFile();
         }
         catch( ClassNotFoundException cnfex )
         {
            cnfex.printStackTrace();
         }
         catch( IOException io )
         {
            io.printStackTrace();
         }
      }
   }

   /**
    * Changes the live groups first and then saves them together with the current attributes and
    * locators.
    */
   public void removeLookupGroups(String[] groups)
       throws RemoteException
   {
      synchronized( attributes )
      {
         lookupDiscoveryManager.removeGroups(groups);
         try
         {
            updateAttributesFile();
         }
         catch( ClassNotFoundException cnfex )
         {
            cnfex.printStackTrace();
         }
         catch( IOException io )
         {
            io.printStackTrace();
         }
      }
   }

   /**
    * Replaces the groups as a whole; like addLookupGroups, it saves the file even when setGroups
    * failed.
    */
   public void setLookupGroups(String[] groups)
       throws RemoteException
   {

      synchronized( attributes )
      {
         try
         {
            lookupDiscoveryManager.setGroups(groups);
         }
         catch( IOException ioe )
         {
            ioe.printStackTrace();
         }
         try
         {
            updateAttributesFile();
         }
         catch( ClassNotFoundException cnfex )
         {
            cnfex.printStackTrace();
         }
         catch( IOException io )
         {
            io.printStackTrace();
         }
      }
   }

   /**
    * Returns the discovery manager's current locators without going through joinManager.
    */
   public LookupLocator[] getLookupLocators()
       throws RemoteException
   {

      synchronized( attributes )
      {
         return (lookupDiscoveryManager.getLocators());
      }
   }

   /**
    * The locators are added only when a discovery manager exists.
    */
   public void addLookupLocators(LookupLocator[] locs)
       throws RemoteException
   {

      synchronized( attributes )
      {
         if( lookupDiscoveryManager != null )
         {
            lookupDiscoveryManager.addLocators(locs);
         }
         try
         {
            updateAttributesFile();
         }
         catch( ClassNotFoundException cnfex )
         {
            cnfex.printStackTrace();
         }
         catch( IOException io )
         {
            io.printStackTrace();
         }
      }
   }

   public void removeLookupLocators(LookupLocator[] locs)
       throws RemoteException
   {
   }


   public void setLookupLocators(LookupLocator[] locs)
       throws RemoteException
   {
   }


   /**
    *  Holder class for the ProxyListener. Each ProxyListener is assigned its own thread to handle
    *  the event notification
    */
   public class ProxyListenerHandler extends Thread
   {
      /**
       * Cleared after a RemoteException from notify; notifyProxyListeners then removes the handler
       * from the list.
       */
      public RemoteEventListener proxyListener;
      public EventHandler proxyEventHandler = new EventHandler();
      /**
       * When true, notifyProxyListeners skips this handler; resumeNotification clears it and sends
       * a snapshot.
       */
      public boolean isNotificationSuspended = false;
      /**
       * Stays true until run has delivered the full snapshot; until then notifyProxy drops every
       * update.
       */
      private boolean firstTimeStarted = true;
      /**
       * Holds the last map that was sent to this listener.
       */
      private HashMap stateTable = new HashMap();
      /**
       * Set at the start of run, so notifyProxy ignores calls made before the thread is scheduled.
       */
      private boolean mThreadStarted = false;

      public ProxyListenerHandler(RemoteEventListener rel)
      {
         super("MirandaService2 proxy listener handler");
         proxyListener = rel;
      }

      /**
       * Synchronized, so calls from notifyProxyListeners and resumeNotification reach the listener
       * one at a time. The event carries this service as source and sequence number 0.
       */
      public synchronized void notifyProxy(HashMap temp)
      {
         if( mThreadStarted == false )
            return;
         else
         {
            if( firstTimeStarted == true )
               return;

            if( proxyListener == null )
               return;

            stateTable.clear();
            // Copies the map again so that the sent table is independent of the caller's map.
            stateTable = (HashMap)temp.clone();
         }

         MirandaEvent mirandaEvent = new MirandaEvent(MirandaService2.this, stateTable, 0);
         try
         {
            proxyListener.notify(mirandaEvent);
         }
         catch( RemoteException re )
         {
            // A remote failure marks the listener as gone for good; later calls return early.
            proxyListener = null;
         }
         catch( UnknownEventException uee )
         {
            uee.printStackTrace();
         }
      }

      /**
       * Runs once and ends the thread after the first delivery. If that delivery fails,
       * firstTimeStarted stays true, so this handler never sends again.
       */
      public void run()
      {
         mThreadStarted = true;
         try
         {
            if( firstTimeStarted == true && proxyListener != null )
            {
               System.out.println("ALL_DATA sent!!!");
               int[] key = { 1000 };
               stateTable.clear();
               stateTable.put(key, getServiceDataObject());
               MirandaEvent mirandaEvent = new MirandaEvent(MirandaService2.this, stateTable, 0);
               proxyListener.notify(mirandaEvent);
               firstTimeStarted = false;
            }
         }
         catch( RemoteException re )
         {
            proxyListener = null;
         }
         catch( UnknownEventException uee )
         {
            uee.printStackTrace();
         }
      }
   } //*** ProxyListenerHandler Class ***

   /**
    * Keeps the event arrays that were disabled for one listener. Lookups use ==, so only the same
    * array instance matches, not an array with equal contents.
    */
   public class EventHandler
   {
      public ArrayList disabledEvent = new ArrayList();

      /**
       * Private, so only the enclosing class creates handlers, one for each ProxyListenerHandler.
       */
      private EventHandler()
      {
      }

      /**
       * Removes the first stored reference identical to event; a different array with the same
       * numbers is left in place.
       */
      public void enableEvent(int[] event)
      {
         int[] temp;
         for( int i = 0; i < disabledEvent.size(); i++ )
         {
            temp = (int[])disabledEvent.get(i);
            if( temp == event )
            {
               disabledEvent.remove(i);
               return;
            }
         }
      }

      /**
       * Does no duplicate check; disableEventNotification checks isEventDisabled first.
       */
      public void disableEvent(int[] event)
      {
         disabledEvent.add(event);
      }

      /**
       * Linear scan over the disabled list by reference identity; an empty list gives false.
       */
      public boolean isEventDisabled(int[] event)
      {
         int[] temp;
         for( int i = 0; i < disabledEvent.size(); i++ )
         {
            temp = (int[])disabledEvent.get(i);
            if( temp == event )
            {
               return true;
            }
         }
         return false;
      } //*** method isEventDisabled *** end
   } //*** Class EventHandler *** end

   /*Class DeviceUpdateThread. An update on the device's data is sent here as an array for processing
    * through the Add method. The thread running method then processes the array*/
   protected class DeviceUpdateThread extends Thread
   {
      /**
       * A synchronized FIFO, so producers on any thread can call addUpdate while the update thread
       * consumes.
       */
      private List updateList;

      protected DeviceUpdateThread()
      {
         super("MirandaService2 device update thread");
         // Minimum priority keeps device processing from competing with RMI and notification
         // threads.
         this.setPriority(Thread.MIN_PRIORITY);
         updateList = Collections.synchronizedList(new ArrayList());
      }

      public void addUpdate(UpdateObject update)
      {
         updateList.add(update);
      }

      /**
       * Polls every 250 ms while idle. The head item is processed before it is removed, so it
       * stays queued while processUpdateMessage runs; only this thread removes items.
       */
      public void run()
      {
         while( DeviceUpdate == Thread.currentThread() )
         {
            if( updateList.isEmpty() )
            {
               // An interrupt during the sleep is swallowed; only a change of the DeviceUpdate
               // field stops the loop.
               try { sleep(250); }
               catch( Exception ex ) {}
            }
            else
            {
               UpdateObject update = ((UpdateObject)updateList.get(0));
               processUpdateMessage(update.token, update.data, update.messagetype);
               updateList.remove(0);
            }
         }
      }
   }

   /**
    * The saved lookup identity: service ID, attributes, groups and locators. The fixed
    * serialVersionUID keeps existing attribute files readable after compatible changes to the
    * class.
    */
   static class PersistentData implements Serializable
   {
      private static final long serialVersionUID = 135875803699699449L;
      ServiceID serviceID;
      Entry[] attrs;
      String[] groups;
      LookupLocator[] locators;

      public PersistentData()
      {
      }
   }

   //************************************************** Metadata logging *************************************

   protected void initLogInfoFile()
   {
      // Must run before saveLogInfo or getLogInfo, since logFileName is set only here. The name
      // follows the current proxyToken, so calling it after joinJiniCommunity gives the underscore
      // form.
      logFileName = proxyToken + "_LOG";
      logInfoFile = new File(logFileName);
      try
      {
         if( !logInfoFile.exists() ) logInfoFile.createNewFile();
      }
      catch( Exception ioe )
      {
         ioe.printStackTrace();
      }
   }

   /**
    * Each save replaces the file contents with a single serialized object; a null info leaves the
    * file as it is.
    */
   protected void saveLogInfo(MTInfoWrapper info)
   {
      if( info == null ) return; // nothing to save
      if( logInfoFile == null ) logInfoFile = new File(logFileName);
      try
      {
         ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(logInfoFile));
         out.writeObject(info);
         out.flush();
         out.close();
      }
      catch( FileNotFoundException fe )
      {
         fe.printStackTrace();
      }
      catch( IOException ioe )
      {
         ioe.printStackTrace();
      }
   }

   /**
    * A missing, empty or unreadable file all give null. For example, the empty file created by
    * initLogInfoFile fails in the stream constructor with an IOException, so null is returned.
    */
   protected MTInfoWrapper getLogInfo()
   {
      if( logInfoFile == null )
         logInfoFile = new File(logFileName);
      try
      {
         ObjectInputStream in = new ObjectInputStream(new FileInputStream(logInfoFile));
         MTInfoWrapper log = (MTInfoWrapper)in.readObject();
         in.close();
         return log;
      }
      catch( FileNotFoundException fe )
      {
         return null;
      }
      catch( ClassNotFoundException ce )
      {
         return null;
      }
      catch( IOException ioe )
      {
         return null;
      }
   }

}
