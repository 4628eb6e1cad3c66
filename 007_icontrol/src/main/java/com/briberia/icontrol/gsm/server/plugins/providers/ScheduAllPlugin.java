/*
 * Connects this server to a ScheduALL scheduling system in both directions. Incoming requests
 * reach an embedded HTTP server, whose ServletDelegate parses NMSHost command XML; CircuitSetup
 * messages go through CircuitSetupProcessor, which creates, updates, reports or cancels circuit
 * records, and the results come back as an NMSHost XML reply. Outgoing, three StatusListenerBase
 * subclasses watch the circuit, device and device-group tables and keep one pending notification
 * per record. They send these in batches through NmsStatusDispatcher, which logs in, keeps the
 * session cookie and marks a status as confirmed once the listener accepts it. applyConfig
 * rebuilds everything in a fixed order: DAOs, listeners, alarms, cleanup timers and finally the
 * HTTP server; health and connection alarms, per-record cleanup timers and a JMX bean report and
 * maintain state around these paths.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import ca.odell.glazedlists.EventList;

import com.briberia.common.server.http.Serve;
import com.briberia.common.server.http.ServeStatusListener;
import com.briberia.common.util.ThreadPool;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.ds.PropertyDescriptor;
import com.briberia.icontrol.ds.PropertyType;
import com.briberia.icontrol.ds.Record;
import com.briberia.icontrol.ds.RecordTemplate;
import com.briberia.icontrol.ds.Table;
import com.briberia.icontrol.ds.event.DataEvent;
import com.briberia.icontrol.ds.event.DataListener;
import com.briberia.icontrol.ds.types.DateTimeType;
import com.briberia.icontrol.ds.util.RecordListListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.common.PrincipalImpl;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.PluginBase;
import com.briberia.icontrol.gsm.server.plugins.providers.ScheduAllPluginUIFactory.Config;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.CircuitSetup;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.CircuitStatus;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.CircuitStatusCode;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.DeviceGroupStatus;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.DeviceStatus;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.DeviceStatusCode;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.Heartbeat;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsData;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsHostCommand;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsHostCommandData;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsHostResult;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsNotificationData;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsNotificationMessage;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.NmsStatusNotification;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.ScheduAllCircuitDao;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.ScheduAllDao;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.ScheduAllDaoConstants;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.ScheduAllDeviceDao;
import com.briberia.icontrol.gsm.server.plugins.providers.scheduall.StatusCode;
import com.briberia.icontrol.tools.MTQueue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.management.ManagementFactory;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;
import org.apache.commons.lang.text.StrBuilder;
import org.apache.commons.lang.time.DateFormatUtils;
import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Plugin implementation for the ScheduALL connector
 */
