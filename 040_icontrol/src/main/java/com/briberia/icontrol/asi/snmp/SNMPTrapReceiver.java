package com.briberia.icontrol.asi.snmp;

import com.adventnet.snmp.beans.SnmpTrapReceiver;
import com.adventnet.snmp.beans.TrapEvent;
import com.adventnet.snmp.beans.TrapListener;
import com.briberia.common.util.Listener_I;
import com.briberia.common.util.Notifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * <p>
 * Used to receive trap events and send notifications to listeners.
 *&nbsp;
 * There is one SNMPTrapReceiver per port on the local host.
 * Multiple clients per JVM that want to receive SNMP traps should use a singleton
 * pattern (each client calls the static getSNMPTrapReceiver(port) method) versus
 * calling new SNMPTrapReceiver(...).  They still need to add themselves as a listener.
 * </p>
 */

public class SNMPTrapReceiver implements TrapListener
{
	private static final Logger log =Logger.getLogger(SNMPTrapReceiver.class);

	/**
	 * <p>
	 * This is the public interface that users of this class must
	 * implement to receive notifications.
	 * </p>
	 */
	public interface Listener extends Listener_I
	{

		/**
		 * <p>
		 *  Returns whether the listener is listening for traps from the supplied host.
		 * </p>
		 *
		 * @param  remoteHost		IP address of the remote host.
		 * @return 					true if listening.
		 */
		public boolean isListening(String remoteHost);

		/**
		 * <p>
		 * Start listening for traps from the supplied remote host.
		 * </p>
		 *
		 * @param  remoteHost		IP address of the remote host to listen for.
		 */
		public void listenOn(String remoteHost);

		/**
		 * <p>
		 * Stop listening for traps from the supplied remote host.
		 * </p>
		 *
		 * @param  remoteHost	IP address of the remote host to stop listening for.
		 */
		public void listenOff(String remoteHost);

		/**
		 * <p>
		 * Start listening for traps from the supplied remote hosts.
		 * </p>
		 *
		 * @param  remoteHosts			IP Addresses of the remote hosts listened for.
		 */
		public void listenOn(String[] remoteHosts);

		/**
		 * <p>
		 *  Stop listening for traps from the supplied remote hosts.
		 * </p>
		 *
		 * @param  remoteHosts			IP Addresses of the remote hosts to stop listening for.
		 */
		public void listenOff(String[] remoteHosts);

		/**
		 * <p>
		 * Notify the listener a trap event has been received.
		 * </p>
		 *
		 * @param  receiver	The trap receiver.
		 * @param  event 	The trap event.
		 */
		public void receivedTrap(SNMPTrapReceiver receiver, TrapEvent event);

		/**
		 * <p>
		 * Notify the listener the trap receiver has started.
		 * </p>
		 *
		 * @param  receiver	The trap receiver object.
		 */
		public void started(SNMPTrapReceiver receiver);

		/**
		 * <p>
		 * Notify the listener the trap receiver has stopped.
		 * </p>
		 *
		 * @param  receiver	The trap receiver object.
		 */
		public void stopped(SNMPTrapReceiver receiver);
	}


	public static final  String STARTED = "started";
	public static final  String STOPPED = "stopped";
	public static final  String RECEIVED_TRAP = "receivedTrap";


	// Manages the collection of Singletons
	// Note the key is Integer(port) --> SNMPTrapReceiver
	private static Map trapReceiverMap = new HashMap();


	// Note: There is one trap receiver per instantiation
	private SnmpTrapReceiver	m_Receiver = new SnmpTrapReceiver();

	// The port to receive traps on
	private int					m_Port;

	// Notifiers
	private Map					m_Notifiers = new HashMap();
                                 // Note:  The key is hostIP_as_String --> Notifier


	/**
	 * <p>
	 * Gets the SNMP Trap receiver object for the supplied port. If an object has not been created
	 * for the port, a new trap receiver object is created.
	 * </p>
	 *
	 * <p>
	 *   <code>SNMPTrapReceiver aTrapReceiver = SNMPTrapReceiver.getSNMPTrapReceiver(port);
	 *   aTrapReceiver.setCommunity(community);
	 *   aTrapReceiver.addListener(aListener, remoteHostIP);</code>
	 *   </br>
	 * </p>
	 *
	 * @param  port				Port of the trap reciever.
	 * @return trapReceiver    	The trap receiver object.
	 */
	public static SNMPTrapReceiver getSNMPTrapReceiver(int port)
	{
		// Note:  One trap receiver is kept per port
		synchronized(trapReceiverMap)
		{
			// The check and the insert happen under the same lock, so concurrent callers for one
			// port always get the same instance.
			Integer key = new Integer(port);
			SNMPTrapReceiver tr = (SNMPTrapReceiver) trapReceiverMap.get(key);
			if ( tr == null )
			{
				tr = new SNMPTrapReceiver(port);
				trapReceiverMap.put(key,tr);
			}
			return tr;
		}
	}

