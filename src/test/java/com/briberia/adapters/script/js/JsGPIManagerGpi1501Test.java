package com.briberia.adapters.script.js;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.ObjectName;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.monako.dao.DAOTool;

import standin.gpi1501.Gpi1501StandIn;

/**
 * The GPI-1501: the wall's GPI manager finds the node's handler by the device's name in the
 * store, on the frame's JMX connector (this machine's port 8086), and drives the output that the
 * GPI's URI names: a pulse sets it and puts it back after the pulse time, a toggle flips it. The
 * node's stand-in is loaded and started as the README's start (exec:java) does: by a class loader
 * that the system class loader doesn't see.
 */
public class JsGPIManagerGpi1501Test {

    private static final int PORT = 8086;

    private static final String GPIO_3 =
        "agent.24000://local/5f1d2c3a-0000-4000-8000-000000024000/gpiIo3#gpi1501OutControl";

    private static Registry registry;

    private static JMXConnectorServer connectorServer;

    private static ObjectName node;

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
        List<URL> urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        ClassLoader execJava = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
        Object standIn = execJava.loadClass(Gpi1501StandIn.class.getName()).newInstance();
        standIn.getClass().getMethod("start", String[].class).invoke(standIn, (Object) new String[] {"name=GPI1"});
        node = new ObjectName(Gpi1501StandIn.MBEAN_DOMAIN + ":name=GPI1");
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        String url = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + PORT + "/jmxrmi";
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url), env,
            ManagementFactory.getPlatformMBeanServer());
        connectorServer.start();
        JmxConnectionManager.getInstance().resetConnection(url);
    }

    @AfterClass
    public static void stop() throws Exception {
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /** The state of an output of the node, by its name. */
    private static String state(int index) throws Exception {
        return String.valueOf(ManagementFactory.getPlatformMBeanServer().invoke(node, "getGpioOutState",
            new Object[] {index}, new String[] {"int"}));
    }

    @Before
    public void allOff() throws Exception {
        new JsGPIManager().jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_LATCH, JsGPIManager.VALUE_OFF, null);
    }

    @Test
    public void aPulseSetsTheOutputAndPutsItBack() throws Exception {
        JsGPIManager gpi = new JsGPIManager();
        gpi.jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_PULSE, JsGPIManager.VALUE_ON, "300");
        assertEquals("ON", state(3));
        for (int i = 0; i < 100 && "ON".equals(state(3)); i++) {
            Thread.sleep(20);
        }
        assertEquals("OFF", state(3));
        assertEquals("another output is left alone", "OFF", state(2));
    }

    @Test
    public void aToggleFlipsTheOutput() throws Exception {
        JsGPIManager gpi = new JsGPIManager();
        gpi.jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_LATCH, JsGPIManager.VALUE_TOGGLE, null);
        assertEquals("ON", state(3));
        gpi.jsFunction_changeValue(GPIO_3, JsGPIManager.MODE_LATCH, JsGPIManager.VALUE_TOGGLE, null);
        assertEquals("OFF", state(3));
    }
}
