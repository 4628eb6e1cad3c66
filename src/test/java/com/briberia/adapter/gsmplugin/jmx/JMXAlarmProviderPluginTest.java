package com.briberia.adapter.gsmplugin.jmx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.icontrol.gsm.service.ServiceWrapper;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.URI;
import java.nio.file.Files;

import javax.management.JMX;
import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.Test;

/**
 * The alarm server offers the wall agents' plug-in from its catalogue (bin/conf/gsmPlugins.xml);
 * once made, the plug-in is the alarm dispatcher MBean of this JVM, and an alarm dispatched to it
 * is held by the server, as the plug-in's GSM proxy reports it, also to a wall that asked for it
 * before the first alarm.
 */
public class JMXAlarmProviderPluginTest {

    /** The alarm server as the Solo start runs it, past the licence check of its main. */
    private static final class AlarmServer extends ServiceWrapper {
        AlarmServer() throws java.io.IOException {
        }

        GSMService service() {
            return service;
        }
    }

    @Test
    public void theAlarmServerLoadsThePluginAndTakesItsAlarms() throws Exception {
        File base = Files.createTempDirectory("gsm-xmldb").toFile();
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + base.getAbsolutePath());
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.plugins", "bin/conf/gsmPlugins.xml");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");

        AlarmServer wrapper = new AlarmServer();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        try {
            PluginDescriptor plugin = null;
            for (PluginDescriptor desc : wrapper.service().getAlarmProviderPluginDescriptors()) {
                if (desc.getClassName().equals(JMXAlarmProviderPlugin.class.getName())) {
                    plugin = desc;
                }
            }
            assertNotNull("the catalogue offers the plug-in", plugin);
            assertNotNull(wrapper.service().instantiatePlugin(plugin));

            MBeanServer server = ManagementFactory.getPlatformMBeanServer();
            AlarmDispatcherMBean dispatcher = JMX.newMBeanProxy(server,
                new ObjectName(AlarmDispatcherMBean.MBEAN_NAME), AlarmDispatcherMBean.class);
            String uri = "agent.gateway://local/gateway#state_tx1";
            GSMProxyMBean proxy = JMX.newMBeanProxy(server, new ObjectName(GSMProxyMBean.MBEAN_NAME), GSMProxyMBean.class);
            // The wall asks before the agent's first alarm: there is none yet.
            assertEquals(Alarm.NON_EXISTENT, proxy.getAlarm(new URI(uri)).getState());
            dispatcher.dispatch(uri, "state_tx1", 0x19, "too hot", new String[] {"Gateway"}, "Gateway", null, 1);

            Alarm alarm = proxy.getAlarm(new URI(uri));
            assertEquals(0x19, alarm.getState());
            assertEquals("too hot", alarm.getText());
        } finally {
            wrapper.shutdown();
        }
    }
}