	/**
	 * <p>
	 * Constructs a trap receiver on  given port.
	 * </p>
	 *
	 * @param  port		Port of the trap reciever.
	 */

	protected SNMPTrapReceiver(int port)
	{
		m_Port = port;
		// Registration only; the port is not bound until start().
		m_Receiver.addTrapListener(this);
	}



	/**
	 * <p>
	 * Add a notification listener.
	 * </p>
	 *
	 * @param  aListener 	a notification listener.
	 * @param  remoteHostIP			Start listening for traps from this IP address.
	 */
	public void addListener(Listener aListener, String remoteHostIP)
	{
		if ( log.isDebugEnabled() )
			log.debug("addListener - " + aListener + " remote=" + remoteHostIP);

		synchronized(m_Notifiers)
		{
		Notifier aNotifier = (Notifier) m_Notifiers.get(remoteHostIP);

		// Note:  If the notifier is null, this hosts *has no* listeners

		if ( aNotifier == null )
		{
			// One notifier per remote host, created on the first listener for that host.
			aNotifier = new Notifier(Listener.class);
			m_Notifiers.put(remoteHostIP,aNotifier);
		}
		aNotifier.addListener(aListener);
		}
	}

	/**
	 * <p>
	 * Remove a notification listener.
	 * </p>
	 *
	 * @param  aListener 			a notification listener.
	 * @param  remoteHostIP			Stop listening for traps from this IP address.
	 */
	public void removeListener(Listener aListener, String remoteHostIP)
	{
		if ( log.isDebugEnabled() )
			log.debug("removeListener - " + aListener + " remote=" + remoteHostIP);

		Notifier aNotifier;
		synchronized(m_Notifiers)
		{
			aNotifier = (Notifier) m_Notifiers.get(remoteHostIP);
		}
		if ( aNotifier != null )
		{
			// An emptied notifier stays in the map, so the host still has an entry but reaches no
			// listeners.
			aNotifier.removeListener(aListener);
		}
	}

	/**
	 * <p>
	 * Set the SNMP community string used by this trap receiver.
	 * </p>
	 *
	 * @param  community 			the new community string.
	 */
	public void setCommunity(String community)
	{
		m_Receiver.setCommunity(community);
	}

	/**
	 * <p>
	 * Get the SNMP community string used by this trap receiver.
	 * </p>
	 *
	 * @return  community 			the community string.
	 */
	public String getCommunity()
	{
		return m_Receiver.getCommunity();
	}

	/**
	 * <p>
	 *  Notify the listener a trap event has been received.
	 * </p>
	 *
	 * @param  event	Trap event received.
	 */
	public void receivedTrap(TrapEvent event)
	{
        // Only listeners registered for the sending host are notified
		String remoteHost = event.getRemoteHost();
  		if ( log.isDebugEnabled() )
            log.debug("receivedTrap - host=" + remoteHost + " eventId=" + event.getVariable(0));

		// Traps from a host with no registered listener are dropped.
		Notifier aNotifier;
		synchronized(m_Notifiers)
		{
			aNotifier = (Notifier) m_Notifiers.get(remoteHost);
		}

		if ( aNotifier != null )
		{
			// The event name and this argument array line up with
			// Listener.receivedTrap(SNMPTrapReceiver, TrapEvent).
			Object[] args = { this, event };
			aNotifier.notify(RECEIVED_TRAP, args);
		}
	}

	/**
	 * <p>
	 * Start the SNMP trap receiver.
	 * </p>
	 */
	public void start()
	{
		try
		{
			// If binding the port fails, the error is only logged and no STARTED notification is
			// sent.
			m_Receiver.setPortWithExceptionMsg(m_Port);
			// Goes to the listeners of every host, not only one, and only to those added before
			// start.
			notifyAll(STARTED, new Object[] { this });
		}
		catch (Exception e)
		{
			log.error("start - Failed to start trap receiver.", e);
		}
	}

	/**
	 * <p>
	 * Stop the SNMP trap receiver.
	 * </p>
	 */
	public void stop()
	{
		m_Receiver.stop();
		// STOPPED is sent whether or not the receiver was started.
		notifyAll(STOPPED, new Object[] { this });
	}

	/**
	 * An overload with its own parameters; it has nothing to do with Object.notifyAll() and does
	 * not lock this object.
	 */
	protected void notifyAll(String event, Object[] args)
	{

		ArrayList notifiers;
		synchronized(m_Notifiers)
		{
			notifiers = new ArrayList(m_Notifiers.values());
		}
		Iterator i = notifiers.iterator();
		while ( i.hasNext() )
		{
			Notifier aNotifier = (Notifier) i.next();
			aNotifier.notify(event, args);
		}
	}
}
