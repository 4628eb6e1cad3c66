/*
 * Pings a list of hosts read from configuration text and reports each host's reachability to the
 * GSM server as an alarm. init restores timeout, period, path and host text from stored XML, and
 * setConfiguration replaces them from a script object or a Config. Both then parse the host list,
 * register one alarm descriptor per host and start the polling thread. The parallel arrays of
 * hosts, addresses, descriptors and previous states share one index per host. removeAlarms stops
 * the thread and withdraws the descriptors, and save writes the settings back in the format init
 * reads.
 */
package com.briberia.icontrol.gsm.server.plugins.providers;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;
import org.mozilla.javascript.NativeArray;
import org.mozilla.javascript.Scriptable;
import org.w3c.dom.CDATASection;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;
import org.apache.commons.lang.StringEscapeUtils;

public class NetworkReachabilityPlugin implements AlarmProviderPlugin, Runnable {
    private static final Logger log = Logger.getLogger(NetworkReachabilityPlugin.class);

    private GSMServer gsm = null;
    private NetworkReachabilityPluginUIFactory.Config config = new NetworkReachabilityPluginUIFactory.Config();
    /**
     * Host lines from the config text; index i here matches index i in the three arrays below.
     */
    private String[] userIPAddresses;
    /**
     * Resolved addresses; an entry stays null when its lookup failed, and run then reports that
     * host as LEVEL_UNKNOWN.
     */
    private InetAddress[] ipAddresses;
    private AlarmDescriptor[] alarms;
    /**
     * Last state dispatched per host, starting at PENDING, and passed as the previous state of
     * that host's next alarm.
     */
    private byte[] previousStates;
    private Thread backgroundTask;

    public boolean init(XMLResource persistentData, GSMServer gsm) {
        this.gsm = gsm;
        try {
            // Without stored content no hosts are parsed and no thread is started until
            // setConfiguration supplies a config.
            if (persistentData == null || persistentData.getContent() == null) {
                return false;
            }
            log.debug("init - " + persistentData.getContent());
            // Expects a reachability element whose first child is a data element holding the host
            // text as CDATA, with timeout, period and path attributes; an empty data element
            // yields no hosts.
            Node reachabilityNode = persistentData.getContentAsDOM().getFirstChild();

            Node dataNode = reachabilityNode.getFirstChild();

            final CDATASection cdata = (CDATASection) dataNode.getFirstChild();

            this.config.data = cdata != null ? cdata.getData() : "";

            final NamedNodeMap attributes = reachabilityNode.getAttributes();
            // Only XMLDBException is caught here; a missing attribute or a non-numeric value
            // propagates out of init.
            this.config.timeout = Integer.parseInt(attributes.getNamedItem("timeout").getNodeValue());
            this.config.pollingTime = Integer.parseInt(attributes.getNamedItem("period").getNodeValue());
            this.config.path = AlarmImpl.stringToPath(attributes.getNamedItem("path").getNodeValue());

            parseData();
            initializeAlarms();

        } catch (XMLDBException xcpt) {
            log.error("init", xcpt);
        }
        return false;
    }

    /**
     * Rebuilds the per-host arrays from userIPAddresses, registers all descriptors with the server
     * in one call sharing one timestamp, then starts polling if no thread is registered.
     */
    private void initializeAlarms() {
        if (this.userIPAddresses == null || this.userIPAddresses.length == 0) {
            log.warn("initializeAlarms - no IP addresses");
            return;
        }
        this.ipAddresses = new InetAddress[this.userIPAddresses.length];
        this.alarms = new AlarmDescriptor[this.userIPAddresses.length];
        this.previousStates = new byte[this.userIPAddresses.length];
        Arrays.fill(this.previousStates, Alarm.PENDING);
        for (int i = 0; i < this.userIPAddresses.length; i++) {
            try {
                // A failed lookup is only logged; the descriptor is still created, so the host
                // appears with an unknown level.
                this.ipAddresses[i] = InetAddress.getByName(this.userIPAddresses[i]);
            } catch (UnknownHostException xcpt1) {
                log.error("initializeAlarms", xcpt1);
            }
            try {
                final URI deviceURI = new URI("ping://" + this.userIPAddresses[i]);
                this.alarms[i] = new AlarmDescriptorImpl(deviceURI, "Reachability of " + this.userIPAddresses[i],
                        this.config.path, "Reachable network device", deviceURI);
            } catch (URISyntaxException xcpt) {
                log.error("initializeAlarms", xcpt);
            }
        }
        final long timestamp = System.currentTimeMillis();
        this.gsm.addAlarmDescriptors(this.alarms, this, timestamp);
        startTask();
    }

    private void removeAlarms() {
        if (this.backgroundTask != null) {
            final Thread currentTask = this.backgroundTask;
            // Clearing the field before interrupting makes the loop condition in run fail and lets
            // startTask create a fresh thread later.
            this.backgroundTask = null;
            log.info("removeAlarms - stopping task");
            currentTask.interrupt();
        }
        if (this.gsm != null && this.alarms != null) {
            this.gsm.removeAlarmDescriptors(this.alarms, this, System.currentTimeMillis());
        }
    }

    public void destroy(XMLResource persistentData) {
        removeAlarms();
    }

    @Override
    public String toString() {
        if (this.userIPAddresses != null) {
            return "Network reachability (ping) " + Arrays.asList(this.userIPAddresses);
        }
        return "Network reachability (ping)";
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle pluginHandle) {
        if ("javax.swing".equals(toolkit)) {
            return new NetworkReachabilityPluginUIFactory(pluginHandle);
        }
        log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" + toolkit + '\'');
        return null;
    }

