package com.briberia.icontrol.gsm.data;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.log4j.Logger;

/**
 * Shared helper methods and constants for Incident functions.
 * 
 */
public final class IncidentHelper {

    private static final Logger log = Logger.getLogger(IncidentHelper.class);

    /**
     * Static helpers only; the class is never instantiated.
     */
    private IncidentHelper() {}

    // minor, major, critical
    public static final int[] DEFAULT_FAULT_SEVERITIES =
    {
        20, 
        25, 
        30,
    };
    
    // normal
    public static final int[] DEFAULT_NORMAL_SEVERITIES =
    {
        10
    };
    
    /**
     * Plugin class used when the icontrol.gsm.incident.trigger.class property is not set.
     */
    public static final String DEFAULT_PROVIDER_CLASS = 
        "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin";
    public static final String DEFAULT_PROVIDER_DESC = 
        "Incident template";
    
    private static final String TRIGGER_FOLDER_NAME_DEFAULT = 
        "Incident templates";

    /**
     * Every trigger config built by createSourceConfig is given this same array, so its elements
     * are shared between them.
     */
    public static final String[] TRIGGER_FOLDER_PATH_DEFAULT = 
        new String[] {TRIGGER_FOLDER_NAME_DEFAULT}; 

    private static final String FAULT_SEVERITIES_PROPERTY = 
        "icontrol.gsm.incident.faultSeverities";        

    /**
     * Read once at class load; true skips the acknowledgement check in validateTriggerRelevance.
     */
    private static final boolean REVERSE_ACK_DISABLED = 
        Boolean.getBoolean("icontrol.gsm.incident.reverseAckDisabled");

    private static final String TRIGGER_URI_PROTOCOL = "virtualAlarm"; 
    /**
     * Trigger URIs are this prefix followed by the URL-encoded name.
     */
    private static final String TRIGGER_URI_PREFIX = TRIGGER_URI_PROTOCOL + "://"; 
    
    /**
     * Map of string severity labels to integral status values.
     */
    private static final Map severityMap;
    
    // set of fault severities for compare operations
    private static final Set faultSet;
    private static final Set normalSet;
    
    static {
        
        // Keys are matched case-sensitively, so labels from properties are lower-cased before
        // lookup.
        severityMap = new TreeMap();
        severityMap.put("minor", new Integer(20));
        severityMap.put("major", new Integer(25));
        severityMap.put("critical", new Integer(30));
        severityMap.put("unknown", new Integer(40));

        severityMap.put("normal", new Integer(10));
        severityMap.put("disabled", new Integer(-1));
        severityMap.put("non-existent", new Integer(-3));
        severityMap.put("pending", new Integer(-4));
        
        // TreeSet keeps statuses in ascending order, which getBaseSeverities relies on for its
        // output order.
        faultSet = new TreeSet();
        normalSet = new TreeSet();
        
        // Order matters: severityMap must be filled before labels are resolved, and the normal set
        // is applied last, so a status listed in both properties ends up only in the normal set.
        initFaultSeverities();
        initBaseSeverities("icontrol.gsm.incident.normalSeverities",
                DEFAULT_NORMAL_SEVERITIES, true);
    }
    
    /**
     * Takes comma- or space-separated labels from the property if present, else the integer
     * defaults; e.g. "Normal, Minor" becomes {"normal", "minor"}.
     */
    private static synchronized void initBaseSeverities(String propKey, 
            int[] defaultStates, boolean isNormal) {

        String prop = System.getProperty(propKey);
        if (prop != null) {
            
            String[] names = StringUtils.split(prop.toLowerCase(), ", ");
            setBaseSeverities(names, isNormal);
        
        } else {
            setBaseSeverities(defaultStates, isNormal);
        }
    }
    
