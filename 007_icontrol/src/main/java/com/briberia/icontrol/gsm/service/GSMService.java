package com.briberia.icontrol.gsm.service;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.generalAVInterfaces.RemoteScriptingHost;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.AlarmTemplate;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.Schedule;
import com.sun.jini.lease.landlord.Landlord;
import com.sun.jini.lease.landlord.LandlordLease;
import com.sun.jini.lease.landlord.LeaseDurationPolicy;
import com.sun.jini.lease.landlord.LeaseManager;
import com.sun.jini.lease.landlord.LeasedResource;

import java.net.URI;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import net.jini.core.lease.Lease;
import net.jini.core.lease.LeaseDeniedException;
import net.jini.core.lease.UnknownLeaseException;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJavaObject;

/**
 * Remote interface to GSM.
 */
public class GSMService extends UnicastRemoteObject implements RemoteGSM, LeaseManager, RemoteScriptingHost {

	private static final long serialVersionUID = 5546784766262791212L;

	private static final Logger log = Logger.getLogger(GSMService.class);

	/** Lease lifetime. */
	public static final long LEASE_DURATION = 120 * 1000;

	/** Global catch-all alarm descriptor for wildcard subscriptions. */
	public static final AlarmDescriptor GLOBAL_ALARM_DESCRIPTOR = new AlarmDescriptorImpl(URI.create("global://consumer"));

	/** GSM Service. */
	protected GSMServer gsm;

	/** Lease duration policy. */
	public LeaseDurationPolicy leasePolicy = new LeaseDurationPolicy(Long.MAX_VALUE, LEASE_DURATION, this, this, new LandlordLease.Factory());

	/**
	 * Subscribed alarm consumers and their lease.
     *
     * <p>Map: client as { @link AlarmConsumer} -> { @link LeasedResource}</p>
     */
	private Map leasedResources = new HashMap();

	/**
	 * Create an instance of this class.
	 *
	 * @param gsm the GSM service.
     * @throws RemoteException In case of errors.
	 */
	public GSMService(GSMServer gsm) throws RemoteException {
		this.gsm = gsm;

		// create the lease checker here
		LeaseChecker leaseChecker = new LeaseChecker();
		leaseChecker.start();
	}

