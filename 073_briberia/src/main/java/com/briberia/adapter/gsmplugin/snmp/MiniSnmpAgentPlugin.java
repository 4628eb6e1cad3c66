/*
 * Connects the alarm server to an SNMP agent reached as a JMX MBean; each plugin instance keeps
 * one trap target (host, version, trap number) together with the alarms it watches and the state
 * transitions that fire a trap. init reads the persisted XML, keeps the first target for itself
 * and turns each further target into a new plugin instance. setConfiguration applies later edits
 * by comparing the old and new alarm sets. For each dispatched alarm the agent's entry is updated
 * with the current state, and a trap is sent only for the configured transitions. The agent proxy
 * is looked up lazily over a local JMX RMI connection and cached in a static field shared by all
 * instances.
 */
package com.briberia.adapter.gsmplugin.snmp;

import com.briberia.adapter.gsmplugin.snmp.MiniSnmpAgentPluginUIFactory.Config;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.consumers.AlarmConfigurationChange;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.rmi.RemoteException;
import java.util.Vector;

import javax.management.MBeanServerConnection;
import javax.management.MBeanServerInvocationHandler;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXServiceURL;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 *  The MiniSnmpAgentPlugin class is responsible for initialising the
 *  plugin and managing the UI factory.
 *
 */
