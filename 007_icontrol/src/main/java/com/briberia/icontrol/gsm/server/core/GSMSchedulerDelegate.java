/*
 * Takes schedule requests, either from clients as ClientScheduleRequest or directly as
 * ScheduleRequest, and turns client requests into ScheduleEntry objects with op-mode actions
 * before handing every entry to a ScheduleManager. The manager's update listener re-serializes
 * every entry with java.beans XMLEncoder into one XML:DB resource, and begin() reads that resource
 * back. Two visitors on the manager work on entries: DataSupplier injects the acting GSM and
 * grace-period pre/post actions, and ScheduleValidator rejects entries too short for those grace
 * offsets. AlarmModeDecorator ORs the mode bits of in-progress op-mode schedules into matching
 * alarms, ModeResetHandler trims an end action's subjects as their mode clears, and an optional
 * platform MBean exposes entries and live tasks.
 */
package com.briberia.icontrol.gsm.server.core;

import com.briberia.common.util.ThreadPool;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.PrincipalImpl;
import com.briberia.icontrol.gsm.common.scheduling.ClientScheduleRequest;
import com.briberia.icontrol.gsm.server.scheduling.AlarmScheduleAction;
import com.briberia.icontrol.gsm.server.scheduling.AlarmSchedulingUtils;
import com.briberia.icontrol.gsm.server.scheduling.ScheduleExecutionListener;
import com.briberia.icontrol.gsm.server.scheduling.ScheduleOpModeAction;
import com.briberia.icontrol.gsm.server.util.AlarmUtils;
import com.briberia.icontrol.scheduling.ScheduleAction;
import com.briberia.icontrol.scheduling.ScheduleEntry;
import com.briberia.icontrol.scheduling.ScheduleRequest;
import com.briberia.icontrol.scheduling.management.ScheduleInvalidException;
import com.briberia.icontrol.scheduling.management.ScheduleManager;
import com.briberia.icontrol.scheduling.management.ScheduleVisitor;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.URI;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Handles schedule requests for the GSM, persists the schedule entries to the
 * XML database and decorates alarms with the operational modes of the
 * schedules in progress.
 */
@SuppressWarnings( { "unchecked" })
public class GSMSchedulerDelegate implements GSMSchedulerDelegateInterface {

    private static final Logger log = Logger.getLogger(GSMSchedulerDelegate.class);
    // Read once at class load from a system property; when true, getActingGSM hands actions this
    // GSM itself instead of its multi-GSM wrapper.
    private static final boolean LOCAL_ALARMS_ONLY = Boolean.getBoolean("icontrol.gsm.scheduling.localAlarmsOnly");
    /**
     * This value is a flag to disable usage of the {@link SchedulerInfoMBean}
     * implementation.
     */
    private static final boolean ENABLE_MBEAN = !Boolean.getBoolean("icontrol.scheduling.manager.disableMBean");
    /**
     * Constant value representing the XML database vault used by this class.
     */
    public static final String DB_PATH = GSMServer.XMLDB_GSM;
    // The collection path is DB_PATH + "/schedules", and all entries share the single resource
    // "data.xml" inside it.
    public static final String COLLECTION_NAME = "schedules";
    public static final String DATA_RESOURCE_ID = "data.xml";

    // Null when built by the no-arg constructor.
    protected final GSMServer gsm;
    protected final ScheduleManager manager;
    protected final AlarmModeDecorator decorator;
    protected final DataSupplier dataSupplier;
    // Registered as a visitor on the manager; it checks the pre and post actions that the
    // DataSupplier attaches.
    private final ScheduleValidator validator;

    protected final XMLPersister persister;
    // Filled by initPersistenceRules in the constructor and read by getEntriesAsXml, which
    // installs each delegate on the encoder before writing.
    protected final Map<Class<?>, PersistenceDelegateImpl> persistenceMap = new HashMap<Class<?>, PersistenceDelegateImpl>();
    // Principal stamped on alarms changed by AlarmModeDecorator.
    protected final Principal user;

    // Only the user principal is set here; gsm, manager, decorator, dataSupplier, validator and
    // persister all stay null, so only code that never reaches them can run on such an instance.
    public GSMSchedulerDelegate() {
        this.gsm = null;
        Principal tempUser;
        try {
            // The local host name goes into the principal name; if it cannot be resolved, the name
            // has no host part.
            tempUser = new PrincipalImpl("Test in GSMSchedulerDelegate on " + InetAddress.getLocalHost());
        } catch (UnknownHostException e) {
            tempUser = new PrincipalImpl("Test in GSMSchedulerDelegate");
        }
        this.user = tempUser;
        this.manager = null;
        this.decorator = null;
        this.dataSupplier = null;
        this.validator = null;
        this.persister = null;
    }