    /**
     * The hosts key returns the parsed host list as a Rhino NativeArray, empty when none was
     * parsed; any other key returns the current Config.
     */
    public Object getConfiguration(Object key) {
        if ("hosts".equals(key)) {
            return new NativeArray(this.userIPAddresses != null ? this.userIPAddresses : new String[0]);
        }
        return this.config;
    }

    public void setConfiguration(Object key, Object cfg) {
        // A script object is copied field by field into a new Config; pollingTime and timeout
        // arrive as Number and are truncated to int.
        if ("config".equals(key)) {
            final Scriptable data = (Scriptable) cfg;
            final NetworkReachabilityPluginUIFactory.Config newConfig = new NetworkReachabilityPluginUIFactory.Config();
            newConfig.data = (String) data.get("data", data);
            newConfig.path = AlarmImpl.stringToPath((String) data.get("path", data));
            newConfig.pollingTime = ((Number) data.get("pollingTime", data)).intValue();
            newConfig.timeout = ((Number) data.get("timeout", data)).intValue();
            cfg = newConfig;
        }
        if (!(cfg instanceof NetworkReachabilityPluginUIFactory.Config)) {
            log.warn("setConfiguration - unexpected config: " + key + "=" + cfg);
            return;
        }

        // Old descriptors are withdrawn and the old thread stopped before the new config is
        // parsed, so hosts dropped from the list also leave the server.
        removeAlarms();
        this.config = (NetworkReachabilityPluginUIFactory.Config) cfg;

        parseData();
        initializeAlarms();

        // Asks the server to persist the new settings for this plugin.
        this.gsm.requestSave(this);
    }

    /**
     * Keeps each trimmed, non-empty line that does not start with '#'. Example: data ' hostA \n#
     * lab\n\nhostB' yields hostA and hostB.
     */
    private void parseData() {
        final BufferedReader br = new BufferedReader(new StringReader(this.config.data));
        final List<String> ipAddresses = new ArrayList<String>();
        try {
            String line;
            while ((line = br.readLine()) != null) {
                line = line.trim();
                if (line.length() > 0 && line.charAt(0) != '#') {
                    ipAddresses.add(line);
                }
            }
        } catch (IOException xcpt) {
            log.warn("parseData", xcpt);
        }
        this.userIPAddresses = new String[ipAddresses.size()];
        ipAddresses.toArray(this.userIPAddresses);
    }

    /**
     * Writes the same element and attributes that init parses; path is XML-escaped, while the host
     * text goes inside a CDATA section as is.
     */
    public void save(XMLResource persistentData) {
        try {
            persistentData.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?><reachability timeout=\"" + this.config.timeout +
                    "\" period=\"" + this.config.pollingTime + "\" path=\"" + StringEscapeUtils.escapeXml(AlarmImpl.pathToString(this.config.path)) +
                    "\">" + "<data><![CDATA[" + this.config.data + "]]></data>" + "</reachability>");
        } catch (XMLDBException ex) {
            log.error("save", ex);
        }
    }

    public void run() {
        log.info("run");
        // The thread keeps polling only while it is the registered task; removeAlarms nulls the
        // field to end it.
        while (Thread.currentThread() == this.backgroundTask) {
            // With no descriptors yet, the thread idles one polling period at a time, and an
            // interrupt only wakes it to recheck the loop condition.
            if (this.alarms == null) {
                log.warn("run - no alarms, sleeping");
                try {
                    Thread.sleep(this.config.pollingTime);
                } catch (InterruptedException xcpt) {
                }
                continue;
            }
            log.info("run - pinging " + this.alarms.length + " alarms");
            for (int i = 0; i < this.alarms.length; i++) {
                // Stays LEVEL_UNKNOWN when the address is null or isReachable throws.
                byte status = Alarm.LEVEL_UNKNOWN;
                try {
                    if (this.ipAddresses[i] != null) {
                        // A null interface and a ttl of 0 leave both to the JDK defaults; the
                        // timeout is in milliseconds.
                        if (this.ipAddresses[i].isReachable(null, 0, this.config.timeout)) {
                            log.info("run - " + this.ipAddresses[i] + " was reached");
                            status = Alarm.LEVEL_NORMAL;
                        } else {
                            log.info("run - " + this.ipAddresses[i] + " was NOT reached");
                            status = Alarm.LEVEL_CRITICAL;
                        }
                    }
                } catch (Exception xcpt) {
                    log.warn("run", xcpt);
                }
                try {
                    this.gsm.dispatchAlarms(new Alarm[]{new AlarmImpl(this.alarms[i], this.previousStates[i], status, System.currentTimeMillis())}, this);
                    // Updated only after a successful dispatch, so a PluginNotOwnerException keeps
                    // the old state as the next previous state.
                    this.previousStates[i] = status;
                } catch (GSMServer.PluginNotOwnerException xcpt) {
                    log.error("run", xcpt);
                }
                try {
                    // hosts not yet polled are checked right away, without waiting
                    if (i + 1 < this.alarms.length && this.previousStates[i + 1] == Alarm.PENDING) {
                        continue;
                    }
                    // Spreads one polling period across all hosts: with pollingTime 60000 and 4
                    // hosts each wait is 15000 ms, so a full round takes about a minute.
                    Thread.sleep(this.config.pollingTime / Math.max(this.alarms.length, 1));
                } catch (InterruptedException xcpt) {
                    // An interrupt abandons the current round; the while condition then decides
                    // whether another round starts.
                    break;
                }
            }
        }
        log.info("run - done");
    }

    /**
     * Starts a polling thread only when none is registered, so repeated calls to initializeAlarms
     * do not add threads.
     */
    private synchronized void startTask() {
        if (this.backgroundTask == null) {
            this.backgroundTask = new Thread(this, "Network reachability plug-in");
            this.backgroundTask.start();
        }
    }
}
