/*
 * Acts as a client-side alarm server: plugin, tree and dispatch calls go to a RemoteGSM backend,
 * while alarm subscriptions are managed here. Each local AlarmConsumer is wrapped in a
 * RemoteAlarmConsumer kept in the consumers map. Apart from the central consumer, subscriptions
 * are registered with the inner CentralAlarmConsumer and queued in activationRequestsMap; a
 * dedicated batch thread drains that map in bursts and makes one backend activation or
 * deactivation on behalf of the central consumer. Leases returned by the backend are renewed by a
 * LeaseRenewalManager; when a renewal fails, the consumer gets status -3 and its wrapper goes to a
 * reconnect thread that retries activation every ten seconds. Per-descriptor current and latched
 * statuses live in the descriptors map: updateLatchStatus updates them, resetLatches resets them,
 * and both push latch changes to LatchListener consumers.
 */
package com.briberia.icontrol.gsm.service.proxy;

import com.briberia.common.util.EventListenerList;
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
import java.util.EventListener;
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
 * GSMProxy is a local GSM implementation which is meant to work with a
 * protocol-independent {@link RemoteGSM}. It relies on the latter to route data
 * either over the wire, or in-VM.
 */
public class GSMProxy implements GSMServer, Serializable, LatchController,
         RemoteScriptingHost
{
    /** Serial Version UID */
    private static final long serialVersionUID = 8533288071599163575L;

    /** Logger, as usual... */
    private static final Logger log = Logger.getLogger(GSMProxy.class);

    /** Lease duration */
    public static final long LEASE_DURATION = 120 * 1000L;

    /**
     * Pause the reconnect thread started by addLostConnection takes before each pass over the lost
     * connections, so a pass begins about every 10 s plus the time the previous pass spent in
     * activateAlarms.
     */
    public static final long RECONNECT_ATTEMPT_DELAY = 10 * 1000L;

    /**
     * Time to wait before flushing the activation requests when we see a
     * new bunch of activation requests coming in.
     */
    public static final long BATCH_SLEEP_TIME = 750L;

    /**
     * Use the batch activation behaviour.
     */
    private static final boolean USE_BATCH_ACTIVATION = true;

    /**
     * Indicates if the GSMProxy should keep track of lost connections or not.
     */
    private static final boolean USE_LOST_CONNECTIONS = true;

    /** <code>true</code> if the local GSM was removed, <code>false</code> otherwise */
    private boolean gsmRemoved = false;
    
    /** The backend GSM used as the central alarm dispatcher. */
    protected RemoteGSM backend;

    /** Consumers which requested activation */
    private Map consumers = new HashMap(); // Map<AlarmConsumer,RemoteAlarmConsumer>

    /** "Timer" used to monitor leases */
    private transient LeaseRenewalManager lrm;
    /**
     * Wrappers whose lease renewal failed and which await re-activation. It is null whenever no
     * reconnect thread runs: addLostConnection creates it together with that thread, and the
     * thread sets it back to null before exiting. Being transient, it is empty after
     * deserialization.
     */
    private transient Set lostConnections;
    /**
     * Monitor guarding lostConnections and each pass of the reconnect thread. An int array is used
     * because, unlike a plain Object, it is Serializable, so this final non-transient field comes
     * back from the stream with the rest of the proxy.
     */
    private final int[] lostConnectionsLock = new int[1];

    /** List of AlarmDescriptor instances this consumer is interested in */
    private Map descriptors = new HashMap(); // Map<AlarmDescriptor,byte[]>

    /**
     * Listeners notified by fireConfigChange; ChangeListener.class is the only listener type
     * registered here.
     */
    private final EventListenerList configChangeListeners = new EventListenerList();

    /**
     * Leaves backend null. The forwarding methods, equals, hashCode and toString all dereference
     * it, so it must be assigned before any of them runs.
     */
    public GSMProxy()
    {}

    /** Wraps the given backend. */
    public GSMProxy(RemoteGSM backend)
    {
        this.backend = backend;
    }

    /**
     * The backend is written as its stub, as the RMI streams of the first Jini lookups wrote an
     * exported service; River's streams would write the service object itself.
     */
    private void writeObject(java.io.ObjectOutputStream out) throws java.io.IOException
    {
        // The real backend is kept so the finally block can restore it. The swap only affects what
        // defaultWriteObject sees; the live proxy goes on calling the server object.
        RemoteGSM local = backend;
        if (backend instanceof java.rmi.server.RemoteServer) {
            // RemoteObject.toStub throws NoSuchObjectException, an IOException, when the backend
            // is not exported; the assignment then never happens and writeObject fails with
            // backend unchanged.
            backend = (RemoteGSM) java.rmi.server.RemoteObject.toStub(backend);
        }
        try {
            out.defaultWriteObject();
        } finally {
            // Restored even when writing fails, so the in-VM proxy keeps pointing at the server
            // object rather than its stub.
            backend = local;
        }
    }

    /**
     * {@inheritDoc}
     * 
     * <p>
     * If the consumer is <code>null</code>, the request is passed straight to
     * the backend and its result is returned as is.
     */
    public AlarmProducer.SubscriptionResult activateAlarms(final AlarmConsumer consumer,
             final AlarmDescriptor[] sd, final Schedule schedule)
             throws RemoteException
    {
        final boolean DEBUG = log.isDebugEnabled();
        if (DEBUG)
        {
            log.debug("activateAlarms - consumer=" + consumer + " - sd="
                     + (sd == null ? "null" : Arrays.asList(sd).toString()) + " - schedule=" + schedule);
        }

        // A null consumer gets no wrapper, no lease handling and no batching. sd goes straight to
        // the backend with no schedule, and the backend's result, lease included, is returned to
        // the caller, unlike the shared empty result the other paths return.
        if (consumer == null)
        {
            return backend.activateAlarms(null, sd, null);
        }

        // dispatch constant alarms right away
        if (sd != null)
        {
            try
            {
                long now = System.currentTimeMillis();
                // Constant descriptors are answered locally before any backend call, each as its
                // own single-alarm dispatch, so the consumer sees their status even if the
                // subscription below is only queued or fails. They still stay in sd and go through
                // the normal subscription below.
                for (int i = sd.length - 1; i >= 0; i--)
                {
                    if (sd[i] != null
                             && "constant".equals(sd[i].getURI().getScheme()))
                    {
                        // A constant URI carries its status after the 9-character prefix
                        // "constant:"; for example constant:5 yields status 5. A suffix that is
                        // not a byte, such as constant:300, throws NumberFormatException, which is
                        // caught below and also skips the lower-index descriptors not yet visited
                        // by this descending loop.
                        byte constantStatus = Byte.parseByte(sd[i].getURI()
                                 .toString().substring(9));
                        // Old status -4 paired with the parsed new status; the alarm timestamp and
                        // the GSM timestamp both use the single now read before the loop.
                        final Alarm constantAlarm = new AlarmImpl(sd[i],
                                 (byte) -4, constantStatus, now);
                        constantAlarm.setGSMTimestamp(now);
                        consumer
                                 .dispatchAlarms(new Alarm[] { constantAlarm });
                    }
                }
            } catch (Exception xcpt)
            {
                // A failure here is only logged; the subscription below still proceeds.
                log
                         .warn(
                                  "activateAlarms - early dispatch of constant alarms",
                                  xcpt);
            }
        }

        RemoteAlarmConsumer rac;
        // Lookup and insert share one lock, so two concurrent activations for the same consumer
        // end up with one wrapper instead of two.
        synchronized (consumers)
        {
            RemoteAlarmConsumer foundRAC = (RemoteAlarmConsumer) consumers
                     .get(consumer);
            if (foundRAC != null)
            {
                // we might have activated it before, only add newly requested
                // descriptors then
                rac = foundRAC;
                // An existing wrapper is reused and given the extra descriptors and schedule, so
                // the map holds at most one wrapper per consumer as judged by the consumer's
                // equals and hashCode.
                rac.addDescriptors(sd, schedule);
            } else
            {
                // the consumer does not exist yet: create it and add it to the
                // list of consumers
                rac = new RemoteAlarmConsumer(this, consumer, sd, schedule);
                consumers.put(consumer, rac);
            }
        }
        // Every consumer except the central one is registered with cac, and its descriptors are
        // queued for the batch thread. That thread later calls this method with cac itself, and
        // that call takes the direct backend path below. The caller gets the shared empty result
        // at once, before the backend has seen anything.
        if (USE_BATCH_ACTIVATION)
        {
            if (consumer != cac)
            {
                cac.addConsumer(rac, sd);
                // Queued only after addConsumer, so the wrapper is already in each descriptor's
                // subscriber set when the batch activation runs on the batch thread.
                sendRequest(sd, ACTIVATE);
                return EMPTY_RESULT;
            }
        }
        // activate alarms in backend
        if (DEBUG)
        {
            // This debug line dereferences sd, so on this path sd has to be non-null when debug
            // logging is on.
            log.debug("activateAlarms - remote activation, " + sd.length
                     + " alarms: " + Arrays.asList(sd));
        }

        // Direct path, reached by the central consumer from the batch thread: the wrapper itself
        // is handed to the backend as subscriber, with no schedule.
        AlarmProducer.SubscriptionResult result = backend.activateAlarms(rac, sd, null);
        log.debug("activateAlarms - remote activation done");
        // The lease moves from the result onto the wrapper, and handleLease then registers it for
        // renewal; the result object itself is never returned.
        if (result.lease != null)
        {
            rac.lease = result.lease;
            result.lease = null;
        }
        handleLease(rac);

        // deliver initial currentStatus if it is not null
        if (result.currentStatus != null)
        {
            // Initial statuses are delivered on a pool thread, so this call, and with it the batch
            // thread, returns without waiting on consumers; a RemoteException there is only
            // logged.
            log.debug("activateAlarms - now starting dispatch thread");

            // this needs to be final in order for Runnable subclasses to have
            // access to it
            final RemoteAlarmConsumer fRAC = rac;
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
        } else if (DEBUG)
        {
            log
                     .debug("activateAlarms - result.currentStatus is null, skipping latch update");
        }

        // always return an empty result
        return EMPTY_RESULT;
    }

    public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd)
             throws RemoteException
    {
        if (log.isDebugEnabled())
            log.debug("deactivateAlarms - consumer: " + consumer + ", "
                     + sd.length + " alarms: " + Arrays.asList(sd));

        RemoteAlarmConsumer rac;

        synchronized (consumers)
        {
            // find the consumer in our hash
            RemoteAlarmConsumer temprac = (RemoteAlarmConsumer) consumers
                     .get(consumer);
            // A caller may pass a wrapper instead of the local consumer it wraps. When the map has
            // no entry under the argument, such a wrapper is used directly.
            if ((temprac == null) && (consumer instanceof RemoteAlarmConsumer))
            {
                rac = (RemoteAlarmConsumer) consumer;
            } else
            {
                rac = temprac;
            }

            if (rac != null)
            {
                // consumer exists: remove the descriptors from its list
                if (rac.removeDescriptors(sd))
                {
                    // Reached only when removeDescriptors reports true. The renewal manager's
                    // cancel stops renewing the lease and cancels it at the grantor, and the
                    // wrapper leaves the map. When removeDescriptors reports false, the wrapper,
                    // its lease and its map entry all stay.
                    try
                    {
                        if (lrm != null && rac.lease != null)
                        {
                            if (log.isDebugEnabled())
                            {
                                log.debug("deactivateAlarms - cancel lease for "
                                         + sd);
                            }
                            lrm.cancel(rac.lease);
                        }
                    } catch (UnknownLeaseException xcpt)
                    {
                        log.error("deactivateAlarms - cancelling lease "
                                 + rac.lease, xcpt);
                    } catch (RemoteException xcpt)
                    {
                        log.error("deactivateAlarms - cancelling lease "
                                 + rac.lease, xcpt);
                    }
                    // Cleared even when cancelling failed, so the wrapper no longer refers to that
                    // lease.
                    rac.lease = null;

                    // Removed under the argument as key; when a wrapper was passed in directly,
                    // that key is the wrapper itself.
                    Object oldConsumer = consumers.remove(consumer);
                    if (log.isDebugEnabled())
                    {
                        log
                                 .debug("deactivateAlarms - removed remote consumer: "
                                          + oldConsumer);
                    } else if ((oldConsumer != null) && log.isInfoEnabled())
                    {
                        log
                                 .info("deactivateAlarms - removed remote consumer: "
                                          + oldConsumer);
                    }

                    // removed from the lost connections on another thread
                    ThreadPool.start(new Runnable()
                    {
                        // Run on a pool thread so lostConnectionsLock is never taken while
                        // consumers is held. The reconnect thread holds lostConnectionsLock while
                        // calling activateAlarms, which locks consumers, so taking the two in the
                        // opposite order here could deadlock both threads.
                        public void run()
                        {
                            removeLostConnection(rac);
                        }
                    }, "Removing remote alarm consumer from lost connections");
                }
            } else
            {
                // An unknown consumer ends the call here: nothing is unregistered from cac and
                // nothing reaches the backend.
                log.warn("deactivateAlarms - consumer not found: " + consumer);
                return;
            }
        }// end of synchronized (consumers)

        // consumers other than the central one are deactivated in batch
        if (USE_BATCH_ACTIVATION)
        {
            if (consumer != cac)
            {
                // cac returns the descriptors whose subscriber set became empty, at their original
                // positions with null elsewhere, or null if none did. Only those are queued for
                // DEACTIVATE, so a descriptor still wanted by another consumer stays active at the
                // backend.
                AlarmDescriptor[] ad = cac.removeConsumer(rac, sd);
                if (ad != null)
                {
                    sendRequest(ad, DEACTIVATE);
                }
                return;
            }
        }

        if (log.isDebugEnabled())
        {
            log.debug("deactivateAlarms - remote deactivation, " + sd.length
                     + " alarms: " + Arrays.asList(sd));
        }

        // Direct path, reached by cac from the batch thread: the central consumer's wrapper,
        // looked up above, is unsubscribed at the backend.
        backend.deactivateAlarms(rac, sd);
    }

    public void dispatchAlarms(Alarm[] signal) throws RemoteException
    {
        // The calling context's principal, if any, is stamped on each AlarmImpl that lacks one.
        // Other Alarm implementations, and alarms already carrying a principal, pass through
        // unchanged.
        Principal principal = PrivilegeManager.getInstance().getPrincipal();
        if (principal != null)
        {
            for (int i = 0; i < signal.length; i++)
            {
                if ((signal[i] != null)
                         && (signal[i].getPrincipal() == null)
                         && (signal[i] instanceof AlarmImpl))
                {
                    ((AlarmImpl) signal[i]).setPrincipal(principal);
                }
            }
        }

        backend.dispatchAlarms(signal);
    }

    /**
     * This and the following plugin and tree methods pass straight through to the backend;
     * setPluginConfiguration is the only one that adds a rule.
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

    public PluginHandle[] getAlarmConsumerPlugins(final AlarmDescriptor alarm)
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

    public PluginHandle[] getAlarmProviderPlugins() throws RemoteException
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

    public void setPluginConfiguration(PluginHandle handle, Object key,
             Object config) throws RemoteException
    {
        // The key "serviceRemoved" is intercepted and never forwarded. It tears this proxy down
        // through clean(), and handle and config are ignored.
        if ("serviceRemoved".equals(key))
        {
            clean();
        } else
        {
            backend.setPluginConfiguration(handle, key, config);
        }
    }

    private void clean()
    {
        // Set before the notify, so the batch thread woken from its wait sees the flag and
        // returns; the reconnect thread and the lease listeners read it too.
        gsmRemoved = true;
        synchronized (activationRequestLock)
        {
            activationRequestLock.notify();
        }
        // Dropping the reference lets a later sendRequest create a new thread; the old one returns
        // the next time it checks gsmRemoved.
        activationThread = null;
        // A reconnect thread that was asleep when gsmRemoved was set still runs one more pass
        // after waking. With the set emptied, that pass finds nothing, nulls the set and exits.
        clearLostConnections();

        synchronized (consumers)
        {
            Iterator i = consumers.values().iterator();
            while (i.hasNext())
            {
                RemoteAlarmConsumer rac = (RemoteAlarmConsumer) i.next();
                rac.clean();
                if (lrm != null && rac.lease != null)
                {
                    try
                    {
                        // The renewal manager's remove stops renewing a lease without cancelling
                        // it, unlike deactivateAlarms, which cancels. These backend leases then
                        // lapse on their own after their last renewal.
                        lrm.remove(rac.lease);
                    } catch (UnknownLeaseException e)
                    {
                        log.warn("clean", e);
                    }
                }
            }
            consumers.clear();
        }

        // cac is emptied after the consumers lock is released; its own methods synchronize on cac.
        cac.clear();
    }

    public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc)
             throws RemoteException
    {
        return backend.getAlarmProviderPlugin(desc);
    }

    private void addLostConnection(final RemoteAlarmConsumer connection)
    {
        if (!USE_LOST_CONNECTIONS)
        {
            return;
        }
        synchronized (lostConnectionsLock)
        {
            // The set and the reconnect thread are created together under this lock, and the
            // thread nulls the set and exits under the same lock once it is empty. An add
            // therefore either joins a set that a running thread will still visit or starts a
            // fresh thread.
            if (lostConnections == null)
            {
                lostConnections = new HashSet();
                log
                         .info("addLostConnection - starting reconnect task");
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        while (!gsmRemoved)
                        {
                            try
                            {
                                // Each pass begins with the delay, so the first retry comes 10 s
                                // after the failure that added the wrapper; an interrupt only
                                // shortens the wait.
                                Thread.sleep(RECONNECT_ATTEMPT_DELAY);
                            } catch (InterruptedException e)
                            {
                                log
                                         .warn(
                                                  "addLostConnection.<Runnable>.run - sleep interrupted",
                                                  e);
                            }
                            synchronized (lostConnectionsLock)
                            {
                                if (!lostConnections.isEmpty())
                                {
                                    for (Iterator iter = lostConnections
                                             .iterator(); iter.hasNext();)
                                    {
                                        RemoteAlarmConsumer rac = (RemoteAlarmConsumer) iter
                                                 .next();
                                        AlarmDescriptor[] descs = null;
                                        AlarmConsumer consumer = null;

                                        // Descriptors are copied under the wrapper's monitor, the
                                        // same one the lease listener locks, so the array is a
                                        // consistent snapshot while the attempt runs.
                                        synchronized (rac)
                                        {
                                            int descriptorCount = rac.descriptors
                                                     .size();
                                            // A wrapper with no descriptors left, for example
                                            // after all of them were deactivated, is dropped
                                            // without a retry.
                                            if (descriptorCount <= 0)
                                            {
                                                // remove it from the pool
                                                iter.remove();
                                                continue;
                                            }
                                            descs = new AlarmDescriptor[descriptorCount];
                                            rac.descriptors.keySet().toArray(
                                                     descs);
                                        }

                                        try
                                        {
                                            // Re-activation goes through activateAlarms with the
                                            // local consumer, which finds the existing wrapper.
                                            // For a non-central consumer that call only queues the
                                            // descriptors for the batch thread, so removal here
                                            // means the request was queued, not that the backend
                                            // accepted it. A wrapper without a local consumer is
                                            // removed with no attempt.
                                            consumer = rac
                                                     .getLocalConsumer();
                                            if (consumer != null)
                                            {
                                                // try to activate the
                                                // descriptors again
                                                activateAlarms(consumer,
                                                         descs, null);
                                            }
                                            // the activation was a success;
                                            // we can now remove
                                            // the consumer from the pool
                                            iter.remove();
                                        } catch (RemoteException re)
                                        {
                                            String msg = "addLostConnection.run - still can't connect "
                                                     + this;
                                            if (log.isDebugEnabled())
                                            {
                                                log.debug(msg
                                                         + " for consumer "
                                                         + consumer);
                                            } else
                                            {
                                                log.warn(msg);
                                            }
                                        }
                                    }
                                } else
                                {
                                    // Nulled inside the lock before leaving; this is what tells
                                    // the next addLostConnection to start a new thread.
                                    lostConnections = null;
                                    // well we don't need to loop either
                                    break;
                                }
                            }
                        }
                    }
                }, "GSM reconnect").start();
            }
            // Adding a wrapper that is already waiting for reconnection has no effect, since this
            // is a set.
            lostConnections.add(connection);
        }
    }

    private void removeLostConnection(RemoteAlarmConsumer connection)
    {
        synchronized (lostConnectionsLock)
        {
            // Does nothing when no reconnect thread is running, because the set is then null.
            if (lostConnections != null)
            {
                lostConnections.remove(connection);
            }
        }
    }

    private void clearLostConnections()
    {
        if (lostConnectionsLock != null)
        {
            synchronized (lostConnectionsLock)
            {
                if (lostConnections != null)
                {
                    lostConnections.clear();
                }
            }
        } else
        {
            log
                     .warn("clearLostConnections - lostConnectionsLock is null, accessing lostConnections without locking first");
            if (lostConnections != null)
            {
                lostConnections.clear();
            }
        }
    }

    // ************************* Latch Controller Implementation
    // ******************************

    /**
     * {@inheritDoc}
     * 
     * @see LatchController#resetLatches(AlarmDescriptor[])
     */
    public void resetLatches(AlarmDescriptor[] alarms)
    {
        log.debug("resetLatches");

        final long now = System.currentTimeMillis();

        // A null argument means every descriptor with stored statuses. If none are stored, the
        // call logs and returns without dispatching anything.
        if (alarms == null)
        {
            log.info("resetLatches - resetting ALL latches");

            // Find all alarm descriptors.
            synchronized (descriptors)
            {
                if (!descriptors.isEmpty())
                {
                    Set alarmSet = descriptors.keySet();
                    alarms = new AlarmDescriptor[alarmSet.size()];
                    alarmSet.toArray(alarms);

                } else
                {
                    log.warn("resetLatches - empty descriptor Map; aborting");
                    return;
                }
            }
        }

        for (int i = 0; i < alarms.length; i++)
        {
            byte[] statuses;
            AlarmDescriptor ad = alarms[i];

            synchronized (descriptors)
            {
                // Each entry is {current, latched}. A clone is read so the comparison and the
                // alarm below use one snapshot while updateLatchStatus may change the stored
                // array.
                statuses = (byte[]) descriptors.get(ad);
                if (statuses != null)
                    statuses = statuses.clone();
            }
            if (statuses != null)
            {
                // Only a latched status that differs from the current one needs resetting. For
                // example, {20, 40} dispatches a latch alarm going from 40 back to 20, while {20,
                // 20} is skipped.
                if (statuses[0] != statuses[1])
                {
                    // we now loop thru the consumers to find the proper ones
                    synchronized (consumers)
                    {
                        Alarm[] alarmArray = null;
                        for (Iterator iterator = consumers.values().iterator(); iterator
                                 .hasNext();)
                        {
                            RemoteAlarmConsumer rac = (RemoteAlarmConsumer) iterator
                                     .next();
                            AlarmConsumer consumer = rac.getLocalConsumer();

                            if (consumer instanceof LatchListener)
                            {
                                if (rac.descriptors.containsKey(ad))
                                {

                                    // One alarm is built lazily and shared by all LatchListener
                                    // consumers subscribed to the descriptor; consumers that are
                                    // not LatchListeners get nothing.
                                    if (null == alarmArray)
                                    {
                                        alarmArray = new Alarm[] { createAlarm(
                                                 ad, statuses[1], statuses[0], now) };
                                    }
                                    ((LatchListener) consumer)
                                             .dispatchLatches(alarmArray);
                                }
                            }
                        }
                    }
                    // now update our local records
                    synchronized (descriptors)
                    {
                        byte[] stored = (byte[]) descriptors.get(ad);
                        // The latch is collapsed only if the stored pair still equals the
                        // snapshot. If updateLatchStatus changed it in the meantime, that newer
                        // state is kept instead of being overwritten.
                        if (stored != null && stored[0] == statuses[0] && stored[1] == statuses[1])
                            stored[1] = stored[0];
                    }
                }
            } else
            {
                log
                         .warn("resetLatches - no status found for " + ad
                                  + " in descriptors map");

                // Even without stored statuses, subscribed LatchListener consumers receive a latch
                // alarm, built with fixed old status 40 and new status 10.
                synchronized (consumers)
                {
                    Alarm[] alarmArray = null;

                    for (Iterator iterator = consumers.values().iterator(); iterator
                             .hasNext();)
                    {
                        RemoteAlarmConsumer rac = (RemoteAlarmConsumer) iterator
                                 .next();

                        AlarmConsumer consumer = rac.getLocalConsumer();

                        if (consumer instanceof LatchListener)
                        {
                            if (rac.descriptors.containsKey(ad))
                            {

                                if (null == alarmArray)
                                {
                                    alarmArray = new Alarm[] { createAlarm(
                                             ad, (byte) 40, (byte) 10, now) };
                                }

                                ((LatchListener) consumer)
                                         .dispatchLatches(alarmArray);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Update the latch status for a given status change: updates the stored
     * current and latched statuses, then dispatches the latch change to the
     * given remote consumer on another thread.
     * 
     * @param alarm
     *                The alarm whose status has changed.
     * @param forceDispatch
     *                Only reported in the logs.
     * @param rac
     *                The remote consumer to dispatch the latch to; if
     *                <code>null</code>, nothing is dispatched.
     */
    public void updateLatchStatus(final Alarm alarm,
             final boolean forceDispatch, RemoteAlarmConsumer rac)
    {
        final AlarmDescriptor descriptor = alarm.getDescriptor();
        final byte newCurrentStatus = alarm.getState();
        final long timestamp = alarm.getTimestamp();

        if (descriptor == null)
        {
            log.error("updateLatchStatus - descriptor=" + descriptor
                     + "; newCurrentStatus=" + newCurrentStatus
                     + "; forceDispatch=" + forceDispatch,
                     new NullPointerException("descriptor cannot be null"));
            return;
        }

        if (log.isDebugEnabled())
        {
            log.debug("updateLatchStatus - descriptor=" + descriptor
                     + "; newCurrentStatus=" + newCurrentStatus
                     + "; forceDispatch=" + forceDispatch);
        }

        byte[] statuses;

        // Update the original status
        final byte oldLatchStatus;
        final byte newLatchStatus;
        // The read-modify-write of the pair is done under the descriptors lock, so it cannot
        // interleave with resetLatches.
        synchronized (descriptors)
        {
            statuses = (byte[]) descriptors.get(descriptor);
            if (statuses == null)
            {
                log.debug("updateLatchStatus - no status found for descriptor");

                // First sighting: current and latched both start at the new status, and the
                // dispatched old latch is -3.
                statuses = new byte[] { newCurrentStatus, newCurrentStatus };
                descriptors.put(descriptor, statuses);

                oldLatchStatus = -3;
                newLatchStatus = newCurrentStatus;
            } else
            {
                if (log.isDebugEnabled())
                {
                    log.debug("updateLatchStatus - statuses current="
                             + statuses[0] + "; latched=" + statuses[1]);
                }

                oldLatchStatus = statuses[1];

                // With a stored latch of 20: new 30 gives 30, new 10 keeps 20, and new -3 gives
                // -3. Once latched at -3, any later status except -1 keeps -3 until resetLatches
                // collapses it. A new status of -1 leaves the latch as it was but is still stored
                // as the current status.
                if (newCurrentStatus != -1)
                {
                    if ((newCurrentStatus == -3)
                             || (oldLatchStatus == -3))
                    {
                        // if the current or latched status is -3,
                        // the latched status becomes -3
                        newLatchStatus = -3;
                    } else
                    {
                        // keep the highest status
                        newLatchStatus = (byte) Math.max(oldLatchStatus,
                                 newCurrentStatus);
                    }
                } else
                {
                    // status -1 is always ignored
                    newLatchStatus = oldLatchStatus;
                }
                statuses[0] = newCurrentStatus;
                statuses[1] = newLatchStatus;
            }
        }// end of synchronized(descriptors)

        // Without a wrapper the stored pair is updated but nobody is notified.
        if (rac == null)
        {
            log.debug("updateLatchStatus - rac is null");
            return;
        }

        // The dispatch runs on a pool thread with the values captured above, so it can reach the
        // consumer after later updates have already changed the stored pair. The new status word
        // also carries mode bits taken from the alarm's current states.
        ThreadPool.start(new Runnable()
        {
            public void run()
            {
                Alarm[] latchAlarms = { new AlarmImpl(descriptor, AlarmImpl
                         .buildStatus(oldLatchStatus), AlarmImpl
                         .buildStatus(newLatchStatus)
                         | OpMode
                                  .encodeModeStatus(OpMode.modePart(alarm
                                           .getCurrentStates())), timestamp) };

                rac.dispatchLatches(latchAlarms);
            }
        }, "Latch status change dispatch thread");
    }

    public boolean equals(Object o)
    {
        // Equality, like hashCode, depends on the backend alone, so two proxies wrapping equal
        // backends count as the same key whatever their subscriptions.
        if (o != null && o instanceof GSMProxy)
        {
            // structurally access the other attribute
            return backend.equals(((GSMProxy) o).backend);
        }
        return false;
    }

    public int hashCode()
    {
        return backend.hashCode();
    }

    // ************************* CentralAlarmConsumer
    // ******************************

    /**
     * Sends a straight pass of the received alarms to all the consumers who
     * requested those alarms.
     */
    class CentralAlarmConsumer implements AlarmConsumer, Serializable
    {
        private static final long serialVersionUID = 7786047834727670485L;

        /**
         * Maps each descriptor to the set of wrappers subscribed through the batch path;
         * removeConsumer leaves emptied sets in place.
         */
        private Map consumers = new HashMap();

        public synchronized void dispatchAlarms(Alarm[] signal)
                 throws RemoteException
        {
            // Each alarm goes separately to each subscriber as a one-element array; alarms whose
            // descriptor has no entry are dropped. The method holds cac's lock for the whole
            // fan-out, so addConsumer and removeConsumer wait until it finishes.
            for (int i = 0; i < signal.length; i++)
            {
                Alarm alarm = signal[i];
                if (alarm != null)
                {
                    Set set = (Set) consumers.get(alarm.getDescriptor());
                    if (set != null)
                    {
                        // iterate over a copy of the set, so that it may
                        // change while we dispatch
                        Iterator iter = new ArrayList(set).iterator();
                        while (iter.hasNext())
                        {
                            RemoteAlarmConsumer consumer = (RemoteAlarmConsumer) iter
                                     .next();
                            consumer.dispatchAlarms(new Alarm[] { alarm });
                        }
                    }
                }
            }
        }

        public synchronized void addConsumer(RemoteAlarmConsumer ac,
                 AlarmDescriptor[] ad)
        {
            // ad must be non-null. A wrapper registered twice for the same descriptor is stored
            // only once, since sets ignore duplicates.
            for (int i = 0; i < ad.length; i++)
            {
                Set set = (Set) consumers.get(ad[i]);
                if (set == null)
                {
                    set = new HashSet();
                    consumers.put(ad[i], set);
                }
                set.add(ac);
            }
        }

        public synchronized AlarmDescriptor[] removeConsumer(
                 RemoteAlarmConsumer ac, AlarmDescriptor[] ad)
        {
            // Example: with ad = [A, B], where ac was A's only subscriber and B still has another,
            // the result is [A, null], and sendRequest skips the null. Descriptors never
            // registered here are ignored.
            AlarmDescriptor[] adArray = new AlarmDescriptor[ad.length];
            boolean needToDeactivate = false;
            for (int i = 0; i < ad.length; i++)
            {
                Set set = (Set) consumers.get(ad[i]);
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
            {
                return adArray;
            } else
            {
                // Null when no set became empty, so deactivateAlarms queues nothing.
                return null;
            }
        }

        public synchronized void clear()
        {
            this.consumers.clear();
        }
    }// end of class CentralAlarmConsumer

    /**
     * Batch Activation: activation and deactivation requests are tagged as
     * ACTIVATE or DEACTIVATE, accumulated, then processed as a batch by a
     * dedicated thread.
     */

    private HashMap activationRequestsMap = new HashMap();
    private Vector activationRequests = new Vector();

    /**
     * Monitor for activationRequestsMap, activationThread and the batch thread's wait; an int
     * array so it is Serializable, like the map it guards.
     */
    private final int[] activationRequestLock = new int[1];

    /**
     * Created with the proxy and serialized with it; every batched subscription is registered
     * here.
     */
    private CentralAlarmConsumer cac = new CentralAlarmConsumer();

    /**
     * Transient, so a deserialized proxy starts a new batch thread on its first sendRequest.
     */
    private transient Thread activationThread;

    /**
     * A single shared instance, returned by activateAlarms for every non-null consumer.
     */
    private static final AlarmProducer.SubscriptionResult EMPTY_RESULT = new AlarmProducer.SubscriptionResult();

    /**
     * Built with new Integer so each is a distinct object. The batch thread tells actions apart by
     * identity, which works because only these two constants are ever stored as actions.
     */
    public static final Integer DEACTIVATE = new Integer(0);
    public static final Integer ACTIVATE = new Integer(1);

    private void batchActivate(Set activationList)
    {
        if (activationList.isEmpty())
            return; // nothing to activate

        // ad can't be null
        AlarmDescriptor[] ad = (AlarmDescriptor[]) activationList
                 .toArray(new AlarmDescriptor[activationList.size()]);
        try
        {
            // Activation is done as the central consumer, so the backend sees one subscriber for
            // the whole batch, and the resulting lease belongs to cac's wrapper.
            activateAlarms(this.cac, ad, null);
        } catch (Throwable t)
        {
            log
                     .error("batchActivate - activation failed, dispatching a NON-EXISTENT status");
            // dispatch an nonexistent status to all clients
            final long now = System.currentTimeMillis();
            // On any failure, every descriptor in the batch is reported to its subscribers through
            // cac with -3 as both old and new status. This runs on a pool thread so consumers do
            // not hold up the batch thread.
            final Alarm[] signal = new Alarm[ad.length];
            for (int i = 0; i < ad.length; i++)
            {
                signal[i] = createAlarm(ad[i], (byte) -3,
                         (byte) -3, now);
                try
                {
                    // NoSuchMethodError is raised at run time when the loaded Alarm class lacks
                    // setGSMTimestamp; the alarm is then sent without a GSM timestamp.
                    signal[i].setGSMTimestamp(now);
                } catch (NoSuchMethodError nsme)
                {
                    log
                             .warn("batchActivate - GSM timestamp is not supported");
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

            // no retry if the server failed to unmarshal the request because
            // of an InvalidClassException
            boolean skip = false;
            // The retry is skipped only for the exact chain of ServerException caused by
            // UnmarshalException caused by InvalidClassException, where resending the same objects
            // fails the same way. Every other failure is retried.
            if (t instanceof ServerException)
            {
                Throwable cause1 = t.getCause();
                if (cause1 instanceof UnmarshalException)
                {
                    Throwable cause2 = cause1.getCause();
                    if (cause2 instanceof InvalidClassException)
                    {
                        skip = true;
                    }
                }
            }
            if (!skip)
            {
                if (log.isInfoEnabled())
                {
                    log.info("batchActivate - major failure; will retry"
                             + " on next run: " + activationList + "\n" + t
                             + " - " + this);
                } else
                {
                    log.error("batchActivate - major failure; will retry"
                             + " on next run: " + t + " - " + this);
                }
                // Because this re-queue runs on the batch thread, the next loop iteration finds
                // the map non-empty, sleeps BATCH_SLEEP_TIME and tries again. A persistent failure
                // therefore retries about every 750 ms plus the call time, resending -3 each time,
                // and overrides any DEACTIVATE queued meanwhile for the same descriptors.
                sendRequest(ad, ACTIVATE);
            }
        }
    }

    private void batchDeactivate(Set deactivationList)
    {
        if (deactivationList.isEmpty())
            return; // nothing to deactivate

        // deactivate consumer
        // ad can't be null
        AlarmDescriptor[] ad = (AlarmDescriptor[]) deactivationList
                 .toArray(new AlarmDescriptor[deactivationList.size()]);
        try
        {
            // Deactivation failures are only logged: no retry and no status is sent to
            // subscribers.
            deactivateAlarms(this.cac, ad);
        } catch (Throwable t)
        {
            log.error("batchDeactivate - " + this, t);
        }
    }

    private void sendRequest(final AlarmDescriptor[] ad, final Integer action)
    {
        synchronized (activationRequestLock)
        {
            // The batch thread is started lazily on first use. Its creation and the enqueue below
            // share one critical section, so the first request cannot slip past the thread's
            // initial wait.
            if (activationThread == null)
            {
                activationThread = new Thread(new Runnable()
                {
                    // Spare map exchanged with activationRequestsMap each round, so the two maps
                    // alternate instead of a new one being allocated per batch.
                    HashMap batchRequestCopy = new HashMap();
                    Set activationList = new HashSet();
                    Set deactivationList = new HashSet();

                    public void run()
                    {
                        while (true)
                        {
                            synchronized (activationRequestLock)
                            {
                                // Waits while nothing is queued. A notify from sendRequest or
                                // clean() ends the wait, and the loop condition sends a wakeup
                                // with nothing to do back to waiting.
                                while (activationRequestsMap.isEmpty()
                                         && !gsmRemoved)
                                {
                                    try
                                    {
                                        log
                                                 .debug("sendRequest.batchThread.run - waiting for request");
                                        activationRequestLock.wait();
                                    } catch (InterruptedException e)
                                    {
                                        log
                                                 .error(
                                                          "sendRequest.batchThread.run - wait interrupted",
                                                          e);
                                    }
                                }
                            }

                            // Checked after leaving the lock; requests still queued when clean()
                            // runs are abandoned, not processed.
                            if (gsmRemoved)
                            {
                                log
                                         .info("sendRequest.batchThread.run - now returning");
                                return;
                            }

                            log
                                     .debug("sendRequest.batchThread.run - sleeping a little bit to accumulate a batch of requests");
                            // The lock is released during the sleep, so requests arriving within
                            // BATCH_SLEEP_TIME of the first are merged into this batch; for
                            // example, ten activations spread over 0.5 s become one backend call.
                            try
                            {
                                // accumulate activation or deactivation
                                // requests
                                Thread.sleep(BATCH_SLEEP_TIME);
                            } catch (InterruptedException e)
                            {
                                log
                                         .error(
                                                  "sendRequest.batchThread.run - sleep interrupted",
                                                  e);
                            }

                            synchronized (activationRequestLock)
                            {
                                // now keep the map for processing and return a
                                // empty map to receive
                                // new activation/deactivation requests if any
                                // until we return...
                                HashMap tmp = batchRequestCopy;
                                // After the swap, callers of sendRequest fill the other, empty map
                                // while this batch is processed without holding the lock.
                                batchRequestCopy = activationRequestsMap;
                                activationRequestsMap = tmp;
                            }

                            if (log.isDebugEnabled())
                            {
                                log.debug("sendRequest.batchThread.run - "
                                         + batchRequestCopy.size()
                                         + " requests to process");
                            }

                            // empty our lists
                            activationList.clear();
                            deactivationList.clear();

                            Iterator i = batchRequestCopy.keySet().iterator();
                            while (i.hasNext())
                            {
                                AlarmDescriptor ad = (AlarmDescriptor) i
                                         .next();
                                Object action = batchRequestCopy.get(ad);
                                // sendRequest kept only the latest action per descriptor, so each
                                // descriptor lands in at most one of the two lists.
                                if (action == ACTIVATE)
                                {
                                    activationList.add(ad);
                                } else if (action == DEACTIVATE)
                                {
                                    deactivationList.add(ad);
                                } else
                                {
                                    log
                                             .warn("sendRequest.batchThread.run - unknown action "
                                                      + action);
                                }
                            }

                            // Activations run before deactivations, each as one call through the
                            // central consumer.
                            batchActivate(activationList);
                            batchDeactivate(deactivationList);

                            // Emptied so it can serve as the spare map in the next swap.
                            batchRequestCopy.clear();
                        }// end of while (true)
                    }// end of run()
                }, "GSM Proxy Dedicated batch thread");
                activationThread.start();
            }

            for (int i = 0; i < ad.length; i++)
            {
                // Null entries, such as the gaps in removeConsumer's result, are skipped.
                if (ad[i] != null)
                {
                    // if the AlarmDescriptor was already in the Map with a
                    // different action, the new associated action will
                    // override the old one (e.g. if we were deactivating and
                    // someone just reactivated)
                    activationRequestsMap.put(ad[i], action);
                }
            }
            // wake up the dedicated thread
            activationRequestLock.notify();
        }
    }

    private void handleLease(RemoteAlarmConsumer rac)
    {
        if (rac == null)
        {
            return;
        }

        final boolean DEBUG = log.isDebugEnabled();

        if (rac.lease != null)
        {
            if (DEBUG)
            {
                log.debug("handleLease - got a lease: " + rac.lease);
            }
            // The renewal manager is created once, lazily, with the backend object as lock. It is
            // transient, so a deserialized proxy creates its own on its first lease.
            synchronized (backend)
            {
                if (lrm == null)
                {
                    log
                             .debug("handleLease - creating a lease renewal manager");
                    lrm = new LeaseRenewalManager();
                }
            }
            // ask the lease manager to renew the lease as needed; the
            // listener is notified when the renewal fails
            final RemoteAlarmConsumer rac2 = rac;
            // Long.MAX_VALUE as the desired expiration asks for renewal with no end, each renewal
            // requesting LEASE_DURATION (120 s); the listener below runs when the manager fails to
            // renew.
            lrm.renewFor(rac2.lease, Long.MAX_VALUE, LEASE_DURATION,
                     new LeaseListener()
                     {
                         public void notify(LeaseRenewalEvent e)
                         {
                             final long now = System.currentTimeMillis();
                             final Alarm[] alarms;
                             synchronized (rac2)
                             {
                                 // A failure is ignored if the wrapper has no descriptors left or
                                 // the proxy was removed, since no subscription then depends on
                                 // that lease.
                                 if (rac2.descriptors == null
                                          || rac2.descriptors.size() <= 0
                                          || gsmRemoved) // there were no
                                 // alarms left to
                                 // be renewed
                                 {
                                     log
                                              .debug("handleLease.<LeaseListener>.notify - removed an unnecessary lease");
                                     return;
                                 }
                                 log
                                          .error(
                                                   "handleLease.<LeaseListener>.notify - failed to renew lease for "
                                                            + rac2, e
                                                            .getException());
                                 if (log.isDebugEnabled())
                                 {
                                     log
                                              .debug("handleLease.<LeaseListener>.notify - alarms not renewed: "
                                                       + rac2.descriptors
                                                                .keySet());
                                 }
                                 // every alarm of the consumer gets status -3
                                 int count = rac2.descriptors.size();
                                 // Every subscribed descriptor gets one alarm with -3 as old and
                                 // new status, built under the wrapper's lock so the count and the
                                 // keys agree.
                                 alarms = new Alarm[count];
                                 Iterator iter = rac2.descriptors.keySet()
                                          .iterator();
                                 int i = 0;
                                 while (iter.hasNext())
                                 {
                                     AlarmDescriptor desc = (AlarmDescriptor) iter
                                              .next();
                                     Alarm alarm = createAlarm(desc,
                                              (byte) -3,
                                              (byte) -3, now);
                                     try
                                     {
                                         alarm.setGSMTimestamp(now);
                                     } catch (NoSuchMethodError nsme)
                                     {
                                         log
                                                  .warn("handleLease - GSM timestamp is not supported");
                                     }
                                     alarms[i++] = alarm;
                                 }
                             }
                             // Delivered straight to the local consumer, bypassing cac; the
                             // wrapper is then queued for reconnection. When there is no local
                             // consumer, neither step happens.
                             AlarmConsumer consumer = rac2.getLocalConsumer();
                             if (consumer != null)
                             {
                                 try
                                 {
                                     consumer.dispatchAlarms(alarms);
                                 } catch (RemoteException e1)
                                 {
                                     log
                                              .error(
                                                       "handleLease.<LeaseListener>.notify - could not notify consumer",
                                                       e1);
                                 }
                                 addLostConnection(rac2);
                             }
                         }
                     });
        } else
        {
            if (DEBUG)
            {
                log.debug("handleLease - lease is null");
            }
        }
    }

    // ************************* RemoteScriptingHost Implementation
    // ******************************

    /**
     * {@inheritDoc}
     */
    public Object eval(String expr) throws RemoteException
    {
        // Returns null when the backend is not a scripting host, so a null result cannot tell that
        // case from an expression that evaluated to null.
        if (backend instanceof RemoteScriptingHost)
        {
            return ((RemoteScriptingHost) backend).eval(expr);
        }
        return null;
    }

    /**
     * Adds a listener to be notified when a configuration element changed.
     */
    public void addConfigChangeListener(ChangeListener lis)
    {
        configChangeListeners.add(ChangeListener.class, lis);
    }

    /**
     * Removes this listener from the list of configuration listeners.
     */
    public void removeConfigChangeListener(ChangeListener lis)
    {
        configChangeListeners.remove(ChangeListener.class, lis);
    }

    /**
     * Notifies the configuration change listeners.
     */
    public void configChanged()
    {
        fireConfigChange();
    }

    /** Notifies all configuration change listeners. */
    protected void fireConfigChange()
    {
        configChangeListeners.fireEvent(ChangeListener.class,
                 new EventListenerList.Callback()
                 {
                     ChangeEvent e; // instantiate the event on-demand

                     public void invoke(EventListener listener)
                     {
                         // Built for the first listener and then shared by every other listener in
                         // the same round; with no listeners, no event is built.
                         if (e == null)
                             e = new ChangeEvent(GSMProxy.this);
                         // handle for each listener
                         try
                         {
                             ((ChangeListener) listener).stateChanged(e);
                         } catch (RuntimeException x)
                         {
                             // allow dispatching to other listeners
                             log.error(
                                      "fireConfigChange - failed to notify "
                                               + listener, x);
                         }
                     }
                 });
    }

    public String toString()
    {
        // Uses hashCode, that is the backend's hash and not the identity hash, so equal proxies
        // print the same prefix.
        return "GSMProxy@" + hashCode() + "[" + backend + "]";
    }

    private void readObject(ObjectInputStream in) throws IOException,
             ClassNotFoundException
    {
        // defaultReadObject restores backend, descriptors, cac and the request map; the transient
        // lrm, lostConnections and activationThread come back null and are recreated on demand.
        // The consumers map read from the stream is then replaced by an empty WeakHashMap, so a
        // deserialized proxy starts without subscriptions.
        in.defaultReadObject();

        // replace the deserialized consumers with a fresh weak map
        consumers = new WeakHashMap();

        // make sure these maps exist
        if (activationRequestsMap == null)
        {
            // A stream lacking these fields would leave them null, so empty maps are supplied.
            activationRequestsMap = new HashMap();
        }
        if (descriptors == null)
        {
            descriptors = new HashMap();
        }
    }

    private static int buildStatus(byte currentStatus, byte latchedStatus,
             byte acknowledgementStatus)
    {
        // Packs three bytes into one int: current in bits 0-7, latched in bits 8-15 and
        // acknowledgement in bits 16-23. The masks stop negative bytes from sign-extending into
        // higher bits; for example (-3, -3, -3) gives 0xFDFDFD.
        return (currentStatus & 0xFF) | ((latchedStatus << 8) & 0xFF00)
                 | ((acknowledgementStatus << 16) & 0xFF0000);
    }

    private static int buildStatus(byte replicatedStatus)
    {
        // Copies one status into all three parts, except that the acknowledgement part maps 40 to
        // 30 and -1 to 10; for example 40 gives 0x1E2828 and -1 gives 0x0AFFFF.
        return buildStatus(replicatedStatus, replicatedStatus,
                 (replicatedStatus == 40 ? (byte) 30
                          : replicatedStatus == -1 ? (byte) 10
                                   : replicatedStatus));
    }

    private static Alarm createAlarm(AlarmDescriptor desc, byte oldState,
             byte newState, long timeStamp)
    {
        // Both states are expanded with this class's own one-argument buildStatus, not with the
        // AlarmImpl.buildStatus that updateLatchStatus uses.
        return new AlarmImpl(desc, buildStatus(oldState),
                 buildStatus(newState), timeStamp);
    }
}
