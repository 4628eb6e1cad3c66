package com.briberia.xadmin.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.security.Principal;
import java.util.HashMap;
import java.util.Map;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.catalina.realm.GenericPrincipal;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;

/**
 * The admin realm checks the admin user's password against the one the frame's administration
 * service (its XAdmin MBean, reached over JMX on this machine's port 8086) holds.
 */
public class XAdminRealmTest {

    private static final int PORT = 8086;

    private static Registry registry;

    private static JMXConnectorServer connectorServer;

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @BeforeClass
    public static void startAdministrationService() throws Exception {
        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int port) throws IOException {
                return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
            }
        };
        registry = LocateRegistry.createRegistry(PORT, null, loopback);
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        final String password = md5Hex("s3cret");
        server.registerMBean(new StandardMBean(new XAdminMBean() {
            public String getAdminPassword() {
                return password;
            }

            public com.briberia.adapter.vroom.server.mbeans.KxSystemProperties getCurrentConfiguration() {
                return new com.briberia.adapter.vroom.server.mbeans.KxSystemProperties();
            }

            public void applyConfiguration(com.briberia.adapter.vroom.server.mbeans.KxSystemProperties properties,
                boolean force) {
            }
        }, XAdminMBean.class), new ObjectName(XAdminMBean.MBEAN_NAME));
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + PORT + "/jmxrmi"), env, server);
        connectorServer.start();
    }

    @AfterClass
    public static void stopAdministrationService() throws Exception {
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    @Test
    public void theAdminWithTheRightPasswordGetsTheAdminRole() {
        Principal principal = new XAdminRealm().authenticate("admin", "s3cret");
        assertNotNull(principal);
        assertEquals("xadmin principal", principal.getName());
        assertTrue(((GenericPrincipal) principal).hasRole("xadmin"));
    }

    @Test
    public void aWrongPasswordOrAnotherUserIsRefused() {
        assertNull(new XAdminRealm().authenticate("admin", "wrong"));
        assertNull(new XAdminRealm().authenticate("root", "s3cret"));
        assertNull(new XAdminRealm().authenticate("admin", (String) null));
    }
}
