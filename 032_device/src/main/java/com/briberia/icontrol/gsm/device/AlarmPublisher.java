/*
 * Pushes a device's alarm descriptors and alarm states to every GSM server that discovery reports.
 * A listener registered on the discovery singleton starts one GSMHandler thread per GSM entry, and
 * each handler consumes its own Queue. The public add, remove and dispatch methods only enqueue a
 * Parameter on each known GSM's queue; the handler thread then sends it through a lease plug-in
 * created on that GSM. When no item arrives for half the lease duration, the handler renews the
 * lease. Plug-in errors queue an INIT or RESYNC command that republishes the registry's whole
 * contents. Per-GSM state is an Attributes object stored in the entry's attributes map, keyed by
 * this publisher.
 */
package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMListener;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.LeasePluginUIFactory;
import com.briberia.icontrol.service.ServiceHost;
import com.briberia.icontrol.tools.MTQueue;

import java.net.InetAddress;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.jini.core.lookup.ServiceID;

import org.apache.log4j.Logger;

/**
 * Implements auto-discovery of GSM's and publishes alarm descriptors
 * and dispatches alarm statuses to the GSM.
 */
public class AlarmPublisher  {
	
	static private Logger log = Logger.getLogger(AlarmPublisher.class);	

	public static final String GSM_PLUGIN_CLASS =
		"com.briberia.icontrol.gsm.server.plugins.providers.LeasePlugin";

	/**
	 * setGSMParameter makes up to MAX_RETRY remote calls with RETRY_DELTA ms between them, so the
	 * defaults give 10 tries and 9 sleeps, about 1.8 s of waiting before it returns false.
	 */
	public static int MAX_RETRY = 10;
	public static long RETRY_DELTA = 200;

	/**
	 * Counts constructed publishers; each new publisher takes the next value as its
	 * instanceNumber, which serves as its hash code.
	 */
	private static int INSTANCE_COUNT = 0;
	private int instanceNumber;
	
	public static final String SET_CMD = "set";	
	public static final String ALARMS_CMD = "alarms";
	public static final String DESCRIPTORS_CMD = "descriptors";
	public static final String REMOVE_CMD = "remove";	
	
	/**
	 * 60000 ms; a handler waits LEASE_DURATION/2 = 30000 ms for a queue item, so an idle GSM gets
	 * about two renewals per lease period.
	 */
	private static final int LEASE_DURATION = 1 * 60 * 1000;

	private GSMDiscovery discovery = GSMDiscovery.getInstance();	

	private LocalAlarmRegistry registry;
	
	public static AlarmPublisher instance;	

	/**
	 * Lazily builds one shared publisher backed by a BasicLocalAlarmRegistry; the public
	 * constructors can still create further, independent publishers.
	 */
	public static synchronized AlarmPublisher getInstance() {
		if (instance == null)
			instance = new AlarmPublisher();
		return instance;
	}	
	
