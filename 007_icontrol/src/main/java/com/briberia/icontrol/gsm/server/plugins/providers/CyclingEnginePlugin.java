/*
 * Cycles one set of physical alarm sources across many script-defined virtual devices. A scheduler
 * thread picks a device, calls the script's tune function for it, waits a settling time, then
 * listens, handing the physical alarms it hears to that device alone. A "parameters" configuration
 * reads profiles, physical alarms, channels and templates from a Rhino object, publishes the
 * engine's three status alarms and each device's cycled descriptors, and starts the scheduler
 * thread; the pause, stop and clear keys steer it afterwards. Each device debounces its physical
 * alarms in FilteredAlarm, counting error occurrences against the alarm's Profile before the
 * virtual status changes, and may mirror them under a configured current-channel ID. Schedulers
 * sharing a group ID align their cycle start times through a static CyclerSyncData table.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmConsumer;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.scripting.js.ScriptableMap;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.log4j.MDC;
import org.mozilla.javascript.Callable;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.xmldb.api.modules.XMLResource;

/**
 * Holds all engine state in one instance. init only keeps the GSMServer, and nothing is published
 * or scheduled until setConfiguration receives the "parameters" key. destroy interrupts the
 * scheduler thread, cancels the shared timer and removes every descriptor the engine added.
 */
public class CyclingEnginePlugin implements AlarmProviderPlugin {

    private static final Logger log = Logger.getLogger(CyclingEnginePlugin.class);

    /**
     * Marker key for the initial configuration. A setConfiguration call made
     * with this key does not fire a GSMServer.requestSave.
     */
    private static final String FROM_STARTUP = "FROM STARTUP";

    /*
     * Engine modes
     */
    private static final int MODE_LISTENING = 0;

    /**
     * Set together with the new current device before the tune script runs; Listener drops
     * physical alarms that arrive in this mode.
     */
    private static final int MODE_TUNING = 1;

    /**
     * Held for settlingTime milliseconds after a successful tune; as in tuning mode, Listener
     * drops physical alarms while it lasts.
     */
    private static final int MODE_SETTLING = 2;

    /*
     * Cycling alarms
     */
    private static final int ALARM_STATUS = 0;

    /**
     * The alarm whose text carries the current virtual device ID, sent only when setCurrentMode is
     * asked to include the channel.
     */
    private static final int ALARM_CURRENT_CHANNEL_ID = 1;

    /**
     * The alarm whose text is "true" or "false", sent by setIsCycling when the scheduler starts,
     * pauses and resumes.
     */
    private static final int ALARM_IS_CYCLING = 2;

    /**
     * Read once from a system property when the class loads. When true, a resume after a pause or
     * stop ends the inner cycle loop, so Scheduler.run builds a fresh algorithm and asks it for a
     * device; when false the cycle carries on with the same device.
     */
    private static final boolean START_FROM_THE_TOP_AFTER_PAUSE = Boolean
            .getBoolean("com.briberia.icontrol.gsm.cycler.resetAfterPause");

    /**
     * Set by init and used by every publish and dispatch path, so init must run before
     * setConfiguration.
     */
    private GSMServer gsm;

    /**
     * The engine's only scheduler; getConfiguration, VirtualDevice.dispatchAlarms and
     * FilteredAlarm.changeStatus also read its runningState.
     */
    private Scheduler scheduler = new Scheduler();

    /**
     * Scheduler.run loops only while it runs on the thread stored here. Replacing the field on a
     * new "parameters" configuration, or clearing it in destroy, makes an older thread leave its
     * loops at the next check.
     */
    private Thread schedulerThread;

    /**
     * activateReplicatedAlarms subscribes it to every physical alarm in replicatedAlarms; it
     * passes each signal to whichever virtual device is current.
     */
    private Listener listener = new Listener();

