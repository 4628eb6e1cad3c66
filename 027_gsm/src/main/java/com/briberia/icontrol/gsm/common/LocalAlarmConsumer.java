/*
 * Stands between an alarm source and a real AlarmConsumer, holding that consumer only through a
 * weak reference so the wrapper does not keep it alive. It records which alarm descriptors the
 * consumer subscribed to, or a global subscription when given a null array. removeDescriptors
 * reports when nothing is left. Before forwarding a batch, dispatchAlarms compares each alarm's
 * GSM timestamp with the last one seen for its descriptor and nulls out older alarms. Latch
 * batches are passed on only to consumers that also implement LatchListener.
 */
package com.briberia.icontrol.gsm.common;

import com.briberia.icontrol.gsm.client.LatchListener;

import java.lang.ref.WeakReference;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

public class LocalAlarmConsumer 
    implements AlarmConsumer, LatchListener
{
    private Logger log = Logger.getLogger(
	(localAlarmConsumerClass == null) ?
	(localAlarmConsumerClass = 
	 loadClass("com.briberia.icontrol.gsm.common.LocalAlarmConsumer")) : 
	localAlarmConsumerClass);
    /**
     * Once the real consumer is garbage collected, get() returns null and every later dispatch is
     * dropped.
     */
    private WeakReference realConsumerRef;
    /**
     * Last GSM timestamp per descriptor; transient, so default serialization leaves it out.
     */
    private transient Map lastTimestamps = new HashMap();
    
    // local state
    private Set descriptors = new HashSet();
    private boolean hasGlobal = false;

    public LocalAlarmConsumer(AlarmConsumer consumer, 
			      AlarmDescriptor[] sd) 
    {
	this.realConsumerRef = new WeakReference(consumer);
	addDescriptors(sd);
    }
    
    public AlarmConsumer getRealConsumer() {
	return (realConsumerRef == null) ? null :
	    (AlarmConsumer) realConsumerRef.get();
    }

    /**
     * A null array sets the global flag instead of adding descriptors; duplicates collapse in the
     * set.
     */
    public synchronized void addDescriptors(AlarmDescriptor sd[]) {
	if(sd != null) {
	    descriptors.addAll(Arrays.asList(sd));
	}
	else hasGlobal = true;
    }
    
    public synchronized boolean removeDescriptors(AlarmDescriptor sd[]) {
	if (log.isDebugEnabled())
		log.debug("removeDescriptors - sd="+(sd==null?"null":Arrays.asList(sd).toString()));
	if(sd != null) {
	    Collection c = Arrays.asList(sd);

	    // Walks the smaller collection, e.g. 2 to remove from 100 means two set removals instead
	    // of 100 list lookups; both branches give the same result.
	    if(descriptors.size() > c.size()) {
		Iterator i = c.iterator();
		while(i.hasNext())
		    descriptors.remove(i.next());
	    }
	    else {
		Iterator i = descriptors.iterator();
		while(i.hasNext()) {
		    if(c.contains(i.next()))
			i.remove();
		}
	    }
	}
	else hasGlobal = false;

	// True only when no descriptors and no global subscription remain.
	return (descriptors.size() > 0) || (hasGlobal) ? false : true;
    }

    //------------------------------------------------------------------
    // TIMESTAMP UTILITIES
    //------------------------------------------------------------------

    private long getLastTimestamp(AlarmDescriptor desc) {
	Long timestamp = (Long) lastTimestamps.get(desc);
	// An unseen descriptor yields 0, so any positive timestamp passes the ordering check.
	return (timestamp == null) ? 0 : timestamp.longValue();
    }
    
    private void setLastTimestamp(AlarmDescriptor desc, long timestamp) {
	lastTimestamps.put(desc, new Long(timestamp));
    }
    
    //------------------------------------------------------------------
    // AlarmConsumer INTERFACE
    //------------------------------------------------------------------   

    public void dispatchAlarms(Alarm signal[]) {
	if(signal == null) {
	    log.warn("dispatchAlarms - signal is null");
	    return;
	}
	
	AlarmConsumer consumer = getRealConsumer();
	if(consumer == null) {
	    // TODO: alarm handle disposal here
	    if(log.isDebugEnabled()) {
		log.debug("dispatchAlarms - realConsumer no " +
			  "longer referenced - losing " + 
			  Arrays.asList(signal));
	    }
	    return;
	}

	for(int i=0; i < signal.length; i++) {
	    if(signal[i] == null)
		continue;
	    
	    AlarmDescriptor desc = signal[i].getDescriptor();
	    long newTimestamp = signal[i].getGSMTimestamp();
	    
	    // A zero timestamp is still forwarded but does not update the stored one.
	    if(newTimestamp == 0) {
		log.warn("dispatchAlarms - GSM timestamp is 0. " +
			 "This should never happen, alarm could be " +
			 "out of sequence:" + desc.getURI(),
			 new Throwable());
	    }
	    else {
		long lastTimestamp = getLastTimestamp(desc);
		
		// E.g. stored 50000, new 45000: lag 5000 ms is logged at info; over 10000 it warns with a
		// stack trace. Either way the slot is nulled.
		if(newTimestamp < lastTimestamp) {
		    // obsolete alarm - older tahn the latest for this descriptor
		    long lag = lastTimestamp - newTimestamp;
		    if(lag > 10*1000) {
			log.warn("dispatchAlarms - alarm is " + lag + 
				 " ms late, something is wrong: " + 
				 desc.getURI(), new Throwable());
		    }
		    else if(log.isInfoEnabled()) {
			log.info("dispatchAlarms - ignoring outdated alarm " +
				 desc.getURI() + ", state=" +
				 signal[i].getState() + ", " + lag + " ms late");
		    }
		    // don't dispatch alarm to GUI
		    signal[i] = null;
		}
		else {
		    // An equal timestamp is still forwarded; state -3 logs only at debug.
		    if(lastTimestamp == newTimestamp) {
			// do not allow alarm posting - will be ignored
			// by clients
			log.log((signal[i].getState()==-3) ? Priority.DEBUG : Priority.INFO, "dispatchAlarms - duplicate timestamp received " +
				 "for " + signal[i].getDescriptor().getURI());
		    }
		    setLastTimestamp(desc, newTimestamp);
		}
	    }
	}

	try {
	    // Nulled slots stay in the array, so the consumer receives null elements. A
	    // RemoteException is logged, not rethrown.
	    consumer.dispatchAlarms(signal);
	}

	catch (RemoteException re) {
	    log.error("dispatchAlarms", re);
	}
    }

    public void dispatchLatches(Alarm[] latchedAlarms) {
	AlarmConsumer consumer = getRealConsumer();
	// A consumer that was collected or is not a LatchListener drops the latches silently.
	if (consumer instanceof LatchListener)
	    ((LatchListener)consumer).dispatchLatches(latchedAlarms);
    }

    static Class localAlarmConsumerClass;
    static Class loadClass(String className) {
	try {
	    return Class.forName(className);
	}
	catch(ClassNotFoundException xcpt) {
	    throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(xcpt);
	}
    }
}