	public AlarmPublisher(LocalAlarmRegistry registry) {
		instanceNumber = ++INSTANCE_COUNT;
		
		this.registry = registry;
		
		// Registering as a listener makes registry changes call back into addAlarmDescriptors,
		// removeAlarmDescriptors and dispatchAlarms below.
		registry.addRegistryListener(this);
		
		discovery.addGSMListener(
			new GSMListener() {
			
				// Maps a lookup service ID to its current handler, so gsmRemoved can stop that
				// handler and a re-announced GSM replaces the older one.
				Map serviceIDToHandler = new HashMap();
			
			
				public void gsmAdded(GSMDiscovery.GSMEntry gsm, String group) {
					// The fifth attribute set is cast to ServiceHost to get the GSM's host
					// address, which is used only in log messages and the thread name.
					InetAddress inetAddress = (((ServiceHost)gsm.serviceItem.attributeSets[4]).address);
					log.warn(
						"<init>.GSMListener.gsmAdded - " + "lookup=" + group +
						"; serviceID=" + gsm.serviceItem.serviceID + "; host=" + inetAddress);
						
					// No handler is created for an entry without a usable proxy, so
					// enqueueGSMParameter logs "attr is null" for such an entry.
					if (gsm.getGSM() == null) {
						log.warn(
							"<init>.GSMListener.gsmAdded - GSM at " + inetAddress +
							" could not be deserialized -- ignoring");
						return;
					}
						
					// The entry's attributes are keyed by this publisher, so several publishers
					// can each keep their own state on the same GSM entry.
					Attributes attr = (Attributes)gsm.attributes.get(AlarmPublisher.this);
					if (attr == null) {
						attr = new Attributes();
						gsm.attributes.put(AlarmPublisher.this, attr);
					}
			 
			 		// Any older handler, whether held by this entry or registered under the same
			 		// service ID, is stopped so that its thread exits and only the new handler
			 		// talks to the GSM.
			 		if (attr.handler != null)
			 			attr.handler.stop();
			 		attr.handler = new GSMHandler(gsm, attr);
			 		GSMHandler previous = (GSMHandler) serviceIDToHandler.put(gsm.serviceItem.serviceID, attr.handler);
			 		if (previous != null)
			 			previous.stop();
			 
					Thread th = new Thread(
						attr.handler, "GSM handler for " + inetAddress);
					th.start();
					// The first job on the new queue creates the lease plug-in and publishes the
					// registry's current alarms.
					attr.handler.queue.sendInitCommand();
				}
				
				public void gsmRemoved(ServiceID serviceID, String group) {
					GSMHandler hand = (GSMHandler) serviceIDToHandler.remove(serviceID);
					if (hand != null)
						hand.stop();
					log.warn("<init>.GSMListener.gsmRemoved - " + "lookup=" + group + "; serviceID=" + serviceID);
				}
			
				public void gsmChanged(GSMDiscovery.GSMEntry gsm, String group) {
					log.info("<init>.GSMListener.gsmChanged - " + group);
				}	
			}
		);
	}

	public AlarmPublisher() {
		this(new BasicLocalAlarmRegistry());		
	}

    /**
     * hashCode and equals are identity-based because publishers are used as map keys in each GSM
     * entry's attributes.
     */
    public int hashCode() {
        return instanceNumber;
    }

    public boolean equals(Object o) {
        return this == o;
    }

	public LocalAlarmRegistry getLocalAlarmRegistry() {
		return registry;
	}
	
	public void addAlarmDescriptors(AlarmDescriptor[] descriptors) {
		enqueueGSMParameter(DESCRIPTORS_CMD, SET_CMD, descriptors);
	}
	
	public void removeAlarmDescriptors(AlarmDescriptor[] descriptors) {
		enqueueGSMParameter(REMOVE_CMD, SET_CMD, descriptors);	
	}
		
	public void dispatchAlarms(Alarm[] alarms) {
		enqueueGSMParameter(ALARMS_CMD, SET_CMD, alarms);
	}

	/**
	 * Returns without waiting for any network call; each GSM that has a handler gets its own
	 * Parameter, but all of them share the same val array.
	 */
	private void enqueueGSMParameter(String paramID, String type, Object val) {
		for (Iterator iter=discovery.getGSMs().iterator(); iter.hasNext(); ) {
			GSMDiscovery.GSMEntry ge = (GSMDiscovery.GSMEntry)iter.next();
			
			Attributes attr = (Attributes)ge.attributes.get(this);
			if (attr == null) 
				log.error("enqueueGSMParameter - attr is null");
			else if (attr.handler == null) 
				log.error("enqueueGSMParameter - attr.handler is null");			
			else if (attr.handler.queue == null) 
				log.error("enqueueGSMParameter - attr.handler.queue is null");			
			else 
				attr.handler.queue.send(new Parameter(paramID, type, val));
		}
	}

