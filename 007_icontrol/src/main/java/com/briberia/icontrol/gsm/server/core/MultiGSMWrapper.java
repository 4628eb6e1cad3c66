/*
 * Presents a local GSM server and a GSMAggregator of other GSM servers as one alarm server,
 * sending each alarm subscription to whichever side currently has the alarm. Every activation
 * first registers privateAlarmConsumer with the local server. A returned state of -3 sends the
 * alarm to the aggregator; any other state keeps it local. The shared alarms map records, for each
 * descriptor, the subscribed consumers with their schedules and which side serves them. Later
 * callbacks to privateAlarmConsumer use this map to move all of a descriptor's consumers between
 * the two sides when its local existence changes. Deactivation removes consumers one by one, and
 * removing the last one also drops the private registration.
 */
package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.AlarmTemplate;
import com.briberia.icontrol.gsm.common.GSMAggregator;
import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.Schedule;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Two types share the name GSMServer here: the one implemented is the common interface, written
 * out in full, while localGsm uses the server core type from this package, which supplies the
 * plugin-owned dispatch and descriptor calls that this class forwards.
 */
public class MultiGSMWrapper implements com.briberia.icontrol.gsm.common.GSMServer, AlarmRepository {

	private static final Logger log = Logger.getLogger(MultiGSMWrapper.class);
	
	/**
	 * Set only by the constructor; every activation reaches this server first, so local ownership
	 * always takes precedence over remote.
	 */
	GSMServer localGsm = null;
	/**
	 * Built in the constructor from the resolved host address; only descriptors reported missing
	 * locally are subscribed through it.
	 */
	GSMAggregator gsmAggregator = null;
	
	/**
	 * Keyed by descriptor; an entry is created on first activation and removed in deactivateAlarms
	 * when its consumer map becomes empty. Hashtable alone does not make the get-then-put steps
	 * atomic, so every read-modify-write of an entry is done inside synchronized (alarms).
	 */
	private Map<AlarmDescriptor, AlarmData> alarms = new Hashtable<AlarmDescriptor, AlarmData>();
	
	/**
	 * Registered with the local server for every descriptor passed to activateAlarms with a
	 * consumer, so it hears each local state change. For example, if descriptor D is served
	 * locally and a signal reports D with state -3, handleNonExistentAlarms moves all of D's
	 * consumers to the aggregator.
	 */
	private AlarmConsumer privateAlarmConsumer = new AlarmConsumer() {
		public void dispatchAlarms(Alarm[] signal) throws RemoteException {
			if (log.isDebugEnabled()) {
				log.debug("privateAlarmConsumer.dispatchAlarms - alarms: " + (signal != null ? Arrays.asList(signal) : null));
			}
			
			// Vectors collect the descriptors so that each group can be handled in one batch once
			// the whole signal has been sorted.
			Collection<AlarmDescriptor> nonExistentAlarms = new Vector<AlarmDescriptor>();
			Collection<AlarmDescriptor> existentAlarms = new Vector<AlarmDescriptor>();

			// Only the current state is tested, so a signal for an alarm that still exists locally
			// always lands in the existent group, whatever its previous state.
			for (int i = 0; i < signal.length; i++) {
				AlarmDescriptor descriptor = signal[i].getDescriptor();
				if (log.isDebugEnabled()) {
					log.debug("privateAlarmConsumer.dispatchAlarms - " + descriptor
							+ " previous:" + signal[i].getPreviousState()
							+ " current:" + signal[i].getState());
				}
				// state -3: the alarm does not exist locally
				if (signal[i].getState() == -3) {
					// if the alarm doesn't exist locally, remove it and activate remotely 
					nonExistentAlarms.add(descriptor);
				} else {
					existentAlarms.add(descriptor);
				}
			} // for i
			// Empty groups are skipped. Each handler acts only on entries whose local flag
			// disagrees with the group, so signals that do not change where an alarm lives cause
			// no resubscription.
			if (!nonExistentAlarms.isEmpty()) {
				handleNonExistentAlarms(nonExistentAlarms);
			}
			if (!existentAlarms.isEmpty()) {
				handleExistentAlarms(existentAlarms);
			}
		}
	};
	
	
	/**
	 * The system property, when set, overrides the host lookup. If the lookup throws, the error is
	 * logged and hostaddress stays null when it is passed to the aggregator.
	 */
	public MultiGSMWrapper(GSMServer localGsm) {
		this.localGsm = localGsm;
		String hostaddress = System.getProperty("icontrol.gsm.aggregator.localHostAddress");
		if (hostaddress != null) {
			log.warn("<init> - using custom localHostAddress: " + hostaddress);
		} else {
			try {
				hostaddress = InetAddress.getLocalHost().getHostAddress();
			} catch (UnknownHostException uhe) {
				log.error("<init>", uhe);
			}
		}
		// The discovery file path is reset before the aggregator is constructed, so the aggregator
		// is built after that setting has taken effect.
		GSMDiscovery.setFilePath(null);
		this.gsmAggregator = new GSMAggregator(hostaddress, true);
	}
	
