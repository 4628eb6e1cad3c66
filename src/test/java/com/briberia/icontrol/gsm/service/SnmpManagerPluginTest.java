package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.SNMPManagerPluginUIFactory;
import com.briberia.icontrol.snmpagent.MTSnmpAgent;
import com.briberia.icontrol.snmpmanager.MTSnmpVarBind;
import com.briberia.icontrol.tools.XMLDBUtilities;

import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;

import org.junit.Test;

/**
 * The SNMP manager provider of a running alarm server polls the SNMP agent of
 * the agent device on this machine: its script sets an alarm from the polled value, normal while
 * the agent answers the expected text and critical once the agent is gone and the polls time out.
 * A new script that fails is refused and the plug-in goes on with the script before.
 */
public class SnmpManagerPluginTest {

    private static final String OID = "1.3.6.1.4.1.3872.9.1.0";

    private static int status(GSMService gsm, AlarmDescriptor desc) throws Exception {
        Alarm a = gsm.activateAlarms(null, new AlarmDescriptor[] {desc}, null).currentStatus[0];
        return a == null ? Integer.MIN_VALUE : a.getState();
    }

    private static int await(GSMService gsm, AlarmDescriptor desc, int state) throws Exception {
        for (int i = 0; i < 100 && status(gsm, desc) != state; i++) {
            Thread.sleep(100);
        }
        return status(gsm, desc);
    }

    @Test
    public void pollsTheAgentIntoAnAlarm() throws Exception {
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        if (System.getProperty("icontrol.xmldb.base") == null) {
            File dir = Files.createTempDirectory("gsm-xmldb").toFile();
            System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + dir.getAbsolutePath());
        }
        // The store opens once per virtual machine, at the base the first alarm server read.
        File base = new File(XMLDBUtilities.XMLDB_BASE.substring(XMLDBUtilities.XMLDB_PROTOCOL.length()));
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");

        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        MTSnmpAgent agent = new MTSnmpAgent(port);
        agent.init("1.3.6.1.4.1.3872.9", "1.3.6.1.4.1.3872.10", "test agent");
        ArrayList<MTSnmpVarBind> add = new ArrayList<MTSnmpVarBind>();
        add.add(new MTSnmpVarBind(OID, "octetstring", "hello"));
        agent.addToTree(add);

        ServiceWrapper wrapper = new ServiceWrapper();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        GSMService gsm = wrapper.service;
        boolean agentUp = true;
        try {
            PluginHandle handle = gsm.instantiatePlugin(new PluginDescriptor(SNMPManagerPlugin.class.getName(), "SNMP manager"));
            SNMPManagerPluginUIFactory.Config config = new SNMPManagerPluginUIFactory.Config();
            config.name = "Test agent";
            config.path = new String[] {"SNMP test"};
            config.ipAddress = "127.0.0.1";
            config.snmpAgentPort = port;
            config.script = "var value = gsm.addAlarm('snmp://127.0.0.1/test/value', 'Agent value', path,"
                + " 'Generic SNMP device', 'snmp://' + host, 'status');\n"
                + "poller.objectID = '." + OID + "';\n"
                + "poller.pollInterval = 1;\n"
                + "poller.timeout = 1;\n"
                + "poller.retries = 0;\n"
                + "poller.onResult = function(result) {\n"
                + "  value.status = result.success && result.values[0] == 'hello' ? NORMAL : CRITICAL;\n"
                + "};\n";
            gsm.setPluginConfiguration(handle, null, config);

            AlarmDescriptor value = new AlarmDescriptorImpl("snmp://127.0.0.1/test/value");
            // the plug-in's own alarm: the script ran
            assertEquals(10, status(gsm, new AlarmDescriptorImpl("snmp://127.0.0.1/Test+agent/health")));
            assertEquals(10, await(gsm, value, 10));

            // a script that fails leaves the plug-in on the script before
            SNMPManagerPluginUIFactory.Config broken = new SNMPManagerPluginUIFactory.Config();
            broken.name = config.name;
            broken.path = config.path;
            broken.ipAddress = config.ipAddress;
            broken.snmpAgentPort = port;
            broken.script = "throw 'no such object';";
            try {
                gsm.setPluginConfiguration(handle, null, broken);
                fail("a failing script must be reported");
            } catch (RemoteException expected) {
                // the window shows the error
            }
            assertEquals(config.script, ((SNMPManagerPluginUIFactory.Config) gsm.getPluginConfiguration(handle, null)).script);
            assertEquals(10, await(gsm, value, 10));

            agent.stopAgent();
            agentUp = false;
            assertEquals(30, await(gsm, value, 30));
        } finally {
            if (agentUp) {
                agent.stopAgent();
            }
            wrapper.shutdown();
        }
    }
}
