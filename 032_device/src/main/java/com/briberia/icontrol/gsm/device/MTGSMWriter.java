package com.briberia.icontrol.gsm.device;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.log.MTLogSource;
import com.briberia.icontrol.log.MTSpaceWriter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

/**
 * Converts MTLogSource(s) to Alarm(s) and Alarm Descriptor(s) and sends 
 * them to the GSM.
 */
public class MTGSMWriter implements MTSpaceWriter, LocalAlarmRegistry {

    
    /**
     * All logging from this class, including the registry and routing messages, goes through this
     * one static logger.
     */
    private static Logger log = Logger.getLogger(MTGSMWriter.class);

    /**
     * Section ---------------------------[ SpaceWriter -Section- ] 
     */
    
    public static final String INIT_CMD = "init";
    
    /**
     * Holds the space-writer registry.
     */
    private Map registry = new HashMap();
    
    /**
     * Sends alarms to the GSM
     */
    AlarmPublisher publisher = new AlarmPublisher(this);
    
    /**
     * Field initializers run here, so every writer starts with its own AlarmPublisher, which is
     * handed this instance before construction finishes.
     */
    public MTGSMWriter () {
        super();
    }

    /**
     * The argument is ignored.
     * @param unused_wasLoggerType ignored.
     */
    public MTGSMWriter (String unused_wasLoggerType) {
        this();
    }

    /**
     * Accepts Alarm, List (MTLogSource), and INIT_CMD objects and routes them 
     * to the appropriate methods for processing into Alarm(s)/Alarm 
     * Descriptor(s) and sending to the GSM.
     * @param o the object to write.
     */
    public void write(Object o) {
        if (o instanceof List) {
            log.info("run - sending descriptors to GSM");
            List l = (List)o;
            // Every list element must be an AlarmDescriptor, or toArray throws
            // ArrayStoreException. An empty list publishes an empty array.
            addAlarmDescriptors((AlarmDescriptor[])l.toArray(
                    new AlarmDescriptor[l.size()]));

        } else if (o instanceof Alarm) {
            Alarm a = (Alarm)o;
            log.info("run - alarm " + a.getDescriptor().getURI()
                    + " " + a.getState());
            dispatchAlarms(new Alarm[] {a});

        } else if (o instanceof String) {
            String cmd = (String)o;
            // These are plain literals rather than INIT_CMD. Strings other than "init" and
            // "remove" are dropped without any log line.
            if (cmd.equals("init")) {
                log.warn( "write - INIT_CMD ignored");
            } else if (cmd.equals("remove")) {
                log.warn("write - REMOVE_CMD ignored");
            }
        } else
            log.warn("write - unknown object type ("
                    + (o == null ? "null" : o.getClass().toString())
                    + ") has been ignored.");
    }
    
    /**
     * Adds a new MTLogSource to the space writer 'registry'.
     * Valid log sources depend upon the context in which the MTGSMWriter is 
     * used.  The following valid log sources are known:
     * <ul>
     *  <li>MTMessageReader(s) - if monitoring a log.
     *  <li>MTFunctionTestsResult(s) - if used to execute FTC(s).
     * </ul>
     * @param key the string key value of the MTLogSource
     * @param src a true MTLogSource
     */
    public void register(String key, MTLogSource src) {
        log.info("register - source added: " + key + " = " + src);
        // Every access to the HashMap synchronizes on it. Registering an existing key replaces the
        // old source, and no removal is sent for that source's descriptors.
        synchronized (registry) {
            registry.put(key, src);
        }
    }    
    
    /**
     * Removes a MTLogSource from the space writer 'registry' and notifies 
     * the GSM of any removed descriptor(s).
     * @param key the string key value of the MTLogSource
     */
    public void unregister(String key) {
        synchronized (registry) {
            // The removal is published while the lock is held, so register and the getters wait
            // until the publisher returns.
            MTLogSource src = (MTLogSource)registry.remove(key);
            if (src != null) {
                log.info("unregister - key=" + key);
                List descr = src.getDescriptors();
                // The source's descriptors must all be AlarmDescriptor instances, or toArray
                // throws ArrayStoreException.
                removeAlarmDescriptors((AlarmDescriptor[])descr.toArray(
                        new AlarmDescriptor[descr.size()]));
            } else
                log.warn("unregister - unknown key=" + key);
        }
    }
    
    
    
    public static void main  (String[] args) {

        // Both settings are made before construction, which creates the AlarmPublisher.
        BasicConfigurator.configure();
        System.setProperty("icontrol.client.discovery.host",
            System.getProperty("icontrol.client.discovery.host", "10.10.10.10"));
        
        new MTGSMWriter();            
        
    }

    
    /**
     * Iterates over all registered MTLogMonitor to retrieve its Alarm 
     * Descriptors(s).
     * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#getAlarmDescriptors()
     */
    public AlarmDescriptor[] getAlarmDescriptors() {
        // The result is a fresh array copied under the lock. An empty registry gives a zero-length
        // array, never null.
        ArrayList list = new ArrayList();
        synchronized (registry) {
            Collection vals = registry.values();
            Iterator it = vals.iterator();
            while (it.hasNext()) {
                MTLogSource m = (MTLogSource)it.next();
                list.addAll(m.getDescriptors());
            }
        }
        return (AlarmDescriptor[])list.toArray(
                new AlarmDescriptor[list.size()]);    
    }
    
    
    /**
     * Iterates over all registered MTLogMonitor to retrieve its Alarm(s).
     * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#getAlarms()
     */
    public Alarm[] getAlarms() {
        // This is the same snapshot rule as getAlarmDescriptors: a fresh array, zero-length when
        // nothing is registered.
        ArrayList list = new ArrayList();
        synchronized (registry) {
            Collection vals = registry.values();
            Iterator it = vals.iterator();
            while (it.hasNext()) {
                MTLogSource m = (MTLogSource)it.next();
                list.addAll(m.getAlarms());
            }
        }
        return (Alarm[])list.toArray(new Alarm[list.size()]);        
    }

    
    /**
     * Chains up to the AlarmPublisher.
     * @param list an array of AlarmDescriptors to publish.
     */
    public void addAlarmDescriptors (AlarmDescriptor[] list) {
        publisher.addAlarmDescriptors(list);
    }
    
    /**
     * Chains up to the AlarmPublisher.
     * @param list array of AlarmDescriptor(s) to remove.
     */
    public void removeAlarmDescriptors (AlarmDescriptor[] list) {
        log.debug("removeAlarmDescriptors");
        publisher.removeAlarmDescriptors(list);
    }

    /**
     * Chains up to the AlarmPublisher.
     * @param list an array of Alarm(s) to dispatch.
     */
    public void dispatchAlarms (Alarm[] list) {
        publisher.dispatchAlarms(list);
    }
    

    /**
     * Adds an alarm listener(AlarmPublisher) to this
     * local registry, replacing the current one if it differs.
     * @param l the AlarmPublisher to listen for alarms.  
     */
    public void addRegistryListener(AlarmPublisher l) {
        // This is a reference comparison, so passing the current publisher does nothing. The
        // replaced publisher gets no notice from here.
        if (publisher != l) {
            log.info("addRegistryListener - replacing " + publisher + " with " + l);
            publisher = l;
        }
    }

    /**
     * @see com.briberia.icontrol.gsm.device.LocalAlarmRegistry#removeRegistryListener(AlarmPublisher)
     * @param l the AlarmPublisher to remove.
     */
    public void removeRegistryListener(AlarmPublisher l) {
        // The current publisher stays in place, so dispatching continues through it.
        log.warn("removeRegistryListener - Ignored");
    }


}
