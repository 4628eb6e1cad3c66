package com.briberia.icontrol.gsm.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.server.core.GSMServer;
import com.briberia.icontrol.gsm.server.core.VirtualAlarm;
import com.briberia.icontrol.gsm.server.plugins.consumers.LogPlugin;
import com.briberia.icontrol.gsm.server.plugins.consumers.LogViewerUIFactory;
import com.briberia.icontrol.gsm.server.plugins.consumers.SMTPPlugin;
import com.briberia.icontrol.gsm.server.plugins.consumers.SMTPPluginUIFactory;
import com.briberia.icontrol.gsm.server.plugins.consumers.SNMPTrapPlugin;
import com.briberia.icontrol.gsm.server.plugins.consumers.SNMPTrapPluginUIFactory;
import com.briberia.icontrol.gsm.server.plugins.consumers.SNMPTrapSenderPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.NetworkReachabilityPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.NetworkReachabilityPluginUIFactory;
import com.briberia.icontrol.gsm.server.plugins.providers.ScriptedAlarmProviderPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.ScriptedAlarmProviderPluginUIFactory;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPlugin;
import com.briberia.icontrol.gsm.server.plugins.providers.VirtualAlarmPluginUIFactory;
import com.briberia.icontrol.tools.XMLDBUtilities;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmldb.api.DatabaseManager;
import org.xmldb.api.modules.XMLResource;

/**
 * Providers and consumers at work through a running alarm server. A script of
 * the scripted provider adds an alarm and makes it critical; a virtual alarm follows it; the
 * network reachability provider pings this machine. The log consumer stores each change, and the
 * SNMP trap and e-mail consumers, set for changes to critical, send a trap to a receiver on this
 * machine and a mail to a mail server stand-in on this machine (the SNMP trap sender sends to a
 * receiver of its own); the reachable host, which is not critical, sends neither. A script that fails makes its provider's own alarm critical. The
 * e-mail consumer's connection test tells the mail server from a closed port. A reachability path
 * with an ampersand is stored as XML that the next start reads back.
 *
 * The log consumer keeps its database in gsmlogdb.* of the working folder, as its code fixes.
 */
public class AlarmFlowTest {

    private static final OID TRAP_ALARM_NAME = new OID("1.3.6.1.4.1.3872.11.2.1");
    private static final OID TRAP_STATUS = new OID("1.3.6.1.4.1.3872.11.2.3");

    private static final Vector<Integer> ANY_STATE = new Vector<Integer>(Arrays.asList(-4, -3, -1, 0, 10, 20, 25, 30, 40));
    private static final Vector<Integer> CRITICAL = new Vector<Integer>(Arrays.asList(30));

    /** The log consumer's rows for one alarm, as its viewer asks for them: the status of each. */
    private static List<Integer> logged(GSMService gsm, PluginHandle log, String alarmURI) throws Exception {
        LogViewerUIFactory.Query q = new LogViewerUIFactory.Query();
        q.type = LogViewerUIFactory.Query.TYPE_SQL;
        q.query = "SELECT * FROM events WHERE alarmURI='" + alarmURI + "'";
        LogViewerUIFactory.Result r = (LogViewerUIFactory.Result) gsm.getPluginConfiguration(log, q);
        if (r.exception != null) {
            throw new Exception(r.exception);
        }
        Reader in = new InputStreamReader(new GZIPInputStream(new ByteArrayInputStream(r.result)), "UTF-8");
        StringBuilder xml = new StringBuilder();
        char[] buf = new char[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            xml.append(buf, 0, n);
        }
        List<Integer> states = new ArrayList<Integer>();
        Matcher m = Pattern.compile("<state type='current'>(-?\\d+)</state>").matcher(xml);
        while (m.find()) {
            states.add(Integer.valueOf(AlarmImpl.statusPart(Integer.parseInt(m.group(1)))));
        }
        return states;
    }