    /**
     * Allows a change to the mapping of Alarm status labels to Event fault and normal states.
     * Unknown labels map to 0.
     * @param names the severity labels
     * @param isNormal true to set the normal states, false to set the fault states
     */
    public static synchronized void setBaseSeverities(String[] names, boolean isNormal) {

        // An unmatched label leaves its slot at 0, so 0 joins the target set; e.g. {"major",
        // "foo"} gives {25, 0}.
        int[] states = new int[names.length];
        
        for (int i = 0; i < names.length; i++) {
            Object value = severityMap.get(names[i]);
            if (value instanceof Number) {
                states[i] = ((Number)value).intValue();
            }
        }
        
        log.warn("setBaseSeverities - " + isNormal + " - (labels)");
        setBaseSeverities(states, isNormal);        
    }

    /**
     * Allows a change to the mapping of integer Alarm statuses to Event fault and normal states.
     * The given states are removed from the other set.
     * @param states the integer Alarm statuses
     * @param isNormal true to set the normal states, false to set the fault states
     */
    public static synchronized void setBaseSeverities(int[] states, boolean isNormal) {

        Set theSet = isNormal ? normalSet : faultSet;
        Set otherSet = isNormal ? faultSet : normalSet;
        
        // Replaces the previous contents rather than merging with them.
        theSet.clear();
        
        for (int i = 0; i < states.length; i++) {
            theSet.add(new Integer(states[i]));
        }
        
        // Keeps the two sets disjoint; for a status given to both, the latest call wins.
        otherSet.removeAll(theSet);
        log.warn("setBaseSeverities - " + isNormal + " - (integers) " + theSet);
    }

    /**
     * Fresh array in ascending order; empty when the set is empty.
     */
    public static synchronized int[] getBaseSeverities(boolean isNormal) {
        Set theSet = isNormal ? normalSet : faultSet;
        int[] states = new int[theSet.size()];
        int i = 0;
        for (Iterator iter = theSet.iterator(); iter.hasNext();) {
            Integer value = (Integer) iter.next();
            states[i] = value.intValue();
            i++;
        }
        
        return states;
    }

    
    /**
     * Extract root causes and eliminate duplicates.
     * @param events the candidate set
     * @return the unique events as a LinkedHashSet
     */
    public static LinkedHashSet extractRootCauses(Collection events) {
        
        // Keeps first-seen order and drops root causes shared by several events.
        LinkedHashSet set = new LinkedHashSet();
        
        for (Iterator iter = events.iterator(); iter.hasNext();) {
            
            Event e = (Event) iter.next();
            set.addAll(e.getRootCauses());
        }
        
        return set;
    }

    
    /**
     * Extract root cause fault events from the candidate set.
     * @param events the candidate set
     * @return events which are root causes and faults as an ArrayList.
     */
    public static ArrayList extractFaultRootCauses(Collection events) {
        
        // Deduplicated first, so each root cause is tested and listed once.
        events = extractRootCauses(events);
        
        ArrayList list = new ArrayList();
        
        for (Iterator iter = events.iterator(); iter.hasNext();) {
            
            Event e = (Event) iter.next();
            if (detectFault(e)) {
                list.add(e);
            }
        }
        
        return list;
    }
    
    
    /**
     * Validates parenting relationship between an Incident and a collection of children
     * using an all or none policy.  The parent must be live and have no parent itself;
     * each child must be live, have no parent and differ from the parent.
     * @param parent the root parent
     * @param children the set of candidate children
     * @return true if simple rules are satisfied.
     */
    public static boolean validateAdoption(Incident parent, Collection children) {
        
        // Stops at the first invalid child; an empty children collection is valid whenever the
        // parent is.
        boolean valid = true;
        
        if (!parent.isLive() || parent.getParent() != null) {
            valid = false;
            log.warn("validateAdoption - invalid parent: " + parent);
            
        } else {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                
                Incident child = (Incident) iter.next();
                if (!child.isLive() || child.getParent() != null || 
                        child.equals(parent)) {
                    valid = false;
                    log.warn("validateAdoption - invalid child: " + child);
                    break;
                }
            }
        }
        