    // The persister and its encoding rules are set up before the manager, because the update
    // listener registered below calls saveSchedules, which needs both.
    protected GSMSchedulerDelegate(GSMServer gsm) {

        this.gsm = gsm;

        Principal user = null;
        try {
            // Asking the GSM for its configured host can throw RemoteException; the principal then
            // falls back to a generic name and construction continues.
            user = new PrincipalImpl("GSM on " + gsm.getGSMConfiguration("host"));
        } catch (RemoteException e) {
            log.error("<init>", e);
            user = new PrincipalImpl("GSM on unknown host");
        }
        this.user = user;

        this.decorator = new AlarmModeDecorator();
        this.dataSupplier = new DataSupplier();
        this.validator = new ScheduleValidator();

        this.persister = new XMLPersister(DATA_RESOURCE_ID);
        initPersistenceRules();

        if (log.isInfoEnabled()) {
            // With LOCAL_ALARMS_ONLY false, this logging already calls gsm.getMultiGSMWrapper()
            // during construction.
            log.info("<init> - local GSM only? " + LOCAL_ALARMS_ONLY + " : " + getActingGSM());
        }

        this.manager = new ScheduleManager();
        // The flag is taken from config once here; getManualGracePeriod sets it again from config
        // each time it is read.
        manager.setForceSubTasksWhenImmediate(isManualGracePeriodEnabled());
        manager.addScheduleVisitor(dataSupplier);
        manager.addScheduleVisitor(validator);
        // The entries argument is ignored: saveSchedules reads the full set from the manager and
        // rewrites the whole stored document.
        manager.setUpdateListener(new ScheduleManager.ScheduleUpdateListener() {
            public void schedulesUpdated(ScheduleEntry[] entries) {
                GSMSchedulerDelegate.this.saveSchedules();
            }
        });

        if (ENABLE_MBEAN) {
            if (log.isInfoEnabled()) {
                log.info("<init> - initialzing MBean");
            }
            // A failure to register, including a second instance in the same JVM meeting the same
            // ObjectName, is only logged, so construction still completes.
            MBeanServer mbServer = ManagementFactory.getPlatformMBeanServer();
            try {
                ObjectName name = new ObjectName("com.briberia.icontrol.gsm:type=GSMScheduler");
                SchedulerInfo mbean = new SchedulerInfo(name);
                mbServer.registerMBean(mbean, name);
            } catch (Exception x) {
                log.error("<init> - failed to initialize MBean", x);
            }
        }
    }

    // The constructor does not load stored schedules; this must be called once after construction
    // to fill the manager from the database.
    public void begin() {
        loadDataStore();
    }

    public ScheduleManager getManager() {
        return manager;
    }

    public AlarmManager.AlarmDecorator getAlarmDecorator() {
        return decorator;
    }

    // Each of these getters reads the GSMConfig singleton anew, so config changes apply on the
    // next call.
    protected byte getGraceMode() {
        return GSMConfig.getInstance().getGraceMode();
    }

    public long getGracePeriod() {
        return GSMConfig.getInstance().getGracePeriod();
    }

    // Reading the manual grace period also copies the config's manual-grace flag into the manager,
    // so DataSupplier's manual offset computation keeps that flag current.
    protected long getManualGracePeriod() {
        GSMConfig config = GSMConfig.getInstance();
        getManager().setForceSubTasksWhenImmediate(config.isManualGracePeriodEnabled());
        return config.getManualGracePeriod();
    }

    protected boolean isManualGracePeriodEnabled() {
        return GSMConfig.getInstance().isManualGracePeriodEnabled();
    }

    // Used for every action built or refreshed here, so all op-mode actions target the same GSM
    // view.
    private com.briberia.icontrol.gsm.common.GSMServer getActingGSM() {
        if (LOCAL_ALARMS_ONLY) {
            return gsm;
        }
        return gsm.getMultiGSMWrapper();
    }

