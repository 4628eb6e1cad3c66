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

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Contains Incident-specific static methods.
 */
public final class IncidentHelper {

    private static final Logger log = Logger.getLogger(IncidentHelper.class);

    //fault-state alarm states (minor, major, critical), by default, indicate Incident creation
    public static final int[] DEFAULT_FAULT_SEVERITIES = new int[] {
                                                         20,
                                                         25,
                                                         30
                                                 };

    //normal-state alarm states, by default, indicate Incident resolution
    public static final int[] DEFAULT_NORMAL_SEVERITIES = new int[] {
                                                         10
                                                 };

    //whether to apply reverse acknowledgement state transitions as Incident triggers
    private static final boolean REVERSE_ACK_DISABLED =
                                               Boolean.getBoolean("icontrol.gsm.incident.reverseAckDisabled");

    public static final String DEFAULT_PROVIDER_CLASS =
                                               "com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin";
    public static final String DEFAULT_PROVIDER_DESC = "Incident template";

    private static final String TRIGGER_FOLDER_NAME_DEFAULT = "Incident templates";

    public static final String[] TRIGGER_FOLDER_PATH_DEFAULT =
            new String[] { TRIGGER_FOLDER_NAME_DEFAULT };

    private static final String TRIGGER_URI_PROTOCOL = "virtualAlarm";
    private static final String TRIGGER_URI_PREFIX = TRIGGER_URI_PROTOCOL + "://";

    /**
     * Maps each lowercase severity label to its alarm state value. The map is case-sensitive,
     * which is why initBaseSeverities lowercases the property text before looking labels up.
     */
    private static final Map severityMap = new TreeMap();

    static {
        severityMap.put("minor",        new Integer(20));
        severityMap.put("major",        new Integer(25));
        severityMap.put("critical",     new Integer(30));
        severityMap.put("unknown",      new Integer(40));
        severityMap.put("normal",       new Integer(10));
        severityMap.put("disabled",     new Integer(-1));
        severityMap.put("non-existent", new Integer(-3));
        severityMap.put("pending",      new Integer(-4));
    }

    private static final Set faultSet;
    private static final Set normalSet;

    static {
        // Fault severities are set before normal ones. Each set call removes its states from the
        // opposite set, so a state listed in both properties ends up only in the normal set.
        faultSet = new TreeSet();
        normalSet = new TreeSet();

        initBaseSeverities("icontrol.gsm.incident.faultSeverities",
                                       DEFAULT_FAULT_SEVERITIES, false);
        initBaseSeverities("icontrol.gsm.incident.normalSeverities",
                                       DEFAULT_NORMAL_SEVERITIES, true);
    }

    private IncidentHelper() {}

    /**
     * The property holds severity labels, not numbers. For example, "Major, critical" gives the
     * states {25, 30}. When the property is absent, the numeric defaults apply.
     */
    private static synchronized void initBaseSeverities(String propKey, int[] defaultStates, boolean isNormal) {
        String prop = System.getProperty(propKey);

        if (prop != null) {
            // Every comma and every space acts as a separator and empty tokens are dropped, so
            // "major, critical" and "major,critical" give the same two names.
            String[] names = StringUtils.split(prop.toLowerCase(), ", ");
            setBaseSeverities(names, isNormal);
        }
        else {
            setBaseSeverities(defaultStates, isNormal);
        }
    }