    /**
     * Listens for mode changes on channels currently being used for
     * physical status and dispatches a virtual operational mode
     * change as well.
     */
    private AlarmConsumer operationalModeListener = new AlarmConsumer() {

        // Handles only alarms whose op mode part changed, and the channel segment of the URI
        // decides the direction. A change on the current-channel copy goes to the current device's
        // alarm. A change on the current device's alarm goes to the current-channel copy, but only
        // while listening; otherwise the method returns and the rest of the batch is skipped.
        // Changes for any other channel are ignored.
        public void dispatchAlarms(Alarm[] signal) throws RemoteException {
            for (int i = 0; i < signal.length; i++) {
                Alarm alarm = signal[i];
                if (alarm != null) {
                    byte previousOpMode = OpMode.modePart(alarm.getPreviousStates());
                    byte newOpMode = OpMode.modePart(alarm.getCurrentStates());

                    if (previousOpMode != newOpMode) {
                        String uri = alarm.getDescriptor().getURI().toString();
                        // Takes apart the URI built by getVirtualDeviceAlarmDescriptorForID.
                        // "cycled:" is 7 characters, so the encoded ID runs from index 7 to the
                        // next colon. For "cycled:ch1:snmp:a" the colon is at 10, the channel is
                        // "ch1" and the physical URI is "snmp:a".
                        int index = uri.indexOf(':', 8);
                        String channel = uri.substring(7, index);

                        // Read once, so the comparison and the dispatch below use the same device
                        // even if the scheduler switches devices meanwhile.
                        String currentDeviceId = getCurrentVirtualDeviceId();
                        if (currentDeviceId == null) {
                            log.info("dispatchAlarms - currentVirtualDevice is null");
                            continue;
                        }
                        String virtualDeviceID;
                        // Both sides are compared in encoded form because the URI carries
                        // encode(ID). URLEncoder turns ':' into %3A, so an encoded ID never
                        // contains the colon used to split the URI above.
                        if (channel.equals(encode(currentChannelID))) {
                            virtualDeviceID = currentDeviceId;
                        } else if (channel.equals(encode(currentDeviceId))) {
                            if (currentMode != MODE_LISTENING) {
                                return;
                            }
                            virtualDeviceID = currentChannelID;
                        } else {
                            /*
                             * TODO: see comments in VirtualDevice.dispatchAlarm
                             */
                            continue;
                        }
                        // Everything after the channel's closing colon is the physical alarm URI,
                        // from which getVirtualDeviceAlarmDescriptorForID rebuilds the target
                        // descriptor.
                        String physicalAlarmURI = uri.substring(index + 1);
                        log.info("operationalModeListener.dispatchAlarms - mode change on "
                                + uri + " (" + channel + ", " + physicalAlarmURI + ")");
                        try {
                            // A mode part of 0 is sent as -127. VirtualDevice.dispatchAlarm and
                            // FilteredAlarm.resync make the same substitution.
                            if (newOpMode == 0) {
                                newOpMode = -127;
                            }
                            // The copy goes out with previous status 0 and a timestamp from
                            // getCurrentChannelEventTime, so it orders after earlier
                            // current-channel events even within the same millisecond.
                            gsm
                                    .dispatchAlarms(
                                            new Alarm[] { new AlarmImpl(
                                                    getVirtualDeviceAlarmDescriptorForID(
                                                            new AlarmDescriptorImpl(URI
                                                                    .create(physicalAlarmURI)),
                                                            virtualDeviceID),
                                                    0,
                                                    OpMode.encodeModeStatus(newOpMode),
                                                    getCurrentChannelEventTime()) },
                                            CyclingEnginePlugin.this);
                        } catch (GSMServer.PluginNotOwnerException xcpt) {
                            log.error("operationalModeListener.dispatchAlarms", xcpt);
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs the candidate-occurrence tasks of every FilteredAlarm of every device in this engine.
     * VirtualDevice.unsync swaps in a new Timer and discards any pending task; destroy cancels the
     * timer and clears the field.
     */
    private Timer timer = new Timer("Cycling engine timer");

    /**
     * Set from the "name" parameter; it appears in toString, in the scheduler thread's name and,
     * encoded, in the engine alarm URIs.
     */
    private String name;

    private static final boolean CACHE_LATEST_STATUSES = false;

    /*
     * Debugging flag allowing to log engine output.
     * 
     * TODO: make this a real option and turn it on/off dynamically.
     * 
     * 16 means engine alarms are not logged, 0 means they are.
     */
    private int toLogOrNotToLog = 16;

    /**
     * TODO: make this an option
     */
    private static final boolean CLEAR_OCCURRENCES_ON_NORMAL = true;

    /**
     * Current operational mode.
     */
    private volatile int currentMode = MODE_LISTENING;

    /**
     * The virtual device that is currently being tuned. Note that the
     * current channel may not match this value if the engine is
     * stopped.
     */
    private volatile VirtualDevice currentVirtualDevice;

    /**
     * Latest known state.
     */
    private Map<AlarmDescriptor, Alarm> latestAlarms = null;

    /**
     * Default root of every virtual device path. A "root" parameter replaces it through
     * AlarmImpl.stringToPath, and path() places the channel ID right after it.
     */
    private String[] pathToRootFolder = { "Virtual devices" };

    /** List of virtual devices that can be cycled */
    private final List<VirtualDevice> virtualDevices = new CopyOnWriteArrayList<VirtualDevice>();

    /** List of alarms derived from the virtual channels */
    private final Map<AlarmDescriptor, Profile> replicatedAlarms = new HashMap<AlarmDescriptor, Profile>();

    /**
     * Maps each channel ID to its device for the channel list adapter; readChannels fills it
     * alongside virtualDevices.
     */
    private final Map<Object, VirtualDevice> virtualDeviceMap = new HashMap<Object, VirtualDevice>();

    /**
     * The script's "tune" function; tune() calls it with params as this and with the device ID and
     * its opaque object as arguments.
     */
    private Function tuner;

    /**
     * When null, no current-channel copies are published and operationalModeListener is never
     * subscribed. Descriptors for this channel are built by passing this very field, and the
     * reference test in getVirtualDeviceAlarmDescriptorForID depends on that.
     */
    private String currentChannelID = null;

    /**
     * One-element array that serves both as the mutable last value and as the lock for
     * getCurrentChannelEventTime.
     */
    private final long[] currentChannelLastEventTime = new long[] { 0 };

    /**
     * Stamps with the wall clock; the overload below keeps the result strictly increasing.
     */
    private long getCurrentChannelEventTime() {
        return getCurrentChannelEventTime(System.currentTimeMillis());
    }

    /**
     * Returns the larger of the given time and the previous result plus one, and stores it.
     * Example: previous 1000 and time 1000 give 1001, a second call at 1000 gives 1002, and a call
     * at 1500 gives 1500.
     */
    private long getCurrentChannelEventTime(long time) {
        synchronized (currentChannelLastEventTime) {
            return currentChannelLastEventTime[0] = Math.max(
                    currentChannelLastEventTime[0] + 1, time);
        }
    }

    /**
     * A separate counter for each device's own cycled alarms, so that sequence increases
     * independently of the current-channel copies.
     */
    private final long[] cycledAlarmLastTimestamp = new long[] { 0 };

    /**
     * Same max(previous + 1, time) rule as getCurrentChannelEventTime, applied to the cycled-alarm
     * sequence.
     */
    private long getUniqueCycledAlarmTimestamp(long time) {
        synchronized (cycledAlarmLastTimestamp) {
            return cycledAlarmLastTimestamp[0] = Math.max(
                    cycledAlarmLastTimestamp[0] + 1, time);
        }
    }

    /**
     * Counter for last-tuned alarm timestamps, kept apart from the other two sequences.
     */
    private final long[] lastTunedLastTimestamp = new long[] { 0 };

    /**
     * Same strictly increasing rule, so two tunes in one millisecond still get distinct, ordered
     * timestamps.
     */
    private long getUniqueLastTunedTimestamp(long time) {
        synchronized (lastTunedLastTimestamp) {
            return lastTunedLastTimestamp[0] = Math.max(lastTunedLastTimestamp[0] + 1, time);
        }
    }

    /**
     * Milliseconds from one cycle start to the next, covering tuning, settling and listening; only
     * a numeric "pollingPeriod" parameter overwrites it.
     */
    private int pollingPeriod = 6000;

    /**
     * Milliseconds spent settling after a successful tune before listening starts; only a numeric
     * "settlingTime" parameter overwrites it.
     */
    private int settlingTime = 1000;

    /**
     * The three engine descriptors, indexed by the ALARM_ constants. It stays null until a
     * "parameters" configuration, so setCurrentMode and setIsCycling need that configuration
     * first.
     */
    private AlarmDescriptor[] alarmDescriptors;

    /**
     * Profiles by name. readAlarms resolves alarm profile names here, and tune() updates every
     * entry for the device being tuned.
     */
    private Map<String, Profile> allProfiles = new HashMap<String, Profile>();

    /**
     * When true, FilteredAlarm never takes over physical op modes, and VirtualDevice.dispatchAlarm
     * sends the op mode as given instead of turning 0 into -127.
     */
    private boolean neverOverrideWithPhysicalOperationalMode;

    /**
     * Static, so every engine in the class loader that names the same group shares one
     * CyclerSyncData.
     */
    private static final Map<String, CyclerSyncData> cyclerGroups = new ConcurrentHashMap<String, CyclerSyncData>();

    /**
     * Group of cyclers whose schedules are synchronised; null for an
     * independent cycler.
     */
    private String cyclerGroupId;

    /**
     * A read-only view built lazily; see getChannelListAdapter.
     */
    private Map<Object, Map<?,?>> channelListAdapter;

    /**
     * Adds hashCode(), which this class inherits unchanged, to tell apart engines sharing a name;
     * the result also becomes part of the engine descriptors' friendly names.
     */
    public String toString() {
        return "Cycling engine - " + getName() + " (" + hashCode() + ")";
    }

    /**
     * Returns the plug-in's configuration.
     * 
     * @param key
     *            The type of configuration information requested. If
     *            null, return the full configuration.
     * @return The plug-in's current configuration.
     */
    public synchronized Object getConfiguration(Object key) {
        if (log.isDebugEnabled()) {
            log.debug("getConfiguration - " + key);
        }
        // Read once, so every branch answers with the same device while the scheduler moves on.
        String currentDeviceId = getCurrentVirtualDeviceId();
        // For "pause": the current device ID when paused (null if none is current yet), a fixed "
        // S T O P P E D " marker when stopped, and Boolean.FALSE while running.
        if ("pause".equals(key)) {
            switch (scheduler.runningState) {
            case Scheduler.STATE_PAUSED:
                return currentDeviceId;
            case Scheduler.STATE_STOPPED:
                return " S T O P P E D ";
            default:
                return Boolean.FALSE;
            }
        } else if ("stop".equals(key)) {
            // For "stop": the current device ID only when stopped; paused and running both give
            // Boolean.FALSE.
            if (scheduler.runningState == Scheduler.STATE_STOPPED) {
                return currentDeviceId;
            } else {
                return Boolean.FALSE;
            }
        } else if (key != null) {
            // Any other non-null key is logged and answered with null.
            log.warn("getConfiguration - Unsupported key: " + key);
            return null;
        } else {
            // A null key gets a fresh Config holding the name, a pause marker as for "pause"
            // except that running gives null, the override flag and the IDs of all devices.
            CyclingEnginePluginUIFactory.Config config = new CyclingEnginePluginUIFactory.Config();
            config.name = getName();
            config.channels = new HashSet<String>();
            switch (scheduler.runningState) {
            case Scheduler.STATE_PAUSED:
                config.pausedOn = currentDeviceId;
                break;
            case Scheduler.STATE_STOPPED:
                config.pausedOn = " S T O P P E D ";
                break;
            default:
                config.pausedOn = null;
            }
            config.neverOverrideWithPhysicalOperationalMode = neverOverrideWithPhysicalOperationalMode;

            for (VirtualDevice vd : virtualDevices) {
                config.channels.add(vd.ID);
            }
            return config;
        }
    }

    /**
     * Linear search that returns the first device with this ID, or null when none matches.
     */
    private VirtualDevice getVirtualDevice(String virtualDeviceID) {
        for (VirtualDevice vd : virtualDevices) {
            if (vd.ID.equals(virtualDeviceID)) {
                return vd;
            }
        }
        return null;
    }

    /**
     * The field is volatile, so a device set by the scheduler or by pause is seen by later reads
     * on the Listener and device threads.
     */
    private void setCurrentVirtualDevice(VirtualDevice vd) {
        currentVirtualDevice = vd;
    }

    /**
     * Null-safe ID of the current device; null before any device has been chosen.
     */
    private String getCurrentVirtualDeviceId() {
        return currentVirtualDevice != null ? currentVirtualDevice.ID : null;
    }

    /**
     * Removes all alarms from the GSM Server.
     */
    private void unregisterAlarms() {
        if (log.isDebugEnabled()) {
            log.debug("unregisterAlarms - " + this);
        }
        // Each device rebuilds its descriptors from replicatedAlarms and currentChannelID, so this
        // must run while both still hold the values the device was published with.
        for (VirtualDevice vd : virtualDevices) {
            vd.unpublishAlarms();
        }
        // With the list empty, every scheduling algorithm returns null until readChannels adds
        // devices again.
        virtualDevices.clear();

        // Null before the first "parameters" configuration, when there are no engine descriptors
        // to remove.
        if (alarmDescriptors != null) {
            gsm.removeAlarmDescriptors(alarmDescriptors, this, System.currentTimeMillis());
        }
        // Removes the current-channel copies last; the call returns at once when currentChannelID
        // is null.
        unpublishCurrentChannelAlarms();
    }

    /**
     * Sets the plug-in's configuration. This method can be used for
     * modifying a portion of the configuration or the whole, but
     * the key MUST correspond when modifying a portion.
     * 
     * @param key
     *            The type of configuration information to set. If null,
     *            the configuration is the one returned for a null key.
     * @param configuration
     *            The configuration information corresponding to the
     *            type specified by key.
     * @see #getConfiguration(Object)
     */
    public void setConfiguration(Object key, Object configuration) {
        // Tags every log line written on this thread with the engine until the finally block
        // removes the tag.
        MDC.put("cycler", this);
        try {
            // A null key takes only the override flag from the Config; its name, channels and
            // pausedOn are ignored, and any other object type fails the cast.
            if (key == null) {

                neverOverrideWithPhysicalOperationalMode = ((CyclingEnginePluginUIFactory.Config) configuration).neverOverrideWithPhysicalOperationalMode;

            } else if ("parameters".equals(key)) {

                /*
                 * Unpublish the previous alarms first.
                 */
                unregisterAlarms();

                // Kept in a field because createSchedulerAlgorithm rereads "scheduler" from it on
                // every outer scheduler loop, and tune() and Profile.update pass it to scripts as
                // this.
                params = (Scriptable) configuration;
                if (log.isDebugEnabled()) {
                    Object[] ids = params.getIds();
                    for (int i = 0; i < ids.length; i++) {
                        log.debug("setConfiguration - parameters[" + ids[i] + "] = "
                                + params.get((String) ids[i], params) + ".");
                    }
                }
                // The helper turns null into null instead of throwing; any other value becomes its
                // string.
                setName(toString(params.get("name", params)));

                // Profiles are read first because readAlarms looks up each alarm's profile by name
                // in allProfiles.
                readProfiles(params.get("profiles", params));

                // A missing or non-numeric value keeps the current period, which after an earlier
                // configuration is that configuration's value, not 6000.
                Object scriptObject = params.get("pollingPeriod", params);
                if (scriptObject instanceof Number) {
                    pollingPeriod = ((Number) scriptObject).intValue();
                } else {
                    log.warn("setConfiguration - pollingPeriod is not a number, using default value "
                            + pollingPeriod + "ms.");
                }

                // Same rule as pollingPeriod: only a Number replaces the current settling time.
                scriptObject = params.get("settlingTime", params);
                if (scriptObject instanceof Number) {
                    settlingTime = ((Number) scriptObject).intValue();
                } else {
                    log.warn("setConfiguration - settlingTime is not a number, using default value "
                            + settlingTime + "ms.");
                }

                // The root is replaced only when given; otherwise the current one stays, including
                // one set by an earlier configuration.
                scriptObject = params.get("root", params);
                if (scriptObject == Scriptable.NOT_FOUND || scriptObject == null) {
                    log.info("setConfiguration - root not specified, using default value "
                            + AlarmImpl.pathToString(pathToRootFolder) + ".");
                } else {
                    pathToRootFolder = AlarmImpl.stringToPath(scriptObject.toString());
                }

                // When absent, currentChannelID keeps its earlier value, so a channel set by a
                // previous configuration stays in force.
                scriptObject = params.get("currentChannelID", params);
                if (scriptObject == Scriptable.NOT_FOUND || scriptObject == null) {
                    log
                            .info("setConfiguration - currentChannelID not specified, won't publish.");
                } else {
                    currentChannelID = scriptObject.toString();
                }

                // Only logged; the choice of algorithm comes from the "scheduler" parameter,
                // reread by createSchedulerAlgorithm.
                scriptObject = params.get("cyclingAlgorithm", params);
                if (scriptObject != Scriptable.NOT_FOUND && scriptObject != null) {
                    log.warn("setConfiguration - cyclingAlgorithm is not supported anymore, ignoring.");
                }

                scriptObject = params.get("logEngineAlarm", params);
                // Only a Boolean true changes the flag, from 16 to 0; false or absent leaves it as
                // it is.
                if (scriptObject == Scriptable.NOT_FOUND || scriptObject == null
                        || !(scriptObject instanceof Boolean)) {
                    log.debug("setConfiguration - logEngineAlarm not specified, using default value 'false'.");
                } else {
                    if ((Boolean) scriptObject) {
                        toLogOrNotToLog = 0;
                    }
                }

                // Only a Boolean replaces the override flag here; a null-key Config can also set
                // it.
                scriptObject = params.get("ignorePhysicalOperationalMode", params);
                if (scriptObject == Scriptable.NOT_FOUND || scriptObject == null
                        || !(scriptObject instanceof Boolean)) {
                    log.info("setConfiguration - ignorePhysicalOperationalMode not specified, using default value 'false'.");
                } else {
                    neverOverrideWithPhysicalOperationalMode = (Boolean) scriptObject;
                }

                // Must be read before readChannels, because each device's publishAlarms decides
                // from it whether to add a last-tuned descriptor.
                scriptObject = params.get("publishLastTunedAlarms", params);
                if (scriptObject == Scriptable.NOT_FOUND || scriptObject == null
                        || !(scriptObject instanceof Boolean)) {
                    log.info("setConfiguration - publishLastTunedAlarms not specified, using default value 'false'.");
                } else {
                    publishLastTunedAlarms = (Boolean) scriptObject;
                }

                // When absent, cyclerGroupId keeps its value; while it is null, the scheduler
                // computes each start from the current time instead of a shared seed.
                scriptObject = params.get("cyclerGroupId", params);
                if (scriptObject == Scriptable.NOT_FOUND || scriptObject == null) {
                    log
                            .info("setConfiguration - cyclerGroupId not specified, cycler will be independent and will use loose timing algorithm.");
                } else {
                    cyclerGroupId = scriptObject.toString();
                }

                String encodedName;
                try {
                    // The name is encoded so that it can be used in the alarm URIs
                    encodedName = URLEncoder.encode(getName(), "UTF-8");
                } catch (UnsupportedEncodingException xcpt) {
                    log.error("setConfiguration", xcpt);
                    encodedName = getName();
                }

                // Engine descriptors are keyed by the encoded name; for example, the name "Rack A"
                // gives cycling:engine:status:Rack+A.
                URI statusAlarmURI = URI.create("cycling:engine:status:" + encodedName);
                URI currentChannelAlarmURI = URI.create("cycling:engine:channel:"
                        + encodedName);
                URI isCyclingAlarmURI = URI.create("cycling:engine:isCycling:"
                        + encodedName);
                String[] path = { "Cycling" };
                // Order must match ALARM_STATUS, ALARM_CURRENT_CHANNEL_ID and ALARM_IS_CYCLING.
                // Each type is 5 | toLogOrNotToLog: 21 by default and 5 when logEngineAlarm is
                // true.
                alarmDescriptors = new AlarmDescriptor[] {
                        new AlarmDescriptorImpl(statusAlarmURI, toString() + " status", path,
                                "Cycling engine", statusAlarmURI, 5
                                        | toLogOrNotToLog),
                        new AlarmDescriptorImpl(currentChannelAlarmURI, toString()
                                + " channel", path, "Cycling engine", currentChannelAlarmURI,
                                5 | toLogOrNotToLog),
                        new AlarmDescriptorImpl(isCyclingAlarmURI, toString() + " isCycling",
                                path, "Cycling engine", isCyclingAlarmURI,
                                5 | toLogOrNotToLog) };
                // Added before the scheduler thread starts below, since that thread sends mode and
                // isCycling alarms at once.
                gsm.addAlarmDescriptors(alarmDescriptors, this, System.currentTimeMillis());

                // Any value that is not a Function makes this cast throw ClassCastException, which
                // ends the configuration before alarms and channels are read.
                tuner = (Function) params.get("tune", params);

                try {
                    // Subscribes Listener to all physical alarms and pushes their current
                    // statuses; a malformed alarm URI aborts the configuration with a
                    // RuntimeException.
                    readAlarms(params.get("alarms", params));
                } catch (URISyntaxException xcpt) {
                    throw new RuntimeException("Could not parse alarms", xcpt);
                }

                /*
                 * The current channel alarms are published before the channels are read.
                 */
                publishCurrentChannelAlarms();

                // Creates and publishes one device per channel. It needs replicatedAlarms filled,
                // since each device builds one FilteredAlarm and one cycled descriptor per
                // physical alarm.
                readChannels(params.get("channels", params));

                // Templates are applied after the channels exist, because the adapter passed to
                // them is a live view of virtualDeviceMap.
                publishVirtualAlarmTemplates(params.get("virtualAlarmTemplates", params));

                log.info("setConfiguration - starting scheduler");
                // The new thread replaces the field, so a thread left from an earlier
                // configuration sees it is no longer schedulerThread and leaves its loops.
                schedulerThread = new Thread(scheduler,
                        "Cycle scheduler for " + getName());
                schedulerThread.start();
            } else if ("pause".equals(key)) {
                // A Boolean true pauses on the current device and false resumes; any other value
                // is cast to String and taken as the ID of the device to tune and pause on.
                if (configuration instanceof Boolean) {
                    Boolean value = (Boolean) configuration;
                    if (value.booleanValue()) {
                        scheduler.pause(null);
                    } else {
                        scheduler.resume();
                    }
                } else {
                    scheduler.pause((String) configuration);
                }
            } else if ("stop".equals(key)) {
                // Same shape as "pause". Stopping also unsyncs the current device and makes
                // VirtualDevice.dispatchAlarms ignore incoming signals until a resume.
                if (configuration instanceof Boolean) {
                    Boolean value = (Boolean) configuration;
                    if (value.booleanValue()) {
                        scheduler.stop(null);
                    } else {
                        scheduler.resume();
                    }
                } else {
                    scheduler.stop((String) configuration);
                }
            } else if ("clear".equals(key)) {
                // True forces the current device through clear(), false does nothing, and any
                // other value is taken as the ID of the device to clear.
                if (configuration instanceof Boolean) {
                    Boolean value = (Boolean) configuration;
                    if (value.booleanValue()) {
                        currentVirtualDevice.clear();
                    }
                } else {
                    getVirtualDevice((String) configuration).clear();
                }
            }
        } finally {
            MDC.remove("cycler");
        }
        // Compared by reference (see FROM_STARTUP). Every other call asks the server to save,
        // including unsupported keys and a false "clear".
        if (key != FROM_STARTUP) {
            gsm.requestSave(this);
        }
    }

    /**
     * Applies each template URI, taken from a script object or array, with the channel list
     * adapter; the property ID's type picks the integer or the string getter. A missing or
     * non-object value is only logged, and a template that fails is logged and skipped without
     * stopping the rest.
     */
    private void publishVirtualAlarmTemplates(Object object) {
        if (!(object instanceof Scriptable)) {
            log.warn("publishVirtualAlarmTemplates - no templates specified");
            return;
        }
        Scriptable templates = (Scriptable) object;
        Object[] ids = templates.getIds();
        for (int i = 0; i < ids.length; i++) {
            Object value;
            if (ids[i] instanceof Integer) {
                value = templates.get(((Integer) ids[i]).intValue(), templates);
            } else {
                value = templates.get((String) ids[i], templates);
            }
            try {
                // Exceptions from URI parsing and from the server are both caught below.
                gsm.applyVirtualAlarmTemplate(new URI(value.toString()),
                        getChannelListAdapter());
            } catch (Exception xcpt) {
                log.error("publishVirtualAlarmTemplates", xcpt);
            }
        }
    }

    /**
     * Synchronized so the adapter is created once; later calls return the same instance, whose
     * reads reflect the current virtualDeviceMap.
     */
    private synchronized Map<Object, Map<?, ?>> getChannelListAdapter() {
        if (channelListAdapter == null) {
            // Map view handed to the server. Lookups, keys, size and emptiness delegate to
            // virtualDeviceMap, while put, putAll, remove and clear do nothing. containsValue,
            // entrySet and values fail only when assertions are on; otherwise they return false or
            // null.
            channelListAdapter = new Map<Object, Map<?, ?>>() {
                public void clear() {
                }

                public boolean containsKey(Object key) {
                    return virtualDeviceMap.containsKey(key);
                }

                public boolean containsValue(Object value) {
                    assert false : "Not supported";
                    return false;
                }

                public Set<Entry<Object, Map<?, ?>>> entrySet() {
                    assert false : "Not supported";
                    return null;
                }

                // Returns the device's opaque object as a Map, wrapping a script object in
                // ScriptableMap; an opaque object that is neither fails the cast.
                public Map<?, ?> get(Object key) {
                    VirtualDevice virtualDevice = virtualDeviceMap.get(key);
                    Object scriptObject = virtualDevice.getOpaqueObject();
                    if (scriptObject instanceof Scriptable) {
                        return new ScriptableMap((Scriptable) scriptObject);
                    } else {
                        return (Map<?, ?>) scriptObject;
                    }
                }

                public boolean isEmpty() {
                    return virtualDeviceMap.isEmpty();
                }

                public Set<Object> keySet() {
                    return virtualDeviceMap.keySet();
                }

                public Map<?, ?> put(Object key, Map<?, ?> value) {
                    return null;
                }

                public void putAll(Map<? extends Object, ? extends Map<?, ?>> map) {
                }

                public Map<?, ?> remove(Object key) {
                    return null;
                }

                public int size() {
                    return virtualDeviceMap.size();
                }

                public Collection<Map<?, ?>> values() {
                    assert false : "Not supported";
                    return null;
                }
            };
        }
        return channelListAdapter;
    }

    /**
     * Reads each named property as a profile. IDs are cast to String, so profiles must be given as
     * an object with names, not as an array. Re-reading adds or replaces entries in allProfiles
     * and never removes one.
     */
    private void readProfiles(Object profileArray) {
        if (!(profileArray instanceof Scriptable)) {
            log.warn("readProfiles - no profiles specified");
            return;
        }
        Scriptable profiles = (Scriptable) profileArray;
        Object[] ids = profiles.getIds();
        for (int i = 0; i < ids.length; i++) {
            String profileName = (String) ids[i];
            // The cast also accepts a script function, which Profile.update later treats as a
            // profile generator.
            Scriptable profile = (Scriptable) profiles.get(profileName, profiles);
            Profile aProfile = new Profile(profileName, profile);
            allProfiles.put(profileName, aProfile);
        }
    }

    /**
     * The keys of the alarms object are physical alarm URIs and its values are profile names;
     * index keys are skipped with a warning.
     */
    private void readAlarms(Object valueArray) throws URISyntaxException {
        if (valueArray instanceof Scriptable) {
            Scriptable alarms = (Scriptable) valueArray;
            Object[] ids = alarms.getIds();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] instanceof String) {
                    AlarmDescriptor desc = new AlarmDescriptorImpl((String) ids[i]);
                    // The profile name is whatever toString gives for the value.
                    String profileName = alarms.get((String) ids[i], alarms).toString();
                    log.debug("readAlarms - " + desc + "->" + profileName);

                    replicatedAlarms.put(desc, allProfiles.get(profileName));
                } else {
                    log.warn("readAlarms - Skipping invalid index: " + ids[i]);
                }
            }
            // Subscribes the whole map at once, including alarms left in replicatedAlarms from
            // earlier configurations.
            activateReplicatedAlarms();
        } else {
            log.error("readAlarms - parameters.alarms is not an Array");
        }
    }

    /**
     * Subscribes Listener through the multi-GSM wrapper, so remote physical alarms are included,
     * then feeds the returned current statuses to Listener. Listener passes them on only while a
     * device is current and the engine is listening.
     */
    private void activateReplicatedAlarms() {
        Set<AlarmDescriptor> alarmSet = replicatedAlarms.keySet();
        AlarmDescriptor[] alarmList = new AlarmDescriptor[alarmSet.size()];
        alarmSet.toArray(alarmList);
        try {
            AlarmProducer.SubscriptionResult result = gsm.getMultiGSMWrapper()
                    .activateAlarms(listener, alarmList, null);
            if (result.currentStatus != null) {
                for (int i = 0; i < result.currentStatus.length; i++) {
                    AlarmDescriptor desc = result.currentStatus[i].getDescriptor();
                    // Under HashMap rules an equal key keeps its original descriptor object, so
                    // this writes only the profile value again.
                    replicatedAlarms.put(desc, replicatedAlarms.get(desc));
                }
                listener.dispatchAlarms(result.currentStatus);
            }
        } catch (RemoteException e) {
            log.error("activateReplicatedAlarms - unexpected exception", e);
        }
    }

    /**
     * Accepts either an array of channel objects or an object whose property names are channel
     * IDs. Array entries use their "name" property as ID, or their index as a string. An array
     * with no index entries is parsed again as an object, since a NativeArray is also Scriptable.
     * Each device is published as soon as it is created.
     */
    private void readChannels(Object valueArray) {
        if (valueArray instanceof NativeArray) {
            /*
             * This is an ECMAScript-style array. Each entry's name property is used as
             * the virtual device ID, or its index if it has none.
             */
            NativeArray channels = (NativeArray) valueArray;
            Object[] ids = channels.getIds();

            int numChannels = 0;
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] instanceof Integer) {
                    numChannels++;
                    int index = ((Integer) ids[i]).intValue();
                    Scriptable channelEntry = (Scriptable) channels.get(index, channels);
                    // A name that is not a Java String fails the cast below.
                    Object channelID = channelEntry.get("name", channelEntry);
                    if (channelID == null || channelID == Scriptable.NOT_FOUND) {
                        channelID = String.valueOf(index);
                    }
                    VirtualDevice vd = new VirtualDevice((String) channelID, channelEntry);
                    // Both branches fill virtualDeviceMap and virtualDevices; a repeated ID
                    // replaces the map entry but adds a second device to the list.
                    virtualDeviceMap.put(channelID, vd);
                    virtualDevices.add(vd);
                    vd.publishAlarms();
                }
            }
            // Any indexed entry ends the parse here, so named properties of the same array are not
            // read.
            if (numChannels > 0) {
                return;
            } else {
                /*
                 * No indexed entries, try interpreting as an ECMAScript object.
                 */
                log
                        .info("readChannels - no channels found in Array, parsing as Object");
            }
        }
        if (valueArray instanceof Scriptable) {
            Scriptable channels = (Scriptable) valueArray;
            Object[] ids = channels.getIds();
            for (int i = 0; i < ids.length; i++) {
                if (ids[i] instanceof String) {
                    String channelID = (String) ids[i];
                    Scriptable channelObject = (Scriptable) channels.get(channelID, channels);
                    VirtualDevice vd = new VirtualDevice(channelID, channelObject);
                    virtualDevices.add(vd);
                    virtualDeviceMap.put(channelID, vd);
                    vd.publishAlarms();
                }
            }
        } else {
            log
                    .error("readChannels - parameters.channels is neither an Array nor an Object");
        }
    }