    // Each delegate makes XMLEncoder write the object as a constructor call: an
    // AlarmDescriptorImpl as new AlarmDescriptorImpl(uriString) and a PrincipalImpl as new
    // PrincipalImpl(name), which XMLDecoder replays when loadEntries runs.
    protected void initPersistenceRules() {
        persistenceMap.put(AlarmDescriptorImpl.class, new PersistenceDelegateImpl() {
            protected Object[] getNewParameters(Object oldInstance) {
                AlarmDescriptorImpl copy = (AlarmDescriptorImpl) oldInstance;
                return new Object[]{copy.getURI().toString()};
            }
        });
        persistenceMap.put(PrincipalImpl.class, new PersistenceDelegateImpl() {
            protected Object[] getNewParameters(Object oldInstance) {
                PrincipalImpl copy = (PrincipalImpl) oldInstance;
                return new Object[]{copy.getName()};
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public ClientScheduleRequest handleClientRequest(ClientScheduleRequest areq) {
        // A null request yields null without touching the manager.
        if (areq == null) {
            log.warn("handleClientRequest - null request");
            return null;
        }

        // The client request is turned into a ScheduleEntry-based request; only the result is
        // copied back, and the same client object is returned.
        ScheduleRequest req = buildScheduleRequest(areq);
        req = handleRequest(req);

        if (req == null) {
            log.warn("handleClientRequest - null response");
            return null;
        }

        areq.result = req.result;
        return areq;
    }

    /**
     * {@inheritDoc}
     */
    public ScheduleRequest handleRequest(ScheduleRequest req) {
        // Only "entries", "update" and "delete" are acted on; any other command returns the
        // request unchanged, with its result untouched.
        if (req == null) {
            log.warn("handleRequest - null request");
            return null;
        }

        if ("entries".equals(req.command)) {
            // Every entry returned gets the same timestamp, the moment of this request.
            long now = System.currentTimeMillis();
            Set entries = getManager().getEntries();

            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                ScheduleEntry entry = (ScheduleEntry) iter.next();
                entry.setTimestamp(now);
            }

            req.result = entries;

        } else if ("update".equals(req.command)) {
            doUpdate(req);

        } else if ("delete".equals(req.command)) {
            doDelete(req);
        }

        return req;
    }

    /**
     * This method adds extra alarm subjects that are to be associated with
     * the specified entry, such as the "sub-alarms" that are attached
     * to a "virtual-alarm".
     */
    private boolean addRelatedAlarms(ScheduleEntry entry) {
        if (entry == null) {
            return false;
        }

        // Subjects must be an AlarmDescriptor[]; any other array type fails this cast, which
        // doUpdate catches and reports as a failed update.
        AlarmDescriptor[] descs = (AlarmDescriptor[]) entry.getSubjects();
        if (descs == null) {

            // nothing to do, it seems
            return false;
        }

        // Relatives from all subjects collect here, so duplicates among them collapse; they are
        // not compared against the original subjects.
        Set set = new HashSet();
        for (int i = 0; i < descs.length; i++) {

            AlarmDescriptor d = descs[i];
            URI uri = d.getURI();

            Collection relatives = null;

            // Relatives come from one of two sources: a virtualAlarm URI uses its plugin's
            // "subAlarms" setting when that is a Collection, and a URI ending in "@overall_status"
            // uses the device's related descriptors. Other subjects add nothing.
            if ("virtualAlarm".equals(uri.getScheme())) {

                // first check if the corresponding plugin
                // has an active subAlarms property
                PluginHandle plugin = gsm.getAlarmProviderPlugin(d);
                if (plugin != null) {
                    try {
                        Object obj = gsm.getPluginConfiguration(plugin, "subAlarms");
                        if (obj instanceof Collection) {
                            relatives = (Collection) obj;
                        }
                    } catch (RemoteException e) {
                        log.warn("addRelatedAlarms", e);
                    }
                }

            } else if (uri.toString().endsWith("@overall_status")) {

                // special case for a device's "overall_status"
                relatives = gsm.getDeviceRelatedAlarmDescriptors(d);
            }

            if (relatives != null) {
                if (log.isDebugEnabled()) {
                    log.debug("addRelatedAlarms - " + uri + " - adding " + relatives);
                }
                set.addAll(relatives);
            }
        }

        // update the schedule entry if we have anything to add
        if (!set.isEmpty()) {

            // Relatives are appended after the originals, e.g. subjects [v] where v has subAlarms
            // {x, y} become [v, x, y] or [v, y, x], since the set fixes no order.
            AlarmDescriptor[] newDescs = (AlarmDescriptor[]) set.toArray(new AlarmDescriptor[set.size()]);
            descs = (AlarmDescriptor[]) ArrayUtils.addAll(descs, newDescs);
            entry.setSubjects(descs);
            return true;
        }

        return false;
    }

    // Fields are copied as given; days and recurrenceEnd are only set when days is non-null. Only
    // type "mode" gets an action here, so other types leave the entry without one.
    private ScheduleRequest buildScheduleRequest(ClientScheduleRequest areq) {
        ScheduleRequest req = new ScheduleRequest();
        req.command = areq.command;

        req.entry = new ScheduleEntry();
        req.entry.setSubjects(areq.alarms);
        req.entry.setName(areq.name);
        req.entry.setStartDate(areq.startDate);
        req.entry.setDuration(areq.duration);
        req.entry.setPrincipal(areq.principal);
        if (areq.days != null) {
            req.entry.setDays(areq.days);
            req.entry.setRecurrenceEnd(areq.recurrenceEnd);
        }

        if ("mode".equals(areq.type)) {

            // parameter must be a Number and value a Boolean; otherwise the ClassCastException
            // leaves handleClientRequest uncaught.
            byte mode = ((Number) areq.parameter).byteValue();
            boolean beginValue = ((Boolean) areq.value).booleanValue();

            // The main action applies the mode with the client's value. Only a positive duration
            // adds a peer with the opposite value, e.g. value true for 3600000 ms gives a true
            // action at start and a false peer an hour later.
            req.entry.setAction(new ScheduleOpModeAction(
                    getActingGSM(), areq.alarms, mode, beginValue));

            if (areq.duration > 0) {
                ScheduleOpModeAction a = new ScheduleOpModeAction(
                        getActingGSM(), areq.alarms, mode, !beginValue);
                req.entry.setPeerAction(a);
                // For mode value 4, the peer gets a ModeResetHandler; its constructor already
                // installs itself as this peer's listener, so this call sets the same handler
                // again.
                if (mode == 4) {
                    a.setExecutionListener(new ModeResetHandler(req.entry));
                }

            }

            // Such entries become hidden and unmanaged, so doUpdate skips addRelatedAlarms for
            // them and isManualAction may treat them as manual.
            if (mode == 4 ||
                    AlarmUtils.hasStateAlteringMode(mode)) {
                setScheduleTransience(req.entry, true);
            }

        }
        return req;
    }

    // Transient means hidden and not managed; the two flags are always set as opposites.
    static void setScheduleTransience(ScheduleEntry entry, boolean trans) {
        entry.setHidden(trans);
        entry.setManaged(!trans);
    }

    // Manual means unmanaged with no finite duration; DataSupplier then uses the manual grace
    // period and a zero pre-action offset.
    static boolean isManualAction(ScheduleEntry entry) {
        return !entry.isManaged() && !entry.isDurationFinite();
    }

    // On success the result is the entry the manager returns; on any exception the result is the
    // exception itself and no change alarm is sent.
    private void doDelete(ScheduleRequest req) {
        if (log.isDebugEnabled()) {
            log.debug("doDelete - " + req);
        }
        try {
            req.entry = getManager().deleteEntry(req.entry);
            req.result = req.entry;

            logScheduleChange(req.entry, "Schedule deleted");
        } catch (Exception x) {
            log.error("doDelete - ", x);
            req.result = x;
        }
    }

    // Any failure, including a missing action or bad subjects, is caught and returned as the
    // request's result, not thrown.
    private void doUpdate(ScheduleRequest req) {
        if (log.isDebugEnabled()) {
            log.debug("doUpdate - " + req);
        }
        try {

            ScheduleEntry entry = req.entry;

            ScheduleAction action = entry.getAction();
            String type = StringUtils.trimToEmpty(action.getType());
            if (type == null) {
                log.warn("doUpdate - action type undefined: " + entry);
            }

            // Only managed entries get related alarms; transient mode schedules keep exactly the
            // client's subjects.
            if (entry.isManaged()) {
                addRelatedAlarms(entry);
            }

            // generate the schedule entry ID if one has not already been assigned
            if (entry.getId() == null) {
                // An entry that arrives with an id keeps it; only new entries get one from the
                // manager.
                getManager().generateEntryId(entry);
            }
            getManager().putEntry(entry);
            req.result = entry;

            logScheduleChange(entry, "Schedule updated");
        } catch (Exception x) {
            log.error("doUpdate - ", x);

            // wrap the root exception in a generic RuntimeException
            Exception newX = new RuntimeException("Schedule update failed: " + x);
            // The client sees a RuntimeException carrying the original message text and stack
            // trace, without the original exception attached as its cause.
            newX.setStackTrace(x.getStackTrace());

            req.result = newX;
        }

    }

    // Each change is announced as an alarm through the GSM, carrying the entry's principal and a
    // descriptor chosen by AlarmSchedulingUtils; a null entry sends nothing.
    private void logScheduleChange(ScheduleEntry e, String text) {
        if (e != null) {
            AlarmDescriptor desc = AlarmSchedulingUtils.getEventDescriptor(gsm, e);
            AlarmImpl event = new AlarmImpl(desc, text, System.currentTimeMillis());
            event.setPrincipal(e.getPrincipal());
            gsm.dispatchAlarms(new Alarm[]{event});
        }
    }

    /**
     * This method loads the schedule entries from the underlying database.
     */
    protected void loadDataStore() {

        // A database error is logged and a missing resource yields null content; in both cases the
        // manager is left as it was.
        ArrayList entries = null;
        try {
            String content = persister.load();
            entries = loadEntries(content);

        } catch (XMLDBException x) {
            log.error("loadDataStore", x);
        }

        if (entries != null) {
            manager.loadEntries(entries);
        }
    }

    // XMLDecoder throws ArrayIndexOutOfBoundsException once past the last object, which ends the
    // loop. Decoded objects that are not ScheduleEntry are skipped, but a decoded null also ends
    // reading.
    protected ArrayList loadEntries(String content) {
        if (content == null) {
            return null;
        }

        ArrayList entries = new ArrayList();
        ByteArrayInputStream stream = new ByteArrayInputStream(content.getBytes());
        XMLDecoder xml = new XMLDecoder(stream);

        Object obj = null;
        do {
            try {
                obj = xml.readObject();
            } catch (ArrayIndexOutOfBoundsException x) {
                obj = null;
            }

            if (obj instanceof ScheduleEntry) {
                entries.add(obj);
            }
        } while (obj != null);

        xml.close();
        return entries;
    }

    /**
     * This method serializes the current schedule entries to the underlying
     * database for subsequent retrieval.
     */
    protected void saveSchedules() {
        // A store failure is only logged, so the manager keeps its in-memory change even when the
        // database write fails.
        if (log.isDebugEnabled()) {
            log.debug("saveSchedules - count: " + manager.getEntries().size());
        }
        String content = getEntriesAsXml();

        try {
            persister.store(content);
        } catch (XMLDBException x) {
            log.error("saveSchedules - ", x);
        }

    }

    // Delegates must be installed before the first writeObject, so descriptors and principals
    // nested in entries use the constructor form.
    protected String getEntriesAsXml() {
        // write the entries as a single XML document
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        XMLEncoder xml = new XMLEncoder(stream);

        // set the persistence delegates
        Set keySet = persistenceMap.keySet();
        Iterator iter = keySet.iterator();
        Class c;
        while (iter.hasNext()) {
            c = (Class) iter.next();
            xml.setPersistenceDelegate(c, persistenceMap.get(c));
        }

        Set entries = manager.getEntries();

        iter = entries.iterator();
        ScheduleEntry e;
        while (iter.hasNext()) {
            e = (ScheduleEntry) iter.next();
            xml.writeObject(e);
        }
        // close() writes the document's closing element and flushes; reading the buffer before
        // this gives an incomplete document.
        xml.close();

        String content = stream.toString();
        return content;
    }

    // Watches the subjects of a mode-4 schedule's peer action. When an alarm shows the target mode
    // changing from set to cleared, it drops that descriptor from the peer action. It stops
    // listening once no subjects remain, or once the peer has run and the entry has expired.
    protected class ModeResetHandler implements AlarmConsumer, ScheduleExecutionListener {
        private final Logger log = Logger.getLogger(ModeResetHandler.class);
        private final ScheduleEntry entry;
        private final ScheduleOpModeAction action;
        private final AlarmDescriptor[] descriptors;
        /**
         * Set true only after activateAlarms succeeds and cleared on the cleanup thread;
         * scheduleExecuted acts only while it is true.
         */
        private boolean listening;

        public ModeResetHandler(ScheduleEntry entry) {
            // The assert only runs with -ea; without it, a peer that is not a ScheduleOpModeAction
            // fails the cast on the next line.
            assert entry != null && entry.getPeerAction() instanceof ScheduleOpModeAction;
            this.entry = entry;
            this.action = (ScheduleOpModeAction) entry.getPeerAction();
            action.setExecutionListener(this);
            // descriptors is a fixed copy used for activation and deactivation, while the action's
            // own list shrinks as modes clear.
            AlarmDescriptor[] descs = action.getAlarmDescriptors();
            if (descs == null) {
                descriptors = new AlarmDescriptor[0];
            } else {
                descriptors = descs.clone();
            }
            // Registration happens inside the constructor, so alarms can arrive before
            // buildScheduleRequest has finished with the entry.
            registerAlarmConsumer();
        }

        private synchronized void registerAlarmConsumer() {
            try {
                gsm.activateAlarms(this, descriptors, null);
                listening = true;
            } catch (Exception x) {
                log.error("registerAlarmConsumer - ", x);
            }
        }

        public void dispatchAlarms(final Alarm[] signal) {
            updateDescriptors(signal);
        }

        private void updateDescriptors(Alarm[] signal) {
            if (log.isDebugEnabled()) {
                log.debug("updateDescriptors - " + entry + " - " + ArrayUtils.toString(signal));
            }

            // Example: current [a, b, c] and an alarm for b whose target mode went from set to
            // cleared give {a, c}; the size drops from 3 to 2, so the action gets [a, c]. Once the
            // last one clears, the list is empty and deregistration starts.
            AlarmDescriptor[] current = action.getAlarmDescriptors();
            if (ArrayUtils.isEmpty(current)) {
                return;
            } // immaterial if there are no subjects

            // Removal matches by the descriptor's equals and hashCode, so an alarm's descriptor
            // need only equal a subject, not be the same object.
            HashSet set = new HashSet(Arrays.asList(current));
            for (int i = 0; i < signal.length; i++) {
                Alarm a = signal[i];
                if (isModeCleared(a)) {
                    set.remove(a.getDescriptor());
                }
            }

            // Only removals can happen above, so a smaller set means at least one mode cleared;
            // the new array's order follows the HashSet.
            if (set.size() != current.length) {
                if (log.isDebugEnabled()) {
                    log.debug("updateDescriptors - " + entry + " - originals: " + ArrayUtils.toString(descriptors) + " - remains: " + set);
                }
                AlarmDescriptor[] descs = (AlarmDescriptor[]) set.toArray(new AlarmDescriptor[set.size()]);

                action.setAlarmDescriptors(descs);
                if (descs.length < 1) {
                    deregisterAlarmConsumer();
                }
            }
        }

        /**
         * Cleared means the target mode bit was set in the previous states and is not set in the
         * current ones; a null alarm never counts.
         */
        private boolean isModeCleared(Alarm a) {
            if (a == null) {
                return false;
            }

            byte targetMode = action.getMode();
            boolean wasSet = OpMode.hasMode(a.getPreviousStates(), targetMode);
            boolean isSet = OpMode.hasMode(a.getCurrentStates(), targetMode);
            return wasSet && !isSet;
        }

        /**
         * Nothing is needed before execution; cleanup depends only on the finished run.
         */
        public void scheduleExecuting(AlarmScheduleAction action) {
        }

        /**
         * Only reacts to its own peer action. An empty list means updateDescriptors has already
         * started deregistration, so it is not started twice.
         */
        public void scheduleExecuted(AlarmScheduleAction execAction) {
            if (listening && action.equals(execAction)) {
                if (!ArrayUtils.isEmpty(action.getAlarmDescriptors())) {
                    if (entry.isExpired()) {
                        deregisterAlarmConsumer();
                    } else {
                        if (log.isDebugEnabled()) {
                            log.debug("scheduleExecuted - not expired: " + entry);
                        }
                    }
                }
            }
        }

        /**
         * Deactivation runs on a pool thread, so the calling callback returns at once. It
         * deactivates all original descriptors, and listening is cleared only after
         * deactivateAlarms returns.
         */
        private void deregisterAlarmConsumer() {
            ThreadPool.start(new Runnable() {
                public void run() {
                    if (log.isDebugEnabled()) {
                        log.debug("deregisterAlarmConsumer - " + entry + " - " + ArrayUtils.toString(descriptors));
                    }
                    gsm.deactivateAlarms(ModeResetHandler.this, descriptors);
                    listening = false;
                }
            },
                    "ModeResetHandler cleanup");
        }
    }

    // The passed alarm itself is modified and returned when any in-progress op-mode schedule
    // covers its descriptor; null means no schedule applied.
    protected class AlarmModeDecorator implements AlarmManager.AlarmDecorator {

        public Alarm decorateAlarm(Alarm alarm) {
            if (alarm == null) {
                return null;
            }

            Alarm newAlarm = alarm;
            ScheduleManager mgr = getManager();
            ScheduleEntry[] entries = mgr.getEntriesBySubject(alarm.getDescriptor());
            boolean changed = false;

            for (int i = 0; i < entries.length; i++) {
                ScheduleEntry e = entries[i];

                // With a task lock, the in-progress check and the action read happen under the
                // manager's lock for that entry; without one, the same check runs unsynchronized.
                Object lock = mgr.getTaskLock(e);
                if (lock != null) {
                    synchronized (lock) {
                        if (e.isInProgress()) {
                            ScheduleAction action = e.getAction();
                            if (action instanceof ScheduleOpModeAction) {
                                byte mode = ((ScheduleOpModeAction) action).getMode();
                                newAlarm = doDecorate(newAlarm, mode);
                                changed = true;
                            }
                        }
                    }
                } else if (e.isInProgress()) {
                    ScheduleAction action = e.getAction();
                    if (action instanceof ScheduleOpModeAction) {
                        byte mode = ((ScheduleOpModeAction) action).getMode();
                        newAlarm = doDecorate(newAlarm, mode);
                        changed = true;
                    }
                }
            }

            // if decorated, set the principal
            if (changed && newAlarm instanceof AlarmImpl) {
                ((AlarmImpl) newAlarm).setPrincipal(user);
            }

            // Callers get null for an unchanged alarm, not the original.
            return changed ? newAlarm : null;
        }

        private Alarm doDecorate(Alarm newAlarm, byte mode) {
            // Mode bits accumulate across entries, e.g. two in-progress schedules with modes m1
            // and m2 leave states | encode(m1) | encode(m2).
            int newStates = newAlarm.getCurrentStates() | OpMode.encodeModeStatus(mode);
            newAlarm.setCurrentStates(newStates);
            if (log.isDebugEnabled()) {
                log.debug("doDecorate - mode: " + mode);
            }
            return newAlarm;
        }
    }

    // Refreshes live data on entries each time the manager visits them, including entries decoded
    // from the database.
    protected class DataSupplier implements ScheduleVisitor {

        public void visitProperties(ScheduleEntry entry) {
            // Expired entries get neither a GSM nor grace actions.
            if (entry.isExpired()) {
                return;
            }
            putData(entry.getAction());
            putData(entry.getPeerAction());
            decorateActions(entry);
        }

        /**
         * The return value reports whether a GSM was injected; visitProperties does not use it.
         */
        private boolean putData(ScheduleAction a) {
            if (a instanceof AlarmScheduleAction) {
                AlarmScheduleAction action = (AlarmScheduleAction) a;
                action.setGsm(getActingGSM());
                return true;
            } else {
                return false;
            }
        }

        /**
         * Annotate actions with ancillary data ;-)
         */
        private void decorateActions(ScheduleEntry entry) {
            decorateAction(entry, entry.getAction());
            // The peer is only decorated for dual-action entries; a single-action entry's peer is
            // left alone.
            if (entry.isDualAction()) {
                decorateAction(entry, entry.getPeerAction());
            }
        }

        /**
         * Only state-altering op-mode actions get grace actions, and a zero offset adds none.
         * Example: grace period 600000 gives offset 300000, pre at -300000 and post at +300000; a
         * manual entry with manual grace 120000 gives pre at 0 and post at +120000.
         */
        private void decorateAction(ScheduleEntry entry, ScheduleAction action) {
            if (action instanceof ScheduleOpModeAction) {
                ScheduleOpModeAction modeAction = (ScheduleOpModeAction) action;
                if (modeAction.isStateAltering()) {
                    boolean manual = isManualAction(entry);
                    long offset = computeTimeOffset(manual);
                    boolean hasGrace = offset > 0;
                    if (hasGrace) {
                        byte graceMode = getGraceMode();

                        // prefer the *schedule entry's* subjects
                        AlarmDescriptor[] alarms;
                        // Entry subjects can include relatives added by addRelatedAlarms, while
                        // the action's own descriptors are only the client's list.
                        Object[] subjects = entry.getSubjects();
                        if (subjects instanceof AlarmDescriptor[]) {
                            alarms = (AlarmDescriptor[]) subjects;
                        } else {
                            alarms = modeAction.getAlarmDescriptors();
                        }

                        // Each visit builds a fresh pre/post pair that replaces any earlier one;
                        // pre carries value true and post false, both in the configured grace
                        // mode.
                        ScheduleOpModeAction pre = new ScheduleOpModeAction(getActingGSM(), alarms, graceMode, true);
                        ScheduleOpModeAction post = new ScheduleOpModeAction(getActingGSM(), alarms, graceMode, false);
                        pre.setTimeOffset(manual ? 0 : -offset);
                        post.setTimeOffset(offset);
                        modeAction.setPreAction(pre);
                        modeAction.setPostAction(post);
                    }
                }
            }
        }

        /**
         * Get the currently specified grace time.
         */
        public long computeTimeOffset(boolean manual) {
            long offset;
            if (manual) {
                offset = getManualGracePeriod();
            } else {
                offset = Math.round(getGracePeriod() * 0.5);
            }
            return Math.abs(offset);
        }
    }

    // Throws to the manager when an entry's duration cannot hold both grace periods.
    private class ScheduleValidator implements ScheduleVisitor {
        public void visitProperties(ScheduleEntry entry) throws ScheduleInvalidException {
            validate(entry);
        }

        public void validate(ScheduleEntry entry) throws ScheduleInvalidException {
            // if this is a finite duration schedule entry with *two* actions,
            // make sure that the duration is greater than the presence/absence
            // of pre- and post- grace periods
            if (entry.isDurationFinite() && entry.isDualAction()) {
                ScheduleAction action = entry.getAction();
                ScheduleAction post = action.getPostAction();
                ScheduleAction peerAction = entry.getPeerAction();
                ScheduleAction pre = peerAction.getPreAction();

                if (post != null) {

                    long offset1 = Math.abs(post.getTimeOffset());

                    if (pre != null) {

                        long offset2 = Math.abs(pre.getTimeOffset());

                        if (entry.getDuration() <= (offset1 + offset2)) {

                            StringBuffer buf = new StringBuffer("insufficient duration (");
                            buf.append(entry.getDuration()).append(" <= ").append(offset1).
                                    append(" + ").append(offset2).append(')');

                            throw new ScheduleInvalidException(entry, buf.toString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Class which handles XML persisting of the state of the scheduling database
     * to a single XMLDB resource.
     */
    public static class XMLPersister {
        /**
         * Both load and store synchronize on the persister, so a read and a write to the resource
         * never overlap through the same instance.
         */
        private static final Logger log = Logger.getLogger(XMLPersister.class);

        private final String parent;
        private final String name;
        private final String resourceId;

        public XMLPersister(String resourceId) {
            this(DB_PATH, COLLECTION_NAME, resourceId);
        }

        public XMLPersister(String parent, String name, String resourceId) {
            if (log.isInfoEnabled()) {
                log.info("<init> - " + parent + "/" + name);
            }
            // One trailing "/" is stripped so getPath does not double it, e.g. "db/" and
            // "schedules" give "db/schedules".
            this.parent = StringUtils.chomp(parent, "/");
            this.name = name;
            this.resourceId = resourceId;
        }

        public String getResourceId() {
            return resourceId;
        }

        public String getPath() {
            return parent + "/" + name;
        }

        /**
         * Returns null when the collection, the resource or its content is missing; the collection
         * is closed even when an XMLDBException propagates.
         */
        public synchronized String load() throws XMLDBException {
            if (log.isDebugEnabled()) {
                log.debug("load - from " + getPath());
            }
            String content = null;
            org.xmldb.api.base.Collection col = null;

            try {
                col = DatabaseManager.getCollection(getPath());
                if (col != null) {
                    String id = getResourceId();
                    XMLResource xml = (XMLResource) col.getResource(id);
                    if (xml != null) {
                        Object data = xml.getContent();
                        if (data != null) {
                            content = data.toString();
                        } else {
                            log.warn("load - no content for " + id);
                        }
                    } else {
                        log.warn("load - resource not found: " + id);
                    }
                }

            } finally {
                if (col != null) {
                    col.close();
                }
            }

            return content;
        }

        /**
         * A null content stores nothing. Otherwise the collection and resource are created if
         * absent, and the whole content replaces what was there.
         */
        public synchronized void store(String content) throws XMLDBException {

            if (log.isDebugEnabled()) {
                log.debug("store - to " + getPath() + ":\n" + content);
            }

            if (content == null) {
                return;
            }

            org.xmldb.api.base.Collection col = null;

            try {
                col = DatabaseManager.getCollection(getPath());
                if (col == null) {
                    col = XMLDBUtilities.createSubCollection(parent, name);
                }
                // If the collection still cannot be obtained after trying to create it, nothing is
                // stored and no error is raised.
                if (col != null) {
                    XMLResource xml = (XMLResource) col.getResource(getResourceId());
                    if (xml == null) {
                        xml = (XMLResource) col.createResource(getResourceId(), "XMLResource");
                    }
                    xml.setContent(content);
                    col.storeResource(xml);
                }
            } finally {
                if (col != null) {
                    col.close();
                }
            }
        }
    }

    // The instance is recreated by a "new" expression on its own class with the arguments from
    // getNewParameters, so the class needs a matching public constructor when decoding.
    public static abstract class PersistenceDelegateImpl extends DefaultPersistenceDelegate {

        protected Expression instantiate(Object oldInstance, Encoder out) {
            return new Expression(oldInstance, oldInstance.getClass(), "new", getNewParameters(oldInstance));
        }

        protected abstract Object[] getNewParameters(Object oldInstance);
    }

    // Standard MBean interface; its name is the implementing class's name plus "MBean", which
    // registerMBean requires.
    public interface SchedulerInfoMBean {
        String getName();

        Set getScheduleEntries();

        Map<Object,Date> getLiveTasks();

        String dumpScheduleEntries();

        String dumpLiveTasks();
    }

    private class SchedulerInfo implements SchedulerInfoMBean {

        /**
         * Date, time with seconds, and numeric zone offset.
         */
        private final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss Z";
        private final String name;

        public SchedulerInfo(ObjectName name) {
            // The canonical form of the ObjectName it was registered under.
            this.name = name.getCanonicalName();
        }

        public String getName() {
            return name;
        }

        public Set getScheduleEntries() {
            // Returns whatever set the manager gives, with no copy made here.
            return manager.getEntries();
        }

        public Map<Object,Date> getLiveTasks() {
            return manager.getLiveTasks();
        }

        /**
         * One line per entry: its toString, " : ", then its log string from AlarmSchedulingUtils.
         */
        public String dumpScheduleEntries() {
            StringBuilder str = new StringBuilder();
            
            Set entries = getScheduleEntries();
            ScheduleEntry e;
            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                e = (ScheduleEntry) iter.next();

                String info = AlarmSchedulingUtils.toLogString(e);

                str.append(e).append(" : ").append(info).append("\n");
            }
            return str.toString();
        }

        /**
         * One line per live task: the task, " : ", then its time in TIME_PATTERN, or "?" when the
         * time is null.
         */
        public String dumpLiveTasks() {
            StringBuilder str = new StringBuilder();
            Map<Object,Date> map = getLiveTasks();
            Iterator iter = map.keySet().iterator();
            Object task;
            while (iter.hasNext()) {
                task = iter.next();
                Date time = map.get(task);
                str.append(task)
                        .append(" : ")
                        .append((time == null) ? "?" : DateFormatUtils.format(time, TIME_PATTERN))
                        .append("\n");
            }
            return str.toString();
        }
    }
}
