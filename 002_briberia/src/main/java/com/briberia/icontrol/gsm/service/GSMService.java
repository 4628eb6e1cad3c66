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
 * This is the remote part of the global system monitor. It implements
 * {@link com.briberia.icontrol.gsm.common.AlarmProducer} to allow distribution
 * of alarm events to remote consumers (typically UI clients). It also makes up
 * the interface to all configuration tasks for clients, even though they don't
 * need to be consumers.
 */
public class GSMService extends UnicastRemoteObject implements RemoteGSM, LeaseManager, RemoteScriptingHost
{

    private static final long serialVersionUID = 5546784766262791212L;
    private static final Logger log = Logger.getLogger(GSMService.class);
    private static final Logger logMem = Logger.getLogger(log.getName() + ".memory");

    public static final long LEASE_DURATION = 1000 * 60 * 2;  // ie. 2 minutes

    // these two time constants are used when a remote alarm handler dies, and
    // thus causes an exception writing the alarm handle:
    public static final long INITIAL_DELAY_BEFORE_REMOTE_DISPATCH_RETRY = Long.getLong("icontrol.gsm.remoteDispatchRetry.initialDelay", 1000);
    // delay factor between subsequent retries:
    // 1 - (initial delay * 1) <-- first retry after: initial delay
    // 2 - (initial delay * 3) <-- second retry after: initial delay * 3
    // 3 - (initial delay * 9) <-- third retry after: initial delay * 9
    // 4 - (initial delay * 27) <-- fourth retry after: initial delay * 27
    // 5 - (initial delay * 81) <-- fifth retry after: initial delay * 81
    // ... and so on
    public static final int REMOTE_DISPATCH_RETRY_DELAY_FACTOR = Integer.getInteger("icontrol.gsm.remoteDispatchRetry.delayFactor", 3);
    public static final long REMOTE_DISPATCH_RETRY_ALARM_LIMIT = Long.getLong("icontrol.gsm.remoteDispatchRetry.alarmLimit", 10000);

    /**
     * fake descriptor to use as a wildcard to signify that the listener wants
     * everything. We use a pointless URI to cause no miss-matches.
     */
    public static final AlarmDescriptor GLOBAL_ALARM_DESCRIPTOR = new AlarmDescriptorImpl(URI.create("global://consumer"));

    protected GSMServer gsm;

    /**
     * Policy for the leases we grant to remote consumers; the LeaseChecker
     * thread expires the leases that are no longer current.
     */
    public LeaseDurationPolicy leasePolicy = new LeaseDurationPolicy(Long.MAX_VALUE, LEASE_DURATION, this, this, new LandlordLease.Factory());

    //	 mapping, remote AlarmConsumer to its leased subscription
    private final Map<AlarmConsumer, LeasedAlarmSubscription> leasedResources = new HashMap<AlarmConsumer, LeasedAlarmSubscription>();

    public GSMService(GSMServer gsm) throws RemoteException
    {
		this.gsm = gsm;
		new LeaseChecker().start();
    }

