/*
 * Client-side proxy for a remote GSM backend: most server calls are forwarded unchanged, but local
 * alarm consumers are multiplexed through one central consumer. An activation from a local
 * consumer is wrapped in a RemoteAlarmConsumer and registered per descriptor with the central
 * consumer. The descriptors are then queued for a dedicated batch thread, which waits, sleeps
 * briefly, and sends the collected activations and deactivations to the backend as the central
 * consumer. Leases returned by the backend are kept alive by a lease renewal manager. When renewal
 * fails, consumers receive status -3 alarms and go into a reconnect set that a second thread
 * retries every ten seconds. A per-descriptor pair of current and latched status is kept for latch
 * tracking, and passing the configuration key "serviceRemoved" shuts all of this down.
 */
package com.briberia.icontrol.gsm.service.proxy;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;
import com.briberia.icontrol.gsm.client.LatchController;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.AlarmTemplate;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.service.RemoteAlarmConsumer;
import com.briberia.icontrol.gsm.service.RemoteGSM;
import com.briberia.icontrol.security.PrivilegeManager;

import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.ServerException;
import java.rmi.UnmarshalException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.jini.core.lease.UnknownLeaseException;
import net.jini.lease.LeaseListener;
import net.jini.lease.LeaseRenewalEvent;
import net.jini.lease.LeaseRenewalManager;

import org.apache.log4j.Logger;

/**
 * Proxy GSM.
 */
@SuppressWarnings("unchecked")
public class GSMProxy implements GSMServer, Serializable, LatchController, RemoteScriptingHost
{
  private static final long serialVersionUID = 8533288071599163575L;
  
  private static final Logger log = Logger.getLogger(GSMProxy.class);
  
  /**
   * Lease renewal duration: two minutes.
   */
  public static final long LEASE_DURATION = 120000;
  
  /**
   * Delay between reconnection attempts for lost consumers: 10 seconds.
   */
  public static final long RECONNECT_ATTEMPT_DELAY = 10000;
  
  /**
   * The delay that the GSM proxy uses to collect requests and perform a batch
   * activation.
   */
  public static final long BATCH_SLEEP_TIME = 750;
  
  
  /**
   * Both switches are compile-time true; if either were false, sendRequest or the lost-connection
   * methods would do nothing at all.
   */
  private static final boolean USE_BATCH_ACTIVATION = true;
  private static final boolean USE_LOST_CONNECTIONS = true;
  
  
  /**
   * Stop signal set only by clean() and never reset; the batch thread, the reconnect thread and
   * the lease listener all check it.
   */
  private boolean gsmRemoved = false;
  
  /**
   * Target of every forwarded call; equals, hashCode and toString also derive from it, and
   * handleLease locks on it.
   */
  protected RemoteGSM backend;
  /**
   * Maps each local AlarmConsumer, cac included, to its RemoteAlarmConsumer wrapper; every access
   * synchronizes on the map itself, and readObject replaces it with a WeakHashMap.
   */
  private Map consumers = new HashMap();
  /**
   * Created lazily by handleLease; being transient, it starts out null in a deserialized copy.
   */
  private transient LeaseRenewalManager lrm;
  /**
   * Null while no reconnect thread runs; it is created together with that thread and set back to
   * null by the thread just before it exits on an empty set.
   */
  private transient Set lostConnections;
  /**
   * One-element array used only as a monitor, guarding lostConnections and the reconnect thread's
   * lifecycle.
   */
  private final int[] lostConnectionsLock = new int[1];
  /**
   * Maps each AlarmDescriptor to a two-byte array holding the current status at index 0 and the
   * latched status at index 1.
   */
  private Map descriptors = new HashMap();
  private final ArrayList configChangeListeners = new ArrayList();
  
  // activation batch fields
  
  private HashMap activationRequestsMap = new HashMap();
  private Vector activationRequests = new Vector();
  /**
   * Monitor guarding activationRequestsMap (descriptor to ACTIVATE or DEACTIVATE) and
   * activationThread; the batch thread waits on it and sendRequest and clean notify it.
   */
  private final int[] activationRequestLock = new int[1];
  /**
   * The single consumer handed to the backend for locally requested alarms; it fans each incoming
   * alarm out to the wrappers registered for its descriptor.
   */
  private CentralAlarmConsumer cac = new CentralAlarmConsumer();
  private transient Thread activationThread;
  
  /**
   * Shared result returned for calls that go through the batch path; statuses for those consumers
   * arrive later through dispatch, not in the return value.
   */
  private final AlarmProducer.SubscriptionResult EMPTY_RESULT = new AlarmProducer.SubscriptionResult();
  
  /**
   * Actions are compared by identity in the batch thread, so requests must carry these exact
   * Integer instances; new Integer keeps them distinct from any cached boxed values.
   */
  public static final Integer DEACTIVATE = new Integer(0);
  public static final Integer ACTIVATE = new Integer(1);
  
  /**
   * Leaves backend unset; forwarding methods, equals and hashCode need it assigned before use.
   */
  public GSMProxy()
  {
    // do nothing
  }
  
  public GSMProxy(RemoteGSM backend)
  {
    this.backend = backend;
  }
  
