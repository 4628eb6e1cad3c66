package com.briberia.adapters.script.js;

import static org.junit.Assert.assertEquals;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardEmitterMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.briberia.adapters.agent.gpi1501.Gpi1501MBean;
import com.briberia.adapters.agent.gpi1501.GpiState;
import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.monako.dao.DAOTool;

import standin.gpi1501.Gpi1501StandIn;

/**
 * Job 4, the GPI-1501: the wall's GPI manager finds the node's handler by the device's name in the
 * store, on the frame's JMX connector (this machine's port 8086), and drives the output that the
 * GPI's URI names: a pulse sets it and puts it back after the pulse time, a toggle flips it.
 */
public class JsGPIManagerGpi1501Test {

    private static final int PORT = 8086;

    private static final String GPIO_3 =
        "agent.24000://local/5f1d2c3a-0000-4000-8000-000000024000/gpiIo3#gpi1501OutControl";

    private static Registry registry;

    private static JMXConnectorServer connectorServer;

    private static final Gpi1501StandIn node = new Gpi1501StandIn();

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:file:"
            + java.nio.file.Files.createTempDirectory("gpi-store") + "/store");
        DAOTool.doImport("src/test/resources/dao/devices", true);

        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int port) throws IOException {
                return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }
        };
        registry = LocateRegistry.createRegistry(PORT, null, loopback);
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        server.registerMBean(new StandardEmitterMBean(node, Gpi1501MBean.class, node),
            new ObjectName(Gpi1501StandIn.MBEAN_DOMAIN + ":name=GPI1"));
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        String url = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + PORT + "/jmxrmi";
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url), env, server);
        connectorServer.start();
        JmxConnectionManager.getInstance().resetConnection(url);
    }

    @AfterClass
    public static void stop() throws Exception {
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    @Before
    public void allOff() {
        node.setGpioOutState(3, GpiState.OFF);
    }

    @Test
    public void aPulseSetsTheOutputAndPutsItBack() throws Exception {
        JsGPIManager gpi = new JsGPIManager();
        gpi.jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_PULSE, JsGPIManager.VALUE_ON, "300");
        assertEquals(GpiState.ON, node.getGpioOutState(3));
        for (int i = 0; i < 100 && node.getGpioOutState(3) == GpiState.ON; i++) {
            Thread.sleep(20);
        }
        assertEquals(GpiState.OFF, node.getGpioOutState(3));
        assertEquals("another output is left alone", GpiState.OFF, node.getGpioOutState(2));
    }

    @Test
    public void aToggleFlipsTheOutput() throws Exception {
        JsGPIManager gpi = new JsGPIManager();
        gpi.jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_LATCH, JsGPIManager.VALUE_TOGGLE, null);
        assertEquals(GpiState.ON, node.getGpioOutState(3));
        gpi.jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_LATCH, JsGPIManager.VALUE_TOGGLE, null);
        assertEquals(GpiState.OFF, node.getGpioOutState(3));
    }
}
