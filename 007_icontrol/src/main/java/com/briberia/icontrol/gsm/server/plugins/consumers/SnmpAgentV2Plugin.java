package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.adventnet.snmp.snmp2.SnmpPDU;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.client.AlarmHelper;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmFolder;
import com.briberia.icontrol.gsm.common.AlarmProducer;
import com.briberia.icontrol.gsm.common.MetaDataValues;
import com.briberia.icontrol.gsm.common.MetadataFetch;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPluginV2;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.SnmpAgentV2PluginUIFactory.Config;
import com.briberia.icontrol.gsm.server.plugins.consumers.SnmpAgentV2PluginUIFactory.TrapTarget;
import com.briberia.icontrol.snmpagent.MTSnmpTreeComparator;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.qualelio.services.protocol.snmp.mib.SnmpMIBDictionary;

import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Server-side plugin for SNMP agent functionality.
 */
public class SnmpAgentV2Plugin extends SnmpAgentPluginBase implements AlarmConsumerPluginV2 {

    private static final Logger log = Logger.getLogger(SnmpAgentV2Plugin.class);

    /** Friendly identifier */
    public static final String SYS_DESCRIPTION = "GSM SNMP Agent";

    /** Base class name of plugins that will be contacted for metadata fetch  */
    private static final String LOG_PLUGIN_CLASS = "com.briberia.icontrol.gsm.server.plugins.consumers.SQLLogPlugin";

    /** Control flag for alarm sorting(true = normal; false = disable sort) */
    private static final boolean SORT_NEW_ALARMS = ! Boolean.getBoolean("icontrol.gsm.snmp.agent.disableNewAlarmSort");

    /** Flag to include empty metadata column values in the OID response */
    private static final boolean KEEP_NULL_VALUES = Boolean.getBoolean("icontrol.gsm.snmp.agent.keepNullValues");

    /** Time interval for handling SNMP requests */
    private static final int REQUEST_INTERVAL =
            Integer.getInteger("icontrol.gsm.snmp.agent.requestInterval", 20).intValue();

    /** Node for list of SNMP trap targets */
    private static final String NODE_TRAP_TARGET_LIST = "trapTargetList";

    /** Node for a single SNMP trap target */
    private static final String NODE_TRAP_TARGET = "trapTarget";

    /** Node for list of related alarms */
    private static final String NODE_ALARM_LIST = "alarmList";

    /** Node for a single related alarm */
    private static final String NODE_ALARM = "alarm";

    /** Attribute of the {@link #NODE_ALARM_LIST} node */
    private static final String ATTRIB_GLOBAL = "global";

    /** URI prefix for SNMP trap events logged in the GSM */
    private static final String EVENT_URI_PREFIX = "snmp:event:";

    /** Text prefix for SNMP trap event names logged in the GSM */
    private static final String EVENT_NAME_PREFIX = "SNMP trap event: ";

    /** Text prefix for SNMP trap event texts logged in the GSM */
    private static final String EVENT_TEXT_PREFIX = "SNMP trap sent to ";

    // OIDs
    private final  String oidAlarmEntry;
    private final  String oidAlarmTraps;
    private final  String oidAlarmTableBegin;
    private final  String oidAlarmTableEnd;

    // OID column indexes
    private final int colAlarmIndex;
    private final int colUri;
    private final int colFriendlyName;
    private final int colPath;
    private final int colTypeInfo;
    private final int colTimestamp;
    private final int colGsmTimestamp;
    private final int colState;
    private final int colLatchState;
    private final int colAckState;
    private final int colMode;
    private final int colText;
    private final int colModeFlag;
    private final int colActionsFlag;

    private final int colDeviceId;
    private final int colDeviceType;
    private final int colDeviceLabel;
    private final int colDeviceShortLabel;
    private final int colDeviceSourceId;
    private final int colDeviceComments;
    private final int colDeviceFrame;
    private final int colDeviceRack;
    private final int colDeviceSlot;
    private final int colDeviceCustomInfo;

    private final SnmpMIBDictionary dict;

    private final MTSnmpTreeComparator vbComparator;

    private final long startupTime;

    /** Collects relevant alarms and maps their indexes */
    private final AlarmMapper alarmData;

    /** Alarm column name -> column index */
    private final Map<String, Integer> alarmColumns;

    /** SNMP value provider */
    private final DataDelegateImpl dataDeleg;

    /** OID prefix of the alarm table entries */
    private final String alarmOidPrefix;

    /** Agent configuration (proxy) */
    private SnmpAgentV2PluginUIFactory.Config configData;

    /** SNMP agent */
    private SnmpAgentV2 agent;

    /** (Optional) smart trap sender */
    private AlarmTrapper trapper;

    /** General error status */
    private Throwable errorStatus;

