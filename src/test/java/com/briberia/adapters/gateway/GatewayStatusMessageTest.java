package com.briberia.adapters.gateway;

import static org.junit.Assert.assertEquals;

import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.monako.dao.DAOTool;
import com.briberia.monako.generic.alarms.AlarmDispatcherMBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.RMIServerSocketFactory;
import java.rmi.server.UnicastRemoteObject;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;
import javax.management.remote.rmi.RMIConnectorServer;

import org.apache.commons.lang.StringUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A client on this machine sends SetKStatusMessage to the gateway; the gateway answers
 * ack and hands the status, at the level the command names, to the alarm dispatcher of the wall
 * (reached over JMX, as the agents reach it), as SetKDynamicText does its text; a status or a command
 * it doesn't know gets nack and changes nothing. With the example room's store (bin/conf/wall), each
 * alarm goes under the path of its frame model and the gateway, which the alarm server needs.
 */
public class GatewayStatusMessageTest {

    /** The wall's alarm dispatcher: keeps what it is sent. */
    public static final class Dispatcher implements AlarmDispatcherMBean {
        final BlockingQueue<String> calls = new LinkedBlockingQueue<String>();

        public void dispatch(String uri, String name, int state, String text, String[] path, String deviceClass,
                String deviceURI, int type) {
            calls.add(uri + " " + name + " " + state + " " + text + " " + StringUtils.join(path, '/'));
        }

        public void dispatch(String uri, int state) {
            calls.add(uri + " " + state);
        }

        public void dispatch(String uri, String text) {
            calls.add(uri + " " + text);
        }

        public void dispatch(String uri, int state, String text) {
            calls.add(uri + " " + state + " " + text);
        }

        public void dispatchAlarms(Alarm[] alarms) {
        }

        public void unregister(String baseURI) {
        }

        public void poke() {
        }
    }

    private final Dispatcher dispatcher = new Dispatcher();

    private Registry registry;

    private JMXConnectorServer connectorServer;

    private GatewayService gateway;

    private int port;

    private static int freePort() throws IOException {
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        try {
            return socket.getLocalPort();
        } finally {
            socket.close();
        }
    }

    @Before
    public void start() throws Exception {
        RMIServerSocketFactory loopback = new RMIServerSocketFactory() {
            public ServerSocket createServerSocket(int p) throws IOException {
                return new ServerSocket(p, 50, InetAddress.getLoopbackAddress());
            }
        };
        int jmxPort = freePort();
        registry = LocateRegistry.createRegistry(jmxPort, null, loopback);
        MBeanServer server = MBeanServerFactory.newMBeanServer();
        server.registerMBean(new StandardMBean(dispatcher, AlarmDispatcherMBean.class),
            new ObjectName(AlarmDispatcherMBean.MBEAN_NAME));
        Map<String, Object> env = new HashMap<String, Object>();
        env.put(RMIConnectorServer.RMI_SERVER_SOCKET_FACTORY_ATTRIBUTE, loopback);
        String url = "service:jmx:rmi:///jndi/rmi://127.0.0.1:" + jmxPort + "/jmxrmi";
        connectorServer = JMXConnectorServerFactory.newJMXConnectorServer(new JMXServiceURL(url), env, server);
        connectorServer.start();

        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:file:"
            + java.nio.file.Files.createTempDirectory("kaleido-store") + "/store");
        DAOTool.doImport("bin/conf/wall", true);
        System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
        System.setProperty("com.briberia.adapters.vroom.jmxurl", url);
        port = freePort();
        gateway = new GatewayService();
        gateway.start(new String[] {"port=" + port});
    }

    @After
    public void stop() throws Exception {
        gateway.stop();
        connectorServer.stop();
        UnicastRemoteObject.unexportObject(registry, true);
    }

    /** The gateway's port, once it listens. */
    private Socket connect() throws Exception {
        Socket socket = null;
        for (int i = 0; socket == null; i++) {
            try {
                socket = new Socket(InetAddress.getLoopbackAddress(), port);
            } catch (IOException e) {
                if (i == 50) {
                    throw e;
                }
                Thread.sleep(100);
            }
        }
        return socket;
    }

    @Test
    public void aStatusMessageSetsTheStatusItNames() throws Exception {
        Socket socket = connect();
        try {
            socket.setSoTimeout(10000);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));

            out.write("<setKStatusMessage id=\"tx1\" status=\"MAJOR\" message=\"too hot\"/>\n");
            out.flush();
            assertEquals("<ack/>", in.readLine());
            assertEquals("agent.gateway://local/#state_tx1 state_tx1 25 too hot FR4/Gateway", dispatcher.calls.poll(10, TimeUnit.SECONDS));

            // A status it doesn't know changes nothing.
            out.write("<setKStatusMessage id=\"tx1\" status=\"BURNING\" message=\"x\"/>\n");
            out.flush();
            assertEquals("<nack/>", in.readLine());

            out.write("<setKDynamicText address=\"5\" text=\"On air\"/>\n");
            out.flush();
            assertEquals("<ack/>", in.readLine());
            assertEquals("agent.gateway://local/#text_5 text_5 10 On air FR4/Gateway", dispatcher.calls.poll(10, TimeUnit.SECONDS));

            // Nor does a command it doesn't know.
            out.write("<setKNothing id=\"tx1\"/>\n");
            out.flush();
            assertEquals("<nack/>", in.readLine());
            assertEquals(null, dispatcher.calls.poll(1, TimeUnit.SECONDS));
        } finally {
            socket.close();
        }
    }

    @Test
    public void theChannelListOfAWallWithoutChannelsIsEmpty() throws Exception {
        Socket socket = connect();
        try {
            socket.setSoTimeout(10000);
            Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));

            out.write("<getKChannelList/>\n");
            out.flush();
            assertEquals("<kChannelList>", in.readLine());
            assertEquals("<lastModifiedTimeStamp>0</lastModifiedTimeStamp>", in.readLine());
            assertEquals("</kChannelList>", in.readLine());
        } finally {
            socket.close();
        }
    }
}