    /**
     * Sets the base PPM alarm state severities (statuses), by labels, for the specified type.
     * Severity states specified by this method are effectively distributed to either the fault
     * severities or normal severities, depending on the <code>isNormal</code> argument.
     *
     * @param names accepted labels are: minor, major, critical,
     *              unknown, normal, disabled, non-existent, pending
     * @param isNormal <code>true</code> to set normal severities; <code>false</code>, to set fault severities
     */
    public static synchronized void setBaseSeverities(String[] names, boolean isNormal) {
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
     * Sets the PPM alarm state severities (statuses), by value, for the specified type.
     * Severity states specified by this method are effectively distributed to either the fault
     * severities or normal severities, depending on the <code>isNormal</code> argument.
     *
     * @param states alarm state values, such as those mapped by the labels accepted by
     *               {@link #setBaseSeverities(String[], boolean)}
     * @param isNormal <code>true</code> to set normal severities; <code>false</code>, to set fault severities
     */
    public static synchronized void setBaseSeverities(int[] states, boolean isNormal) {
        // The fault and normal sets are kept disjoint. Replacing one set strips the same states
        // from the other, so the last call wins for a state claimed by both. An empty array
        // empties the chosen set.
        Set theSet = (isNormal) ? normalSet : faultSet;
        Set otherSet = (isNormal) ? faultSet : normalSet;

        theSet.clear();

        for (int i = 0; i < states.length; i++) {
            theSet.add(new Integer(states[i]));
        }

        //muster out states from the opposite set
        otherSet.removeAll(theSet);

        log.warn("setBaseSeverities - " + isNormal + " - (integers) " + theSet);
    }

    /**
     * Fetches the base severities for the specified set, normal or fault.
     */
    public static synchronized int[] getBaseSeverities(boolean isNormal) {
        Set theSet = (isNormal) ? normalSet : faultSet;
        int[] states = new int[theSet.size()];

        //convert Set to array
        int i = 0;
        for (Iterator iter = theSet.iterator(); iter.hasNext();) {
            Integer value = (Integer)iter.next();
            states[i] = value.intValue();
            i++;
        }

        return states;
    }

    /**
     * Extracts the root-causes from the collection of Event objects.
     * In the absence of root-causes, constituent Event objects are returned.
     *
     * @return a collection of parents and/or leaves
     */
    public static LinkedHashSet extractRootCauses(Collection events) {
        LinkedHashSet set = new LinkedHashSet();

        for (Iterator iter = events.iterator(); iter.hasNext();) {
            Event e = (Event)iter.next();
            set.addAll(e.getRootCauses());
        }

        return set;
    }

    /**
     * Like extractRootCauses, but filters out non-fault Events.
     *
     * @return a live list of Event instances representing fault root-causes
     */
    public static ArrayList extractFaultRootCauses(Collection events) {
        // The elements are Events, so the private detectFault(Event) overload applies. It compares
        // the event's old and new states.
        events = extractRootCauses(events);
        ArrayList list = new ArrayList();

        for (Iterator iter = events.iterator(); iter.hasNext();) {
            Event e = (Event)iter.next();

            if (detectFault(e)) {
                list.add(e);
            }
        }

        return list;
    }

    /**
     * Adoption is allowed only if the parent is live and has no parent, and every child is live,
     * has no parent and is not the parent itself. The check stops at the first bad child. An empty
     * children collection is valid.
     */
    public static boolean validateAdoption(Incident parent, Collection children) {
        boolean valid = true;

        if (!parent.isLive() || parent.getParent() != null) {
            valid = false;
            log.warn("validateAdoption - invalid parent: " + parent);
        }
        else {
            for (Iterator iter = children.iterator(); iter.hasNext();) {
                Incident child = (Incident)iter.next();

                if (!child.isLive() || child.getParent() != null || child.equals(parent)) {
                    valid = false;
                    log.warn("validateAdoption - invalid child: " + child);
                    break;
                }
            }
        }

        return valid;
    }

    /**
     * Creates the underlying Trigger plugin for the specified Incident.
     *
     * @param name the name of the Trigger template
     * @param uris Set of AlarmDescriptors or URIs representing the trigger sources
     *
     * @throws DuplicateObjectException if the Trigger already exists
     * @throws URISyntaxException if an AlarmDescriptor does not have a valid URI
     */
    public static PluginHandle createTrigger(GSMServer gsm, String name, Set uris)
            throws RemoteException, URISyntaxException {
        if (log.isInfoEnabled()) {
            log.info("createTrigger - " + uris);
        }

        assert uris != null;

        // Duplicates are detected by name through the trigger URI. A name that cannot form a URI
        // yields null here, so creation goes ahead.
        PluginHandle current = findTriggerPlugin(gsm, name);

        if (current != null) {//trigger/template already exists!
            throw new DuplicateObjectException("trigger already exists: " + name);
        }

        // Elements that are not URIs are passed through toString(), so both AlarmDescriptors and
        // Strings are accepted. A null element raises NullPointerException.
        AlarmDescriptor[] descs = new AlarmDescriptor[uris.size()];

        int i = 0;
        for (Iterator iter = uris.iterator(); iter.hasNext(); i++) {
            Object obj = iter.next();

            if (obj instanceof URI) {
                descs[i] = new AlarmDescriptorImpl((URI)obj);
            }
            else {
                descs[i] = new AlarmDescriptorImpl(obj.toString());
            }
        }

        return createTriggerPlugin(gsm, name, descs);
    }

    /**
     * The system properties are reread on every call, so a changed class or description applies to
     * the next trigger created.
     */
    public static PluginDescriptor getTriggerPluginDescriptor() {
        String tclass = System.getProperty("icontrol.gsm.incident.trigger.class",
                                          DEFAULT_PROVIDER_CLASS);
        String tdesc = System.getProperty("icontrol.gsm.incident.trigger.description",
                                          DEFAULT_PROVIDER_DESC);

        if (log.isInfoEnabled()) {
            log.info("createTriggerPluginDescriptor - " + tclass + ":" + tdesc);
        }

        return new PluginDescriptor(tclass, tdesc);
    }

    private static PluginHandle createTriggerPlugin(GSMServer gsm, String name, AlarmDescriptor[] descs)
            throws RemoteException {
        // The cast holds because createSourceConfig always builds a
        // VirtualAlarmPluginUIFactory.Config.
        VirtualAlarmPluginUIFactory.Config config =
                (VirtualAlarmPluginUIFactory.Config)createSourceConfig(name, descs);

        return createTriggerPlugin(gsm, config);
    }

    public static PluginHandle createTriggerPlugin(GSMServer gsm,
                                VirtualAlarmPluginUIFactory.Config config) throws RemoteException {
        PluginDescriptor pd = getTriggerPluginDescriptor();
        PluginHandle trigger = gsm.instantiatePlugin(pd);

        // A null handle is returned without configuration, so callers must check for null.
        if (trigger != null) {
            gsm.setPluginConfiguration(trigger, null, config);
        }

        return trigger;
    }

    private static Object createSourceConfig(String name, AlarmDescriptor[] descs) {
        if (log.isInfoEnabled()) {
            log.info("createSourceConfig - " + name);
        }

        VirtualAlarmPluginUIFactory.Config config = new VirtualAlarmPluginUIFactory.Config();

        if (name == null) {
            name = "?";
            log.warn("createSourceConfig - name is null - defaulted to " + name);
        }

        // Sub-alarms are combined with AND. The trigger goes into the default template folder, is
        // flagged for Incident use and is not itself a template.
        config.statusLogic = "AND";
        config.textLogic = "null";
        config.createTemplate = false;
        config.templateName = null;
        config.name = name;
        config.path = TRIGGER_FOLDER_PATH_DEFAULT;
        config.forIncident = true;
        config.subAlarms = new HashMap();
        //status contribution of each sub-alarm
        Integer contrib = new Integer(-2);

        // Every sub-alarm gets the same contribution value. An empty descriptor array gives an
        // empty sub-alarm map.
        for (int i = 0; i < descs.length; i++) {
            config.subAlarms.put(descs[i], contrib);
        }

        return config;
    }

    /**
     * Fetches the plug-in associated with the specified Incident.
     * A return value of <code>null</code> indicates that the plug-in is missing.
     */
    public static PluginHandle findTriggerPlugin(GSMServer gsm, String name)
            throws RemoteException {
        PluginHandle result = null;
        AlarmDescriptor desc = null;

        try {
            URI uri = createTriggerURI(name);
            desc = new AlarmDescriptorImpl(uri);
        }
        catch (Exception x) {
            log.error("getTriggerPlugin - illegal URI", x);
        }

        if (desc != null) {
            result = gsm.getAlarmProviderPlugin(desc);
        }

        return result;
    }

    /**
     * Produces an Incident trigger URI for the specified name, e.g.:
     * <pre>
     * virtualAlarm://My+Incident
     * </pre>
     *
     * @throws URISyntaxException if the name contains illegal characters
     */
    public static URI createTriggerURI(String name) throws URISyntaxException {
        assert name != null;

        StringBuffer buf = new StringBuffer(TRIGGER_URI_PREFIX);

        try {
            buf.append(URLEncoder.encode(name, "UTF-8"));
        }
        catch (UnsupportedEncodingException x) {
            new URISyntaxException(name, x.getMessage());
        }

        return new URI(buf.toString());
    }

    /**
     * Creates the URI for a legacy Incident trigger, e.g.:
     * <pre>
     * virtualAlarm://Incident+templates/My+Incident
     * </pre>
     * The trigger name is prefixed with its parent folder path.
     */
    public static URI createLegacyTriggerURI(String[] path, String name) throws URISyntaxException {
        return createTriggerURI(new StringBuffer(buildBasicPathString(path))
                                       .append('/').append(name).toString());
    }

    /**
     * An alarm is relevant when its state changed into a normal or fault state. Otherwise, unless
     * reverseAckDisabled is "true", a change of acknowledgement state to 10 also counts, provided
     * 10 is in one of the base sets (by default it is in the normal set).
     */
    public static boolean validateTriggerRelevance(Alarm a) {
        boolean valid = validateAlarmTransition(a.getState(), a.getPreviousState());

        if (!valid && !REVERSE_ACK_DISABLED) {
            //check for reverse change to Ack state!
            byte ackState = a.getAcknowledgementState();

            if (ackState == 10) {
                valid = validateAlarmTransition(ackState, a.getPreviousAcknowledgementState());
            }
        }

        return valid;
    }

    /**
     * Determines whether the specified alarm descriptor represents an Incident trigger.
     */
    public static boolean detectIncidentTrigger(AlarmDescriptor desc) {
        // The descriptor is a trigger only when bit 0x20 of its type is set. A null descriptor
        // gives false.
        return (desc != null && (desc.getType() & 0x20) != 0);
    }

    public static String buildBasicPathString(String[] path) {
        // A null path joins to null, and trimToEmpty turns that into "". For example, {"a", "b"}
        // gives "a/b".
        String strPath = StringUtils.join(path, '/');
        return StringUtils.trimToEmpty(strPath);
    }

    public static boolean validateEventStateRelevance(byte state) {
        return checkNormal(state) || checkFault(state);
    }

    /**
     * A transition counts only if the state actually changed and the new state is in the fault or
     * normal set.
     */
    public static boolean validateAlarmTransition(byte curr, byte prev) {
        return (curr != prev && validateEventStateRelevance(curr));
    }

    public static boolean detectResolution(Alarm a) {
        byte state = a.getState();
        return (checkNormal(state) && state != a.getPreviousState());
    }

    public static boolean detectFault(Alarm a) {
        byte state = a.getState();
        // A fault is reported only on a change into a fault state, so repeated updates in the same
        // state do not raise it again.
        return (checkFault(a.getState()) && state != a.getPreviousState());
    }

    /**
     * Event states are ints and Alarm states are bytes. Both are checked against the same Integer
     * sets.
     */
    private static boolean detectFault(Event e) {
        int previous = e.getOldState();
        int current = e.getNewState();
        return (checkFault(current) && current != previous);
    }

    /**
     * Computes the duration associated with this Incident.
     * Thus, elapsed time if this Incident is still open, or resolution duration, if closed, is returned.
     *
     * @param ended whether this Incident has ended; typically, Incident.isClosed()
     * @param start the start time of the Incident
     * @param finish the end time of the Incident
     *
     * @return the incident duration in milliseconds
     */
    public static long computeDuration(boolean ended, long start, long finish) {
        //inspect status
        finish = (ended ? finish : System.currentTimeMillis());
        // An open Incident is measured up to now and a closed one up to finish. A finish earlier
        // than start gives a negative duration.
        return finish - start;
    }

    private static boolean checkFault(int state) {
        return faultSet.contains(new Integer(state));
    }

    private static boolean checkNormal(int state) {
        return normalSet.contains(new Integer(state));
    }

    /**
     * Determines whether the alarm identified by the specified descriptor is in a normal
     * state (cleared), as defined by <code>checkNormal</code>.
     */
    public static boolean checkAlarmResolved(AlarmProducer delegate, AlarmDescriptor desc)
            throws RemoteException {
        byte state = getAlarmCurrentStatus(delegate, desc);
        return checkNormal(state);
    }

    /**
     * Determines whether the alarm is currently in a resolved state (cleared).
     *
     * @param a the current alarm status
     *
     * @throws IllegalArgumentException if the alarm is <code>null</code>
     */
    public static boolean checkAlarmResolved(Alarm a) {
        if (a == null) {
            throw new IllegalArgumentException("alarm is null");
        }

        return checkNormal(a.getState());
    }

    /**
     * Determines whether the specified alarm can be cleared.
     * Fault-states cannot be cleared. If the alarm is <code>null</code>, <code>false</code> is returned.
     */
    public static boolean checkAlarmClearable(Alarm a) {
        // Any state outside the fault set counts as clearable. By default this includes unknown
        // (40), disabled, non-existent and pending.
        if (a == null) {
            return false;
        }
        else {
            return !checkFault(a.getState());
        }
    }

    /**
     * Activates the alarm identified by the specified descriptor and returns the current status.
     */
    public static Alarm getAlarm(AlarmProducer delegate, AlarmDescriptor desc)
            throws RemoteException {
        // Assumes currentStatus holds an entry for the single descriptor requested.
        AlarmProducer.SubscriptionResult sr = delegate.activateAlarms(null, new AlarmDescriptor[] { desc }, null);
        Alarm[] statuses = sr.currentStatus;
        return statuses[0];
    }

    /**
     * Determines the current status of the specified alarm source.
     */
    public static byte getAlarmCurrentStatus(AlarmProducer delegate, AlarmDescriptor desc)
            throws RemoteException {
        Alarm a = getAlarm(delegate, desc);

        // A null status is reported as IllegalStateException rather than a NullPointerException
        // from getState().
        if (a == null) {
            throw new IllegalStateException("alarm is null");
        }

        return getAlarm(delegate, desc).getState();
    }

    /**
     * Retrieves the lowest timestamp from a collection of relevant-state alarms.
     */
    public static long getMinimumTimestamp(Collection alarms) {
        // Starting from the current time means an empty collection, or one with no usable
        // timestamp, returns now. Only positive timestamps of alarms in a fault or normal state
        // can lower the result.
        long min = System.currentTimeMillis();//presume current timestamp
        for (Iterator iter = alarms.iterator(); iter.hasNext();) {
            Alarm a = (Alarm)iter.next();
            long t = a.getTimestamp();

            //timestamps are not guaranteed to be valid
            if (t > 0L && t < min && validateEventStateRelevance(a.getState())) {
                min = t;
            }
        }

        return min;
    }
}