	/**
	 * Consumer loop for one GSM: it serialises every remote call to that GSM on a single thread.
	 */
	private class GSMHandler
		implements Runnable {

		public static final String STOP_COMMAND = "STOP";
		public static final String INITIALIZE_COMMAND = "INIT";
		public static final String RESYNCHRONIZE_COMMAND = "RESYNC";

		GSMDiscovery.GSMEntry entry;
		Attributes attr;
		
		// we are essentially the consumer of this queue
		Queue queue = new Queue();

		public GSMHandler(GSMDiscovery.GSMEntry entry, Attributes attr) {
			this.entry = entry;
			this.attr = attr;
		}
		
		/**
		 * Clearing first drops pending parameters, so the thread meets STOP next and exits without
		 * sending them.
		 */
		public void stop() {
			queue.clear();
			queue.send(STOP_COMMAND);
		}

		public void run() {
			Object item;
			while (true) {
				try {
					// A null result is treated as an idle period, and the lease is renewed.
					item = queue.get(LEASE_DURATION/2);
					if (item == null) {
						try {
							renewLease();
						} catch (Exception xcpt) {
							log.error("GSMHandler.run - lease renewal", xcpt);
						}
					}
					else if (item == INITIALIZE_COMMAND) {
						// If creation fails, leasePlugin keeps its previous value; initialize runs
						// only when a plug-in handle exists.
						createLeasePlugin();
						if (attr.leasePlugin != null)
							initialize();
					}
					else if (item == STOP_COMMAND) 
						return;
					else if (item == RESYNCHRONIZE_COMMAND) {
						initialize();					
					}
					else if (item instanceof Parameter) {
						Parameter param = (Parameter)item;
						if (!setGSMParameter(param.paramID, param.type, param.val)) {
							log.error("GSMHandler.run - failed to send '" + param.paramID +
								"' parameter to GSM");
						}
					}
					else {
						log.warn("GSMHandler.run - unknown object type (" +
							(item == null ? "null": item.getClass().toString()) +
							") has been ignored.  Renewing lease instead.");
						try {
							renewLease();
						} catch (Exception xcpt) {
							log.error("GSMHandler.run - lease renewal because of unknown type", xcpt);
						}
					}
				} catch (Exception exc) {
					// Each item's failure is caught here so that the thread survives; only STOP
					// ends the loop.
					log.error("GSMHandler.run - worker thread error", exc);
				}
				Thread.yield();
			}
		}
		
		private void createLeasePlugin() {
			PluginDescriptor pd = new PluginDescriptor(GSM_PLUGIN_CLASS, "iControl alarm publisher");
            try {
            	GSMServer gsm = entry.getGSM();
            	if (gsm != null) {
                	attr.leasePlugin = gsm.instantiatePlugin(pd);
                	log.info("GSMHandler.createLeasePlugin - created lease plug-in " + attr.leasePlugin);
                }
                else {
					log.error("GSMHandler.createLeasePlugin - GSMServer is null, proxy could probably not be deserialized - " 
						+ entry.serviceItem.attributeSets[3]);
                }
            } catch (RemoteException e) {
            	log.error("GSMHandler.createLeasePlugin", e);
            }
		}
		
		private void renewLease() {
			log.debug("GSMHandler.renewLease");
			InetAddress host = 
				(((ServiceHost)entry.serviceItem.attributeSets[4]).address);
				
			// A renewal is an ordinary configuration call with command "renew"; printConfig skips
			// these calls.
			if (!setGSMParameter("xx", "renew", "lease")) {
				log.error(				
					"GSMHandler.renewLease - cannot renew the lease with GSM provider " + host);
			}
			else if (log.isDebugEnabled()) {
				Attributes attr = (Attributes)entry.attributes.get(AlarmPublisher.this);
				log.debug(				
					"GSMHandler.renewLease - Lease " +
					attr.leasePlugin + " renewed with GSM provider " + host);
			}
		}		
		
		/**
		 * Returns true on success and also when recovery was queued; returns false when attributes
		 * are missing or every retry failed.
		 */
		private boolean setGSMParameter(String paramID, String type, Object val) {
			
			InetAddress gsm = 
				(((ServiceHost)entry.serviceItem.attributeSets[4]).address);
				
			if (log.isDebugEnabled()) {
				log.debug(
					"GSMHandler.setGSMParameter - " +
					"gsm=" + gsm + "; paramID=" + paramID + "; type=" + type + "; val=" + val);
			}
				
			try {
				Attributes attrs = (Attributes)entry.attributes.get(AlarmPublisher.this);
				if (attrs == null) {
					log.warn("GSMHandler.setGSMParameter - No attributes for GSM " + gsm + "; probably not yet initialized.");
					return false;
				}
				
				PluginHandle leasePlugin = attrs.leasePlugin;
				
				if (leasePlugin == null) {
					log.fatal("GSMHandler.setGSMParameter - leasePlugin is null!");
				}
				
				LeasePluginUIFactory.Config cfg = new LeasePluginUIFactory.Config();
				cfg.paramID = paramID;
				cfg.command = type;
				cfg.value = val;
				cfg.message = type;
				// The sequence number is taken once before the retry loop, so every retry resends
				// the same number; for example, a counter at 5 makes every attempt carry 6.
				synchronized(attrs) {
					cfg.seq_nb = ++attrs.sequenceNumber;
				}

				for (int i = 0; i < MAX_RETRY; i++) {
					try {
						if (entry == null)
							log.error("GSMHandler.setGSMParameter - entry is null");
						GSMServer server = entry.getGSM();
						if (server == null)
							log.error("GSMHandler.setGSMParameter - entry.getGSM() is null");						
						printConfig(gsm, leasePlugin, cfg);
						server.setPluginConfiguration(leasePlugin, paramID, cfg);
						return true;
					} 
					catch (IllegalArgumentException xcpt) {
						log.info("GSMHandler.setGSMParameter - Invalid plug-in, re-creating", xcpt);
						queue.sendInitCommand();
						return true;
					} 
					catch (IllegalStateException xcpt) {
						log.info("GSMHandler.setGSMParameter - Resynchronizing with GSM", xcpt);
						queue.sendSyncCommand();
						return true;
					} 
					catch (Exception exc) {
						// Other failures are retried; only the last attempt's failure returns
						// false.
						if (i == MAX_RETRY - 1) {
							log.warn("GSMHandler.setGSMParameter - cannot write to GSM", exc);
							return false;
						}

						try {
							Thread.sleep(RETRY_DELTA);
						} 
						catch (Exception exc2) {
							log.error("GSMHandler.setGSMParameter - sleep interrupted", exc2);
						}
					}
				}

				return true;
			} 
			catch (Exception e) {
				log.error("GSMHandler.setGSMParameter", e);
				return false;
			}			
		}
		
		/**
		 * Builds the message only when debug logging is on; val may be a List or an array,
		 * depending on the caller.
		 */
		private void printConfig(InetAddress gsm, PluginHandle handle, LeasePluginUIFactory.Config config) {
			if (config.command.equals("renew")) 
				return;

			if (log.isDebugEnabled()) {
				Object _key = config.paramID;
				Object _val = config.value;
	 
				StringBuffer buff = new StringBuffer("GSMHandler.printConfig - GSM ");
				buff.append(gsm);
				buff.append(" - ");
				buff.append(handle);
				buff.append(" (");
				buff.append(config.seq_nb);
				buff.append(") ");

				if (DESCRIPTORS_CMD.equals(_key)) {
					AlarmDescriptor[] ba = getAlarmDescriptors(_val);
					buff.append("adding ");
					for (int i = 0; i < ba.length; i++) {
						buff.append(ba[i].getURI());
						buff.append(", ");
					}
				}
				else if (REMOVE_CMD.equals(_key)) {
					AlarmDescriptor[] ba = getAlarmDescriptors(_val);
					buff.append("removing ");
					for (int i = 0; i < ba.length; i++) {
						buff.append(ba[i].getURI());
						buff.append(", ");
					}
				}
				else if (ALARMS_CMD.equals(_key)) {
					Alarm[] ba;
					if (_val instanceof List) {
						List alms = (List)_val;
						ba = (Alarm[])alms.toArray(new Alarm[alms.size()]);
					}
					else 
						ba = (Alarm[])_val;

					buff.append("changing ");
					for (int i = 0; i < ba.length; i++) {
						buff.append(ba[i].getDescriptor().getURI());
						buff.append("(");
						buff.append(ba[i].getState());
						buff.append("), ");
					}

				}
				else if ("alarm".equals(_key)) {
					Alarm ba = (Alarm)_val;

					buff.append("changing ");
					buff.append(ba.getDescriptor().getURI());
					buff.append('(');
					buff.append(ba.getState());
					buff.append("), ");
				}
				else {
					buff.append("Unknown value for _key: ");
					buff.append(_key);
				}

				log.debug(buff.toString());
			}
		}
		
		private AlarmDescriptor[] getAlarmDescriptors(Object _val) {
			if (_val instanceof List) {
				List desc = (List)_val;			
				return (AlarmDescriptor[])desc.toArray(new AlarmDescriptor[desc.size()]);
			}
			else 
				return (AlarmDescriptor[])_val;	
		}
		
		/**
		 * Sends descriptors before states, so the GSM knows each descriptor before its status
		 * arrives; an empty registry sends nothing.
		 */
		private void initialize() {
			Alarm[] alarms = registry.getAlarms();
			if (alarms == null || alarms.length == 0) {
				return;
			}
				
			AlarmDescriptor [] descs = new AlarmDescriptor[alarms.length];
			for (int i=0; i<alarms.length; i++)
				descs[i] = alarms[i].getDescriptor();
			
			if(!setGSMParameter(DESCRIPTORS_CMD, SET_CMD, descs) ) 
				log.error("GSMHandler.initialize - failed to publish alarm descriptors");
			
			if(!setGSMParameter(ALARMS_CMD, SET_CMD, alarms) ) 
				log.error("GSMHandler.initialize - failed to publish alarm statuses");			
		}		
	}	
	
