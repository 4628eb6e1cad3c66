package com.briberia.adapters.agent.densite.gui;

import static org.junit.Assert.assertEquals;

import com.briberia.adapter.vroom.config.ConfigurationFacadeImpl;
import com.briberia.adapters.agent.densite.service.NetworkDensiteAgent;

import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;

import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.junit.After;
import org.junit.Test;

import standin.densite.FrameControllerStandIn;
import standin.xadmin.XAdminStandIn;

/**
 * The densite agent's LCD menu: the frame controller edits the frame's address under
 * NETWORK, IP ADDRESS (read from the administration service over JMX); the new address is handed
 * to the service to apply when the menu closes, not before.
 */
public class NetworkSettingsMenuTest {

    private XAdminStandIn xadmin;

    private Registry registry;

    private JMXConnectorServer connectorServer;

    private NetworkDensiteAgent agent;

    private FrameControllerStandIn controller;

    @After
    public void stop() throws Exception {
        if (controller != null) {
            controller.close();
        }
        if (agent != null) {
            agent.stop();
        }
        if (connectorServer != null) {
            connectorServer.stop();
        }
        if (registry != null) {
            UnicastRemoteObject.unexportObject(registry, true);
        }
        if (xadmin != null) {
            xadmin.stop();
        }
    }

    private void await(int line, String text) throws InterruptedException {
        for (int i = 0; i < 100 && !text.equals(controller.getDisplay(line)); i++) {
            Thread.sleep(50);
        }
        assertEquals(text, controller.getDisplay(line));
    }

    private String address() {
        return xadmin.getCurrentConfiguration().getMachineConfig().getSystemAddress().getIpAddress().getIPString();
    }

    @Test
    public void theMenuAppliesANewFrameAddressThroughTheAdministrationService() throws Exception {
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:mem:networksettingsmenutest");
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "0");
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");

        // The administration service on this machine's JMX connector (a free loopback port).
        xadmin = new XAdminStandIn();
        xadmin.start(new String[] { "address=127.0.0.1", "mask=255.0.0.0", "gateway=127.0.0.254" });
        ServerSocket free = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        int port = free.getLocalPort();
        free.close();
        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
            }
        };
        registry = LocateRegistry.createRegistry(port, null, loopback);
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + port + "/jmxrmi"), env,
            ManagementFactory.getPlatformMBeanServer());
        connectorServer.start();
        System.setProperty(ConfigurationFacadeImpl.XADMIN_PORT_PROPERTY, String.valueOf(port));

        agent = new NetworkDensiteAgent();
        agent.start(new String[0]);
        controller = new FrameControllerStandIn("127.0.0.1", NetworkDensiteAgent.DEFAULT_PORT, 3);

        controller.key(FrameControllerStandIn.ATTENTION);
        await(1, "STATUS");
        controller.key(FrameControllerStandIn.MINUS);
        await(1, "NETWORK");
        controller.key(FrameControllerStandIn.SELECT);
        await(1, "IP ADDRESS");
        controller.key(FrameControllerStandIn.SELECT);
        await(1, "127.000.000.001");

        // The cursor to the last digit, one up, and past it: the address is stored.
        for (int i = 0; i < 11; i++) {
            controller.key(FrameControllerStandIn.SELECT);
        }
        controller.key(FrameControllerStandIn.PLUS);
        await(1, "127.000.000.002");
        controller.key(FrameControllerStandIn.SELECT);
        await(0, "NETWORK");
        assertEquals("not applied while the menu is open", "127.0.0.1", address());

        controller.key(FrameControllerStandIn.CLOSE_MENU);
        for (int i = 0; i < 100 && !"127.0.0.2".equals(address()); i++) {
            Thread.sleep(50);
        }
        assertEquals("applied when the menu closes", "127.0.0.2", address());
    }
}
