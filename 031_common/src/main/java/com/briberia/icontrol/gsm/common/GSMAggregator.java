package com.briberia.icontrol.gsm.common;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.client.AlarmDescriptorPicker;
import com.briberia.icontrol.gsm.client.LatchController;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmBrowserDialog;
import com.briberia.icontrol.gsm.client.MultiGSMAlarmChooserPanel;
import com.briberia.icontrol.gsm.client.PluginUIRoleObject;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.security.PrivilegeManager;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.MTQueue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.JDialog;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;

import org.apache.log4j.Logger;

/**
 * The class responsible for aggregating the  {@link GSMServer} instances available on the network.<br>
 * A background process continuously checks the <i>Lookup Service(s)</i> for changes to the {@link GSMServer} service
 * and updates the interface accordingly.
 *
 */
public class GSMAggregator implements GSMListener,
                                      GSMServer 
{

    private static final Logger log = Logger.getLogger(GSMAggregator.class);
    /**
     * Separate categories let mode, lookup and dispatch logging be enabled on their own.
     */
    private static final Logger logMode = Logger.getLogger(GSMAggregator.class.getName() + ".mode");
    private static final Logger logLUS = Logger.getLogger(GSMAggregator.class.getName() + ".lookup");
    private static final Logger logD = Logger.getLogger(GSMAggregator.class.getName()+".dispatch");
    
    
    /**
     * The same key is read as a system property and from the property file.
     */
    private static final String GSM_AGGREGATOR_IMPL = "com.briberia.icontrol.gsm.service.GSMAggregatorImpl";

    private static final Class<GSMAggregator> DEFAULT_GSM_AGGREGATOR_CLASS = GSMAggregator.class;
	private static final String GSM_PROP_FILE = "propertyFiles.gsm";
	
	/**
	 * Read once from the system property. For example, 500 makes a provider-plugin lookup taking
	 * over 500 ms log a warning.
	 */
	private static final int SLOW_GSM_DETECTION = Integer.getInteger(
	        "icontrol.gsm.aggregator.slowGsmDetection", 0).intValue();

    /**
	 * The singleton instance.
	 */
	private static GSMAggregator instance = null;

	public static final String VIRTUAL_ALARM_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin";
	public static final String LOG_PLUGIN     = "com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin";
    public static final String SQL_LOG_PLUGIN = "com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin";
    public static String GLOBAL = "com.briberia.icontrol.gsm.server.ui.GlobalUI";
    public static String CONTEXTUAL = "com.briberia.icontrol.gsm.server.ui.ContextualUI:";
    public static String CONTEXTUAL_FULL = "FULL_CONTEXTUAL_VIEW";
    public static String INCIDENT = "com.briberia.icontrol.gsm.server.ui.IncidentUI";

    /**
     * A datastructure containing all the {@link GSMServer} instances available in the system. The key is the 
     * {@link ServiceID} of the GSM service.
     */
    private Map<ServiceID, GsmData> gsms = new Hashtable<ServiceID, GsmData>();
    
    /**
     * Set used in {@link #gsmAdded(GSMDiscovery.GSMEntry, String) gsmAdded} to check if the GSM
     * found is on the same host as this aggregator. This is possible when the
     * aggregator is instantiated on a GSM server.
     */
    private String hostAddress;

    /**
     * Hashtable methods lock the map itself. Iterating a view still needs an explicit synchronized
     * block on the map to exclude concurrent changes.
     */
    private Map<AlarmDescriptor, AlarmData> alarms = new Hashtable<AlarmDescriptor, AlarmData>();
    private Map<AlarmConsumer, LocalAlarmConsumer> consumers = new WeakHashMap<AlarmConsumer, LocalAlarmConsumer>();
    
    /**
     * The same instance is returned to every caller, so a change to it is seen by all.
     */
    private static final AlarmProducer.SubscriptionResult EMPTY_RESULT = new AlarmProducer.SubscriptionResult();

    /**
     * Local storage record class for the data related to a GSM. It stores:<ul><li>raw service item from the lookup service listener.</li>
     * <li>the actual proxy obtained from deserializing the raw service item.</li>
     * <li>the InetAddress of the host to which the proxy points.</li></ul>
     */
    private static class GsmData
    {
        public ServiceItem serviceItem;
        public GSMServer gsmProxy;
        public InetAddress inetAddress;
        public InternalAlarmConsumer globalAlarmConsumer;

        public GsmData(ServiceItem si, InternalAlarmConsumer internalAlarmConsumer)
        {
            serviceItem = si;
            globalAlarmConsumer = internalAlarmConsumer;

            gsmProxy = (GSMServer) serviceItem.service;
            // inetAddress comes from the last ServiceHost entry and stays null if there is none.
            Entry[] entry = serviceItem.attributeSets;
            for (int i = 0 ; i < entry.length ; i ++)
            {
                if (entry[i] instanceof ServiceHost)
                    inetAddress = ((ServiceHost)entry[i]).address;
            }
        }

        @Override
        public String toString()
        {
            return inetAddress + " - proxy:" + gsmProxy;
        }
    }
    
    private static class AlarmData
    {
        
        /**
         * GSMs asked for the first status of this alarm that have not yet reported it
         * non-existent. Emptied as soon as one reports it existing.
         */
        public Set<ServiceID> waitingInitialStatusGSMIDs = new HashSet<ServiceID>();

        /**
         * GSMs that have reported the alarm as existing; the candidates for taking over.
         */
        public Set<ServiceID> gsmIDs = new HashSet<ServiceID>();
        
        /**
         * The GSM on which the real consumers are activated, or null when none serves the alarm.
         */
        public ServiceID gsmIDUsed = null;
        
        /**
         * Replaced by the GSM timestamp of each non-existent report that empties the waiting set.
         * Used to stamp the non-existent status given to later subscribers.
         */
        public long nonExistentTimestamp = System.currentTimeMillis ();
        
        /**
         * The value is the schedule passed with that consumer's last activation; a new activation
         * overwrites it. Keys are held weakly.
         */
        public Map<LocalAlarmConsumer, Schedule> consumers = new WeakHashMap<LocalAlarmConsumer, Schedule>();
    }
    
    public static class PluginUIFactoryData { 
        
        MarshalledObject marshalledUIFactory;
        PluginUIRoleObject uiRoleObject;

        public PluginUIFactoryData(MarshalledObject marshalledUIFactory, ServiceItem serviceItem) { 
            super ();
            this.marshalledUIFactory = marshalledUIFactory;
            this.uiRoleObject = new PluginUIRoleObject();
            this.uiRoleObject.serviceItem = serviceItem; 
        } 
        
        public MarshalledObject getMarshalledUIFactory() { 
            return this.marshalledUIFactory;
        } 
        
        public PluginUIRoleObject getUIRoleObject() { 
            return this.uiRoleObject;
        } 
    
    } 

    public static class GSMNotFoundException extends Exception {

		private static final long serialVersionUID = -327775197736256956L;

		public GSMNotFoundException() {
			super();
		}

		public GSMNotFoundException(String message) {
			super(message);
		}

		public GSMNotFoundException(String message, Throwable cause) {
			super(message, cause);
		}

		public GSMNotFoundException(Throwable cause) {
			super(cause);
		}

    }

    /**
     * Client-side constructor, used by {@link #getInstance()}.
     */
    protected GSMAggregator()
    {
        this ( null, false);
    }
   
    /**
     * Creates the aggregator. On the server side, the GSM running on the given host address is ignored.
     */
    public GSMAggregator(String hostAddress, boolean serverSide)
    {
        if (log.isInfoEnabled())
            log.info("<init> - " + hostAddress);

        
        // The threshold is in milliseconds; 0, the default, disables the check.
        if (SLOW_GSM_DETECTION > 0)
            log.warn("<init> - slow gsm detection threshold: " + SLOW_GSM_DETECTION);

        if(serverSide) {
            this.hostAddress = hostAddress;
        } else if(System.getProperty("icontrol.client.multiunicastlist")!=null) {
            // disable the file's usage when a multiunicastlist is present 
            GSMDiscovery.setFilePath(null);
        }

        // The worker is started before registering with discovery, so requests sent from the first
        // discovery callbacks are processed.
        createActivationThread();
        
        GSMDiscovery discovery = GSMDiscovery.getInstance();
        discovery.addGSMListener(this);
    }
    
    /**
     * Finds the {@link GSMAggregator GSMAggregator} class which should be used. 
     * @return the class to instantiate
     */
    private static Class<? extends GSMAggregator> getGSMAggregatorClass()
    {   
        
        Class<? extends GSMAggregator> gsmAggregatorClass = null; 
        
        /*
         * Try to use the property with key 
         * com.briberia.icontrol.gsm.service.GSMAggregatorImpl
         * to configure the class, then the property file.
         * If not used, default GSMAggregator class is taken.
         */  
        String gsmServerClassName = System.getProperty(GSM_AGGREGATOR_IMPL);
        
        if ( gsmServerClassName == null || gsmServerClassName.equals("") )
        {
        	
        	ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    		Properties properties = new Properties();
    		
    		try {

    			InputStream propStream = classLoader.getResourceAsStream( GSM_PROP_FILE );
    			if(propStream == null)
    			{
    				throw new IOException("Unable to get input stream for "+GSM_PROP_FILE);
    			}
    			properties.load( propStream );
    			gsmServerClassName = properties.getProperty(GSM_AGGREGATOR_IMPL);
    			
    			
			} catch (IOException e) {
				gsmAggregatorClass = DEFAULT_GSM_AGGREGATOR_CLASS;
			}

        
        }

        if ( gsmServerClassName == null || gsmServerClassName.equals("") )
        {
        	gsmAggregatorClass = DEFAULT_GSM_AGGREGATOR_CLASS; 
        }
        else
        {
	        try 
	        {
	            // A name that cannot be loaded is logged and the default class is used instead.
	            gsmAggregatorClass = (Class <? extends GSMAggregator>) Class.forName(gsmServerClassName);
	        } 
	        catch (ClassNotFoundException e) 
	        {	        	
	            log.error("getGSMAggregatorClass - Unable to load GSMAggregator class " + gsmServerClassName, e);
	            gsmAggregatorClass = DEFAULT_GSM_AGGREGATOR_CLASS; 	            
	        }
        }	    
        
       return gsmAggregatorClass;
    }

    
    private Thread activationThread;
    private MTQueue activationQueue = new MTQueue ();

    private static class ActivationRequest
    {
    	public GSMServer gsm;
		public AlarmConsumer ac;
		public AlarmDescriptor[] ad;
		public Schedule s;
		
        public ActivationRequest (GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad, Schedule s)
		{
			this.gsm = gsm;
			this.ac = ac;
			this.ad = ad;
			this.s = s;
		}

        @Override
        public String toString () {
            return "ActivationRequest@"+gsm;
        }
    }

    private static class DeactivationRequest
    {
    	public GSMServer gsm;
		public AlarmConsumer ac;
		public AlarmDescriptor[] ad;

        public DeactivationRequest (GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad)
		{
			this.gsm = gsm;
			this.ac = ac;
			this.ad = ad;
		}

        @Override
        public String toString () {
            return "DeactivationRequest@"+gsm;
        }
    }
    
    private void sendActivationRequest (GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad, Schedule s)
    {
    	sendRequest (new ActivationRequest (gsm, ac, ad, s));
    }

    private void sendDeactivationRequest (GSMServer gsm, AlarmConsumer ac, AlarmDescriptor[] ad)
    {
    	sendRequest (new DeactivationRequest (gsm, ac, ad));
    }
    
    private void sendRequest ( Object request)
    {
    	activationQueue.send (request);
    }

    
    /**
     * A single worker drains the queue, so remote activate and deactivate calls run one at a time
     * in the order they were sent. They never run while the sender holds a lock. A failing request
     * is logged and the loop moves on; the thread never ends.
     */
    private void createActivationThread()
    {
    	// At most one worker per aggregator.
    	if (activationThread == null)
    	{
    		activationThread = new Thread (new Runnable ()
    				{
						public void run() 
						{
							while (true)
							{
								Object request = null;
								try
								{
									request = activationQueue.get();
									if (request instanceof ActivationRequest)
									{
										ActivationRequest ar = (ActivationRequest) request;
										ar.gsm.activateAlarms (ar.ac, ar.ad, ar.s);
									}
									else
									if (request instanceof DeactivationRequest)
									{
										DeactivationRequest dr = (DeactivationRequest) request;
										dr.gsm.deactivateAlarms (dr.ac, dr.ad);
									}
									else
									{
										log.warn ("createActivationThread.<Runnable>.run - unknown request: "+request);
									}
									
								}
								catch (Exception e)
								{
									log.error("createActivationThread.<Runnable>.run - "+request, e);
								}
							}
						}
    				}, "GSMAggregator dedicated activation thread");
    		
    		activationThread.start();
    	}
    }

    /**
     * The method used to retrieve the unique (instance) of {@link GSMAggregator}. 
     */
    public static synchronized GSMAggregator getInstance()
    {
        // Class-level lock, so only one instance is ever built. The chosen class needs a no-arg
        // constructor reachable by reflection from here. On failure instance stays null and the
        // next call tries again.
        if (instance == null)
        {
            Class <? extends GSMAggregator> gac = getGSMAggregatorClass(); 
            assert gac != null : "Must find GSMAggregator class to instantiate";
            try
            {
                instance = gac.newInstance();
            }
            catch (Exception e)
            {
                log.error("getInstance - Unable to initialize GSMAggregator singleton", e);
                throw new RuntimeException("Unable to initialize GSMAggregator singleton", e);
            }
            
        }
        return instance;
    }
        
    /**
     * Notification from {@link GSMDiscovery#getInstance() GSMDiscovery} class regarding a new {@link GSMServer} service becoming available.
     * @param gsmEntry the raw record for the service, contains the service item from which the actual proxy
     * is obtained.
     */
    public void gsmAdded(GSMDiscovery.GSMEntry gsmEntry, String ip)
    {  
        if (gsmEntry.serviceItem.service == null)
        {
            //For some reason (bad RMI registry)
            //the proxy is not yet there. Let the 
            //gsmChanged do the job when its available.
            log.warn("gsmAdded - the GSM proxy is null, it could probably not be deserialized");
            return;
        }
        
        // A second notification for the same ServiceID is ignored, keeping exactly one GsmData and
        // one global consumer per GSM.
        if (gsms.containsKey(gsmEntry.serviceItem.serviceID))
        {       //I don't know if this could be possible at all but don't want to risk any duplicates.
            log.info("gsmAdded - We have already been notified for this GSM");
            return;
        }

        InternalAlarmConsumer alarmConsumer = new InternalAlarmConsumer(gsmEntry.serviceItem.serviceID);
        GsmData gsmData = new GsmData(gsmEntry.serviceItem, alarmConsumer);
        
        InetAddress addr = gsmData.inetAddress;
        // On the client side hostAddress is null, so no GSM is skipped. On the server side the GSM
        // on this host is left out of the table.
        if(addr.getHostAddress().equals(hostAddress)) {
            log.info("gsmAdded - " + addr + " is local, ignoring the remote instance " + gsmData);
            return;

        }
        
        log.info("gsmAdded - Found a GSM on " + addr);
        gsms.put(gsmEntry.serviceItem.serviceID, gsmData);

        if (log.isDebugEnabled())
            log.debug("gsmAdded - updated GSM table: " + gsms);
        
        // A GSM found late is asked for every descriptor already tracked, with its global consumer
        // and a null schedule. Its answers then let it serve or take over those alarms.
        synchronized (alarms)
        {
            Set<AlarmDescriptor> alarmsSet = alarms.keySet();
            if ( !alarmsSet.isEmpty() )
            {
                AlarmDescriptor[] sd = new AlarmDescriptor[alarmsSet.size()];
                alarmsSet.toArray(sd);
                sendActivationRequest (gsmData.gsmProxy, gsmData.globalAlarmConsumer, sd, null);
            }
        }
    }

    /**
     * Notification from {@link GSMDiscovery#getInstance() GSMDiscovery} class regarding a {@link GSMServer} service becoming
     * unavailable.<br><br>
     * TODO: when doing UI navigation add fault handling. The navigation will choose another GSM in case of failure of the chosen one. 
     * @param sid the id for the removed service item.
     */
    public void gsmRemoved(ServiceID sid, String ip)
    {
		long now = System.currentTimeMillis();
    	// Removed from the table first, so the handling below finds no entry for this GSM and
    	// sends it no deactivation.
    	GsmData gsmData = gsms.remove(sid);
        if(gsmData != null) {
            logLUS.warn("gsmRemoved - on: " + gsmData.inetAddress);
                    try {
						// Notifies the departed GSM's proxy with the key "serviceRemoved". A
						// RemoteException is only logged so the failover below still runs.
						gsmData.gsmProxy.setPluginConfiguration(null, "serviceRemoved", null);
					} catch (RemoteException re) { 
						log.error("gsmRemoved - " + gsmData.inetAddress, re);
					}
					synchronized (alarms) {
						// Every tracked descriptor is treated as if this GSM had just reported it
						// non-existent. This moves its consumers to another GSM or hands them the
						// non-existent status.
						Collection<Alarm> signals = new ArrayList<Alarm>(alarms.size()); 
						for ( Iterator<AlarmDescriptor> iter = alarms.keySet().iterator(); iter.hasNext(); ) {
							AlarmDescriptor ad = iter.next();
							Alarm alarm = new AlarmImpl(ad, Alarm.NON_EXISTENT, Alarm.NON_EXISTENT, now);
							alarm.setGSMTimestamp(now);
							signals.add(alarm);
						}
						handleNonExistentAlarms(signals, sid);
					}
            
        }
    }

    public void gsmChanged(GSMDiscovery.GSMEntry si, String ip)
    {
        //TODO: don't know what to do in this case
    }

    
    // ==========================================================================================================
    // METHODS TO ACCESS COMMON INFO ABOUT THE GSMs FOUND
    // ==========================================================================================================

    /**
     * Get the list of service items (with proxies, ids, and attribute sets).
     */
    public List<ServiceItem> getGSMServiceItems ()
    {
    	// The size only sizes the list; the contents are read under the lock.
    	List<ServiceItem> gsmSI = new ArrayList<ServiceItem>(gsms.size());
    	synchronized (gsms)
		{
    		Iterator<GsmData> iterator = gsms.values().iterator();
        
    		GsmData gsmData;
    		while (iterator.hasNext())
    		{
                gsmData = iterator.next();
                gsmSI.add (gsmData.serviceItem);
    		}
		}
    	return gsmSI;
    }

    /**
     * Get the list of all IPs pointed to by all the GSMs discovered during startup.<br><P>
     * @return a new {@link ArrayList ArrayList} of Strings. Each String is the host address of the registered GSM.
     */
    public List<String> getGSMIPs()
    {
        List<String> gsmIPs = new ArrayList<String>();
        synchronized (gsms)
        {
            Iterator<GsmData> iterator = gsms.values().iterator();
    
            GsmData gsmData;
            while (iterator.hasNext())
            {
                gsmData = iterator.next();
                gsmIPs.add(gsmData.inetAddress.getHostAddress());
            }
        }
        return gsmIPs;
    }

    /**
     * Asks for a proxy to be given back for a GSM whose IP is as requested.
     * @param ip String The IP for which we are to get a GSM proxy
     * @return {@link GSMServer GSMServer} The thing. If no such GSM is currently available, null will be returned.
     */
    public GSMServer getGSMServer(String ip)
    {
        GsmData gsmData = getGSMData(ip);
        if (gsmData != null)
        {
            return gsmData.gsmProxy;
        }
        return null;
    }

    /**
     * Asks for a service item to be given back for a GSM whose IP is as requested. This method is not to be overused as it exposes the 
     * deserialized proxy. 
     * @param ip String The IP for which we are to get a GSM proxy
     * @return {@link ServiceItem ServiceItem} The thing. If no such GSM is currently available, null will be returned.
     */
    public ServiceItem getGSMServiceItem(String ip)
    {
        GsmData gsmData = getGSMData(ip);
        if (gsmData != null)
        {
            return gsmData.serviceItem;
        }
        return null;
    }
    
    /**
     * Asks for the {@link GsmData GsmData} (service item + proxy) fro the GSM operating on that IP.
     * @param ip the IP for which we are to get information
     */
    private GsmData getGSMData(String ip)
    {
        GsmData gsmData;
        if (ip != null)
        {
            synchronized (gsms)
            {
                Iterator iterator = gsms.values().iterator();
    
                while (iterator.hasNext())
                {
                    gsmData = (GsmData) iterator.next();
                    if (ip.equals(gsmData.inetAddress.getHostAddress()))
                    {
                        return gsmData;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * A snapshot, so callers can make remote calls without holding the gsms lock.
     */
    private List<GsmData> getGsmEntries()
    {
    	List<GsmData> gsmList;
        synchronized (gsms)
        {
        	gsmList = new ArrayList<GsmData>(gsms.values());
        }
        return gsmList;
    }

    // ==========================================================================================================
    // METHODS DEFINED IN {@link GSMServer GSMServer} INTERFACE
    // ==========================================================================================================

    /**
     * Activates the given alarms for the consumer on the GSMs providing them. With a null consumer, only the
     * current statuses are returned.
     */
    public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer realConsumer, AlarmDescriptor[] sd, Schedule s)
    {
        // A null consumer makes this a status query only: nothing is registered and no GSM is
        // activated.
        if (realConsumer == null) 
            return getAlarmStatuses(sd);
        
        if (sd == null)
        {
            log.warn("activateAlarms - alarm descriptor array can't be null; return");
            return EMPTY_RESULT;
        }
        
        // alarm statuses of "constants" should be dispatched immediately, otherwise
        // the alarm browser might consider the remote status as non existent
        // and consider it as "unknown"
        try 
        {
            long now = System.currentTimeMillis();
            for (int i = sd.length - 1 ; i >= 0 ; i--) {
                if (sd[i] != null && "constant".equals(sd[i].getURI().getScheme())) {
                    // The scheme check guarantees the text starts with "constant:", nine
                    // characters long. For example "constant:2" yields the status 2. A non-numeric
                    // suffix throws, and the catch below then skips the remaining constants, not
                    // the activation.
                    byte constantStatus = Byte.parseByte(sd[i].getURI().toString().substring(9));
                    Alarm constantAlarm = new AlarmImpl(sd[i], Alarm.PENDING, constantStatus, now);
                    constantAlarm.setGSMTimestamp(now);
                    realConsumer.dispatchAlarms(new Alarm[]{constantAlarm});
                }
            }
        } catch (Exception xcpt) {
            log.warn("activateAlarms - early dispatch of constant alarms", xcpt);
        }


        // map the real consumer to a local consumer
        LocalAlarmConsumer lac;
        // One LocalAlarmConsumer per real consumer; repeated calls add descriptors to it. The map
        // holds its keys weakly, so an entry can vanish once the real consumer is no longer
        // strongly reachable.
        synchronized (consumers) {
            LocalAlarmConsumer foundLAC = consumers.get(realConsumer);
            if (foundLAC != null) {
                lac = foundLAC;
                lac.addDescriptors(sd);
            } else {
                lac = new LocalAlarmConsumer(realConsumer, sd);
                consumers.put(realConsumer, lac);
            }
        }

        AlarmDescriptor ad;
        AlarmData alarmData;
        List<AlarmConsumer> consumerList;
        List<GsmData> gsmList;
        List<Schedule> scheduleList;
        AlarmConsumer ac;
        GsmData gsmData;
        Schedule s2;

		for (int i = 0; i < sd.length; i++) {
            ad = sd[i];
            if (ad == null) {
                log.warn("activateAlarms - null alarm descriptor, ignoring");
            } else {
                final LocalAlarmConsumer alarmConsumer = lac;
                consumerList = new ArrayList<AlarmConsumer>();
                gsmList = new ArrayList<GsmData>();
                scheduleList = new ArrayList<Schedule>();

                /* Workaround to avoid changing the alarmBrowser to use the paths from both
                 * folder-update and folder-uri descriptors: alarms for folder-update descriptors
                 * are dispatched with the root node trimmed from the path.
                 */
                AlarmDescriptor outDesc = ad;
                if("folder-update".equals(ad.getURI().getScheme()))
                	outDesc = trimRootNodeFromPath(ad);

                // Lock order: whenever both maps are locked, alarms is taken before gsms, here and
                // in deactivateAlarms and getAlarmStatuses. Reversing it in new code risks
                // deadlock.
                synchronized (alarms) {
                    alarmData = alarms.get(ad);
                    // First subscription to this descriptor. Every known GSM is asked for it
                    // through its own global consumer, with a null schedule. Each one's answer,
                    // routed to handleExistentAlarms or handleNonExistentAlarms, decides which GSM
                    // serves the real consumers.
                    if (alarmData == null) {
                        boolean constantAlarm = "constant".equals(ad.getURI().getScheme());
                        // Constant descriptors are never stored in alarms and never sent to a GSM.
                        // Their status is built locally from the URI.
                        if (!constantAlarm) {
                            alarmData = new AlarmData();
                            alarmData.consumers.put(alarmConsumer, s);
                            alarms.put(ad, alarmData);
                        }
                        synchronized (gsms) {
                            // if the aggregator does not "see" any GSM, then it will
                            // dispatch back to the consumer an unknown state
                            if (constantAlarm || gsms.isEmpty()) {
                                long now = System.currentTimeMillis();
                                byte newState = constantAlarm ? Byte.parseByte(ad.getURI().toString().substring(9))
                                        : Alarm.NON_EXISTENT;
                                // The map key and the GSM requests use the original descriptor.
                                // Only the alarm handed back to the consumer carries the trimmed
                                // one.
                                final Alarm[] a = new Alarm[] { new AlarmImpl(outDesc, Alarm.NON_EXISTENT, newState, now) };
                                a[0].setGSMTimestamp(now);
								ThreadPool.start(new Runnable() {
									public void run() {
										alarmConsumer.dispatchAlarms(a);
									}
								}, "GSM aggregator dispatch non-existent/constant alarm");
                            }
                            if (!constantAlarm) {
                                for (Iterator<GsmData> iterG = gsms.values().iterator(); iterG.hasNext(); ) {
                                    gsmData = iterG.next();
                                    // add all GSM IDs to be included in the
                                    // receipt of the first signals
                                    alarmData.waitingInitialStatusGSMIDs.add(gsmData.serviceItem.serviceID);
                                    // add all GSM aggregator as consumers for
                                    // the current activateAlarms() command
                                    gsmList.add(gsmData);
                                    scheduleList.add(null);
                                    consumerList.add(gsmData.globalAlarmConsumer);
                                }
                            }
                        }
                    } else {
                        // if this consumer is not already in the list of consumers
                        // for that alarm, add it
						alarmData.consumers.put(alarmConsumer, s);
                        // A GSM already serves this alarm, so the new consumer is activated on it
                        // directly with its own schedule.
                        if (alarmData.gsmIDUsed != null) {
                            // add the corresponding GSM as the unique consumer for
                            // the current activateAlarms() command
                            gsmList.add(gsms.get(alarmData.gsmIDUsed));

                            // add this consumer as the unique consumer for
                            // the current activateAlarms() command
                            consumerList.add(alarmConsumer);
                            scheduleList.add(s);
                        } else { // alarmData.gsmIDUsed == null
                            // An empty waiting set with no GSM in use means every GSM asked
                            // reported non-existent. The consumer gets that status, stamped with
                            // the time the alarm was last found non-existent. While GSMs are still
                            // awaited, nothing is sent: the consumer is in alarmData.consumers and
                            // is activated when a GSM reports the alarm.
                            if (alarmData.waitingInitialStatusGSMIDs.isEmpty()) {
								// signal non-existent alarm
								final Alarm[] a = new Alarm[] { new AlarmImpl(outDesc, AlarmImpl
										.buildStatus(Alarm.NON_EXISTENT),
										AlarmImpl.buildStatus(Alarm.NON_EXISTENT), alarmData.nonExistentTimestamp) };
								a[0].setGSMTimestamp(alarmData.nonExistentTimestamp);
								ThreadPool.start(new Runnable() {
									public void run() {
										alarmConsumer.dispatchAlarms(a);
									}
								}, "GSM aggregator dispatch non-existent alarm");
							}
                        }
                    }
                }

				AlarmDescriptor oneAlarmDescriptorArray[] = null;
                // One single-element array is shared by all requests queued for this descriptor.
                for (int iG = gsmList.size() - 1; iG >= 0; iG--) {
                    if (oneAlarmDescriptorArray == null) {
                        oneAlarmDescriptorArray = new AlarmDescriptor[]{ad};
                    }
                    gsmData = gsmList.get(iG);
                    ac = consumerList.get(iG);
                    s2 = scheduleList.get(iG);

					sendActivationRequest (gsmData.gsmProxy, ac, oneAlarmDescriptorArray, s2);
                }
            }
        }
        // The subscription result is always the shared empty one; statuses arrive later through
        // the consumer.
        return EMPTY_RESULT;
    }

    /**
     * Deactivates the given alarms for the consumer on the GSMs providing them.
     */
    public void deactivateAlarms(AlarmConsumer realConsumer, AlarmDescriptor[] sd)
    {        
        if (realConsumer == null || sd == null)
        {
            log.warn("deactivateAlarms - consumer and/or alarm descriptor array can't be null");
            return;
        }

        // get the local consumer associated to the real one
        LocalAlarmConsumer lac;
        synchronized (consumers) {
            lac = consumers.get(realConsumer);
            if (lac == null) {
                log.warn("deactivateAlarms - local consumer not found for "+realConsumer);
                return;
            }

            // if that consumer has no more alarm associated locally, remove it
            if (lac.removeDescriptors(sd))
                consumers.remove(realConsumer);
        }

        AlarmData alarmData;
        List<AlarmConsumer> consumerList;
        List<GsmData> gsmList;
        AlarmConsumer ac;
        GsmData gsmData;
        AlarmDescriptor oneAlarmDescriptorArray[];
        int i, iG;
        for (i = 0; i < sd.length; i++) {
            if (sd[i] == null) {
                log.warn("deactivateAlarms - alarm descriptor can't be null");
            } else {
                oneAlarmDescriptorArray = new AlarmDescriptor[] { sd[i] };
                gsmList = new ArrayList<GsmData>();
                consumerList = new ArrayList<AlarmConsumer>();
                synchronized (alarms) {
                    alarmData = alarms.get(sd[i]);
                    if (alarmData != null) {
                        // if the consumer did request receiving notifications
                        // for that alarm descriptor
                        if (alarmData.consumers.containsKey(lac)) {
                            // forget the consumer
                            alarmData.consumers.remove(lac);

                            // if a GSM has been used, tell it to not forward
                            // information about that consumer and alarm anymore
                            if (alarmData.gsmIDUsed != null) {
                                gsmData = gsms.get(alarmData.gsmIDUsed);
                                if (gsmData != null) {
                                    gsmList.add(gsmData);
                                    consumerList.add(lac);
                                } else {
                                    log.warn("deactivateAlarms - [Bug #3943] Could not find GsmData for "+alarmData.gsmIDUsed);
                                }
                            }
                            // if no more consumer is interested by that
                            // alarm, then forget the alarm entirely
                            if (alarmData.consumers.isEmpty()) {
                                alarms.remove(sd[i]);
                                synchronized (gsms) {
                                    for (Iterator<GsmData> iterG = gsms.values().iterator(); iterG.hasNext();) {
                                        gsmData = iterG.next();
                                        if (gsmData != null) {
                                            gsmList.add(gsmData);
                                            consumerList.add(gsmData.globalAlarmConsumer);
                                        } else {
                                            log.warn("deactivateAlarms - [Bug #3943] Could not find GsmData for deactivation on "+alarmData.gsmIDUsed);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                for (iG=gsmList.size()-1 ; iG>=0 ; iG--)
                {
                    gsmData = gsmList.get(iG);
                    ac = consumerList.get(iG);
					sendDeactivationRequest (gsmData.gsmProxy, ac, oneAlarmDescriptorArray);
                    if (log.isDebugEnabled())
                        log.debug("deactivateAlarms.Runnable.run - deactivating "+oneAlarmDescriptorArray[0]+" on "+gsmData.inetAddress);
                }
            }
        }
    }
    

    /**
     * For each descriptor, a GSM serving the alarm is asked first. If the alarm is unknown or
     * still awaited, all GSMs are asked, stopping at the first status that is not -3. Without any
     * answer a -3 status stamped now is returned. A null descriptor leaves a null entry at its
     * index.
     */
    private AlarmProducer.SubscriptionResult getAlarmStatuses(AlarmDescriptor[] sd)
    {
        if (sd == null)
        {
            log.warn("getAlarmStatuses - alarm descriptor array can't be null");
            return EMPTY_RESULT;
        }

        AlarmProducer.SubscriptionResult sr = new AlarmProducer.SubscriptionResult ();
        sr.currentStatus = new Alarm[sd.length];

        for (int i = 0; i < sd.length; i++) {
            if (sd[i] != null) {
                AlarmDescriptor[] oneAlarmDescriptorArray = { sd[i] };
                List<GsmData> gsmList = new ArrayList<GsmData>();
                synchronized (alarms) {
                    AlarmData alarmData = alarms.get(sd[i]);
                    if (alarmData != null && alarmData.waitingInitialStatusGSMIDs.isEmpty()) {
                        if (alarmData.gsmIDUsed != null) {
                            GsmData gsmData = gsms.get(alarmData.gsmIDUsed);
                            if (gsmData != null) {
                                gsmList.add(gsmData);
                            }
                        }
                    } else {
                        // if unknown alarm, retrieve statuses from all GSM aggregators
                        synchronized (gsms) {
                            gsmList.addAll(gsms.values());
                        }
                    }
                }
                for (int iG = gsmList.size() - 1; iG >= 0; iG--) {
                    GsmData gsmData = gsmList.get(iG);
                    try {
                        AlarmProducer.SubscriptionResult oneResult = gsmData.gsmProxy.activateAlarms(null, oneAlarmDescriptorArray, null);
                        // The answer is taken positionally: a single-element request gives a
                        // single-element result.
                        sr.currentStatus[i] = oneResult.currentStatus[0];
                        if (sr.currentStatus[i] != null && sr.currentStatus[i].getState() != -3) {
                            // do not continue checking other GSM aggregators if one found an existing alarm
                            break;
                        }
                    } catch (RemoteException re) {
                        log.error("getAlarmStatuses", re);
                    }
                }
                if (sr.currentStatus[i] == null) {
					long now = System.currentTimeMillis();
					sr.currentStatus[i] = new AlarmImpl(sd[i], Alarm.NON_EXISTENT,
							Alarm.NON_EXISTENT, now);
					sr.currentStatus[i].setGSMTimestamp(now);
                }
            } else {
                log.debug("getAlarmStatuses - ignoring null descriptor");
            }
        }

        return sr;
    }


	public void removeVirtualAlarm(AlarmDescriptor virtualAlarmDescriptor) throws RemoteException, GSMNotFoundException {
		Map<GSMServer, PluginHandle> pluginHandles = getAlarmProviderPlugins(virtualAlarmDescriptor);
		if (pluginHandles.isEmpty()) {
			throw new GSMNotFoundException();
		}
		// The handle is looked up again on each GSM rather than taken from the map. A
		// RemoteException from any GSM stops the loop and propagates.
		for (Iterator<GSMServer> iter = pluginHandles.keySet().iterator(); iter.hasNext();) {
			GSMServer gsmProxy = iter.next();
			PluginHandle handle = gsmProxy.getAlarmProviderPlugin(virtualAlarmDescriptor);
			gsmProxy.destroyPlugin(handle);
		}
	}
    
	/**
	 * Set a virtual alarm. If GSMs contain it already, it will be configured
	 * on each of them.<br>
	 * If no GSM contains the virtual alarm, the GSM holding the most sub-alarms will be chosen
	 * and will maintain the virtual alarm.<br>
	 * @param virtualAlarmDescriptor the descriptor of the virtual alarm to configure
	 * @param config the config to apply to the VAP
	 * @throws RemoteException if an error related to RMI is encountered
	 * @throws GSMNotFoundException if no GSM can host the virtual alarm
	 */
	public void setVirtualAlarm(AlarmDescriptor virtualAlarmDescriptor, VirtualAlarmPluginUIFactory.Config config) throws RemoteException, GSMNotFoundException {
		boolean DEBUG = log.isDebugEnabled();
		GSMServer gsmProxy;
		PluginHandle pluginHandle;
		// If some GSMs already host the virtual alarm, each is reconfigured and none is created.
		// Otherwise exactly one GSM gets a new plug-in.
		Map<GSMServer, PluginHandle> pluginHandles = getAlarmProviderPlugins(virtualAlarmDescriptor); 
		if (pluginHandles.isEmpty()) {
			if (DEBUG) log.debug("setVirtualAlarm - no GSM owns virtual alarm "+virtualAlarmDescriptor);
			//no GSM manages the virtualAlarm, so pick the best 
			gsmProxy = getBestGSM(config.subAlarms.keySet());
			if (gsmProxy == null) throw new GSMNotFoundException();
			if (DEBUG) log.debug("setVirtualAlarm - creating "+virtualAlarmDescriptor+" on "+gsmProxy);
			pluginHandle = gsmProxy.instantiatePlugin(
					new PluginDescriptor(VIRTUAL_ALARM_PLUGIN, "Initialized by GSMAggregator")
			);
			gsmProxy.setPluginConfiguration(pluginHandle, null, config);
		} else {
			for (Iterator<GSMServer> iter = pluginHandles.keySet().iterator(); iter.hasNext();) {
				gsmProxy = iter.next();
				pluginHandle = pluginHandles.get(gsmProxy);
				if (DEBUG) log.debug("setVirtualAlarm - updating "+virtualAlarmDescriptor+" on "+gsmProxy);
				gsmProxy.setPluginConfiguration(pluginHandle, null, config);
			}
		}
	}

	/**
	 * Picks the GSM that holds the most sub-alarms. Ties keep the earliest, and since max starts
	 * at -1 a GSM holding none can still win. A GSM that refuses virtual alarms without sub-alarms
	 * is skipped only when its count is 0. Returns null when no GSM is known.
	 */
	private GSMServer getBestGSM(Collection<AlarmDescriptor> subAlarms) {
		AlarmDescriptor[] alarmDescriptors = new AlarmDescriptor[subAlarms.size()];
		subAlarms.toArray(alarmDescriptors);
		int max = -1;
		GSMServer bestGSMServer = null;
		boolean DEBUG = log.isDebugEnabled();
		for (Iterator iter = getGsmEntries().iterator(); iter.hasNext();) {
			GsmData gsmData = (GsmData) iter.next();
			int current = getNumberOfExistingAlarms(gsmData.gsmProxy, alarmDescriptors);
			if (DEBUG) log.debug("getBestGSM - "+gsmData.gsmProxy+" has "+current+" sub-alarms");
			if (current > max) {
	            try 
	            {
	                // a GSM may be configured to refuse hosting a virtual alarm
	                // when none of its sub-alarms exist there
	                Object answer = gsmData.gsmProxy.getPluginConfiguration(null, "disallowVirtualAlarmIfSubalarmsAbsent");
	                if (answer != null && answer instanceof Boolean && ( (Boolean)answer ).booleanValue() && current == 0)
	                {
	                    log.debug("getBestGSM - "+gsmData.gsmProxy+" refused to create the virtual alarm");
	                    continue; // do not consider that GSM!
	                }
	            }
	            catch (Exception ex)
	            {
	                // ignore any problem and simply assume that this GSM cannot disallow the VA creation
	            }
	            
				max = current;
				bestGSMServer = gsmData.gsmProxy;
			}
		}
		return bestGSMServer;
	}

	private int getNumberOfExistingAlarms(GSMServer gsmProxy, AlarmDescriptor[] alarmDescriptors) {
		int numberOfExistingAlarms = 0;
		try {
			// A remote failure counts as 0 existing sub-alarms.
			AlarmProducer.SubscriptionResult result = gsmProxy.activateAlarms(null, alarmDescriptors, null);
			for (int i = 0; i < result.currentStatus.length; i++) {
				if (result.currentStatus[i].getState() != -3) {
					++numberOfExistingAlarms;
				}
			}
		} catch (RemoteException re) {
			log.error("getNumberOfExistingAlarms", re);
		}
		return numberOfExistingAlarms;
	}

	/**
	 * Returns all the {@link PluginHandle}s matching alarm provider plugins for the given alarm descriptor on 
	 * all the currently discovered GSMs
	 * @return the PluginHandles
	 */
	public Map<GSMServer, PluginHandle> getAlarmProviderPlugins(AlarmDescriptor alarmDescriptor) {
		// Hashtable rejects null keys and values, so only GSMs returning a handle are put. A GSM
		// that fails remotely is logged and left out.
		Map<GSMServer, PluginHandle> pluginHandles = new Hashtable<GSMServer, PluginHandle>();
		List<GsmData> gsmEntries = getGsmEntries();
		for (Iterator<GsmData> iter = gsmEntries.iterator(); iter.hasNext();) {
			GsmData gsmData = iter.next();
			GSMServer gsmProxy = gsmData.gsmProxy;
			try { 
				long start = SLOW_GSM_DETECTION > 0 ? System.currentTimeMillis() : 0;
				PluginHandle pluginHandle = gsmProxy.getAlarmProviderPlugin(alarmDescriptor);
				if (pluginHandle != null) {					
					pluginHandles.put(gsmProxy, pluginHandle);
				}
				// With detection off, start is 0 and no second clock read is made.
				if(SLOW_GSM_DETECTION > 0 && (System.currentTimeMillis()-start) > SLOW_GSM_DETECTION)
					log.warn("getAlarmProviderPlugins - slow gsm: "+gsmProxy);
			} catch (java.rmi.RemoteException re) {
				log.error("getAlarmProviderPlugins", re);
			}
		}
		return pluginHandles;
	}

   /**
     * Creates a cumulative global alarm browser which displays all the alarms on all the GSMs.
     *
     * @return the dialog, or null if it cannot be instantiated
     */
    public JDialog getGlobalAlarmBrowser(Window frame)
    {
    	return getGlobalAlarmBrowser(frame, null);
    }
    
    public JDialog getGlobalAlarmBrowser(Window frame, String defaultURI)
    {
        JDialog dialog = null;
        try
        {
            if(frame instanceof Frame)
                dialog = new MultiGSMAlarmBrowserDialog((Frame)frame, false, defaultURI);
            else
                dialog = new MultiGSMAlarmBrowserDialog((Dialog)frame, false, defaultURI);
        }
        catch (Exception e)
        {            
            log.error("getGlobalAlarmBrowser", e);
        }
        return dialog;
    }
    
    /**
	 * Creates a cumulative global alarm chooser.
	 * 
	 * @return AlarmDescriptorPicker a new chooser panel
	 */
	public AlarmDescriptorPicker getGlobalAlarmChooser()
	{
		return new MultiGSMAlarmChooserPanel();
	}


    
    /**
     * Creates a log viewer UI. 
     * @param gsmIP the IP of the GSM on which the log plugin resides. If <code>null</code> aggregates data for all the GSMs
     */
    public PluginUIFactoryData getLogViewerUIFactory(String gsmIP)
    {
        return getLogViewerUIFactory(null, gsmIP, null, true);
    }
    
    /**
     * Creates a log viewer UI.
	* 
	* @param alarmDescriptor the descriptor of the alarm or folder for which we need to create a logViewerUI so that the relevant records are displayed
	* default behavior (when alarmDescriptor is <code>null</code>) shows data for all alarms
	* when supplied only data for the respective alarm will be displayed
	*/
    public PluginUIFactoryData getLogViewerUIFactory(AlarmDescriptor alarmDescriptor)
    {
        return getLogViewerUIFactory(alarmDescriptor, (String) null, null, true);
    }
    
    /**
     * Creates a log viewer UI.
	* 
	* @param alarmDescriptor the descriptor of the alarm or folder for which we need to create a logViewerUI so that the relevant records are displayed
	* default behavior (when alarmDescriptor is <code>null</code>) shows data for all alarms
	* when supplied only data for the respective alarm will be displayed
     * @param pluginID the ID of the log plugin for which we are asking the viewer; if <code>null</code> the first log plugin will be used
     * @param isContextualFull true will produce a UI with extended functions
     */
	public PluginUIFactoryData getLogViewerUIFactory(AlarmDescriptor alarmDescriptor, String gsmIP, String pluginID,
			boolean isContextualFull) {
		PluginUIFactoryData pluginUIFactoryData = null;
		// A null IP searches all GSMs; an unknown IP returns null.
		if (gsmIP == null) {
			pluginUIFactoryData = getLogViewerUIFactory(alarmDescriptor, getGsmEntries(), pluginID, isContextualFull);
		} else {
			GsmData gsmData = getGSMData(gsmIP);
			if (gsmData != null) {
				Collection<GsmData> oneGSM = Collections.singleton(gsmData);
				pluginUIFactoryData = getLogViewerUIFactory(alarmDescriptor, oneGSM, pluginID, isContextualFull);
			} else
				log.warn("getLogViewerUIFactory - no GSM found at IP " + gsmIP);
		}
		return pluginUIFactoryData;
	}

	private PluginUIFactoryData getLogViewerUIFactory(AlarmDescriptor alarmDescriptor, Collection<GsmData> gsmDataList,
			String pluginID, boolean isContextualFull) {
		// The first GSM in the collection that has the alarm, has a matching log plug-in and
		// returns a factory wins. A remote failure moves on to the next GSM.
		for (GsmData gsmData : gsmDataList) {
			if (containsAlarm(gsmData.gsmProxy, alarmDescriptor)) {
				PluginHandle handle = getLogPluginHandle(gsmData.gsmProxy, pluginID);
				if (handle != null) {
					String role = getRole(alarmDescriptor, isContextualFull);
					try {
						MarshalledObject marshalledUIFactory = gsmData.gsmProxy.getPluginUIFactory(handle,
								"javax.swing", role);
						PluginUIFactoryData pluginUIFactoryData = new PluginUIFactoryData(marshalledUIFactory,
								gsmData.serviceItem);
						return pluginUIFactoryData;
					} catch (RemoteException re) {
						log.error("getLogViewerUIFactory", re);
					}
				}
			}
		}
		// searched in all GSMs, no log plugin was found
		return null;
	}
    
    /**
	 * Creates an incident viewer UI for the given log plugin on the given GSM
	 * 
	 * @param gsmIP the IP of the GSM on which the log plugin resides
	 * @param pluginID the ID of the log plugin for which we are asking the viewer; if <code>null</code> the first log plugin will be used
	 */
	public PluginUIFactoryData getIncidentViewerUIFactory(String gsmIP, String pluginID)
    {
        PluginUIFactoryData pluginUIFactoryData = null;
        // A null IP or an unknown GSM gives null.
        if (gsmIP != null)
        {
            GsmData gsmData = getGSMData(gsmIP);
            if (gsmData != null)
            {
                PluginHandle handle = getLogPluginHandle(gsmData.gsmProxy, pluginID);
                if (handle != null)
                {
                    try
                    {
                        MarshalledObject marshalledUIFactory = gsmData.gsmProxy.getPluginUIFactory(handle, "javax.swing", INCIDENT);
                        pluginUIFactoryData = new PluginUIFactoryData(marshalledUIFactory, gsmData.serviceItem);
                    }
                    catch (RemoteException re)
                    {
                        log.error("getIncidentViewerUIFactory", re);
                    }
                }
            }
            else
            {
                log.warn("getIncidentViewerUIFactory - no GSM found at " + gsmIP);
            }
        }
        return pluginUIFactoryData;
    }

    /**
	 * @param gsmProxy
	 *            the specific {@link GSMServer} to check
	 */
	private boolean containsAlarm(GSMServer gsmProxy, AlarmDescriptor alarmDescriptor) {
		// if alarm descriptor is null, the desired behavior is to view all
		// logs, hence return true
		if (alarmDescriptor == null) {
			return true;
		}
		// query the available GSM if it supports the desired alarm
		try {
			AlarmProducer.SubscriptionResult result = gsmProxy.activateAlarms(null, new AlarmDescriptor[] { alarmDescriptor }, null);
			return (result.currentStatus[0].getState() != -3);
		} catch (RemoteException re) {
			log.error("containsAlarm", re);
			return false;
		}
	}

	/**
	 * Given a {@link GSMServer} implementation, the method returns the
	 * corresponding {@link PluginHandle} for the "available log plugin"
	 * 
	 * @param gsmProxy the {@link GSMServer} for which we are getting the handle for the available log plugin handle
	 * @param pluginID the optional pluginID for the desired log plugin
	 * @return the corresponding {@link PluginHandle}, if any, matching the provided pluginId or null otherwise
	 */
	public PluginHandle getLogPluginHandle(GSMServer gsmProxy, String pluginID) {
		// The first log plug-in in the GSM's order wins; a null pluginID matches any. A remote
		// failure gives null.
		try {
			PluginHandle[] handles = gsmProxy.getAlarmConsumerPlugins(null);
			for (int i = 0; i < handles.length; i++) {
		        if (isLogPlugin(handles[i]) && 
		        		(pluginID == null || pluginID.equals(handles[i].getID())))
				{
		            return handles[i];
		        }
			}
			//no plugin matched the requested ID
			return null;
		} catch (RemoteException re) {
			log.error("getLogPluginHandle", re);
			return null;
		}
	}

    public static PluginHandle[] getLogPluginHandles(GSMServer gsmProxy)
    {
        PluginHandle[] handles = null;
        try
        {
            handles = gsmProxy.getAlarmConsumerPlugins(null);
        }
        catch (Exception x)
        {
            log.warn("getLogPluginHandles - failed to retrieve consumer plugins", x);
        }
        
        // A failed or null answer becomes an empty array; otherwise only log plug-ins are kept, in
        // their original order.
        if(handles == null) {
            handles = new PluginHandle[0];
        } else {
            List<PluginHandle> list = new ArrayList<PluginHandle>();
            for(int i=0;i<handles.length;i++)
                if(isLogPlugin(handles[i]))
                    list.add(handles[i]);
            handles = list.toArray(new PluginHandle[list.size()]);
        }
        return handles;
    }

    /**
     * Checks if the provided {@link PluginHandle} is for a {@link com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin LogPlugin}
     * or a {@link com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin SQLLogPlugin}.
     */
    public static boolean isLogPlugin(PluginHandle handle)
    {
        if (handle == null)
            return false;
        
        // The use of PluginHandle.isA() is important here, because we provide a fake PluginHandle implementation which holds
        // both the real PluginHandle as well a reference to the GsmData corresponding to the GSM it came from!
        // Otherwise this test could have been done using handle.getClass().equals(LogPlugin.class)
        
        return handle.isA(LOG_PLUGIN) || handle.isA(SQL_LOG_PLUGIN);
    }
    
    /**
     * No separator is put between the encoded URI and the full-view suffix. For example the device
     * URI "dev 1/x" gives CONTEXTUAL + "dev+1%2Fx" + "FULL_CONTEXTUAL_VIEW". UTF-8 is always
     * supported by the platform.
     */
    private String getRole (AlarmDescriptor alarmDescriptor, boolean isContextualFull) {
        String role = GLOBAL;
        if(alarmDescriptor != null && isContextualFull) {
			try {
				String deviceURI = java.net.URLEncoder.encode(alarmDescriptor.getDeviceURI().toString(), "UTF-8");
				role = CONTEXTUAL + deviceURI + CONTEXTUAL_FULL;
			} catch (java.io.UnsupportedEncodingException uee) {
				log.error("getRole ContextualFull", uee);
			}
        } else if(alarmDescriptor != null) {
			try {
				String deviceURI = java.net.URLEncoder.encode(alarmDescriptor.getDeviceURI().toString(), "UTF-8");
				role = CONTEXTUAL + deviceURI;
			} catch (java.io.UnsupportedEncodingException uee) {
				log.error("getRole", uee);
			}
        }
        return role;
    }

	public void resetLatches(AlarmDescriptor[] sd) {
		List<GsmData> gsmEntries = getGsmEntries();
		for (Iterator iter = gsmEntries.iterator(); iter.hasNext();) {
			// Each proxy is used as a LatchController; the descriptor array, null included, is
			// passed unchanged.
			GsmData gsmData = (GsmData) iter.next();
			((LatchController) gsmData.gsmProxy).resetLatches(sd);
		}

	}

	/**
	 * Latches are reset for the null descriptor array first, then on the server root folders.
	 */
	public void resetAllLatches() {
		resetLatches(null);
		resetServerLatches();
	}
	
	public void resetServerLatches() {
    	List gsmEntries = getGsmEntries();
    	for(Iterator iter = gsmEntries.iterator(); iter.hasNext();) {
    		GsmData gsmData = (GsmData)iter.next();
        	try {
	    		AlarmFolder root = gsmData.gsmProxy.getTreeRoot();
		    	// The scheme-specific part is the root folder's first path element. For example, a
		    	// root path starting with "Root" gives "folder-update:Root".
		    	java.net.URI uri = new java.net.URI("folder-update", root.getPath()[0], null);
		    	AlarmDescriptor desc = new AlarmDescriptorImpl(uri);
		    	// Sent to each GSM synchronously. A failure on one GSM is logged and the others
		    	// still get the alarm.
		    	Alarm a = new AlarmImpl(desc, 0, 65280, System.currentTimeMillis());
		    	gsmData.gsmProxy.dispatchAlarms(new Alarm[]{a});
        	} catch (Exception x) {
        		log.error("resetServerLatches", x);
        	}
    	}
	}

	public void resetServerLatches(AlarmDescriptor[] descriptors, long timestamp) {
		// The same action value is used by resetServerLatches() for the root folder of each GSM.
		dispatchActionAlarms(descriptors, timestamp, 65280);
	}
	
    /**
     * Acknowledges the alarms of the given descriptors by dispatching acknowledge
     * action alarms to the GSMs.<br>
     *
     * @param descriptors the descriptors for which the alarm must be acknowledged.
     * No statuses are returned.
     * @param timestamp the timestamp of the acknowledgment
     */
	public void acknowledge(AlarmDescriptor[] descriptors, long timestamp) {
		dispatchActionAlarms(descriptors, timestamp, 16711680);
	}
	
	public void dispatchActionAlarms(AlarmDescriptor[] descriptors, long timestamp, int action) {
		if (logD.isDebugEnabled())
			logD.debug("dispatchActionAlarms - (" + action + ") - " + Arrays.asList(descriptors));

		// prepare alarms to be dispatched
		Principal principal = PrivilegeManager.getInstance().getPrincipal();
		Alarm[] alarms = new Alarm[descriptors.length];
		for (int i = 0; i < alarms.length; i++) {
			alarms[i] = new AlarmImpl(descriptors[i], 0, action, principal, timestamp);
		}

		// dispatch them to all the GSMs
		dispatchAlarms(alarms);
	}
	
    /**
     * !!! WARNING: the removal of an alarm on a GSM can trigger its reactivation on another GSM
     */
    private void handleNonExistentAlarms(Collection<Alarm> nonExistentAlarms, ServiceID serviceID)
    {
        log.debug("handleNonExistentAlarms");
        Iterator<Alarm> alarmsIterator = nonExistentAlarms.iterator();
        while(alarmsIterator.hasNext()) {
            Alarm alarm = alarmsIterator.next();
            AlarmDescriptor alarmDescriptor = alarm.getDescriptor();

            synchronized (alarms) {
                // prepare data to be dispatched
                AlarmData alarmData = alarms.get(alarmDescriptor);
                if (alarmData != null) {
                    // set the NON_EXISTENT state to the consumers when it was not
                    // verified before by any GSM (then, should be removed from the list)
                    if (alarmData.waitingInitialStatusGSMIDs.remove(serviceID) && alarmData.waitingInitialStatusGSMIDs.isEmpty()) {
                        for (Iterator iter = alarmData.consumers.keySet().iterator(); iter.hasNext();) {
                                // if there is a mode issue, have the alarm browser complain to help debug!
                            final LocalAlarmConsumer alarmConsumer = (LocalAlarmConsumer) iter.next();
                            if (GSMAggregator.logMode.isDebugEnabled() && OpMode.modePart(alarm.getCurrentStates()) != 0)
                                GSMAggregator.logMode.debug("handleNonExistentAlarms - MODE: " + alarm, new Throwable());
                                    
							ThreadPool.start(new Runnable() {
								public void run() {
									alarmConsumer.dispatchAlarms(new Alarm[] { alarm });
								}
							}, "GSM aggregator dispatch non-existent alarm");
                        }
                        // the NEW GSM (if any) should start counting from the time
                        // when the old alarm was detected to be NON_EXISTENT, and not
                        // from the real alarm activation date as given by that
                        // remote GSM whose clock might totally be off
                        alarmData.nonExistentTimestamp = alarm.getGSMTimestamp();
                        if (log.isDebugEnabled())
                            log.debug("handleNonExistentAlarms - saving GSM timestamp for " + alarm.getDescriptor().getURI() + ": "
                                    + alarmData.nonExistentTimestamp);
                    }
                    // remove the GSM ID from the list of GSMs to use for that alarm
                    alarmData.gsmIDs.remove(serviceID);
                    // if that GSM was the one currently used
                    if (serviceID.equals(alarmData.gsmIDUsed)) {
                        // activation/deactivation information
                        GsmData oldGsmData, newGsmData;
                        AlarmDescriptor[] oneAlarmDescriptorArray;
                        Schedule s;
                        // assume that this GSM won't be used anymore
                        alarmData.gsmIDUsed = null;
                        // prepare information for refreshing activation on the GSM
                        // that is no longer used
                        oneAlarmDescriptorArray = new AlarmDescriptor[] { alarmDescriptor };
                        // When called from gsmRemoved, the entry has already been taken out of
                        // gsms. This is then null, so no deactivation goes to the vanished GSM.
                        oldGsmData = gsms.get(serviceID);
                        // if this alarm can be taken over by others
                        newGsmData = null;
                        if (!alarmData.gsmIDs.isEmpty()) {
                            // Any remaining candidate may be picked; HashSet iteration order is
                            // unspecified.
                            alarmData.gsmIDUsed = alarmData.gsmIDs.iterator().next();
                            newGsmData = gsms.get(alarmData.gsmIDUsed);
                        }
                        Iterator<Map.Entry<LocalAlarmConsumer, Schedule>> consumersEntryIterator = alarmData.consumers.entrySet()
                                .iterator();
                        // For each consumer the deactivation on the old GSM is queued before the
                        // activation on the new one. The single worker thread keeps that order.
                        // With no candidate left, the consumer receives the non-existent alarm
                        // directly.
                        while (consumersEntryIterator.hasNext()) {
                            Map.Entry<LocalAlarmConsumer, Schedule> consumerEntry = consumersEntryIterator.next();
                            final LocalAlarmConsumer alarmConsumer = consumerEntry.getKey();
                            s = consumerEntry.getValue();
                            // if the old one is still there (network glitch or broadcasting), it should be unused
                            if (oldGsmData != null) {
                                sendDeactivationRequest (oldGsmData.gsmProxy, alarmConsumer, oneAlarmDescriptorArray);

                                if (log.isDebugEnabled())
                                    log.debug("handleNonExistentAlarms - deactivating " + oneAlarmDescriptorArray[0] + " on " + oldGsmData.inetAddress);
                            }
                            if (newGsmData != null) {
								sendActivationRequest(newGsmData.gsmProxy, alarmConsumer, oneAlarmDescriptorArray, s);

                                if (log.isDebugEnabled())
                                    log.debug("handleNonExistentAlarms - activating " + alarmDescriptor + " on " + newGsmData.inetAddress);
                            } else {
								ThreadPool.start(new Runnable() {
									public void run() {
										alarmConsumer.dispatchAlarms(new Alarm[] { alarm });
									}
								}, "GSM aggregator dispatch non-existent alarm");
                            }
                        }
                    }
                }
            }
        }
    }

    private void handleExistentAlarms(Collection<Alarm> existentAlarms, ServiceID serviceID)
    {
		GsmData gsmData = gsms.get(serviceID);
		// Reports from a GSM no longer in the table are dropped.
		if (gsmData == null) {
			log.warn("handleExistentAlarms - [Bug #3943] GsmData not found for "+serviceID+"; current list contains "+gsms.keySet(), new Throwable());
			return;
		}
        Iterator<Alarm> alarmIterator = existentAlarms.iterator();
        while (alarmIterator.hasNext())
        {
            Alarm alarm = alarmIterator.next();
            AlarmDescriptor alarmDescriptor = alarm.getDescriptor();
            synchronized (alarms)
            {
                AlarmData alarmData = alarms.get(alarmDescriptor);
                if (alarmData != null)
                {
                    // cancel the "waiting for initial status" for that alarm
                    // on that GSM which returns an existing status
                    alarmData.waitingInitialStatusGSMIDs.clear();
                    alarmData.gsmIDs.add(serviceID);
                    // The first GSM to report the alarm becomes the one in use. Later reporters
                    // are only kept in gsmIDs as takeover candidates.
                    if (alarmData.gsmIDUsed == null)
                    {
                        // a new GSM has been found for that alarm, so prepare to
                        // activate it again there
                        alarmData.gsmIDUsed = serviceID;
						AlarmDescriptor oneAlarmDescriptorArray[] = { alarmDescriptor };
                        Iterator<Map.Entry<LocalAlarmConsumer, Schedule>> consumersEntryIterator = alarmData.consumers.entrySet()
                                .iterator();
                        while (consumersEntryIterator.hasNext())
                        {
                            Map.Entry<LocalAlarmConsumer, Schedule> consumerEntry = consumersEntryIterator.next();
                            final LocalAlarmConsumer alarmConsumer = consumerEntry.getKey();
                            Schedule s = consumerEntry.getValue();
                            // Only enqueued, so no remote call runs while the alarms lock is held.
                            // The status just received is also pushed to the consumer right away,
                            // without waiting for the GSM to send it.
                            sendActivationRequest(gsmData.gsmProxy, alarmConsumer, oneAlarmDescriptorArray, s);

                            // if there is a mode issue, have the
                            // alarm browser complain to help debug!
                            if (GSMAggregator.logMode.isDebugEnabled() && OpMode.modePart(alarm.getCurrentStates()) != 0)
                                GSMAggregator.logMode.debug("handleExistentAlarms - MODE: " + alarm, new Throwable());

							// Consumer code runs on a pooled thread, never on the thread holding
							// the alarms lock.
							ThreadPool.start(new Runnable() {
								public void run() {
									alarmConsumer.dispatchAlarms(new Alarm[] { alarm });
								}
							}, "GSM aggregator dispatch existent alarm");
                            if (log.isDebugEnabled())
                                log.debug("handleExistentAlarms - activating " + alarmDescriptor + " on " + gsmData.inetAddress);
                        }
                    }
                }
            }
        }
    }

    
    /*
     *=========================================== BLACK BOX - for inner use
     */
	
    /**
     * Consume alarms as they come to this aggregator from one GSM.<br><br>
     * TODO: check for faults when dispatching.
     */
    private class InternalAlarmConsumer implements AlarmConsumer
    {
        ServiceID serviceID;
        
        public InternalAlarmConsumer(ServiceID serviceID)
        {
            this.serviceID = serviceID;
        }
        
        /**
         * One instance per GSM, carrying that GSM's ServiceID so each report is attributed to it.
         * Null entries are skipped. Within a batch, non-existent reports are handled before
         * existent ones.
         */
        public void dispatchAlarms(Alarm[] signal) throws RemoteException         {
        	log.debug("InternalAlarmConsumer.dispatchAlarms");
            Collection<Alarm> nonExistentAlarms = new ArrayList<Alarm>();
            Collection<Alarm> existentAlarms = new ArrayList<Alarm>();
        
            // split the signals into non-existent and existent alarms,
            // each group is then handled in one call
        
            for (int i=0;  i < signal.length; i++)
            {
                if (signal[i] != null)
                {
                    if (log.isDebugEnabled())
                        log.debug("InternalAlarmConsumer.dispatchAlarms " + signal[i].getDescriptor() + " previous:" + signal[i].getPreviousState()
                                + " current:" + signal[i].getState());
                
                    if( signal[i].getState() == -3)
                        nonExistentAlarms.add(signal[i]);
                    else
                        existentAlarms.add(signal[i]);
                }
            }  
            if(!nonExistentAlarms.isEmpty ())
                handleNonExistentAlarms (nonExistentAlarms, this.serviceID);
            if(!existentAlarms.isEmpty ())
                handleExistentAlarms (existentAlarms, this.serviceID);
        }
    }

    public Object[] getChildrenOf(AlarmFolder folder) {
    	// Children equal across GSMs appear once, in first-seen order. A GSM that fails is
    	// skipped.
    	Set<Object> children = new LinkedHashSet<Object>();
    	for(GsmData gsmData: getGsmEntries()) {
    		GSMServer gsmProxy = gsmData.gsmProxy;
    		try {
				Object[] gsmChildren = gsmProxy.getChildrenOf(folder);
				if(gsmChildren != null)
					for(Object gsmChild : gsmChildren)
						children.add(gsmChild);
			} catch (RemoteException re) {
	            log.error("getChildrenOf", re);
			}
    	}
        return children.toArray();
    }
    
    /**
     * Remembers which GSM issued the handle, so configuration and destruction go back to that GSM
     * only.
     */
    private static class GSMPluginHandle extends PluginHandle {
    	private static final long serialVersionUID = -2426124727011752946L;

		private PluginHandle originalHandle;
    	
    	private GsmData originalGSM;
    	
		public GSMPluginHandle(PluginHandle handle, GsmData gsmData) {
			super(handle.className, handle.ID, handle.description);
			this.originalHandle = handle;
			this.originalGSM = gsmData;
		}
    	
    }

	public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm) throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	public AlarmTemplate[] getAlarmTemplates(String deviceClass) throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	public PluginDescriptor[] getAlarmProviderPluginDescriptors() throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	public PluginDescriptor[] getAlarmConsumerPluginDescriptors() throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	/**
	 * The first GSM returning a handle gets the plug-in; later GSMs are not tried. If none does, a
	 * RemoteException is thrown.
	 */
	public PluginHandle instantiatePlugin(PluginDescriptor desc) throws RemoteException {
		for (GsmData gsmData : getGsmEntries()) {
			try {
				PluginHandle handle = gsmData.gsmProxy.instantiatePlugin(desc);
				if (handle == null)
					continue;
				return new GSMPluginHandle(handle, gsmData);
			} catch (Exception xcpt) {
				log.error("instantiatePlugin - failed for " + gsmData.gsmProxy, xcpt);
			}
		}
		throw new RemoteException("Could not find a GSM to instantiate the plug-in on");
	}

	/**
	 * A RemoteException from any GSM stops the loop and propagates.
	 */
	public void destroyPlugin(AlarmDescriptor desc) throws RemoteException {
		for (GsmData gsmData : getGsmEntries()) {
			PluginHandle handle = gsmData.gsmProxy.getAlarmProviderPlugin(desc);
			if (handle == null)
				continue;
			if (handle instanceof GSMPluginHandle)
				handle = ((GSMPluginHandle) handle).originalHandle;
			gsmData.gsmProxy.destroyPlugin(handle);
		}
	}

	public void destroyPlugin(PluginHandle pluginHandle) throws RemoteException {
		// Unwrapped so each GSM receives the handle it knows. The handle is sent to every GSM, and
		// the first RemoteException stops the rest.
		if (pluginHandle instanceof GSMPluginHandle)
			pluginHandle = ((GSMPluginHandle) pluginHandle).originalHandle;
		for (GsmData gsmData : getGsmEntries()) {
			gsmData.gsmProxy.destroyPlugin(pluginHandle);
		}
	}

	public PluginHandle[] getAlarmProviderPlugins() throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit) throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit, String role)
			throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	/**
	 * Handles from this aggregator go straight to their own GSM.
	 */
	public Object getPluginConfiguration(PluginHandle handle, Object key) throws RemoteException {
		if (handle instanceof GSMPluginHandle) {
			GSMPluginHandle fakeHandle = (GSMPluginHandle) handle;
			return fakeHandle.originalGSM.gsmProxy.getPluginConfiguration(fakeHandle.originalHandle, key);
		}

        // The caller has no clue which GSM the handle comes from, so the call is forwarded to
        // every GSM until one of them returns a configuration.
        // In case the GSM does not exist anymore because it has disappeared, the method will simply return null.
        
		for (GsmData gsmData : getGsmEntries()) {
			try {
				Object result = gsmData.gsmProxy.getPluginConfiguration(handle, key);
				if (result == null)
					continue;
				return result;
			} catch (RemoteException xcpt) {
				log.error("getPluginConfiguration - failed for " + gsmData.gsmProxy, xcpt);
			}
		}

        return null;
	}

	/**
	 * Only handles issued by this aggregator can be configured.
	 */
	public void setPluginConfiguration(PluginHandle handle, Object key, Object config) throws RemoteException {
		if (handle instanceof GSMPluginHandle) {
			GSMPluginHandle fakeHandle = (GSMPluginHandle) handle;
			fakeHandle.originalGSM.gsmProxy.setPluginConfiguration(fakeHandle.originalHandle, key, config);
			return;
		}
		throw new Error("NOT IMPLEMENTED when handle wasn't obtained from aggregator!");
	}

	public AlarmFolder getTreeRoot() throws RemoteException {
		
        // When the preferred host is known, its answer is returned even if null or failed, with no
        // fallback to other GSMs. A null property makes getGSMData return null, so the first GSM
        // giving a root is used.
        String prefHost = System.getProperty("icontrol.gsm.aggregator.preferredHost");
        GsmData data = getGSMData(prefHost);
        if (data != null) {
        	AlarmFolder rootFolder = null;
        	try {
				rootFolder = data.gsmProxy.getTreeRoot();
				
			} catch (RemoteException x) {
				log.error("getTreeRoot - failed on preferred proxy: "+data.gsmProxy, x);
			}
			return rootFolder;
		}

		for (GsmData g : getGsmEntries()) {
			GSMServer proxy = g.gsmProxy;
			try {
				AlarmFolder rootFolder = proxy.getTreeRoot();
				if (rootFolder == null)
					continue;
				return rootFolder;
			} catch (RemoteException re) {
				log.error("getTreeRoot - failed on "+proxy, re);
			}
		}
		return null;
	}

	public void addAlarmDescriptors(AlarmDescriptor[] alarms) throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	public void removeAlarmDescriptors(AlarmDescriptor[] alarms) throws RemoteException {
		throw new Error("NOT IMPLEMENTED!");
	}

	/**
	 * One pooled task per GSM, so a slow GSM does not hold up the others. The gsms lock is held
	 * only while tasks are scheduled, not during the remote calls. Order across GSMs is not
	 * guaranteed and failures are only logged.
	 */
	public void dispatchAlarms(final Alarm[] signal) {
		synchronized (gsms) {
			for (final GsmData gsmData : gsms.values()) {
				final GSMServer gsm = gsmData.gsmProxy;
				
				ThreadPool.start(new Runnable() {
					public void run() {
					    if(logD.isDebugEnabled())
					        logD.debug("dispatchAlarms.run - alarms: "+Arrays.asList(signal)+" - GSM: "+gsm);
						try {
							gsm.dispatchAlarms(signal);
						} catch (RemoteException x) {
							logD.error("dispatchAlarms.run - failed for "+gsm, x);
						}
					}
				}, "Dispatch to "+gsmData.inetAddress);
				
			}
		}
	}

	public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc) {
		for (GsmData gsmData : getGsmEntries()) {
			try {
				PluginHandle handle = gsmData.gsmProxy.getAlarmProviderPlugin(desc);
				if (handle == null)
					continue;
				return new GSMPluginHandle(handle, gsmData);
			} catch (RemoteException xcpt) {
				log.error("getAlarmProviderPlugin - failed for " + gsmData.gsmProxy, xcpt);
			}
		}
		return null;
	}

    /**
     * Removes the first item in the path
     */
	private AlarmDescriptor trimRootNodeFromPath(AlarmDescriptor ad) {
		AlarmDescriptor newDesc;
		String[] oldPath = ad.getPath();
		// Example: path ["root", "a", "b"] becomes ["a", "b"], and a one-element path becomes
		// empty. A null or empty path returns the same descriptor.
		if (oldPath == null || oldPath.length < 1) {
			return ad;
		}

		String[] newPath = new String[oldPath.length - 1];
		for (int i = 0; i < newPath.length; ++i) {
			newPath[i] = oldPath[i + 1];
		}

		newDesc = new AlarmDescriptorImpl(ad.getURI(), ad.getFriendlyName(null), newPath, ad.getDeviceClass(),
				ad.getDeviceURI(), ad.getType());

		return newDesc;
	}

}