    /** The root element of the configuration the server stored for a plug-in, once it holds text. */
    private static Element stored(PluginHandle handle, String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            XMLResource r = (XMLResource) DatabaseManager.getCollection(GSMServer.XMLDB_GSM + "/providers/"
                + handle.getClassName()).getResource(handle.getID());
            String content;
            try {
                content = r == null ? null : String.valueOf(r.getContent());
            } catch (org.xmldb.api.base.XMLDBException e) {
                content = null; // read while the server writes the file: read again
            }
            if (content != null && content.contains(text)) {
                Node doc = r.getContentAsDOM();
                assertTrue("stored configuration does not parse: " + r.getContent(), doc != null);
                return (Element) doc.getFirstChild();
            }
            Thread.sleep(50);
        }
        fail("configuration not saved");
        return null;
    }

    private static String trapped(List<PDU> traps, String alarmName) {
        synchronized (traps) {
            for (PDU pdu : traps) {
                if (alarmName.equals(String.valueOf(pdu.getVariable(TRAP_ALARM_NAME)))) {
                    return String.valueOf(pdu.getVariable(TRAP_STATUS));
                }
            }
        }
        return null;
    }

    private static boolean sent(List<PDU> traps, String text) {
        synchronized (traps) {
            return traps.toString().contains(text);
        }
    }

    private static boolean mailed(GreenMail mail, String text) throws Exception {
        for (MimeMessage m : mail.getReceivedMessages()) {
            if (String.valueOf(m.getContent()).contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void providersAlarmsReachTheConsumers() throws Exception {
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

        // the trap receiver
        final List<PDU> traps = new ArrayList<PDU>();
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp receiver = new Snmp(transport);
        receiver.addCommandResponder(new CommandResponder() {
            public void processPdu(CommandResponderEvent e) {
                synchronized (traps) {
                    traps.add(e.getPDU());
                }
            }
        });
        receiver.listen();
        // the trap sender's receiver
        final List<PDU> senderTraps = new ArrayList<PDU>();
        DefaultUdpTransportMapping senderTransport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp senderReceiver = new Snmp(senderTransport);
        senderReceiver.addCommandResponder(new CommandResponder() {
            public void processPdu(CommandResponderEvent e) {
                synchronized (senderTraps) {
                    senderTraps.add(e.getPDU());
                }
            }
        });
        senderReceiver.listen();
        // the mail server
        ServerSocket s = new ServerSocket(0);
        int smtpPort = s.getLocalPort();
        s.close();
        GreenMail mail = new GreenMail(new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();

        ServiceWrapper wrapper = new ServiceWrapper();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        GSMService gsm = wrapper.service;
        PluginHandle log = null;
        try {
            log = gsm.instantiatePlugin(new PluginDescriptor(LogPlugin.class.getName(), "Log"));
            // The log opens its database in the background; what comes before is not stored.
            for (int i = 0; ; i++) {
                try {
                    logged(gsm, log, "none://");
                    break;
                } catch (Exception notYet) {
                    if (i == 100) {
                        throw notYet;
                    }
                    Thread.sleep(100);
                }
            }

            PluginHandle trap = gsm.instantiatePlugin(new PluginDescriptor(SNMPTrapPlugin.class.getName(), "SNMP trap"));
            SNMPTrapPluginUIFactory.Config trapConfig = new SNMPTrapPluginUIFactory.Config();
            trapConfig.host = "127.0.0.1";
            trapConfig.port = transport.getListenAddress().getPort();
            trapConfig.previousState = ANY_STATE;
            trapConfig.nextState = CRITICAL;
            gsm.setPluginConfiguration(trap, null, trapConfig);

            PluginHandle sender = gsm.instantiatePlugin(new PluginDescriptor(SNMPTrapSenderPlugin.class.getName(), "SNMP trap sender"));
            SNMPTrapPluginUIFactory.Config senderConfig = new SNMPTrapPluginUIFactory.Config();
            senderConfig.host = "127.0.0.1";
            senderConfig.port = senderTransport.getListenAddress().getPort();
            senderConfig.previousState = ANY_STATE;
            senderConfig.nextState = CRITICAL;
            gsm.setPluginConfiguration(sender, null, senderConfig);

            PluginHandle smtp = gsm.instantiatePlugin(new PluginDescriptor(SMTPPlugin.class.getName(), "SMTP"));
            SMTPPluginUIFactory.Config mailConfig = new SMTPPluginUIFactory.Config();
            mailConfig.smtpServer = "127.0.0.1:" + smtpPort;
            mailConfig.sender = "gsm@localhost";
            mailConfig.recipients = "operator@localhost";
            mailConfig.subject = "Alarm";
            mailConfig.previousState = ANY_STATE;
            mailConfig.nextState = CRITICAL;
            gsm.setPluginConfiguration(smtp, null, mailConfig);
            // the window's connection test: the stand-in answers, a closed port does not
            gsm.setPluginConfiguration(smtp, "TEST", mailConfig.smtpServer);
            assertEquals(Boolean.TRUE, gsm.getPluginConfiguration(smtp, "TEST"));
            s = new ServerSocket(0);
            int closedPort = s.getLocalPort();
            s.close();
            gsm.setPluginConfiguration(smtp, "TEST", "127.0.0.1:" + closedPort);
            assertEquals(Boolean.FALSE, gsm.getPluginConfiguration(smtp, "TEST"));

            PluginHandle ping = gsm.instantiatePlugin(new PluginDescriptor(NetworkReachabilityPlugin.class.getName(), "Ping"));
            NetworkReachabilityPluginUIFactory.Config pingConfig = new NetworkReachabilityPluginUIFactory.Config();
            pingConfig.data = "# this machine\n127.0.0.1\n";
            pingConfig.pollingTime = 1000;
            pingConfig.timeout = 500;
            gsm.setPluginConfiguration(ping, null, pingConfig);

            PluginHandle script = gsm.instantiatePlugin(new PluginDescriptor(ScriptedAlarmProviderPlugin.class.getName(), "Script"));
            ScriptedAlarmProviderPluginUIFactory.Config scriptConfig = new ScriptedAlarmProviderPluginUIFactory.Config();
            scriptConfig.name = "Flow script";
            scriptConfig.script = "var a = gsm.addAlarm('alarm://flow/1', 'Flow alarm', 'Flow test', 'Flow device', 'flow://device', 'status');\n"
                + "a.status = 30;\n"
                + "var b = gsm.addAlarm('alarm://flow/2', 'Flow $2 alarm', 'Flow test', 'Flow device', 'flow://device', 'status');\n"
                + "b.status = 30;\n";
            gsm.setPluginConfiguration(script, null, scriptConfig);

            PluginHandle virtual = gsm.instantiatePlugin(new PluginDescriptor(VirtualAlarmPlugin.class.getName(), "Virtual"));
            VirtualAlarmPluginUIFactory.Config virtualConfig = new VirtualAlarmPluginUIFactory.Config();
            virtualConfig.name = "Flow virtual";
            virtualConfig.subAlarms.put(new AlarmDescriptorImpl("alarm://flow/1"), Integer.valueOf(-2));
            gsm.setPluginConfiguration(virtual, null, virtualConfig);

            PluginHandle broken = gsm.instantiatePlugin(new PluginDescriptor(ScriptedAlarmProviderPlugin.class.getName(), "Script"));
            ScriptedAlarmProviderPluginUIFactory.Config brokenConfig = new ScriptedAlarmProviderPluginUIFactory.Config();
            brokenConfig.name = "Broken script";
            brokenConfig.script = "noSuchFunction();";
            try {
                gsm.setPluginConfiguration(broken, null, brokenConfig);
                fail("a failing script must be reported");
            } catch (RemoteException expected) {
                assertTrue(expected.getMessage(), expected.getMessage().contains("Exception in script Broken script at 1:"));
            }

            for (int i = 0; i < 100 && !(trapped(traps, "Flow virtual") != null && trapped(traps, "Flow alarm") != null
                    && mailed(mail, "alarm://flow/1") && mailed(mail, "virtualAlarm://Flow+virtual")
                    && mailed(mail, "alarm://flow/2")
                    && logged(gsm, log, "ping://127.0.0.1").contains(10)
                    && sent(senderTraps, "1.3.6.1.4.1.3872.11.2.1 = Flow alarm")); i++) {
                Thread.sleep(100);
            }
            assertEquals("critical ", trapped(traps, "Flow alarm"));
            assertEquals("critical ", trapped(traps, "Flow virtual"));
            // the trap sender's trap reaches the configured host and port
            assertTrue(sent(senderTraps, "1.3.6.1.4.1.3872.11.2.1 = Flow alarm"));
            // its notification is the traps OID, ".0." and the trap number (1 by default)
            assertTrue(senderTraps.toString(), sent(senderTraps, "1.3.6.1.6.3.1.1.4.1.0 = 1.3.6.1.4.1.3872.11.2.0.1;"));
            // its destination reads back from the store with the version and port it was given
            XMLResource senderData = null;
            for (int i = 0; i < 100 && (senderData == null || senderData.getContent() == null); i++) {
                Thread.sleep(50);
                senderData = (XMLResource) DatabaseManager.getCollection(GSMServer.XMLDB_GSM + "/consumers/"
                    + sender.getClassName()).getResource(sender.getID());
            }
            SNMPTrapSenderPlugin restarted = new SNMPTrapSenderPlugin();
            restarted.init(senderData, (GSMServer) gsm.gsm);
            SNMPTrapPluginUIFactory.Config readBack = (SNMPTrapPluginUIFactory.Config) restarted.getConfiguration(null);
            restarted.destroy(null);
            assertEquals("v2c", readBack.version);
            assertEquals(senderConfig.port, readBack.port);
            assertTrue(mailed(mail, "Alarm identifier: alarm://flow/1"));
            assertTrue(mailed(mail, "Alarm identifier: virtualAlarm://Flow+virtual"));
            // a dollar sign in the alarm's name is mailed as it is
            assertTrue(mailed(mail, "Alarm name:       Flow $2 alarm"));
            assertTrue(mailed(mail, "New state:        CRITICAL"));
            assertTrue(logged(gsm, log, "alarm://flow/1").contains(30));
            assertTrue(logged(gsm, log, "virtualAlarm://Flow+virtual").contains(30));
            assertTrue(logged(gsm, log, "ping://127.0.0.1").contains(10));
            assertTrue(logged(gsm, log, "alarm://scripted/Broken+script").contains(30));
            // the reachable host is not critical: no trap, no mail
            assertEquals(null, trapped(traps, "Reachability of 127.0.0.1"));
            assertTrue(!mailed(mail, "ping://127.0.0.1"));

            pingConfig.path = new String[] {"Ping & pong"};
            gsm.setPluginConfiguration(ping, null, pingConfig);
            assertEquals("Ping & pong", stored(ping, "pong").getAttribute("path"));

            // an incident template saved back as a plain virtual alarm is reported and stored as one
            virtualConfig.forIncident = true;
            gsm.setPluginConfiguration(virtual, null, virtualConfig);
            virtualConfig.forIncident = false;
            gsm.setPluginConfiguration(virtual, null, virtualConfig);
            assertEquals(Boolean.FALSE, gsm.getPluginConfiguration(virtual, "forIncident"));
            assertEquals("false", stored(virtual, "forIncident='false'").getAttribute("forIncident"));
        } finally {
            if (log != null) {
                // closes the log database
                gsm.destroyPlugin(log);
                for (int i = 0; i < 50 && new File("gsmlogdb.lck").exists(); i++) {
                    Thread.sleep(100);
                }
            }
            wrapper.shutdown();
            mail.stop();
            receiver.close();
            senderReceiver.close();
        }
    }

    /**
     * An XOR virtual alarm whose text lists the errors, with sub-alarms that have not reported
     * yet, is normal with no text.
     */
    @Test
    public void xorVirtualAlarmListingErrorsBeforeItsSubAlarmsReport() throws Exception {
        // the alarm server's settings, which the virtual alarm's classes read once per virtual machine
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        if (System.getProperty("icontrol.xmldb.base") == null) {
            File dir = Files.createTempDirectory("gsm-xmldb").toFile();
            System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + dir.getAbsolutePath());
        }
        File base = new File(XMLDBUtilities.XMLDB_BASE.substring(XMLDBUtilities.XMLDB_PROTOCOL.length()));
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");
        VirtualAlarm virtual = new VirtualAlarm(null, null, null);
        virtual.setAlarmDescriptor(new AlarmDescriptorImpl("virtualAlarm://Xor+virtual"));
        virtual.statusLogic = "XOR";
        virtual.textLogic = "errors";
        virtual.addSubAlarms(new AlarmDescriptor[] {new AlarmDescriptorImpl("alarm://xor/1"),
            new AlarmDescriptorImpl("alarm://xor/2")}, new byte[] {-2, -2});
        Object[] result = virtual.calculateStatus();
        assertEquals(10, AlarmImpl.statusPart(((Integer) result[0]).intValue()));
        assertEquals(null, result[1]);
    }
}