public class MiniSnmpAgentPlugin
        implements AlarmConsumerPlugin
{
    /**
     * Object name of the agent MBean: the domain comes from MBeanUtils.getPackageName of the agent
     * class, and the key is name=MiniSnmpAgent, the simple class name.
     */
    public static final String MBEAN_NAME =
            MBeanUtils.getPackageName(MiniSnmpAgent.class) +
            ":name=" + MiniSnmpAgent.class.getSimpleName();

    public static final String PROPERTY_TRAP_PORT
            = "com.briberia.icontrol.snmptrap.port";

    /**
     * Used by toString and as the prefix of the description given to each plugin split off in
     * init.
     */
    public static final String LABEL_TEXT = "Mini SNMP Agent plugin";

    /**
     * Configuration key used when converting additional targets
     * into separate single-target plugins
     */
    private static final String KEY_CONVERSION = "single-target conversion";

    private static final Logger log = Logger.getLogger(MiniSnmpAgentPlugin.class);

    /**
     * Stays null until init finds at least one target or setConfiguration is called; destroy
     * checks for null before touching it.
     */
    private MiniSnmpAgentPluginUIFactory.Config config = null;
    private GSMServer gsm = null;
    /**
     * Built once in the constructor and used by getSNMPAgent for every connection attempt; stays
     * null if the URL could not be parsed.
     */
    private JMXServiceURL url = null;
    /**
     * Static, so one agent proxy is shared by every plugin instance; getSNMPAgent fills it on
     * first success and clears it when the agent is not selected.
     */
    private static MiniSnmpAgentMBean miniSnmpAgent = null;

    public MiniSnmpAgentPlugin()
    {
        // The JMX port comes from the standard remote-management system property and addresses the
        // platform RMI connector on localhost.
        String jmxport = System.getProperty("com.sun.management.jmxremote.port");
        try
        {
            url = new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + jmxport + "/jmxrmi");
            log.warn("using jmx port " + jmxport);
        }
        catch(MalformedURLException ex)
        {
            log.error(ex);
        }
    }

    /**
     *  Performs any specified initialisation of the plugin.
     *
     *  @param persistentData
     *             the plugin's persisted data.
     *  @param gsm
     *             the running GSM server.
     *  @return
     *             <code>true</code> if the configuration has been
     *             updated as <em>a direct result of this method
     *             call</em>, and therefore needs to be persisted.
     */
    @SuppressWarnings("boxing")
    public boolean init(
            final XMLResource persistentData,
            final GSMServer gsm)
    {
        if (log.isInfoEnabled())
            log.info("init - data: " + persistentData);

        // Becomes true only when at least one target was read, because save has then rewritten the
        // persisted data.
        boolean updated = false;
        this.gsm = gsm;

        if (persistentData != null)
        {
            try
            {
                if (persistentData.getContent() != null)
                {
                    // Each Config holds one trap address and version; trap number, alarms and
                    // state lists are the same in all of them.
                    Config[] cfgArray = readConfig(persistentData);

                    String className = getClass().getName();

                    if (log.isInfoEnabled())
                        log.info("init - number of targets: " + cfgArray.length);

                    if (cfgArray.length > 0)
                    {
                        // This instance keeps only the first target, so save, called next,
                        // rewrites the persisted data with that single target, and later reads of
                        // it yield one entry.
                        config = cfgArray[0];

                        save(persistentData);
                        // The alarms are activated with the server first, then each is entered
                        // with the agent under the trap number; null slots left by invalid URIs
                        // are skipped in addEntry.
                        gsm.activateAlarms(this, config.alarms, null);

                        if (config.alarms != null)
                            for (AlarmDescriptor desc : config.alarms)
                                addEntry(config.trapNumber, desc);

                        updated = true;
                    }

                    // Every target after the first becomes its own plugin instance. For example,
                    // three trapAddress elements give this instance the first and two new plugins
                    // described as "Mini SNMP Agent plugin - " plus each host.
                    for (int i=1; i<cfgArray.length; i++)
                    {
                        Config cfg = cfgArray[i];
                        String description = LABEL_TEXT + " - " + cfg.host;

                        if (log.isInfoEnabled())
                            log.info("init - " + i
                                    + ": save as single-target: " + description);

                        PluginDescriptor pd = new PluginDescriptor(className, description);

                        PluginHandle handle = gsm.instantiatePlugin(pd);

                        try
                        {
                            // A failure here is logged and the loop goes on with the next target,
                            // so one bad target does not stop the rest.
                            gsm.setPluginConfiguration(handle, KEY_CONVERSION, cfg);
                        }
                        catch (RemoteException x)
                        {
                            log.error("init - config failed for " + description, x);
                        }
                    }
                }
            }
            catch (XMLDBException xcpt)
            {
                log.error("init", xcpt);
            }
            catch (XPathExpressionException xcpt)
            {
                log.error("init", xcpt);
            }
        }

        return updated;
    }

    /**
     * Reads an array of Config objects from the configuration data
     */
    @SuppressWarnings("boxing")
    private static Config[] readConfig(final XMLResource persistentData)
    throws XMLDBException, XPathExpressionException
    {
        Config[] result;

        if (log.isInfoEnabled())
            log.info("readConfig - data content: " + persistentData.getContent());

        // All later queries use absolute paths from the document root, so the order of elements in
        // the stored XML does not matter.
        Node node = persistentData.getContentAsDOM();

        // FIXME: looks wrong!
        XPath xpathImpl = XPathFactory.newInstance().newXPath();
        xpathImpl.evaluate("/log/maximumEntries", node);
        // The number of trapAddress elements decides how many Config objects are built; with none,
        // an empty array is returned.
        int count = Integer.parseInt(xpathImpl.evaluate("count(/traps/trapAddress)", node));

        result = new Config[count];

        // XPath returns an empty string when no element matches, so a missing or non-numeric
        // trapNumber makes the Integer constructor throw NumberFormatException, which propagates
        // out of init.
        Integer trapNumberValue =
                new Integer(XPathFactory.newInstance().newXPath().evaluate("/traps/trapNumber", node));

        if (log.isInfoEnabled())
            log.info("readConfig - trapNumber = " + trapNumberValue);

        for (int i=0; i<count; i++)
        {
            Config conf = new Config();

            conf.trapNumber = trapNumberValue;

            // XPath positions start at 1, hence i+1: for i=0 the query is /traps/trapAddress[1].
            // The version is paired by the same position, and a missing trapVersion at that
            // position gives an empty string.
            String ipAddress = XPathFactory.newInstance().newXPath()
                    .evaluate("/traps/trapAddress[" + (i+1) + "]", node);

            String version = XPathFactory.newInstance().newXPath()
                    .evaluate("/traps/trapVersion[" + (i+1) + "]", node);

            conf.host = ipAddress;
            conf.version = version;

            if (log.isInfoEnabled())
                log.info("                         destination = " + ipAddress + " version = " + version);

            // Alarms and state lists are read from the whole document, not per address, so every
            // target gets identical copies.
            readSubConfig(conf, node);

            result[i] = conf;
        }

        return result;
    }

    /**
     * Fills alarms, previousState and nextState of one Config from the /traps children of the
     * document.
     */
    @SuppressWarnings("boxing")
    private static void readSubConfig(
            final Config config,
            final Node node)
    throws XPathExpressionException
    {
        int count = Integer.parseInt(XPathFactory.newInstance().newXPath()
                .evaluate("count(/traps/alarm)", node));

        if (count > 0)
        {
            config.alarms = new AlarmDescriptor[count];

            for (int i=0; i<count; i++)
            {
                String alarmURI = XPathFactory.newInstance().newXPath()
                        .evaluate("/traps/alarm[" + (i+1) + "]", node);

                try
                {
                    // An invalid URI is logged and its slot stays null; addEntry and save both
                    // skip null descriptors.
                    config.alarms[i] = new AlarmDescriptorImpl(alarmURI);
                }
                catch (URISyntaxException x)
                {
                    log.error("init - Invalid URI in database [" + alarmURI + "]", x);
                }

                if (log.isInfoEnabled())
                    log.info("                         alarm = " + alarmURI);
            }
        }
        else
        {
            // With no alarm elements the array is null rather than empty, which init,
            // setConfiguration and save check before looping.
            config.alarms = null;
        }

        count = Integer.parseInt(XPathFactory.newInstance().newXPath()
                .evaluate("count(/traps/previousState)", node));

        // The state lists are always created, possibly empty, so dispatchAlarm can call contains
        // on them without a null check.
        config.previousState = new Vector<Integer>();

        for (int i=0; i<count; i++)
        {
            Integer prevState = new Integer(XPathFactory.newInstance().newXPath()
                    .evaluate("/traps/previousState[" + (i+1) + "]", node));

            config.previousState.add(prevState);

            if (log.isInfoEnabled())
                log.info("                         previous state = " + prevState);
        }

        count = Integer.parseInt(XPathFactory.newInstance().newXPath()
                .evaluate("count(/traps/nextState)", node));

        config.nextState = new Vector<Integer>();

        for (int i=0; i<count; i++)
        {
            Integer nextState = new Integer(XPathFactory.newInstance().newXPath()
                    .evaluate("/traps/nextState[" + (i+1) + "]", node));

            config.nextState.add(nextState);

            if (log.isInfoEnabled())
                log.info("                         next state = " + nextState);
        }
    }

    /**
     *  Provides a user interface factory for the plugin.
     *
     *  @param toolkit
     *             the GUI toolkit.
     *             Only <code>javax.swing</code> is currently supported.
     *  @param role
     *             the target role of the UI.
     *  @return
     *             a <code>MiniSnmpAgentPluginUIFactory</code>, or
     *             <code>null</code> for any other toolkit.
     */
    public Object getUIFactory(final String toolkit, final String role, final PluginHandle pluginHandle)
    {
        // Only the Swing toolkit gets a factory; role is not consulted.
        if (!"javax.swing".equals(toolkit))
        {
            log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '"
                    + toolkit + '\'');
            return null;
        }

        return new MiniSnmpAgentPluginUIFactory(pluginHandle);
    }

    /**
     *  Notifies the plugin of its impending destruction; deactivates its
     *  alarms and removes its agent entries.
     *
     *  @param persistentData
     *             the plugin's persisted data.
     */
    public void destroy(final XMLResource persistentData)
    {
        // Everything keyed by the trap number is removed from the agent, since removeEntry takes
        // no alarm.
        if (config != null) {
            gsm.deactivateAlarms(this, config.alarms);
            removeEntry(config.trapNumber);
        }
    }

    /**
     *  Returns the current plugin configuration.
     *
     *  @return
     *             an object instance appropriate to the plugin.
     */
    public Object getConfiguration(final Object key)
    {
        return config;
    }

    /**
     *  Replaces the current plugin configuration.
     *
     *  @param configuration
     *             an object instance appropriate to the plugin.
     */
    public void setConfiguration(final Object key, final Object configuration)
    {
        if (configuration != null)
        {
            if (!(configuration instanceof Config))
            {
                log.error("setConfiguration - wrong config type");
                return;
            }

            AlarmConfigurationChange change = null;

            if (config != null)
            {
                // The change is computed from the old and new alarm arrays before config is
                // replaced, because afterwards the old set is gone.
                change = new AlarmConfigurationChange(config.alarms, ((Config)configuration).alarms);

                if (change.canDeactivate())
                {
                    AlarmDescriptor[] descs = change.getAlarmsToRemove();
                    gsm.deactivateAlarms(this, descs);
                }

                // A changed trap number means the agent entries under the old number are removed,
                // and every configured alarm is entered again under the new number.
                if(((Config)configuration).trapNumber.compareTo(config.trapNumber) != 0)
                {
                    removeEntry(config.trapNumber);
                    if (((Config)configuration).alarms != null)
                    {
                        for (AlarmDescriptor alarm : ((Config)configuration).alarms)
                        {
                            addEntry(((Config)configuration).trapNumber, alarm);
                        }
                    }
                }
            }

            // The new Config object is kept as given, not copied.
            config = (Config)configuration;

            if (change != null)
            {
                // Only alarms new in this configuration are activated and entered with the agent;
                // alarms present before and after keep their existing entries.
                if (change.canActivate())
                {
                    AlarmDescriptor[] descs = change.getAlarmsToAdd();
                    gsm.activateAlarms(this, descs, null);
                    for (AlarmDescriptor desc : descs)
                    {
                        addEntry(config.trapNumber, desc);
                    }
                }
            }
            else
            {
                gsm.activateAlarms(this, config.alarms, null);

                if (config.alarms != null)
                {
                    for (AlarmDescriptor alarm : config.alarms)
                    {
                        addEntry(config.trapNumber, alarm);
                    }
                }
            }

            // Persistence goes through the server, which is expected to call save with the data to
            // write.
            gsm.requestSave(this);
        }
        else
        {
            log.error("setConfiguration - called with NULL configuration");
        }
    }

    /**
     *  Provides a description of the plugin.
     *
     *  @return
     *             a string.
     */
    public String toString()
    {
        String text = LABEL_TEXT;

        // The host is appended in parentheses when known; without a configuration the label alone
        // is returned.
        if ((config != null) && (config.host != null))
            text += " (" + config.host + ")";

        return text;
    }

    /**
     * Alarm set notifications are not used; the watched alarms change only through init and
     * setConfiguration.
     */
    public void alarmsAdded(final AlarmDescriptor[] alarms)
    {
        // we don't care
    }

    public void alarmsRemoved(final AlarmDescriptor[] alarms)
    {
        // we don't care
    }

    @SuppressWarnings("boxing")
    public void dispatchAlarms(final Alarm[] alarms)
    {
        for (Alarm alarm : alarms) {
            dispatchAlarm(alarm);
        }
    }

    @SuppressWarnings("boxing")
    public void dispatchAlarm(final Alarm signal)
    {
        // Both the previous and the current state are read from the alarm and checked against the
        // configured transition lists below.
        int oldState = signal.getPreviousState();
        int newState = signal.getState();

        AlarmDescriptor desc = signal.getDescriptor();

        MiniSnmpAgentMBean sagent = getSNMPAgent();

        // The agent's entry for this alarm is refreshed on every dispatch, whether or not a trap
        // follows.
        if(sagent != null) {
            sagent.updateAlarmEntry(
                    config.trapNumber,
                    desc.getURI().toString(),
                    desc.getFriendlyName(null),
                    signal.getState()
            );
        }

        // A trap is sent only when both the old state is in previousState and the new state is in
        // nextState; with previousState {0} and nextState {2}, a change 0 to 2 sends a trap while
        // 1 to 2 does not.
        if (config.previousState.contains(new Integer(oldState))
                && config.nextState.contains(new Integer(newState)))
        {
            boolean occurred = false;

            if(sagent != null)
            {
                occurred = sagent.sendTrap(
                        config.host,
                        config.version,
                        config.trapNumber,
                        desc.getURI().toString(),
                        desc.getFriendlyName(null)
                );
            }

            // An action event is recorded only when the agent reports the trap as sent; with no
            // agent available occurred stays false.
            if(occurred)
            {
                gsm.addActionEvent(
                    signal, URI.create("snmp://event"), "SNMP Trap Event",
                    "An SNMP Trap action has been triggered"
                );
            }
        }
    }

    @SuppressWarnings("boxing")
    public void save(final XMLResource persistentData)
    {
        if (persistentData != null)
        {
            // Elements are written in the order alarms, previousState, nextState, trapNumber,
            // trapAddress, trapVersion; readConfig uses absolute paths, so this order is not
            // needed for reading.
            StringBuffer xmlstr = new StringBuffer(
                    "<?xml version=\"1.0\" encoding=\"UTF-8\"?><traps>");

            if (log.isInfoEnabled())
                log.info("save - saving config: ");

            if (config.alarms != null)
            {
                for(AlarmDescriptor alarm : config.alarms)
                {
                    // Slots left null by an invalid URI are dropped here, so the saved list holds
                    // only parsed alarms.
                    if (alarm == null)
                        continue;
                    xmlstr.append("<alarm>").append(escapeXml(alarm.getURI())).append("</alarm>");

                    if (log.isInfoEnabled())
                        log.info("                                alarm = " + alarm.getURI());
                }
            }

            for (int i=0; i<config.previousState.size(); i++)
            {
                // State values and the trap number are integers and are appended without escaping,
                // unlike the URI, host and version text.
                xmlstr.append("<previousState>").append(config.previousState.get(i)).append("</previousState>");

                if (log.isInfoEnabled())
                    log.info("                                previous state = " + config.previousState.get(i));
            }

            for (int i=0; i<config.nextState.size(); i++)
            {
                xmlstr.append("<nextState>").append(config.nextState.get(i)).append("</nextState>");

                if (log.isInfoEnabled())
                    log.info("                                next state = " + config.nextState.get(i));
            }


            xmlstr.append("<trapNumber>").append(config.trapNumber).append("</trapNumber>");

            if (log.isInfoEnabled())
                log.info("                                trap number = " + config.trapNumber);

            String ip = config.host;
            String ver = config.version;

            // Only this instance's host and version are written, so reading the data back yields
            // exactly one target.
            xmlstr.append("<trapAddress>").append(escapeXml(ip)).append("</trapAddress>");
            xmlstr.append("<trapVersion>").append(escapeXml(ver)).append("</trapVersion>");

            if (log.isInfoEnabled())
                log.info("                                destination = " + ip + " version = " + ver);

            xmlstr.append("</traps>");

            try
            {
                persistentData.setContent(xmlstr.toString());
            }
            catch (XMLDBException ex)
            {
                log.error("save", ex);
            }
        }
        else
        {
            log.error("save - called with NULL data");
        }
    }

    /**
     * Escapes markup characters for element text; null becomes "null".
     */
    private static String escapeXml(final Object value)
    {
        // String.valueOf turns null into the text "null" instead of throwing.
        String text = String.valueOf(value);
        // Ampersands must be replaced first, or the entities added afterwards would be escaped
        // again. For example, "<a&b>" becomes "&lt;a&amp;b&gt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Enters one alarm with the agent under the trap number; null descriptor or trap number is
     * logged and ignored.
     */
    private void addEntry(final Integer trapNumber, final AlarmDescriptor desc)
    {
        if(desc == null)
        {
            log.warn("Descriptor is NULL!");
            return;
        }

        if(trapNumber == null)
        {
            log.warn("trapNumber is NULL!");
            return;
        }

        MiniSnmpAgentMBean sagent = getSNMPAgent();
        if(sagent != null)
        {
            // The entry starts with the state value -4; dispatchAlarm later sends the alarm's live
            // state through the same updateAlarmEntry call.
            sagent.updateAlarmEntry(trapNumber,
                desc.getURI().toString(),
                desc.getFriendlyName(null),
                new Integer(-4)
            );
        }
    }

    /**
     * Removes the agent's entries for the given trap number as a whole, which setConfiguration
     * relies on when the number changes.
     */
    private void removeEntry(final Integer trapNumber)
    {
        if(trapNumber == null)
        {
            log.warn("Descriptor is NULL!");
            return;
        }

        MiniSnmpAgentMBean sagent = getSNMPAgent();
        if(sagent != null)
        {
            sagent.removeAlarmEntry(trapNumber);
        }
    }

    /**
     * Returns null unless the system property com.briberia.adapter.gsm.selected is exactly "true";
     * every caller checks for null before using the agent.
     */
    private synchronized MiniSnmpAgentMBean getSNMPAgent()
    {
        MiniSnmpAgentMBean sagent = null;

        String prop = System.getProperty("com.briberia.adapter.gsm.selected", "false");

        if(prop.compareTo("true") == 0)
        {
            // After a failed connection the cache stays null, so the next call tries to connect
            // again.
            if(miniSnmpAgent == null)
            {
                JMXConnector jmxc = null;

                try
                {
                    // On success the connector is left open, since the cached proxy sends its
                    // calls through this connection.
                    jmxc = JMXConnectorFactory.connect(url, null);
                    MBeanServerConnection server = jmxc.getMBeanServerConnection();

                    try
                    {
                        ObjectName objName = new ObjectName(MBEAN_NAME);
                        // The proxy implements MiniSnmpAgentMBean by forwarding each method call
                        // to the MBean over the connection.
                        sagent = MBeanServerInvocationHandler.newProxyInstance(
                                server,
                                objName,
                                MiniSnmpAgentMBean.class,
                                true
                        );
                        miniSnmpAgent = sagent;
                    }
                    catch(MalformedObjectNameException e) {
                        log.error(e);
                    }
                }
                catch(IOException e)
                {
                    log.warn("Cannot get MiniSnmpAgent proxy for URL " + url.toString());

                    // Only a connector that was actually opened is closed; an exception while
                    // closing is ignored because the failure has already been logged.
                    if(jmxc != null)
                    {
                        try
                        {
                            jmxc.close();
                        }
                        catch(IOException e1){}
                    }
                }
            }
            else {
                sagent = miniSnmpAgent;
            }
        }
        else {
            // When the agent is not selected the cached proxy is dropped, so a later selection
            // builds a new connection.
            miniSnmpAgent = null;
        }

        return sagent;
    }
}
