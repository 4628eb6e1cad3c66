package com.briberia.xadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeFalse;

import com.briberia.adapter.vroom.server.mbeans.XAdminMBean;
import com.briberia.xadmin.realm.XAdminRealm;
import com.briberia.xadmin.valve.XAdminValve;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.security.MessageDigest;
import java.util.Base64;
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
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.catalina.Connector;
import org.apache.catalina.Context;
import org.apache.catalina.Engine;
import org.apache.catalina.Host;
import org.apache.catalina.Lifecycle;
import org.apache.catalina.LifecycleEvent;
import org.apache.catalina.LifecycleListener;
import org.apache.catalina.Wrapper;
import org.apache.catalina.authenticator.BasicAuthenticator;
import org.apache.catalina.core.StandardContext;
import org.apache.catalina.core.StandardHost;
import org.apache.catalina.deploy.LoginConfig;
import org.apache.catalina.deploy.SecurityCollection;
import org.apache.catalina.deploy.SecurityConstraint;
import org.apache.catalina.startup.Embedded;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin pages in an embedded servlet container, behind the admin valve (on the host)
 * and the admin realm (BASIC sign-in, role xadmin): the admin with the password that the
 * frame's administration MBean holds gets in; a wrong password is asked again (401); a request
 * made on another address than the frame's or the loopback one is refused (403).
 */
public class XAdminContainerTest {

    private static final int JMX_PORT = 8086;

    private static Registry registry;

    private static JMXConnectorServer connectorServer;

    private static Embedded embedded;

    private static int port;

    /** The admin page. */
    public static final class AdminServlet extends HttpServlet {
        protected void doGet(HttpServletRequest req, HttpServletResponse resp) throws IOException {
            resp.setContentType("text/plain");
            resp.getWriter().print("admin page for " + req.getUserPrincipal().getName());
        }
    }

    private static String md5Hex(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    @BeforeClass
    public static void start() throws Exception {
        assumeFalse("a frame without master lets every request through", new File("/tmp/nomaster").exists());
        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
            }
        };
        registry = LocateRegistry.createRegistry(JMX_PORT, null, loopback);
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        final String password = md5Hex("s3cret");
        server.registerMBean(new StandardMBean(new XAdminMBean() {
            public String getAdminPassword() {
                return password;
            }

            public com.briberia.adapter.vroom.server.mbeans.KxSystemProperties getCurrentConfiguration() {
                return null;
            }

            public void applyConfiguration(com.briberia.adapter.vroom.server.mbeans.KxSystemProperties p, boolean f) {
            }
        }, XAdminMBean.class), new ObjectName(XAdminMBean.MBEAN_NAME));
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(
            new JMXServiceURL("service:jmx:rmi:///jndi/rmi://127.0.0.1:" + JMX_PORT + "/jmxrmi"), env, server);
        connectorServer.start();

        File home = Files.createTempDirectory("xadmin-tomcat").toFile();
        File properties = new File(home, "kxsystem.properties");
        FileWriter writer = new FileWriter(properties);
        writer.write("IPAddress.machine.vroom=192.0.2.10\n");
        writer.close();
        File docBase = new File(home, "webapps/xadmin");
        docBase.mkdirs();

        embedded = new Embedded();
        embedded.setCatalinaHome(home.getPath());
        embedded.setUseNaming(false);
        Engine engine = embedded.createEngine();
        engine.setDefaultHost("localhost");
        Host host = embedded.createHost("localhost", new File(home, "webapps").getPath());
        XAdminValve valve = new XAdminValve();
        valve.setKxsystemDotProperties(properties.getPath());
        ((StandardHost) host).addValve(valve);

        final StandardContext context = new StandardContext();
        context.setPath("/xadmin");
        context.setDocBase(docBase.getPath());
        context.setParentClassLoader(XAdminContainerTest.class.getClassLoader());
        context.addLifecycleListener(new LifecycleListener() {
            public void lifecycleEvent(LifecycleEvent event) {
                if (Lifecycle.START_EVENT.equals(event.getType())) {
                    context.setConfigured(true);
                }
            }
        });
        Wrapper servlet = context.createWrapper();
        servlet.setName("admin");
        servlet.setServletClass(AdminServlet.class.getName());
        context.addChild(servlet);
        context.addServletMapping("/*", "admin");
        SecurityCollection pages = new SecurityCollection("admin pages");
        pages.addPattern("/*");
        SecurityConstraint constraint = new SecurityConstraint();
        constraint.addCollection(pages);
        constraint.addAuthRole("xadmin");
        context.addConstraint(constraint);
        context.addSecurityRole("xadmin");
        context.setLoginConfig(new LoginConfig("BASIC", "xadmin", null, null));
        context.setRealm(new XAdminRealm());
        context.addValve(new BasicAuthenticator());
        host.addChild(context);
        engine.addChild(host);
        embedded.addEngine(engine);

        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        Connector connector = embedded.createConnector((InetAddress) null, port, false);
        embedded.addConnector(connector);
        embedded.start();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (embedded == null) {
            return;
        }
        embedded.stop();
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    private static int get(String address, String user, String password) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + address + ":" + port + "/xadmin/").openConnection();
        if (user != null) {
            c.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes("UTF-8")));
        }
        try {
            return c.getResponseCode();
        } finally {
            c.disconnect();
        }
    }

    @Test
    public void theAdminSignsInOnTheLoopbackAddressOnly() throws Exception {
        assertEquals(200, get("127.0.0.1", "admin", "s3cret"));
        assertEquals(401, get("127.0.0.1", "admin", "wrong"));
        assertEquals(401, get("127.0.0.1", null, null));
        assertEquals(403, get("127.0.0.2", "admin", "s3cret"));
    }
}