    /**
     * For every physical alarm, publishes a copy under currentChannelID and subscribes
     * operationalModeListener to it; passing the field itself makes the descriptor type carry bit
     * 0x10. Does nothing when no current channel is configured.
     */
    private void publishCurrentChannelAlarms() {
        if (currentChannelID == null) {
            return;
        }

        log.info("publishCurrentChannelAlarms");
        AlarmDescriptor[] ads = new AlarmDescriptor[replicatedAlarms.size()];

        int i = 0;

        for (AlarmDescriptor physicalAD : replicatedAlarms.keySet()) {
            ads[i] = getVirtualDeviceAlarmDescriptorForID(physicalAD, currentChannelID);
            log.debug("publishCurrentChannelAlarms - " + this + " - " + physicalAD);
            i++;
        }
        // The current-channel descriptors are added with a timestamp from the same increasing
        // sequence as the alarms later sent on them.
        gsm.addAlarmDescriptors(ads, this, getCurrentChannelEventTime());
        gsm.activateAlarms(operationalModeListener, ads, null);
    }

    /**
     * Mirror of publishCurrentChannelAlarms: it rebuilds the descriptors the same way so their
     * URIs match, unsubscribes the listener, then removes them.
     */
    public void unpublishCurrentChannelAlarms() {
        if (currentChannelID == null || replicatedAlarms == null) {
            return;
        }

        log.info("unpublishCurrentChannelAlarms");
        AlarmDescriptor[] ads = new AlarmDescriptor[replicatedAlarms.size()];

        int i = 0;

        for (AlarmDescriptor physicalAD : replicatedAlarms.keySet()) {
            ads[i] = getVirtualDeviceAlarmDescriptorForID(physicalAD, currentChannelID);
            i++;
        }
        gsm.deactivateAlarms(operationalModeListener, ads);
        gsm.removeAlarmDescriptors(ads, this, getCurrentChannelEventTime());
    }

