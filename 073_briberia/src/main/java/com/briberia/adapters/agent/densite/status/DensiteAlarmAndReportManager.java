package com.briberia.adapters.agent.densite.status;

import com.briberia.adapters.agent.densite.DensiteAddress;
import com.briberia.adapters.agent.densite.core.DensiteSession;
import com.briberia.adapters.agent.densite.packets.DensiteOpcode;
import com.briberia.adapters.agent.densite.service.MainDensiteThread;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.executive.NativeSupport;
import com.briberia.monako.dao.BeanDAO;
import com.briberia.monako.dao.DAOManager;
import com.briberia.monako.dao.NotFoundException;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.alarmlevel.AlarmLevelConfigBean;
import com.briberia.monako.data.bean.alarmlevel.AlarmLevelInfo;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Manages which statuses are collected and what has to be reported or
 * displayed. This singleton class is responsible of monitoring the
 * DensiteStatusMapperRegistry and apply any change to the registry on the
 * complete list of observed statuses. <br/>
 * Furthermore, it provides information regarding:
 * <ul>
 * <li>The LED level (contribution of the system to overall Densite system). It
 * is one of the {@link DensiteSeverityLevel}: normal,minor,major,critical</li>
 * <li>The GPI state (used to tell other systems that an alarm is on)</li>
 * </ul>
 */
public class DensiteAlarmAndReportManager {

    /**
     * Singleton instance.
     */
    private static DensiteAlarmAndReportManager fINSTANCE;
    /**
     * Logger.
     */
    private Log log = LogFactory.getLog(DensiteAlarmAndReportManager.class);

    /**
     * This array of Map is used to store Status to URI. The key is the URI,
     * This map serves to manage the led state. We separate URIs into bins so
     * that we can easily compute the color. A status URI is contributing only
     * to its level, and level are increasing: a major status is seen by minor
     * constributor.
     */
    private Map<URINode, DensiteSeverityLevel>[] alarmBins;
    /**
     * bining locator and report does not need to know the uri string, treat
     * then as treason identifier. Testing a set of uri-string is slow.
     */
    private Map<URINode, Integer> binLocator;
    /** List of URI to report. */
    private Map<URINode, Boolean> reports;

    /**
     * The Densite Displays Manager.
     */
    private final DensiteLedManager densiteLedManager = DensiteLedManagerFactory.getInstance()
            .getDensiteLedManager();

    /**
     * The dao to access the alarm level config bean from the database.
     */
    private BeanDAO<AlarmLevelConfigBean> alarmLevelConfigDao;

    /**
     * The friendlyname used to uniquely identify our alarm level config bean.
     */
    private final String alarmLevelConfigFriendlyName = "AlarmLevelConfig_slot" + NativeSupport.getOurSlotId();
    /**
     * Stored URI strings are unresolved. This resolver converts them in both directions.
     */
    private static final UriResolver uriResolver = new UriResolver();

    /**
     * Get instance of singleton.
     * 
     * @return the singleton instance.
     */
    public static synchronized DensiteAlarmAndReportManager getInstance() {
        if (fINSTANCE == null)
            fINSTANCE = new DensiteAlarmAndReportManager();
        return fINSTANCE;
    }

    /** This computed state provides the state of GPI to report. */
    private static boolean gpiState = false;
    /** the overall state. */
    private DensiteSeverityLevel state = DensiteSeverityLevel.major;

    /**
     * The mapper registry.
     */
    private DensiteStatusMapperRegistry mappings;

    /**
     * Bins are indexed by getIndex() but read by position in this array, so index must equal
     * ordinal.
     */
    private DensiteSeverityLevel[] severities = DensiteSeverityLevel.values();