    /** Constructor */
    public SnmpAgentV2Plugin() {
        vbComparator = new MTSnmpTreeComparator();
        // Insertion order keeps the column names in MIB order for lookups by name.
        alarmColumns = new LinkedHashMap<String, Integer>();

        // Reused as the agent's start time by sysUpTime and by the trap sender.
        startupTime = System.currentTimeMillis();
        dict = SnmpHelper.getMibdictionary();

        // OIDs
        oidAlarmEntry = dict.resolveName("alarmEntry");
        oidAlarmTraps = dict.resolveName("alarmTraps");
        alarmOidPrefix = oidAlarmEntry + ".";

        // OID column indexes
        Map m = alarmColumns;
        String n;

        n = "alarmIndex";   m.put(n, colAlarmIndex = getAlarmColumnIndex(dict.resolveName(n)));
        n = "uri";          m.put(n, colUri = getAlarmColumnIndex(dict.resolveName(n)));
        n = "friendlyName"; m.put(n, colFriendlyName = getAlarmColumnIndex(dict.resolveName(n)));
        n = "path";         m.put(n, colPath = getAlarmColumnIndex(dict.resolveName(n)));
        n = "typeInfo";     m.put(n, colTypeInfo = getAlarmColumnIndex(dict.resolveName(n)));
        n = "timestamp";    m.put(n, colTimestamp = getAlarmColumnIndex(dict.resolveName(n)));
        n = "gsmTimestamp"; m.put(n, colGsmTimestamp = getAlarmColumnIndex(dict.resolveName(n)));
        n = "state";        m.put(n, colState = getAlarmColumnIndex(dict.resolveName(n)));
        n = "latchState";   m.put(n, colLatchState = getAlarmColumnIndex(dict.resolveName(n)));
        n = "ackState";     m.put(n, colAckState = getAlarmColumnIndex(dict.resolveName(n)));
        n = "mode";         m.put(n, colMode = getAlarmColumnIndex(dict.resolveName(n)));
        n = "text";         m.put(n, colText = getAlarmColumnIndex(dict.resolveName(n)));
        n = "modeFlag";     m.put(n, colModeFlag = getAlarmColumnIndex(dict.resolveName(n)));
        n = "actionsFlag";  m.put(n, colActionsFlag = getAlarmColumnIndex(dict.resolveName(n)));

        n = "deviceId";        m.put(n, colDeviceId = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceType";      m.put(n, colDeviceType = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceLabel";     m.put(n, colDeviceLabel = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceShortLabel";m.put(n, colDeviceShortLabel = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceSourceId";  m.put(n, colDeviceSourceId = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceComments";  m.put(n, colDeviceComments = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceFrame";     m.put(n, colDeviceFrame = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceRack";      m.put(n, colDeviceRack = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceSlot";      m.put(n, colDeviceSlot = getAlarmColumnIndex(dict.resolveName(n)));
        n = "deviceCustomInfo";m.put(n, colDeviceCustomInfo = getAlarmColumnIndex(dict.resolveName(n)));

        oidAlarmTableBegin = dict.resolveName("alarmIndex");
        oidAlarmTableEnd = oidAlarmTraps;

        alarmData = new AlarmMapper();
        dataDeleg = new DataDelegateImpl();
    }

    //----------------------------------------------------------------------------------------------
    // AlarmConsumerPlugin interface methods
    //----------------------------------------------------------------------------------------------

    /** Initialize the plugin with persistent configuration data. Called on the server. */
    public boolean init(XMLResource data, GSMServer gsm) {
        super.init(data, gsm);
        try {
            String content = (String) data.getContent();
            if (content != null) {
                SnmpAgentV2PluginUIFactory.Config config = loadConfig(content);
                if (config != null) {
                    // Only the init path marks the config as first time. That is what makes
                    // applyConfig activate the alarms with the GSM exactly once per startup.
                    config.setFirstTime(true);
                }
                applyConfig(config);
            }
        } catch (XMLDBException x) {
            log.error("init - failed", x);
            errorStatus = new IllegalStateException("initialization failed - " + x.getMessage());
        }
        // Reports false in every case, whether or not a config was applied.
        return false;
    }

    /**
     * Terminate and release plugin resources.
     * Called on the server.
     */
    public void destroy(XMLResource persistentData) {
        // Without a running agent nothing is stopped, and the alarms are not deactivated either.
        if (agent == null) {
            return;
        }
        try {
            agent.stopAgent();
        } catch (Exception x) {
            log.warn("destroy - failed to stop agent", x);
        }
        agent = null;

        // Unregister with the GSM
        GSMServer gsm = getGsm();
        Config config = getConfigData();
        if (gsm != null && config != null) {
            try {
                gsm.deactivateAlarms(this, config.getAlarms());
            } catch (Exception x) {
                log.warn("destroy - failed to deactive alarms", x);
            }
        }
    }

    /**
     * Save persistent config data.
     * Called only on the server.
     * @param persistentData data structure to fill with config data. Never null.
     */
    public synchronized void save(XMLResource persistentData) {
        // Shares the lock with applyConfig, so a save never sees a half-applied config.
        Config config = getConfigData();
        if (config == null) {
            log.warn("save - config is null");
            return;
        }
        try {
            String content = buildXmlContent(config);
            if (log.isDebugEnabled()) {
                log.debug("save - content:\n" + content);
            }
            persistentData.setContent(content);
        } catch (Exception x) {
            log.error("save - failed", x);
        }
    }

    /** Build persistent config as XML content */
    private String buildXmlContent(Config config)
            throws ParserConfigurationException, TransformerException {
        Document doc = XmlUtil.createDomDocument();
        Element root = doc.createElement("snmpAgent");
        doc.appendChild(root);
        // Text attributes are saved trimmed to empty. loadConfig trims them back to null.
        root.setAttribute("name", StringUtils.trimToEmpty(config.getName()));
        root.setAttribute("community", StringUtils.trimToEmpty(config.getCommunity()));
        root.setAttribute("port", String.valueOf(config.getPort()));
        root.setAttribute("trapVersion", config.getTrapVersion());
        root.setAttribute("trapNumber", String.valueOf(config.getTrapNumber()));
        Element trapTargetListNode = doc.createElement(NODE_TRAP_TARGET_LIST);

        // Append trap targets
        Collection<TrapTarget> targetList = config.getTrapTargetList();
        if (targetList != null) {
            for (TrapTarget target : targetList) {
                Element node = doc.createElement(NODE_TRAP_TARGET);
                node.setAttribute("name", StringUtils.trimToEmpty(target.getName()));
                node.setAttribute("host", StringUtils.trimToEmpty(target.getHost()));
                node.setAttribute("port", String.valueOf(target.getPort()));
                trapTargetListNode.appendChild(node);
            }
        }
        root.appendChild(trapTargetListNode);

        // Manage alarm list and OIDs
        boolean oidsPersistent = config.isOidsPersistent();
        Element alarmListNode = doc.createElement(NODE_ALARM_LIST);
        Collection<AlarmDescriptor> alarmList = config.getAlarmList();
        // A null alarm list marks a global agent. Its indexes are saved only when OID persistence
        // is on.
        if (alarmList == null) {
            setGlobalAlarmListAttribute(alarmListNode, true);
            if (oidsPersistent) {
                // Save full OID registry
                for (String uri : alarmData.getUriList()) {
                    appendAlarmNode(doc, alarmListNode, uri, true);
                }
            }
        } else {
            // Save individual alarms relevant for this agent
            for (AlarmDescriptor ad : alarmList) {
                String uri = ad.getURI().toString();
                // A non-global agent always saves its URIs, and saves their indexes only when OID
                // persistence is on.
                appendAlarmNode(doc, alarmListNode, uri, oidsPersistent);
            }
        }
        root.appendChild(alarmListNode);

        // Return DOM content as XML
        String content = XmlUtil.toXmlText(doc);
        return content;
    }

    /**
     * Add an alarm element to the {@link #NODE_ALARM_LIST} node.
     * @param withIndex optionally persist the current index for client OID compatibility
     */
    private void appendAlarmNode(Document doc, Element alarmListNode, String uri, boolean withIndex) {
        Element node = doc.createElement(NODE_ALARM);
        node.setAttribute("uri", uri);
        if (withIndex) {
            // getIndex returns -1 for an unregistered URI, and that value is written as idx.
            Integer index = alarmData.getIndex(uri);
            node.setAttribute("idx", index.toString());
        }
        alarmListNode.appendChild(node);
    }

    /**
     * Get plugin configuration data.
     * Called on the server.
     */
    public Object getConfiguration(Object key) {
        // A null key returns the current config object itself.
        if (key == null) {
            return getConfigData();
        }

        // Error status
        if ("ERROR_STATUS".equals(key)) {
            return errorStatus;
        }

        // Query about SNMP OID support
        if ("SNMP_OID_SUPPORT".equals(key)) {
            return getClass().getName();
        }

        // Request on specific alarm
        if (key instanceof Map) {
            Map req = (Map) key;
            Object cmd = req.get("COMMAND");
            // Expects COMMAND "GET_OID", an AlarmDescriptor under ALARM and a String[] of column
            // names under COLUMNS. Any other map falls through to null.
            if ("GET_OID".equals(cmd)) {
                Object subject = req.get("ALARM");
                if (subject instanceof AlarmDescriptor) {
                    String[] columns = (String[]) req.get("COLUMNS");
                    return getOidMap((AlarmDescriptor) subject, columns);
                }
            }
        }

        // Other requests
        if (key instanceof SnmpAgentV2PluginUIFactory.Message) {
            SnmpAgentV2PluginUIFactory.Message req = (SnmpAgentV2PluginUIFactory.Message) key;
            try {
                if ("VALIDATE_AGENT_PORT".equals(req.command)) {
                    // param must be a Number, otherwise the ClassCastException ends up in
                    // req.error.
                    int port = ((Number) req.param).intValue();
                    req.result = isAgentPortAvailable(port);

                } else if ("BUILD_OID_INDEX".equals(req.command)) {
                    // Enforce reset of existing OID index
                    boolean reset = Boolean.valueOf(String.valueOf(req.param)) && !Boolean.getBoolean("icontrol.gsm.snmp.agent.clientOidResetDisabled");
                    // The map is rebuilt first, then saved, so the persisted indexes match the
                    // count returned.
                    addRelatedAlarmMappings(reset);
                    requestConfigSave();
                    req.result = new Integer(alarmData.getAlarmCount());

                } else if ("GET_ALARM_VALUES".equals(req.command)) {
                    // Return current values
                    Map<Integer, Alarm> responseMap = new LinkedHashMap<Integer, Alarm>();
                    // Results are keyed by 0-based index. A value is null when the GSM cannot
                    // supply the alarm, and each value costs one GSM query.
                    for (String uri : alarmData.getUriList()) {
                        int index = alarmData.getIndex(uri);
                        Alarm value = alarmData.getAlarmValue(index);
                        responseMap.put(new Integer(index), value);
                    }
                    req.result = responseMap;
                }

            } catch (Exception x) {
                log.error("getConfiguration - failed for custom request: " + key, x);
                req.error = new RuntimeException("Custom request " + req.command + " failed. Cause: " + x);
            }
            return req;
        }
        return null;
    }

    /**
     * Set plugin configuration data.
     * Called on the server.
     */
    public void setConfiguration(Object key, Object value) {
        // Only a null key is handled. Other keys are ignored.
        if (key == null) {
            if (value instanceof Config) {
                Config config = (Config) value;
                try {
                    // A config set here is applied without first-time activation unless the object
                    // already carries that flag.
                    applyConfig(config);
                    // Ask for persistence
                    requestConfigSave();
                } catch (Exception x) {
                    log.error("setConfiguration - failed", x);
                }
            } else {
                log.warn("setConfiguration - null config");
            }
        }
    }

    /** Map candidate OIDs for the given alarm */
    private Map<String, String> getOidMap(AlarmDescriptor desc, String[] idArray) {
        String uri = desc.getURI().toString();
        int index = alarmData.getIndex(uri);
        // Alarms without an index get no OIDs at all.
        if (index < 0) {
            return null;
        }

        Map<String, String> oidMap = getOidMap(index, idArray);
        if (log.isInfoEnabled()) {
            log.info("getOidMap - result: " + oidMap);
        }
        return oidMap;
    }

    /** Map candidate OIDs for the given alarm */
    private Map<String, String> getOidMap(int index, String[] idArray) {
        Map<String, String> oidMap = new LinkedHashMap<String, String>();
        // Rows are 1-based. If alarmEntry resolves to P, column 3 at index 0 maps to ".P.3.1".
        int rowIndex = index + 1;
        for (String id : idArray) {
            // Names not listed in alarmColumns are left out of the result.
            Integer colIndex = alarmColumns.get(id);
            if(colIndex != null) {
                StringBuilder str = new StringBuilder(".");
                str.append(alarmOidPrefix).append(colIndex).append(".").append(rowIndex);
                oidMap.put(id, str.toString());
            }
        }
        return oidMap;
    }

    /** Request the GSM server to persist changes made to the current configuration */
    private void requestConfigSave() {
        log.debug("requestConfigSave");
        getGsm().requestSave(this);
    }

    /**
     * Get a suitable panel for configuring the object.
     * Called on the client.
     */
    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        // Only the Swing toolkit gets a UI factory.
        if (! "javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - unsupported toolkit: " + toolkit);
            return null;
        }
        return new SnmpAgentV2PluginUIFactory(pluginHandle);
    }

    //----------------------------------------------------------------------------------------------
    // Alarm notifications
    //----------------------------------------------------------------------------------------------

    /**
     * Accept alarms to monitor.  Called on the server.
     * @param alarms alarm descriptors
     */
    public void alarmsAdded(AlarmDescriptor[] alarms) {
        // Only a global agent follows GSM additions. A listed agent keeps the alarms from its
        // config.
        if (isGlobal()) {
            // No explicit list of alarms, maintain full OID map
            boolean changed = alarmData.addAlarms(alarms);
            if (changed) {
                Config config = getConfigData();
                // The config is non-null here, because isGlobal is true only with a config.
                if (config.isOidsPersistent()) {
                    // Request consolidated OID map saving
                    if (log.isDebugEnabled()) {
                        log.debug("alarmsAdded - save OIDs for " + Arrays.asList(alarms));
                    }
                    requestConfigSave();
                }
            }
        } else {
            // Not a global agent: ignore the request
            if (log.isDebugEnabled()) {
                log.debug("alarmsAdded - ignoring " + Arrays.asList(alarms));
            }
        }
    }

    /** Stop monitoring alarms. Called on the server. */
    public void alarmsRemoved(AlarmDescriptor[] alarms) {
        // Note: removed alarms are only logged, their mappings are retained
        if (isGlobal()) {
            // Mappings are never removed, so every URI keeps the OID row it was given while the
            // agent runs.
            alarmData.removeAlarms(alarms);
        } else {
            if (log.isDebugEnabled()) {
                log.debug("alarmsRemoved - ignoring " + Arrays.asList(alarms));
            }
        }
    }

    /** Dispatch alarms. Called on the server. */
    public void dispatchAlarms(Alarm[] signal) throws RemoteException {
        Config config = getConfigData();
        if (config == null) {
            log.warn("dispatchAlarms - config is null");
            return;
        }
        Collection<TrapTarget> targetList = config.getTrapTargetList();
        // Without targets no trap is evaluated at all.
        if (targetList == null || targetList.isEmpty()) {
            if (log.isDebugEnabled()) {
                log.debug("dispatchAlarms - no trap target");
            }
            return;
        }
        if (trapper == null) {
            log.warn("dispatchAlarms - trapper is null");
            return;
        }

        Alarm a;
        GSMServer gsm = getGsm();
        if (gsm == null) {
            log.warn("dispatchAlarms - gsm is null");
            return;
        }
        for (int i = 0; i < signal.length; i++) {
            a = signal[i];
            if (a != null) {
                // A null result means the alarm was filtered out. Otherwise one action event is
                // logged per target that accepted the trap.
                Collection<SnmpAgentV2PluginUIFactory.TrapTarget> sentList = trapper.handleAlarm(a, targetList);
                if (sentList != null) {
                    AlarmDescriptor ad = a.getDescriptor();
                    // The event URI is the alarm URI under the "snmp:event:" prefix.
                    URI uri = URI.create(EVENT_URI_PREFIX + ad.getURI());
                    String name = ad.getFriendlyName(null);
                    for (TrapTarget target : sentList) {
                        gsm.addActionEvent(a, uri, EVENT_NAME_PREFIX + name,
                                EVENT_TEXT_PREFIX + target);
                    }
                }
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    // non-interface methods
    //----------------------------------------------------------------------------------------------

    /** Get current configuration */
    public Config getConfigData() {
        return configData;
    }

    /** Set current configuration */
    public void setConfigData(Config config) {
        configData = config;
    }

    /** @return a friendly display string */
    public String toString() {
        StringBuffer str = new StringBuffer("SNMP agent");
        Config config = getConfigData();
        if (config != null) {
            String name = config.getName();
            if (name != null) {
                str.append(" '").append(name).append("'");
            }
            str.append(" on port ").append(config.getPort());
        }

        Throwable error = errorStatus;
        if (error != null) {
            String msg = error.getMessage();
            if (msg == null) {
                msg = error.toString();
            }
            str.append(" (Error: ").append(error.getMessage()).append(")");
        }
        return str.toString();
    }

    /** Apply the given configuration on the current agent */
    private synchronized void applyConfig(Config config) {
        if (config == null) {
            log.warn("applyConfig - config is null");
            return;
        }
        // Stored first because isGlobal and addRelatedAlarmMappings below read the current config.
        setConfigData(config);

        // Open agent on specific port
        int port = config.getPort();
        // If the port is unavailable, a previous agent keeps running on its old port and only the
        // error status is set. Alarm mappings and traps are still configured below.
        if (isAgentPortAvailable(port)) {
            if (agent != null) {
                log.info("applyConfig - stopping previous agent");
                // Stopped before the new agent starts, because a reused port is still bound by the
                // running agent.
                agent.stopAgent();
            }
            agent = new SnmpAgentV2(config.getPort(), config.getCommunity(), dataDeleg);
            agent.setRequestInterval(REQUEST_INTERVAL);
            agent.startAgent();
            errorStatus = null;
        } else {
            log.warn("applyConfig - agent port unavailable: " + port);
            errorStatus = new IllegalStateException("port " + port + " unavailable");
        }

        // Collect consolidated set of related alarms
        addRelatedAlarmMappings(false);

        // Set trap targets
        Collection<TrapTarget> targetList = config.getTrapTargetList();
        // The trapper is created on the first non-empty target list and is never dropped. It is
        // reconfigured only when targets are present.
        if (targetList != null && ! targetList.isEmpty()) {
            if (trapper == null) {
                trapper = new AlarmTrapper();
            }
            // Configure the trap sender
            trapper.configure(config);
        }

        // Activate the alarms relevant for this agent
        if (config.isFirstTime()) {
            if (log.isInfoEnabled()) {
                log.info("applyConfig - activating alarms: " + config.getAlarmList());
            }
            // A global config returns a null array here.
            AlarmDescriptor[] alarms = config.getAlarms();
            getGsm().activateAlarms(this, alarms, null);
        }
    }

    /**
     * Process and validate the persisted XML configuration.
     * @return a client-side config object.
     */
    private Config loadConfig(String content) {
        try {
            // Any parse failure, including a missing port or trapNumber, yields a null config, and
            // applyConfig then ignores it.
            Document doc = XmlUtil.parseText(content);
            Element root = doc.getDocumentElement();
            String name = StringUtils.trimToNull(XmlUtil.getAttributeValue(root, "name"));
            String community = StringUtils.trimToNull(XmlUtil.getAttributeValue(root, "community"));
            int port = Integer.parseInt(XmlUtil.getAttributeValue(root, "port"));
            String trapVersion = StringUtils.trimToNull(XmlUtil.getAttributeValue(root, "trapVersion"));
            int trapNumber = Integer.parseInt(XmlUtil.getAttributeValue(root, "trapNumber"));
            Config config = new Config();
            config.setName(name);
            config.setCommunity(community);
            config.setPort(port);
            config.setTrapVersion(trapVersion);
            config.setTrapNumber(trapNumber);

            NodeList childNodes = root.getChildNodes();
            int count = childNodes.getLength();
            for (int i = 0; i < count; i++) {
                Node node = childNodes.item(i);
                String nodeName = node.getNodeName();
                if (NODE_TRAP_TARGET_LIST.equals(nodeName)) {
                    Collection<TrapTarget> targetList = loadTrapTargetList(node);
                    config.setTrapTargetList(targetList);

                } else if (NODE_ALARM_LIST.equals(nodeName)) {
                    // Parsing the alarm list also reloads the alarm index map as a side effect.
                    // Persisted indexes are therefore in place before applyConfig appends newly
                    // found alarms after them.
                    List<AlarmDescriptor> alarms = loadAlarmList(node);
                    // For a global list the config's alarm list stays null, and a null alarm list
                    // is what isGlobal treats as global.
                    if (! isGlobalAlarmListNode(node)) {
                        // OID persistence means null list (global registry)
                        config.setAlarmList(alarms);
                    }
                }
            }
            return config;

        } catch (Exception x) {
            log.error("loadConfig - failed", x);
            return null;
        }
    }

    /** Load the list of SNMP trap targets from XML */
    private List<TrapTarget> loadTrapTargetList(Node parentNode) {
        ArrayList<TrapTarget> list = new ArrayList<TrapTarget>();
        NodeList childNodes = parentNode.getChildNodes();
        int count = childNodes.getLength();
        for (int i = 0; i < count; i++) {
            Node node = childNodes.item(i);
            String nodeName = node.getNodeName();
            if (NODE_TRAP_TARGET.equals(nodeName)) {
                try {
                    String name = StringUtils.trimToNull(XmlUtil.getAttributeValue(node, "name"));
                    String host = StringUtils.trimToNull(XmlUtil.getAttributeValue(node, "host"));
                    int port = Integer.parseInt(XmlUtil.getAttributeValue(node, "port"));
                    TrapTarget target = new TrapTarget(name, host, port);
                    list.add(target);
                } catch (Exception x) {
                    // A bad target element is skipped and the rest are still loaded.
                    log.warn("loadTrapTargetList - invalid element " + i, x);
                }
            }
        }
        return list;
    }

    /** Load the list of related alarms, together with their OID index if applicable */
    private List<AlarmDescriptor> loadAlarmList(Node parentNode) {
        NodeList childNodes = parentNode.getChildNodes();
        int count = childNodes.getLength();
        // The child count includes whitespace text nodes. Only an element with no children at all
        // returns here without reloading the alarm map.
        if (count < 1) {
            return null;
        }
        boolean global = isGlobalAlarmListNode(parentNode);

        // The indexes gathered here replace the whole alarm map below, even when the map is empty.
        Map<String, Integer> indexMap = new LinkedHashMap<String, Integer>();
        ArrayList<AlarmDescriptor> list = new ArrayList<AlarmDescriptor>();
        for (int i = 0; i < count; i++) {
            Node node = childNodes.item(i);
            String nodeName = node.getNodeName();
            if (NODE_ALARM.equals(nodeName)) {
                try {
                    String uri = StringUtils.trimToNull(XmlUtil.getAttributeValue(node, "uri"));
                    AlarmDescriptor ad = new AlarmDescriptorImpl(uri);
                    if (! global) {
                        list.add(ad);
                    }
                    // The URI is added to the list before idx is parsed, so an unparsable idx
                    // keeps the alarm in the list but gives it no persisted index.
                    String idx = StringUtils.trimToNull(XmlUtil.getAttributeValue(node, "idx"));
                    if (idx != null) {
                        indexMap.put(uri, new Integer(idx));
                    }

                } catch (Exception x) {
                    log.warn("loadAlarmList - invalid element " + i, x);
                }
            }
        }

        // Apply consolidated OID map
        alarmData.reload(indexMap);

        // A global list never collects descriptors, so it always ends up as null here.
        if (list.isEmpty()) {
            return null;
        }
        return list;
    }

    /**
     * Collect and register alarm/folder mappings related to the current agent.
     * @param reset discard current alarm map (OID persistence reset)
     * Called on the server:
     * <ul>
     * <li>applyConfig
     * <li>getConfiguration(BUILD_OID_INDEX request)
     * </ul>
     */
    private void addRelatedAlarmMappings(boolean reset) {
        if (log.isDebugEnabled()) {
            log.debug("addRelatedAlarmMappings - " + reset);
        }
        Config config = getConfigData();
        if (config == null) {
            log.warn("addRelatedAlarmMappings - config is null (not ready)");
        }
        // This shares the monitor that AlarmMapper's own methods lock, so a reset and the
        // re-registration that follows happen without interleaving.
        synchronized (alarmData) {
            // Possible OID reset
            if (reset) {
                log.info("addRelatedAlarmMappings - will clear current mappings");
                // After a reset, indexes are handed out again from 0, so clients' existing OIDs
                // may point to different alarms.
                alarmData.reload(null);
            }
            if (isGlobal()) {
                // Collect full sub-tree, and keep that alarm set permanent
                log.debug("addRelatedAlarmMappings - global consumer: use all existing alarms");
                GSMServer gsm = getGsm();
                // Without a reset, URIs already mapped keep their index and only new ones are
                // appended. Router entries are skipped unless crosspoints are included.
                alarmData.registerAlarmBranch(gsm.getTreeRoot(), !config.isXpointsIncluded());
            } else {
                if (log.isDebugEnabled()) {
                    log.debug("addRelatedAlarmMappings - local consumer: " + config.getAlarmList());
                }
                // Register only related alarms
                alarmData.addAlarms(config.getAlarms());
            }
        }
    }

    /**
     * Get the {@link #NODE_ALARM_LIST} <b>global</b> attribute.
     * @return <i>true</i> if alarm list is global to the GSM
     */
    private static boolean isGlobalAlarmListNode(Node node) {
        // Anything other than "true" (any case), including a missing attribute, means a non-global
        // list.
        return Boolean.valueOf(XmlUtil.getAttributeValue(node, ATTRIB_GLOBAL));
    }

    /** Set the {@link #NODE_ALARM_LIST} <b>global</b> attribute */
    private static void setGlobalAlarmListAttribute(Element alarmListNode, boolean global) {
        alarmListNode.setAttribute(ATTRIB_GLOBAL, Boolean.toString(global));
    }

    /**
     * @return true if this agent is global to the GSM (no given list of alarms).
     */
    private boolean isGlobal() {
        Config config = getConfigData();
        if (config != null) {
            AlarmDescriptor[] alarms = config.getAlarms();
            // A null alarm array means a global agent. Without a config the agent is not global.
            return alarms == null;
        }
        return false;
    }

    /** @return <i>true</i> if given port is available on the current server */
    private boolean isAgentPortAvailable(int port) {
        boolean avail = true;
        // The running agent's own port counts as available without probing, since it is already
        // bound by this plugin.
        if (agent == null || port != agent.getPort()) {
            // New agent port
            avail = SnmpHelper.isPortAvailable(port);
        }
        return avail;
    }

    /**
     * Contact the log plugin on the same server to fetch metadata
     * @param deviceId applicable for metadata fetch
     */
    private MetaDataValues getMetadataFromDatabase(String deviceId) {
        //fetch metadata from matching database
        MetadataFetch request = new MetadataFetch(deviceId);
        MetadataFetch response = null;
        GSMServer gsm = getGsm();
        PluginHandle[] handles = gsm.getAlarmConsumerPlugins(null);
        for (int i = 0; i < handles.length; i++) {
            PluginHandle pluginId = handles[i];
            // The first log plugin that returns metadata wins. Failures are logged and the next
            // plugin is tried.
            if (pluginId.isA(LOG_PLUGIN_CLASS)) {
                if (log.isDebugEnabled()) {
                    log.debug("getMetadataFromDatabase - " + pluginId + " on " + gsm);
                }
                try {
                    Object obj = gsm.getPluginConfiguration(pluginId, request);
                    if (obj instanceof MetadataFetch) {
                        response = (MetadataFetch) obj;
                        MetaDataValues info = response.getMetaData();
                        if (info != null) {
                            return info;
                        }
                    }
                } catch (Exception x) {
                    if (log.isInfoEnabled()) {
                        log.info("getMetadataFromDatabase - failed for " + gsm, x);
                    }
                }
            }
        }
        return null;
    }

    //----------------------------------------------------------------------------------------------
    // OID maps
    //----------------------------------------------------------------------------------------------

    /** @return the SNMP variable bind that corresponds to the given alarm column. */
    private MTSnmpVarBind toVarbind(String oid, Alarm a) {
        if (log.isDebugEnabled()) {
            log.debug("toVarbind - " + oid + " : " + a);
        }
        if (a == null) {
            return null;
        }

        // Note: metadata columns should be last ones (fewer db calls)
        MTSnmpVarBind vb = null;
        AlarmDescriptor ad = a.getDescriptor();
        int col = getAlarmColumnIndexFromAnyOid(oid);
        if (col < 1) {
            if (log.isInfoEnabled()) {
                log.info("toVarbind - unknown OID: " + oid);
            }

        } else if (col == colAlarmIndex) {
            // This column reports the 1-based row taken from the OID, not the 0-based mapper
            // index.
            int index = Integer.parseInt(StringUtils.substringAfterLast(oid, "."));
            vb = toVarbindInt(oid, index);

        } else if (col == colUri) {
            vb = toVarbindString(oid, ad.getURI());

        } else if (col == colFriendlyName) {
            vb = toVarbindString(oid, ad.getFriendlyName(null));

        } else if (col == colPath) {
            vb = toVarbindString(oid, getPathString(ad));

        } else if (col == colTypeInfo) {
            vb = toVarbindInt(oid, ad.getType());

        } else if (col == colTimestamp) {
            vb = toVarbindTime(oid, a.getTimestamp());

        } else if (col == colGsmTimestamp) {
            vb = toVarbindTime(oid, a.getGSMTimestamp());

        } else if (col == colState) {
            vb = toVarbindState(oid, a.getState());

        } else if (col == colLatchState) {
            vb = toVarbindState(oid, a.getLatchedState());

        } else if (col == colAckState) {
            vb = toVarbindState(oid, a.getAcknowledgementState());

        } else if (col == colMode) {
            vb = toVarbindInt(oid, getOpMode(a));

        } else if (col == colText) {
            vb = toVarbindString(oid, a.getText());

        } else if (col == colModeFlag) {
            vb = toVarbindInt(oid, a.getModeFlag());

        } else if (col == colActionsFlag) {
            vb = toVarbindInt(oid, a.getActionsFlag());

        } else if (col == colDeviceId) {
            vb = toVarbindString(oid, ad.getDeviceURI());

        } else {
            // Metadata columns
            MetaDataValues info;
            // Metadata columns cost a database lookup through the log plugin on every request. A
            // null device URI is looked up as "null".
            String deviceId = String.valueOf(ad.getDeviceURI());
            info = getMetadataFromDatabase(deviceId);
            if (info == null) {
                if (log.isInfoEnabled()) {
                    log.info("toVarbind - no metadata for " + deviceId);
                }
                // Without metadata, every metadata column is answered with an empty or null value,
                // depending on KEEP_NULL_VALUES.
                info = new MetaDataValues();
            }

            if (col == colDeviceId) {
                vb = toVarbindString(oid, info.getUri());

            } else if (col == colDeviceType) {
                vb = toVarbindString(oid, ad.getDeviceClass());

            } else if (col == colDeviceLabel) {
                vb = toVarbindString(oid, info.getLabel());

            } else if (col == colDeviceShortLabel) {
                vb = toVarbindString(oid, info.getShortLabel());

            } else if (col == colDeviceSourceId) {
                vb = toVarbindString(oid, info.getSource());

            } else if (col == colDeviceComments) {
                vb = toVarbindString(oid, info.getComments());

            } else if (col == colDeviceFrame) {
                vb = toVarbindString(oid, info.getFrame());

            } else if (col == colDeviceRack) {
                vb = toVarbindString(oid, info.getRack());

            } else if (col == colDeviceSlot) {
                vb = toVarbindString(oid, info.getSlot());

            } else if (col == colDeviceCustomInfo) {
                vb = toVarbindString(oid, info.getCustomInfo());

            } else {
                log.warn("toVarbind - unknown column: " + col);
            }
        }
        return vb;
    }

    //----------------------------------------------------------------------------------------------
    // OID methods
    //----------------------------------------------------------------------------------------------

    /** @return a string variable binding */
    private static MTSnmpVarBind toVarbindString(String oid, Object obj) {
        String type;
        String value;
        // By default a null becomes an empty OctetString. With keepNullValues set, it is sent with
        // type "null".
        if (obj == null && KEEP_NULL_VALUES) {
            type = "null";
            value = null;
        } else {
            type = "OctetString";
            value = obj == null ? "" : obj.toString();
        }
        return new MTSnmpVarBind(oid, type, value);
    }

    /** @return an integer variable binding */
    private static MTSnmpVarBind toVarbindInt(String oid, int value) {
        return new MTSnmpVarBind(oid, "INTEGER", String.valueOf(value));
    }

    /** @return a time variable binding */
    private static MTSnmpVarBind toVarbindTime(String oid, long value) {
        // Counter64 is unsigned, so negative timestamps are reported as 0.
        if (value < 0) {
            value = 0L;
        }
        return new MTSnmpVarBind(oid, "Counter64", String.valueOf(value));
    }

    /** @return an alarm state variable binding */
    private static MTSnmpVarBind toVarbindState(String oid, byte value) {
        return toVarbindInt(oid, value);
    }

    /** Parse the given suffix string (may be null) */
    private static int parseAlarmIndex(String suffix) {
        int index = -1;
        if (suffix != null) {
            try {
                // OID rows are 1-based and the mapper is 0-based, so "5" gives 4. "0", null and
                // non-numeric text give -1.
                index = Integer.parseInt(suffix) - 1;
            } catch (NumberFormatException x) {
                log.warn("parseAlarmIndex - invalid suffix: " + suffix + "\n" + x);
            }
        }
        return index;
    }

    /** Parse the alarm index from the last column of the OID */
    private int getAlarmIndex(String oid) {
        String str = getAlarmIndexString(oid);
        int index = parseAlarmIndex(str);
        return index;
    }

    /**
     * Get the alarm index from the last column of the OID.
     * @return null if OID is malformed
     */
    private String getAlarmIndexString(String oid) {
        String str = null;

        String suffix = StringUtils.substringAfter(oid, alarmOidPrefix);
        if (suffix != null && suffix.length() >= 0) {
            // For {prefix}3.7 this yields "7". For {prefix}3 or an OID outside the prefix it
            // yields null.
            str = StringUtils.substringAfter(suffix, ".");
        }
        return StringUtils.trimToNull(str);
    }

    /**
     * Get the next alarm index from the last column of the OID, if applicable.
     * Used for searching the next OID in the table
     * @return -1 if not applicable, or given OID is malformed
     */
    private int getAlarmNextIndex(String oid) {
        // A row OID {prefix}3.5 gives index 4, so the next index is 5.
        int index = getAlarmIndex(oid);
        if (index >= 0) {
            // Return next
            return index + 1;
        }

        // Start of column. Check if it's applicable
        int col = getAlarmColumnIndex(oid);
        // A column-only OID of a known column starts the table at index 0. Anything else gives -1.
        if (alarmColumns.containsValue(col)) {
            // Return alarm table start
            return 0;
        }
        return -1;
    }

    /**
     * Parse the OID column index.
     * @return the column index or -1 on error
     */
    private int getAlarmColumnIndex(String oid) {
        int col = -1;
        // {prefix}13 gives 13. An OID outside the prefix leaves an empty suffix and gives -1.
        String suffix = StringUtils.substringAfter(oid, alarmOidPrefix);
        // An OID with a row index such as {alarmOidPrefix}13.1 has no column index
        if (suffix != null && suffix.length() > 0 && ! suffix.contains(".")) {
            try {
                col = Integer.parseInt(suffix);
            } catch (NumberFormatException x) {
                if (log.isInfoEnabled()) {
                    log.info("getAlarmColumnIndex - " + x);
                }
            }
        }
        return col;
    }

    /**
     * Parse the OID column index.
     * Supports OIDs with arbitrary column and index
     * @return the column index or -1 on error
     */
    private int getAlarmColumnIndexFromAnyOid(String oid) {
        String suffix = StringUtils.substringAfter(oid, alarmOidPrefix);
        // {prefix}13.1 gives "13" and so column 13. An OID outside the prefix ends as -1.
        String strCol = StringUtils.substringBefore(suffix, ".");
        return getAlarmColumnIndex(alarmOidPrefix + strCol);
    }

    /**
     * Get the friendly path of the given alarm.
     * @return the path elements joined with '/'
     */
    private static String getPathString(AlarmDescriptor ad) {
        return StringUtils.join(ad.getPath(), '/');
    }

    /** Get GSM mode bits from the setState values */
    private static byte getOpMode(Alarm a) {
        return OpMode.modePart(a.getCurrentStates());
    }

    //----------------------------------------------------------------------------------------------
    // SNMP interaction
    //----------------------------------------------------------------------------------------------

    /**
     * Delegate for getting/setting SNMP data
     */
    private class DataDelegateImpl implements SnmpDataDelegate {

        private final Logger log = Logger.getLogger(DataDelegateImpl.class);

        /** Basic system data */
        private final TreeMap<String, MTSnmpVarBind> sysData;

        private final MTSnmpVarBind vbAlarmEntryEnd;

        /**
         * Column number of the latest OID request for alarm values.
         * Useful for speeding up successive similar requests (spanning over several indexes).
        */
        private int currentColumn;

        /** Alarm value that corresponds to {@link #currentColumn} */
        private Alarm currentAlarm;

        /** Row index of the request that fetched {@link #currentAlarm} */
        private int currentRow;

        /** Constructor */
        public DataDelegateImpl() {
            // Keys are ordered by the SNMP tree comparator, so tailMap follows the OID walk order.
            sysData = new TreeMap<String, MTSnmpVarBind>(vbComparator);

            // Basic system data
            sysData.put("1.3.6.1.2.1.1.1.0", new MTSnmpVarBind("1.3.6.1.2.1.1.1.0",
                    "OctetString", SYS_DESCRIPTION));
            sysData.put("1.3.6.1.2.1.1.2.0", new MTSnmpVarBind("1.3.6.1.2.1.1.2.0",
                    "oid", oidAlarmTableBegin));

            // Last OID for alarms
            vbAlarmEntryEnd = toVarbindInt(oidAlarmTableEnd, 0);
            sysData.put("1.3.6.1.2.1.1.3.0", new MTSnmpVarBind("1.3.6.1.2.1.1.3.0",
                    "TimeTicks", String.valueOf(startupTime)));
        }

        /** @return a single variable binding or null if not existent */
        public MTSnmpVarBind getVb(String oid) {
            // Check cache data first
            MTSnmpVarBind vb = sysData.get(oid);
            if (vb != null) {
                return vb;
            }
            // Check alarm data
            Alarm a = alarmData.getAlarmValue(oid);
            return toVarbind(oid, a);
        }

        /** @return the next variable binding, or null beyond the alarm table */
        public MTSnmpVarBind getNextVb(String oid) {
            // Check cache data first
            SortedMap<String, MTSnmpVarBind> tail = sysData.tailMap(oid + ".0");
            if (! tail.isEmpty()) {
                return tail.get(tail.firstKey());
            }

            // Only OIDs that sort before alarmTraps are resolved in the alarm table. Anything at
            // or beyond it has no successor here and yields null.
            if (vbComparator.compare(oid, oidAlarmTableEnd) < 0) {
                if (vbComparator.compare(oid, oidAlarmTableBegin) < 0) {
                    // Non-existent/partial OID given. Normalise it.
                    oid = oidAlarmTableBegin;
                }

                // Load and iterate alarms
                int nextIndex = getAlarmNextIndex(oid);
                int col = getAlarmColumnIndexFromAnyOid(oid);
                Alarm a = getAlarmAt(col, nextIndex);
                while (a == null) {
                    // With no further alarm in this column, the walk moves on to the first row of
                    // the next column. After the last column, the end marker at alarmTraps is
                    // returned.
                    col = getNextAlarmColumn(col);
                    if (col < 0) {
                        return vbAlarmEntryEnd;
                    }
                    nextIndex = 0;
                    oid = alarmOidPrefix + col;
                    a = getAlarmAt(col, nextIndex);
                }
                // Report the row of the alarm actually found
                nextIndex = alarmData.getIndex(a.getDescriptor().getURI().toString());

                // Normalise OID to {alarmOidPrefix}{col}.{index}
                String suffix = "." + (nextIndex + 1);
                String nextOid;
                // A positive result means oid has no row part, so the row is appended. Otherwise
                // the existing last arc is replaced.
                if (getAlarmColumnIndex(oid) > 0) {
                    nextOid = oid + suffix;
                } else {
                    // OID with a row index: replace the index
                    nextOid = StringUtils.substringBeforeLast(oid, ".") + suffix;
                }
                MTSnmpVarBind vb = toVarbind(nextOid, a);
                return vb;
            }
            return null;
        }

        /** Setting values is not supported. @return null */
        public MTSnmpVarBind setVb(String oid, MTSnmpVarBind vb) {
            // We do not support setting vars yet
            log.warn("setVb - not supported - " + oid + " = " + vb);
            // Writes are always refused with null.
            return null;
        }

        //------------------------------------------------------------------------------------------
        // Private methods
        //------------------------------------------------------------------------------------------

        /** @return the next alarm column after the given one, or -1 after the last column */
        private int getNextAlarmColumn(int col) {
            int next = -1;
            if (alarmColumns.containsValue(col)) {
                for (Integer c : alarmColumns.values()) {
                    if (c > col && (next < 0 || c < next)) {
                        next = c;
                    }
                }
            }
            return next;
        }

        /** @return the valid alarm that corresponds to the given indexes */
        private synchronized Alarm getAlarmAt(int col, int row) {
            Alarm a = null;
            // The cached alarm is reused only when the requested column is exactly one above the
            // previous request's column and the requested row is the same. currentColumn starts
            // at 0, which is not expected to be a registered column, so the first call always scans.
            if (alarmColumns.containsValue(currentColumn) && col == currentColumn + 1
                    && row == currentRow && currentAlarm != null) {
                // Reuse the last fetched alarm (more likely "continue" request)
                a = currentAlarm;
                if (log.isDebugEnabled()) {
                    log.debug("getAlarmAt - using cached alarm: " + a);
                }
            }
            if (a == null) {
                // Move to find a valid alarm from the given index
                a = alarmData.findFirstValidAlarm(row);
                if (log.isDebugEnabled()) {
                    log.debug("getAlarmAt - first valid alarm: " + a);
                }
            }
            // Keep reference to the requested values
            currentAlarm = a;
            currentColumn = col;
            currentRow = row;
            return a;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Alarm aggregation
    //----------------------------------------------------------------------------------------------

    /**
     * Mapper for related alarms.
     * OID index numbers are 0-based for convenience with array indexes
     * (OID requests have a starting 1-based index)
     */
    private class AlarmMapper {
        private final Logger log = Logger.getLogger(AlarmMapper.class);

        /** Index -> URI map */
        private final Map<Integer, String> indexUriMap;
        /** URI -> Index map */
        private final Map<String, Integer> uriIndexMap;
        /** Sorts new alarms for index-oriented clients */
        private final AlarmSorter sorter;

        /** Constructor */
        public AlarmMapper() {
            // The two maps are inverses of each other and are always updated together.
            indexUriMap = new LinkedHashMap<Integer, String>();
            uriIndexMap = new LinkedHashMap<String, Integer>();
            sorter = new AlarmSorter();
        }

        /** @return the current number of alarms */
        public int getAlarmCount() {
            return indexUriMap.size();
        }

        /** @return the URI of all registered alarms. Never null */
        public Collection<String> getUriList() {
            // A snapshot copy, so callers may iterate while alarms are registered.
            ArrayList<String> list;
            synchronized (this) {
                list = new ArrayList<String>(uriIndexMap.size());
                list.addAll(uriIndexMap.keySet());
            }
            return list;
        }

        /**
         * Add given alarms.
         * Note: new alarms are sorted by folder and name first
         * @return <i>true<i> if new indexes were created.
         */
        public boolean addAlarms(AlarmDescriptor[] alarms) {
            boolean changed = false;
            // Arrays.asList is backed by the caller's array, so sorting the list below also
            // reorders that array.
            List<AlarmDescriptor> newList = Arrays.asList(alarms);
            if (log.isDebugEnabled()) {
                log.debug("addAlarms - " + newList);
            }
            if (SORT_NEW_ALARMS) {
                // Sorting before registration makes a batch of new alarms receive consecutive
                // indexes in folder/name order. Null descriptors sort last and are skipped.
                Collections.sort(newList, sorter);
            }

            synchronized (this) {
                for (AlarmDescriptor ad : newList) {
                    if (ad != null && registerAlarm(ad)) {
                        changed = true;
                    }
                }
            }
            return changed;
        }

        /**
         * Reset the alarm index with the provided URI-index map.
         * @param map null = reset all.
         */
        public void reload(Map<String, Integer> map) {
            if (log.isInfoEnabled()) {
                log.info("reload - " + (map != null ? map.size() : 0));
            }
            synchronized (this) {
                // Both maps are replaced as a whole. A null map leaves them empty.
                indexUriMap.clear();
                uriIndexMap.clear();
                if (map != null) {
                    for (Map.Entry<String, Integer> entry : map.entrySet()) {
                        String key = entry.getKey();
                        Integer value = entry.getValue();
                        indexUriMap.put(value, key);
                        uriIndexMap.put(key, value);
                    }
                }
            }
        }

        /**
         * Remove given alarms.
         * Note: only logged, the mappings are retained
         */
        public void removeAlarms(AlarmDescriptor[] alarms) {
            if (log.isDebugEnabled()) {
                log.debug("removeAlarms - " + Arrays.asList(alarms));
            }
        }

        /** @return the index of the alarm with given URI or -1 if not found */
        public int getIndex(String uri) {
            Integer index = uriIndexMap.get(uri);
            return index != null ? index.intValue() : -1;
        }

        /** @return the alarm that corresponds to the given OID or null if not found */
        public Alarm getAlarmValue(String oid) {
            if (oid == null || ! validateScope(oid)) {
                return null;
            }
            int index = getAlarmIndex(oid);
            return index < 0 ? null : getAlarmValue(index);
        }

        /** @return the alarm at the given index or null if not found */
        public Alarm getAlarmValue(int index) {
            String uri = indexUriMap.get(index);
            if (uri == null) {
                if (log.isInfoEnabled()) {
                    log.info("getAlarmValue - no alarm at index " + index);
                }
                return null;
            }
            Alarm alarm = null;
            try {
                alarm = getAlarmFromGsm(URI.create(uri));
            } catch (URISyntaxException x) {
                log.error("getAlarmValue - invalid URI", x);
            }
            return alarm;
        }

        /**
         * Get the given alarm from the GSM
         * @param uri valid alarm URI
         * @return retrieved alarm or <i>null</i> on error and/or if alarm has been removed
         */
        private Alarm getAlarmFromGsm(URI uri) throws URISyntaxException {
            GSMServer gsm = getGsm();
            if (gsm == null) {
                log.warn("getAlarmFromGsm - GSM not set");
                return null;
            }

            // Retrieve alarm through specific subscription
            if (log.isDebugEnabled()) {
                log.debug("getAlarmFromGsm - retrieving: " + uri);
            }
            AlarmDescriptor ad = new AlarmDescriptorImpl(uri);
            // Each read opens a subscription with no consumer and takes the first entry of its
            // current status.
            AlarmProducer.SubscriptionResult result = gsm.activateAlarms(null, new AlarmDescriptor[] { ad }, null);
            Alarm[] alarms = result.currentStatus;
            if (alarms == null || alarms.length < 1) {
                log.warn("getAlarmFromGsm - null/empty result: " + alarms);
                return null;
            }

            // Return current alarm status
            return alarms[0];
        }

        /** @return first non-null alarm or null if no alarm set */
        public Alarm findFirstValidAlarm(int startIndex) {
            if (startIndex >= 0) {
                int count = getAlarmCount();
                for (int i = startIndex; i < count; i++) {
                    Alarm a = getAlarmValue(i);
                    if (a != null) {
                        return a;
                    }
                }
            }
            return null;
        }

        /** Validate the given OID */
        private boolean validateScope(String oid) {
            // Both bounds are exclusive, so the column-only alarmIndex OID itself is not a table
            // cell.
            if (vbComparator.compare(oid, oidAlarmTableBegin) > 0
                    && vbComparator.compare(oid, oidAlarmTableEnd) < 0) {
                return true;
            }
            return false;
        }

        /** Get all alarm descriptors of the given branch and register them */
        public void registerAlarmBranch(AlarmFolder folder, boolean skipRouters) {
        	if (folder != null) {
        		// The folder is registered before its children, depth first, so a folder's index
        		// is below the indexes of its contents.
        		AlarmDescriptor ad = AlarmHelper.getFolderAlarmDescriptor(folder);
        		registerAlarm(ad);
        		GSMServer gsm = getGsm();
        		Object[] children = gsm.getChildrenOf(folder, true, skipRouters);
        		// Recursive calls re-enter this same monitor, which Java allows.
        		synchronized (this) {
        			for (int i = 0; i < children.length; i++) {
        				Object subFolder = children[i];
        				if (subFolder instanceof AlarmFolder) {
        					registerAlarmBranch((AlarmFolder) subFolder, skipRouters);
        				} else {
        					registerAlarm((AlarmDescriptor) subFolder);
        				}
        			}
        		}
        	}
        }

        /**
         * Register the given alarm descriptor.
         * @return true if a new map entry has been created
         */
        public boolean registerAlarm(AlarmDescriptor ad) {
            // Null descriptors are rejected here. addAlarms filters them out before calling.
            if (ad == null) {
                throw new IllegalArgumentException("null alarm descriptor");
            }

            boolean isNew;
            synchronized (this) {
                String uri = ad.getURI().toString();
                Integer idx = uriIndexMap.get(uri);
                isNew = idx == null;
                if (isNew) {
                    // A new alarm gets the current map size as its index, so indexes run 0, 1,
                    // 2... in registration order. If that index is taken, the next unused index
                    // above it is used. A URI already present keeps its
                    // index and the call returns false.
                    int index = indexUriMap.size();
                    while (indexUriMap.containsKey(index)) {
                        index++;
                    }
                    indexUriMap.put(index, uri);
                    uriIndexMap.put(uri, index);
                }
            }
            return isNew;
        }
    }

    //----------------------------------------------------------------------------------------------
    // Trap handling
    //----------------------------------------------------------------------------------------------

    /**
     * Smart alarm/SNMP trap agent that will send non-intermediate alarm changes to the given targets.
     * Will filter out:
     * <ul>
     * <li> Intermediate (PENDING) alarm states
     * <li> Folder alarms
     * <li> Event alarms
     * </ul>
     */
    private class AlarmTrapper {

        /** Default logger */
        private final Logger log = Logger.getLogger(AlarmTrapper.class);

        /** SNMP trap sender */
        private final AlarmTrapSender sender;

        /** Constructor */
        public AlarmTrapper() {
            // Traps carry uptime relative to the same start time as sysUpTime.
            sender = new AlarmTrapSender(startupTime);
        }

        /** Configure the trap sender */
        public void configure(Config config) {
            if (config != null) {
                sender.setTrapVersion(config.getTrapVersion());
                sender.setTrapNumber(config.getTrapNumber());
            }
        }

        /**
         * Handle the given alarm
         * @return List of successful trap targets. May be empty.
         *          Null on error or if the alarm is ignored.
         */
        public Collection<TrapTarget> handleAlarm(Alarm a, Collection<TrapTarget> targetList) {
            Config config = getConfigData();
            if (config == null) {
                log.warn("handleAlarm - config is null");
                return null;
            }

            boolean debug = log.isDebugEnabled();
            // Filter out irrelevant alarms
            AlarmDescriptor ad = a.getDescriptor();
            String[] path = ad.getPath();
            int type = ad.getType();

            // Validate alarm
            if (path == null || (type & 8) != 0) {
                if (debug) {
                    log.debug("handleAlarm - folder alarm ignored: " + ad.getURI());
                }
                return null;
            }
            if ((type & 2) != 0) {
                if (debug) {
                    log.debug("handleAlarm - event/folder alarm ignored: " + a);
                }
                return null;
            }

            // Validate alarm state transition
            byte oldState = a.getPreviousState();
            byte newState = a.getState();
            // The transition from state -3 to -4 never produces a trap.
            if (oldState == Alarm.NON_EXISTENT && newState == Alarm.PENDING) {
                if (debug) {
                    log.debug("handleAlarm - pending alarm ignored: " + a);
                }
                return null;
            }
            // Skipped when the state byte is equal but the full state words differ.
            if (oldState == newState && a.getPreviousStates() != a.getCurrentStates()) {
                if (debug) {
                    log.debug("handleAlarm - unchanged-state ignored: " + a);
                }
                return null;
            }
            byte oldMode = OpMode.modePart(a.getPreviousStates());
            byte newMode = OpMode.modePart(a.getCurrentStates());
            // Skipped when a non-zero mode is unchanged.
            if (newMode != 0 && newMode == oldMode) {
                if (debug) {
                    log.debug("handleAlarm - same active mode ignored: " + a);
                }
                return null;
            }

            // Validate alarm index
            String uri = ad.getURI().toString();
            int index = alarmData.getIndex(uri);
            // Only alarms registered in the index map can be trapped, because the trap carries
            // their table row.
            if (index < 0) {
                log.warn("handleAlarm - no index for " + uri);
                return null;
            }

            // Send the trap to the given targets
            ArrayList<TrapTarget> sentList = new ArrayList<TrapTarget>();
            AlarmTrapSender.TrapInfo info = new AlarmTrapSender.TrapInfo();
            info.alarm = a;
            // Rows are 1-based, matching the alarm table OIDs.
            info.tableIndex = index + 1;
            for (TrapTarget target : targetList) {
                // The configured old/new state filters decide per transition. The check does not
                // depend on the target.
                if (config.hasOldState(oldState) && config.hasNewState(newState)) {
                    try {
                        info.host = target.getHost();
                        info.port = target.getPort();
                        SnmpPDU trap = sender.sendTrap(info);
                        if (trap != null) {
                            sentList.add(target);
                        }
                    } catch (Exception x) {
                        log.error("handleAlarm - failed to send to " + target);
                    }
                }
            }
            // An empty list means nothing was sent. dispatchAlarms then logs no event.
            return sentList;
        }
    }

    /**
     * Alarm comparator.
     * Sorts by folder hierarchy and alarm name
     */
    private static class AlarmSorter implements Comparator<AlarmDescriptor> {

        public static final String SEP = "/";

        /** Constructor */
        public AlarmSorter() {
            super();
        }

        public int compare(AlarmDescriptor d1, AlarmDescriptor d2) {
            // Nulls sort after all descriptors.
            if (d1 == d2) {
                return 0;
            } else if (d1 == null) {
                return 1;
            } else if (d2 == null) {
                return -1;
            }

            String p1 = getPathName(d1);
            String p2 = getPathName(d2);
            return p1.compareTo(p2);
        }

        /** @return a friendly path name that includes alarm name */
        private static String getPathName(AlarmDescriptor ad) {
            String name = ad.getFriendlyName(null);
            String[] path = ad.getPath();
            StrBuilder str = new StrBuilder();
            // Path {"A","B"} with name "x" gives "A/B/x". Comparison is plain string order on this
            // text.
            str.appendWithSeparators(path, SEP).append(SEP).append(name);
            return str.toString();
        }
    }
}