public class ScheduAllPlugin 
    extends PluginBase
    implements AlarmProviderPlugin
{
    /**
     * Shared by the outer class and by DeviceStatusListenerBase, which logs through it explicitly;
     * the other inner classes declare their own loggers.
     */
    private static final Logger log = Logger.getLogger(ScheduAllPlugin.class);


    /**
     * Name of this plug-in
     *
     * System property <code>icontrol.gsm.scheduall.pluginName</code>
     */
    public static final String PLUGIN_NAME = System.getProperty("icontrol.gsm.scheduall.pluginName", "ScheduALL connector");

    /**
     * Prefix for device data table name
     *
     * System property <code>icontrol.gsm.scheduall.dao.device.tableName</code>
     */
    public static final String DEVICE_TABLE_NAME_PREFIX = System.getProperty(
        "icontrol.gsm.scheduall.dao.device.tableName", "ScheduALL Device Data");

    /**
     * Template ID for device records
     *
     * System property <code>icontrol.gsm.scheduall.dao.device.templateName</code>
     */
    public static final String DEVICE_TEMPLATE_ID = System.getProperty(
        "icontrol.gsm.scheduall.dao.device.templateName", "Device");

    /**
     * Prefix for device group data table name
     *
     * System property <code>icontrol.gsm.scheduall.dao.deviceGroup.tableName</code>
     */    
    public static final String DEVICE_GROUP_TABLE_NAME_PREFIX = System.getProperty(
        "icontrol.gsm.scheduall.dao.deviceGroup.tableName", "ScheduALL Device Group Data");

    /**
     * Template ID for device group records
     *
     * System property <code>icontrol.gsm.scheduall.dao.deviceGroup.templateName</code>
     */
    public static final String DEVICE_GROUP_TEMPLATE_ID = System.getProperty(
        "icontrol.gsm.scheduall.dao.deviceGroup.templateName", "DeviceGroup");


    /**
     * Charset for text parsing
     *
     * System property <code>icontrol.gsm.scheduall.charset</code>
     */
    public static final String CHARSET = System.getProperty("icontrol.gsm.scheduall.charset", "UTF-8");

    /**
     * Name of circuit record property that stores end time
     *
     * System property <code>icontrol.gsm.scheduall.circuit.endTimeProperty</code>
     */
    private static final String PROP_END_TIME = System.getProperty("icontrol.gsm.scheduall.circuit.endTimeProperty", "tEnd");


    /**
     * Name of parameter in HTTP request URL that holds command text
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.requestParameterName</code>
     */
    private static final String REQUEST_PARAM_NAME = System.getProperty(
        "icontrol.gsm.scheduall.circuitsetup.requestParameterName", "xmlCmd");

    /**
     * Content type for response messages
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.responseContentType</code>
     */
    private static final String RESPONSE_CONTENT_TYPE = System.getProperty(
        "icontrol.gsm.scheduall.circuitsetup.responseContentType", "text/xml; charset=utf-8");

    /**
     * Name of the mid-level element of response messages (optional)
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.responseElementName</code>
     */
    private static final String RESPONSE_ELEMENT_NAME =
        StringUtils.trimToNull(System.getProperty("icontrol.gsm.scheduall.circuitsetup.responseElementName", null));

    /**
     * XML namespace value for response messages (optional)
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.responseNamespaceValue</code>
     */
    private static final String RESPONSE_XMLNS_VALUE =
        StringUtils.trimToNull(System.getProperty("icontrol.gsm.scheduall.circuitsetup.responseNamespaceValue", null));

    /**
     * Custom link of NMS listener
     *
     * System property <code>icontrol.gsm.scheduall.notificationCustomLink</code>
     */
    private static final String NOTIF_CUSTOM_LINK = System.getProperty("icontrol.gsm.scheduall.notificationCustomLink");

    /**
     * Context path of NMS listener
     *
     * System property <code>icontrol.gsm.scheduall.notificationListenerContext</code>
     */
    private static final String NOTIF_LISTENER_CONTEXT = System.getProperty("icontrol.gsm.scheduall.notificationListenerContext",
        "/ScheduALLNMSLstr/SchedNMSLstr.asmx");
    
    /**
     * Number of records to send with one update
     *
     * System property <code>icontrol.gsm.scheduall.notificationBatchSize</code>
     */
    private static final int NOTIF_BATCH_UPDATE_SIZE = Integer.getInteger("icontrol.gsm.scheduall.notificationBatchSize", 100);
    
    /**
     * Amount of time to wait for HTTP request processing,
     * zero means unlimited, negative means processing in the calling thread
     *
     * System property <code>icontrol.gsm.scheduall.notificationWaitTime</code>
     */
    private static final int NOTIF_WAIT_TIME = Integer.getInteger("icontrol.gsm.scheduall.notificationWaitTime", 30*1000);

    /**
     * Nonzero short update debounce period (batches updates that occur in quick succession)
     *
     * System property <code>icontrol.gsm.scheduall.notificationDebouncePeriod</code>
     */
    private static final int NOTIF_DEBOUNCE_PERIOD = Integer.getInteger("icontrol.gsm.scheduall.notificationDebouncePeriod", 5*1000);

    /**
     * Flag that triggers short update debounce (batches updates that occur in quick succession)
     */
    private static final boolean NOTIF_DEBOUNCE_ENABLED = NOTIF_DEBOUNCE_PERIOD > 0;

    /**
     * Nonzero costant retry period (for sending updates that failed the first time)
     *
     * System property <code>icontrol.gsm.scheduall.notificationRetryPeriod</code>
     */
    private static final int NOTIF_RETRY_PERIOD = Integer.getInteger("icontrol.gsm.scheduall.notificationRetryPeriod", 60*1000);

    /**
     * Flag that triggers failed update retry mechanism
     */
    private static final boolean NOTIF_RETRY_ENABLED = NOTIF_RETRY_PERIOD > 0;

    /**
     * Maximum number of update attempts per notification item
     *
     * System property <code>icontrol.gsm.scheduall.notificationRetryLimit</code>
     */
    private static final int NOTIF_RETRY_LIMIT = Integer.getInteger("icontrol.gsm.scheduall.notificationRetryLimit", 10);
    
    /**
     * Content-type for messages sent to NMS
     *
     * System property <code>icontrol.gsm.scheduall.notificationContentType</code>
     */
    private static final String NOTIF_CONTENT_TYPE = System.getProperty("icontrol.gsm.scheduall.notificationContentType",
        "application/x-www-form-urlencoded");
    
    /**
     * Name of listener operation used for status updates
     *
     * System property <code>icontrol.gsm.scheduall.notificationOpName</code>
     */
    private static final String NOTIF_OP_NAME = System.getProperty("icontrol.gsm.scheduall.notificationOpName", "XmlNMSCommand");

    /**
     * Name of URL parameter that holds XM message body for status updates
     *
     * System property <code>icontrol.gsm.scheduall.notificationParameterName</code>
     */
    private static final String NOTIF_PARAM_NAME = System.getProperty("icontrol.gsm.scheduall.notificationParameterName", "xmlCmd");

    /**
     * Name of the error code parameter in status update response
     *
     * System property <code>icontrol.gsm.scheduall.notificationErrCodeParameter</code>
     */
    private static final String NOTIF_ERRCODE_PARAM = System.getProperty("icontrol.gsm.scheduall.notificationErrCodeParameter", "ERRCODE");
    
    /**
     * Value of the NMS listener's status update response that indicates success
     * (set value to "*" to indicate that any response is accepted)
     *
     * System property <code>icontrol.gsm.scheduall.notificationSuccessCode</code>
     */
    private static final String NOTIF_SUCCESS_CODE = System.getProperty("icontrol.gsm.scheduall.notificationSuccessCode", null);


    /**
     * Name of NMS login operation
     *
     * System property <code>icontrol.gsm.scheduall.loginOpName</code>
     */
    private static final String LOGIN_OP_NAME = System.getProperty("icontrol.gsm.scheduall.loginOpName", "Login");

    /**
     * Successful login server response form 
     *
     * System property <code>icontrol.gsm.scheduall.loginSuccessCode</code>
     */
    private static final String LOGIN_SUCCESS_CODE = System.getProperty("icontrol.gsm.scheduall.loginSuccessCode", "Logged In");
    
    /**
     * Login error server response code for 'Not logged in' message
     *
     * System property <code>icontrol.gsm.scheduall.loginNotCode</code>
     */
    private static final String LOGIN_NOT_CODE = System.getProperty("icontrol.gsm.scheduall.loginNotCode", "Not logged in");

    /**
     * Timeout interval between the previous successful login and the next login request
     *
     * System property <code>icontrol.gsm.scheduall.loginTimeoutInterval</code>
     */
    private static final long LOGIN_TIMEOUT_INTERVAL = Integer.getInteger("icontrol.gsm.scheduall.loginTimeoutInterval", 10*60*1000);


    /**
     * Name of NMS logout operation
     *
     * System property <code>icontrol.gsm.scheduall.logoutOpName</code>
     */
    private static final String LOGOUT_OP_NAME = System.getProperty("icontrol.gsm.scheduall.logoutOpName", "Logout");

    /**
     * Successful logout server response form 
     *
     * System property <code>icontrol.gsm.scheduall.logoutSuccessCode</code>
     */
    private static final String LOGOUT_SUCCESS_CODE = System.getProperty("icontrol.gsm.scheduall.logoutSuccessCode", "LoggedOut");
        


    /**
     * Switch used to turn off sending SuccessCode elements in CircuitProcessingResponses
     * (in case if ScheduALL doesn't recognize this element)
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.ignoreSuccessCode</code>
     */
    private static final boolean SEND_SUCCESS_CODE = !Boolean.getBoolean("icontrol.gsm.scheduall.circuitsetup.ignoreSuccessCode");
 
   /**
     * Switch used to turn off periodic cleanup of finished circuit records
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.disableCleanup</code>
     */
    private static final boolean DISABLE_CLEANUP = Boolean.getBoolean("icontrol.gsm.scheduall.circuitsetup.disableCleanup");

    /**
     * Switch used to remove records immediately for Cancel requests
     *
     * System property <code>icontrol.gsm.scheduall.circuitsetup.removeOnCancel</code>
     */
    private static final boolean REMOVE_ON_CANCEL = Boolean.getBoolean("icontrol.gsm.scheduall.circuitsetup.removeOnCancel");


    /**
     * Time pattern used to display times in connection alarms
     *
     * System property <code>icontrol.gsm.scheduall.alarmTimePattern</code>
     */
    private static final String ALARM_TIME_PATTERN = System.getProperty("icontrol.gsm.scheduall.alarmTimePattern", "yyyy-MM-dd HH:mm:ss");


    /**
     * Time interval after the previous successful communication with ScheduALL
     * after which the connection is considered timed out
     *
     * System property <code>icontrol.gsm.scheduall.connectionTimeoutDelay</code>
     */
    private static final int CONN_TIMEOUT_DELAY = Integer.getInteger("icontrol.gsm.scheduall.connectionTimeoutDelay", 10*60*1000);

    /**
     * Rate of checking for connection timeout
     *
     * System property <code>icontrol.gsm.scheduall.connectionTimeoutCheckRate</code>
     */
    private static final int CONN_TIMEOUT_CHECK_RATE = Integer.getInteger("icontrol.gsm.scheduall.connectionTimeoutCheckRate", 2*60*1000);


    //----------------------------------------------------------------------------------------------

    private final ServerListenerImpl serverListener = new ServerListenerImpl();
    /**
     * A single servlet instance serves every request the embedded HTTP server accepts; initServer
     * registers it under the pattern that matches all paths.
     */
    private final ServletDelegate requestHandler = new ServletDelegate();
    /**
     * Passed to every CircuitSetup command that createHostCommand builds, so all circuit messages
     * are handled by the same strategy object and share the plugin's circuit DAO.
     */
    private final CircuitSetupProcessor circuitProcessor = new CircuitSetupProcessor();

    /**
     * Built together with the plugin, so each listener's worker thread and, when retries are
     * enabled, its retry timer already exist before any configuration is applied; start and
     * bindDataListener come later from setupStatusListener.
     */
    private final CircuitStatusListener circuitListener = new CircuitStatusListener();
    private final DeviceStatusListener deviceListener = new DeviceStatusListener();
    private final DeviceGroupStatusListener deviceGroupListener = new DeviceGroupStatusListener();
    /**
     * Holds the only LoginInfo, so the session cookie and login time are shared by the circuit,
     * device and device-group listeners.
     */
    private final NmsStatusDispatcher statusDispatcher = new NmsStatusDispatcher();


    /**
     * Data access object for circuit data
     */
    private ScheduAllDao circuitDao;

    /**
     * Data access object for device data
     */
    private ScheduAllDao deviceDao;

    /**
     * Data access object for device group data
     */
    private ScheduAllDao deviceGroupDao;

    /**
     * Object that handles cleanup of finished circuit records
     */
    private CircuitDataCleaner circuitCleaner;


    /**
     * Plugin configuration object
     */
    private ScheduAllPluginUIFactory.Config configData;

    /**
     * Alarm for watching server health
     */
    private AlarmDescriptor healthAlarm;

    /**
     * Alarm for monitoring incoming connections
     */
    private AlarmDescriptor connAlarm;

    /**
     * Timer for checking for connection timeout
     */
    private final Timer connTimer = new Timer("ScheduALL connection timer");

    /**
     * Task scheduled for checking if the connection timed out
     */
    private ConnectionChecker connChecker;


    /**
     * The most recent timestamp used for dispatching events
     */
    private long lastTimestamp;


    /**
     * HTTP server
     */
    private Serve server;


    /**
     * Name of the registered management bean
     */
    private ObjectName mbeanName;


    static {
        // Runs once when the class loads, so every CircuitSetup parsed later splits parameter
        // paths with the same token separator that PropertyType uses for record properties.
        CircuitSetup.setPathSeparator(PropertyType.TOKEN_SEPARATOR);
    }

    /**
     * @return Data access object for circuit data
     */
    public ScheduAllDao getCircuitDao() {
        return circuitDao;
    }

    /**
     * @param circuitDao Data access object for circuit data
     */
    public void setCircuitDao(ScheduAllDao circuitDao) {
        this.circuitDao = circuitDao;
    }


    /**
     * @return Data access object for device data
     */
    public ScheduAllDao getDeviceDao() {
        return deviceDao;
    }

    /**
     * @param deviceDao Data access object for device data
    */
    public void setDeviceDao(ScheduAllDao deviceDao) {
        this.deviceDao = deviceDao;
    }
    

    /**
     * @return Data access object for device group data
     */
    public ScheduAllDao getDeviceGroupDao() {
        return deviceGroupDao;
    }

    /**
     * @param deviceGroupDao Data access object for device group data
     */
    public void setDeviceGroupDao(ScheduAllDao deviceGroupDao) {
        this.deviceGroupDao = deviceGroupDao;
    }


    /**
     * @return Configuration object for this plug-in
     */
    public ScheduAllPluginUIFactory.Config getConfigData() {
        return configData;
    }

    /**
     * @param config Configuration object for this plug-in
     */
    public void setConfigData(ScheduAllPluginUIFactory.Config config) {
        this.configData = config;
    }


    /**
     * Reads the attributes of the scheduall root element that buildXmlContent writes; a null input
     * or any parse error gives null, which applyConfig then ignores with a warning.
     */
    private ScheduAllPluginUIFactory.Config parseConfig(String content) {
        if (content == null) {
            log.warn("parseConfig - content is null");
            return null;
        }

        Config config = new Config();
        try {
            Document doc = XmlUtil.parseText(content);
            Element root = doc.getDocumentElement(); // <scheduall>

            String name = XmlUtil.getAttributeValue(root, "name");
            // NumberUtils returns 0 when the attribute is absent or not a number, so a config
            // without a usable port gets port 0, and initServer then starts no HTTP server.
            int port = NumberUtils.toInt(XmlUtil.getAttributeValue(root, "port"));
            long cleanupDelay = NumberUtils.toLong(XmlUtil.getAttributeValue(root, "cleanupDelay"));

            String schedulerAddress = XmlUtil.getAttributeValue(root, "scheduallAddress");
            String schedulerUser = XmlUtil.getAttributeValue(root, "scheduallUserName");
            String schedulerPass = XmlUtil.getAttributeValue(root, "scheduallPassword");
            String schedulerCookie = XmlUtil.getAttributeValue(root, "scheduallCookie");

            config.setName(name);
            config.setPort(port);
            config.setCleanupDelay(cleanupDelay);
            config.setScheduallAddress(schedulerAddress);
            config.setScheduallUserName(schedulerUser);
            config.setScheduallPassword(schedulerPass);
            config.setScheduallCookie(schedulerCookie);
            return config;
        } catch (Exception x) {
            // The raw content is logged only after hidePassword has masked it, because the config
            // text carries the ScheduALL password.
            log.error("parseConfig - failed:\n" + hidePassword(content), x);
            return null;
        }
    }


    /**
     * @return Config text with the ScheduALL password value hidden, for logging
     */
    private static String hidePassword(String content) {
        if (content == null) {
            return null;
        }
        // The back-reference keeps the same quote character, so scheduallPassword = 'abc' becomes
        // scheduallPassword = '***'; the lazy .*? stops at the first matching quote, so later
        // attributes stay intact.
        return content.replaceAll("(scheduallPassword\\s*=\\s*)([\"']).*?\\2", "$1$2***$2");
    }


    /**
     * @return True if the ScheduALL address is set, enabling listening for status updates and sending notifications
     */
    private boolean isListenerEnabled() {
        ScheduAllPluginUIFactory.Config config = getConfigData();
        if (config != null) {
            String addr = config.getScheduallAddress();
            // Any non-null address, even an empty one, counts as enabled; readJsConfig and
            // parseConfig are the two places that can leave it null.
            return addr != null;
        } else {
            return false;
        }
    }


    private synchronized void applyConfig(Config config) {
        if (config == null) {
            log.warn("applyConfig - config is null");
            return;
        }

        // Shuts down the previous HTTP server and unregisters the previous alarms before anything
        // is replaced, so a reconfiguration never has two servers or duplicate alarm descriptors.
        terminate();

        setConfigData(config);
        // Must follow setConfigData, because reloadCookie reads the session cookie from the
        // configuration that is now current.
        statusDispatcher.reloadCookie();

        // A null name becomes the empty string, so all three DAOs are created under the same,
        // non-null identifier.
        String id = StringUtils.trimToEmpty(config.getName());

        // DAOs should be re-created BEFORE starting listeners
        setCircuitDao(ScheduAllCircuitDao.create(id, true));
        // Device and device-group data use the same DAO class and differ only in template ID and
        // table-name prefix, both of which can be overridden through system properties.
        setDeviceDao(ScheduAllDeviceDao.create(
            DEVICE_TEMPLATE_ID, DEVICE_TABLE_NAME_PREFIX, id, true));
        setDeviceGroupDao(ScheduAllDeviceDao.create(
            DEVICE_GROUP_TEMPLATE_ID, DEVICE_GROUP_TABLE_NAME_PREFIX, id, true));

        // Each call runs after the DAOs exist, because bindDataListener asks getDao() for the
        // table to listen to.
        setupStatusListener(circuitListener);
        setupStatusListener(deviceListener);
        setupStatusListener(deviceGroupListener);

        // Create health alarm
        if (registerHealthAlarm()) {
            // Set state only if successfully registered
            updateAlarm(healthAlarm, Alarm.LEVEL_DISABLED, null);
        }

        // Create connection alarm
        if (registerConnectionAlarm()) {
            // Set state only if successfully registered
            updateAlarm(connAlarm, Alarm.LEVEL_UNKNOWN, null);
        }

        // The cleaner's constructor immediately schedules removal of every existing circuit
        // record, so it has to come after the circuit DAO is set; the previous cleaner's timer is
        // cancelled first so old tasks cannot remove records twice.
        synchronized (this) {
            if (circuitCleaner != null) {
                circuitCleaner.destroy();
            }
            circuitCleaner = new CircuitDataCleaner();
        }
        
        if (connChecker != null) {
            connChecker.cancel();
        }

        // Delay 0 makes the first check run at once, which starts the timeout clock; with the
        // defaults the checks repeat every 2 minutes against a 10 minute limit.
        connChecker = new ConnectionChecker();
        connTimer.schedule(connChecker, 0, CONN_TIMEOUT_CHECK_RATE);

        // This should be called in the end of update -
        // when every service is active
        initServer();
    }

    private synchronized void setupStatusListener(StatusListenerBase listener) {
        if (log.isDebugEnabled()) {
            log.debug("setupStatusListener - " + listener);
        }

        // Start is skipped for a listener that is already running, so reapplying the configuration
        // does not add a second retry task to its timer.
        if (listener.isStopped()) {
            listener.start();
        }

        // Without a ScheduALL address the listener stays unbound, so no table events reach it and
        // no notifications are queued.
        if (isListenerEnabled()) {
            listener.bindDataListener();
        }
    }

    /**
     * @return ID of the plugin's health alarm
     */
    public String getHealthAlarmId() throws UnsupportedEncodingException {
        ScheduAllPluginUIFactory.Config config = getConfigData();
        String name = StringUtils.trimToEmpty(config != null? config.getName(): null);
        // The name is URL-encoded, so a plugin named Main Site gets the ID health: + DEVICE_TYPE +
        // /Main+Site; a null name gives an ID ending in a slash.
        return "health:" + Config.DEVICE_TYPE + "/" + URLEncoder.encode(name, CHARSET);
    }

    public AlarmDescriptor createHealthDescriptor(String id, String name) throws UnsupportedEncodingException {
        URI uri = URI.create(id);
        String[] path = AlarmImpl.stringToPath(Config.HEALTH_PATH);
        int aType = 69;
        return new AlarmDescriptorImpl(uri, name, path, Config.DEVICE_TYPE, uri, aType);
    }

    private boolean registerHealthAlarm() {
        ScheduAllPluginUIFactory.Config config = getConfigData();
        try {
            String id = getHealthAlarmId();
            String name = config.getName();
            if (name == null) {
                name = "?";
            }
            // Create/reuse health alarm descriptor
            healthAlarm = createHealthDescriptor(id, name);
            AlarmDescriptor[] alarms = {healthAlarm};
            // Registers the descriptor under this plugin with a fresh timestamp; terminate removes
            // it again through removeAlarmDescriptors.
            getGsm().addAlarmDescriptors(alarms, this, getTimestamp());
            return true;
        } catch (UnsupportedEncodingException x) {
            log.error("registerHealthAlarm - failed", x);
            return false;
        }
    }
    
    private boolean registerConnectionAlarm() {
        ScheduAllPluginUIFactory.Config config = getConfigData();
        try {
            String name = config.getName();
            if (name == null) {
                name = "?";
            }
            name += " - connection status";

            String healthUri = getHealthAlarmId();
            if (!healthUri.endsWith("/")) {
                healthUri += "/";
            }
            // The health ID gets a trailing slash if it has none, so the name Main Site yields
            // health: + DEVICE_TYPE + /Main+Site/connectionStatus, and an empty name avoids a
            // doubled slash.
            String id = healthUri + "connectionStatus";
            
            // Create/reuse connection alarm descriptor
            connAlarm = createHealthDescriptor(id, name);
            AlarmDescriptor[] alarms = {connAlarm};
            getGsm().addAlarmDescriptors(alarms, this, getTimestamp());
            return true;
        } catch (UnsupportedEncodingException x) {
            log.error("registerConnectionAlarm - failed", x);
            return false;
        }
    }


    private void updateAlarm(AlarmDescriptor ad, byte newState, String newText) {
        if (ad == null) {
            log.error("updateAlarm - alarm uninitialized");
            return;
        }

        try {
            // Every dispatched alarm carries 0 as its old state; only the new level, the text
            // (null becomes empty) and a unique timestamp vary.
            byte oldState = 0;
            getGsm().dispatchAlarms(new Alarm[] {
                new AlarmImpl(ad, oldState, newState,
                    StringUtils.defaultString(newText), getTimestamp()) },
                this);
        } catch (GSMServer.PluginNotOwnerException x) {
            log.error("updateAlarm - failed", x);
        }
    }

    private void dispatchEvent(NmsHostResult result) {
        if (result == null) {
            // Nothing to dispatch
            return;
        }

        try {
            // The result's type becomes the event name and its description becomes the event text.
            String type = result.getType();
            String text = result.getDescription();
            AlarmImpl a = createEventAlarm(type, text);
            NmsHostCommand cmd = result.getCommand();
            if (cmd instanceof NmsData) {
                // The user was set by executeHostCommand to the caller's remote address, so the
                // event is attributed to the ScheduALL host that sent the command.
                String user = ((NmsData) cmd).getUser();
                a.setPrincipal(new PrincipalImpl(user));
            }
            getGsm().dispatchAlarms(new Alarm[] {a}, this);
        } catch (Exception x) {
            log.warn("dispatchEvent - failed for result: " + result, x);
        }
    }

    private void dispatchEvent(String name, String text) {
        try {
            AlarmImpl a = createEventAlarm(name, text);
            // Events raised by the plugin itself, such as circuit cleanup, carry a fixed principal
            // instead of a remote address.
            a.setPrincipal(new PrincipalImpl("iControl GSM"));
            getGsm().dispatchAlarms(new Alarm[] {a}, this);
        } catch (Exception x) {
            log.warn("dispatchEvent - failed for task: " + name, x);
        }
    }

    private AlarmImpl createEventAlarm(String name, String text) {
        ScheduAllPluginUIFactory.Config config = getConfigData();

        StringBuilder str = new StringBuilder(Config.DEVICE_TYPE);
        if (config != null) {
            try {
                // With a configuration present, the device URI is DEVICE_TYPE plus a slash and the
                // encoded name; a null name is encoded as the text null because of String.valueOf.
                str.append('/').append(URLEncoder.encode(String.valueOf(config.getName()), CHARSET));
            } catch (UnsupportedEncodingException x) {
                throw new IllegalStateException(x);
            }
        }

        URI deviceUri = URI.create(str.toString());
        // All events of one plugin share this URI and the health path; only the name and text
        // differ between them.
        URI uri = URI.create("event:" + deviceUri.toString());

        String[] path = AlarmImpl.stringToPath(Config.HEALTH_PATH);
        int aType = AlarmDescriptor.TYPE_EVENT;
        AlarmDescriptor ad = new AlarmDescriptorImpl(uri, name,
            path, Config.DEVICE_TYPE, deviceUri, aType);
        AlarmImpl a = new AlarmImpl(ad, (byte) 0,
            Alarm.LEVEL_NORMAL, text, getTimestamp());
        return a;
    }

    private void initServer() {
        if (log.isInfoEnabled()) {
            log.info("initServer - " + this);
        }

        ScheduAllPluginUIFactory.Config config = getConfigData();
        if (config == null) {
            log.warn("initServer - config is null");
            return;
        }
        
        int port = config.getPort();
        // A zero or negative port means no HTTP server, so ScheduALL cannot send commands and the
        // connection alarm can only time out.
        if (port > 0) {
            server = new Serve(port);
            server.addStatusListener(serverListener);
            // Registering serverListener before startServing lets the RUNNING or FAILED status of
            // the start itself reach the health alarm.
            server.addServlet(".*", requestHandler);
            server.startServing();
        }
    }


    private void initMBean() {
        if (mbeanName != null) {
            log.warn("initMBean - previous mbean not destroyed: " + mbeanName);
        }

        // The hex hash code makes the object name unique per plugin instance, so several ScheduALL
        // plugins can register side by side in the platform MBean server.
        String name = "com.briberia.icontrol.gsm:type=ScheduAllPlugin,id=" + Integer.toHexString(hashCode());
        
        if(log.isInfoEnabled()) {
            log.info("initMBean - " + name);
        }
        
        try {
            ObjectName beanName = new ObjectName(name);
            MBeanServer mbServer = ManagementFactory.getPlatformMBeanServer();

            // PluginAccess implements the public interface whose name is its own name plus MBean,
            // which the JMX standard MBean convention requires for registration.
            mbServer.registerMBean(new PluginAccess(), beanName);
            mbeanName = beanName;
        } catch (Exception x) {
            log.error("initMBean - failed to initialize MBean", x);
        }
    }


    private void destroyMBean() {
        ObjectName beanName = mbeanName;
        if (beanName == null) {
            log.warn("destroyMBean - aborted: no mbean to destroy");
            return;
        }

        if(log.isInfoEnabled()) {
            log.info("destroyMBean - unregistering: " + beanName);
        }

        try {
            MBeanServer mbServer = ManagementFactory.getPlatformMBeanServer();
            mbServer.unregisterMBean(beanName);
            mbeanName = null;
        } catch (Exception x) {
            log.error("destroyMBean - failed to unregister " + beanName, x);
        }
    }


    //----------------------------------------------------------------------------------------------

    /**
     * Parses the given command text and executes all commands.
     * @return XML text with the results of the commands
     */
    private String executeHostCommand(String cmdText, String remoteAddr)
        throws ParserConfigurationException, TransformerException
    {
        if (cmdText == null) {
            throw new IllegalArgumentException("illegal command: " + cmdText);
        }

        // A null list means the root element was not NMSHost; a parse error instead yields an
        // empty list, which still counts as contact below.
        List<NmsHostCommand> cmdList = parseHostCommand(cmdText);
        if (cmdList == null) {
            return null;
        }

        // Handle connection events
        connChecker.resetConnectionTime();

        // Any parsable request resets the timeout clock and sets the connection alarm to normal,
        // with the time of contact as its text.
        String timeText = DateFormatUtils.format(System.currentTimeMillis(), ALARM_TIME_PATTERN);
        updateAlarm(connAlarm, Alarm.LEVEL_NORMAL, timeText);

        List<NmsData> resultList = new ArrayList<NmsData>();
        for (NmsHostCommand cmd : cmdList) {
            // Only NmsData commands can carry the remote address; other command types still
            // execute, just without a user.
            if (cmd instanceof NmsData) {
                ((NmsData) cmd).setUser(remoteAddr);
            } else {
                log.warn("executeHostCommand - can't set client address: " + cmd);
            }
            
            // Commands run one after another in document order, and commands that return no result
            // add nothing to the reply.
            NmsHostResult result = cmd.execute();
            if (result != null) {
                resultList.add(result);
            }
        }

        // The reply lists the results in the same order as the commands that produced them.
        String textResult = buildXmlResult(resultList);
        return textResult;
    }

    private List<NmsHostCommand> parseHostCommand(String cmdText) {
        List<NmsHostCommand> cmdList = new ArrayList<NmsHostCommand>();
        try {
            // The exception handler below returns whatever was collected before the failure, so an
            // unparsable body gives an empty list and not null.
            Document doc = XmlUtil.parseText(cmdText);
            Element root = doc.getDocumentElement(); // <NMSHost>
            String rootName = root.getNodeName();
            if (!"NMSHost".equals(rootName)) {
                log.error("parseHostCommand - illegal root node: " + rootName);
                return null;
            }

            NodeList childNodes = root.getChildNodes();
            int count = childNodes.getLength();
            for (int i = 0; i < count; i++) {
                Node node = childNodes.item(i);
                // Text and comment nodes between the command elements are skipped; only elements
                // are turned into commands.
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    NmsHostCommand cmd = createHostCommand((Element) node);
                    if (cmd != null) {
                        cmdList.add(cmd);
                    }
                }
            }
        } catch (Exception x) {
            // Only the errors are logged; the caller receives the commands parsed so far.
            log.error("parseHostCommand - parse failed", x);
        }

        return cmdList;
    }


    private NmsHostCommand createHostCommand(Element node) {
        NmsHostCommandData cmd = null;
        String type = node.getNodeName();

        // Only CircuitSetup and Heartbeat elements become commands; any other element is dropped
        // with a warning and gives no entry in the reply.
        if ("CircuitSetup".equals(type)) {
            cmd = new CircuitSetup(circuitProcessor);
        } else if ("Heartbeat".equals(type)) {
            cmd = new Heartbeat();
        } else {
            log.warn("createHostCommand - unsupported: " + type);
            return null;
        }

        // The command reads its parameters from the element here, before execute is called in
        // executeHostCommand.
        cmd.populate(node);
        return cmd;
    }

    private String buildXmlResult(List<NmsData> resultList)
        throws ParserConfigurationException, TransformerException
    {
        Document doc = XmlUtil.createDomDocument();
        Element root = doc.createElement("NMSHost");
        doc.appendChild(root);

        // Set an optional namespace
        if (RESPONSE_XMLNS_VALUE != null) {
            // When RESPONSE_XMLNS_VALUE is set, it is written as a plain xmlns attribute on the
            // root element.
            root.setAttribute("xmlns", RESPONSE_XMLNS_VALUE);
        }

        Element midNode;
        // With RESPONSE_ELEMENT_NAME set, results go under one extra element inside NMSHost;
        // otherwise they go straight under the root.
        if (RESPONSE_ELEMENT_NAME != null) {
            // Create an optional element for intermediate nodes
            midNode = doc.createElement(RESPONSE_ELEMENT_NAME);
            root.appendChild(midNode);
        } else {
            midNode = root;
        }

        // A result that fails to serialize is left out and logged, so the remaining results are
        // still returned.
        for (NmsData result : resultList) {
            try {
                Element cmdNode = result.toXmlElement(doc);
                midNode.appendChild(cmdNode);
            } catch (Exception x) {
                log.warn("buildXmlResult - failed for " + result, x);
            }
        }

        return XmlUtil.toXmlText(doc);
    }

    /**
     * @return Current time, incremented if equal to the previous timestamp
     */
    private long getTimestamp() {
        // Two calls in the same millisecond get distinct values: a previous value of 1000 and a
        // clock of 1000 yield 1001; only equality is checked, so the value is raised by one at
        // most.
        long now = System.currentTimeMillis();
        if (now == lastTimestamp) {
            now++;
        }
        lastTimestamp = now;
        return now;
    }

    private String buildXmlContent(ScheduAllPluginUIFactory.Config config) throws ParserConfigurationException, TransformerException {
        Document doc = XmlUtil.createDomDocument();

        Element root = doc.createElement("scheduall");
        doc.appendChild(root);

        root.setAttribute("name", StringUtils.trimToEmpty(config.getName()));
        root.setAttribute("port", String.valueOf(config.getPort()));
        root.setAttribute("cleanupDelay", String.valueOf(config.getCleanupDelay()));

        String schedAddress = config.getScheduallAddress();
        // The user name, password and cookie are written only together with an address, so saving
        // a config that has no address also drops these three values.
        if (schedAddress != null) {
            root.setAttribute("scheduallAddress", schedAddress);
            root.setAttribute("scheduallUserName", config.getScheduallUserName());
            root.setAttribute("scheduallPassword", config.getScheduallPassword());
            root.setAttribute("scheduallCookie", config.getScheduallCookie());
        }

        String content = XmlUtil.toXmlText(doc);
        return content;
    }

    /**
     * Used by applyConfig and destroy; the server is shut down before the alarm descriptors are
     * removed.
     */
    private synchronized void terminate() {
        if (log.isInfoEnabled()) {
            log.info("terminate - " + this);
        }

        try {
            // Clearing the field lets initServer create a new server on the next applyConfig.
            if (server != null) {
                server.shutdown();
                server = null;
            }
        } catch (Exception x1) {
            log.error("terminate - shutting down HTTP server", x1);
        }

        // Unregister alarm descriptors
        ArrayList<AlarmDescriptor> list = new ArrayList<AlarmDescriptor>();
        if (healthAlarm != null) {
            list.add(healthAlarm);
        }
        if (connAlarm != null) {
            list.add(connAlarm);
        }
        // The descriptors are removed with the wall-clock time, not through getTimestamp.
        if (!list.isEmpty()) {
            log.debug("terminate - unregistering alarms");
            GSMServer gsm = getGsm();
            AlarmDescriptor[] alarms = list.toArray(new AlarmDescriptor[list.size()]);
            long now = System.currentTimeMillis();
            gsm.removeAlarmDescriptors(alarms, this, now);
        }
    }


    //----------------------------------------------------------------------------------------------
    // PluginBase implementation
    //----------------------------------------------------------------------------------------------

    @Override
    public boolean init(XMLResource data, GSMServer gsm) {
        if (log.isInfoEnabled()) {
            log.info("init - " + this);
        }

        // The base class gets the resource and the server first, so getGsm() works inside
        // applyConfig.
        super.init(data, gsm);

        try {
            // A resource without content leaves the plugin unconfigured: no DAOs, listeners,
            // alarms or HTTP server until setConfiguration supplies a Config.
            String content = (String) data.getContent();
            if(content != null) {
                if (log.isInfoEnabled()) {
                    log.info("init - loaded config:\n" + hidePassword(content));
                }

                ScheduAllPluginUIFactory.Config config = parseConfig(content);
                applyConfig(config);
            }

            // The MBean is registered even without a configuration; its getters then return null
            // or 0.
            initMBean();
        } catch (XMLDBException x) {
            log.error("init - failed", x);
        }
        return false;
    }

    /**
     * Stops the HTTP server and alarms first, then the connection timer, and then each listener,
     * which unbinds from its table and cancels its retry timer.
     */
    public void destroy(XMLResource data) {
        if (log.isInfoEnabled()) {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            log.info("destroy - " + (config != null ? config.getName(): ""));
        }

        terminate();
        destroyMBean();

        connTimer.cancel();
        circuitListener.stop();
        deviceListener.stop();
        deviceGroupListener.stop();

        super.destroy(data);
    }


    @Override
    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        // Only the Swing toolkit is served; any other toolkit gets null.
        if (!"javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - unsupported toolkit: " + toolkit);
            return null;
        }
        return new ScheduAllPluginUIFactory(pluginHandle);
    }

    /**
     * A null key returns the whole Config; the three table keys return the ID of the matching
     * DAO's table, or null before that DAO exists.
     */
    public Object getConfiguration(Object key) {
        if (key == null) {
            return getConfigData();
        }

        if ("deviceTableId".equals(key)) {
            ScheduAllDao dao = getDeviceDao();
            return (dao != null)? dao.getTable().getID(): null;
        }

        if ("deviceGroupTableId".equals(key)) {
            ScheduAllDao dao = getDeviceGroupDao();
            return (dao != null)? dao.getTable().getID(): null;
        }

        if ("circuitTableId".equals(key)) {
            ScheduAllDao dao = getCircuitDao();
            return (dao != null)? dao.getTable().getID(): null;
        }

        return null;
    }

    public void setConfiguration(Object key, Object value) {
        Config config = null;
        // Two forms are accepted: a Config object under a null key, or a JavaScript object under
        // the key parameters, read by readJsConfig.
        if (key == null && value instanceof Config) {
            config = (Config) value;
        } else if ("parameters".equals(key) && value instanceof Scriptable) {
            config = readJsConfig((Scriptable) value);
        }

        if (config != null) {
            // The new settings take effect at once, and the server is then asked to persist them
            // through save.
            applyConfig(config);
            getGsm().requestSave(this);
        } else {
            log.warn("setConfiguration - illegal config: " + key + " = " + value);
        }
    }

    @Override
    public void save(XMLResource data) {
        // Without a configuration, save leaves the resource unchanged.
        ScheduAllPluginUIFactory.Config config = getConfigData();
        if (config == null) {
            log.warn("save - config is null");
            return;
        }

        try {
            String content = buildXmlContent(config);
            data.setContent(content);
        } catch (Exception x) {
            log.error("save - failed", x);
        }
    }


    /**
     * Builds a fresh Config, so fields that the script object omits keep Config's defaults instead
     * of the values currently in use.
     */
    private ScheduAllPluginUIFactory.Config readJsConfig(Scriptable params) {
        ScheduAllPluginUIFactory.Config config =  new ScheduAllPluginUIFactory.Config();

        String name = readJsString("name", params);
        if (name == null) {
            log.warn("readJsConfig - 'name' field is null");
        } else {
            config.setName(name);
        }

        // Port and cleanup delay are taken only when they are JavaScript numbers; strings are
        // ignored.
        Object paramValue = params.get("port", params);
        if (paramValue instanceof Number) {
            config.setPort(((Number) paramValue).intValue());
        }

        Object delayValue = params.get("cleanupDelay", params);
        if (delayValue instanceof Number) {
            config.setCleanupDelay(((Number) delayValue).longValue());
        }

        // The credentials and the cookie are read only when an address is given, matching the
        // attributes that buildXmlContent writes.
        String value = readJsString("scheduallAddress", params);
        if (value != null) {
            config.setScheduallAddress(value);

            value = readJsString("scheduallUserName", params);
            if (value != null) {
                config.setScheduallUserName(value);
            }
            
            value = readJsString("scheduallPassword", params);
            if (value != null) {
                config.setScheduallPassword(value);
            }

            value = readJsString("scheduallCookie", params);
            if (value != null) {
                config.setScheduallCookie(value);
            }
        }

        return config;
    }


    private String readJsString(String name, Scriptable jsObject) {
        Object jsValue = jsObject.get(name, jsObject);
        // Rhino returns Scriptable.NOT_FOUND for an absent property, so both that marker and null
        // count as not set.
        if (jsValue != Scriptable.NOT_FOUND && jsValue != null) {
            return jsValue.toString();
        }
        return null;
    }



    @Override
    public String toString() {
        ScheduAllPluginUIFactory.Config config = getConfigData();

        // A plugin named Main on port 8080 prints as the plugin name followed by 'Main' on port
        // 8080; a blank name is left out.
        StringBuilder str = new StringBuilder(PLUGIN_NAME);
        if (config != null) {
            String name = StringUtils.trimToNull(config.getName());
            if (name != null) {
                str.append(" '").append(name).append('\'');
            }
            str.append(" on port ").append(config.getPort());
        }
        return str.toString();
    }




    //----------------------------------------------------------------------------------------------

    private Record createGenericRecord(ScheduAllDao dao, Properties params) {
        // Each key is taken as a property ID of the table's template, and each value is converted
        // by that property's type before the record is added.
        if (params.isEmpty()) {
            log.warn("createGenericRecord - empty properties");
            return null;
        }

        Table table = dao.getTable();
        RecordTemplate template = table.getRecordTemplate();

        Record rec = table.createRecord();
        for (Object key : params.keySet()) {
            String pid = (String) key;
            PropertyDescriptor pd = template.getPropertyDescriptor(pid);
            PropertyType type = pd.getType();
            String strValue = params.getProperty(pid);
            Object newValue = type.parseString(strValue);
            table.setPropertyValue(rec, pid, newValue);
        }

        // The record is added only after all values are set, so table listeners see it complete.
        table.addRecord(rec);
        return rec;
    }

    //----------------------------------------------------------------------------------------------

    private class ServerListenerImpl implements ServeStatusListener {
        private final Logger log = Logger.getLogger(ServerListenerImpl.class);

        /**
         * Maps the embedded server's lifecycle onto the health alarm: running is normal and failed
         * is critical, with the server's message as text.
         */
        public void statusUpdate(int status, String message) {
            switch (status) {
                case RUNNING:
                    updateAlarm(healthAlarm, Alarm.LEVEL_NORMAL, message);
                    break;
                case FAILED:
                    updateAlarm(healthAlarm, Alarm.LEVEL_CRITICAL, message);
                    break;
                default:
                    log.warn("statusUpdate - unknown status: " + status);
            }
        }
    }


    private class ServletDelegate implements javax.servlet.Servlet {
        private final Logger log = Logger.getLogger(ServletDelegate.class);
        
        public void init(ServletConfig servletconfig) throws ServletException {
            if (log.isInfoEnabled()) {
                String[] array = {
                    "REQUEST_PARAM_NAME=" + REQUEST_PARAM_NAME,
                    "RESPONSE_CONTENT_TYPE=" + RESPONSE_CONTENT_TYPE,
                    "RESPONSE_ELEMENT_NAME=" + RESPONSE_ELEMENT_NAME,
                    "RESPONSE_XMLNS_VALUE=" + RESPONSE_XMLNS_VALUE,
                };
                log.info("init - settings:\n" + StringUtils.join(array, '\n'));
            }
        }

        public void destroy() {
            log.info("destroy - ");
        }

        public ServletConfig getServletConfig() {
            log.info("getServletConfig - ");
            return null;
        }
        
        public String getServletInfo() {
            log.info("getServletInfo - ");
            return null;
        }

        public void service(ServletRequest request, ServletResponse response)
            throws ServletException, IOException
        {
            // The embedded server hands over HTTP objects, so the casts expose parameters and
            // error responses.
            HttpServletRequest req = (HttpServletRequest) request;
            HttpServletResponse res = (HttpServletResponse) response;

            String param = REQUEST_PARAM_NAME;
            String value = req.getParameter(param);
            if (value == null) {
                log.warn("service - parameter value is null: " + param);
                res.sendError(HttpServletResponse.SC_BAD_REQUEST, "Parameter missing: " + param);
                return;
            }

            // The parameter value is URL-decoded once more with CHARSET before it is parsed as
            // XML.
            String cmdText = URLDecoder.decode(value, CHARSET);

            // The remote address later becomes the user on each command and the principal on the
            // resulting events.
            String remoteAddr = req.getRemoteAddr();

            if (log.isDebugEnabled()) {
                log.debug("service - request from " + remoteAddr + " - " + param + ":\n" + cmdText);
            }

            String resultText;
            try {
                // Any exception from parsing, executing or building the reply becomes an HTTP 500
                // whose message includes the exception text.
                resultText = executeHostCommand(cmdText, remoteAddr);
            } catch (Exception x) {
                log.error("service - command failed - " + param + ":\n" + cmdText, x);
                String msg = "ScheduALL processing error (" + x + ")";
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR, msg);
                return;
            }

            if (log.isDebugEnabled()) {
                log.debug("service - result:\n" + resultText);
            }

            // The reply is encoded once, so the declared content length matches the bytes that are
            // written.
            byte[] bytes = resultText.getBytes(CHARSET);
            res.setContentType(RESPONSE_CONTENT_TYPE);
            res.setContentLength(bytes.length);
            OutputStream out = res.getOutputStream();
            out.write(bytes);
            out.flush();
        }
    }


    /**
     * Monitors processing of incoming connections. Updates the connection alarm if
     * more than {@link #CONN_TIMEOUT_DELAY} millis have passed since the previous successful
     * communication with the ScheduALL server.
     */
    private final class ConnectionChecker extends TimerTask {
        private final Logger log = Logger.getLogger(ConnectionChecker.class);
        /**
         * Zero means no contact and no check yet; run then starts the clock instead of raising an
         * alarm.
         */
        private long prevConnTime;

        /**
         * @return Time of the previous successful communication with ScheduALL
         */
        public long getPrevConnTime() {
            return prevConnTime;
        }

        /**
         * @param newTime Time of a new successful communication with ScheduALL
         */
        public void setPrevConnTime(long newTime) {
            prevConnTime = newTime;
        }

        /**
         * Sets {@link #prevConnTime} to the current time. Used to reset the timeout checker.
         */
        public void resetConnectionTime() {
            setPrevConnTime(System.currentTimeMillis());
        }

        /**
         * Example with the defaults: after the last contact at 12:00:00, the first check that sees
         * more than 600000 ms pass sets the alarm to minor with 12:00:00 as its text; this happens
         * up to two minutes after the limit is reached.
         */
        public synchronized void run() {
            long now = System.currentTimeMillis();
            if (log.isDebugEnabled()) {
                log.debug("ConnectionChecker.run - " + prevConnTime + "..." + now);
            }

            long prevTime = getPrevConnTime(); 
            if (prevTime == 0) {
                // NOTE: Initializing prevConnTime here so that the timeout is measured from the first check
                setPrevConnTime(now);
            } else if (now - prevTime > CONN_TIMEOUT_DELAY) {
                // The alarm text shows when contact last happened, not when the timeout was
                // detected.
                String newText = DateFormatUtils.format(prevTime, ALARM_TIME_PATTERN);
                updateAlarm(connAlarm, Alarm.LEVEL_MINOR, newText);
            }
        }
    }

    /**
     * Handles processing of commands from the NMS host
     */
    private class CircuitSetupProcessor implements CircuitSetup.Strategy {
        private final Logger log = Logger.getLogger(CircuitSetupProcessor.class);

        /**
         * An unknown message type or a DAO that is not yet built returns null, which adds no
         * result to the reply.
         */
        public NmsHostResult process(CircuitSetup c) {
            CircuitSetup.MessageType msgType = c.getMessageType();
            if (msgType == null) {
                log.warn("execute - unsupported message: " + c.getParamValue("MessageType"));
                return null;
            }

            if (getCircuitDao() == null) {
                log.warn("execute - DAO not ready");
                return null;
            }

            NmsHostResult result = null;
            switch (msgType) {
            case NEW:
                result = doNew(c);
                break;
            case UPDATE:
                result = doUpdate(c);
                break;
            case STATUS:
                result = doStatus(c);
                break;
            case CANCEL:
                result = doCancel(c);
                break;
            }

            if (log.isDebugEnabled()) {
                StrBuilder str = new StrBuilder("result: ");
                str.append(result);
                if (result != null) {
                    str.append(" - ");
                    str.append(result.getParamValue("MessageType"));
                    str.append(" - ");
                    str.append(result.getParamValue("StatusCode"));
                }
                log.debug("execute - " + str.toString());
            }
            
            final NmsHostResult finalResult = result;
            // The event is dispatched on a pool thread so the HTTP reply is not delayed; a null
            // result is started too and ignored by dispatchEvent.
            ThreadPool.start(new Runnable() {
                public void run() {
                    dispatchEvent(finalResult);
                }
            }, "Dispatch " + result + " event");

            return result;
        }

        /**
         * A NEW message for a circuit ID that already has a record is handled as an UPDATE, so
         * repeated NEW messages do not create duplicates.
         */
        private NmsHostResult doNew(CircuitSetup c) {
            ScheduAllDao dao = getCircuitDao();
            Integer cid = c.getCircuitId();
            Record rec = dao.getRecord(cid);

            if (log.isDebugEnabled()) {
                log.debug("doNew - " + c + " - found: " + rec);
            }

            if (rec != null) {
                if (log.isInfoEnabled()) {
                    log.info("doNew - " + cid + " exists - will be updated");
                }
                // Pass processing to doUpdate()
                return doUpdate(c);
            }

            log.debug("doNew - creating new record");
            // The configured status is set on the command before the record is built from its
            // parameters.
            c.setStatusCode(CircuitStatusCode.CONFIGURED);

            Table t = dao.getTable();
            rec = buildRecord(c, t.createRecord(), dao);
            t.addRecord(rec);

            // Schedule cleanup
            CircuitDataCleaner cleaner = circuitCleaner;
            // The cleaner field is read into a local because applyConfig can replace it; a null
            // cleaner skips scheduling.
            if (cleaner != null) {
                cleaner.scheduleCleanup(rec);
            }

            // When SEND_SUCCESS_CODE is off, the reply carries no status data.
            NmsHostResult result = c.createResult();
            if (SEND_SUCCESS_CODE) {
                result.setStatusData(CircuitStatusCode.CONFIGURED_CREATED);
            }
            return result;
        }

        /**
         * Writes the message's parameters into the existing record, moves its cleanup time to the
         * possibly changed end time, and replies with the status now stored in the record.
         */
        private NmsHostResult doUpdate(CircuitSetup c) {
            NmsHostResult result = c.createResult();

            Record rec = retrieveRecordWithNotFound(c, result);

            if (log.isDebugEnabled()) {
                log.debug("doUpdate - " + c + " - found: " + rec);
            }

            // The not-found status has already been put on the result by
            // retrieveRecordWithNotFound.
            if (rec == null) {
                return result;
            }

            // Note: MessageType is not written to the table
            rec = buildRecord(c, rec, getCircuitDao());

            // Reschedule cleanup
            CircuitDataCleaner cleaner = circuitCleaner;
            if (cleaner != null) {
                cleaner.scheduleCleanup(rec);
            }

            ScheduAllDao dao = getCircuitDao();
            // The reply reflects the record after the update, so a message that carries no
            // StatusCode reports the stored code.
            Integer code = (Integer) dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE);

            if (code != null) {
                String notes = (String) dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_NOTES);
                result.setStatusData(new StatusCode(code, notes));
            }
            return result;
        }

        /**
         * Read-only: it reports the stored code and notes without changing the record.
         */
        private NmsHostResult doStatus(CircuitSetup c) {
            NmsHostResult result = c.createResult();

            Record rec = retrieveRecordWithNotFound(c, result);

            if (log.isDebugEnabled()) {
                log.debug("doStatus - " + rec);
            }

            if (rec == null) {
                return result;
            }

            ScheduAllDao dao = getCircuitDao();

            Object code = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE);
            // The stored values are copied as they are; without a stored code, the reply reports
            // an NMS failure whose notes name the absent property.
            if (code != null) {
                Object notes = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_NOTES);
                result.setParamValue("StatusCode", code);
                result.setParamValue("StatusNotes", notes);
            } else {
                String info = ScheduAllDaoConstants.PROP_STATUS_CODE + " missing";
                result.setStatusData(CircuitStatusCode.FAILURE_NMS);
                result.setParamValue("StatusNotes", info);
                log.warn("doStatus - " + info + ": " + rec);
            }

            return result;
        }


        /**
         * Depending on REMOVE_ON_CANCEL, the record is either removed now or marked cancelled and
         * left for the cleaner.
         */
        private NmsHostResult doCancel(CircuitSetup c) {
            NmsHostResult result = c.createResult();

            Record rec = retrieveRecordWithNotFound(c, result);

            if (log.isDebugEnabled()) {
                log.debug("doCancel - " + rec);
            }

            if (rec == null) {
                return result;
            }

            ScheduAllDao dao = getCircuitDao();
            Table t = dao.getTable();
            StatusCode status;
            Record resultRec = rec;

            if (REMOVE_ON_CANCEL) {
                status = CircuitStatusCode.COMPLETED_REMOVED;
                // Removing the record at once changes the table list, which RecordListListener
                // reports to the circuit status listener.
                resultRec = t.removeRecord(rec.getUUID());
            } else {
                // Letting cleaner remove this record later
                status = CircuitStatusCode.COMPLETED_CANCELED;

                // The confirmed code is set equal to the code, so updatePendingItems does not
                // treat the cancel as an unconfirmed status.
                t.setPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE, status.getCode());
                t.setPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE_CONFIRMED, status.getCode());
                t.setPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_NOTES, status.getNotes());
            }

            if (log.isDebugEnabled()) {
                log.debug("doCancel - status: " + status + " - " + resultRec);
            }

            // With SEND_SUCCESS_CODE off, the reply carries no status, just as in doNew.
            if (SEND_SUCCESS_CODE) {
                result.setStatusData(status);
            }

            return result;
        }

        /**
         * Retrieves a single record based on the given command.
         * Sets "CircuitNotFound" error status if record not found.
         */
        private Record retrieveRecordWithNotFound(CircuitSetup c, NmsHostResult result) {
            // Records are looked up by the circuit ID of the message; UPDATE, STATUS and CANCEL
            // all share this lookup.
            ScheduAllDao dao = getCircuitDao();
            Integer cid = c.getCircuitId();
            Record rec = dao.getRecord(cid);

            if (rec != null) {
                return rec;
            }

            if (log.isInfoEnabled()) {
                log.info("retrieveRecordWithNotFound - " + c.getMessageType() + " - not found: " + cid);
            }

            // The failure is written into the result passed in, so callers only need to return
            // that result when null comes back.
            result.setStatusData(CircuitStatusCode.FAILURE_NOT_FOUND);
            return null;
        }


        /**
         * Builds a record from a set of property values based on the given command
         */
        private Record buildRecord(CircuitSetup cmd, Record rec, ScheduAllDao dao) {
            boolean debug = log.isDebugEnabled();
            if (debug) {
                log.debug("buildRecord - " + cmd + " -> " + rec);
            }

            Table t = dao.getTable();
            RecordTemplate rt = t.getRecordTemplate(); // needed to get property types

            // Boolean.valueOf is true only for the text true in any case, so an absent attribute
            // means a normal update.
            boolean rawUpdate = Boolean.valueOf(cmd.getAttributeValue("rawUpdate"));

            Collection<String> paramNames = cmd.getParamNames();

            if (debug) {
                log.debug("buildRecord - all parameter names: " + paramNames);
            }

            for (String param : paramNames) {
                // MessageType is not stored in the table
                if ("MessageType".equals(param)) {
                    // MessageType only selects the operation, so it is never written to the
                    // record.
                    continue;
                }

                String paramValue = cmd.getParamValue(param);
                if (debug) {
                    log.debug("buildRecord - param: " + param + " = " + paramValue);
                }

                PropertyDescriptor pd = rt.getPropertyDescriptor(param);

                if (pd == null) {
                    if (debug) {
                        log.debug("buildRecord - adding custom property: " + param);
                    }

                    // A parameter without a descriptor in the template is added as a custom
                    // property by the DAO, so new fields from ScheduALL are kept.
                    pd = dao.addCustomProperty(param);
                }

                if (pd != null) {
                    String pid = pd.getID();

                    PropertyType type = pd.getType();

                    try {
                        Object newValue;
                        // Date-time properties are parsed by the command's own time parser instead
                        // of the property type's string parser.
                        if (type instanceof DateTimeType) {
                            newValue = cmd.getTimeParamValue(param);
                        } else {
                            newValue = type.parseString(paramValue);
                        }

                        t.setPropertyValue(rec, pid, newValue);

                        // When the message sets the status code and rawUpdate is not set, the
                        // confirmed code gets the same value, so the retry scan does not send it
                        // back as unconfirmed.
                        if (ScheduAllDaoConstants.PROP_STATUS_CODE.equals(pid)) {
                            // Since we received data from NMS, consider completed 'cycle' (2-phase commit)
                            if (!rawUpdate) {
                                setPeerProperty(ScheduAllDaoConstants.PROP_STATUS_CODE_CONFIRMED, t, rec, newValue);
                            }

                            String notes = cmd.getParamValue("StatusNotes");
                            if (notes == null) {
                                t.setPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_NOTES, notes);
                            }
                        }
                    } catch (RuntimeException x) {
                        // A bad value skips only this parameter; the rest of the message is still
                        // written.
                        log.warn("buildRecord - illegal property value: " + pd + " = " + paramValue, x);
                    }
                } else {
                    log.warn("buildRecord - failed to get property for " + param);
                }
            }

            return rec;
        }


        /**
         * Writes only when the template already has the property, without adding a custom one as
         * buildRecord does for message parameters.
         */
        private void setPeerProperty(String pid, Table t, Record rec, Object value) {
            RecordTemplate rt = t.getRecordTemplate();

            PropertyDescriptor pd = rt.getPropertyDescriptor(pid);
            if (pd != null) {
                try {
                    t.setPropertyValue(rec, pid, value);
                } catch (RuntimeException x) {
                    log.warn("setPeerProperty - illegal value: " + pd + " = " + value, x);
                }
            } else {
                log.warn("setPeerProperty - property not found: " + pid);
            }
        }
    }


    /**
     * Listens to data events and prepares status notification messages.
     * Updates are handled in separate threads so that the data event thread is not blocked.
     */
    private abstract class StatusListenerBase
        implements PropertyChangeListener, DataListener
    {
        private final Logger log = Logger.getLogger(getClass());
        /**
         * The specimen notification supplies the data type that names threads and timers and tags
         * outgoing messages.
         */
        private final NmsStatusNotification specimen;

        /**
         * One entry per record ID: a newer notification with a different status replaces the older
         * one, so only the latest status is sent.
         */
        private final Map<Object, NotificationEntry> pendingItems = new HashMap<Object, NotificationEntry>();
        /**
         * Read by the UpdateWorker thread started in the constructor.
         */
        private final MTQueue updateQueue = new MTQueue();
        /**
         * Null when NOTIF_RETRY_PERIOD is zero or negative; start then schedules no retry task.
         */
        private final Timer dispatchTimer; // only used to schedule retry attempts

        private RecordListListener tableListener;
        /**
         * Time of the last send that passed the debounce check; zero until then, and the MBean
         * reports zero as null.
         */
        private long previousUpdateTime;
        /**
         * Starts as true, so a listener does nothing until setupStatusListener calls start.
         */
        private boolean stopped = true;

        /**
         * Retrieves DAO specific for the given bean
         */
        protected abstract ScheduAllDao getDao();

        /**
         * @return Record property holding the ID of the record
         */
        protected abstract String getDaoIdProperty();

        /**
         * @return Outgoing notification message populated with data retrieved from the given record,
         * or null if it can't be built
         */
        protected abstract NmsStatusNotification buildNotification(RecordInfo info);
        

        /**
         * Both the worker thread and the retry timer are daemons, so neither keeps the JVM alive.
         */
        public StatusListenerBase(NmsStatusNotification specimen) {
            this.specimen = specimen;

            String type = specimen.getType();

            Thread th = new Thread(new UpdateWorker(), "ScheduAllPlugin update worker - " + type);
            th.setDaemon(true);
            th.start();

            if (NOTIF_RETRY_ENABLED) {
                dispatchTimer = new Timer("ScheduAllPlugin dispatch timer - " + type, true);
            } else {
                dispatchTimer = null;
            }
            
            previousUpdateTime = 0;
        }


        public synchronized boolean isStopped() {
            return stopped;
        }

        /**
         * Schedules the periodic retry that rescans the table and resends pending items; without a
         * timer, only table events trigger sends.
         */
        public synchronized void start() {
            if (log.isInfoEnabled()) {
                log.info("begin - " + this);
            }

            if (dispatchTimer != null) {
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        try {
                            doRetry();
                        } catch (Exception xcpt) {
                            log.error("Retry:TimerTask.run - " + getDataType(), xcpt);
                        }
                    }
                };
                // Each execution happens NOTIF_RETRY_PERIOD millis after the previous execution started.
                dispatchTimer.schedule(task, 1, NOTIF_RETRY_PERIOD);
            }

            stopped = false;
        }

        public synchronized void stop() {
            if(log.isInfoEnabled()) {
                log.info("stop - " + this);
            }
            
            stopped = true;

            // Unbinding is skipped before any DAO exists, because unbindDataListener would only
            // log a warning then.
            if (getDao() != null) {
                unbindDataListener();
            }

            if (dispatchTimer != null) {
                dispatchTimer.cancel();
            }
        }


        /**
         * Any earlier binding is removed first, so a reconfiguration never delivers one change
         * twice.
         */
        public synchronized void bindDataListener() {
            if (tableListener != null) {
                if (log.isInfoEnabled()) {
                    log.info("bindDataListener - unbinding previous listener");
                }
                unbindDataListener();
            }

            if (log.isDebugEnabled()) {
                log.debug("bindDataListener - " + this);
            }

            StatusListenerBase listener = this;
            // Requires the DAO to exist; setupStatusListener runs only after applyConfig has
            // created it.
            Table t = getDao().getTable();

            // Listening to record list changes
            tableListener = new RecordListListener(t);
            // List changes reach this listener through dataChanged, covering added and removed
            // records.
            tableListener.addRecordListener(listener);
            EventList<Record> records = t.getRecords();
            records.addListEventListener(tableListener);

            // Listening to STATUS_CODE changes
            t.addRecordPropertyListener(ScheduAllDaoConstants.PROP_STATUS_CODE, listener);
        }

        /**
         * Removes both bindings that bindDataListener made: the list listener and the status-code
         * property listener.
         */
        public synchronized void unbindDataListener() {
            ScheduAllDao dao = getDao();
            if (dao == null) {
                log.warn("unbindDataListener - DAO is null: " + this);
                return;
            }

            if (log.isDebugEnabled()) {
                log.debug("unbindDataListener - " + this);
            }

            StatusListenerBase listener = this;
            Table t = dao.getTable();

            if (tableListener != null) {
                EventList<Record> records = t.getRecords();
                records.removeListEventListener(tableListener);
                tableListener.removeRecordListener(listener);
                tableListener = null;
            } else {
                if (log.isInfoEnabled()) {
                    log.info("unbindDataListener - tableListener not set: " + this);
                }
            }

            t.removeRecordPropertyListener(ScheduAllDaoConstants.PROP_STATUS_CODE, listener);
        }


        /**
         * Returns a copy taken under the lock, so the MBean can print it while updates go on.
         */
        public List<NotificationEntry> getPendingItems() {
            ArrayList<NotificationEntry> list;
            synchronized (this) {
                list = new ArrayList<NotificationEntry>(pendingItems.values());
            }
            return list;
        }

        public long getPreviousUpdateTime() {
            return previousUpdateTime;
        }

        public String getDataType() {
            return specimen.getType();
        }


        /**
         * Each table event is handed to a pool thread, so the data event thread is not blocked by
         * network calls.
         */
        public void dataChanged(DataEvent e) {
            if (!isListenerEnabled()) {
                log.warn("dataChanged - notification disabled");
                return;
            }

            Record rec = (Record) e.getSubject();
            if (rec == null) {
                log.warn("dataChanged - null record: " + e);
                return;
            }

            startUpdateThread(new RecordInfo(rec, e.getType()));
        }

        /**
         * A status code change is handled as a CHANGED event on that record.
         */
        public void propertyChange(PropertyChangeEvent e) {
            if (!isListenerEnabled()) {
                log.warn("propertyChange - notification disabled");
                return;
            }

            if (log.isDebugEnabled()) {
                log.debug("propertyChange - " + e.getOldValue() + " --> " + e.getNewValue());
            }

            Record rec = (Record) e.getSource();

            if (rec == null) {
                log.warn("propertyChange - null record: " + e);
                return;
            }

            startUpdateThread(new RecordInfo(rec, DataEvent.EventType.CHANGED));
        }

        private void startUpdateThread(final RecordInfo info) {
            ThreadPool.start(new Runnable() {
                public void run() {
                    handleUpdate(info);
                }
            }, "ScheduAllPlugin handling update - " + getDataType());
        }

        /**
         * Builds the notification, merges it into the pending map and tries to send; when stopped,
         * stop is called again so the table bindings are removed.
         */
        private void handleUpdate(RecordInfo info) {
            if (isStopped()) {
                log.warn("handleUpdate - stopped: " + this + " - update: " + info);
                stop();
                return;
            }

            NmsStatusNotification item = buildNotification(info);

            if (log.isDebugEnabled()) {
                log.debug("handleUpdate - " + item + " of " + pendingItems.size());
            }

            if (item == null) {
                return;
            }

            addPendingItem(item);
            sendPendingItems();
        }


        /**
         * Rescans the whole table so updates whose send failed, or whose events were lost, are
         * queued again.
         */
        private void updatePendingItems() {
            ScheduAllDao dao = getDao();
            Table t = dao.getTable();

            EventList<Record> records = t.getRecords();
            // The records are copied under the read lock, so the slower checks below run without
            // holding it.
            records.getReadWriteLock().readLock().lock();
            List<Record> recList;
            try {
                recList = new ArrayList<Record>(records);
            } finally {
                records.getReadWriteLock().readLock().unlock();
            }

            // Building list of update items
            List<NmsStatusNotification> notifList = new ArrayList<NmsStatusNotification>();
            for (Record rec : recList) {
                // Compare two values to see if there is an unconfirmed update
                Object value = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE);
                Object confValue = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE_CONFIRMED);

                // A record is resent when its status code is set and differs from the confirmed
                // code; processResults sets the confirmed code only after ScheduALL accepted the
                // status.
                if (value != null && !value.equals(confValue)) {
                    RecordInfo info = new RecordInfo(rec, DataEvent.EventType.CHANGED);
                    NmsStatusNotification item = buildNotification(info);
                    if (item != null) {
                        notifList.add(item);
                    }
                }
            }

            // Adding update list to pending list
            if (!notifList.isEmpty()) {
                if (log.isDebugEnabled()) {
                    log.debug("updatePendingItems - adding " + notifList.size() + " to " + pendingItems.size());
                }
                // Taking the lock once for the whole batch keeps a concurrent send from seeing
                // only part of it.
                synchronized (this) {
                    for (NmsStatusNotification item : notifList) {
                        addPendingItem(item);
                    }
                }
            }
        }

        private void addPendingItem(NmsStatusNotification item) {
            // Check if we already have an item with this ID
            synchronized (this) {
                NotificationEntry e = pendingItems.get(item.getId());
                // If the record already has an entry with the same status code, that entry, its
                // original notification and its retry count are kept; a new code starts a fresh
                // entry with count zero.
                if (e == null || !ObjectUtils.equals(e.getItem().getStatusCode(), item.getStatusCode())) {
                    e = new NotificationEntry(item);
                }
                pendingItems.put(item.getId(), e);
            }
        }


        /**
         * Builds and sends a new notification to the client.
         * Removes bad notification items from pending items list
         * if they exceed the retry limit.
         */
        private void sendPendingItems() {
            // Returns without sending when nothing is pending.
            if (pendingItems.isEmpty()) {
                log.debug("sendPendingItems - empty");
                return;
            }

            // Do not try to send anything while dealing with short updates
            long now = System.currentTimeMillis();
            // Example with the defaults: after a send at 10:00:00, an update at 10:00:03 is within
            // 5000 ms and is not sent; it stays pending for the retry task or a later event.
            if (isShortUpdate(now)) {
                if (log.isDebugEnabled()) {
                    log.debug("sendPendingItems - debounced short update - previous: " + new Date(previousUpdateTime) +
                        ", waitPeriod: " + NOTIF_DEBOUNCE_PERIOD);
                }
                return;
            } else {
                // The time is recorded before the send, so concurrent updates in the next debounce
                // period skip their own sends.
                previousUpdateTime = now;
            }
            
            NmsNotificationMessage msg = new NmsNotificationMessage(getDataType());

            synchronized (this) {
                // The loop runs over a copy so entries can be removed from the map inside it.
                ArrayList<NotificationEntry> entries = new ArrayList<NotificationEntry>(pendingItems.values());
                for (Iterator<NotificationEntry> it = entries.iterator(); it.hasNext();) {
                    NotificationEntry e = it.next();
                    // Each entry taken into a message counts one more attempt, whether or not the
                    // send later succeeds.
                    int retryNum = e.incrementRetryCount();
    
                    // With the default limit of 10, an entry is dropped on its 11th attempt; a
                    // limit of zero or less means entries are never dropped.
                    if (NOTIF_RETRY_LIMIT > 0 && retryNum > NOTIF_RETRY_LIMIT) {
                        // Removing from the total list if failed too many times
                        pendingItems.remove(e.getId());
                        continue;
                    }

                    msg.addNotification(e.getItem());

                    // At most NOTIF_BATCH_UPDATE_SIZE items go in one message; with 250 pending
                    // and the default 100, the remaining entries wait for a later send and are not
                    // counted this time.
                    if (msg.getNotificationCount() >= NOTIF_BATCH_UPDATE_SIZE) {
                        break;
                    }
                }
            }

            if (log.isDebugEnabled()) {
                log.debug("sendPendingItems - sending: " + msg.getNotificationCount() + ", remaining: " + pendingItems.size());
            }

            // The dispatcher returns null on any failure, and processResults leaves all entries
            // pending in that case.
            List<Boolean> resultList = statusDispatcher.dispatch(msg);
            processResults(msg, resultList);
        }

        /**
         * Results are matched to notifications by position: result i belongs to notification i of
         * the message.
         */
        private void processResults(NmsNotificationMessage msg, List<Boolean> resultList) {
            if (resultList == null) {
                log.info("processResults - null results: " + msg);
                return;
            }

            if (log.isDebugEnabled()) {
                log.debug("processResults - results: " + resultList);
            }

            List<NmsNotificationData> notifList = msg.getNotifications();

            int resultCount = resultList.size();
            // A count mismatch is logged, and the results are still applied by position.
            if (resultCount != msg.getNotificationCount()) {
                log.warn("processResults - result count mismatch:" +
                    "\n  notifications: " + notifList +
                    "\n  results: " + resultList);
            }

            ScheduAllDao dao = getDao();
            Table t = dao.getTable();

            // Only successful items are confirmed; failed ones stay pending and are retried until
            // the retry limit drops them.
            Boolean[] array = resultList.toArray(new Boolean[resultList.size()]);
            for (int i = 0; i < array.length; i++) {
                boolean success = array[i];
                if (success) {
                    NmsStatusNotification item = (NmsStatusNotification) msg.getNotificationAt(i);

                    if (log.isDebugEnabled()) {
                        log.debug("processResults - updating record for " + item);
                    }

                    String key = getDaoIdProperty();
                    Object id = item.getId();
                    // The record is looked up again by ID, so an item whose record was removed
                    // meanwhile is only logged and stays pending.
                    Record rec = t.getRecordByProperty(key, id);

                    if (rec != null) {
                        synchronized (this) {
                            // The pending entry is removed before the confirmed code is written,
                            // so the next rescan does not queue it again.
                            pendingItems.remove(id);
                        }

                        Integer code = item.getStatusCode();
                        // Setting the confirmed code equal to the sent code is what closes the
                        // update in updatePendingItems.
                        t.setPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE_CONFIRMED, code);
                    } else {
                        if (log.isInfoEnabled()) {
                            log.info("processResults - record not found: " + key);
                        }
                    }
                }
            }
        }


        private boolean isShortUpdate(long now) {
            // If debouncing is disabled, no update is considered short
            if (!NOTIF_DEBOUNCE_ENABLED) {
                return false;
            }
            // The comparison includes the boundary, so an update exactly 5000 ms after the
            // previous send is still debounced.
            return now - previousUpdateTime <= NOTIF_DEBOUNCE_PERIOD;
        }


        /**
         * Runs on the retry timer: it skips work when stopped, when no address is set, or before
         * the DAO exists, and otherwise rescans and sends.
         */
        private void doRetry() {
            if (isStopped()) {
                log.warn("doRetry - stopped: " + this);
                stop();
                return;
            }

            if (!isListenerEnabled()) {
                if (log.isDebugEnabled()) {
                    log.debug("doRetry - notification disabled");
                }
                return;
            }

            if (getDao() == null) {
                if (log.isDebugEnabled()) {
                    log.debug("doRetry - DAO not ready");
                }
                return;
            }

            if (log.isDebugEnabled()) {
                log.debug("doRetry - " + this);
            }

            // The rescan comes before the send, so items whose status changed since their last
            // attempt are included.
            updatePendingItems();
            sendPendingItems();
        }


        public String toString() {
            return getDataType() + ":Listener@" + Integer.toHexString(hashCode());
        }


        /**
         * Thread that runs in order to serialize processing of changes.
         */
        private class UpdateWorker implements Runnable {
            private final Logger log = Logger.getLogger(UpdateWorker.class);

            public void run() {
                while (true) {
                    try {
                        // Blocks until a RecordInfo arrives; only a closed queue ends the loop,
                        // and any other failure is logged and the loop continues.
                        RecordInfo info = (RecordInfo) updateQueue.get();
                        handleUpdate(info);
                    } catch (MTQueue.Closed x) {
                        log.warn("run - queue is closed - stopping " + this);
                        break;
                    } catch (Exception x) {
                        log.warn("run - failed", x);
                    }
                }
            }
        }
    }

    /**
     * Holder for notification related to a certain record
     */
    private static class NotificationEntry {
        /**
         * Keeps the first notification received for its status code; addPendingItem replaces the
         * entry only when the code changes.
         */
        private final NmsStatusNotification item;
        /**
         * Incremented on every send attempt by sendPendingItems and compared against
         * NOTIF_RETRY_LIMIT.
         */
        private int retryCount;


        NotificationEntry(NmsStatusNotification notif) {
            item = notif;
        }

        
        /**
         * Uses the notification's ID, which matches the key of the pending map.
         */
        public Object getId() {
            NmsStatusNotification item = getItem();
            if (item == null) {
                return null;
            }
            return item.getId();
        }

        public NmsStatusNotification getItem() {
            return item;
        }

        public int getRetryCount() {
            return retryCount;
        }

        public void setRetryCount(int failureCount) {
            this.retryCount = failureCount;
        }

        /**
         * Increments retry count and returns the new value
         */
        public int incrementRetryCount() {
            // Returns the new count, so the first attempt reports 1.
            int count = getRetryCount() + 1;
            setRetryCount(count);
            return count;
        }

        @Override
        public String toString() {
            Object item = getItem();

            StringBuilder str = new StringBuilder();
            str.append(item != null? item: "null");
            str.append(":").append(getRetryCount()).append("retries");

            return str.toString();
        }
    }


    /**
     * Notifies ScheduALL about circuit records, identified by the circuit ID property.
     */
    private class CircuitStatusListener extends StatusListenerBase {
        private final Logger log = Logger.getLogger(getClass());

        public CircuitStatusListener() {
            super(new CircuitStatus());
        }

        @Override
        protected ScheduAllDao getDao() {
            return getCircuitDao();
        }

        @Override
        protected String getDaoIdProperty() {
            return ScheduAllDaoConstants.PROP_CIRCUIT_ID;
        }

        @Override
        protected NmsStatusNotification buildNotification(RecordInfo info) {
            ScheduAllDao dao = getDao();
            if (dao == null) {
                log.error("buildNotification - DAO not initialized");
                return null;
            }

            Record rec = info.getRecord();
            // The circuit ID is read from the record and sent as the CircuitID parameter.
            Object idValue = dao.getPropertyValue(rec, getDaoIdProperty());

            CircuitStatus notif = new CircuitStatus();
            notif.setParamValue("CircuitID", idValue);
            notif.setTimestamp(System.currentTimeMillis());

            // A removed record is reported with a removed status instead of its stored values.
            if (info.getType() == DataEvent.EventType.REMOVED) {
                notif.setStatusData(CircuitStatusCode.COMPLETED_REMOVED);
                return notif;
            }

            // NOTE: Sending unconfirmed values
            Object codeValue = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE);
            Object notesValue = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_NOTES);
            // These are the current values of the record, which may still wait for confirmation;
            // the confirmed code is not sent.
            notif.setParamValue("StatusCode", codeValue);
            notif.setParamValue("StatusNotes", notesValue);

            return notif;
        }
    }

    /**
     * Holds the notification building shared by device and device-group listeners; subclasses
     * provide only the DAO, the ID property and an empty notification.
     */
    private abstract class DeviceStatusListenerBase extends StatusListenerBase {
        public DeviceStatusListenerBase(NmsStatusNotification specimen) {
            super(specimen);
        }

        protected abstract NmsStatusNotification createNotification();

        @Override
        protected final NmsStatusNotification buildNotification(RecordInfo info) {
            ScheduAllDao dao = getDao();
            if (dao == null) {
                ScheduAllPlugin.log.error("buildNotification - DAO not initialized: " + this);
                return null;
            }

            Record rec = info.getRecord();
            Object idValue = dao.getPropertyValue(rec, getDaoIdProperty());

            NmsStatusNotification notif = createNotification();
            // Device notifications set their ID through setId, while circuit notifications set a
            // CircuitID parameter.
            notif.setId(idValue);
            notif.setTimestamp(System.currentTimeMillis());

            // A removed device or group is reported with the device removed status.
            if (info.getType() == DataEvent.EventType.REMOVED) {
                notif.setStatusData(DeviceStatusCode.REMOVED);
                return notif;
            }

            Object codeValue = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_CODE);
            Object notesValue = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_STATUS_NOTES);
            // Device notifications carry the duration in addition to the status code and notes.
            Object durationValue = dao.getPropertyValue(rec, ScheduAllDaoConstants.PROP_DURATION);
            notif.setParamValue("StatusCode", codeValue);
            notif.setParamValue("StatusNotes", notesValue);
            notif.setParamValue("Duration", durationValue);
            return notif;
        }
    }


    private class DeviceStatusListener extends DeviceStatusListenerBase {
        public DeviceStatusListener() {
            super(new DeviceStatus());
        }

        @Override
        protected ScheduAllDao getDao() {
            return getDeviceDao();
        }

        @Override
        protected String getDaoIdProperty() {
            return ScheduAllDaoConstants.PROP_DEVICE_ID;
        }

        @Override
        protected NmsStatusNotification createNotification() {
            return new DeviceStatus();
        }
    }


    private class DeviceGroupStatusListener extends DeviceStatusListenerBase {
        public DeviceGroupStatusListener() {
            super(new DeviceGroupStatus());
        }

        @Override
        protected ScheduAllDao getDao() {
            return getDeviceGroupDao();
        }

        @Override
        protected String getDaoIdProperty() {
            // Device groups use the same ID property as devices; the two kinds of record live in
            // separate tables.
            return ScheduAllDaoConstants.PROP_DEVICE_ID;
        }

        @Override
        protected NmsStatusNotification createNotification() {
            return new DeviceGroupStatus();
        }
    }

    /**
     * Sends notification message to the specified log-in URL. Keeps track of the session cookie and handles logout.
     */
    private class NmsStatusDispatcher {
        private final Logger log = Logger.getLogger(NmsStatusDispatcher.class);
            
        /**
         * The one login state for all three listeners, so each of them reuses the cookie from the
         * last successful login.
         */
        private final LoginInfo currentLogin = new LoginInfo();


        public NmsStatusDispatcher() {
        }
    
        /**
         * Sends data for notification
         * @param msg Update message to send
         * @return List of statuses, or null if failed
         */
        public List<Boolean> dispatch(NmsNotificationMessage msg) {
            // Empty messages give null without contacting ScheduALL.
            if (msg == null) {
                throw new IllegalArgumentException("null message to dispatch");
            }

            if (msg.getNotificationCount() < 1) {
                log.warn("dispatch - empty message");
                return null;
            }

            try {
                // A failed login gives null, so processResults leaves every item pending.
                boolean loggedIn = doLogin();
                if (!loggedIn) {
                    return null;
                }

                // The first send may log in again once if ScheduALL answers not logged in.
                List<Boolean> result = doSend(msg, true);
                return result;
            } catch (Exception x) {
                log.error("dispatch - failed: " + msg, x);
                return null;
            }
        }


        /**
         * Loads the persisted cookie without a login time, so the first dispatch treats it as
         * expired, logs that session out and logs in again.
         */
        public void reloadCookie() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            currentLogin.setCookie(config.getScheduallCookie());
        }


        private boolean doLogin()
            throws UnsupportedEncodingException, IOException
        {
            // Valid means a cookie exists and the last successful login was within
            // LOGIN_TIMEOUT_INTERVAL (10 minutes by default).
            boolean valid = currentLogin.isValid();
            if (log.isDebugEnabled()) {
                log.debug("doLogin - current: " + currentLogin + " - " + valid);
            }

            if (valid) {
                return true;
            }

            // An old session is logged out before a new login, so ScheduALL is not left with stale
            // sessions.
            if (currentLogin.getCookie() != null) {
                doLogout();
            }

            // The body is form encoded: Name=user&Password=password, both URL-encoded.
            String loginText = getLoginText();
            ResponseInfo resInfo = processRequest(ListenerOperation.LOGIN, loginText);
            if (resInfo == null) {
                return false;
            }

            // Success means the text of the first Response element equals the configured login
            // success text exactly.
            boolean success = processLoginResponse(resInfo, LoginOption.LOGIN);

            // On success this stores the new cookie and time and also persists the cookie; on
            // failure both are cleared.
            updateLoginInfo(success, resInfo);

            return success;
        }


        private void doLogout() throws UnsupportedEncodingException, IOException {
            if(log.isDebugEnabled()) {
                log.debug("doLogout - current: " + currentLogin);
            }

            // Without a cookie there is no session, so no request is sent.
            if (currentLogin.getCookie() == null) {
                if (log.isInfoEnabled()) {
                    log.info("doLogout - no session cookie: " + currentLogin);
                }
                return;
            }
            
            // Logout sends an empty body; the session is identified by the Cookie header.
            ResponseInfo resInfo = processRequest(ListenerOperation.LOGOUT, null);
            if (resInfo == null) {
                return;
            }

            // Server response is only logged
            processLoginResponse(resInfo, LoginOption.LOGOUT);

            // The login state is cleared whatever the server answered, so the next dispatch logs
            // in again.
            updateLoginInfo(false, resInfo);
        }


        /**
         * Sends the message and returns the results; on a 'not logged in' error
         * logs in again and resends once if retry is set
         */
        private List<Boolean> doSend(NmsNotificationMessage msg, boolean retry)
            throws ParserConfigurationException, TransformerException,
            UnsupportedEncodingException, IOException
        {
            String xmlText = msg.toXmlText();
            if (log.isDebugEnabled()) {
                log.debug("doSend - XML message content:\n" + xmlText);
            }

            // The XML is URL-encoded into the body as NOTIF_PARAM_NAME=..., matching the form
            // content type.
            String cmdText = NOTIF_PARAM_NAME + '=' + URLEncoder.encode(xmlText, CHARSET);
            ResponseInfo resInfo = processRequest(ListenerOperation.COMMAND, cmdText);
            if (resInfo == null) {
                return null;
            }
            
            String resText = resInfo.getContent();

            List<Boolean> result = null;

            // The text of the first Error element is compared with LOGIN_NOT_CODE; a reply without
            // Error elements gives null.
            String errText = getLoginErrorCode(resText);
            // The recursive call passes false, so a second not-logged-in reply ends with null
            // instead of looping.
            if (retry && LOGIN_NOT_CODE.equals(errText)) {
                if (handleLoginError(resInfo)) {
                    // Resending message if login succeeded
                    result = doSend(msg, false);
                }
            } else {
                // Each result element named after the message's data type becomes one success or
                // failure.
                result = processCommandResponse(resText, msg.getDataType());
            }

            return result;
        }
        

        private ResponseInfo processRequest(final ListenerOperation op, final String content)
            throws UnsupportedEncodingException, IOException
        {
            // A negative NOTIF_WAIT_TIME runs the request on the calling thread with no time
            // limit.
            if (NOTIF_WAIT_TIME < 0) {
                return processRequestDirect(op, content);
            }

            // The one-element array carries the result out of the worker thread and also serves as
            // the shared monitor.
            final ResponseInfo[] result = new ResponseInfo[1];
            // The caller holds the monitor from before the worker starts until wait releases it,
            // so the worker's notify cannot come before the wait begins.
            synchronized (result) {
                String name = String.valueOf(op);
                if (log.isDebugEnabled()) {
                    name += DateFormatUtils.format(new Date(), " @HH:mm:ss");
                } else {
                    name += " @" + Integer.toHexString(result.hashCode());
                }

                ThreadPool.start(new Runnable() {
                    public void run() {
                        try {
                            result[0] = processRequestDirect(op, content);
                        } catch (Exception x) {
                            log.warn("processRequest.run - request failed", x);
                        }
                        // Notify is called even after a failure, so the caller wakes at once and
                        // sees a null result.
                        synchronized (result) {
                            result.notify();
                        }
                    }
                }, "ScheduAllPlugin processing " + name);

                try {
                    boolean DEBUG = log.isDebugEnabled();
                    if (DEBUG) {
                        log.debug("processRequest - waiting for result of " + name);
                    }
                    long before = System.currentTimeMillis();
                    // Waits at most NOTIF_WAIT_TIME ms; by Object.wait, a value of zero waits
                    // until notified.
                    result.wait(NOTIF_WAIT_TIME);
                    long interval = System.currentTimeMillis() - before;
                    if (DEBUG) {
                        log.debug("processRequest - " + name + " result: " + result[0] + " - time: " + interval);
                    }
                    // A null result also covers a rejected or failed request; either way the
                    // health alarm goes critical.
                    if (result[0] == null) {
                        // An elapsed time of at least NOTIF_WAIT_TIME counts as a timeout; a
                        // shorter one means the worker finished with no result.
                        String msg = interval >= NOTIF_WAIT_TIME? name + ": timed out after " + interval: ": failed";
                        log.warn("processRequest - " + msg);

                        String alarmText = interval >= NOTIF_WAIT_TIME? "Timed-out sending notifications to ScheduALL":
                            "Failed to send notifications to ScheduALL";
                        updateAlarm(healthAlarm, Alarm.LEVEL_CRITICAL, alarmText);
                    }
                } catch (InterruptedException x) {
                    log.error("processRequest - wait interrupted: " + name, x);
                }
            }

            // After a timeout, a late result from the worker is not returned to this caller.
            return result[0];
        }

        private ResponseInfo processRequestDirect(ListenerOperation op, String content)
            throws UnsupportedEncodingException, IOException
        {
            // A null body is sent as zero bytes, so the Content-Length header is 0.
            if (content == null) {
                content = "";
            }

            // The length is taken in bytes after encoding, so it matches the Content-Length header
            // set in openConnection.
            byte[] contentBytes = content.getBytes(CHARSET);
            int length = contentBytes.length;

            HttpURLConnection conn = null;
            String resContent = null;
            String resCookie = null;
            try {
                conn = openConnection(op, length);
                if (conn == null) {
                    return null;
                }

                sendRequest(conn, contentBytes);

                int resCode = conn.getResponseCode();
                String resMsg = conn.getResponseMessage();
                // Any status other than 200 gives null; for logins the body is kept out of the
                // log.
                if (resCode != HttpURLConnection.HTTP_OK) {
                    if (log.isInfoEnabled()) {
                        // Login content holds the password and is not logged
                        log.info("processRequestDirect - " + op + " rejected: " + resCode + " - " + resMsg + "\n"
                            + (op == ListenerOperation.LOGIN ? "" : content));
                    }
                    return null;
                }
                
                if (log.isDebugEnabled()) {
                    log.info("processRequestDirect - " + op + " accepted: " + resCode + " - " + resMsg);
                }

                // The Set-Cookie header is kept as it is and later sent back unchanged as the
                // Cookie header.
                resCookie = conn.getHeaderField("Set-Cookie");

                resContent =  receiveResponse(conn);
            } finally {
                // The connection is always disconnected, including after an exception; exceptions
                // from the request itself still reach the caller.
                if (conn != null) {
                    try {
                        conn.disconnect();
                    } catch (Exception x2) {
                        // ignore
                    }
                }
            }

            ResponseInfo info = new ResponseInfo();
            info.setContent(resContent);
            info.setCookie(resCookie);

            return info;
        }


        /**
         * Opens and sets up a new HTTP connection for sending NmsStatusNotification message.
         */
        private HttpURLConnection openConnection(ListenerOperation op, int length) {
            HttpURLConnection conn = null;
            boolean DEBUG = log.isDebugEnabled();

            if (DEBUG) {
                log.debug("openConnection - " + op);
            }

            try {
                // A configuration without an address throws here, and the handler below turns this
                // into a null connection.
                String link = getNmsListenerLink(op);

                URL url = new URL(link);
                if (DEBUG) {
                    log.debug("openConnection - URL: " + url);
                }

                // Each request opens a new POST connection; no connection is reused between
                // requests.
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Host", url.getHost());
                conn.setRequestProperty("Content-Type", NOTIF_CONTENT_TYPE);
                // Content-Length is set from the encoded byte count that the caller computed.
                conn.setRequestProperty("Content-Length", String.valueOf(length));
                conn.setUseCaches(false);
                conn.setDoInput(true);
                conn.setDoOutput(true);

                // The current session cookie, if any, goes with every request, including the login
                // request.
                String cookie = currentLogin.getCookie();
                if (cookie != null) {
                    conn.setRequestProperty("Cookie", cookie);
                }
            } catch (Exception x) {
                log.error("openConnection - failed", x);
                if (conn != null) {
                    conn.disconnect();
                    conn = null;
                }
            }
            
            return conn;
        }

        private String getNmsListenerLink(ListenerOperation op) {
            // A custom link replaces the whole URL, so login, logout and commands are all posted
            // to that same address.
            if (NOTIF_CUSTOM_LINK != null) {
                return NOTIF_CUSTOM_LINK;
            }

            ScheduAllPluginUIFactory.Config config = getConfigData();
            String addr = config.getScheduallAddress();
            if (addr == null) {
                throw new IllegalStateException("listener address unspecified");
            }
            String link = "http://" + addr + NOTIF_LISTENER_CONTEXT + '/' + op.getName();
            return link;
        }

        private void sendRequest(HttpURLConnection conn, byte[] content)
            throws UnsupportedEncodingException, IOException
        {
            OutputStream out = null;
            try {
                // The whole body is written and the stream closed before the response code is read
                // in processRequestDirect.
                out = conn.getOutputStream();
                out.write(content);
                out.flush();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException x2) {
                        log.warn("sendRequest - failed to close output stream", x2);
                    }
                }
            }
        }


        private String receiveResponse(HttpURLConnection conn)
            throws IOException, UnsupportedEncodingException
        {
            String resText = null;
            BufferedReader rd = null;
            try {
                // The response is decoded with CHARSET whatever charset the server declares.
                rd = new BufferedReader(new InputStreamReader(conn.getInputStream(), CHARSET));
                String line;
                StrBuilder str = new StrBuilder();
                while ((line = rd.readLine()) != null) {
                    // Each line gets a newline appended, so the text always ends with one when not
                    // empty.
                    str.append(line).appendNewLine();
                }
                resText = str.toString();
            } finally {
                if (rd != null) {
                    try {
                        rd.close();
                    } catch (IOException x2) {
                        log.warn("receiveResponse - failed to close reader", x2);
                    }
                }
            }

            return resText;
        }
        

        private boolean processLoginResponse(ResponseInfo resInfo, LoginOption option) {
            boolean success = false;
            // Login and logout each compare against their own success text, taken from the enum
            // constant.
            String successText = option.getSuccessText();

            String resText = resInfo.getContent();
            if (resText != null) {
                try {
                    Document doc = XmlUtil.parseText(resText);

                    // Only the first Response element is checked; an unparsable or empty reply
                    // counts as failure.
                    NodeList list = doc.getElementsByTagName("Response");
                    if (list != null && list.getLength() > 0) {
                        Node node = list.item(0);
                        if (node != null) {
                            String errText = node.getTextContent();
                            // The comparison is exact and case-sensitive, with no trimming of
                            // surrounding whitespace.
                            success = successText.equals(errText);
                        }
                    }
                } catch (Exception x) {
                    log.warn("processLoginResponse - failed to parse response", x);
                }
            }

            if (success) {
                log.info("processLoginResponse - " + option + " - SUCCESS:\n"  + resText);
            } else {
                String msg = "processLoginResponse - " + option + " - FAILURE:\n"  + resText;
                // A failed logout is only logged at info level, because the login state is cleared
                // anyway.
                if (option == LoginOption.LOGOUT) {
                    log.info(msg);
                } else {
                    log.warn(msg);
                }
            }

            return success;
        }


        /**
         * Returns list of notification result (success/failure) for each notification data item.
         */
        private List<Boolean> processCommandResponse(String resText, String dataType) {
            List<Boolean> resultList = null;
            if (resText != null) {
                try {
                    Document doc = XmlUtil.parseText(resText);

                    // Elements are matched by the message's data type name anywhere in the
                    // document, and document order gives the position used by processResults.
                    NodeList list = doc.getElementsByTagName(dataType);
                    if (list != null) {
                        // A reply with no matching elements gives an empty list, which confirms
                        // nothing; only a parse error gives null.
                        Boolean[] array = new Boolean[list.getLength()];
                        for (int i = 0; i < array.length; i++) {
                            Element node = (Element) list.item(i);
                            boolean success = toSuccessValue(node);
                            array[i] = success;
                        }
                        resultList = new ArrayList<Boolean>();
                        CollectionUtils.addAll(resultList, array);
                    }
                } catch (Exception x) {
                    log.warn("processCommandResponse - failed to parse response", x);
                }
            }

            if (resultList == null) {
                log.warn("processCommandResponse - no results:\n" + resText);
            } else {
                log.info("processCommandResponse:\n" + resText);
            }

            return resultList;
        }

        private boolean toSuccessValue(Element node) {
            String code = NOTIF_SUCCESS_CODE;

            // Without a configured success code, or with the value *, every returned element
            // counts as a success.
            if (code == null || code.equals("*")) {
                return true;
            }

            // By DOM rules, an absent attribute reads as an empty string, so it matches only an
            // empty success code.
            String errText = node.getAttribute(NOTIF_ERRCODE_PARAM);

            return code.equals(errText);
        }

        
        private boolean handleLoginError(ResponseInfo resInfo)
            throws UnsupportedEncodingException, IOException
        {
            // The failed state and the reply's cookie are stored with time zero, which makes
            // doLogin see the login as expired and log in again.
            if (log.isDebugEnabled()) {
                log.debug("handleLoginError - " + currentLogin);
            }
            
            // Store error login info
            updateLoginInfo(false, resInfo);

            // Try logging in again
            return doLogin();
        }


        private void updateLoginInfo(boolean loggedIn, ResponseInfo info) {
            // Store login info
            currentLogin.setStatus(loggedIn, info);

            // Only a successful login changes the config: the cookie is stored and a save is
            // requested, so buildXmlContent persists it.
            if (loggedIn) {
                // Save new value into config
                ScheduAllPluginUIFactory.Config config = getConfigData();
                config.setScheduallCookie(info.getCookie());
                setConfigData(config);
                getGsm().requestSave(ScheduAllPlugin.this);
            }
        }

   
        private String getLoginErrorCode(String resText) {
            try {
                Document doc = XmlUtil.parseText(resText);

                // Only the first Error element is read; a reply that cannot be parsed gives null
                // and is then handled as a normal command reply.
                NodeList list = doc.getElementsByTagName("Error");
                if (list == null || list.getLength() <= 0) {
                    return null;
                }

                Node node = list.item(0);
                String errText = node.getTextContent();

                return errText;
            } catch (Exception x) {
                log.warn("getLoginErrorCode - failed to parse response", x);
                return null;
            }
        }


        private String getLoginText() throws UnsupportedEncodingException {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            if (config == null) {
                log.error("getLoginText - config is null");
                return "";
            }

            // Absent credentials are sent as empty values, not left out.
            String user = URLEncoder.encode(StringUtils.defaultString(config.getScheduallUserName()), CHARSET);
            String pass = URLEncoder.encode(StringUtils.defaultString(config.getScheduallPassword()), CHARSET);

            StrBuilder str = new StrBuilder();
            str.append("Name").append('=').append(user);
            str.append('&');
            str.append("Password").append('=').append(pass);

            return str.toString();
        }

    }


    /**
     * Pairs the record with the kind of event that affected it, so buildNotification can tell
     * removals from changes.
     */
    private static class RecordInfo {
        private final Record record;
        private final DataEvent.EventType type;


        /**
         * @param rec Subject of data event
         */
        public RecordInfo(Record rec, DataEvent.EventType type) {
            this.record = rec;
            this.type = type;
        }

        public Record getRecord() {
            return record;
        }

        public DataEvent.EventType getType() {
            return type;
        }

        @Override
        public String toString() {
            return getType() + ":" + getRecord();
        }
    }

    /**
     * Holds content and session cookie from an HTTP response
     */
    private static class ResponseInfo {
        /**
         * Text content of the response
         */
        private String content;
        
        /**
         * Session cookie that was returned for this response
         */
        private String cookie;


        /**
         * Both fields start as null until processRequestDirect fills them from the reply.
         */
        public ResponseInfo() {
        }
        

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCookie() {
            return cookie;
        }

        public void setCookie(String cookie) {
            this.cookie = cookie;
        }

        public String toString() {
            return "[" + cookie + "]\n" + content;
        }
    }


    /**
     * Adds the time of the last successful login to the stored reply, which is what decides
     * whether the cookie can be reused.
     */
    private static class LoginInfo extends ResponseInfo {
        /**
         * Time of the previous login
         */
        private long previousTime;


        private LoginInfo() {
            super();
        }

        /**
         * @return True if current time is more than loginTimeoutInterval since the previous login
         */
        public boolean isExpired() {
            // Example: with the default 600000 ms, a login at 12:00:00 expires after 12:10:00; a
            // time of zero is always expired.
            long now = System.currentTimeMillis();
            long prev = getPreviousTime();

            return now - prev > LOGIN_TIMEOUT_INTERVAL;
        }

        /**
         * @return True if cookie is not null and not expired
         */
        public boolean isValid() {
            // Both conditions must hold, so a cookie restored by reloadCookie, which has no login
            // time, is not valid.
            return (getCookie() != null) && !isExpired();
        }
        
        
        public void setStatus(boolean loggedIn, ResponseInfo info) {
            String content = info == null? null: info.getContent();
            String cookie = info == null? null: info.getCookie();
            // Only a successful login records a time; any failure or logout sets zero and so
            // expires the state at once.
            long time = loggedIn? System.currentTimeMillis(): 0;

            setContent(content);
            setCookie(cookie);
            setPreviousTime(time);
        }
        
        /**
         * @return The previous login time
         */
        public long getPreviousTime() {
            return previousTime;
        }

        /**
         * @param previousTime The previous login time
         */
        public void setPreviousTime(long previousTime) {
            this.previousTime = previousTime;
        }

        @Override
        public String toString() {
            return new Date(getPreviousTime()).toString() + " - cookie: " + getCookie() + " - expired: " + isExpired();
        }
    }

    //----------------------------------------------------------------------------------------------

    private static enum LoginOption {
        /**
         * Each constant carries the reply text that means success for its operation, as compared
         * in processLoginResponse.
         */
        LOGIN(LOGIN_SUCCESS_CODE),
        LOGOUT(LOGOUT_SUCCESS_CODE),
        ;

        private final String successText;

        LoginOption(String successText) {
            this.successText = successText;
        }

        public String getSuccessText() {
            return successText;
        }
    }


    private static enum ListenerOperation {
        /**
         * Each constant holds the last path segment of the listener URL built in
         * getNmsListenerLink.
         */
        GETKEY("GetKey"),
        LOGIN(ScheduAllPlugin.LOGIN_OP_NAME),
        LOGOUT(ScheduAllPlugin.LOGOUT_OP_NAME),
        COMMAND(ScheduAllPlugin.NOTIF_OP_NAME),
        ;

        private final String name;

        ListenerOperation(String op) {
            this.name = op;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Handles cleanup of finished circuit records based on the cleanupDelay value.
     */
    private class CircuitDataCleaner {
        /**
         * Each circuit record gets one timer task that removes it at its end time plus the
         * configured delay.
         */
        private final Logger log = Logger.getLogger(CircuitDataCleaner.class);

        private static final String TASK_NAME = "Circuit data cleanup";
        
        /**
         * Timer used to execute cleanup tasks
         */
        private final Timer taskTimer;

        /**
         * Map of current tasks
         */
        private final Map<UUID,CleanupTask> taskMap;


        public CircuitDataCleaner() {
            // The timer thread is a daemon, and destroy cancels it when applyConfig replaces the
            // cleaner.
            taskTimer = new Timer(TASK_NAME, true);
            taskMap = new HashMap<UUID,CleanupTask>();

            // Schedule cleanups for all existing records
            scheduleAllCleanups();
        }

        /**
         * Cancelling the timer stops every scheduled removal; records that were not removed stay
         * in the table.
         */
        public void destroy() {
            taskTimer.cancel();
            taskMap.clear();
        }

        /**
         * @return Time interval after a circuit's end time after which its record should be removed
         */
        public long getGracePeriod() {
            // The delay is configured in seconds: a value of 3600 gives 3600000 ms.
            ScheduAllPluginUIFactory.Config config = getConfigData();
            long secs = config.getCleanupDelay();
            return secs * 1000;
        }


        private Table getTable() {
            ScheduAllDao dao = getCircuitDao();
            return dao.getTable();
        }


        /**
         * Called from the constructor so records that already exist at configuration time also get
         * removal tasks.
         */
        public void scheduleAllCleanups() {
            if (DISABLE_CLEANUP) {
                return;
            }

            Table t = getTable();

            EventList<Record> eventList = t.getRecords();
            // The records are copied under the read lock and scheduled afterwards, so the lock is
            // not held while timer tasks are created.
            eventList.getReadWriteLock().readLock().lock();
            ArrayList<Record> list;
            try {
                list = new ArrayList<Record>(eventList);
            } finally {
                eventList.getReadWriteLock().readLock().unlock();
            }

            // The delay is read once, so every record scheduled here uses the same grace period.
            long delay = getGracePeriod();

            if (log.isDebugEnabled()) {
                log.debug("scheduleAllCleanups - count: " + list.size());
            }

            for (Record rec : list) {
                scheduleOneCleanup(rec, delay);
            }
        }

        /**
         * Used by doNew and doUpdate with the current grace period.
         */
        public void scheduleCleanup(Record rec) {
             scheduleOneCleanup(rec, getGracePeriod());
        }

        /**
         * Example: an end time of 12:00:00 with a delay of 3600 s schedules removal at 13:00:00;
         * rescheduling cancels the record's earlier task first.
         */
        public synchronized void scheduleOneCleanup(Record rec, long delay) {
            if (DISABLE_CLEANUP) {
                return;
            }

            UUID key = rec.getUUID();

            // Any earlier task for the same record is cancelled, so each record has at most one
            // pending removal.
            removeOldTask(key);

            Table t = getTable();

            String pid = PROP_END_TIME;
            // The end time is read from the property named by PROP_END_TIME, tEnd by default.
            Date endTime = (Date) t.getPropertyValue(rec, pid);
            Date cleanTime;
            if (endTime != null) {
                cleanTime = new Date(endTime.getTime() + delay);
            } else {
                log.warn("scheduleOneCleanup - property not found: " + pid);
                // Without an end time, removal is scheduled for now, so the task runs almost at
                // once.
                cleanTime = new Date();
            }

            if (log.isDebugEnabled()) {
                log.debug("scheduleOneCleanup - " + rec + " -> " + cleanTime);
            }

            long now = System.currentTimeMillis();
            // Times in the past are only logged; by Timer rules such a task runs immediately.
            long life = cleanTime.getTime() - now;
            if (life < 5000) {
                log.warn("scheduleOneCleanup - short life " + life + "ms : " + key);
            }

            CleanupTask task = new CleanupTask(rec);

            try {
                // The task is put into the map only when scheduling succeeded, so the map only
                // holds scheduled tasks.
                taskTimer.schedule(task, cleanTime);
                taskMap.put(key, task);
            } catch (Exception x) {
                log.warn("scheduleOneCleanup - failed to schedule " + task + " at " + cleanTime, x);
            }
        }


        /**
         * Removes the record from the table, drops its map entry and dispatches an event naming
         * the circuit ID.
         */
        private synchronized void executeTask(Record rec) {
            UUID key = rec.getUUID();

            if (log.isDebugEnabled()) {
                log.debug("executeTask - " + key);
            }

            Table t = getTable();
            // Removal by UUID changes the record list, which the circuit status listener reports
            // to ScheduALL as removed.
            t.removeRecord(key);

            removeOldTask(key);

            try {
                // The circuit ID is read from the record object still held by the task, after it
                // has left the table.
                Object value = t.getPropertyValue(rec, ScheduAllDaoConstants.PROP_CIRCUIT_ID);
                String text = ObjectUtils.toString(value) + " removed";
                dispatchEvent(TASK_NAME, text);
            } catch (Exception x) {
                log.warn("executeTask - failed to dispatch event: " + rec, x);
            }
        }

        /**
         * Removes and cancels the task scheduled for the given key, if any
         */
        private synchronized void removeOldTask(UUID key) {
            // Cancelling a task that has already run has no effect, so this works from inside
            // executeTask too.
            CleanupTask task = taskMap.remove(key);
            if (task != null) {
                if (log.isInfoEnabled()) {
                    log.info("removeOldTask - canceling task for " + key);
                }
                
                task.cancel();
            }
        }


        /**
         * Holds the record itself, so executeTask can still read its values after removal.
         */
        private final class CleanupTask extends TimerTask {
            private final Record rec;

            private CleanupTask(Record rec) {
                this.rec = rec;
            }

            @Override
            public void run() {
                try {
                    executeTask(rec);
                } catch (Exception x) {
                    log.error("CleanupTask.run - failed", x);
                }
            }

            @Override
            public String toString() {
                return String.valueOf(rec != null? rec.getUUID(): null);
            }
        }
    }




    //----------------------------------------------------------------------------------------------

    /**
     * Management bean exposing plugin state and operations
     */
    private class PluginAccess implements PluginAccessMBean {
        /**
         * Exposes configuration, last-activity times, pending notifications and manual record
         * creation through JMX.
         */
        private final Logger log = Logger.getLogger(PluginAccess.class);
        /**
         * Set when the bean is created, which initMBean does during init.
         */
        private final Date startDate = new Date();
        


        public Date getStartDate() {
            return startDate;
        }
    

        public String getName() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            // Configuration getters return null or 0 while no configuration has been applied.
            return config != null? config.getName(): null;
        }

        public int getPort() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            return config != null? config.getPort(): 0;
        }

        public long getCleanupDelay() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            return config != null? config.getCleanupDelay(): 0;
        }

        public String getScheduallAddress() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            return config != null? config.getScheduallAddress(): null;
        }
        
        public String getScheduallUserName() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            return config != null? config.getScheduallUserName(): null;
        }

        public String getScheduallCookie() {
            ScheduAllPluginUIFactory.Config config = getConfigData();
            return config != null? config.getScheduallCookie(): null;
        }


        public Date getLastConnectionTime() {
            // A time of zero or less, meaning no contact and no check yet, is reported as null
            // instead of the epoch.
            long time = connChecker.getPrevConnTime();
            return time <= 0? null: new Date(time);
        }


        public Date getCircuitStatusLastUpdateTime() {
            // These times are set when a send passes the debounce check, not when ScheduALL
            // accepts it.
            long time = circuitListener.getPreviousUpdateTime();
            return time <= 0? null: new Date(time);
        }

        public Date getDeviceStatusLastUpdateTime() {
            long time = deviceListener.getPreviousUpdateTime();
            return time <= 0? null: new Date(time);
        }

        public Date getDeviceGroupStatusLastUpdateTime() {
            long time = deviceGroupListener.getPreviousUpdateTime();
            return time <= 0? null: new Date(time);
        }


        /**
         * Prints the pending entries of each listener under a heading, each entry shown with its
         * retry count.
         */
        public String dumpPendingStatusUpdates() {
            String[] titles = {
                "*** Circuits ***",
                "*** Devices ***",
                "*** Device Groups ***",
            };

            // The two arrays are paired by index, so their order must stay the same.
            StatusListenerBase[] handlers = {
                circuitListener,
                deviceListener,
                deviceGroupListener,
            };

            StringBuilder str = new StringBuilder();
            for (int i = 0; i < handlers.length; i++) {
                str.append(titles[i]).append('\n');
                List<NotificationEntry> items = handlers[i].getPendingItems();
                String text = buildText(items);
                str.append(text).append('\n');
            }

            return str.toString();
        }

        private String buildText(List<?> list) {
            StringBuilder str = new StringBuilder();
            for (Iterator<?> iter = list.iterator(); iter.hasNext();) {
                Object e = iter.next();
                str.append(e).append('\n');
            }
            return str.toString();
        }


        /**
         * paramData is a java.util.Properties XML document whose keys are property IDs of the
         * circuit table's template.
         */
        public String createCircuitRecord(String paramData) {
            return doCreateRecord(getCircuitDao(), paramData);
        }

        public String createDeviceRecord(String paramData) {
            return doCreateRecord(getDeviceDao(), paramData);
        }

        public String createDeviceGroupRecord(String paramData) {
            return doCreateRecord(getDeviceGroupDao(), paramData);
        }


        /**
         * Returns the new record's text, or null when the parameters were empty.
         */
        private String doCreateRecord(ScheduAllDao dao, String paramData) {
            Properties params = toProperties(paramData);
            Record rec = createGenericRecord(dao, params);
            return rec != null? rec.toString(): null;
        }

        /**
         * A parse failure is only logged and gives empty properties, so createGenericRecord then
         * returns null.
         */
        private Properties toProperties(String xml) {
            Properties props = new Properties();
            try {
                props.loadFromXML(new ByteArrayInputStream(xml.getBytes()));
            } catch (IOException x) {
                log.error("toProperties - failed", x);
            }
            return props;
        }
    }

    /**
     * Management interface exposing plugin state and operations
     */
    public interface PluginAccessMBean {
        /**
         * The JMX standard MBean interface for PluginAccess: its getters appear as read-only
         * attributes and the other methods as operations.
         */
        Date getStartDate();

        String getName();
        int getPort();
        long getCleanupDelay();
        String getScheduallAddress();
        String getScheduallUserName();
        String getScheduallCookie();
        Date getLastConnectionTime();

        Date getCircuitStatusLastUpdateTime();
        Date getDeviceStatusLastUpdateTime();
        Date getDeviceGroupStatusLastUpdateTime();

        String dumpPendingStatusUpdates();

        String createCircuitRecord(String paramData);
        String createDeviceRecord(String paramData);
        String createDeviceGroupRecord(String paramData);
    }

}
