package com.briberia.adapters.agent.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.ArrayList;
import java.util.List;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.Test;

import com.briberia.commons.management.JmxConnectionManager;
import com.briberia.commons.management.MBeanUtils;
import com.briberia.icontrol.routers.common.client.RouterClientRMI;
import com.briberia.icontrol.routers.common.service.RouterMain;

/**
 * The router: the executive's router manager, asked over JMX as the wall's widgets and
 * scripts ask it, answers from the router service (bin/conf/routers.xml, the Utah emulator's
 * router and the emulated one under the logical router "Studio"). The manager is loaded as the
 * README's start (exec:java) loads it: by a class loader that the system class loader doesn't see.
 */
public class RouterManagerTest {

    @Test
    public void theManagerAnswersFromTheRouterService() throws Exception {
        System.setProperty("java.security.policy", new File("bin/conf/policy.all").getAbsolutePath());
        System.setProperty("icontrol.services.unicast", "127.0.0.1");
        System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
        System.setProperty("com.briberia.RouterClientClass", RouterClientRMI.class.getName());
        try {
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        } catch (ExportException alreadyThere) {
            // the RMI registry of this machine
        }
        com.briberia.icontrol.routers.common.service.RouterManager service =
                com.briberia.icontrol.routers.common.service.RouterManager.getInstance();
        if (service.getLogicalRouter("Studio") == null) {
            new com.briberia.icontrol.routers.utahrcp3.Registrator().register();
            new com.briberia.icontrol.routers.dummy.Registrator().register();
            service.updateAvailableDrivers();
            service.stop();
            new RouterMain().init("bin/conf/routers.xml");
        }

        // the executive's JMX server, on a free loopback port
        int port;
        ServerSocket socket = new ServerSocket(0);
        try {
            port = socket.getLocalPort();
        } finally {
            socket.close();
        }
        LocateRegistry.createRegistry(port);
        JMXServiceURL url = MBeanUtils.getURL("127.0.0.1", String.valueOf(port));
        JMXConnectorServer jmx = JMXConnectorServerFactory.newJMXConnectorServer(url, null, MBeanUtils.getPlatformMBeanServer());
        jmx.start();
        List<URL> urls = new ArrayList<URL>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(entry).toURI().toURL());
        }
        ClassLoader execJava = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
        Thread.currentThread().setContextClassLoader(execJava);
        Object manager = execJava.loadClass(RouterManager.class.getName()).newInstance();
        manager.getClass().getMethod("start", String[].class).invoke(manager, (Object) new String[] {"timeout=20000"});
        try {
            RemoteRouterManagerMBean remote = JmxConnectionManager.getInstance().getMBeanProxy(url,
                    RemoteRouterManagerMBean.MBEAN_NAME, RemoteRouterManagerMBean.class, 5000);
            assertTrue(remote.getRouterNames().contains("Studio"));
            // the logical router's matrix id, as the source router mediator asks it
            assertEquals("Studio", remote.getRouterName(1));
            // a script's router URI, spaces encoded
            assertEquals("Studio", remote.getRouterName("router://local/Studio"));
            assertNull(remote.getRouterName("router://local/Nowhere"));
            assertEquals(2, remote.getSourceId("Studio", 2, "Mic 3"));
            assertEquals(8, remote.getRouterOutputDestinations("Studio", 1).length);
            try {
                remote.getSourceId("Studio", 2, "Cam 3");
                fail("a source of another level was found");
            } catch (Exception expected) {
                // no such source on the audio level
            }
        } finally {
            manager.getClass().getMethod("stop").invoke(manager);
            jmx.stop();
        }
    }
}
