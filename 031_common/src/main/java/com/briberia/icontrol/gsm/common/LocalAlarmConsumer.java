package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.gsm.client.LatchListener;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * This class acts as a AlarmConsumer proxy. It keeps the set of AlarmDescriptors
 * it was registered for and drops outdated alarms before re-dispatching them
 * to the real consumer.
 */
public class LocalAlarmConsumer implements AlarmConsumer, LatchListener {
    private Logger log = Logger.getLogger(LocalAlarmConsumer.class);
    /**
     * A weak reference, so this proxy never keeps the real consumer alive. Once it has been
     * collected, incoming alarms are dropped.
     */
    private WeakReference<AlarmConsumer> realConsumerRef;
    /**
     * Last GSM timestamp seen per descriptor. A concurrent map, because dispatchAlarms is not
     * synchronized.
     */
    transient private Map<AlarmDescriptor,Long> lastTimestamps = new ConcurrentHashMap<AlarmDescriptor,Long>(); 
    private Set<AlarmDescriptor> descriptors = new HashSet<AlarmDescriptor>();
    /**
     * Set by a null descriptor array, meaning registration without descriptors. Only a null array
     * passed to removeDescriptors clears it.
     */
    private boolean hasGlobal = false;

    /**
     * @param consumer the real alarm consumer for consequent re-dispatching
     * @param sd array of alarmDescriptors that were used to register this consumer
     */
    public LocalAlarmConsumer(AlarmConsumer consumer, AlarmDescriptor sd[]) {
        this.realConsumerRef = new WeakReference<AlarmConsumer>(consumer);
	this.addDescriptors(sd);
    }

    /**
     * Get the original registered consumer (passed to the constructor)
     * @return AlarmConsumer
     */
    public AlarmConsumer getRealConsumer() {
        return ((realConsumerRef == null) ? null : ((AlarmConsumer)realConsumerRef.get()));
    }

    /**
     * Combine multiple AlarmDescriptors to a particular Alarm consumer
     * @param sd AlarmDescriptor[]
     */
    synchronized public void addDescriptors(AlarmDescriptor sd[]) {
	if (sd != null) {
	    descriptors.addAll(Arrays.asList(sd));
	} else {
	    hasGlobal = true;
	}
    }

    /**
     * Remove current set of AlarmDescriptors if any match passed sd
     * @param sd AlarmDescriptor[]
     * @return true if nothing left on this consumer
     */
    synchronized public boolean removeDescriptors(AlarmDescriptor sd[]) {
		if(log.isDebugEnabled())
	   log.debug("removeDescriptors - sd=" +
			 ((sd == null) ? "null" : Arrays.asList(sd).toString()));
	if (sd != null) {
	    Iterator<AlarmDescriptor> i;
	    Collection<AlarmDescriptor> c = Arrays.asList(sd);
	    // Iterates over the smaller of the two collections. The result is the same either way.
	    if (descriptors.size() > c.size()) {
		for (i = c.iterator(); i.hasNext(); ) {
		    descriptors.remove(i.next());
		}
	    } else {
		for (i = descriptors.iterator(); i.hasNext(); ) {
		    if (c.contains(i.next())) {
			i.remove();
		    }
		}
	    }
	} else {
	    hasGlobal = false;
	}
	// Returns true only when no descriptors remain and there is no global registration.
	return ((descriptors.size() > 0 || hasGlobal) == false);
    }

	private long getLastTimestamp(AlarmDescriptor desc) {
	    Long timestamp = (Long)lastTimestamps.get(desc);
	    return ((timestamp == null) ? 0 : timestamp.longValue());
	}

	private void setLastTimestamp(AlarmDescriptor desc, long timestamp) {
	    lastTimestamps.put(desc, new Long(timestamp));
	}

    public void dispatchAlarms(Alarm[] signal) {
    if (signal == null) {
        log.warn("dispatchAlarms - signal is null");
	    return;
    }

	AlarmConsumer consumer = getRealConsumer();

	if (consumer == null) {
	    if (log.isDebugEnabled()) {
		log.debug("dispatchAlarms - realConsumer no longer referenced - losing " + Arrays.asList(signal));
		
	    }
	    return;
	}

	// An alarm older than the last one seen for its descriptor is nulled in place in the caller's
	// array, so the consumer receives null slots. With last 5000 and new 4000, it is 1000 ms late
	// and dropped. Equal timestamps pass, and a timestamp of 0 passes without updating the last
	// value.
	for (int i = 0; i < signal.length; i++) {
	    if (signal[i] != null) {
		AlarmDescriptor desc = signal[i].getDescriptor();
		long newTimestamp = signal[i].getGSMTimestamp();

		if (newTimestamp == 0) {
		    log.warn("dispatchAlarms - GSM timestamp is 0. This should never happen, alarm could be out of sequence:"
			  + desc.getURI(),
			  new Throwable());
		} else {
		    long lastTimestamp = getLastTimestamp(desc);
		    if (newTimestamp < lastTimestamp) {
			long      lag = lastTimestamp - newTimestamp;
			if (lag > 10000) {
	                    log.warn("dispatchAlarms - alarm is " + lag + " ms late, something is wrong: " + desc.getURI(), new Throwable());
			}
			else if(log.isInfoEnabled())
		    	    log.info("dispatchAlarms - ignoring outdated alarm " + desc.getURI() + ", state=" + signal[i].getState() + ", " + lag + " ms late");
			signal[i] = null;
		    } else {
			if (lastTimestamp == newTimestamp) {
			    // State -3 duplicates are logged at debug level, all others at info.
			    log.log(signal[i].getState() == -3 ? Priority.DEBUG : Priority.INFO, 
				    "dispatchAlarms - duplicate timestamp received for " + signal[i].getDescriptor().getURI());
			}

			setLastTimestamp(desc, newTimestamp);
		    }
		}
	    }
	}
	try {
	    consumer.dispatchAlarms(signal);
	} catch (RemoteException re) {
	    log.error("dispatchAlarms", re);
	}
    }

	public void dispatchLatches(Alarm[] latchedAlarms) {
		AlarmConsumer consumer = getRealConsumer();
		// Latches are forwarded only when the real consumer is a LatchListener; otherwise they are
		// dropped.
		if(consumer instanceof LatchListener)
			((LatchListener)consumer).dispatchLatches(latchedAlarms);
	}

}