    /**
     * Returns a leased listener pair, callee has to renew the lease explicitly,
     * or it expires, i.e. auto-unregistration! TODO: do we need alarm filters?
     * -> move Schedule object to AlarmDescriptor
     */
    public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd, Schedule schedule) throws RemoteException
    {
		AlarmProducer.SubscriptionResult sr = null;

		if (consumer != null)
		{
    	    // see if client has subscriptions, if so, renew the lease
		    try
		    {
				synchronized (leasedResources)
				{
				    LeasedAlarmSubscription las = leasedResources.get(consumer);

				    if (las == null)
				    {
				        las = new LeasedAlarmSubscription(consumer);
				        leasedResources.put(consumer, las);
				        if (log.isInfoEnabled())
				        {
						    log.info("activateAlarms - We now have " + leasedResources.size() + " remote alarm consumers.");
				        }
				    }
				    else
				    {
					//already known so just renew
					try
					{
					    las.lease.renew(LEASE_DURATION);
					}
					catch (UnknownLeaseException xcpt)
					{
					    log.error("activateAlarms - renewing lease", xcpt);
					    // lease probably expired, will get new anyway...
					}
				    }
		
				    sr = gsm.activateAlarms(las, sd, schedule);
				    sr.lease = las.lease;
		
				    las.addAlarmDescriptors(sd);
				} //end synchronized (leasedResources)
		    } //end try
		    catch (LeaseDeniedException e)
		    {
		    	log.error("activateAlarms", e);
		    }
		}
		else
		{
		    log.debug("activateAlarms - no consumer, skipping lease generation");
		    // consumer may be null if this is a plug-in
		    sr = gsm.activateAlarms(null, sd, schedule);
		}

		return sr;
    }

    public void deactivateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd) throws RemoteException
    {
    	synchronized (leasedResources)
		{
		    LeasedAlarmSubscription las = leasedResources.get(consumer);
		    if(las != null)
		    {
	            las.removeAlarmDescriptors(sd);
	            gsm.deactivateAlarms(las, sd);
		    }
		//end synchronized (leasedResources)
		}
    }

    public void dispatchAlarms(Alarm[] signal) throws RemoteException
    {
    	gsm.dispatchAlarms(signal);
    }

    public AlarmTemplate[] getAlarmTemplates(String deviceClass) throws RemoteException 
    {
    	return gsm.getAlarmTemplates(deviceClass);
    }

    public PluginDescriptor[] getAlarmProviderPluginDescriptors() throws RemoteException 
    {
    	return gsm.getAlarmProviderPluginDescriptors();
    }

    public PluginDescriptor[] getAlarmConsumerPluginDescriptors() throws RemoteException 
    {
    	return gsm.getAlarmConsumerPluginDescriptors();
    }

    public void addAlarmDescriptors(AlarmDescriptor[] alarms) throws RemoteException 
    {
    	gsm.addAlarmDescriptors(alarms);
    }

    public void removeAlarmDescriptors(AlarmDescriptor[] alarms) throws RemoteException 
    {
    	gsm.removeAlarmDescriptors(alarms);
    }

    public AlarmFolder getTreeRoot() throws RemoteException 
    {
    	return gsm.getTreeRoot();
    }

    public Object[] getChildrenOf(AlarmFolder folder) throws RemoteException 
    {
    	return gsm.getChildrenOf(folder);
    }

    public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm) throws RemoteException 
    {
    	return gsm.getAlarmConsumerPlugins(alarm);
    }

    public PluginHandle instantiatePlugin(PluginDescriptor desc) throws RemoteException 
    {
    	return gsm.instantiatePlugin(desc);
    }

    public void destroyPlugin(PluginHandle pluginHandle) throws RemoteException 
    {
    	gsm.destroyPlugin(pluginHandle);
    }

    public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit) throws RemoteException 
    {
    	return gsm.getPluginUIFactory(pluginHandle, toolkit);
    }

    public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit, String role) throws RemoteException 
    {
    	return gsm.getPluginUIFactory(pluginHandle, toolkit, role);
    }

    public PluginHandle[] getAlarmProviderPlugins() throws RemoteException 
    {
    	return gsm.getAlarmProviderPlugins();
    }

    public Object getPluginConfiguration(PluginHandle handle, Object key) throws RemoteException 
    {
    	return gsm.getPluginConfiguration(handle, key);
    }

    public void setPluginConfiguration(PluginHandle handle, Object key, Object config) throws RemoteException 
    {
		log.debug("setPluginConfiguration - handle = " + handle + " key = " + key + " config = " + config);
	
		try
		{
		    gsm.setPluginConfiguration(handle, key, config);
		}
		catch (Exception ex)
		{
		    log.error("setPluginConfiguration - exception while setting plugin" + " handle = " + handle + " key = " + key + " config = " + config, ex);
		    RemoteException remoteEx = new RemoteException("Cannot set plugin configuration: " + ex.getMessage());
		    remoteEx.setStackTrace(ex.getStackTrace());
		    throw remoteEx;
		}
    }

    public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc) throws RemoteException 
    {
    	return gsm.getAlarmProviderPlugin(desc);
    }

    /**
     * Lease Manager
     * 
     * We derive the manager semantics from {@link LeaseDurationPolicy}.
     */
    public void cancel(Object cookie) throws UnknownLeaseException
    {
        LeasedAlarmSubscription resource = null;
        // locks are acquired: 1. MT access table, 2. lease 
    	synchronized (leasedResources)
	{
	    // remove it from managed leased resources
	    resource = leasedResources.remove(cookie);
	}
	if (resource == null)
	{
	    throw new UnknownLeaseException("Lease not in lease list");
	}
	resource.expire();
    }

    public java.util.Map<Object, UnknownLeaseException> cancelAll(Object[] cookies)
    {
    	Map<Object, UnknownLeaseException> errorMap = null;
		for (int i = 0; i < cookies.length; i++)
		{
		    try
		    {
			cancel(cookies[i]);
		    }
		    catch (UnknownLeaseException e)
		    {
		        if (errorMap == null)
		        {
		            errorMap = new HashMap<Object, UnknownLeaseException>();
		        }
		        // remember the cookie that could not be cancelled
		        errorMap.put(cookies[i], e);
		    }
		}
	
		return errorMap;
    }

    public long renew(Object cookie, long extension) throws LeaseDeniedException, UnknownLeaseException, RemoteException
    {
		if (log.isDebugEnabled())
		{
		    log.debug("renew - cookie=" + cookie + "; extension=" + extension);
		}
	
		long renew;
		// locks are acquired: 1. MT access table, 2. lease 
		synchronized (leasedResources)
		{
		    LeasedResource resource = leasedResources.get(cookie);
		    if (resource == null)
		    {
		        throw new UnknownLeaseException();
		    }
	
		    renew = leasePolicy.renew(resource, extension);
		} //end synchronized (leasedResources)

		return renew;
    }

    public Landlord.RenewResults renewAll(Object[] cookies, long[] extensions) throws RemoteException
    {
		int count = cookies.length;
		long[] granted = new long[count];
		Exception[] denied = new Exception[count];
	
		for (int i = 0; i < count; i++)
		{
		    try
		    {
				granted[i] = renew(cookies[i], extensions[i]);
		    }
		    catch (Exception xcpt)
		    {
		    	denied[i] = xcpt;
		    }
		}
	
		return new Landlord.RenewResults(granted, denied);
    }

    /*-------------------
     * Landlord (LeaseManager) Callbacks
     */
    public void register(LeasedResource resource, long duration)
    {
    	log.info("register - resource=" + resource + "; duration=" + duration);
    }

    public void renewed(LeasedResource resource, long duration, long oldExpiration)
    {
    	if (log.isDebugEnabled())
		{
		    log.debug("renewed - resource=" + resource + "; duration=" + duration + "; oldExpiration=" + oldExpiration);
		}
    }


	/**
	 * Alarm subscription information plus lease resource, management done
	 * through outer class.
	 * 
	 * Responsible for dispatching to assigned AlarmConsumer reference.
	 */
	private class LeasedAlarmSubscription implements LeasedResource, AlarmConsumer, Runnable
	{
	    AlarmConsumer remoteAlarmConsumer;
	    Lease lease;
	    long expiration = 0;
	    private Set<AlarmDescriptor> alarmDescriptors = new HashSet<AlarmDescriptor>();
	
	    /**
	     * Obtains a lease. Thus, construction denied throws a
	     * {@link LeaseDeniedException}!
	     */
	    public LeasedAlarmSubscription(AlarmConsumer consumer) throws LeaseDeniedException
	    {
			remoteAlarmConsumer = consumer;
			lease = leasePolicy.leaseFor(this, LEASE_DURATION);
	    }
	
	    public Object getCookie()
	    {
			return remoteAlarmConsumer;
	    }
	
	    /**
	     * This is used by the LeaseDurationPolicy to read the expiration of
	     * this resource.
	     */
	    public long getExpiration()
	    {
			if (log.isDebugEnabled())
			{
			    log.debug("LeasedAlarmSubscription.getExpiration - expiration: " + new Date(expiration));
			}
			return expiration;
	    }
	
	    /**
	     * This is used by the LeaseDurationPolicy.renew() method to set the
	     * expiration of this resource.
	     */
	    public void setExpiration(long expiration)
	    {
			if (log.isDebugEnabled())
			{
			    log.debug("LeasedAlarmSubscription.setExpiration - expiration: " + new Date(expiration));
			}
			this.expiration = expiration;
	    }
	
	    /**
	     * This is called when the lease of the client expires! Deactivates all
	     * subscribed alarms and drops the subscription.
	     */
	    public void expire()
	    {
	    	log.debug("LeasedAlarmSubscription.expire");
			try
			{
				// FIXME: is this right? What about plug-ins; then lease wouldn't be used...
				synchronized (alarmDescriptors)
			    {
					// we need to check whether the global alarm topic has been subscribed to
					if (alarmDescriptors.remove(GSMService.GLOBAL_ALARM_DESCRIPTOR))
					{
						// need also to de-activate for locally activated alarms
		                gsm.deactivateAlarms(this, null);
					}
	                gsm.deactivateAlarms(this, getAlarmDescriptors());
			    }
				
			    synchronized (leasedResources)
			    {
			        leasedResources.remove(remoteAlarmConsumer);
			    }
			}
			catch (RemoteException e)
			{
			    log.error("LeasedAlarmSubscription.expire", e);
			}
	    }
	
	    public AlarmDescriptor[] getAlarmDescriptors()
	    {
			log.debug("LeasedAlarmSubscription.getAlarmDescriptors");
			AlarmDescriptor[] descriptors;
	        synchronized (alarmDescriptors)
	        {
	        	descriptors =  alarmDescriptors.toArray(new AlarmDescriptor[alarmDescriptors.size()]);
	        }
	        return descriptors;
	    }
	
	    public void addAlarmDescriptors(AlarmDescriptor[] alarms)
	    {
	        synchronized (alarmDescriptors)
	        {
	        	// need to check for alarmDescriptors(s) being null (global subscription)
	        	if(alarms != null)
	        	{
	        		alarmDescriptors.addAll(Arrays.asList(alarms));
	        	}
	        	else
	        	{
	        		alarmDescriptors.add(GLOBAL_ALARM_DESCRIPTOR);
	        	}
	        }
	    }
	
	    public void removeAlarmDescriptors(AlarmDescriptor[] alarms)
	    {
	        synchronized (alarmDescriptors)
	        {
	        	if(alarms != null)
	        	{
	        		alarmDescriptors.removeAll(Arrays.asList(alarms));
	        	}
	        	else
	        	{
	        		// check if we need to remove a the global subscription
	        		alarmDescriptors.remove(GLOBAL_ALARM_DESCRIPTOR);
	        	}
	        	if (alarmDescriptors.size() <= 0)
	        	{
	                synchronized (leasedResources)
	                {
	                    leasedResources.remove(remoteAlarmConsumer);        
	                    if (log.isDebugEnabled())
	            		{
	                		log.debug("LeasedAlarmSubscription.removeAlarmDescriptors - We now have " + leasedResources.size() + " remote alarm consumers.");
	            		}
	                }
	        	}
	        }
	    }
	
	    // this is the structure in which we hold the alarms, when either we try to send them 
	    // to the remote listener (dispatchAlarms), and no-one is writing them to the remote
	    // listener right now (alarmsToSend == null) or when someone is already writing them 
	    // (alarmsToSend != null):
	    // * dispatchAlarms is creating new alarms 
	    // * the runner is writing alarms from dispatchAlarms AND queuedAlarms
	    private Alarm[] alarmsToSend = null;
	    // -> this is for temporary storage: alarms that arrive while we are
	    // dispatching to the remote client are queued here
	    private Vector<Alarm> queuedAlarms = null;
	
	    public void run()
	    {
			long sleepTime = INITIAL_DELAY_BEFORE_REMOTE_DISPATCH_RETRY;
			while (true)
			{
			    try 
			    {
					// check for listener being gone while we were waiting
					synchronized (leasedResources)
					{
					    if (!leasedResources.containsKey(remoteAlarmConsumer))
					    {
					    	log.info("LeasedAlarmSubscription.run - aborting retries for " + remoteAlarmConsumer);
							return;
					    }
					}
		
					if (alarmsToSend == null)
					{
						log.error("LeasedAlarmSubscription.run - alarmsToSend is null when it shouldn't!");
					}
					else
				    {
						if (log.isDebugEnabled())
						{
						    log.debug("LeasedAlarmSubscription.run - dispatching to " + remoteAlarmConsumer + " - " + Arrays.asList(alarmsToSend));
						}
						try
						{
						    // prevent listener from dying due to a malformed alarm:
						    remoteAlarmConsumer.dispatchAlarms(alarmsToSend);
						}
						catch (RemoteException re)
						{
							throw re;
						}
						catch (Throwable t)
						{
						    log.error("LeasedAlarmSubscription.run", t);
						}
						
						synchronized (this)
						{
							alarmsToSend = null;
							if (queuedAlarms == null)
							{
							    return;
							}
						}
				    }
		
					sleepTime = INITIAL_DELAY_BEFORE_REMOTE_DISPATCH_RETRY;
			    } //end try
			    catch (RemoteException xcpt)
			    {
					int toSend = (alarmsToSend != null) ? alarmsToSend.length : 0;
					if (toSend >= REMOTE_DISPATCH_RETRY_ALARM_LIMIT)
					{
					    String msg = "retries aborted, alarms remaining: " + toSend;
					    log.error("LeasedAlarmSubscription.run - " + msg, xcpt);
		
					    synchronized (this)
					    {
						    // quitting, clearing our buffers
						    alarmsToSend = null;
						    queuedAlarms = null;
					    }
		
						return;
					}
					if (log.isInfoEnabled())
					{
						log.info("LeasedAlarmSubscription.run - " + remoteAlarmConsumer + " is not answering for " + alarmsToSend.length + " events, retrying after " + sleepTime + "ms", xcpt);
					}
			
					try {
					    Thread.sleep(sleepTime);
					    sleepTime *= REMOTE_DISPATCH_RETRY_DELAY_FACTOR;
					} 
					catch (InterruptedException e)
					{
					    log.warn("LeasedAlarmSubscription.run - sleep interrupted", e);
					}
				} //end catch (RemoteException xcpt)
		
				synchronized (this)
				{
					if ((alarmsToSend == null) && (queuedAlarms == null))
					{
					    return;
					}
		
					// new ones are coming in:
					if (queuedAlarms != null)
					{
						if (alarmsToSend == null)
					    {
							// this is the new set we work with
							alarmsToSend = new Alarm[queuedAlarms.size()];
							queuedAlarms.toArray(alarmsToSend);
					    }
						else
				    	{
							Alarm[] newAlarmsToSend = new Alarm[alarmsToSend.length + queuedAlarms.size()];
					
							// add old unsent alarms
							System.arraycopy(alarmsToSend, 0, newAlarmsToSend, 0, alarmsToSend.length);
					
							// add new alarms:
							int index = alarmsToSend.length;
					    
							Iterator<Alarm> iter = queuedAlarms.iterator();
							while(iter.hasNext())
							{
								newAlarmsToSend[index++] = iter.next();
							}
				
							alarmsToSend = newAlarmsToSend;
				    	}
				
						// reset queuedAlarms so that dispatchAlarms can start queueing again
						queuedAlarms = null;
				    } //end if (queuedAlarms != null)
				} //end synchronzied(this)
		    } //end while(true)
		} //end run
	
		public void dispatchAlarms(Alarm[] signal) throws RemoteException
		{
		    if (signal == null)
		    {
		        return;
		    }
		
		    synchronized (this)
		    {
				if ((alarmsToSend == null) && (queuedAlarms == null))
				{
				    // ok, from zero:
				    alarmsToSend = signal;
				    ThreadPool.start(this, "Dispatcher for remote alarm consumer " + remoteAlarmConsumer);
				}
				else
			    {
					// resource is busy, queue the alarms for the running dispatcher
					if (queuedAlarms == null)
					{
					    queuedAlarms = new Vector<Alarm>(signal.length);
					}
					else
					{
					    queuedAlarms.ensureCapacity(queuedAlarms.size() + signal.length);
					}
					queuedAlarms.addAll(Arrays.asList(signal));
				    // this is safe, as this is for diagnostic purpose
		
					if (logMem.isDebugEnabled())
					{
					    logMem.debug("dispatchAlarms - [MEM]alarms queued: " + ((queuedAlarms != null) ? new Integer(queuedAlarms.size()) : null) + ", toSend: " + ((alarmsToSend != null) ? new Integer(alarmsToSend.length) : null) + ", consumer: " + remoteAlarmConsumer);
					}
			    }
		    } //end synchronized (this)
		}
	} //end private class LeasedAlarmSubscription

	/**
	 * Periodically checks the leases of the remote consumers and expires the
	 * subscriptions whose lease is no longer current.
	 */
	private class LeaseChecker extends Thread
	{
	    // 15 seconds
	    public static final long LEASE_CHECKING_INTERVAL = 1000 * 15;
	
	    public LeaseChecker()
	    {
	        super("GSM service client lease checker");
	    }
	
	    public void run()
	    {
	    	while (true)
		    {
		    	try
				{
		    		Thread.sleep(LEASE_CHECKING_INTERVAL);
				}
		    	catch (InterruptedException xcpt)
				{
		    		log.warn("LeaseChecker.run - sleep interrupted");
				}
		
				// this is in sync with leased resource access
				synchronized (leasedResources)
				{
				    Iterator<LeasedAlarmSubscription> iter = leasedResources.values().iterator();
				    while (iter.hasNext())
				    {
				    	// should be blazing fast, no IO, MT ops!
		                final LeasedAlarmSubscription las = iter.next();
		                if (log.isDebugEnabled())
		                {
		                	log.debug("LeaseChecker.run - checking " + las);
		                }
		                if (!leasePolicy.ensureCurrent(las))
		                {
		                	log.info("LeaseChecker.run - lease expired for " + las.getCookie());
		                	// try expiring in separate thread:
		                	ThreadPool.start(new Runnable()
		                	{  
		                		public void run()
		                		{
		                		    las.expire();
		                		}
		                	}, "GSM lease checker deactivating expired consumers");
		                }
				} //end while
			} //end synchronized (leasedResources)
		} //end while(true)
	} //end run
	} //end private class LeaseChecker
    
	/*-------------------
	 * RemoteScriptingHost
	 */
    
    public Object eval(String expr) throws RemoteException
    {
    	log.info("eval - " + expr);
    	try
    	{
	    	try
	    	{
	    		Context cx = Context.enter();
	    		Object result = cx.evaluateString(com.briberia.icontrol.gsm.server.core.GSMServer.jsScope, expr, "Remote script",1,null);
	    		log.info("eval - returning " + result);
	    		if(result instanceof NativeJavaObject)
	    		{
	    			result = ((NativeJavaObject)result).unwrap();
	    		}
	    		return result; 
	    	}
	    	catch(Throwable t)
	    	{
	    		log.error("eval", t);
	    		return null;
	    	}    		
    	}
    	finally
    	{
    		Context.exit();
    	}
    }
}
