package com.briberia.adapter.gsmplugin.snmp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.briberia.adapter.gsmplugin.daq.EmbeddedDAQPlugin;
import com.briberia.adapter.gsmplugin.jmx.JMXAlarmProviderPlugin;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.util.URINode;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.gsm.common.AlarmDescriptorImpl;
import com.briberia.icontrol.gsm.common.PluginDescriptor;
import com.briberia.icontrol.gsm.common.PluginHandle;
import com.briberia.icontrol.gsm.service.GSMService;
import com.briberia.icontrol.gsm.service.ServiceWrapper;
import com.briberia.monako.daq.spi.local.LocalDAQFactory;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.CardData;
import com.briberia.monako.data.entity.ClusterData;
import com.briberia.monako.data.entity.EquipmentData;
import com.briberia.monako.data.entity.FrameData;
import com.briberia.monako.data.entity.ProbingData;
import com.briberia.monako.data.entity.SlotData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataManagerFactory;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * The alarm server makes the embedded DAQ plug-in and the mini SNMP agent plug-in. When a
 * card is found in a slot of this machine's equipment, its statuses become alarms of the server;
 * a status going to the state that the SNMP plug-in is set for sends a trap of the configured
 * number, with the alarm's URI and state, from the agent that the wall agents' plug-in hosts in
 * this JVM (the GSM adapter selected) to a receiver on this machine.
 */
public class MiniSnmpAgentPluginTest {

    private static final class AlarmServer extends ServiceWrapper {
        AlarmServer() throws java.io.IOException {
        }

        GSMService service() {
            return service;
        }
    }