	/**
	 * A queue that merges recovery commands, so that repeated errors don't pile up full
	 * republishes.
	 */
	static class Queue extends MTQueue {
		// drops pending parameters; nothing is sent if a command is already queued
		public synchronized void sendSyncCommand() {
			// Scans from newest to oldest and stops at the first command; Parameters queued after
			// that command are dropped because it will republish them anyway. For example, [P1,
			// INIT, P2, P3] becomes [P1, INIT], and [P1, P2] becomes [RESYNC].
			for (int i = elements.size() - 1; i >=0; --i) {
				Object item = elements.get(i);
				if (item == GSMHandler.INITIALIZE_COMMAND)
					return;
				if (item == GSMHandler.STOP_COMMAND)
					return;
				if (item == GSMHandler.RESYNCHRONIZE_COMMAND)
					return;
				if (item instanceof Parameter) {
					elements.remove(i);
				}
			}
			send(GSMHandler.RESYNCHRONIZE_COMMAND);
		}
		
		public synchronized void sendInitCommand() {
			// Unlike sendSyncCommand, this scan continues past RESYNC entries, so [P1, RESYNC, P2]
			// becomes [INIT].
			for (int i = elements.size() - 1; i >=0; --i) {
				Object item = elements.get(i);
				if (item == GSMHandler.INITIALIZE_COMMAND)
					return;
				if (item == GSMHandler.STOP_COMMAND)
					return;
				if (item == GSMHandler.RESYNCHRONIZE_COMMAND) {
					//we must replace this with the INIT_CMD which is more encompassing
					elements.remove(i);				
					continue;
				}
				if (item instanceof Parameter) {
					elements.remove(i);
				}
			}
			send(GSMHandler.INITIALIZE_COMMAND);		
		}
	}
	
	private class Parameter {
		public String paramID;
		public String type;
		public Object val;
		
		public Parameter(String paramID, String type, Object val) {
			this.paramID = paramID;
			this.type = type;
			this.val = val;
		}
	}

	/**
	 * Per-GSM state: the listener thread sets handler, and the handler thread sets leasePlugin and
	 * increments sequenceNumber.
	 */
	private class Attributes {
		PluginHandle leasePlugin;	
		long sequenceNumber;
		GSMHandler handler;
	}	
}