  /**
   * Three paths: a null consumer goes straight to the backend. A local consumer is registered and
   * queued for batch activation and gets EMPTY_RESULT at once. The central consumer itself
   * performs the real backend call, takes over its lease and dispatches its current statuses.
   */
  public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer consumer,
      AlarmDescriptor[] sd, Schedule schedule) throws RemoteException
  {
    boolean DEBUG = log.isDebugEnabled();
    
    if (DEBUG)
    {
      log.debug("activateAlarms - consumer=" + consumer + " - sd=" + (sd == null ? "null" : Arrays.asList(sd).toString()) + " - schedule=" + schedule);
    }
    
    if (consumer == null)
    {
      // without a consumer the call is passed straight to the server
      return backend.activateAlarms(null, sd, null);  
    }
    
    RemoteAlarmConsumer rac;
    
    // Lookup and insert happen under one lock, so concurrent activations for the same consumer
    // share one wrapper; repeated calls merge their descriptors into it.
    synchronized(consumers)
    {
      RemoteAlarmConsumer foundRAC = (RemoteAlarmConsumer)consumers.get(consumer);
      
      if (foundRAC != null)
      {
        rac = foundRAC;
        rac.addDescriptors(sd, schedule);
      }
      else
      {
        rac = new RemoteAlarmConsumer(this, consumer, sd, schedule);
        consumers.put(consumer, rac);
      }
    }
    
    // Returns before the backend is contacted; backend failures for this request surface later in
    // batchActivate, which dispatches -3 statuses through cac instead.
    if (consumer != cac)
    {
      cac.addConsumer(rac, sd);
      sendRequest(sd, ACTIVATE);
      return EMPTY_RESULT;
    }
    else
    {
      // In the shown code this branch is entered from batchActivate, so it runs on the batch
      // thread.
      if (DEBUG)
      {
        log.debug("activateAlarms - remote activation, " + sd.length + " alarms: " +
            Arrays.asList(sd));
      }
     
      // The wrapper around cac is the consumer the backend receives, and deactivateAlarms passes
      // the same wrapper back so the backend can match it.
      AlarmProducer.SubscriptionResult result = backend.activateAlarms(rac, sd,
          null);
     
      log.debug("activateAlarms - remote activation done");
      
      // The lease moves into the wrapper so handleLease can renew it and deactivateAlarms can
      // cancel it later.
      if (result.lease != null)
      {
        rac.lease = result.lease;
        result.lease = null;
      }
      
      // Called even without a lease; handleLease then only logs.
      handleLease(rac);
      
      // dispatch the current statuses on a separate thread to get out of this RMI call
      if (result.currentStatus != null)
      {
        log.debug("activateAlarms - now starting dispatch thread");
        
        final RemoteAlarmConsumer fRAC = rac;
        
        // Dispatching on a pool thread lets this call return to the backend before consumers are
        // called back.
        ThreadPool.start(new Runnable()
        {

          public void run()
          {
            try
            {
              fRAC.dispatchAlarms(result.currentStatus);
              
              log.debug("activateAlarms.<Runnable>.run - dispatch done");
              
            } catch (RemoteException re)
            {
              log.error("activateAlarms.<Runnable>.run", re);
            }
          }
          
        }, "Central Alarm Consumer Dispatch Alarms");
      }
      else if (DEBUG)
        log.debug("activateAlarms - result.currentStatus is null, skipping latch update");
      
    }
    
    // The cac path also returns the shared empty result; the backend's statuses reach consumers
    // only through the dispatch above.
    return EMPTY_RESULT;
  }
  
  /**
   * Removes descriptors from a consumer's wrapper, dropping the wrapper with its lease once
   * removeDescriptors reports it empty. Local consumers then queue deactivation only for
   * descriptors no other wrapper still uses; cac forwards straight to the backend.
   */
  public void deactivateAlarms(AlarmConsumer consumer,
      AlarmDescriptor[] sd) throws RemoteException
  {
    
    if (log.isDebugEnabled())
      log.debug("deactivateAlarms - consumer: " + consumer + ", " +
          sd.length + " alarms: " + Arrays.asList(sd));
    
    final RemoteAlarmConsumer rac;
    
    synchronized(consumers) 
    {
      rac = (RemoteAlarmConsumer)consumers.get(consumer);
      if (rac == null)
      {
        log.warn("deactivateAlarms - consumer not found: " + consumer);
        return; // nothing to do
      }
      
      // A true result drops the whole wrapper: its lease is cancelled, it leaves the consumer map
      // and it is taken out of the reconnect set.
      if (rac.removeDescriptors(sd))
      {
        // remove the whole client
        
        try
        {
          // lrm is null when no lease was ever obtained.
          if (lrm != null && rac.lease != null)
          {
            if (log.isDebugEnabled()) log.debug("deactivateAlarms - cancel lease for " + sd);
            lrm.cancel(rac.lease);
          }
        }
        catch (UnknownLeaseException xcpt)
        {
          log.error("deactivateAlarms - cancelling lease " + rac.lease, xcpt);
        } 
        catch (RemoteException xcpt)
        {
          log.error("deactivateAlarms - cancelling lease " + rac.lease, xcpt);
        }
        
        // Cleared even when cancelling failed, so nothing later tries to cancel it again.
        rac.lease = null;
        
        Object oldConsumer = consumers.remove(consumer);
        
        if (log.isDebugEnabled())
          log.debug("deactivateAlarms - removed remote consumer: " + oldConsumer);
        else
          if (oldConsumer != null && log.isInfoEnabled())
            log.info("deactivateAlarms - removed remote consumer: " + oldConsumer);
        
        // Done on another thread because removeLostConnection takes lostConnectionsLock, while the
        // reconnect thread holds that lock when it calls activateAlarms, which takes the consumers
        // lock. Taking it here, inside the consumers lock, would acquire the two locks in the
        // opposite order.
        ThreadPool.start(new Runnable()
        {

          public void run()
          {
            removeLostConnection(rac);
          }
        
        }, "Removing remote alarm consumer from lost connections");
      }
    }
    
    // local consumers go through the central consumer; only alarms left without
    // any consumer are deactivated
    
    if (consumer != cac)
    {
      // Returns only the descriptors whose last wrapper was just removed, with null slots for the
      // others; sendRequest skips those nulls. A null return means nothing needs deactivating.
      AlarmDescriptor[] ad = cac.removeConsumer(rac, sd);
      if (ad != null)
        sendRequest(ad, DEACTIVATE);
    }
    else
    {
      if (log.isDebugEnabled())
        log.debug("deactivateAlarms - remote deactivation, " + sd.length + " alarms: " + Arrays.asList(sd));
    
      // The same wrapper that was passed at activation is passed here.
      backend.deactivateAlarms(rac, sd);
    }
  }

  /**
   * Stamps the caller's principal onto each AlarmImpl that has none; this mutates the caller's
   * objects and happens only when PrivilegeManager yields a principal. Alarms already carrying a
   * principal keep it.
   */
  public void dispatchAlarms(Alarm[] signal) throws RemoteException
  {
    Principal principal = PrivilegeManager.getInstance().getPrincipal();
    if (principal != null)
    {
      for(int i = 0; i < signal.length; i++)
      {
        if (signal[i] != null && signal[i].getPrincipal() == null && signal[i] instanceof AlarmImpl)
        {
          ((AlarmImpl)signal[i]).setPrincipal(principal);
        }
      }
    }
    backend.dispatchAlarms(signal);
  }
  
  /**
   * Forwards unchanged to the backend, as do the tree, descriptor and plugin methods below, except
   * setPluginConfiguration.
   */
  public AlarmTemplate[] getAlarmTemplates(String deviceClass)
    throws RemoteException
  {
    return backend.getAlarmTemplates(deviceClass);
  }

  public AlarmFolder getTreeRoot() throws RemoteException
  {
    return backend.getTreeRoot();
  }

  public Object[] getChildrenOf(AlarmFolder folder) throws RemoteException
  {
    return backend.getChildrenOf(folder);
  }

  public void addAlarmDescriptors(AlarmDescriptor[] alarms)
    throws RemoteException
  {
    backend.addAlarmDescriptors(alarms);
  }

  public void removeAlarmDescriptors(AlarmDescriptor[] alarms)
    throws RemoteException
  {
    backend.removeAlarmDescriptors(alarms);
  }

  public PluginDescriptor[] getAlarmProviderPluginDescriptors()
    throws RemoteException
  {
    return backend.getAlarmProviderPluginDescriptors();
  }

  public PluginDescriptor[] getAlarmConsumerPluginDescriptors()
    throws RemoteException
  {
    return backend.getAlarmConsumerPluginDescriptors();
  }

  public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm)
    throws RemoteException
  {
    return backend.getAlarmConsumerPlugins(alarm);
  }

  public PluginHandle instantiatePlugin(PluginDescriptor desc)
    throws RemoteException
  {
    return backend.instantiatePlugin(desc);
  }

  public void destroyPlugin(PluginHandle pluginHandle)
    throws RemoteException
  {
    backend.destroyPlugin(pluginHandle);
  }

  public PluginHandle[] getAlarmProviderPlugins()
    throws RemoteException
  {
    return backend.getAlarmProviderPlugins();
  }

  public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle,
      String toolkit) throws RemoteException
  {
    return backend.getPluginUIFactory(pluginHandle, toolkit);
  }
  
  public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle,
      String toolkit, String role) throws RemoteException
  {
    return backend.getPluginUIFactory(pluginHandle, toolkit, role);
  }
  
  public Object getPluginConfiguration(PluginHandle handle, Object key)
    throws RemoteException
  {
    return backend.getPluginConfiguration(handle, key);
  }

  /**
   * The key "serviceRemoved" never reaches the backend; it shuts the proxy down via clean(), and
   * the handle and config are ignored.
   */
  public void setPluginConfiguration(PluginHandle handle, Object key,
      Object config) throws RemoteException
  {
    if ("serviceRemoved".equals(key))
    {
      clean();
    }
    else
    {
      backend.setPluginConfiguration(handle, key, config);
    }
  }
  
  /**
   * The flag is set before the notify, so a waiting batch thread wakes, sees it and exits. The
   * reconnect thread stops at its next loop check. Leases are dropped from renewal and all
   * consumer registrations are cleared.
   */
  private void clean()
  {
    gsmRemoved = true;
    synchronized (activationRequestLock)
    {
      activationRequestLock.notify();
    }
    activationThread = null;
    clearLostConnections();
    synchronized (consumers)
    {
      for (Iterator i = consumers.values().iterator(); i.hasNext(); )
      {
        RemoteAlarmConsumer rac = (RemoteAlarmConsumer)i.next();
        
        rac.clean();
        
        try
        {
          if (lrm != null && rac.lease != null)
            lrm.remove(rac.lease);
        } catch (UnknownLeaseException e)
        {
          log.warn("clean", e);
        }
      } 
      consumers.clear();
    }
    
    cac.clear();
  }

  public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc)
    throws RemoteException
  {
    return backend.getAlarmProviderPlugin(desc);
  }
  
  /**
   * Adds a wrapper to the reconnect set, starting the reconnect thread when none exists. Every ten
   * seconds that thread snapshots each wrapper's descriptors and re-activates them for the
   * wrapper's local consumer. It drops a wrapper once it succeeds, has no descriptors left or has
   * no local consumer. Creating the set and resetting it to null both happen under
   * lostConnectionsLock, so at most one reconnect thread is alive at a time.
   */
  private void addLostConnection(RemoteAlarmConsumer connection)
  {
    if (USE_LOST_CONNECTIONS)
    {
      synchronized (lostConnectionsLock)
      {
        if (lostConnections == null)
        {
          lostConnections = new HashSet();
          
          if (log.isInfoEnabled())
            log.info("addLostConnection - starting reconnect task");
          
          new Thread(new Runnable()
          {

            public void run()
            {
              while (!gsmRemoved)
              {
                try
                {
                  // Sleeping first means a consumer is not retried immediately after its lease
                  // failed.
                  Thread.sleep(RECONNECT_ATTEMPT_DELAY);
                }
                catch (InterruptedException e)
                {
                  log.warn("addLostConnection.<Runnable>.run - sleep interrupted", e);
                }
              
                synchronized (lostConnectionsLock)
                {
                  // Also ends the thread after clearLostConnections emptied the set.
                  if (lostConnections.isEmpty())
                  {
                    // no need for the thread anymore
                    lostConnections = null;
                    return;
                  }
                  
                  Iterator iter = lostConnections.iterator();
                  while (iter.hasNext())
                  {
                    RemoteAlarmConsumer rac = (RemoteAlarmConsumer)iter.next();
                    
                    int descriptorCount;
                    AlarmDescriptor[] descs;
                    AlarmConsumer consumer = null;
                    
                    // Same lock the lease listener takes when reading the descriptors, so the
                    // count and the copied keys match.
                    synchronized (rac)
                    {
                      descriptorCount = rac.descriptors.size();
                      if (descriptorCount <= 0)
                      {
                        // nothing left to reconnect
                        iter.remove();
                        continue;
                      }
                      
                      descs = new AlarmDescriptor[descriptorCount];
                      rac.descriptors.keySet().toArray(descs);
                    }
                    
                    try
                    {
                      // Re-activation goes through the local-consumer path: descriptors merge into
                      // the existing wrapper if it is still registered, and a batch request is
                      // queued.
                      consumer = rac.getLocalConsumer();
                      if (consumer != null)
                        activateAlarms(consumer, descs, null);
                      // Removal also happens when there is no local consumer left, since there is
                      // nothing to reconnect.
                      iter.remove();
                    }
                    catch (RemoteException re)
                    {
                      // Here "this" is the anonymous Runnable, not the proxy.
                      String msg = "addLostConnection.run - still can't connect " + this;
                      if (log.isDebugEnabled())
                        log.debug(msg + " for consumer " + consumer);
                      else
                        log.warn(msg);
                    }
                  }
                }
              }
              
            }
            
          }, "GSM reconnect").start();
          
        }
        
        // The new thread sleeps ten seconds and needs this lock before reading the set, so it
        // always sees this entry.
        lostConnections.add(connection);
        
      }
    }
  }
  
  /**
   * No-op when no reconnect thread is running.
   */
  private void removeLostConnection(RemoteAlarmConsumer connection)
  {
    if (USE_LOST_CONNECTIONS)
    {
      synchronized (lostConnectionsLock)
      {
        if (lostConnections != null)
        {
          lostConnections.remove(connection);
        }
      }
    }
  }
  
  /**
   * Empties the set but leaves it non-null, so a running reconnect thread ends through its empty
   * check rather than being restarted.
   */
  private void clearLostConnections()
  {
    if (USE_LOST_CONNECTIONS)
    {
      if (lostConnectionsLock != null)
        synchronized (lostConnectionsLock)
        {
          if (lostConnections != null)
            lostConnections.clear();
        }
      else
      {
        log.warn("clearLostConnections - lostConnectionsLock is null, accessing lostConnections without locking first");
        if (lostConnections != null) 
          lostConnections.clear();
      }
    }
  }
  
  /**
   * For every alarm with a current status not equal to the latched status, the latched
   * status is now equal to the current status, and <code>dispatchLatches</code> is 
   * called on the clients that have explicitly subscribed to the alarm.
   * 
   * @param alarms The list of alarms for which the latch should be reset,
   * or <code>null</code> if all the latches should be reset.
   */
  public void resetLatches(AlarmDescriptor[] alarms)
  {
    log.debug("resetLatches");
    
    // One timestamp is shared by every alarm built in this call.
    long now = System.currentTimeMillis();
    
    // a null array resets every known latch

    if (alarms == null)
    {
      log.info("resetLatches - resetting ALL latches");
      
      // Keys are copied under the lock so the loop below does not hold descriptors while
      // dispatching.
      synchronized (descriptors)
      {
        if (!descriptors.isEmpty())
        {
          Set alarmSet = descriptors.keySet();
          alarms = new AlarmDescriptor[alarmSet.size()];
          alarmSet.toArray(alarms);
        }
        else 
        {
          log.warn("resetLatches - empty descriptor Map; aborting");
          return;
        }
      }
    }

    // look in the descriptors Map, which alarms have latch statuses not equal to their current ones
    // and reset the latch 
    
    for (int i = 0; i < alarms.length; i++)
    {
      AlarmDescriptor ad = alarms[i];
      byte[] statuses;
      synchronized (descriptors)
      {
        // The clone gives a stable snapshot while updateLatchStatus may change the stored array
        // concurrently.
        statuses = (byte[])descriptors.get(ad);
        if (statuses != null)
          statuses = (byte[])statuses.clone();
      }
      
      if (statuses != null)
      {
        // Example: a stored pair {10, 30} differs, so listeners get an alarm from old status 30 to
        // new status 10, and the stored latch then becomes 10.
        if (statuses[0] != statuses[1])
        {
          // this status is different in the current status and in the
          // latched one, dispatch it to all the relevant clients
          
          synchronized (consumers)
          {
          
            Iterator iterator = consumers.values().iterator();
            
            Alarm[] alarmArray = null;
            
            while (iterator.hasNext())
            {
              RemoteAlarmConsumer rac = (RemoteAlarmConsumer)iterator.next();
              final AlarmConsumer consumer = rac.getLocalConsumer();
              
              // Only LatchListener consumers whose wrapper holds this descriptor are told; the
              // alarm is built once and shared among them, and they are called synchronously under
              // the consumers lock.
              if (consumer instanceof LatchListener && rac.descriptors.containsKey(ad))
              {
                if (alarmArray == null)
                {
                  // no alarm was built, this is our first time here
                  alarmArray = new Alarm[] { createAlarm(ad, statuses[1], statuses[0], now) } ;
                }
                ((LatchListener)consumer).dispatchLatches(alarmArray);
              }
            }//while more consumer                

            // The latch is overwritten only if the pair still equals the snapshot. If
            // updateLatchStatus changed it meanwhile, for instance to {40, 40}, the newer values
            // are kept.
            synchronized (descriptors)
            {
              byte[] stored = (byte[])descriptors.get(ad);
              if (stored != null && stored[0] == statuses[0] && stored[1] == statuses[1])
                stored[1] = stored[0];
            }

          }// synchronized (on the consumers)
        }
      }
      else
      {
        // Listeners still receive an alarm, built from the fixed bytes 0x28 as old and 0x0A as
        // new; the descriptors map is not changed.
        log.warn("resetLatches - no status found for " + ad + " in descriptors map");
        
        synchronized (consumers)
        {
        
          Iterator iterator = consumers.values().iterator();
          
          Alarm[] alarmArray = null;
          
          while (iterator.hasNext())
          {
            RemoteAlarmConsumer rac = (RemoteAlarmConsumer)iterator.next();
            final AlarmConsumer consumer = rac.getLocalConsumer();
            if (consumer instanceof LatchListener && rac.descriptors.containsKey(ad))
            {
              if (alarmArray == null)
              {
                // no alarm was built, this is our first time here
                alarmArray = new Alarm[] { createAlarm(ad, (byte)0x28, (byte)0x0A, now) };
              }
              ((LatchListener)consumer).dispatchLatches(alarmArray);
            }
          }
        }
      }
    }
  }

  /**
   * Records the alarm's state as the descriptor's current status and computes the new latch.
   * Unless rac is null, it then sends rac one alarm going from the old to the new latch on a pool
   * thread. The descriptors map is updated even when rac is null, so resetLatches sees the state.
   */
  public void updateLatchStatus(Alarm alarm, boolean forceDispatch, final RemoteAlarmConsumer rac)
  {
    final AlarmDescriptor descriptor = alarm.getDescriptor();
    byte newCurrentStatus = alarm.getState();
    final long timestamp = alarm.getTimestamp();
    
    if (descriptor == null)
    {
      // can`t be null
      log.error("updateLatchStatus - descriptor=" + descriptor + "; newCurrentStatus=" + newCurrentStatus + "; forceDispatch=" + forceDispatch, new NullPointerException("descriptor cannot be null"));
      return;
    }
    
    if (log.isDebugEnabled())
      log.debug("updateLatchStatus - descriptor=" + descriptor + "; newCurrentStatus=" + newCurrentStatus + "; forceDispatch=" + forceDispatch);
    
    byte oldLatchStatus;
    byte newLatchStatus;
    
    synchronized(descriptors)
    {
      
      byte[] statuses = (byte[])descriptors.get(descriptor);
      
      // First sighting: both slots take the new status, and the old latch is reported as -3, the
      // status used elsewhere for non-existent.
      if (statuses == null)
      {
        log.debug("updateLatchStatus - no status found for descriptor");
        
        statuses = new byte[] { newCurrentStatus, newCurrentStatus };
        descriptors.put(descriptor, statuses);
        
        oldLatchStatus = -3;
        newLatchStatus = newCurrentStatus;
      } else
      {
        if (log.isDebugEnabled()) 
          log.debug("updateLatchStatus - statuses current=" + statuses[0] + "; latched=" + statuses[1]);
        
        // Example with a stored pair {20, 30}: current 10 gives {10, 30}; current -1 gives {-1,
        // 30}; current -3 gives {-3, -3}. After that, current 20 leaves the latch at -3 until
        // resetLatches copies the current status into it.
        oldLatchStatus = statuses[1];
        
        // -1 keeps the latch; -3 on either side wins; otherwise the higher status is latched
        if (newCurrentStatus == -1)
          newLatchStatus = oldLatchStatus;
        else if (newCurrentStatus == -3 || oldLatchStatus == -3)
          newLatchStatus = -3;
        else
          newLatchStatus = (byte)Math.max(oldLatchStatus, newCurrentStatus);
        
        statuses[0] = newCurrentStatus;
        statuses[1] = newLatchStatus;
      }
    }// synch - descriptors
    
    if (rac == null)
    {
      log.debug("updateLatchStatus - rac is null");
      return;
    }
            
    final byte oldLatch = oldLatchStatus; 
    final byte newLatch = newLatchStatus; 
    
    // Uses AlarmImpl.buildStatus, not the private helper below, and ORs the mode bits of the
    // alarm's current states into the new status.
    ThreadPool.start(new Runnable()
    {
      public void run()
      {
        // re-builds the latch status, but takes the opmode status from the 
        // current status
        
        Alarm[] latchAlarms = {new AlarmImpl(
           descriptor,
           AlarmImpl.buildStatus(oldLatch),
           AlarmImpl.buildStatus(newLatch) | OpMode.encodeModeStatus(OpMode.modePart(alarm.getCurrentStates())),
           timestamp)};

        rac.dispatchLatches(latchAlarms);
      } // run()
    },"Latch status change dispatch thread"); // ThreadPool.start()  
    
  }
  
  /**
   * Equality and hash depend only on backend, so two proxy instances over the same backend are
   * interchangeable as map keys.
   */
  public boolean equals(Object o)
  {
    if (o == null || !(o instanceof GSMProxy)) return false;
    return backend.equals(((GSMProxy)o).backend);
  }

  public int hashCode()
  {
    return backend.hashCode();
  }

  /**
   * Activates a batch through the cac path. On any failure, every descriptor gets a -3 alarm
   * dispatched through cac on a pool thread, and the batch is re-queued for the next run. The one
   * exception is a ServerException caused by an UnmarshalException caused by an
   * InvalidClassException.
   */
  private void batchActivate(Set activationList)
  {
    if (activationList.isEmpty()) return;
    
    AlarmDescriptor[] ad = new AlarmDescriptor[activationList.size()];
    ad = (AlarmDescriptor[])activationList.toArray(ad);
    
    try
    {
      activateAlarms(cac, ad, null);
    } catch (Throwable t)
    {
      log.fatal("batchActivate - activation failed, dispatching a NON-EXISTENT status");
      
      // dispatch a non-existent status for every alarm of the failed batch
      
      long now = System.currentTimeMillis();
      
      final Alarm[] signal = new Alarm[ad.length];
      
      for (int i = 0; i < ad.length; i++)
      {
        // -3 is used for both old and new state, so consumers see the alarm as non-existent, not
        // as a change.
        signal[i] = createAlarm(ad[i], (byte)-3, (byte)-3, now);
        try
        {
          // setGSMTimestamp may be missing from the Alarm class loaded at runtime; the alarm is
          // then dispatched without it.
          signal[i].setGSMTimestamp(now);
        } catch(NoSuchMethodError nsme)
        {
          log.warn("batchActivate - GSM timestamp is not supported");
        }
      }
      
      ThreadPool.start(new Runnable()
      {
        public void run()
        {
          try
          {
            cac.dispatchAlarms(signal);
            
            log.debug("batchActivate.<Runnable>.run - done");
            
          } catch (RemoteException re)
          {
            log.debug("batchActivate.<Runnable>.run", re);
          }  
        }
      }, "Batch Activation Failure Dispatch");
      
      boolean skip = false;
      if (t instanceof ServerException)
      {
        Throwable thr = t.getCause();
        
        if (thr instanceof UnmarshalException)
        {
          thr = thr.getCause();
          if (thr instanceof InvalidClassException)
          {
            // client and server class versions don't match, retrying won't help
            skip = true;
          }
        }
      }
      
      // sendRequest called from the batch thread puts the descriptors into the map swapped in
      // after this batch, so they are retried after the next sleep.
      if (!skip)
      {
        log.error("batchActivate - major failure; will retry on next run: " + activationList, t);
      
        // queue the failed request again for the next batch run
        sendRequest(ad, ACTIVATE);
      }
    }
  }

  /**
   * Failures are only logged; deactivations are not retried.
   */
  private void batchDeactivate(Set deactivationList)
  {
    if (deactivationList.isEmpty()) return;
    
    AlarmDescriptor[] ad = new AlarmDescriptor[deactivationList.size()];
    ad = (AlarmDescriptor[])deactivationList.toArray(ad);
    
    try
    {
      deactivateAlarms(cac, ad);
    } catch (Throwable t)
    {
      log.error("batchDeactivate", t);
    }
  }
  
  /**
   * Starts the batch thread on first use, then records each non-null descriptor with its action. A
   * later request overwrites an earlier one for the same descriptor: activating and then
   * deactivating A within one batch window sends only the deactivation.
   */
  private void sendRequest(final AlarmDescriptor[] ad, final Integer action)
  {
    if (USE_BATCH_ACTIVATION)
    {
      synchronized (activationRequestLock)
      {
        /*
         * Ensures a single thread to process the objects added since the last
         * time the thread ran. This thread waits for other requests to be added
         * before performing work. This mechanism aggregates many Activation or
         * Deactivation requests into one batch request to GSMs.
         */
        
        if (activationThread == null)
        {
          activationThread = new Thread(new Runnable()
          {
            // These three collections belong to the batch thread alone; batchRequestCopy is
            // exchanged with activationRequestsMap on each cycle.
            HashMap batchRequestCopy = new HashMap();
            Set activationList = new HashSet();
            Set deactivationList = new HashSet();
            
            public void run()
            {
              while(true)
              {
                synchronized (activationRequestLock)
                {
                  // The loop guards against spurious wake-ups and exits once requests exist or the
                  // proxy is removed.
                  while (activationRequestsMap.isEmpty() && !gsmRemoved)
                  {
                    try
                    {
                      if (log.isDebugEnabled()) log.debug("sendRequest.batchThread.run - waiting for request");
                      
                      // wait for new requests
                      activationRequestLock.wait();
                    } catch(InterruptedException e)
                    {
                      log.error("sendRequest.batchThread.run - wait interrupted", e);
                    }
                  }
                }
                
                // Requests still pending at removal are never sent.
                if (gsmRemoved)
                {
                  log.info("sendRequest.batchThread.run - now returning");
                  return;
                }
                
                if (log.isDebugEnabled()) log.debug("sendRequest.batchThread.run - sleeping a little bit to accumulate a batch of requests");
                
                try
                {
                  // Requests arriving during this sleep join the current batch, because the swap
                  // comes after it.
                  Thread.sleep(BATCH_SLEEP_TIME);
                }
                catch (InterruptedException e)
                {
                  log.error("sendRequest.batchThread.run - sleep interrupted", e);
                }
                
                synchronized(activationRequestLock)
                {           
                  // swap the maps so new requests can be queued while this batch is processed
                  HashMap tmp=batchRequestCopy;
                  // After the swap, activationRequestsMap is the map cleared at the end of the
                  // previous cycle, so new requests start in an empty map.
                  batchRequestCopy=activationRequestsMap;
                  activationRequestsMap=tmp;
                }
                if (log.isDebugEnabled()) 
                  log.debug("sendRequest.batchThread.run - " + batchRequestCopy.size() + " requests to process");

                activationList.clear();
                deactivationList.clear();
                for ( Iterator i = batchRequestCopy.keySet().iterator(); i.hasNext(); )
                {
                  AlarmDescriptor ad = (AlarmDescriptor)i.next();
                  Object action = batchRequestCopy.get( ad );
                  
                  // Each descriptor carries one action, so it lands in exactly one list.
                  if (action == ACTIVATE)
                    activationList.add(ad);
                  else if (action == DEACTIVATE)
                    deactivationList.add(ad);
                  else log.warn("sendRequest.batchThread.run - unknown action " + action);
                }

                // A batch's activations are sent before its deactivations.
                batchActivate(activationList);
                batchDeactivate(deactivationList);
                batchRequestCopy.clear();
                
              }
            }
            
          }, "GSM Proxy Dedicated batch thread");
          activationThread.start();
        }
      
        for(int i = 0; i < ad.length; i++)
        {
          if (ad[i] != null)
            activationRequestsMap.put(ad[i], action);
        }
      
        activationRequestLock.notify();
      }
      
    }
  }
  
  /**
   * Sets up lease renewal.
   * 
   * @param rac The RemoteAlarmConsumer holding the lease.
   */
  private void handleLease(final RemoteAlarmConsumer rac)
  {
    // A null wrapper is ignored; a wrapper without a lease is only logged.
    if (rac == null) return;
    
    final boolean DEBUG = log.isDebugEnabled();
    
    if (rac.lease != null)
    {
      if (DEBUG) log.debug("handleLease - got a lease: " + rac.lease);
      
      // Locking on backend makes sure only one LeaseRenewalManager is created.
      synchronized (backend)
      {
        if (lrm == null)
        {
          log.debug("handleLease - creating a lease renewal manager");
          lrm = new LeaseRenewalManager();
        }
      }
      
      // let the lease renewal manager keep the lease alive
      
      lrm.renewFor(rac.lease, Long.MAX_VALUE, LEASE_DURATION, new LeaseListener()
      {
        // Reached when the manager reports a renewal failure for this lease. Unless the wrapper is
        // empty or the proxy removed, each of its descriptors gets a -3 alarm. The wrapper's local
        // consumer receives them, and the wrapper goes into the reconnect set.
        public void notify(LeaseRenewalEvent e)
        {
          Alarm[] alarms;
          long now = System.currentTimeMillis();
          
          synchronized(rac)
          {
            // A failure after the last descriptor was removed or after clean() is expected and
            // ignored.
            if (rac.descriptors == null || rac.descriptors.size() <= 0 || gsmRemoved)
            {
              // the last descriptor has been removed or the GSM is gone,
              // this lease is no longer needed
              log.debug("handleLease.<LeaseListener>.notify - removed an unnecessary lease");
              return;
            }
            
            log.fatal("handleLease.<LeaseListener>.notify - Could not renew lease for " + rac.descriptors.keySet(), e.getException());
            
            // The array is sized and filled under the same lock, so its length matches the
            // iterated keys.
            int count = rac.descriptors.size();
            alarms = new Alarm[count];
            int i = 0;
            for (Iterator iter = rac.descriptors.keySet().iterator(); iter.hasNext(); )
            {
              Alarm alarm = createAlarm((AlarmDescriptor)iter.next(), (byte)-3, (byte)-3, now);
              try
              {
                alarm.setGSMTimestamp(now);
              } catch(NoSuchMethodError nsme)
              {
                log.warn("handleLease - GSM timestamp is not supported");
              }
              alarms[i++] = alarm;
            }
          }
          
          AlarmConsumer consumer = rac.getLocalConsumer();
          
          if (consumer != null)
          {
            try
            {
              consumer.dispatchAlarms(alarms);
            } catch (RemoteException e1)
            {
              log.error("handleLease.<LeaseListener>.notify - could not notify consumer", e1);
            }
            // Only wrappers with a local consumer are queued for reconnection.
            addLostConnection(rac);
          }
        }
        
      });
      
    } else if (DEBUG) log.debug("handleLease - lease is null");
  }

  
  /**
   * Returns null when the backend does not support scripting.
   */
  public Object eval(String expr) throws RemoteException
  {
    if (backend instanceof RemoteScriptingHost)
      return ((RemoteScriptingHost)backend).eval(expr);
    return null;
  }


  /**
   * Null listeners are ignored here and in removeConfigChangeListener.
   */
  public void addConfigChangeListener(ChangeListener lis)
  {
    synchronized(configChangeListeners)
    {
      if (lis != null) configChangeListeners.add(lis);
    }
  }


  public void removeConfigChangeListener(ChangeListener lis)
  {
    synchronized(configChangeListeners)
    {
      if (lis != null) configChangeListeners.remove(lis);
    }
  }


  public void configChanged()
  {
    fireConfigChange();
  }

  /**
   * Listeners are called synchronously under the list lock with this proxy as event source; a
   * RuntimeException from one is logged and the rest are still notified.
   */
  protected void fireConfigChange()
  {
    ChangeEvent e = new ChangeEvent(this);
    ChangeListener lis;
    
    synchronized(configChangeListeners)
    {
      for (Iterator it = configChangeListeners.iterator(); it.hasNext(); )
      {
        lis = (ChangeListener)it.next();
        try
        {
          lis.stateChanged(e);
        } catch(RuntimeException x)
        {
          log.error("fireConfigChange - failed to notify " + lis, x);
        }
      }
    }
  }
  

  
  public String toString()
  {
    return "GSMProxy@" + hashCode() + "[" + backend + "]";
  }

  /**
   * Maps each descriptor to the set of wrappers that asked for it; every method synchronizes on
   * this instance, so dispatch and registration never interleave.
   */
  class CentralAlarmConsumer implements AlarmConsumer, Serializable
  {
    private static final long serialVersionUID = 7786047834727670485L;
    
    private Map consumers = new HashMap();
    
    public synchronized void dispatchAlarms(Alarm[] signal) throws RemoteException
    {
      for (int i = 0; i < signal.length; i++)
      {
        if (signal[i] != null)
        {
          Alarm[] alarm = { signal[i] }; // just to make it easier to send 1 alarm
  
          // Each alarm goes out alone, in a one-element array, and a copy of the set is iterated
          // so registration changes made during dispatch do not disturb it. A RemoteException from
          // one wrapper aborts the rest of the dispatch.
          Set set = (Set)consumers.get(alarm[0].getDescriptor());
          if (set != null)
          {
            Iterator iter = new HashSet(set).iterator();
            while (iter.hasNext())
            {
              final RemoteAlarmConsumer consumer = (RemoteAlarmConsumer)iter.next();
              consumer.dispatchAlarms(alarm);
            }
          }
        }
      }
    }
    
    public synchronized void addConsumer(RemoteAlarmConsumer ac, AlarmDescriptor[] ad)
    {
      for (int i = 0; i < ad.length; i++)
      {
        Set set = (Set)consumers.get(ad[i]);
        if (set == null)
        {
          set = new HashSet();
          consumers.put(ad[i], set);
        }
        set.add(ac);
      }
    }
    
    /**
     * Example: for [A, B], if A's set becomes empty but B's still holds another wrapper, the
     * result is [A, null]. If no set empties, the result is null. Descriptors not in the map are
     * skipped, and emptied sets stay in the map for reuse by addConsumer.
     */
    public synchronized AlarmDescriptor[] removeConsumer(RemoteAlarmConsumer ac, AlarmDescriptor[] ad)
    {
      AlarmDescriptor[] adArray = new AlarmDescriptor[ad.length];
      
      boolean needToDeactivate = false;
      for (int i = 0; i < ad.length; i++)
      {
        Set set = (Set)consumers.get(ad[i]);
        if (set != null)
        {
          set.remove(ac);
          if (set.isEmpty())
          {
            needToDeactivate = true;
            adArray[i] = ad[i];
          }
        }
      }
      if (needToDeactivate)
        return adArray;
      else
        return null;
    }
    
    public synchronized void clear()
    {
      consumers.clear();
    }
  }

  /**
   * Replaces the consumer map with a weak map after deserialization.
   */
  private void readObject(ObjectInputStream in) 
      throws IOException, ClassNotFoundException 
  {
    // Consumers are replaced by an empty WeakHashMap, so a deserialized proxy starts without the
    // serialized wrappers and drops an entry once its local consumer is no longer strongly
    // reachable. The transient activationThread is null, so the first sendRequest starts a new
    // batch thread.
    in.defaultReadObject();
    consumers = new WeakHashMap();
    if (activationRequestsMap == null)
      activationRequestsMap = new HashMap();
    if (descriptors == null)
      descriptors = new HashMap();
  }
  
  /**
   * Packs current, latched and acknowledgement into the low three bytes; the masks strip sign
   * extension. Example: all three set to -3 give 0xFDFDFD.
   */
  private static int buildStatus(byte currentStatus, byte latchedStatus, byte acknowledgementStatus)
  {
    return (((int)currentStatus) & 0xFF) |
           ((((int)latchedStatus) << 8) & 0xFF00) |
           ((((int)acknowledgementStatus) << 16) & 0xFF0000);
  }
  /**
   * Replicates one status into all three bytes but remaps the acknowledgement byte: -1 gets 10 and
   * 40 gets 30. Example: -1 gives 0xFF | 0xFF00 | 0x0A0000 = 0x0AFFFF.
   */
  private static int buildStatus(byte replicatedStatus)
  {
    byte ackStatus=replicatedStatus;
    
    switch(replicatedStatus)
    {
      case -1:
        ackStatus = 10;
        break;
      case 40:
        ackStatus = 30;
        break;
    }
    
    return buildStatus(replicatedStatus, replicatedStatus, ackStatus);
  }
  
  private static Alarm createAlarm(AlarmDescriptor desc, byte oldState, byte newState, long timeStamp)
  {
    // Both the old and new state go through the one-byte buildStatus above, used by resetLatches,
    // batchActivate and the lease listener.
    return new AlarmImpl(desc, buildStatus(oldState), buildStatus(newState), timeStamp);
  }

}