    private static int freePort() throws Exception {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    @Test
    public void aStatusGoingCriticalSendsItsTrap() throws Exception {
        File base = Files.createTempDirectory("gsm-xmldb").toFile();
        System.setProperty("icontrol.xmldb.driver", "com.briberia.icontrol.gsm.server.core.xmldb.DatabaseImpl");
        System.setProperty("icontrol.xmldb.base", "xmldb:iControl://" + base.getAbsolutePath());
        System.setProperty("icontrol.gsm.jsClasses", "bin/conf/jsClasses.conf");
        System.setProperty("icontrol.gsm.plugins", "bin/conf/gsmPlugins.xml");
        System.setProperty("icontrol.gsm.userPlugins", new File(base, "gsmUserPlugins.xml").getPath());
        System.setProperty("icontrol.gsm.service.join.disableMulticast", "true");

        // the JMX connector of this JVM, where the SNMP plug-in finds the agent
        int jmxPort = freePort();
        Registry registry = LocateRegistry.createRegistry(jmxPort);
        JMXConnectorServer connector = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://localhost:" + jmxPort + "/jmxrmi"), null,
            ManagementFactory.getPlatformMBeanServer());
        connector.start();
        System.setProperty("com.sun.management.jmxremote.port", String.valueOf(jmxPort));
        System.setProperty("com.briberia.adapter.gsm.selected", "true");

        // the trap receiver
        final LinkedBlockingQueue<PDU> traps = new LinkedBlockingQueue<PDU>();
        DefaultUdpTransportMapping transport = new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/0"));
        Snmp receiver = new Snmp(transport);
        receiver.addCommandResponder(new CommandResponder() {
            public void processPdu(CommandResponderEvent event) {
                traps.add(event.getPDU());
            }
        });
        receiver.listen();
        System.setProperty(MiniSnmpAgentPlugin.PROPERTY_TRAP_PORT, String.valueOf(transport.getListenAddress().getPort()));

        // the equipment of this machine: one frame and one slot, empty until the card is found
        System.setProperty(LocalDAQFactory.SYSTEM_URI_KEY, UriResolver.DEFAULT_SCHEME + "://" + UriResolver.DEFAULT_AUTHORITY);
        URINode system = LocalDAQFactory.getInstance().getDAQBridge().getSystemURI();
        DataFactory data = DataManagerFactory.getDataFactory(system);
        EquipmentData equipment = data.newEquipmentData(system, "kx", "KX", null);
        URINode clusterUri = system.createChild("cluster");
        ClusterData cluster = data.newClusterData(clusterUri, "cluster", "Cluster", null, null);
        equipment.setClusterData(cluster);
        URINode frameUri = clusterUri.createChild("0");
        FrameData frame = data.newFrameData(frameUri, "0", "Frame", null, clusterUri, null);
        cluster.addFrame(frame);
        URINode slotUri = frameUri.createChild("slot1");
        SlotData slot = data.newSlotData(slotUri, "slot1", "Slot 1", null, frameUri, null);
        frame.addSlot(slot);

        AlarmServer wrapper = new AlarmServer();
        Thread thread = new Thread(wrapper, "GSM service thread");
        thread.setDaemon(true);
        thread.start();
        try {
            GSMService gsm = wrapper.service();
            // the wall agents' plug-in, which hosts the agent in this process
            assertNotNull(gsm.instantiatePlugin(new PluginDescriptor(JMXAlarmProviderPlugin.class.getName(), "Wall agents (JMX)")));
            assertNotNull(gsm.instantiatePlugin(new PluginDescriptor(EmbeddedDAQPlugin.class.getName(), "Embedded DAQ")));
            PluginHandle snmp = gsm.instantiatePlugin(
                new PluginDescriptor(MiniSnmpAgentPlugin.class.getName(), MiniSnmpAgentPlugin.LABEL_TEXT));
            assertNotNull(snmp);

            URINode cardUri = slotUri.createChild("card");
            URINode videoUri = cardUri.createChild("video1");
            URINode lossUri = videoUri.createChild("videoLoss");
            MiniSnmpAgentPluginUIFactory.Config config = new MiniSnmpAgentPluginUIFactory.Config();
            config.alarms = new AlarmDescriptor[] { new AlarmDescriptorImpl(new URI(lossUri.getURIString())) };
            config.previousState = new Vector<Integer>(Arrays.asList(-3, 10, 20));
            config.nextState = new Vector<Integer>(Arrays.asList(30));
            config.trapNumber = 7;
            config.host = "127.0.0.1";
            config.version = MiniSnmpAgentPluginUIFactory.V2C;
            gsm.setPluginConfiguration(snmp, null, config);

            // the card is found with its input at a minor level: an alarm, but no trap
            CardData card = data.newCardData(cardUri, "card", "Card", null, null, slotUri, "1", null);
            ProbingData video = (ProbingData) data.newEntityData(videoUri, DataClassEnum.VIDEO, "video1", "Input 1",
                null, cardUri, 1, null);
            card.addEntityData(video);
            StatusData loss = data.newStatusData(lossUri, "videoLoss", "Video loss", null, null, videoUri, null, false,
                null, null, null, null, true, true, true, false);
            video.addStatusData(loss);
            loss.updateState(StatusState.LEVEL_MINOR, System.currentTimeMillis());
            slot.setCardData(card);
            slot.notifyListeners();
            assertNull(traps.poll(2, TimeUnit.SECONDS));

            // the next round of the data makes it critical
            loss.updateState(StatusState.LEVEL_CRITICAL, System.currentTimeMillis());
            data.getStatusRegistry().notifyBulkListeners(new Data[] { loss });
            PDU trap = traps.poll(10, TimeUnit.SECONDS);
            assertNotNull("a trap reaches the receiver", trap);
            assertEquals(new OID(MiniSnmpAgent.TRAPS_OID + ".0.7"), trap.getVariable(SnmpConstants.snmpTrapOID));
            assertEquals(lossUri.getURIString(), trap.getVariable(MiniSnmpAgent.TRAP_DEV_OID).toString());
            assertEquals(30, trap.getVariable(MiniSnmpAgent.TRAP_STATUS_OID).toInt());
            assertEquals("Video loss", trap.getVariable(MiniSnmpAgent.TRAP_ALM_OID).toString());
        } finally {
            wrapper.shutdown();
            receiver.close();
            connector.stop();
            UnicastRemoteObject.unexportObject(registry, true);
        }
    }
}
