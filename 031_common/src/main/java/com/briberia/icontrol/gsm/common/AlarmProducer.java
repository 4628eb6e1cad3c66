package com.briberia.icontrol.gsm.common;

import java.io.Serializable;
import java.rmi.RemoteException;

import net.jini.core.lease.Lease;

/** Interface for producers of gsm events. Consumers may use this interface to subscribe
 * for alarms.
 * 
 * Proxy objects to instances of this class must implement both serialization and MarshalledObject
 * semantics. This means that they must be serializable AS WELL AS being marshalled into a MarshalledObject.
 * This enables smart functionality on both server and client side.
 */
public interface AlarmProducer
{
	/** Activates (re-)notifications for a given set of alarm descriptors. 
	 * 
	 * @param alarmConsumer Used to identify the consumer. This must be unique among all consumers. 
	 *        If a consumer with the same object identity (UUID and ID, see 
	 *        {@link #equals(Object)}, {@link #hashCode()}) is already present, the old subscription
	 *        is effectively transfered to this new consumer && all previous alarms are returned. 
	 * @param descriptors The alarm descriptors to be turned on, cannot be 
	 *        <code>null</code>, <code>descriptors.length > 0</code>. If the producer is not
	 *        aware of this component, it should request it from the database and return
	 *        it is current state.
	 *        A parameter of <code>null</code> can be used also to check for the connection to
	 *        the producer (heartbeat / keep-alive mechanism).
	 * @param schedule Transmission schedule for future alarms via dispatchAlarms. If {@code schedule} is 
	 *        {@code null}, dispatching is disabled. 
	 * @return - <code>null</code> if {@code descriptors} is {@code null} (alive test)
	 *         - <ul>
	 *             <li>
	 *               <code>List(Alarm)</code> Active alarms for the components
	 *               specified in {@code descriptors}. This may be empty but 
	 *               cannot be <code>null</code> for normal operation 
	 *             </li>
	 *             <li>The value returned for the currentStatus of the SubscriptionResult will be null
	 *               if the {@code descriptors} param is null</li>
 	 *          </ul>  
	 */
	public SubscriptionResult activateAlarms(AlarmConsumer alarmConsumer, AlarmDescriptor descriptors[], Schedule schedule) throws RemoteException;

	/** Deactivates notifications for the given descriptors */
	public void deactivateAlarms(AlarmConsumer alarmConsumer, AlarmDescriptor[] descriptors) throws RemoteException;

	/**
	 * Mutable holder returned by activateAlarms; callers read its public fields directly.
	 */
	public class SubscriptionResult implements Serializable {
		private static final long serialVersionUID = 4123725006733546815L;
		/**
		 * Null for a keep-alive call with null descriptors; otherwise possibly empty.
		 */
		public Alarm[] currentStatus;
		/**
		 * Stays 0 unless the producer assigns one.
		 */
		public long clientID = 0;
		/**
		 * Jini lease returned with the subscription; nothing here sets it.
		 */
		public Lease lease;
	}

}