    /**
     * Private constructor.
     */
    private DensiteAlarmAndReportManager() {
        mappings = DensiteStatusMapperRegistry.getInstance();
        // state starts as major, so this call really changes it and pushes normal to the LED at
        // startup.
        setState(DensiteSeverityLevel.normal);

        // we have one bin for every severity level.
        alarmBins = new HashMap[severities.length];
        for (int i = 0; i < severities.length; i++) {
            alarmBins[i] = new HashMap<URINode, DensiteSeverityLevel>();
        }
        binLocator = new HashMap<URINode, Integer>();
        reports = new HashMap<URINode, Boolean>();

        // getting the alarm config entry if already exists.
        alarmLevelConfigDao = DAOManager.getFactory().getBeanDAO(
                BeanClassEnum.ALARM_LEVEL_CONFIG);

        // Persisted severity overrides go into the registry. An entry with a bad URI or an unknown
        // severity name is logged and skipped, and the rest still load.
        AlarmLevelConfigBean alarmLevelConfigBean = getAlarmLevelConfigBean();
        if (alarmLevelConfigBean != null) {
            // Initializing default severity levels from database.
            for (AlarmLevelInfo alarmLevelInfo : alarmLevelConfigBean.getAlarmLevelInfos()) {
                if (alarmLevelInfo != null) {
                    try {
                        // Stored URIs are resolved before being used as registry keys.
                        // persistAlarmSeverityLevel does the reverse.
                        URINode uriNode = uriResolver.getResolvedURI(new URI(alarmLevelInfo
                                .getUri()));
                        DensiteSeverityLevel severityLevel = DensiteSeverityLevel
                                .valueOf(alarmLevelInfo.getSeverity().getName());
                        mappings.setSeverityLevel(uriNode, severityLevel);
                    } catch (Exception e) {
                        log.warn("Could not set severity level taken from "
                                + "database. uri:" + alarmLevelInfo.getUri(), e);
                    }
                }
            }
        }
    }

    /**
     * Only a real change reaches the LED manager, so repeated updates at the same level send
     * nothing.
     */
    private void setState(DensiteSeverityLevel state) {
        if (state.equals(this.state))
            return;
        this.state = state;
        densiteLedManager.setAlarmsContributionLed(state);
    }

    /**
     * Called to add a status, the manager must inspect the mapper of course.
     * 
     * @param uri
     *            an alarm has to be added
     */
    public void addManagedAlarm(URINode uri, StatusState state) {

        DensiteStatusMapping mapping = mappings.getMapping(uri);

        // Each URI lands in exactly one bin per call: its mapped level when it contributes,
        // otherwise the normal bin, which never raises the LED.
        DensiteSeverityLevel target = computeLEDContribution(state, mapping);
        Boolean report = computeGPIContribution(state, mapping);

        // No earlier bin is cleared here. updateManagedAlarm removes the URI first when its level
        // may change.
        synchronized (alarmBins) {
            alarmBins[target.getIndex()].put(uri, target);
            binLocator.put(uri, target.getIndex());
            // Only reporting URIs are kept, so the map size is the number of URIs holding the GPI
            // on.
            if (report) {
                reports.put(uri, report);
            }
        }

        // LED and GPI are recomputed after the bin lock is released.
        updateLED();
        updateGPI();
    }

    /**
     * The GPI is on while at least one URI reports. One byte, 1 or 0, is sent only when this
     * flips. Without a controller session, gpiState still changes and the message is not retried.
     */
    private void updateGPI() {
        boolean newState = (reports.size() > 0);
        if (newState == gpiState)
            return;
        gpiState = newState;
        byte[] s = new byte[1];
        s[0] = gpiState ? (byte) 1 : 0;
        DensiteSession session = MainDensiteThread.getSession(DensiteAddress.CTRL.getValue());
        if (session != null) {
            try {
                session.sendMsg(24, DensiteOpcode.SET_GPI
                        .getValue(), s);
            } catch (IOException e) {
                log.warn("could not update densite controler");
            }
        }
    }

    private void updateLED() {
        synchronized (alarmBins) {
            // Scans from critical down and the highest non-empty bin wins. For example, one minor
            // and one major URI give major. All bins empty gives normal.
            for (int i = severities.length - 1; i >= 0; i--) {
                if (alarmBins[i].size() > 0) {
                    // the highest non-empty bin gives the state
                    setState(severities[i]);
                    return;
                }
            }
            setState(severities[0]);
        }
    }

