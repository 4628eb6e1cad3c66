/*
 * Drives one relay output on a GPI VNODE from the state of the alarms it is configured for. init
 * reads the host, relay and alarm URIs from the stored XML, then looks up the GPIVnode and
 * registers the alarms with the GSM server. setConfiguration swaps in a new Config the same way
 * and asks for a save, while save writes back the XML shape init reads. dispatchAlarm turns each
 * alarm state into relay on or off and records an action event. config stays null until init finds
 * stored content or setConfiguration is called.
 */
package com.briberia.icontrol.gsm.server.plugins.consumers;

import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.OpMode;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.AlarmConsumerPlugin;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.plugins.GPIVnode;

import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

import javax.xml.xpath.XPathExpressionException;

import org.apache.log4j.Logger;
import org.w3c.dom.Node;
import org.xmldb.api.base.XMLDBException;
import org.xmldb.api.modules.XMLResource;

/**
 * Handles a GPI VNODE.
 */
public class GPIVnodeRelayPlugin implements AlarmConsumerPlugin {

    private GSMServer gsm;

    private static final Logger log = Logger.getLogger(GPIVnodeRelayPlugin.class);

    private GPIVnodeRelayPluginUIFactory.Config config;

    private GPIVnode vnode;

    public String toString() {
        // config is still null before any stored or user configuration has been applied.
        if (config == null)
            return "GPI VNODE";

        return "GPI VNODE relay " + config.relay + " at " + config.ipAddress;
    }

    /** ********************** from AlarmConsumerPlugin ******************* */

    public void alarmsAdded(AlarmDescriptor[] addedAlarms) {
    }

    public void alarmsRemoved(AlarmDescriptor[] removedAlarms) {
    }

    public void dispatchAlarms(Alarm[] alarms) {
        // Expects a non-null array; null elements are skipped by dispatchAlarm.
        int count = alarms.length;

        for (int i = 0; i < count; i++)
            dispatchAlarm(alarms[i]);
    }

    public void dispatchAlarm(Alarm signal) {
        // Ignores null alarms and alarms whose descriptor type has bit value 2 set.
        if (signal == null || (signal.getDescriptor().getType() & 2) != 0) {
            return;
        }

        byte newStatus = signal.getState();

        // if a mode is set or the alarm is not initialized (-1),
        // treat it as clear (10) and reset the relay ...
        if (OpMode.modePart(signal.getCurrentStates()) != 0 || newStatus == Alarm.LEVEL_DISABLED) {
            // Example: an alarm at some fault level while a mode bit is set is forced to
            // LEVEL_NORMAL, so the relay is released.
            newStatus = Alarm.LEVEL_NORMAL;
        }

        try {
            // The relay is set for every state other than LEVEL_NORMAL. If vnode was never
            // obtained, the exception thrown here is caught below, and no event is recorded.
            vnode.setGPIOutputStatus(config.relay, (newStatus != Alarm.LEVEL_NORMAL));
            // The event is recorded only when setting the output did not throw, on both set and
            // release.
            gsm.addActionEvent(signal, URI.create("gpi://event"), "GPI VNODE Relay Event",
                    "A GPI VNODE relay action has been triggered");
        } catch (Exception e) {
            log.error("dispatchAlarm", e);
        }
    }

    /** ********************** from AlarmConsumerPlugin ******************* */

    public boolean init(XMLResource persistentData, GSMServer gsm) {
        this.gsm = gsm;

        try {
            // Without stored content, config stays null and no alarms are activated.
            if (persistentData.getContent() != null) {
                config = new GPIVnodeRelayPluginUIFactory.Config();
                Node node = persistentData.getContentAsDOM();

                config.ipAddress = XmlUtil.xpathString(node, "/vnode/host");
                config.relay = XmlUtil.xpathInt(node, "/vnode/relay");

                // The XPath count() gives the number of alarm elements. For example, two alarm
                // elements are read as /vnode/alarm[1] and /vnode/alarm[2], since XPath positions
                // start at 1.
                int count = XmlUtil.xpathInt(node, "count(/vnode/alarm)");
                if (count > 0) {
                    config.alarms = new AlarmDescriptor[count];

                    for (int i = 0; i < count; i++) {
                        String alarmURI = XmlUtil.xpathString(node, "/vnode/alarm[" + (i + 1) + ']');
                        try {
                            // An invalid URI is logged and leaves a null slot, which save() later
                            // skips.
                            config.alarms[i] = new AlarmDescriptorImpl(alarmURI);
                        } catch (URISyntaxException e) {
                            log.error("init - Invalid URI in database [" + alarmURI + ']', e);
                        }
                    }
                } else
                    config.alarms = null;

                try {
                    // If the host cannot be resolved, the config is kept but its alarms are not
                    // activated.
                    vnode = GPIVnode.getInstance(config.ipAddress);
                    gsm.activateAlarms(this, config.alarms, null);
                } catch (UnknownHostException e) {
                    log.error("init - couldn't find VNODE at " + config.ipAddress, e);
                }
            }
        } catch (XMLDBException xcpt) {
            log.error("init", xcpt);
        } catch (XPathExpressionException xcpt) {
            log.error("init", xcpt);
        }

        // Returns false whatever the outcome of loading.
        return false;
    }

    public Object getUIFactory(String toolkit, String role, PluginHandle handle) {
        if (!"javax.swing".equals(toolkit)) {
            log.warn("getUIFactory - currently only supports 'javax.swing' toolkit, not '" + toolkit + '\'');
            return null;
        }

        return new GPIVnodeRelayPluginUIFactory(handle);
    }

    public Object getConfiguration(Object key) {
        return config;
    }

    public void setConfiguration(Object key, Object configuration) {
        // The previous alarms are deactivated first so the server drops the old registrations
        // before the new set is activated.
        if (config != null)
            gsm.deactivateAlarms(this, config.alarms);

        // Any other configuration type throws ClassCastException here, after the old alarms were
        // already deactivated.
        config = (GPIVnodeRelayPluginUIFactory.Config) configuration;

        try {
            vnode = GPIVnode.getInstance(config.ipAddress);
            gsm.activateAlarms(this, config.alarms, null);
            // A save is requested only once the VNODE was found and activation was requested.
            gsm.requestSave(this);
        } catch (UnknownHostException e) {
            log.error("setConfiguration - couldn't find VNODE at " + config.ipAddress, e);
        }
    }

    public void destroy(XMLResource persistentData) {
        // Nothing was activated if no configuration was ever applied.
        if (config != null)
            gsm.deactivateAlarms(this, config.alarms);
    }

    public void save(XMLResource persistentData) {
        if (config == null)
            return;

        StringBuffer buf = new StringBuffer("<vnode><host>");

        // The host and alarm URIs are escaped; the relay is an int and needs none.
        buf.append(escapeXml(config.ipAddress)).append("</host>");
        buf.append("<relay>").append(config.relay).append("</relay>");

        if (config.alarms != null) {
            for (int i = 0; i < config.alarms.length; i++)
                if (config.alarms[i] != null)
                    buf.append("<alarm>").append(escapeXml(config.alarms[i].getURI())).append("</alarm>");
        }

        buf.append("</vnode>");

        try {
            persistentData.setContent(buf.toString());
        } catch (XMLDBException e) {
            log.error("save - Couldn't save", e);
        }
    }

    /** Escapes a value for use as XML element text. */
    private static String escapeXml(Object value) {
        // "&" is replaced first so the entities made by the later replacements are not escaped
        // again: "a<b" becomes "a&lt;b", not "a&amp;lt;b". Quotes need no escaping in element
        // text.
        return String.valueOf(value).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