	/**
	 * Shared by every activateAlarms call that has a consumer, because statuses reach the consumer
	 * through dispatch instead; since it is one static instance, callers must not change it.
	 */
	private static final AlarmProducer.SubscriptionResult EMPTY_RESULT = new AlarmProducer.SubscriptionResult();

	
	/**
	 * Works in three phases: a probe through the private consumer, bookkeeping, and real
	 * activation on each side. For example, with sd = {A, B}, if the local server reports A in
	 * state 2 and B in state -3, A is marked local and activated locally, and B is marked remote
	 * and activated through the aggregator.
	 */
	public AlarmProducer.SubscriptionResult activateAlarms(AlarmConsumer consumer, AlarmDescriptor[] sd, Schedule schedule) {

		// With a null consumer, nothing is recorded in the alarms map and nothing is registered
		// with privateAlarmConsumer.
		if (consumer == null) {
			// Use this method to get statuses of pre-existing alarms without setting up consumers
			return getAlarmStatuses(sd);
		}

		Collection<AlarmDescriptor> existentAlarms = new Vector<AlarmDescriptor>();
		Collection<AlarmDescriptor> nonExistentAlarms = new Vector<AlarmDescriptor>();
		
		// The probe uses a null schedule. Its statuses decide the routing, and the registration
		// leaves privateAlarmConsumer watching each alarm so it can relocate it later.
		AlarmProducer.SubscriptionResult localResult = localGsm.activateAlarms(privateAlarmConsumer, sd, null);
		if (log.isDebugEnabled()) {
			log.debug("activateAlarms - activate global consumer for: " + Arrays.asList(sd));
		}
			
		// The loop goes over the statuses the local server returns, not over sd, so only
		// descriptors it reports are recorded. The lock is taken for each element, which keeps
		// each entry's update atomic.
		for (int i = 0; i < localResult.currentStatus.length; i++) {
			synchronized (alarms) {
				AlarmDescriptor descriptor = localResult.currentStatus[i].getDescriptor();
				AlarmData alarmData = alarms.get(descriptor);
				if (alarmData == null) {
					alarmData = new AlarmData();
					alarms.put(descriptor, alarmData);
				}
				// Calling again with the same consumer replaces its earlier schedule instead of
				// adding a second subscription.
				alarmData.consumers.put(consumer, schedule);
				// The local flag is overwritten with the latest probe result, even for an entry
				// other consumers already share.
				if (localResult.currentStatus[i].getState() == -3) {
					nonExistentAlarms.add(descriptor);
					alarmData.local = false;
				} else {
					existentAlarms.add(descriptor);
					alarmData.local = true;
				}
			}
		} // for i
		
		if (!existentAlarms.isEmpty()) {
			
			AlarmDescriptor[] existentArray = new AlarmDescriptor[existentAlarms.size()];
			existentAlarms.toArray(existentArray);
			
			// This second local call uses the real consumer and schedule. Its statuses are pushed
			// straight to the consumer because this method returns EMPTY_RESULT; a RemoteException
			// during that push is logged and activation continues.
			AlarmProducer.SubscriptionResult newLocalResult = localGsm.activateAlarms(consumer, existentArray, schedule);
			if (newLocalResult.currentStatus != null) {
				try {
					consumer.dispatchAlarms(newLocalResult.currentStatus);
				} catch (RemoteException xcpt) {
					log.error("activateAlarms - dispatching results of local activation", xcpt);
				}
				if (log.isDebugEnabled()) {
					log.debug("activateAlarms - [Bug #3965] These local activation results would normally have been ignored for consumer " + consumer + ": "
						+ Arrays.asList(newLocalResult.currentStatus));
				}
			}

			if (log.isDebugEnabled()) {
				log.debug("activateAlarms - activate locally: " + existentAlarms);
			}
		}
		
		if (!nonExistentAlarms.isEmpty()) {

			AlarmDescriptor[] nonExistentArray = new AlarmDescriptor[nonExistentAlarms.size()];
			nonExistentAlarms.toArray(nonExistentArray);
			
			// Statuses returned by the aggregator are only logged at error level, not passed to
			// the consumer; the consumer receives remote states through later dispatches.
			AlarmProducer.SubscriptionResult remoteResult = gsmAggregator.activateAlarms(consumer, nonExistentArray, schedule);
			if (remoteResult.currentStatus != null) {
				log.error("activateAlarms - [Bug #3965?] Ignored results of remote activation when we shouldn't have! "
						+ Arrays.asList(remoteResult.currentStatus));
			}

			if (log.isDebugEnabled()) {
				log.debug("activateAlarms - activate remotely: " + nonExistentAlarms);
			}
		}

		// Local statuses have already been dispatched directly to the consumer.
		return EMPTY_RESULT;
	}
	