        return valid;
    }
    
    
    /**
     * Factory method for creating a new trigger and associated plugin.
     * @param gsm the GSM
     * @param name the trigger name if any
     * @param uris the list of URIs if any
     * @return a new plugin handle
     * @throws DuplicateObjectException if a trigger with this name already exists
     * @throws RemoteException in case of network failure
     * @throws URISyntaxException in case of bad name
     */
    public static PluginHandle createTrigger(GSMServer gsm, String name, Set uris) 
        throws RemoteException, URISyntaxException {
        
        if (log.isInfoEnabled()) {
            log.info("createTrigger - " + uris);
        }
        assert uris != null;

        // A name that cannot be turned into a URI is logged in findTriggerPlugin and treated as
        // not found, so creation goes ahead.
        PluginHandle current = findTriggerPlugin(gsm, name);
        if (current != null) {
            throw new DuplicateObjectException(
                "trigger already exists: " + name);
        }
        
        // Sized to the set so every slot is filled; non-URI elements are passed by their string
        // form.
        AlarmDescriptor[] descs = new AlarmDescriptor[uris.size()];
        int i = 0;
        for (Iterator iter = uris.iterator(); iter.hasNext();) {
            
            Object obj = iter.next();
            if (obj instanceof URI) {
                descs[i] = new AlarmDescriptorImpl((URI)obj);
            } else {
                descs[i] = new AlarmDescriptorImpl(obj.toString());
            }
            i++;
        }
        
        return createTriggerPlugin(gsm, name, descs);
    }
        
    /**
     * Generates a new PluginDescriptor which is used for new Incident triggers.
     * @return the new PluginDescriptor
     */
    public static PluginDescriptor getTriggerPluginDescriptor() {
        
        // Both values may be overridden by system properties, read again on every call.
        String tclass = System.getProperty("icontrol.gsm.incident.trigger.class",
                DEFAULT_PROVIDER_CLASS);
        String tdesc = System.getProperty("icontrol.gsm.incident.trigger.description",
                DEFAULT_PROVIDER_DESC);
        if (log.isInfoEnabled()) {
            log.info("createTriggerPluginDescriptor - " + tclass + ":" + tdesc);
        }
        return new PluginDescriptor(tclass, tdesc);
    }
    
    /**
     * Creates the source configuration and creates a new PluginHandle.
     * 
     * @param gsm the GSM
     * @param name optional name which the trigger plugin will reflect
     * @param descs the list of sources to which the new plugin will listen
     * @return the newly created plugin
     * @throws RemoteException in the unlikely event of network failure
     */
    private static PluginHandle createTriggerPlugin(GSMServer gsm, String name, 
        AlarmDescriptor[] descs) throws RemoteException {
        
        VirtualAlarmPluginUIFactory.Config config = 
            (VirtualAlarmPluginUIFactory.Config) createSourceConfig(name, descs);
        return createTriggerPlugin(gsm, config);
    }

    public static PluginHandle createTriggerPlugin(GSMServer gsm, 
            VirtualAlarmPluginUIFactory.Config config) 
    throws RemoteException {

        PluginDescriptor pd = getTriggerPluginDescriptor();
        PluginHandle trigger = gsm.instantiatePlugin(pd);
        // Configuration is applied only to a plugin that was actually created; a null handle is
        // returned as is.
        if (trigger != null) {
            gsm.setPluginConfiguration(trigger, null, config);
        }
        return trigger;        
    }

    
    /**
     * Creates a plugin source config for the given name and alarm descriptor array.
     * @param name an optional name reflecting the POV of the alarm source
     * @param descs the source descriptors for the plugin
     * @return the generated config object for the new plugin instance
     */
    private static Object createSourceConfig(String name, AlarmDescriptor[] descs) {
        
        if (log.isInfoEnabled()) {
            log.info("createSourceConfig - " + name);
        }
        
        VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();

        // Every config gets a name, "?" when none is given.
        if (name == null) {
            name = "?";
            log.warn("createSourceConfig - name is null - defaulted to " + name);
        }
        
        config.statusLogic = "AND";
        config.textLogic = "null";
        config.createTemplate = false;
        config.templateName = null;
        config.name = name;
        config.path = TRIGGER_FOLDER_PATH_DEFAULT;
        config.forIncident = true;
        
        config.subAlarms = new HashMap();
        // One shared value is given as the contribution of every source.
        Integer contrib = new Integer(-2);
        
        for (int i = 0; i < descs.length; i++) {
            config.subAlarms.put(descs[i], contrib);
        }
        
        return config;
    }

        
    /**
     * Utility to return the trigger plugin providing the trigger URI for the given name.
     * @param gsm the gsm from which to get attributes
     * @param name the name that will be used as the final path element
     * @return the found trigger plugin or null if not found
     */
    public static PluginHandle findTriggerPlugin(GSMServer gsm, String name)
    throws RemoteException {
        
        // Null both when no plugin provides the URI and when the URI could not be built.
        PluginHandle result = null;
        AlarmDescriptor desc = null;
        
        try {
            URI uri = IncidentHelper.createTriggerURI(name);
            desc = new AlarmDescriptorImpl(uri);
            
        } catch (Exception x) {
            log.error("getTriggerPlugin - illegal URI", x);
        }
        
        if (desc != null) {
            result = gsm.getAlarmProviderPlugin(desc);
        }
        
        return result;
    }

        
    /**
     * Creates an Incident trigger URI based on the given final path element.
     * @param name the final path element (name) of the URI
     * @return a new URI
     * @throws URISyntaxException in case of trouble
     */
    public static URI createTriggerURI(String name) 
        throws URISyntaxException {

        assert name != null;
        
        StringBuffer buf = new StringBuffer(TRIGGER_URI_PREFIX);
        try {
            buf.append(URLEncoder.encode(name, "UTF-8"));
            
        } catch (UnsupportedEncodingException x) {
            new URISyntaxException(name, x.getMessage());
        }
        
        return new URI(buf.toString());
    }
    
    /**
     * Creates an Incident trigger URI based on the given path and final path element.
     * @param path the path preceding the name
     * @param name the final path element (name) of the URI
     * @return a new URI
     * @throws URISyntaxException in case of trouble
     */
    public static URI createLegacyTriggerURI(String path[], String name) 
        throws URISyntaxException {
        
        return createTriggerURI(
            buildBasicPathString(path) + '/' + name);
    }
    
    
    /**
     * Determines whether the incident Trigger will be interested in an Alarm based on:
     * <ul> 
     * <li>Display State</li>
     * <li>Acknowledgement State</li>
     * <li>Latched State</li>
     * <li>Previous values for the above states</li>
     * </ul> 
     * @param a the Alarm to test
     * @return true if the alarm deserves Incident treatment.
     */
    public static boolean validateTriggerRelevance(Alarm a) {

        // Tried in turn: display state, then acknowledgement unless disabled, then latched state;
        // the first relevant change decides.
        boolean valid = validateAlarmTransition(a.getState(), a.getPreviousState());
        if (!valid && !REVERSE_ACK_DISABLED) {
            byte ackState = a.getAcknowledgementState();
            // 10 is the normal state
            valid = ackState == 10 && 
                validateAlarmTransition(ackState, a.getPreviousAcknowledgementState());
        }

        if (!valid) {
            // As with acknowledgement, a latched change counts only when it returns to 10.
            byte latchedState = a.getLatchedState();
            valid = latchedState == 10 && 
                validateAlarmTransition(latchedState, a.getPreviousLatchedState());
        }

        return valid;
    }

    
    /**
     * Tests a descriptor to see if it is an Incident trigger.
     * @param desc an AlarmDescriptor to test
     * @return true if the descriptor represents an incident trigger
     */
    public static boolean detectIncidentTrigger(AlarmDescriptor desc) {
        
        return desc != null && (desc.getType() & 0x20) != 0;
    }

    /**
     * Returns a suitable URI component based on the given path.
     * @param path the path to encode
     * @return the string representation suitable for inclusion in a URI
     */
    public static String buildBasicPathString(String path[]) {
        
        // A null path gives an empty string.
        String strPath = StringUtils.join(path, '/');
        return StringUtils.trimToEmpty(strPath);
    }

    
    /**
     * Determines if a given alarm status represents a fault or a resolution.
     * @param state the state to test
     * @return true if the state is a normal or a fault state
     */
    public static boolean validateEventStateRelevance(byte state) {
        
        return checkNormal(state) || checkFault(state);
    }

    /**
     * Tests whether a transition from one Alarm state to another warrants a History.
     * This method returns true when the state changed and the current state is
     * a normal or a fault state.
     * @param currT the current state from the Alarm
     * @param prevT the previous state from the Alarm
     * @return true if the transition is relevant
     */
    public static boolean validateAlarmTransition(byte currT, byte prevT) {
        
        // An unchanged state never counts, even when it is a fault or normal.
        return (currT != prevT) && validateEventStateRelevance(currT);
    }

    /**
     * Checks if an Alarm represents an Incident resolution by testing to see if 
     * the state is normal and differs from the previous state.
     * @param a the Alarm to consult for the state
     * @return true if the Alarm represents an Incident resolution.
     */
    public static boolean detectResolution(Alarm a) {
        
        final byte state = a.getState();
        
        return (checkNormal(state) && state != a.getPreviousState());
    }
    
    /**
     * Checks if an Alarm represents a fault by examining the current state and 
     * looking to see if the fault condition is exclusively due the change in 
     * state between the current and previous state.
     * @param a the Alarm to consult for the state
     * @return true if the alarm represents a fault AND there was an actual state transition
     * that brought the alarm under these auspices.
     */
    public static boolean detectFault(Alarm a) {
        
        final byte state = a.getState();
        
        return (checkFault(a.getState()) && state != a.getPreviousState());
    }

    /**
     * Checks if an Event represents a fault by examining the new state and 
     * looking to see if the fault condition is exclusively due the change in 
     * state between the new and old state.
     * @param e the Event to consult for the state
     * @return true if the event represents a fault AND there was an actual state transition
     * that brought the event under these auspices.
     */
    private static boolean detectFault(Event e) {
        
        int current = e.getNewState();
        int previous = e.getOldState();
        
        return (checkFault(current) && current != previous);
    }


    
    /**
     * Compute the duration of an incident.
     * @param ended whether the Incident has ended
     * @param start the start of the Incident
     * @param finish the end of the Incident
     * @return The difference between finish and start if ended, otherwise
     * the difference between the current time and the start; never negative.
     */
    public static long computeDuration(boolean ended, long start, long finish) {
        
        // An open incident is measured up to now; a finish before start gives 0, e.g. start 1000
        // and finish 750 yield 0.
        finish = ended ? finish : System.currentTimeMillis(); 
        long delta = finish - start;
        
        return delta < 0L ? 0L : delta;
    }
    
    /**
     * Checks if the given State represents a fault by examining the configurable 
     * fault states.
     * @param state the state to evaluate
     * @return true if the given state represents a fault
     */
    public static boolean checkFault(int state) {
        return faultSet.contains(new Integer(state));
    }

    /**
     * Checks if the given State represents a Resolution by examining the configurable 
     * Resolution states.  This method should be used instead of negating the 
     * output of @see #checkFault
     * @param state the state to evaluate
     * @return true if the given state represents a resolution
     */
    public static boolean checkNormal(int state) {
        return normalSet.contains(new Integer(state));
    }
    
    /**
     * Checks if an Alarm is normal by querying its current state.
     * @param delegate the producer to query
     * @param adesc the descriptor of the Alarm
     * @return true if the state is a normal state
     */
    public static boolean checkAlarmResolved(AlarmProducer delegate, AlarmDescriptor adesc) 
        throws RemoteException {
    	// We perform a query instead of inspecting the previous state of the alarm
    	byte currentStatus = getAlarmCurrentStatus(delegate, adesc);
    	return checkNormal(currentStatus);
    }

    /**
     * Checks if an Alarm is normal by examining 
     * the current state and looking to see if the alarm condition is normal
     * @param alarm the Alarm to consult for the state
     * @return true if the state is a normal state
     */
    public static boolean checkAlarmResolved(Alarm alarm) {
    	if (alarm == null)
    		throw new IllegalArgumentException("alarm is null");
    	return checkNormal(alarm.getState());
    }

    /**
     * Checks if an Alarm has a fault by examining its current state.
     * @param alarm the Alarm to consult for the state
     * @return true if the state represents a Fault
     */
    public static boolean checkAlarmFaulted(Alarm alarm) {
    	if (alarm == null)
    		throw new IllegalArgumentException("alarm is null");
    	return checkFault(alarm.getState());
    }

    /**
     * Checks if an Alarm may be cleared by examining its current state.
     * @param alarm the Alarm to consult for the state
     * @return true if the alarm exists and its state does not represent a Fault
     */
    public static boolean checkAlarmClearable(Alarm alarm) {
    	// Unlike checkAlarmResolved, a null alarm gives false instead of throwing.
    	if (alarm == null)
    		return false;
    	return checkAlarmClearable(alarm.getState());
    }

    /**
     * Any status outside the fault set is clearable, including ones in neither set, such as -1 for
     * "disabled".
     */
    public static boolean checkAlarmClearable(byte state) {
    	return !checkFault(state);
    }

    
    /**
     * Returns the current Alarm state for the specified alarm.
     * @param adesc the AlarmDescriptor to query
     * @return the Alarm
     * @throws RemoteException
     */
    public static Alarm getAlarm(AlarmProducer delegate, AlarmDescriptor adesc) 
    throws RemoteException {

    	// Subscribes for the single descriptor and takes its first current status;
    	// getAlarmCurrentStatus treats a null result as an error.
    	AlarmProducer.SubscriptionResult sr = delegate.activateAlarms(
    			null, new AlarmDescriptor[] {adesc}, null);
    	
    	return sr.currentStatus[0];
    }
    
    /**
     * Returns the current Alarm status for the specified alarm.
     * @param adesc the AlarmDescriptor to query
     * @return the Alarm status
     * @throws RemoteException
     */
    public static byte getAlarmCurrentStatus(AlarmProducer delegate, 
    		AlarmDescriptor adesc) throws RemoteException {
    	// A null alarm raises IllegalStateException rather than yielding a status.
    	Alarm a = getAlarm(delegate, adesc);
    	if (a != null)
    		return getAlarm(delegate, adesc).getState();
    	
    	throw new IllegalStateException("alarm is null");
    }


    /**
     * Returns the minimum timestamp from a set of Alarms excluding all but 
     * those whose state is a normal or a fault state.
     * @param alarms the set of Alarms to test
     * @return the minimum timestamp
     * @see #validateEventStateRelevance(byte)
     */
    public static long getMinimumTimestamp(Collection alarms) {
        
        // Starts at now, so an empty collection or one with no relevant positive timestamp returns
        // the current time.
        long min = System.currentTimeMillis();
        
        for (Iterator iter = alarms.iterator(); iter.hasNext();) {
            
            final Alarm a = (Alarm) iter.next();
            long t = a.getGSMTimestamp();
            if (t > 0L && t < min && validateEventStateRelevance(a.getState())) {
                min = t;
            }
        }
        
        return min;        
    }
    
    // init artifacts
    //
    private static void initFaultSeverities() {
        
        int faults[];
        
        // Entries are parsed as integers and unparsable ones or 0 are dropped, e.g. "20, x, 0,30"
        // gives {20, 30}; with no usable entry the fault set ends up empty.
        String p = System.getProperty(FAULT_SEVERITIES_PROPERTY);
        if (p == null) {
            faults = DEFAULT_FAULT_SEVERITIES;
            
        } else {
            faults = new int[0];
            String[] strValues = StringUtils.split(p, ", ");
            for (int i = 0; i < strValues.length; i++) {
                int value = NumberUtils.toInt(strValues[i], 0);
                if (value != 0) {
                    faults = ArrayUtils.add(faults, value);
                }
            }
        }

        setBaseSeverities(faults, false);
    }    
}