    /**
     * Returns a user interface factory matching the specified toolkit and role.
     * Only the 'javax.swing' toolkit is supported.
     * 
     * @param toolkit
     *            the user interface toolkit
     * @param role
     *            what user interface the returned factory should create
     * @return the factory instance for the specified toolkit, or null if the
     *         toolkit is not supported
     */
    public Object getUIFactory(final String toolkit, final String role,
            PluginHandle pluginHandle) {
        // Only the Swing toolkit yields a factory; the role is not examined.
        if (!"javax.swing".equals(toolkit)) {
            log
                    .warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '"
                            + toolkit + '\'');
            return null;
        }
        return new CyclingEnginePluginUIFactory(pluginHandle);
    }

    /*
     * AlarmProviderPlugin extensions
     */

    /**
     * Initializes the plug-in.
     * 
     * @param persistentData
     *            The object representing the configuration.
     * @param gsm
     *            The GSM server.
     * @return true if "offline".
     */
    public boolean init(XMLResource persistentData, GSMServer gsm) {
        // Only keeps the server; returning false means the plug-in is not offline.
        this.gsm = gsm;
        return false;
    }

    /**
     * Writes nothing, so persistentData is left as it is.
     */
    public synchronized void save(XMLResource persistentData) {
    }

    public void destroy(XMLResource persistentData) {
        if (log.isDebugEnabled()) {
            log.debug("destroy - " + this);
        }
        if (schedulerThread != null) {
            // Interrupting ends any sleep or wait in Scheduler.run with InterruptedException;
            // clearing the field also fails its loop conditions.
            schedulerThread.interrupt();
            schedulerThread = null;
        }
        // Cancelling drops every pending candidate-occurrence task.
        timer.cancel();
        timer = null;

        // Runs last, once the scheduler has been told to end, and removes all published
        // descriptors.
        unregisterAlarms();
    }

    /**
     * Converts an Object to a String. If it is null, returns null. The main difference
     * between calling toString on a null object and using this method is that this
     * method does not throw NPE.
     * 
     * @param o
     *            The object to convert. May be null.
     * @return The String representation of the object or null if it is null.
     * @see Object#toString()
     */
    private static String toString(Object o) {
        return o == null ? null : o.toString();
    }

    /**
     * Percent-encodes an ID with URLEncoder, as every cycled URI does; for example, "Ch 1/a"
     * becomes "Ch+1%2Fa". On the fallback path the raw ID is returned.
     */
    public String encode(String id) {
        try {
            return URLEncoder.encode(id, "UTF-8");
        } catch (UnsupportedEncodingException xcpt) {
            log.error("encode - UTF-8 encoding not found!", xcpt);
            return id;
        }
    }

    /**
     * Returns the path to a virtual device's alarms.
     * 
     * @param pathSuffix
     *            The suffix appended to the path.
     * @param channelID
     *            The channel (percent encoded if merited).
     * @return the root folder path, followed by the channel and the suffix
     */
    public String[] path(String[] pathSuffix, String channelID) {
        String[] path;
        // The size is the root length plus the suffix length plus one slot for the channel.
        // Example: root {"Virtual devices"}, suffix {"Rack", "Temp"} and channel "ch1" give
        // {"Virtual devices", "ch1", "Rack", "Temp"}; a null suffix gives {"Virtual devices",
        // "ch1"}.
        path = new String[pathToRootFolder.length + (pathSuffix == null ? 0 : pathSuffix.length) + 1];
        System.arraycopy(pathToRootFolder, 0, path, 0,
                pathToRootFolder.length);
        if (pathSuffix != null) {
            // The suffix starts one slot after the root, leaving that slot for the channel.
            System.arraycopy(pathSuffix, 0, path, pathToRootFolder.length + 1,
                    pathSuffix.length);
        }
        path[pathToRootFolder.length] = channelID;
        return path;
    }

    /**
     * Builds the cycled descriptor of one physical alarm for a device ID: URI cycled:<encoded
     * ID>:<physical URI>, the physical friendly name, a path from path(), the device class
     * prefixed with "Virtual ", and device URI cycled:<encoded ID>.
     */
    private AlarmDescriptor getVirtualDeviceAlarmDescriptorForID(
            AlarmDescriptor physicalAD, String ID) {
        int physicalAlarmType = physicalAD.getType();
        // Reference comparison: only a call that passes the currentChannelID field itself sets bit
        // 0x10, and every other ID clears it. Example: physical type 5 gives 21 for the
        // current-channel copy and 5 for a device; type 21 gives 5 for a device.
        int type = ID == currentChannelID ? physicalAlarmType | 0x10
                : physicalAlarmType & ~0x10;
        // The physical URI is appended unchanged, so operationalModeListener can recover it as
        // everything after the encoded ID.
        return new AlarmDescriptorImpl(URI.create("cycled:" + encode(ID) + ':'
                + physicalAD.getURI()), physicalAD.getFriendlyName(null), path(physicalAD
                .getPath(), ID), "Virtual " + physicalAD.getDeviceClass(), URI
                .create("cycled:" + encode(ID)), type);
    }

    /**
     * Changes the mode without sending the channel alarm.
     */
    private synchronized void setCurrentMode(int newMode) {
        setCurrentMode(newMode, false);
    }

    /**
     * Last timestamp used by setCurrentMode, kept strictly increasing as in
     * getCurrentChannelEventTime; both setCurrentMode overloads hold the engine lock while
     * updating it.
     */
    private transient long lastCurrentModeDispatch = 0;

    /**
     * Synchronized on the engine, the same lock Listener takes, so a batch of physical alarms is
     * forwarded entirely before or entirely after a mode change. Sends the mode text on the status
     * alarm and, when asked, the current device ID on the channel alarm with the same timestamp.
     */
    private synchronized void setCurrentMode(int newMode, boolean dispatchCurrentChannel) {
        currentMode = newMode;
        final String mode;
        switch (currentMode) {
        case MODE_LISTENING:
            mode = "listening...";
            break;
        case MODE_TUNING:
            mode = "tuning...";
            break;
        case MODE_SETTLING:
            mode = "settling...";
            break;
        default:
            mode = "unknown mode...";
        }
        if (log.isDebugEnabled()) {
            log.debug("setCurrentMode - " + mode);
        }

        lastCurrentModeDispatch = Math.max(lastCurrentModeDispatch + 1, System
                .currentTimeMillis());
        // Array size: 1 for the status alone, 2 when the channel alarm goes with it.
        int i = dispatchCurrentChannel ? 2 : 1;
        try {
            Alarm[] cyclerAlarms = new Alarm[i];
            cyclerAlarms[0] = new AlarmImpl(alarmDescriptors[ALARM_STATUS], mode,
                    lastCurrentModeDispatch);
            if (dispatchCurrentChannel) {
                cyclerAlarms[1] = new AlarmImpl(alarmDescriptors[ALARM_CURRENT_CHANNEL_ID],
                        getCurrentVirtualDeviceId(), lastCurrentModeDispatch);
            }
            if (log.isDebugEnabled()) {
                log.debug("setCurrentMode - dispatching " + Arrays.asList(cyclerAlarms));
            }
            gsm.dispatchAlarms(cyclerAlarms, this);
        } catch (GSMServer.PluginNotOwnerException e) {
            log.error("setCurrentMode", e);
        }
    }

    /**
     * Sends "true" or "false" on the isCycling alarm, stamped with the plain wall clock rather
     * than an increasing sequence.
     */
    private synchronized void setIsCycling(boolean isCycling) {
        if (log.isDebugEnabled()) {
            log.debug("setIsCycling - " + isCycling);
        }
        try {
            Alarm[] cyclerAlarms = new Alarm[] { new AlarmImpl(
                    alarmDescriptors[ALARM_IS_CYCLING], Boolean.toString(isCycling),
                    System.currentTimeMillis()) };
            if (log.isDebugEnabled()) {
                log.debug("setIsCycling - dispatching " + Arrays.asList(cyclerAlarms));
            }
            gsm.dispatchAlarms(cyclerAlarms, this);
        } catch (GSMServer.PluginNotOwnerException e) {
            log.error("setIsCycling", e);
        }
    }

    /**
     * Tunes the specified device. This implies invoking the pre-defined tune function
     * with the virtual device ID and opaque object as arguments.
     * 
     * @param virtualDevice
     *            The virtual device to be tuned.
     * @throws TuningException
     *             if the tuner throws an exception (which is encapsulated).
     * @see #tuner
     */
    private void tune(VirtualDevice virtualDevice) throws TuningException {
        // The null check comes before Context.enter, so the finally block below never exits a
        // context that this call did not enter.
        if (virtualDevice == null) {
            log.error("tune - request to tune a null virtual device!");
            throw new TuningException("Cannot tune a null virtual device");
        }
        try {
            Context cx = Context.enter();
            // The script runs with params as this and receives the device ID and the device's
            // opaque object.
            tuner.call(cx, tuner, params, new Object[] { virtualDevice.ID,
                    virtualDevice.getOpaqueObject() });
            // Every profile, not only those of this device's alarms, is recomputed for the device,
            // so profile functions see its opaque object and their values apply while this device
            // is listened to.
            for (Profile profile : allProfiles.values()) {
                profile.update(virtualDevice);
            }
            virtualDevice.updateLastTunedAlarm();
        } catch (Throwable throwable) {
            // Any Throwable is wrapped, including script errors and failures in profile updates;
            // Scheduler.run logs it and skips the resync for this cycle.
            throw new TuningException("Tuning " + virtualDevice.ID + " from " + getName(),
                    throwable);
        } finally {
            Context.exit();
        }
    }

    /**
     * Sets the name of this plug-in service.
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Finds or creates the group's CyclerSyncData in the static table and registers the scheduler
     * in it as not ready.
     */
    public synchronized CyclerSyncData addSchedulerToGroup(String groupId,
            Scheduler scheduler) {
        if (groupId == null) {
            throw new IllegalArgumentException(
                    "addSchedulerToGroup - The groupId argument may not be null.");
        }
        if (scheduler == null) {
            throw new IllegalArgumentException(
                    "addSchedulerToGroup - The scheduler argument may not be null.");
        }
        CyclerSyncData syncData = cyclerGroups.get(groupId);
        if (syncData == null) {
            syncData = new CyclerSyncData();
            cyclerGroups.put(groupId, syncData);
        }
        syncData.addScheduler(scheduler);
        return syncData;
    }

    /**
     * Returns the devices in list order and starts again from the first after the last.
     */
    public class RoundRobinAlgorithm implements SchedulerAlgorithm {
        /**
         * Null until the first call and after each full pass; also reset after a
         * ConcurrentModificationException.
         */
        private Iterator<VirtualDevice> iter;

        /**
         * True whenever at least one device exists.
         */
        public boolean hasNext() {
            return !virtualDevices.isEmpty();
        }

        /**
         * Returns null for an empty list. An exhausted iterator is dropped and the method calls
         * itself again on a fresh one; because virtualDevices is a CopyOnWriteArrayList, each
         * iterator walks the list as it was when the iterator was created.
         */
        public VirtualDevice nextVirtualDevice() {
            if (virtualDevices.isEmpty()) {
                return null;
            }
            if (iter == null) {
                iter = virtualDevices.listIterator();
            }
            if (!iter.hasNext()) {
                iter = null;
                return nextVirtualDevice();
            }
            try {
                return iter.next();
            } catch (ConcurrentModificationException xcpt) {
                log.info("RoundRobinAlgorithm.next - list modified, starting from the top",
                        xcpt);
                iter = null;
                return nextVirtualDevice();
            }
        }

        public void remove() {
            iter.remove();
        }
    }

    /**
     * Gives each device as many slots as its numeric "priority" property, capped at 100, shuffles
     * the slots and walks them in a circle; a device without a numeric priority gets no slot.
     * Example: A=2, B=1 and C without priority give three slots such as [A, B, A].
     */
    public class PriorityBasedAlgorithm implements SchedulerAlgorithm {
        /**
         * One entry per slot, shuffled in place.
         */
        private VirtualDevice[] slotAllocation;

        /**
         * Position of the last slot returned; it starts before the first slot.
         */
        int index = -1;

        /**
         * Per-device record stored in VirtualDevice.scheduleData; it holds the slot count the
         * current table was built from.
         */
        private class Data {
            int slots;
        }

        /**
         * Builds the first schedule at once, which also gives every device its Data record.
         */
        public PriorityBasedAlgorithm() {
            prepareSchedule();
        }

        /**
         * Works in two passes: the first sums the priorities and records each one, the second
         * writes each device into that many consecutive slots before the shuffle.
         */
        public void prepareSchedule() {
            int slots = 0;
            for (VirtualDevice vd : virtualDevices) {
                // getPriority creates the Data record if it is missing, so the cast on the next
                // line always finds one.
                int priority = getPriority(vd);
                slots += priority;
                ((Data) vd.scheduleData).slots = priority;
            }
            slotAllocation = new VirtualDevice[slots];
            int i = 0;
            for (VirtualDevice vd : virtualDevices) {
                for (int j = ((Data) vd.scheduleData).slots; j > 0; j--) {
                    slotAllocation[i++] = vd;
                }
            }

            // Arrays.asList is backed by slotAllocation, so shuffling the list shuffles the array
            // itself.
            List<VirtualDevice> deviceList = Arrays.asList(slotAllocation);
            Collections.shuffle(deviceList);
            log.info("PriorityBasedAlgorithm.prepareSchedule - " + deviceList);
        }

        /**
         * True as soon as any device's current priority differs from the slot count recorded in
         * its Data.
         */
        private boolean isPriorityModified() {
            for (VirtualDevice vd : virtualDevices) {
                if (((Data) vd.scheduleData).slots != getPriority(vd)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Reads "priority" from the channel. Anything that is not a Number counts as 0, and values
         * above 100 are cut to 100; for example, 250 gives 100 slots.
         */
        private int getPriority(VirtualDevice vd) {
            Object priority = vd.getProperty("priority");
            int slots;
            Data data = (Data) vd.scheduleData;
            if (data == null) {
                data = new Data();
                vd.scheduleData = data;
            }
            if (priority == null || priority == Scriptable.NOT_FOUND
                    || !(priority instanceof Number)) {
                slots = 0;
            } else {
                slots = ((Number) priority).intValue();
                if (slots > 100) {
                    slots = 100;
                }
            }
            return slots;
        }

        /**
         * Rebuilds first if priorities changed, then reports whether any slot exists.
         */
        public boolean hasNext() {
            if (isPriorityModified()) {
                prepareSchedule();
            }
            return slotAllocation != null && slotAllocation.length > 0;
        }

        /**
         * Rebuilds and reshuffles when priorities changed, then advances index and wraps to 0 past
         * the end; after a rebuild to a shorter table it therefore restarts at the first slot.
         * Returns null when there are no slots.
         */
        public VirtualDevice nextVirtualDevice() {
            if (isPriorityModified()) {
                prepareSchedule();
            }
            if (slotAllocation != null && slotAllocation.length > 0) {
                index++;
                if (index >= slotAllocation.length) {
                    index = 0;
                }
                VirtualDevice vd = slotAllocation[index];
                return vd;
            } else {
                return null;
            }
        }

        /**
         * Devices cannot be taken out of the slot table; the call only logs a warning with a stack
         * trace.
         */
        public void remove() {
            // can't do anything about this!
            log
                    .warn(
                            "PriorityBasedAlgorithm.remove - not supported",
                            new Throwable());
        }
    }

    /**
     * Uses a "last checked times priority" algorithm. This is a somewhat complex
     * algorithm that should balance more or less the age and priority of an entry.
     * 
     */
    public class AgingPrioritiesAlgorithm implements SchedulerAlgorithm {
        /**
         * Start time for devices this algorithm has never picked: one second before construction,
         * so their age is at least 1000 ms. Devices keep their Long stamp in scheduleData across
         * the new instances Scheduler.run creates.
         */
        private final long DAWN_OF_TIME = System.currentTimeMillis() - 1000;

        /**
         * A "priority" property may be a script function, called with the channel as scope and as
         * this; a failing call gives 0, as does any result that is not a Number.
         */
        private int getPriority(VirtualDevice vd) {
            Object priority = vd.getProperty("priority");
            if (priority instanceof Callable) {
                Context cx = Context.enter();
                try {
                    Scriptable vdChannel = vd.getScriptableChannel();
                    priority = ((Callable) priority).call(cx, vdChannel, vdChannel,
                            new Object[0]);
                } catch (Exception xcpt) {
                    log
                            .error(
                                    "AgingPrioritiesAlgorithm.getPriority - will use priority 0 for "
                                            + vd, xcpt);
                    return 0;
                } finally {
                    Context.exit();
                }
            }
            if (priority == null || priority == Scriptable.NOT_FOUND
                    || !(priority instanceof Number)) {
                return 0;
            } else {
                return ((Number) priority).intValue();
            }
        }

        /**
         * True when at least one device has a positive priority; it calls the priority functions
         * of every device.
         */
        public boolean hasNext() {
            for (VirtualDevice vd : virtualDevices) {
                if (getPriority(vd) > 0) {
                    return true;
                }
            }
            return false;
        }

        /**
         * {@inheritDoc}
         */
        public VirtualDevice nextVirtualDevice() {
            // Picks the device with the highest priority × age, where age is the number of
            // milliseconds since it was last picked. Example: priority 3 idle for 2000 ms scores
            // 6000 and beats priority 5 idle for 1000 ms, which scores 5000. A score of 0 never
            // wins, so null comes back when every priority is 0.
            VirtualDevice bestDevice = null;
            int bestScore = 0;
            long now = System.currentTimeMillis();

            try {
                for (VirtualDevice vd : virtualDevices) {
                    int currentPriority = getPriority(vd);
                    int currentScore;
                    if (vd.scheduleData == null) {
                        vd.scheduleData = DAWN_OF_TIME;
                    }
                    // Milliseconds since this device was last chosen, or since DAWN_OF_TIME.
                    long age = now - (Long) vd.scheduleData;
                    // OK, so this prevents overflow, but we lose some granularity
                    if (currentPriority != 0 && Integer.MAX_VALUE / currentPriority < age) {
                        // Example: priority 1000 and an age of 3,000,000 ms exceed
                        // Integer.MAX_VALUE / 1000 = 2,147,483, so the score becomes
                        // Integer.MAX_VALUE.
                        currentScore = Integer.MAX_VALUE;
                    } else {
                        currentScore = currentPriority * (int) age;
                    }
                    if (currentScore > bestScore) {
                        bestScore = currentScore;
                        bestDevice = vd;
                    } else if (currentScore == bestScore && bestScore != 0) {
                        // Ties count only for positive scores. A later device replaces the best
                        // one only with a strictly higher priority, so on a full tie the device
                        // earlier in the list stays.
                        if (currentPriority > getPriority(bestDevice)) {
                            /*
                             * On equal scores, the higher priority wins.
                             */
                            bestScore = currentScore;
                            bestDevice = vd;
                        }
                    }
                }
            } finally {
                // Stamped in finally, so the chosen device's age restarts from now even if a later
                // priority call throws.
                if (bestDevice != null) {
                    bestDevice.scheduleData = now;
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("AgingPrioritiesAlgorithm.next - returning " + bestDevice);
            }
            return bestDevice;
        }

        /**
         * Devices cannot be removed from this schedule; the call only logs a warning with a stack
         * trace.
         */
        public void remove() {
            // can't do anything about this!
            log
                    .warn(
                            "AgingPrioritiesAlgorithm.remove - not supported",
                            new Throwable());
        }
    }

    /**
     * Rereads "scheduler" from params on every call: "shuffled-priorities" and "aging-priorities"
     * select those algorithms, and any other or missing value selects round robin. Each call
     * returns a new instance, so round robin restarts from the first device and the priority table
     * is shuffled again.
     */
    private SchedulerAlgorithm createSchedulerAlgorithm() {
        // A missing property comes back as Scriptable.NOT_FOUND rather than null, so it reaches
        // the name comparisons below.
        Object scheduler = params.get("scheduler", params);

        if (scheduler != null) {
            String schedulerName = scheduler.toString();

            if ("shuffled-priorities".equals(schedulerName)) {
                log
                        .info("createSchedulerAlgorithm - Using shuffled priority-based scheduler");
                return new PriorityBasedAlgorithm();
            } else if ("aging-priorities".equals(schedulerName)) {
                log
                        .info("createSchedulerAlgorithm - Using aging priority-based scheduler");
                return new AgingPrioritiesAlgorithm();
            }
        }
        log.info("createSchedulerAlgorithm - Using round-robin scheduler");
        return new RoundRobinAlgorithm();
    }

    /**
     * Shared state of one cycler group: each scheduler's ready flag and the seed time from which
     * grouped schedulers count their cycle starts.
     */
    public class CyclerSyncData {
        /**
         * 0 until the whole group is first seen ready; it is set only once.
         */
        private final AtomicLong seedTime = new AtomicLong();

        /**
         * Ready flag per registered scheduler. It is a ConcurrentHashMap because flags are set
         * without the monitor that waitForGroupReady holds.
         */
        private final Map<Scheduler, Boolean> schedulers = new ConcurrentHashMap<Scheduler, Boolean>();

        /**
         * Registers the scheduler as not ready; an existing entry keeps its flag.
         */
        public boolean addScheduler(Scheduler scheduler) {
            if (!schedulers.containsKey(scheduler)) {
                Boolean result = schedulers.put(scheduler, false);
                return result == null ? false : result.booleanValue();
            }
            return false;
        }

        public long getSeedTime() {
            return seedTime.get();
        }

        /**
         * Records the flag and wakes every waiting scheduler so it rechecks the group; a scheduler
         * that was never registered is ignored and gets null back.
         */
        public Boolean setSchedulerReady(Scheduler scheduler, boolean isReady) {
            if (schedulers.containsKey(scheduler)) {
                Boolean result = schedulers.put(scheduler, new Boolean(isReady));
                // notifyAll needs this object's monitor, the same one waitForGroupReady waits on.
                synchronized (this) {
                    notifyAll();
                }
                return result;
            }
            return null;
        }

        /**
         * Blocks until every registered flag is true. The check and the wait share the monitor, so
         * a setSchedulerReady notification cannot slip in between them.
         */
        public void waitForGroupReady() throws InterruptedException {
            synchronized (this) {
                while (!isGroupReady()) {
                    wait();
                }
            }
        }

        /**
         * ANDs all flags, and an empty group counts as ready. The first time the group is ready,
         * the current time becomes the seed; later calls leave it alone.
         */
        private boolean isGroupReady() {
            boolean ready = true;
            for (Boolean isReady : schedulers.values()) {
                final boolean schedulerReady = isReady.booleanValue();
                ready &= schedulerReady;
            }
            // the seedTime is set only once, when the whole group first becomes ready
            if (ready) {
                seedTime.compareAndSet(0, System.currentTimeMillis());
            }
            return ready;
        }

    }

    /**
     * The main thread (Runnable) that owns the virtual devices and performs the cycling
     * and tuning.
     * 
     */
    public class Scheduler implements Runnable {
        /**
         * Values for runningState. In running the engine cycles normally; paused and stopped make
         * run wait at its next check until resume.
         */
        public static final int STATE_RUNNING = 0;

        public static final int STATE_PAUSED = 1;

        public static final int STATE_STOPPED = 2;

        /**
         * Volatile because pause, stop and resume run on other threads than run, which reads it
         * between its waits.
         */
        private volatile int runningState = STATE_RUNNING;

        /**
         * Set when this engine belongs to a group; while it is null, each cycle's start is taken
         * pollingPeriod after the moment it is computed.
         */
        private CyclerSyncData syncData = null;

        /**
         * Each device cycle goes: pick a device; in a group, wait until every member is ready;
         * compute the next start time; tune; settle; listen until that time; then unsync and move
         * on. Pauses are honoured before tuning, after listening begins and after the wait for the
         * next start.
         */
        public void run() {
            MDC.put("cycler", CyclingEnginePlugin.this);
            // Registering before the first device is picked makes this scheduler a not-ready
            // member at once, so the other members wait for it.
            if (cyclerGroupId != null) {
                /*
                 * Need to register sooner than later, so we know the seedTime for all
                 * groups.
                 */
                syncData = addSchedulerToGroup(cyclerGroupId, this);
            }
            try {

                // Number of the cycle whose start was last computed; grouped start times are seed
                // + pollingPeriod × iteration.
                long iteration = 0;
                // Milliseconds spent paused since the last grouped start computation; they are
                // turned into skipped iterations.
                long totalPauseTime = 0;

                // Announces cycling before the first device is picked.
                setIsCycling(true);
                while (Thread.currentThread() == schedulerThread) {
                    /*
                     * Create the new algorithm in order to support dynamically changing the
                     * behaviour through modification of the scheduler algorithm parameter.
                     */
                    SchedulerAlgorithm algorithm = createSchedulerAlgorithm();

                    // Null means the algorithm has nothing to offer, for example no devices or all
                    // priorities 0.
                    VirtualDevice currentVirtualDevice = algorithm.nextVirtualDevice();

                    if (currentVirtualDevice == null) {
                        if (log.isInfoEnabled()) {
                            log
                                    .info("Scheduler.run - waiting for virtual device to become available.");
                        }
                        // While this member has no device it is marked not ready, which holds the
                        // other members of the group in waitForGroupReady.
                        if (syncData != null) {
                            syncData.setSchedulerReady(this, false);
                        }
                        // A plain sleep outside any monitor, so a resume does not shorten it; the
                        // algorithm is rebuilt on the next pass.
                        Thread.sleep(5000);
                        continue;
                    } else if (syncData != null) {
                        syncData.setSchedulerReady(this, true);
                        if (log.isInfoEnabled()) {
                            log.info("Scheduler.run - Waiting for other schedulers to be ready.");
                        }
                        // Returns only once every member has a device; the first time that
                        // happens, the group's seed time is set.
                        syncData.waitForGroupReady();
                        // Lets a member that joins late skip, on its first cycle, the periods
                        // already elapsed since the seed. Example: seed 10000, now 25000 and
                        // period 6000 give iteration 2, so after the increment below the first
                        // start is 10000 + 3 × 6000 = 28000.
                        if (iteration == 0
                                && (System.currentTimeMillis() - syncData.getSeedTime()) > pollingPeriod) {
                            iteration = (System.currentTimeMillis() - syncData.getSeedTime())
                                    / pollingPeriod;
                        }
                    }

                    // Wait for the next start time or for the synchronous pause.
                    do {
                        // Pause check before anything is tuned; wait releases the monitor until
                        // resume calls notifyAll.
                        synchronized (this) {
                            if (runningState != STATE_RUNNING) {
                                long pauseTime = System.currentTimeMillis();
                                wait();
                                totalPauseTime += System.currentTimeMillis() - pauseTime;
                                // With the property set, the inner loop ends and run builds a new
                                // algorithm. Otherwise continue goes to the do-while condition
                                // and, with the device unchanged, starts this cycle again for the
                                // same device.
                                if (START_FROM_THE_TOP_AFTER_PAUSE) {
                                    // break out to start from the top of the device list.
                                    break;
                                }
                                // continue loop. in case of spurious wakeup, it will not
                                // run
                                // before its time.
                                continue;
                            }
                        }

                        iteration++;
                        final long nextCycleStart;

                        if (syncData != null) {
                            // Pause time becomes whole skipped periods, so the schedule stays on
                            // the group's grid. Example: 13000 ms paused with a 6000 ms period
                            // adds ceil(2.17) = 3 iterations.
                            if (totalPauseTime > 0) {
                                // Skip the iterations missed during the pause.
                                iteration += Math.ceil((double) totalPauseTime
                                        / pollingPeriod);
                                totalPauseTime = 0;
                            }
                            // Grouped start times are fixed by the shared seed, not by when this
                            // cycle began, so time spent tuning does not push later starts back.
                            nextCycleStart = syncData.getSeedTime() + (pollingPeriod)
                                    * iteration;
                            if (log.isDebugEnabled()) {
                                log.debug("Scheduler.run - GroupID=" + cyclerGroupId
                                        + " Iteration#" + iteration + " timings: seed="
                                        + syncData.getSeedTime() + ", now="
                                        + System.currentTimeMillis() + ", next="
                                        + nextCycleStart + ".");
                            }
                        } else {
                            // The ungrouped start is measured from now, before tuning, so the
                            // period includes tuning and settling.
                            nextCycleStart = System.currentTimeMillis() + pollingPeriod;
                            if (log.isDebugEnabled()) {
                                log.debug("Scheduler.run - Ungrouped schedule: next="
                                        + nextCycleStart + ".");
                            }
                        }

                        // The device becomes current before the mode turns to tuning, so the
                        // channel alarm sent next carries its ID.
                        setCurrentVirtualDevice(currentVirtualDevice);
                        // Tuning mode stops Listener from forwarding for the whole tune-and-settle
                        // phase.
                        setCurrentMode(MODE_TUNING, true);
                        if (log.isDebugEnabled()) {
                            log.debug("Scheduler.run - setting current virtual device to "
                                    + currentVirtualDevice + ".");
                        }
                        try {
                            tune(currentVirtualDevice);
                            // Settling is skipped when a pause or stop came in during tuning.
                            if (runningState == STATE_RUNNING) {
                                setCurrentMode(MODE_SETTLING);
                                synchronized (this) {
                                    // Waits on the scheduler's monitor, so a resume's notifyAll
                                    // ends the settling early.
                                    wait(settlingTime);
                                }
                            }
                            // A paused engine still goes to listening, so signals keep reaching
                            // the device it was paused on; a stopped engine stays in its last
                            // mode.
                            if (runningState != STATE_STOPPED) {
                                setCurrentMode(MODE_LISTENING);
                            }

                            // Pause check after listening begins; on resume without the property,
                            // the do-while condition repeats the cycle and tunes the same device
                            // again.
                            synchronized (this) {
                                if (runningState != STATE_RUNNING) {
                                    long pauseTime = System.currentTimeMillis();
                                    wait();
                                    totalPauseTime += System.currentTimeMillis()
                                            - pauseTime;
                                    if (START_FROM_THE_TOP_AFTER_PAUSE) {
                                        /*
                                         * Break out to start from the top of the device
                                         * list.
                                         */
                                        break;
                                    }
                                    // Run the cycle again for the same device.
                                    continue;
                                }
                            }

                            // Runs only after a successful tune: each filtered alarm reloads the
                            // server's latest physical status, so listening starts from the
                            // present state.
                            currentVirtualDevice.resync();
                        } catch (TuningException xcpt) {
                            /*
                             * FIXME: raise alarm if there's a tuning exception?
                             */
                            log.warn("Scheduler.run - tuning exception.", xcpt);
                        }

                        // Listening lasts until nextCycleStart. A negative value means tuning and
                        // settling overran the period, and the next device follows at once.
                        long sleepTime = nextCycleStart - System.currentTimeMillis();
                        if (sleepTime >= 0) {
                            synchronized (this) {
                                // Waits on the scheduler's monitor, so a resume's notifyAll ends
                                // this wait early.
                                wait(sleepTime);
                            }
                        } else {
                            log.warn("Scheduler.run - late for cycle #" + iteration
                                    + " by " + Math.abs(sleepTime) + "ms.");
                        }
                        // Pause check after listening; without the property, continue repeats the
                        // cycle for the same device.
                        synchronized (this) {
                            if (runningState != STATE_RUNNING) {
                                /*
                                 * Paused or stopped: wait to be resumed.
                                 */
                                long pauseTime = System.currentTimeMillis();
                                wait();
                                totalPauseTime += System.currentTimeMillis() - pauseTime;
                                if (START_FROM_THE_TOP_AFTER_PAUSE) {
                                    /* Start from the top of the device list. */
                                    break;
                                }
                                // continue the scheduling cycle unaffected.
                                continue;
                            }
                        }

                        // Drops the pending candidates of the device being left and replaces the
                        // shared timer before the next device is chosen.
                        currentVirtualDevice.unsync();
                        // A null ends the inner loop; the outer loop then builds a new algorithm
                        // and tries again.
                        currentVirtualDevice = algorithm.nextVirtualDevice();
                    } while (currentVirtualDevice != null
                            && Thread.currentThread() == schedulerThread);
                }
            } catch (InterruptedException xcpt) {
                // Reached when destroy interrupts a sleep or wait; the thread then ends.
                log.warn("Scheduler.run - interrupted.", xcpt);
            } finally {
                MDC.remove("cycler");
            }
            log.warn("Scheduler.run - Done.");
        }

        /**
         * Stops the scheduler.
         * <p/>
         * Stopping it means stopping the scheduling <em>and</em>
         * maintaining the log of states.
         * 
         * @param virtualDeviceID The virtual device ID to stop on, or null. If
         *                        <code>null</code> is specified, the current virtual
         *                        device is not changed when the scheduler stops. If a
         *                        valid device ID is provided, that device is set current.
         */
        public void stop(String virtualDeviceID) {
            // Pausing first makes run wait at its next check and, when an ID is given, tunes that
            // device.
            pause(virtualDeviceID);
            // Reads the engine's current device field, which pause may just have replaced.
            if (currentVirtualDevice != null) {
                // Aborts that device's candidate occurrences and replaces the shared timer, so no
                // pending count fires while stopped.
                currentVirtualDevice.unsync();
            }
            // Stopped makes VirtualDevice.dispatchAlarms drop signals and getConfiguration report
            // the stop; only resume clears it.
            runningState = STATE_STOPPED;
        }

        /**
         * @param virtualDeviceID
         *            The virtual device ID to tune and pause on, or null to keep the
         *            current virtual device.
         */
        public synchronized void pause(String virtualDeviceID) {
            // scheduler is this same object. The state is set first, so run parks at its next
            // check.
            scheduler.runningState = STATE_PAUSED;
            setIsCycling(false);

            // With an ID, the device is tuned here on the caller's thread while this method holds
            // the scheduler's monitor, so run cannot return from any of its waits until this
            // finishes.
            if (virtualDeviceID != null) {
                try {
                    Thread.sleep(100);
                    // An unknown ID gives null. The channel alarm then reports no device, and tune
                    // throws TuningException, which is logged below.
                    VirtualDevice currentVirtualDevice = getVirtualDevice(virtualDeviceID);

                    setCurrentVirtualDevice(currentVirtualDevice);

                    /*
                     * At the very least, we need to show which device is being paused on,
                     * morally if not physically.
                     */
                    setCurrentMode(MODE_TUNING, true);
                    if (log.isDebugEnabled()) {
                        log.debug("Scheduler.pause - setting current virtual device to "
                                + currentVirtualDevice);
                    }
                    tune(currentVirtualDevice);
                    setCurrentMode(MODE_SETTLING);
                    // Settling here is a plain sleep, which resume does not cut short.
                    Thread.sleep(settlingTime);
                    setCurrentMode(MODE_LISTENING);
                    if (currentVirtualDevice != null) {
                        // Resyncs only after tune and settling have completed, so the device's
                        // filtered alarms start from the present physical state.
                        currentVirtualDevice.resync();
                    }
                } catch (InterruptedException xcpt) {
                    log.warn("Scheduler.pause - sleep interrupted", xcpt);
                } catch (TuningException xcpt) {
                    log.warn("Scheduler.pause - tuning exception", xcpt);
                    /*
                     * FIXME: Throw a recoverable exception here?
                     */
                }
            }
        }

        /**
         * Sets the state to running, reports cycling and wakes run from whichever wait it is in; a
         * settling or next-cycle wait therefore ends early.
         */
        public synchronized void resume() {
            /*
             * signalling is enough, tuning will resume and allow to recover from errors,
             * such as a tuning timeout
             */
            runningState = STATE_RUNNING;
            setIsCycling(true);
            notifyAll();
        }
    }

    /**
     * Simple wrapper around the cycled channels for the GSM Server.
     * 
     */
    public class Listener implements AlarmConsumer {

        /**
         * Ignores a null batch. Otherwise it forwards the batch to the current device only in
         * listening mode, under the lock setCurrentMode also takes.
         */
        public void dispatchAlarms(Alarm[] signal) {
            MDC.put("cycler", CyclingEnginePlugin.this);
            if (signal == null) {
                return;
            }
            synchronized (CyclingEnginePlugin.this) {
                if (log.isDebugEnabled()) {
                    log.debug("Listener.dispatchAlarms - " + Arrays.asList(signal));
                }
                if (currentMode == MODE_LISTENING && currentVirtualDevice != null) {
                    /*
                     * Dispatched under the lock taken above, so the device is still
                     * current.
                     */
                    currentVirtualDevice.dispatchAlarms(signal);
                }
            }
        }
    }

    /**
     * Counter giving each virtual device its hash code.
     */
    static int virtualDeviceHashCode = 1;

    /**
     * The "parameters" script object. It is also passed as this to the tune function and to
     * profile-generating functions.
     */
    private Scriptable params;

    /**
     * Indicates if last tuned alarms are published.
     * 
     * @see VirtualDevice#updateLastTunedAlarm()
     */
    public boolean publishLastTunedAlarms;

    /**
     * A wrapper for a channel being cycled.
     */
    public class VirtualDevice implements AlarmConsumer {

        /**
         * The scheduling algorithm can store its data here.
         */
        public Object scheduleData;

        /**
         * Taken from the shared counter at construction and returned by hashCode; equals is not
         * overridden, so devices compare by identity.
         */
        private int hash = virtualDeviceHashCode++;

        /**
         * The channel ID, used as given in paths and encoded in URIs.
         */
        private String ID;

        /**
         * One FilteredAlarm per physical descriptor, created by publishAlarms and dropped by
         * unpublishAlarms; lookups use the descriptors that Listener passes in.
         */
        private Map<AlarmDescriptor, FilteredAlarm> alarmDataMap = new HashMap<AlarmDescriptor, FilteredAlarm>();

        /**
         * The script channel object; every accessor casts it to Scriptable.
         */
        private Object/* Scriptable */channel;

        public VirtualDevice(String id, Scriptable channelObject) {
            ID = id;
            channel = channelObject;
            log.info("VirtualDevice.<init> - " + this);
        }

        /**
         * Returns the object representing the scriptable channel.
         * 
         * @return the object representation of the channel in JavaScript.
         */
        public Scriptable getScriptableChannel() {
            return (Scriptable) channel;
        }

        /**
         * Updates or creates an alarm from this channel, representing the last
         * time it was tuned.
         * 
         * @see #publishLastTunedAlarms
         */
        public void updateLastTunedAlarm() {
            // Controlled by publishLastTunedAlarms, which also decides whether publishAlarms added
            // this descriptor.
            if (!publishLastTunedAlarms) {
                /*
                 * Disabled by parameter.
                 */
                return;

            }
            // Uses the same URI, path and type 20 as the descriptor publishAlarms adds, so the
            // dispatch lands on it; the text is the tuning time from Date.toString.
            AlarmDescriptor ad = new AlarmDescriptorImpl(URI.create("cycled:"
                    + encode(ID) + ":lastTuned"), "Last tuned", path(null, ID),
                    "Cycling engine", URI.create("cycled:" + encode(ID)),
                    20);

            try {
                // The timestamp comes from the last-tuned sequence, so two tunes in one
                // millisecond still order correctly.
                gsm.dispatchAlarms(new Alarm[] { new AlarmImpl(ad, new Date()
                        .toString(), getUniqueLastTunedTimestamp(System
                        .currentTimeMillis())) }, CyclingEnginePlugin.this);
            } catch (GSMServer.PluginNotOwnerException e) {
                log.error("VirtualDevice.updateLastTunedAlarm", e);
            }
        }

        /**
         * Returns a property of the channel object.
         * 
         * @param name
         *            The name of the property to get.
         * @return The property value, or Scriptable.NOT_FOUND if the channel object
         *         does not contain the property.
         */
        public Object getProperty(String name) {
            Scriptable channelObject = (Scriptable) channel;
            return channelObject.get(name, channelObject);
        }

        /**
         * Returns the opaque object tied to this channel.
         * <p/>
         * This method will return the channel if no 'object' property
         * can be found in the channel or if its value is null.
         * 
         * @return the opaque object tied to this channel
         */
        public Object getOpaqueObject() {
            Scriptable scriptChannel = (Scriptable) channel;
            Object channelObject = scriptChannel.get("object", scriptChannel);
            if (channelObject != null && channelObject != Scriptable.NOT_FOUND) {
                return channelObject;
            } else {
                return channel;
            }
        }

        public String toString() {
            return "VirtualDevice@" + hashCode() + "[" + ID + "/" + alarmDataMap + "]";
        }

        public int hashCode() {
            return hash;
        }

        /**
         * Adds a cycled descriptor for each physical alarm, plus the last-tuned one at index 0
         * when enabled, and gives each physical alarm a new FilteredAlarm, discarding earlier
         * filter state. Example: 3 physical alarms with last-tuned enabled give 4 descriptors,
         * with the physical ones at 1 to 3.
         */
        public void publishAlarms() {
            log.info("VirtualDevice.publishAlarms - " + this);
            int i = publishLastTunedAlarms ? 1 : 0;
            AlarmDescriptor[] ads = new AlarmDescriptor[replicatedAlarms.size() + i];
            if (publishLastTunedAlarms) {
                ads[0] = new AlarmDescriptorImpl(URI.create("cycled:"
                        + encode(ID) + ":lastTuned"), "Last tuned", path(null, ID),
                        "Cycling engine", URI.create("cycled:" + encode(ID)),
                        20);
            }
            for (AlarmDescriptor physicalAD : replicatedAlarms.keySet()) {
                ads[i] = getVirtualDeviceAlarmDescriptor(physicalAD);
                // FilteredAlarm's constructor reads the alarm's Profile from replicatedAlarms to
                // size its arrays.
                alarmDataMap.put(physicalAD, new FilteredAlarm(physicalAD));
                log.info("VirtualDevice.publishAlarms - " + this + " - " + physicalAD);
                i++;
            }
            gsm.addAlarmDescriptors(ads, CyclingEnginePlugin.this, System
                    .currentTimeMillis());
            // With a current channel configured, operationalModeListener watches these
            // descriptors, so op mode changes on them reach the current-channel copies.
            if (currentChannelID != null) {
                gsm.activateAlarms(operationalModeListener, ads, null);
            }
        }

        /**
         * Rebuilds the same descriptors as publishAlarms from replicatedAlarms and the current
         * flag, unsubscribes the listener, removes the descriptors and forgets all filter state.
         */
        public void unpublishAlarms() {
            log.info("VirtualDevice.unpublishAlarms - " + this);
            int i = publishLastTunedAlarms ? 1 : 0;
            AlarmDescriptor[] ads = new AlarmDescriptor[replicatedAlarms.size() + i];
            if (publishLastTunedAlarms) {
                // Only the URI is given here; publishAlarms used the same URI for this descriptor.
                ads[0] = new AlarmDescriptorImpl(URI.create("cycled:"
                        + encode(ID) + ":lastTuned"));
            }
            for (AlarmDescriptor physicalAD : replicatedAlarms.keySet()) {
                /*
                 * FIXME: if channel has been removed, installation of XML config chokes
                 * here.
                 */
                ads[i++] = getVirtualDeviceAlarmDescriptor(physicalAD);
            }
            if (currentChannelID != null) {
                gsm.deactivateAlarms(operationalModeListener, ads);
            }
            gsm.removeAlarmDescriptors(ads, CyclingEnginePlugin.this, System
                    .currentTimeMillis());
            alarmDataMap.clear();
        }

        private AlarmDescriptor getVirtualDeviceAlarmDescriptor(
                AlarmDescriptor physicalAD) {
            return getVirtualDeviceAlarmDescriptorForID(physicalAD, ID);
        }

        /**
         * Forces each filtered alarm through status 10 and back to its physical
         * status.
         */
        public void clear() {
            // The round trip resets the occurrences, so an error still present must be confirmed
            // through the profile again; the last-tuned alarm is then refreshed.
            for (AlarmDescriptor desc : replicatedAlarms.keySet()) {
                FilteredAlarm alarmData = getFilteredAlarm(desc);
                alarmData.clear();
            }
            updateLastTunedAlarm();
        }

        /**
         * dispatch an alarm and log if not for the current virtual device (this could
         * happen via pause etc., if resync happens before we drop out of
         * tuning/whatever).
         * <p>
         * 
         * TODO: do not dispatch on the current channel, its the virtual devices job to do
         * that and we need them to have their own id... this also requires a
         * hasCurrentChannelIDListeners() method on GSMServerInternal (cheap implementation)
         * 
         * @param physicalAD
         * @param previousStatus
         * @param newStatus
         * @param text
         */
        private void dispatchAlarm(AlarmDescriptor physicalAD, byte previousStatus,
                byte newStatus, byte previousOpMode, byte newOpMode, String text) {
            // Compares against the engine's current device at the time of the call.
            boolean isForCurrentChannel = currentVirtualDevice == this;
            // The current-channel copy is sent only for the current device, and only when a
            // current channel is configured.
            boolean dispatchCurrentChannelAlarm = currentChannelID != null
                    && isForCurrentChannel;
            // The message says the alarm is ignored, but the device's own alarm is still
            // dispatched below; only the current-channel copy is left out.
            if (!isForCurrentChannel && log.isDebugEnabled()) {
                log.debug("VirtualDevice.dispatchAlarm - dispatch attempt while we ("
                        + this
                        + ") are not the current channel ("
                        + currentVirtualDevice
                        + "); ignoring for alarm "
                        + physicalAD
                        + " (ref #37076). This may be normal when asking for alarms to be cleared (ref #35356).");
            }
            long now = System.currentTimeMillis();
            Alarm[] alarms = new Alarm[dispatchCurrentChannelAlarm ? 2 : 1];
            // -3 is sent as 40 in both statuses. Example: previous -3 with op mode 0 and new 25
            // with op mode 0 give buildStatus(40, 0) and, unless the override flag is set,
            // buildStatus(25, -127).
            int previousFullStatus = GSMServer.buildStatus(
                    previousStatus == -3 ? (byte) 40
                            : previousStatus, previousOpMode);
            int newFullStatus = GSMServer.buildStatus(newStatus == -3 ? (byte) 40
                    : newStatus, (neverOverrideWithPhysicalOperationalMode || newOpMode != 0) ? newOpMode
                    : (byte) -127);
            // The two alarms take timestamps from separate sequences: the device's cycled-alarm
            // sequence and the current-channel sequence.
            alarms[0] = new AlarmImpl(getVirtualDeviceAlarmDescriptor(physicalAD),
                    previousFullStatus, newFullStatus, text,
                    getUniqueCycledAlarmTimestamp(now));
            if (dispatchCurrentChannelAlarm) {
                alarms[1] = new AlarmImpl(getVirtualDeviceAlarmDescriptorForID(physicalAD,
                        currentChannelID), previousFullStatus, newFullStatus, text,
                        getCurrentChannelEventTime(now));
            }
            try {
                gsm.dispatchAlarms(alarms, CyclingEnginePlugin.this);
            } catch (GSMServer.PluginNotOwnerException e) {
                log.error("VirtualDevice.dispatchAlarm", e);
            }
        }

        /**
         * Resync the status of the virtual channel with the underlying device. The
         * filters are applied even though it seems redundant.
         * 
         */
        private void resync() {
            // Reloads the latest state of every physical alarm into its FilteredAlarm, tagging the
            // log context with each alarm while it runs.
            for (AlarmDescriptor desc : replicatedAlarms.keySet()) {
                FilteredAlarm alarmData = getFilteredAlarm(desc);
                MDC.put("alarm", alarmData);
                if (alarmData != null) {
                    alarmData.resync();
                } else {
                    log
                            .error("VirtualDevice.resync - could not find filtered alarm for "
                                    + desc + " in " + this);
                }
            }
            MDC.remove("alarm");
        }

        /**
         * Removes any un-finalised occurrences.
         */
        private void unsync() {
            // Aborts pending candidates only; counted occurrences survive until a normal status or
            // a clear.
            for (AlarmDescriptor desc : replicatedAlarms.keySet()) {
                FilteredAlarm alarmData = getFilteredAlarm(desc);
                MDC.put("alarm", alarmData);
                if (alarmData != null) {
                    alarmData.unsync();
                }
            }
            MDC.remove("alarm");
            /*
             * Replace the timer, dropping any pending task.
             */
            if (log.isDebugEnabled()) {
                log.debug("VirtualDevice.unsync - Cancelling timer " + timer);
            }
            // A cancelled Timer accepts no new tasks, so a fresh one is made at once. Cancelling
            // drops the pending tasks of every device, since all share this timer.
            timer.cancel();
            timer = new Timer("Cycling engine timer - " + CyclingEnginePlugin.this);
        }

        /**
         * Map lookup by physical descriptor; a miss is logged and returns null.
         */
        private FilteredAlarm getFilteredAlarm(AlarmDescriptor desc) {
            FilteredAlarm data = alarmDataMap.get(desc);
            if (data == null) {
                log.warn("VirtualDevice.getFilteredAlarm - " + this + " - none found for "
                        + desc);
            } else if (log.isDebugEnabled()) {
                log.debug("VirtualDevice.getFilteredAlarm - " + this + " - found for "
                        + desc);
            }
            return data;
        }

        /**
         * Dispatches the source alarms to the device.
         */
        public void dispatchAlarms(Alarm[] signal) {
            // While stopped, no signal reaches the filters, so the filtered alarms keep their last
            // state.
            if (scheduler.runningState == Scheduler.STATE_STOPPED) {
                return;
            }
            for (int i = 0; i < signal.length; i++) {
                Alarm alarm = signal[i];
                if (alarm != null) {
                    AlarmDescriptor desc = alarm.getDescriptor();
                    FilteredAlarm data = getFilteredAlarm(desc);
                    if (data == null) {
                        log.error("VirtualDevice.dispatchAlarms - no alarm data for "
                                + desc);
                        continue;
                    }
                    MDC.put("alarm", data);
                    // A changed physical path means the virtual path derived from it has changed
                    // too, so the new descriptor is stored and the cycled descriptor is published
                    // again with the new path.
                    if (!Arrays.equals(data.descriptor.getPath(), desc.getPath())) {
                        data.descriptor = desc;
                        gsm.addAlarmDescriptors(new AlarmDescriptor[] { getVirtualDeviceAlarmDescriptor(desc) },
                                CyclingEnginePlugin.this, System.currentTimeMillis());
                    }
                    // Mode first, then status, so the status dispatch already carries the new op
                    // mode.
                    data.setOperationalMode(OpMode.modePart(alarm.getCurrentStates()));
                    data.changeStatus(alarm.getState(), alarm.getText());
                }
            }
            MDC.remove("alarm");
        }

        /**
         * A structure to store internal data about a source alarm.
         * 
         */
        public class FilteredAlarm {

            /**
             * The physical descriptor. getProfile also uses it as the key into replicatedAlarms;
             * resync and path changes replace it.
             */
            private AlarmDescriptor descriptor;

            /**
             * Last physical status recorded. It starts at -4, a value isNormal accepts, so the
             * first error counts as a normal-to-error change.
             */
            private byte physicalStatus = -4;

            /**
             * Last status dispatched for the virtual alarm. 0 is neither normal nor error and
             * marks that nothing has been sent for error input yet.
             */
            private byte filteredStatus = 0;

            /**
             * Op mode part last copied from the physical alarm.
             */
            private byte operationalMode = 0;

            /**
             * Text of the last dispatch; setText sends again only when it changes.
             */
            private String text = null;

            /**
             * Error level of the pending candidate, with -3 stored as 40; 0 when there is none.
             */
            private byte candidateLevel;

            /**
             * Start of the pending candidate; 0 means there is none.
             */
            private long candidateBegin;

            /**
             * Parallel arrays of counted occurrences, oldest first; an end of 0 marks an
             * occurrence still open.
             */
            private long[] occurrenceBegins;

            private long[] occurrenceEnds;

            private byte[] occurrenceLevels;

            /**
             * Number of valid entries at the start of the occurrence arrays.
             */
            private int occurrenceCount = 0;

            /**
             * Timer task that will count the candidate; null when none is pending or the task has
             * started running.
             */
            private TimerTask candidateOccurrenceTask;

            /**
             * Creates a structure to store filtered alarm data.
             * 
             * @param descriptor
             *            The descriptor of the alarm being filtered.
             */
            public FilteredAlarm(AlarmDescriptor descriptor) {
                this.descriptor = descriptor;
                // +1 so the occurrences can overrun the profile by one before shifting
                int MAX_OCCURRENCES = getProfile().numberOfOccurrences + 1;
                // Sized from the profile when the filter is created; for example, a profile
                // needing 2 occurrences gives arrays of 3.
                occurrenceBegins = new long[MAX_OCCURRENCES];
                occurrenceEnds = new long[MAX_OCCURRENCES];
                occurrenceLevels = new byte[MAX_OCCURRENCES];
            }

            /**
             * Goes to 10 and back only when not already at 10. The first call clears occurrences
             * and dispatches 10; the second records the old status again. Example: from 30, the
             * filter dispatches 10 and keeps it, and while the device is listened to a new
             * candidate starts, so the error must be confirmed again.
             */
            public synchronized void clear() {
                byte prev = physicalStatus;
                if (prev != 10) {
                    changeStatus((byte) 10, text);
                    changeStatus(prev, text);
                }
            }

            /**
             * Returns the latest status of the source alarm.
             * 
             * @return the latest status.
             */
            private Alarm getLatestStatus() {
                /*
                 * Must request multi-GSM, because the source alarm that we're looking for
                 * might be remote.
                 */
                AlarmProducer.SubscriptionResult result;
                try {
                    result = gsm.getMultiGSMWrapper().activateAlarms(null,
                            new AlarmDescriptor[] { descriptor }, null);
                } catch (RemoteException e) {
                    // Falls back to the local server only when the multi-GSM call fails remotely.
                    log.error("getLatestStatus - failed for multi-GSM, falling back to local only", e);
                    result = gsm.activateAlarms(null, new AlarmDescriptor[] { descriptor }, null);
                }
                // Only one descriptor was requested, so the answer is the first entry.
                return result.currentStatus[0];
            }

            /**
             * TODO: What do we do if we longer have the latest knowledge of the source
             * alarm, i.e. if it has just been removed?
             */
            public synchronized void resync() {
                if (log.isDebugEnabled()) {
                    log.debug("VirtualDevice.FilteredAlarm.resync - " + this);
                }
                Alarm alarm = getLatestStatus();

                // With no known state the filter keeps everything as it was, and no
                // current-channel copy is sent.
                if (alarm == null) {
                    log.warn("VirtualDevice.FilteredAlarm.resync - no known state for " + descriptor);
                    return;
                }
                // Takes the descriptor the server returned.
                descriptor = alarm.getDescriptor();
                setOperationalMode(OpMode.modePart(alarm.getCurrentStates()));
                byte alarmState = alarm.getState();
                // Called after listening starts, so a normal-to-error change starts a candidate
                // inside changeStatus.
                changeStatus(alarmState, alarm.getText());
                // An error already present when listening began never passes through a
                // normal-to-error change, so a candidate is started here to get it counted.
                if (isError(alarmState) && !isInCandidateOccurrence() && !isInRealOccurrence()) {
                    beginCandidateOccurrence(System.currentTimeMillis(), alarmState);
                }
                if (currentChannelID != null) {
                    try {
                        // Op mode currently held by this device's cycled alarm on the server, so a
                        // mode set there carries over to the current-channel copy; 0 becomes -127
                        // as elsewhere.
                        byte channelOpMode = OpMode.modePart(gsm.getCurrentStatus(getVirtualDeviceAlarmDescriptor(descriptor)));
                        // Sends the filtered status, not the physical one, to the current-channel
                        // copy, with the previous status built from -1.
                        gsm
                                .dispatchAlarms(
                                        new Alarm[] { new AlarmImpl(
                                                getVirtualDeviceAlarmDescriptorForID(
                                                        descriptor, currentChannelID),
                                                AlarmImpl.buildStatus((byte) -1),
                                                GSMServer.buildStatus(filteredStatus, channelOpMode == 0 ? (byte) -127 : channelOpMode),
                                                alarm.getText(), getCurrentChannelEventTime()) },
                                        CyclingEnginePlugin.this);
                    } catch (GSMServer.PluginNotOwnerException e) {
                        log.error("VirtualDevice.FilteredAlarm.resync", e);
                    }
                }
            }

            /**
             * Removes an un-finalised occurrence if there is one.
             */
            public synchronized void unsync() {
                if (isInCandidateOccurrence()) {
                    abortCandidateOccurrence();
                }
            }

            /**
             * Updates the status of the FilteredAlarm if needed, filling the occurrences
             * list as needed and modifying the status to be different from the physical
             * alarm assigned to this object when needed due to debouncing.
             * 
             * @param newStatus
             *            The new state of the source alarm.
             * @param text
             *            The text describing the status.
             */
            public synchronized void changeStatus(byte newStatus, String text) {
                if (log.isDebugEnabled()) {
                    log.debug("VirtualDevice.FilteredAlarm.changeStatus - from "
                            + physicalStatus + " to " + newStatus);
                }
                // Immediate statuses, the normal ones and -3, skip debouncing and are dispatched
                // at once. All others, the error levels, change the dispatched status only through
                // counted occurrences.
                if (isImmediate(newStatus)) {
                    // A normal status ends whatever is pending: the candidate is aborted, or the
                    // open occurrence gets its end time.
                    if (isNormal(newStatus)) {
                        // clear the occurrences
                        if (isInCandidateOccurrence()) {
                            abortCandidateOccurrence();
                        } else if (isInRealOccurrence()) {
                            endOccurrence();
                        }
                    }
                    // Leaving a non-immediate filtered status, including the initial 0, wipes the
                    // occurrence history. Example: filtered 30 and a new 10 clear all occurrences
                    // before 10 is dispatched.
                    if (isImmediate(newStatus) && !isImmediate(filteredStatus)) {
                        if (CLEAR_OCCURRENCES_ON_NORMAL || newStatus != 10) {
                            if (log.isDebugEnabled()) {
                                log.debug("VirtualDevice.FilteredAlarm.changeStatus - clearing previous occurrences as filtered status goes from "+filteredStatus+" to "+newStatus);
                            }
                            clearOccurrences();
                        }
                    }
                    // Dispatched before physicalStatus changes, so setFilteredStatus still sees
                    // the previous physical status.
                    setFilteredStatus(newStatus, text);
                    setPhysicalStatus(newStatus);
                } else {
                    // For the first error on a filter that has dispatched nothing yet, 10 is sent
                    // and the error itself waits for confirmation; later errors only update the
                    // text.
                    if (filteredStatus == 0) {
                        log.info("VirtualDevice.FilteredAlarm.changeStatus - "
                                + physicalStatus);
                        setFilteredStatus((byte) 10, text);
                    } else {
                        setText(text);
                    }
                    if (newStatus == -3) {
                        newStatus = 40;
                    }
                    // Occurrences are tracked only for the device being listened to while the
                    // scheduler runs; in every other case only physicalStatus is updated.
                    if (scheduler.runningState == Scheduler.STATE_RUNNING
                            && currentMode == MODE_LISTENING
                            && currentVirtualDevice == VirtualDevice.this) {
                        /*
                         * Error transitions are only tracked while listening on this
                         * device; during tuning they are ignored.
                         */
                        if (isNormal(physicalStatus) && isError(newStatus)) {
                            /* Send -> error to countOccurrence(). */
                            beginCandidateOccurrence(System.currentTimeMillis(), newStatus);
                        } else if (isError(physicalStatus) && isError(newStatus)) {
                            // When both are errors, the stored physical level becomes the lower of
                            // the two; for example, 30 then 25 stores 25. When the stored status
                            // is -3, the new level is kept.
                            if (physicalStatus != -3) {
                                if (newStatus == -3) {
                                    /*
                                     * This is a bit of a grey area, but let's assume that
                                     * the current physical status is better known than the
                                     * one being reported, if there is one.
                                     * 
                                     * Also case there is an occurrence in progress, we
                                     * want it to continue with equal severity.
                                     */
                                    newStatus = physicalStatus;
                                } else {
                                    newStatus = (byte) Math.min(physicalStatus, newStatus);
                                }
                            }
                            /*
                             * TODO: set candidateLevel if in candidate for the minimum
                             * between candidateLevel and newStatus?
                             */
                        } else if (isNormal(newStatus)) {
                            // clear the occurrences
                            if (isInCandidateOccurrence()) {
                                abortCandidateOccurrence();
                            } else if (isInRealOccurrence()) {
                                endOccurrence();
                            }
                        }
                    }
                    // Recorded for every non-immediate input, so the next candidate started by
                    // countOccurrence uses this level.
                    setPhysicalStatus(newStatus);
                }
            }

            /**
             * Stamps the newest occurrence as ended now and returns that time; countOccurrence
             * reuses it as the next candidate's start, so successive occurrences touch.
             */
            private synchronized long endOccurrence() {
                log.debug("VirtualDevice.FilteredAlarm.endOccurrence");
                assert occurrenceCount > 0;
                long now = System.currentTimeMillis();
                occurrenceEnds[occurrenceCount - 1] = now;
                return now;
            }

            /**
             * The profile is looked up on every call, so changes made by Profile.update take
             * effect at once.
             */
            private Profile getProfile() {
                return CyclingEnginePlugin.this.replicatedAlarms.get(descriptor);
            }

            /**
             * Removes the first occurrence. This should only be called from the
             * countOccurrence method.
             */
            private synchronized void shiftOccurrences() {
                try {
                    log
                            .debug("VirtualDevice.FilteredAlarm.shiftOccurrences");
                    // Drops the oldest entry by moving entries 1..count back by one. Example:
                    // begins [0, 1000, 2000] with count 3 become [1000, 2000] with count 2.
                    occurrenceCount--;
                    System.arraycopy(occurrenceBegins, 1, occurrenceBegins, 0,
                            occurrenceCount);
                    // Zeroes only the last begin slot; other stale entries past occurrenceCount
                    // remain but are never read.
                    occurrenceBegins[occurrenceBegins.length - 1] = 0;
                    System.arraycopy(occurrenceEnds, 1, occurrenceEnds, 0, occurrenceCount);
                    System.arraycopy(occurrenceLevels, 1, occurrenceLevels, 0,
                            occurrenceCount);
                } catch (Exception xcpt) {
                    log
                            .error(
                                    "VirtualDevice.FilteredAlarm.shiftOccurrences",
                                    xcpt);
                }
            }

            /**
             * Forgets all counted occurrences and any pending candidate. Levels are left as they
             * are, since they are only read below occurrenceCount.
             */
            private synchronized void clearOccurrences() {
                log
                        .debug("VirtualDevice.FilteredAlarm.clearOccurrences");
                occurrenceCount = 0;
                if (isInCandidateOccurrence()) {
                    abortCandidateOccurrence();
                }
                Arrays.fill(occurrenceBegins, 0);
                Arrays.fill(occurrenceEnds, 0);
            }

            /**
             * True while the newest occurrence has a start but no end.
             */
            private synchronized boolean isInRealOccurrence() {
                return occurrenceCount > 0 && occurrenceBegins[occurrenceCount - 1] != 0
                        && occurrenceEnds[occurrenceCount - 1] == 0;
            }

            /**
             * Starts an occurrence candidate. This method schedules the constraint
             * checking timer.
             * 
             * @param beginTime
             * @param level
             */
            private synchronized void beginCandidateOccurrence(long beginTime, byte level) {
                // Starts a candidate at beginTime with the given level and schedules its count
                // after profile.duration ms; if no abort comes first, the task records it as an
                // occurrence.
                candidateBegin = beginTime;
                // -3 is stored as 40, the level that adds to unknownCount below.
                candidateLevel = level != -3 ? level : (byte) 40;
                if (!isError(level)) {
                    log
                            .error("VirtualDevice.FilteredAlarm.beginCandidateOccurrence - invalid level "
                                    + level + ", not an error condition");
                }
                Profile profile = getProfile();
                if (log.isDebugEnabled()) {
                    log.debug("VirtualDevice.FilteredAlarm.beginCandidateOccurrence - starting timer for "+profile.duration);
                }
                // The task locks the filter, so it runs entirely before or after any synchronized
                // state change; a task that starts after an abort finds the field null and does
                // nothing.
                candidateOccurrenceTask = new TimerTask() {
                    public void run() {
                        MDC.put("alarm", FilteredAlarm.this);
                        try {
                            synchronized (FilteredAlarm.this) {
                                if (candidateOccurrenceTask == null) {
                                    log
                                            .info("VirtualDevice.FilteredAlarm.beginCandidateOccurrence.<TimerTask>.run - ignoring spurious wake-up");
                                    return;
                                }
                                // Don't cancel. It may have been cancelled already. The
                                // actual thing to do it to set candidateOccurrenceTask to
                                // null, as that would also be the test to add safe guards
                                // in abortCandidateOccurrence.
                                candidateOccurrenceTask = null;
                                try {
                                    if (physicalStatus == 10) {
                                        /*
                                         * That would mean it should have been aborted!
                                         */
                                        log
                                                .warn("VirtualDevice.FilteredAlarm.beginCandidateOccurrence.<TimerTask>.run - humm... should've been aborted before!");
                                    }
                                    // Counting ends by starting the next candidate, so a
                                    // persisting error is counted again every duration ms.
                                    countOccurrence();
                                } catch (Exception xcpt) {
                                    log
                                            .error(
                                                    "VirtualDevice.FilteredAlarm.beginCandidateOccurrence.<TimerTask>.run - countOccurrence",
                                                    xcpt);
                                }
                            }
                        } finally {
                            MDC.remove("alarm");
                        }
                    }
                };
                // Uses the engine's current timer; VirtualDevice.unsync replaces that timer and
                // drops this task.
                timer.schedule(candidateOccurrenceTask, profile.duration);
            }

            /**
             * Cancels the task so the timer will not run it, and clears the candidate fields so
             * isInCandidateOccurrence turns false.
             */
            private synchronized void abortCandidateOccurrence() {
                log
                        .debug("VirtualDevice.FilteredAlarm.abortCandidateOccurrence");
                assert isInCandidateOccurrence();
                if (candidateOccurrenceTask != null) {
                    // in case it's off the timer, so no spurious wakeup occurs
                    candidateOccurrenceTask.cancel();
                    candidateOccurrenceTask = null;
                }
                candidateBegin = 0;
                candidateLevel = 0;
            }

            /**
             * Turns the candidate into an occurrence, drops occurrences outside the detection
             * window and, once enough remain, sets the filtered status from their levels; it then
             * ends the occurrence and starts a new candidate. Example with 2 occurrences of 1000
             * ms: an error at t=0 is counted at 1000 (1 of 2, nothing sent) and at 2000 (2 of 2),
             * when its level is dispatched.
             */
            private synchronized void countOccurrence() {
                log.debug("VirtualDevice.FilteredAlarm.countOccurrence");
                occurrenceBegins[occurrenceCount] = candidateBegin;
                candidateBegin = 0;
                occurrenceEnds[occurrenceCount] = 0;
                if (!isError(candidateLevel)) {
                    log
                            .error("VirtualDevice.FilteredAlarm.countOccurrence - allowed a non-error status for candidateLevel ("
                                    + candidateLevel + ")");
                }
                occurrenceLevels[occurrenceCount] = candidateLevel;
                candidateLevel = 0;
                occurrenceCount++;

                Profile profile = getProfile();

                // Window check on start times. Example with a 3000 ms window: starts [0, 1000,
                // 4500] drop 0 (0 + 3000 < 4500), then 1000 (4000 < 4500), leaving [4500].
                while (occurrenceCount > 1
                        && occurrenceBegins[0] + profile.detectionWindow < occurrenceBegins[occurrenceCount - 1]) {
                    /*
                     * The above test ensures that the last occurrence and first occurrence
                     * are not separated by more than the defined detection window. If they
                     * are, we need to shift the occurrences.
                     */
                    if (log.isDebugEnabled()) {
                        log
                                .debug("countOccurrence - need to shift old ("
                                        + (occurrenceBegins[occurrenceCount - 1] - occurrenceBegins[0])
                                        + "ms) occurrence");
                    }
                    shiftOccurrences();
                }

                if (log.isDebugEnabled()) {
                    log
                            .debug("VirtualDevice.FilteredAlarm.countOccurrence - "
                                    + occurrenceCount
                                    + "/"
                                    + profile.numberOfOccurrences);
                }
                // At least numberOfOccurrences entries must remain inside the window before the
                // filtered status changes.
                if (occurrenceCount >= profile.numberOfOccurrences) {
                    /*
                     * The counts are cumulative: each level also counts towards the
                     * levels that follow it in the switch.
                     */
                    int criticalCount = 0, majorCount = 0, minorCount = 0, unknownCount = 0;
                    // Through fall-through, 30 adds to all four counts, 40 to unknown, major and
                    // minor, 25 to major and minor, and 20 to minor only; other levels add to
                    // none.
                    byte level = Byte.MAX_VALUE;
                    for (int i = 0; i < occurrenceCount; i++) {
                        switch (occurrenceLevels[i]) {
                        case 30:
                            criticalCount++;
                        case 40:
                            unknownCount++;
                        case 25:
                            majorCount++;
                        case 20:
                            minorCount++;
                            break;
                        }
                    }
                    // The most severe level that reaches the threshold wins, checked in the order
                    // 30, 40, 25, 20. Example with 2 needed: levels [30, 25] give critical 1,
                    // unknown 1 and major 2, so 25 is dispatched; [40, 30] give unknown 2, so 40
                    // is dispatched.
                    if (criticalCount >= profile.numberOfOccurrences) {
                        level = 30;
                    } else if (unknownCount >= profile.numberOfOccurrences) {
                        level = 40;
                    } else if (majorCount >= profile.numberOfOccurrences) {
                        level = 25;
                    } else if (minorCount >= profile.numberOfOccurrences) {
                        level = 20;
                    } else {
                        log
                                .warn("VirtualDevice.FilteredAlarm.countOccurrence - occurrenceCount is "
                                        + occurrenceCount
                                        + " but even minor count is only "
                                        + minorCount);
                        // Reached only when the counted levels are not error levels; 10 is then
                        // dispatched.
                        level = 10;
                    }
                    setFilteredStatus(level, text);

                    // Keeps at most numberOfOccurrences entries after a decision, leaving the
                    // spare array slot for the next count.
                    if (occurrenceCount > profile.numberOfOccurrences) {
                        shiftOccurrences();
                    }
                } else {
                    log
                            .info("VirtualDevice.FilteredAlarm.countOccurrence - not forcing a NORMAL status");
                }
                long endTime = endOccurrence();
                // The new candidate takes the current physical status as its level.
                beginCandidateOccurrence(endTime, physicalStatus);
            }

            private void setPhysicalStatus(byte status) {
                if (log.isDebugEnabled()) {
                    log
                            .debug("VirtualDevice.FilteredAlarm.setPhysicalStatus - "
                                    + status);
                }
                if (status == -3) {
                    /*
                     * FIXME: thread safety issue? in regard to unpublishAlarms and
                     * filteredAlarms. Also - We shouldn't be getting null statuses!
                     */
                    log.warn("VirtualDevice.FilteredAlarm.setPhysicalStatus - NON_EXISTENT: "
                            + descriptor);
                }
                physicalStatus = status;
            }

            /**
             * Sends the stored filtered status as the previous status and the stored op mode as
             * the previous mode.
             */
            private void dispatchAlarm(byte newStatus, byte newOpMode) {
                CyclingEnginePlugin.VirtualDevice.this.dispatchAlarm(descriptor,
                        filteredStatus, newStatus, operationalMode, newOpMode, text);
            }

            /**
             * Updates the text and dispatches the alarm if the text changed.
             * 
             * @param text
             *            The new text.
             */
            private void setText(String text) {
                // Null-safe comparison; an unchanged text sends nothing.
                if (!StringUtils.equals(text, this.text)) {
                    this.text = text;
                    dispatchAlarm(filteredStatus, operationalMode);
                }
            }

            /**
             * This method allows to avoid filtering IMMEDIATE signals, allows to cause a
             * dispatch on resync, and filters the rest.
             * 
             * @param status
             *            The new status.
             */
            private void setFilteredStatus(byte status, String text) {
                // While the physical status is immediate, a non-immediate filtered status is
                // refused and only the text is updated. The one exception is 40 over a physical
                // -3, which is how -3 is shown. Example: physical 10 and a late count of 30
                // dispatch nothing but a possible text change.
                if (isImmediate(physicalStatus)) {
                    if (!isImmediate(status)) {
                        if (status != 40
                                || physicalStatus != -3) {
                            if (log.isDebugEnabled()) {
                                log
                                        .debug("VirtualDevice.FilteredAlarm.setFilteredStatus - ignoring "
                                                + status
                                                + " because currently "
                                                + physicalStatus
                                                + " (current filtered status: "
                                                + filteredStatus + ")");
                            }
                            setText(text);
                            return;
                        }
                    }
                }
                this.text = text;
                if (status == -3) {
                    status = 40;
                }
                if (log.isDebugEnabled()) {
                    log
                            .debug("VirtualDevice.FilteredAlarm.setFilteredStatus - "
                                    + status);
                }
                /*
                 * Always dispatched, even when the filtered status is unchanged, so that
                 * the timestamp is updated.
                 */
                dispatchAlarm(status, operationalMode);
                // Stored after the dispatch, so the dispatch sends the old value as previous
                // status.
                filteredStatus = status;
            }

            /**
             * With the override flag set, physical modes are never taken over and operationalMode
             * keeps its last value.
             */
            private void setOperationalMode(byte mode) {
                if (neverOverrideWithPhysicalOperationalMode) {
                    return;
                }
                if (operationalMode != mode) {
                    // Dispatched before the field changes, so the old mode goes out as previous
                    // mode.
                    dispatchAlarm(filteredStatus, mode);
                    operationalMode = mode;
                }
            }

            /**
             * The statuses treated as normal: 10, -1 and -4.
             */
            private boolean isNormal(byte status) {
                return status == 10 || status == -1
                        || status == -4;
            }

            /**
             * Error levels 20, 25, 30, 40 and -3; -3 is also immediate, so it is dispatched
             * without debouncing.
             */
            private boolean isError(byte status) {
                return status == 20 || status == 25
                        || status == 30 || status == 40
                        || status == -3;
            }

            /**
             * Immediate statuses are dispatched without waiting for occurrences.
             */
            private boolean isImmediate(byte status) {
                return status == -3 || isNormal(status);
            }

            private boolean isInCandidateOccurrence() {
                return candidateBegin != 0;
            }

            public String toString() {
                return descriptor + "(" + getProfile() + "/" + occurrenceCount
                        + " occ./phys:" + physicalStatus + ')';
            }

        }
    }

    /**
     * Debounce parameters shared by all alarms mapped to this profile: how many occurrences are
     * needed, how long each candidate must last, and the window in ms they must fall in. Each
     * value may be a number, a function evaluated per tuned device, or absent for the default.
     */
    public class Profile {
        /**
         * Defaults: 2 occurrences of 1000 ms each inside a 3000 ms window.
         */
        private static final int DEFAULT_NUMBER_OF_OCCURRENCES = 2;

        private static final int DEFAULT_DURATION = 1000;

        private static final int DEFAULT_DETECTION_WINDOW = 3000;

        private String name;

        /**
         * The profile's script object; when the profile was given as a function, each generator
         * result replaces it.
         */
        private Scriptable profile;

        /**
         * Set on the first update when the profile object itself is a function, which is then
         * called on every update to produce the profile.
         */
        private Function profileGeneratingFunction;

        /**
         * Functions for the three values, or null when the value is a plain number.
         */
        private Function durationFunction;

        private Function occurrencesFunction;

        private Function detectionWindowFunction;

        public Profile(String profileName, Scriptable scriptableProfile) {
            name = profileName;
            profile = scriptableProfile;
            parse();
        }

        /**
         * Reads the three values from the current profile object, using defaults for
         * function-valued or invalid entries. An occurrence count below 1 becomes 1, and the
         * window is widened to duration × (occurrences + 1) when duration × occurrences reaches
         * it.
         */
        private void parse() {
            Object scriptObject = profile.get("occurrences", profile);
            if (scriptObject instanceof Function) {
                numberOfOccurrences = DEFAULT_NUMBER_OF_OCCURRENCES;
                occurrencesFunction = (Function) scriptObject;
            } else {
                occurrencesFunction = null;
                if (scriptObject instanceof Number) {
                    numberOfOccurrences = ((Number) scriptObject).intValue();
                } else {
                    numberOfOccurrences = DEFAULT_NUMBER_OF_OCCURRENCES;
                    log.warn("Profile.parse - occurrences is not a number, using default value " + numberOfOccurrences);
                }
            }
            if (numberOfOccurrences < 1) {
                log
                        .warn("Profile.parse - occurrences is less than 1, will use a value of 1 instead");
                numberOfOccurrences = 1;
            }

            scriptObject = profile.get("duration", profile);
            if (scriptObject instanceof Function) {
                durationFunction = (Function) scriptObject;
                duration = DEFAULT_DURATION;
            } else {
                durationFunction = null;
                if (scriptObject instanceof Number) {
                    duration = ((Number) scriptObject).intValue();
                } else {
                    duration = DEFAULT_DURATION;
                    log.warn("Profile.parse - duration is not a number, using default value " + duration + "ms");
                }
            }

            scriptObject = profile.get("detectionWindow", profile);
            if (scriptObject instanceof Function) {
                detectionWindowFunction = (Function) scriptObject;
                detectionWindow = DEFAULT_DETECTION_WINDOW;
            } else {
                detectionWindowFunction = null;
                if (scriptObject instanceof Number) {
                    detectionWindow = ((Number) scriptObject).intValue();
                } else {
                    detectionWindow = DEFAULT_DETECTION_WINDOW;
                    log.warn("Profile.parse - detectionWindow is not a number, using default value " + detectionWindow + "ms");
                }
            }

            // Example: duration 2000 with 2 occurrences gives 4000 >= 3000, so the window becomes
            // 6000; the defaults give 2000 < 3000 and stay as they are.
            if (duration * numberOfOccurrences >= detectionWindow) {
                int oldDW = detectionWindow;
                detectionWindow = duration * (numberOfOccurrences + 1);
                log
                        .warn("Profile.parse - detection window ("
                                + oldDW
                                + ") too small for occurrences ("
                                + numberOfOccurrences
                                + ") and duration ("
                                + duration
                                + "), using value of "
                                + detectionWindow
                                + " instead.");

            }

        }

        /**
         * Called by tune() for each profile, passing the tuned device's opaque object as the
         * single argument to every profile function.
         */
        public void update(VirtualDevice virtualDevice) {
            Context cx = Context.enter();
            try {
                Object[] arguments = new Object[] { virtualDevice.getOpaqueObject() };

                // A Rhino Function is also a Scriptable, which is how a function reached this
                // field through readProfiles.
                if ((profileGeneratingFunction == null) && (profile instanceof Function)) {
                    /*
                     * First time we must discover if the profile is a profile object or a
                     * profile-generating function.
                     */
                    profileGeneratingFunction = (Function) profile;
                }
                if (profileGeneratingFunction != null) {
                    // The generator runs with params as this, and its result must be a Scriptable.
                    profile = (Scriptable) profileGeneratingFunction.call(cx,
                            profileGeneratingFunction.getParentScope(), params,
                            arguments);
                }
                // Parsed again before the functions run, so the window adjustment and the minimum
                // of 1 use the defaults; the function results are taken as returned.
                parse();
                if (durationFunction != null) {
                    // Each function runs with the profile as this and must return a Number.
                    duration = ((Number) durationFunction.call(cx, durationFunction.getParentScope(), profile, arguments)).intValue();
                }
                if (occurrencesFunction != null) {
                    numberOfOccurrences = ((Number) occurrencesFunction.call(cx, occurrencesFunction.getParentScope(), profile, arguments)).intValue();
                }
                if (detectionWindowFunction != null) {
                    detectionWindow = ((Number) detectionWindowFunction.call(cx, detectionWindowFunction.getParentScope(), profile, arguments)).intValue();
                }
            } finally {
                Context.exit();
            }
        }

        /**
         * Field initializers run before the constructor body, so parse in the constructor
         * overrides these values.
         */
        private int duration = DEFAULT_DURATION;

        private int numberOfOccurrences = DEFAULT_NUMBER_OF_OCCURRENCES;

        private int detectionWindow = DEFAULT_DETECTION_WINDOW;

        public int getNumberOfOccurrences() {
            return numberOfOccurrences;
        }

        /**
         * True for a profile with no duration and at most one occurrence.
         */
        public boolean isImmediateMode() {
            return duration <= 0 && numberOfOccurrences <= 1;
        }

        public String toString() {
            return name + "(" + numberOfOccurrences + "x" + duration + "ms/"
                    + detectionWindow + "ms)";
        }
    }

    /**
     * Wraps any failure while tuning a device; Scheduler.run and pause log it and carry on.
     */
    public static class TuningException extends Exception {

        private static final long serialVersionUID = 320L;

        public TuningException() {
            super();
        }

        public TuningException(String s, Throwable throwable) {
            super(s, throwable);
        }

        public TuningException(String s) {
            super(s);
        }

        public TuningException(Throwable throwable) {
            super(throwable);
        }

    }

    /**
     * Supplies the next device to Scheduler.run; null tells run there is nothing to cycle, and run
     * then creates a fresh algorithm.
     */
    public interface SchedulerAlgorithm {

        /**
         * Returns the next virtual device that is to be next to be cycled.
         * 
         * @return the next channel to cycle.
         */
        public VirtualDevice nextVirtualDevice();
    }
}