	/**
	 * Use this method to get the status of all given alarms. They will be set up without notifications.
	 */
	private AlarmProducer.SubscriptionResult getAlarmStatuses(AlarmDescriptor[] sd) {
		// When sd is null this fresh result is returned untouched, so currentStatus keeps whatever
		// default SubscriptionResult gives it.
		AlarmProducer.SubscriptionResult returnResult = new AlarmProducer.SubscriptionResult();

		if (sd == null) {
			log.warn("getAlarmsStatuses - alarm descriptor array can't be null");
			return returnResult;
		}
		
		Map<AlarmDescriptor, Alarm> statusMap = new Hashtable<AlarmDescriptor, Alarm>();
		Collection<AlarmDescriptor> nonExistentAlarms = new Vector<AlarmDescriptor>();
		// A null consumer asks the local server for statuses only. Any state other than -3 is
		// taken as the answer; -3 entries are asked of the aggregator.
		AlarmProducer.SubscriptionResult localResult = localGsm.activateAlarms(null, sd, null);

		for (int i = 0; i < localResult.currentStatus.length; i++) {
			if (localResult.currentStatus[i].getState() == -3) {
				nonExistentAlarms.add(localResult.currentStatus[i].getDescriptor());
			} else {
				statusMap.put(localResult.currentStatus[i].getDescriptor(), localResult.currentStatus[i]);
			}
		} // for i
		
		if (!nonExistentAlarms.isEmpty()) {

			AlarmDescriptor[] nonExistentArray = new AlarmDescriptor[nonExistentAlarms.size()];
			nonExistentAlarms.toArray(nonExistentArray);
			
			// The aggregator is asked only for the descriptors that are missing locally, again
			// with no consumer and no schedule.
			AlarmProducer.SubscriptionResult remoteResult = gsmAggregator.activateAlarms(null, nonExistentArray, null);
			// remote statuses get the current time as their GSM timestamp
			long now = System.currentTimeMillis();
			// Each remote status is stamped with the same time, read once before the loop, which
			// replaces whatever GSM timestamp it carried.
			for (int i = 0; i < remoteResult.currentStatus.length; i++) {
				remoteResult.currentStatus[i].setGSMTimestamp(now);
				statusMap.put(remoteResult.currentStatus[i].getDescriptor(), remoteResult.currentStatus[i]);
			}
		}

		// Now, we have to build up the Alarm array in the correct order... 
		returnResult.currentStatus = new Alarm[sd.length];
		// The output order follows sd, not the order of the answers. For example, sd = {A, B, A}
		// gives [a, b, a], with the same Alarm object in both A slots; a descriptor that neither
		// side answered for leaves a null slot.
		for (int i = 0; i < sd.length; i++) {
			returnResult.currentStatus[i] = statusMap.get(sd[i]);
		}
		return returnResult;
	}
	