    /**
     * Returns the mapped level only for an enabled mapping and a state value of 20, 25 or 30.
     * Everything else yields normal.
     */
    private DensiteSeverityLevel computeLEDContribution(
            StatusState uriStatusState, DensiteStatusMapping mapping) {

        DensiteSeverityLevel result = DensiteSeverityLevel.normal;

        if (mapping.isEnable()) {

            DensiteSeverityLevel level = mapping.getSeverityLevel();

            switch (uriStatusState.getValue()) {
            case 20:
            case 25:
            case 30:
                result = level;
                break;
            default:
                // in other cases, this status does not
                // contribute to LEDs
            }
        }
        return result;
    }

    /**
     * Uses the same state values as the LED, but the mapping must also be flagged for reporting.
     */
    private boolean computeGPIContribution(StatusState uriStatusState,
            DensiteStatusMapping mapping) {

        boolean result = false;

        if (mapping.isEnable() && mapping.isReport()) {

            switch (uriStatusState.getValue()) {
            case 20:
            case 25:
            case 30:
                result = true;
                break;
            default:
                // in other cases, this status does not
                // contribute to GPI
            }
        }

        return result;
    }

    /**
     * Called to remove a status, the manager must inspect the mapper of course.
     * Also called if the status mapping changes to prevent constributing uri to
     * be placed in forbiden state.
     * 
     * @param uri
     *            an alarm has to be removed
     */
    public void removeManagedAlarm(URINode uri) {
        removeManagedAlarmLocal(uri);
        updateLED();
        updateGPI();
    }

    /**
     * Private service to hide updateLED()/updateGPI(....)
     */
    private void removeManagedAlarmLocal(URINode uri) {
        synchronized (alarmBins) {
            Integer bin = binLocator.remove(uri);
            if (bin != null) {
                alarmBins[bin].remove(uri);
            } else {
                log.warn("alarm is not managed: " + uri.getURIString());
            }
            reports.remove(uri);
        }
    }

    /**
     * Remove, then add, so a URI whose severity changed leaves its old bin. LED and GPI are
     * refreshed once, by addManagedAlarm.
     */
    public synchronized void updateManagedAlarm(URINode uri, StatusState state) {
        removeManagedAlarmLocal(uri);
        addManagedAlarm(uri, state);
    }

    /**
     * The default configuration is restored: the persisted alarm level
     * configuration is erased.
     */
	public void resetToDefault() {
        // deleting the AlarmLevelConfigBean from the database.
        try {
            // A missing bean is expected here. The failure is logged at info level and the reset
            // goes on.
            String uuid = alarmLevelConfigDao.getUUIDForFriendlyName(alarmLevelConfigFriendlyName);
            if (!StringUtils.isEmpty(uuid)) {
                alarmLevelConfigDao.delete(uuid);
            }
        } catch (Exception e) {
            log.info("Failed to delete bean from database. Bean probably"
                    + " does not exist.", e);
        }

        // Registry defaults are restored first. Then every URI in binLocator is re-binned from its
        // current status in the dispatcher.
        mappings.resetDefaultSeverityLevels();
        Set<URINode> uris = new HashSet<URINode>(binLocator.keySet());
        for (URINode uri : uris) {
            updateManagedAlarm(uri);
        }
        updateLED();
        updateGPI();
	}

    /**
     * The status comes from the dispatcher rather than from the caller.
     */
    public void updateManagedAlarm(URINode uri) {
        removeManagedAlarmLocal(uri);
        DensiteStatusDispatcher dispatcher = DensiteStatusDispatcher.getInstance();
        StatusState status = dispatcher.getStatusState(uri);
        addManagedAlarm(uri, status);
    }