	/**
	 * @inheritDoc
	 */
	public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd, Schedule schedule) throws RemoteException {
		AlarmProducer.SubscriptionResult sr = null;
		if (consumer != null) {
            // use Jini leases to subscribe the consumer
            try {
                synchronized (leasedResources) {
                    LeasedAlarmSubscription las = (LeasedAlarmSubscription)leasedResources.get(consumer);
                    if (las == null) {
                        las = new LeasedAlarmSubscription(consumer);
                        leasedResources.put(consumer, las);

                        if (log.isInfoEnabled())
                            log.info("activateAlarms - We now have " + leasedResources.size() + " remote alarm consumers.");
                    } else {
                        try {
                            las.lease.renew(LEASE_DURATION);
                        } catch (UnknownLeaseException xcpt) {
                            log.error("activateAlarms - renewing lease", xcpt);
                        }
                    }

                    // pass a reference to the LeasedAlarmSubscription to GSM: this ensures
                    // that the subscription is cancelled if the lease expires.
                    // If we later decide to do more than one activation per consumer
                    // we will need to find some other way to manage leases:
                    // - in case of a consumer activating twice, what happens if the first
                    //   activation is done with expiration=LEASE_DURATION and the second
                    //   with expiration=Long.MAX_VALUE? Who should manage the lease?
                    // - what happens if a consumer wants to manage one lease for the
                    //   global producer and another for specific device types?
                    sr = gsm.activateAlarms(las, sd, schedule);

                    // pass leased resource reference back to calling consumer so that
                    // it can stop / renew / etc. the subscription
                    sr.lease = las.lease;

                    // add any new AlarmDescriptors to the leased resource record
                    las.addAlarmDescriptors(sd);
                }
            } catch (LeaseDeniedException e) {
                log.error("activateAlarms", e);
            }
        } else {
			// no consumer specified, most likely internal
			log.debug("activateAlarms - no consumer, skipping lease generation");
			sr = gsm.activateAlarms(null, sd, schedule);
        }

        // return subscription result regardless
        return sr;
	}

	/**
	 * @inheritDoc
	 */
	public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd) throws RemoteException {
		synchronized (leasedResources) {
			LeasedAlarmSubscription las = (LeasedAlarmSubscription)leasedResources.get(consumer);
			if (las != null)  {
				las.removeAlarmDescriptors(sd);
                gsm.deactivateAlarms(las, sd);		// we pass the leasedResource because this is what the GSM indexes
			}
		}
	}

	/**
	 * @inheritDoc
	 */
	public void dispatchAlarms(Alarm[] signal) throws RemoteException {
		gsm.dispatchAlarms(signal);
	}

	/**
	 * @inheritDoc
	 */
	public AlarmTemplate[] getAlarmTemplates(String deviceClass) throws RemoteException {
		return gsm.getAlarmTemplates(deviceClass);
	}

	/**
	 * @inheritDoc
	 */
	public PluginDescriptor[] getAlarmProviderPluginDescriptors() throws RemoteException {
		return gsm.getAlarmProviderPluginDescriptors();
	}

	/**
	 * @inheritDoc
	 */
	public PluginDescriptor[] getAlarmConsumerPluginDescriptors() throws RemoteException {
		return gsm.getAlarmConsumerPluginDescriptors();
	}

	/**
	 * @inheritDoc
	 */
	public void addAlarmDescriptors(AlarmDescriptor[] alarms) throws RemoteException {
		gsm.addAlarmDescriptors(alarms);
	}

	/**
	 * @inheritDoc
	 */
	public void removeAlarmDescriptors(AlarmDescriptor[] alarms) throws RemoteException {
		gsm.removeAlarmDescriptors(alarms);
	}

	/**
	 * @inheritDoc
	 */
	public AlarmFolder getTreeRoot() throws RemoteException {
		return gsm.getTreeRoot();
	}

	/**
	 * @inheritDoc
	 */
	public Object[] getChildrenOf(com.briberia.icontrol.gsm.common.AlarmFolder folder) throws RemoteException {
		return gsm.getChildrenOf(folder);
	}

	/**
	 * @inheritDoc
	 */
	public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm) throws RemoteException {
		return gsm.getAlarmConsumerPlugins(alarm);
	}

	/**
	 * @inheritDoc
	 */
	public PluginHandle instantiatePlugin(PluginDescriptor desc) throws RemoteException {
		return gsm.instantiatePlugin(desc);
	}

	/**
	 * @inheritDoc
	 */
	public void destroyPlugin(PluginHandle pluginHandle) throws RemoteException {
		gsm.destroyPlugin(pluginHandle);
	}

	/**
	 * @inheritDoc
	 */
	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit) throws RemoteException {
		return gsm.getPluginUIFactory(pluginHandle, toolkit);
	}

	/**
	 * @inheritDoc
	 */
	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit, String role) throws RemoteException {
		return gsm.getPluginUIFactory(pluginHandle, toolkit, role);
	}

	/**
	 * @inheritDoc
	 */
	public PluginHandle[] getAlarmProviderPlugins() throws RemoteException {
		return gsm.getAlarmProviderPlugins();
	}

	/**
	 * @inheritDoc
	 */
	public Object getPluginConfiguration(PluginHandle handle, Object key) throws RemoteException {
		return gsm.getPluginConfiguration(handle, key);
	}

	/**
	 * @inheritDoc
	 */
	public void setPluginConfiguration(PluginHandle handle, Object key, Object config) throws RemoteException {
		gsm.setPluginConfiguration(handle, key, config);
	}

	/**
	 * @inheritDoc
	 */
	public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc) throws RemoteException {
		return gsm.getAlarmProviderPlugin(desc);
	}

    /**
     * @inheritDoc
     */
    public void cancel(Object cookie) throws UnknownLeaseException {
        LeasedAlarmSubscription resource = null;
        synchronized (leasedResources) {
            resource = (LeasedAlarmSubscription)leasedResources.remove(cookie);
        }
        if (resource == null)
            throw new UnknownLeaseException("Lease not in lease list");

        resource.expire();
    }

    /**
     * @inheritDoc
     */
    public Map cancelAll(Object[] cookies) {
        Map errorMap = null;
        for (int i = 0; i < cookies.length; i++) {
            try {
                cancel(cookies[i]);
            } catch (UnknownLeaseException e) {
                if (errorMap == null)
                    errorMap = new HashMap();
                errorMap.put(cookies[i], e);
            }
        }
        return errorMap;
    }

    /**
     * @inheritDoc
     */
    public long renew(Object cookie, long extension) throws LeaseDeniedException, UnknownLeaseException, RemoteException {
        if (log.isDebugEnabled())
            log.debug("renew - cookie=" + cookie + "; extension=" + extension);

        synchronized (leasedResources) {
            LeasedResource resource = (LeasedResource)leasedResources.get(cookie);
            if (resource == null)
                throw new UnknownLeaseException();

            return leasePolicy.renew(resource, extension);
        }
    }

    /**
     * @inheritDoc
     */
    public Landlord.RenewResults renewAll(Object[] cookies, long[] extensions) throws RemoteException {
        int count = cookies.length;
        long[] granted = new long[count];
        Exception[] denied = new Exception[count];
        for (int i = 0; i < count; i++) {
            try {
                granted[i] = renew(cookies[i], extensions[i]);
            } catch (Exception xcpt) {
                denied[i] = xcpt;
            }
        }
        return new Landlord.RenewResults(granted, denied);
    }


    ///////////////
	// lease listener methods

    /**
     * @inheritDoc
     */
    public void register(LeasedResource resource, long duration) {
        log.info("register - resource=" + resource + "; duration=" + duration);
    }

    /**
     * @inheritDoc
     */
    public void renewed(LeasedResource resource, long duration, long oldExpiration) {
        if (log.isDebugEnabled())
            log.debug("renewed - resource=" + resource + "; duration=" + duration + "; oldExpiration=" + oldExpiration);
    }

    /**
     * @inheritDoc
     */
    public Object eval(String expr) throws RemoteException {
        log.info("eval - " + expr);

        try {
            Context cx = Context.enter();

            Object result = cx.evaluateString(com.briberia.icontrol.gsm.server.core.GSMServer.jsScope, expr, "Remote script", 1, null);
            log.info("eval - returning " + result);

            // unwrap the result, in case it is a JavaObject
            if (result instanceof NativeJavaObject)
                result = ((NativeJavaObject)result).unwrap();

            return result;
        }
        catch (Throwable t) {
            log.error("eval", t);
            return null;
        }
        finally {
            Context.exit();
        }
    }

    /**
     * Lease checking thread.
     */
    private class LeaseChecker extends Thread {
        /** Sets checking interval. */
        public static final long LEASE_CHECKING_INTERVAL = 1000 * 15;

        /**
         * Default constructor.
         */
        public LeaseChecker() {
            super("GSM service client lease checker");
        }

        /**
         * @inheritDoc
         */
        public void run() {
            while (true) {
                try {
                    sleep(LEASE_CHECKING_INTERVAL);
                } catch (InterruptedException xcpt) {
                    log.warn("LeaseChecker.run - sleep interrupted");
                }

				// check lease expirations
                synchronized (leasedResources) {
                    for (Iterator iter = leasedResources.values().iterator(); iter.hasNext();) {
                        final LeasedAlarmSubscription las = (LeasedAlarmSubscription)iter.next();

                        if (log.isDebugEnabled())
                            log.debug("LeaseChecker.run - checking " + las);

                        // this method returns true if lease is valid
                        if (!leasePolicy.ensureCurrent(las)) {
                            log.info("LeaseChecker.run - lease expired for " + las.getCookie());

                            Runnable runnable = new Runnable() {
                                public void run() {
                                    las.expire();
                                }
                            };
                            ThreadPool.start(runnable, "GSM lease checker deactivating expired consumers");
                        }
                    }
                }
            }
        }
    }

    private class LeasedAlarmSubscription implements LeasedResource, AlarmConsumer, Runnable {

        /** The remote AlarmConsumer being subscribed. */
        AlarmConsumer remoteAlarmConsumer;

        /** The lease that expires the AlarmConsumer remote subscription. */
        Lease lease;

        /**
         * Lease expiration. Note that the class doesn't guarantee that the lease expiration
         * matches the lease itself... they probably need to be in sync.
         */
        long expiration = 0;

        /** List of alarm descriptors that this consumer is subscribed to. */
        private Set alarmDescriptors = new HashSet();

        /** Class constructor. */
        public LeasedAlarmSubscription(AlarmConsumer consumer) throws LeaseDeniedException {
            remoteAlarmConsumer = consumer;
            lease = leasePolicy.leaseFor(this, LEASE_DURATION);
        }

        ///////////////
        // LeasedResource implementation

        public Object getCookie() {
            return remoteAlarmConsumer;
        }

        public long getExpiration() {
            if (log.isDebugEnabled())
                log.debug("LeasedAlarmSubscription.getExpiration - expiration: " + new Date(expiration));
            return expiration;
        }

        public void setExpiration(long expiration) {
            if (log.isDebugEnabled())
                log.debug("LeasedAlarmSubscription.setExpiration - expiration: " + new Date(expiration));
            this.expiration = expiration;
        }

        public void expire() {
            log.debug("LeasedAlarmSubscription.expire");

            try {
                synchronized (alarmDescriptors) {
					// deactivate _this_ consumer from the whole list of subscribed alarm descriptors
					// if the global catch-all is removed, deactivate
					if (alarmDescriptors.remove(GLOBAL_ALARM_DESCRIPTOR)) {
                        gsm.deactivateAlarms(this, null);
                    }
                    // now do it again with all the other alarm descriptors
                    gsm.deactivateAlarms(this, getAlarmDescriptors());
                }
                // now take out the leased resource from the list
                synchronized (leasedResources) {
                    leasedResources.remove(remoteAlarmConsumer);
                }
            } catch (RemoteException e) {
                log.error("LeasedAlarmSubscription.expire", e);
            }
        }

        ///////////////
        // alarm descriptor management

        public AlarmDescriptor[] getAlarmDescriptors() {
			log.debug("LeasedAlarmSubscription.getAlarmDescriptors");
            synchronized (alarmDescriptors) {
                return (AlarmDescriptor[])alarmDescriptors.toArray(new AlarmDescriptor[alarmDescriptors.size()]);
            }
        }

        public void addAlarmDescriptors(AlarmDescriptor[] alarms) {
            synchronized (alarmDescriptors) {
                // alarms == null means catch-all global consumer
                if (alarms != null)
                    alarmDescriptors.addAll(Arrays.asList(alarms));
                else
                    alarmDescriptors.add(GLOBAL_ALARM_DESCRIPTOR);
            }
        }

        public void removeAlarmDescriptors(AlarmDescriptor[] alarms) {
            synchronized (alarmDescriptors) {
                // alarms == null means catch-all global consumer
                if (alarms != null)
                    alarmDescriptors.removeAll(Arrays.asList(alarms));
                else
                    alarmDescriptors.remove(GLOBAL_ALARM_DESCRIPTOR);

                // if we just unsubscribed from the last alarm, remove the leased resource, too
                if (alarmDescriptors.size() <= 0) {
                    synchronized (leasedResources) {
                        leasedResources.remove(remoteAlarmConsumer);
                        if (log.isDebugEnabled())
                            log.debug("LeasedAlarmSubscription.removeAlarmDescriptors - We now have " + leasedResources.size() + " remote alarm consumers.");
                    }
                }
            }
        }

        ///////////////
        // AlarmConsumer implementation & alarm dispatch thread
		private Alarm[] alarmsToSend = null;
		private Vector queuedAlarms = null;

        public static final long INITIAL_DELAY_BEFORE_REMOTE_DISPATCH_RETRY = 1000;
		public static final int REMOTE_DISPATCH_RETRY_DELAY_FACTOR = 3;

		/**
		 * This dispatches the current alarms in its buffer, and then keeps
		 * dispatching any alarms that got queued while it was busy.
		 */
		public void run() {
			long sleepTime = INITIAL_DELAY_BEFORE_REMOTE_DISPATCH_RETRY;

			while (true) {
				try {
					boolean skip = false;
					synchronized(leasedResources) {
						if (!leasedResources.containsKey(remoteAlarmConsumer)) {
							skip = true;
						}
					}
					if (skip) {
						log.info("AlarmDispatcher.run - aborting retries for "+remoteAlarmConsumer);
						break;
					}
					if (alarmsToSend == null)
						log.error("LeasedAlarmSubscription.run - alarmsToSend is null when it shouldn't!");
					else {
						if (log.isDebugEnabled())
							log.debug("LeasedAlarmSubscription.run - dispatching to " + remoteAlarmConsumer + " - " + Arrays.asList(alarmsToSend));
						try {
							remoteAlarmConsumer.dispatchAlarms(alarmsToSend);
						}
						catch (RemoteException re) {
							throw re;
						}
						catch (Throwable t) {
							log.error("LeasedAlarmSubscription.run", t);
						}

						synchronized (this) {
							alarmsToSend = null;
							if (queuedAlarms == null) {
								break;
							}
						}
					}
					// we clean up the sleep time after successful dispatch
					sleepTime = INITIAL_DELAY_BEFORE_REMOTE_DISPATCH_RETRY;
				}
				catch (RemoteException xcpt)	{
					if (log.isInfoEnabled())
						log.info("AlarmDispatcher.run - " + remoteAlarmConsumer + " is not answering for " + alarmsToSend.length + " events, retrying after " + sleepTime + "ms", xcpt);
					
					// something went wrong => we put ourselves to sleep until
					// the next retry, increasing the interval on each retry
					try {
						Thread.sleep(sleepTime);
						sleepTime *= REMOTE_DISPATCH_RETRY_DELAY_FACTOR;
					}
					catch (InterruptedException ignore) {
						log.warn("AlarmDispatcher.run - sleep interrupted", ignore);
					}
				}

				// use the opportunity to copy any alarms that may
				// have queued up while we were busy
				synchronized (this) {
					if ((alarmsToSend == null) && (queuedAlarms == null)) {
						break;
					}

					if (queuedAlarms != null) {
						if (alarmsToSend == null) {
							alarmsToSend = new Alarm[queuedAlarms.size()];
							queuedAlarms.toArray(alarmsToSend);
						}
						else {
							Alarm[] newAlarmsToSend = new Alarm[alarmsToSend.length + queuedAlarms.size()];
							System.arraycopy(alarmsToSend, 0, newAlarmsToSend, 0, alarmsToSend.length);
							int index = alarmsToSend.length;
							for (Iterator iter = queuedAlarms.iterator(); iter.hasNext();) {
								newAlarmsToSend[index++] = (Alarm)iter.next();
							}
							alarmsToSend = newAlarmsToSend;
						}
						queuedAlarms = null;
					}
                }
            }
        }

		/**
		 * This allows any number of places to trigger the forwarding 
		 * of an alarm to the consumer. Since we don't really want to be 
		 * waiting for the consumer to finish processing the alarm, 
		 * we immediately return and queue the alarm to dispatch it to 
		 * the consumer in a separate thread.
		 * As a matter of fact, there is no point in synchronising this
		 * method itself since all it does is shovelling alarms into an array
		 * that will be taken care of by the dispatch thread.
		 * 
		 * @inheritDoc
		 */
		public void dispatchAlarms(Alarm[] signal) throws RemoteException {
			if (signal == null)
				return;

			synchronized (this) {
				if ((alarmsToSend == null) && (queuedAlarms == null)) {
					alarmsToSend = signal;
					ThreadPool.start(this, "Dispatcher for remote alarm consumer " + remoteAlarmConsumer);
				}
				else {
					if (queuedAlarms == null)
						queuedAlarms = new Vector(signal.length);
					else
						queuedAlarms.ensureCapacity(queuedAlarms.size() + signal.length);

					queuedAlarms.addAll(Arrays.asList(signal));
				}
			}
		}
	}
}