	/**
	 * Does work only for descriptors where this consumer is actually registered. Local
	 * deactivation runs later on the thread pool, while remote deactivation runs at once with the
	 * alarms lock held.
	 */
	public void deactivateAlarms(final AlarmConsumer consumer, AlarmDescriptor[] sd) {
		for (int i = 0; i < sd.length; i++) {
			synchronized (alarms) {
				AlarmData alarmData = alarms.get(sd[i]);
				if (alarmData != null && alarmData.consumers.containsKey(consumer)) {
					
					// First, we update our internal lists
					alarmData.consumers.remove(consumer);					
					
					// A one-element final array lets the pool runnables capture the current
					// descriptor safely after the loop moves on.
					final AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] {sd[i]};
					if (alarmData.local) {
						// Because this runs asynchronously, the local server may still deliver to
						// the consumer after this method returns.
						ThreadPool.start(new Runnable() {
							public void run() {
								localGsm.deactivateAlarms(consumer, oneAlarmDescriptorArray);
							}
						}, "Multi GSM Wrapper Deactivate Alarm");
						if (log.isDebugEnabled()) {
							log.debug("deactivateAlarms - deactivate locally: " + oneAlarmDescriptorArray[0]);
						}
					} else {
						// Runs synchronously inside the lock, so a slow aggregator delays every
						// other thread that needs the alarms map.
						gsmAggregator.deactivateAlarms(consumer, oneAlarmDescriptorArray);
						if (log.isDebugEnabled()) {
							log.debug("deactivateAlarms - deactivate remotely: " + oneAlarmDescriptorArray[0]);
						}
					}
					
					// Finally, if there is nobody now to consume this alarm, we deactivate
					// and remove it.
					if (alarmData.consumers.isEmpty()) {
						// The entry is removed before the private registration is dropped. An
						// activation that arrives in between creates a fresh entry and probes
						// locally again.
						alarms.remove(sd[i]);
						ThreadPool.start(new Runnable() {
							public void run() {
								localGsm.deactivateAlarms(privateAlarmConsumer, oneAlarmDescriptorArray);
							}
						}, "Multi GSM Wrapper Deactivate Alarm");
						if (log.isDebugEnabled()) {
							log.debug("deactivateAlarms - deactivate global consumer for " + oneAlarmDescriptorArray[0]);
						}
					}
				}
			}
		}
	}

	/**
	 * Sends the same array to the local server first and then to the aggregator, so both sides
	 * receive every dispatched alarm.
	 */
	public void dispatchAlarms(Alarm[] signal) {
		// Dispatch to both the local GSM and the aggregated GSMs.
		localGsm.dispatchAlarms(signal);
		gsmAggregator.dispatchAlarms(signal);
	}
	
	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.server.core.AlarmRepository#dispatchAlarms(com.briberia.icontrol.gsm.common.Alarm[], com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin)
	 */
	public void dispatchAlarms(Alarm[] signal, AlarmProviderPlugin plugin) throws GSMServer.PluginNotOwnerException {
		((AlarmRepository)localGsm).dispatchAlarms(signal, plugin);
	}
	
	/**
	 * Moves the given alarms from local to remote activation for all their consumers.
	 */
	private void handleNonExistentAlarms(Collection<AlarmDescriptor> nonExistentAlarms) {
		
		// Runs for signals with state -3. It moves each affected descriptor that is still served
		// locally to remote activation for all of its consumers.
		if (log.isDebugEnabled()) {
			log.debug("handleNonExistentAlarms - " + nonExistentAlarms);
		}
		Iterator<AlarmDescriptor> nonExistentAlarmsIterator = nonExistentAlarms.iterator();
		while (nonExistentAlarmsIterator.hasNext()) {
			AlarmDescriptor nonExistentAlarm = nonExistentAlarmsIterator.next();
			// Descriptors with no entry (no consumers left) or already marked remote are skipped,
			// so repeated -3 signals do nothing.
			synchronized (alarms) {
				AlarmData alarmData = alarms.get(nonExistentAlarm);
				if (alarmData != null) {
					if (alarmData.local) {
						// The flag is flipped before consumers are moved, so later signals see the
						// new side even while the pool deactivations are still pending.
						alarmData.local = false;
						final AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] {nonExistentAlarm};
						
						Iterator<Map.Entry<AlarmConsumer, Schedule>> consumersEntryIterator = alarmData.consumers.entrySet().iterator();
						while (consumersEntryIterator.hasNext()) {
							Map.Entry<AlarmConsumer, Schedule> consumerEntry = consumersEntryIterator.next();
							final AlarmConsumer alarmConsumer = consumerEntry.getKey();
							final Schedule schedule = consumerEntry.getValue();
							
							// The local deactivation for each consumer is queued on the pool,
							// while the remote activation below runs inline under the lock.
							ThreadPool.start(new Runnable() {
								public void run() {
									localGsm.deactivateAlarms(alarmConsumer, oneAlarmDescriptorArray);
								}
							}, "Multi GSM Wrapper Deactivate Alarm");
							if (log.isDebugEnabled()) {
								log.debug("handleNonExistentAlarms - deactivate locally: " + oneAlarmDescriptorArray[0]); 
							}
							
							// Each consumer keeps its own schedule when it is resubscribed
							// remotely.
							AlarmProducer.SubscriptionResult result = gsmAggregator.activateAlarms(alarmConsumer, oneAlarmDescriptorArray, schedule);
							// Unlike activateAlarms, statuses the aggregator returns here are
							// dispatched straight to the consumer, so it learns the remote state
							// at once.
							if (result.currentStatus != null) {
								log.warn("handleNonExistentAlarms - [Bug #3965] This status would have been lost");
								try {
									alarmConsumer.dispatchAlarms(result.currentStatus);
								} catch (RemoteException e) {
									log.error("handleNonExistentAlarms", e);
								}
							}							
							
							if (log.isDebugEnabled()) {
								log.debug("handleNonExistentAlarms - activate remotely: " + oneAlarmDescriptorArray[0]); 
							}
						}
					} // if
				}
			}
		} // while
	}
	
	/**
	 * The reverse of handleNonExistentAlarms: a descriptor that is present locally again but
	 * marked remote is moved back to local activation for every consumer.
	 */
	private void handleExistentAlarms(Collection<AlarmDescriptor> existentAlarms) {
		if (log.isDebugEnabled()) {
			log.debug("handleExistentAlarms - " + existentAlarms);
		}
		Iterator<AlarmDescriptor> existentAlarmsIterator = existentAlarms.iterator();
		while (existentAlarmsIterator.hasNext()) {
			AlarmDescriptor existentAlarm = existentAlarmsIterator.next();
			synchronized (alarms) {
				AlarmData alarmData = alarms.get(existentAlarm);
				if (alarmData != null) {
					if (!alarmData.local) {
						alarmData.local = true;
						final AlarmDescriptor[] oneAlarmDescriptorArray = new AlarmDescriptor[] {existentAlarm};
						
						Iterator<Map.Entry<AlarmConsumer, Schedule>> consumersEntryIterator = alarmData.consumers.entrySet().iterator();
						while (consumersEntryIterator.hasNext()) {
							Map.Entry<AlarmConsumer, Schedule> consumerEntry = consumersEntryIterator.next();
							final AlarmConsumer alarmConsumer = consumerEntry.getKey();
							final Schedule schedule = consumerEntry.getValue();
							
							// Remote deactivation runs inline under the lock, before the local
							// activation is queued.
							gsmAggregator.deactivateAlarms(alarmConsumer, oneAlarmDescriptorArray);
							if (log.isDebugEnabled()) {
								log.debug("handleExistentAlarms - deactivate remotely: " + oneAlarmDescriptorArray[0]); 
							}
							
							// The local activation and the dispatch of its statuses both run on
							// the pool thread, after the alarms lock is released.
							ThreadPool.start(new Runnable() {
								public void run() {
									AlarmProducer.SubscriptionResult result = localGsm.activateAlarms(alarmConsumer, oneAlarmDescriptorArray, schedule);
									if (log.isDebugEnabled()) {
										log.debug("handleExistentAlarms - activate locally: " + oneAlarmDescriptorArray[0]); 
									}
									try {
										alarmConsumer.dispatchAlarms(result.currentStatus);
									} catch (RemoteException re) {
										log.error("handleExistentAlarms", re);
									}
								}
							}, "Multi GSM Wrapper local activation thread");
						}
					} // if
				}
			}
		} // while
	}
	
	/**
	 * Returns true if the given alarm references the specified other descriptor. It checks
	 * virtual alarms on both GSMs to determine that. If the given alarm *recursively* 
	 * references the specified descriptor through a chain of one or more virtual alarms,
	 * true is also returned by this method.
	 * 
	 * It is assumed that the descriptor to be checked (subAlarm) exists, otherwise it can't be 
	 * determined that it really is an alarm, and not a folder. This boils down to the 
	 * fact that we can't guarantee that it will be local or remote, which is the information
	 * we would need to know in order to access the virtual alarm plug-in which would definitely 
	 * tell us if the alarm references some other alarm.
	 */
	public boolean references(AlarmDescriptor subAlarm, AlarmDescriptor desc) {
		// A null descriptor yields false; this also stops the recursion for any null key in a
		// virtual alarm's sub-alarm map.
		if (subAlarm == null) {
			return false;
		}
		// Equality is the base case. For example, if virtual X lists Y and virtual Y lists Z, then
		// references(X, Z) recurses to Y, then to Z, and returns true here.
		if (subAlarm.equals(desc)) {
			return true;
		}
		// First get the AlarmProviderPlugin from the local GSM, based on the AlarmDescriptor
		AlarmProviderPlugin plugin = localGsm.getAlarmProvider(subAlarm);
		// A non-null plugin means the local server owns subAlarm, so the aggregator is not asked
		// at all.
		if (plugin != null) {
			// getAlarmProvider only returns a plug-in reference if the local GSM owns this 
			// alarm.
			if (plugin instanceof VirtualAlarmPlugin) {
				
				VirtualAlarmPlugin vPlugin = (VirtualAlarmPlugin) plugin;
				// The configuration is read with a null key and cast straight to the virtual alarm
				// Config; its sub-alarm keys are checked depth-first, and the first match returns
				// true.
				VirtualAlarmPluginUIFactory.Config config = (VirtualAlarmPluginUIFactory.Config) vPlugin.getConfiguration(null);

				Iterator<AlarmDescriptor> alarmsIter = config.subAlarms.keySet().iterator();
				while (alarmsIter.hasNext()) {
					AlarmDescriptor subDesc = alarmsIter.next();
					if (references(subDesc, desc)) {
						return true;
					}
				}
			}
		} else {
			// ... but if the local GSM didn't own the alarm,
			// we need to look further on the Aggregator...
			Map<com.briberia.icontrol.gsm.common.GSMServer, PluginHandle> pluginHandles = gsmAggregator.getAlarmProviderPlugins(subAlarm);
			// Every remote server that reports a provider is tried in turn. A RemoteException from
			// one is logged and the next server is still checked.
			if (!pluginHandles.isEmpty()) {
				Iterator<com.briberia.icontrol.gsm.common.GSMServer> handlesIter = pluginHandles.keySet().iterator();
				while (handlesIter.hasNext()) {
					com.briberia.icontrol.gsm.common.GSMServer gsmProxy = handlesIter.next();
					PluginHandle pluginHandle = pluginHandles.get(gsmProxy);
					try {
						Object o = gsmProxy.getPluginConfiguration(pluginHandle, null);
						// The instanceof test skips servers whose plugin is not a virtual alarm,
						// so non-virtual providers end the search on that branch.
						if (o instanceof VirtualAlarmPluginUIFactory.Config) {
							VirtualAlarmPluginUIFactory.Config config = (VirtualAlarmPluginUIFactory.Config) o;
							Iterator<AlarmDescriptor> alarmsIter = config.subAlarms.keySet().iterator();
							while (alarmsIter.hasNext()) {
								AlarmDescriptor subDesc = alarmsIter.next();
								if (references(subDesc, desc)) {
									return true;
								}
							}
						} // if
					} catch (RemoteException re) {
						log.error("references", re);
					} // try
				} // while
			} // if
		} // if
		// Reached when neither side shows a chain of virtual alarms leading to desc, including
		// when no provider is found anywhere.
		return false;
	}
	
	/**
	 * Holds the per-descriptor state kept in the alarms map; it is read and changed only while
	 * that map's lock is held.
	 */
	private class AlarmData {
		
		/**
		 * Maps each subscribed consumer to its schedule; a HashMap is enough because every access
		 * happens under the alarms lock.
		 */
		public Map<AlarmConsumer, Schedule> consumers = new HashMap<AlarmConsumer, Schedule>();
		/**
		 * Set on each activation from the local probe, and flipped by the private consumer's
		 * handlers when the alarm moves between sides.
		 */
		public boolean local = true;
		
	} // class AlarmData

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getAlarmConsumerPlugins(com.briberia.icontrol.gsm.common.AlarmDescriptor)
	 */
	public PluginHandle[] getAlarmConsumerPlugins(AlarmDescriptor alarm) throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getAlarmTemplates(java.lang.String)
	 */
	public AlarmTemplate[] getAlarmTemplates(String deviceClass) throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getAlarmProviderPluginDescriptors()
	 */
	public PluginDescriptor[] getAlarmProviderPluginDescriptors() throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getAlarmConsumerPluginDescriptors()
	 */
	public PluginDescriptor[] getAlarmConsumerPluginDescriptors() throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#instantiatePlugin(com.briberia.icontrol.gsm.common.PluginDescriptor)
	 */
	public PluginHandle instantiatePlugin(PluginDescriptor desc) throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#destroyPlugin(com.briberia.icontrol.gsm.common.PluginHandle)
	 */
	public void destroyPlugin(PluginHandle pluginHandle) throws RemoteException {
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getAlarmProviderPlugins()
	 */
	public PluginHandle[] getAlarmProviderPlugins() throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getAlarmProviderPlugin(com.briberia.icontrol.gsm.common.AlarmDescriptor)
	 */
	public PluginHandle getAlarmProviderPlugin(AlarmDescriptor desc) throws RemoteException {
		// Try the local GSM first, then the aggregator
		PluginHandle plugin = localGsm.getAlarmProviderPlugin(desc);
		// A null answer from the local server falls through to the aggregator; a null from both
		// sides is returned as is.
		if (plugin == null) {
			plugin = gsmAggregator.getAlarmProviderPlugin(desc);
		}
		return plugin;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getPluginUIFactory(com.briberia.icontrol.gsm.common.PluginHandle, java.lang.String)
	 */
	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit) throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getPluginUIFactory(com.briberia.icontrol.gsm.common.PluginHandle, java.lang.String, java.lang.String)
	 */
	public MarshalledObject getPluginUIFactory(PluginHandle pluginHandle, String toolkit, String role) throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getPluginConfiguration(com.briberia.icontrol.gsm.common.PluginHandle, java.lang.Object)
	 */
	public Object getPluginConfiguration(PluginHandle handle, Object key) throws RemoteException {
		Object value = null;
		try {
			// A RuntimeException from the local server is treated as "handle not found locally"
			// and logged at info level.
			value = localGsm.getPluginConfiguration(handle, key);
		} catch (RuntimeException x) {
			if (log.isInfoEnabled()) {
				log.info("getPluginConfiguration - plugin handle " + handle + " not found in local GSM - " + x);
			}
		}
		// A null local value also falls through to the aggregator. If the aggregator fails with a
		// RuntimeException, that is logged and null is returned.
		if (value == null) {
			try {
				value = gsmAggregator.getPluginConfiguration(handle, key);
			} catch (RuntimeException x) {
				log.warn("getPluginConfiguration - failed on gsmAggregator", x);
			}
		}
		return value;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#setPluginConfiguration(com.briberia.icontrol.gsm.common.PluginHandle, java.lang.Object, java.lang.Object)
	 */
	public void setPluginConfiguration(PluginHandle handle, Object key, Object config) throws RemoteException {
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getTreeRoot()
	 */
	public AlarmFolder getTreeRoot() throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#getChildrenOf(com.briberia.icontrol.gsm.common.AlarmFolder)
	 */
	public Object[] getChildrenOf(AlarmFolder folder) throws RemoteException {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#addAlarmDescriptors(com.briberia.icontrol.gsm.common.AlarmDescriptor[])
	 */
	public void addAlarmDescriptors(AlarmDescriptor[] alarmsToAdd) throws RemoteException {
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#removeAlarmDescriptors(com.briberia.icontrol.gsm.common.AlarmDescriptor[])
	 */
	public void removeAlarmDescriptors(AlarmDescriptor[] alarmsToRemove) throws RemoteException {
	}

	/**
	 * Descriptor changes made by plugins go only to the local server; the aggregator is not told
	 * here.
	 */
	public void addAlarmDescriptors(AlarmDescriptor[] alarms, AlarmProviderPlugin plugin, long timestamp) {
		localGsm.addAlarmDescriptors(alarms, plugin, timestamp);
	}

	/**
	 * Like addAlarmDescriptors, this forwards only to the local server.
	 */
	public void removeAlarmDescriptors(AlarmDescriptor[] alarms, AlarmProviderPlugin plugin, long timestamp) {
		localGsm.removeAlarmDescriptors(alarms, plugin, timestamp);
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.gsm.common.GSMServer#moveCompiledMIBFiles(java.lang.String, java.lang.String)
	 */
	public void moveCompiledMIBFiles(String content, String fileName) throws RemoteException {
	}
}