    /**
     * Used by the mbean server to report information.
     * 
     * @param level
     *            the name of a severity level
     * @return an uri list of observed statuses, or null if the level is invalid
     */
    public String[] getUrisInLevel(String level) {
        // An unknown or null level name returns null instead of throwing.
        try {
            Map<URINode, DensiteSeverityLevel> alarms = alarmBins[DensiteSeverityLevel.valueOf(level)
                    .getIndex()];
            Set<URINode> k = alarms.keySet();
            String[] uris = new String[k.size()];
            int i = 0;
            for (URINode node : k) {
                uris[i++] = node.getURIString();
            }
            return uris;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @param level
     *            a severity level for the uri
     * @return a set of uri in the given level
     */
    public String[] getUrisInLevel(DensiteSeverityLevel level) {

        // Order follows HashMap iteration and is unspecified.
        Map<URINode, DensiteSeverityLevel> alarms = alarmBins[level.getIndex()];
        Set<URINode> k = alarms.keySet();
        String[] uris = new String[k.size()];

        int i = 0;
        for (URINode node : k) {
            uris[i++] = node.getURIString();
        }

        return uris;
    }

    /**
     * @return the gpiState
     */
    public boolean getGpiState() {
        return gpiState;
    }

    /**
     * @return the state
     */
    public DensiteSeverityLevel getState() {
        return state;
    }

    /**
     * Persists in unresolved form so that the constructor can resolve it on load. An existing
     * entry is updated, otherwise one is appended. If unresolving fails, the resolved URI is
     * stored as is.
     */
    public void persistAlarmSeverityLevel(URINode uri, DensiteSeverityLevel severityLevel) {
        AlarmLevelConfigBean alarmLevelConfigBean = getAlarmLevelConfigBean();

        // A null uri, or no bean, persists nothing.
        if (alarmLevelConfigBean == null || uri == null) {
            return;
        }
        try {
            uri = uriResolver.getUnresolvedURI(uri.toURI());
        } catch (Exception e) {
            log.error("persistAlarmSeverityLevel - "
                    + "Could not unresolved uri " + uri.toString(), e);
        }

        boolean found = false;

        for (AlarmLevelInfo alarmLevelInfo : alarmLevelConfigBean.getAlarmLevelInfos()) {
            if (StringUtils.equals(alarmLevelInfo.getUri(), uri.getURIString())) {
                alarmLevelInfo.setSeverity(severityLevel.getState());
                found = true;
                break;
            }
        }

        // else, adding a new entry
        if (!found) {
            AlarmLevelInfo alarmLevelInfo = new AlarmLevelInfo();
            alarmLevelInfo.setUri(uri.getURIString());
            alarmLevelInfo.setSeverity(severityLevel.getState());
            alarmLevelConfigBean.addAlarmLevelInfo(alarmLevelInfo);
        }

        try {
            alarmLevelConfigDao.update(alarmLevelConfigBean);
        } catch (Exception e) {
            log.error("persistAlarmSeverityLevel - An error occured while "
                    + "updating the AlarmLevelConfigBean in the database", e);
        }
    }

    /**
     * Looks up the bean by the friendly name for this slot. When none is found, an empty bean is
     * created and stored. If creation fails, the new unsaved bean is returned.
     */
    public AlarmLevelConfigBean getAlarmLevelConfigBean() {
        AlarmLevelConfigBean alarmLevelConfigBean = null;
        try {
            String uuid = alarmLevelConfigDao
                    .getUUIDForFriendlyName(alarmLevelConfigFriendlyName);
            alarmLevelConfigBean = alarmLevelConfigDao
                    .retrieve(uuid);
        } catch (NotFoundException e) {
            log.info("getAlarmLevelConfigBean - alarmLevelConfigBean with "
                    + "friendlyName: " + alarmLevelConfigFriendlyName
                    + " doesn't exist in database", e);
        } catch (Exception e) {
            log.info("getAlarmLevelConfigBean - Could not retrieve the "
                    + "AlarmLevelConfigBean in the database with friendlyname "
                    + alarmLevelConfigFriendlyName + ".", e);
        }

        if (alarmLevelConfigBean == null) {
            log.info("getAlarmLevelConfigBean - Creation of the bean "
                    + "AlarmLevelConfigBean in database with friendly name "
                    + alarmLevelConfigFriendlyName);
            alarmLevelConfigBean = new AlarmLevelConfigBean();
            alarmLevelConfigBean.setFriendlyName(alarmLevelConfigFriendlyName);

            try {
                alarmLevelConfigBean = alarmLevelConfigDao
                        .create(alarmLevelConfigBean);
            } catch (Exception e) {
                log.error("getAlarmLevelConfigBean - An error occured while "
                        + "creating the AlarmLevelConfigBean.", e);
            }

        }
        return alarmLevelConfigBean;
    }
}
