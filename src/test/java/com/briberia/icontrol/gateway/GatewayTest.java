package com.briberia.icontrol.gateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Serializable;
import java.net.Socket;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.lookup.entry.Name;

import org.junit.BeforeClass;
import org.junit.Test;

import com.briberia.communicator.MTSerialLinkManager;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTIntegerInfo;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaShortID;
import com.sun.jini.reggie.TransientLookup;

/**
 * The gateway: the services of the lookup reach the directory, and clients of the TCP server
 * and of the RCP server get and set their parameters.
 */
public class GatewayTest {

    /** A device with one integer parameter, "gain". */
    public static class Device implements MTGenericAccess, Serializable {
        private static final long serialVersionUID = 1L;
        private final Map<Object, MTParameter> params = new HashMap<Object, MTParameter>();

        Device(int gain) {
            params.put("gain", new MTParameter(Integer.valueOf(gain), 0));
            params.put("gain_INFO", new MTParameter(new MTIntegerInfo("Gain"), 0));
        }

        public Object getParameter(Object paramID) {
            return params.get(paramID);
        }

        public void setParameter(Object paramID, String paramName, Object paramValue) {
            params.put(paramID, new MTParameter(paramValue, 0));
        }
    }

    private static DirectoryServices directory;

    /** The next line that is not blank: the replies end with "\r\n" and a line separator. */
    private static String next(BufferedReader in) throws java.io.IOException {
        String line;
        do {
            line = in.readLine();
        } while (line != null && line.length() == 0);
        return line;
    }

    @BeforeClass
    public static void startGateway() throws Exception {
        // the gateway installs an RMI security manager when none is set; this one allows all
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission perm) {
                }

                public void checkPermission(Permission perm, Object context) {
                }
            });
        }
        TransientLookup.create();
        ServiceRegistrar registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        Entry[] attrs = { new Name("Device one"), new MirandaShortID("dev1") };
        registrar.register(new ServiceItem(null, new Device(5), attrs), Lease.FOREVER);

        System.setProperty("icontrol.gateway.unicast", "localhost");
        directory = new DirectoryServices();
        for (int i = 0; i < 100 && directory.getRealID("dev1") == null; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void rcpClientGetsAndSetsAParameter() throws Exception {
        RcpServer server = new RcpServer(0, directory);
        server.start();
        Socket socket = new Socket("localhost", server.getLocalPort());
        try {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            out.println("<openID>unknown</openID>");
            assertEquals("<nack/>", next(in));

            out.println("<openID>dev1</openID>");
            out.println("<getGain/>");
            assertEquals("<gain>5</gain>", next(in));
            out.println("<setGain>set 7</setGain>");
            assertEquals("<ack/>", next(in));
            out.println("<getGain/>");
            assertEquals("<gain>7</gain>", next(in));
        } finally {
            socket.close();
            server.close();
        }
    }

    /** A connection's first line, then its replies to that line. */
    private static BufferedReader firstLine(MultiServerTCP server, String line) throws Exception {
        Socket socket = new Socket("localhost", server.getLocalPort());
        socket.setSoTimeout(30000);
        new PrintWriter(socket.getOutputStream(), true).println(line);
        return new BufferedReader(new InputStreamReader(socket.getInputStream()));
    }

    /** The next line that is wanted or no parameter's value: the service pushes each change as it comes. */
    private static String next(BufferedReader in, String wanted) throws java.io.IOException {
        String line;
        do {
            line = next(in);
        } while (line != null && !line.equals(wanted) && line.matches("<(\\w+)>.*</\\1>"));
        return line;
    }

    @Test
    public void tcpClientsFirstLineReadsAndSetsACardOfTheImagingLink() throws Exception {
        // the imaging serial link on a port of the fake driver, its services in this lookup, as the Solo starts it
        System.setProperty("icontrol.services.unicast", "localhost");
        File saved = new File(System.getProperty("java.io.tmpdir"), "gateway-link-" + System.nanoTime());
        saved.mkdirs();
        System.setProperty("icontrol.services.metadataPersistenceDirectory", saved.getPath());
        MTSerialLinkManager link = new MTSerialLinkManager("ttyR0");
        MultiServerTCP server = new MultiServerTCP(0, directory);
        server.start();
        try {
            String sda = null;
            for (int i = 0; i < 600 && sda == null; i++, Thread.sleep(100)) {
                for (DirectoryNode node : directory.getNodes()) {
                    if ("SDA-721i ID 42".equals(node.name)) {
                        sda = node.id;
                    }
                }
            }
            assertNotNull("the distribution amplifier in the directory", sda);
            String off = "<aMonitMuteOutLR>OFF</aMonitMuteOutLR>";

            // the service's data all read ("<ack/>"), then the line's answer
            BufferedReader in = firstLine(server, "GET " + sda + " aMonitMuteOutLR");
            assertEquals("<ack/>", next(in, "<ack/>"));
            assertEquals(off, next(in, off));

            in = firstLine(server, "SET " + sda + " aMonitMuteOutLR ON");
            assertEquals("<ack/>", next(in, "<ack/>"));
            assertEquals("<ack/>", next(in, "<ack/>"));
            // the card's answer updates the service, whose change reaches the connection
            String on = "<aMonitMuteOutLR>ON</aMonitMuteOutLR>";
            assertEquals(on, next(in, on));
        } finally {
            server.close();
            link.standby();
            // the selector keeps its channel names in the working folder
            new File("127.0.0.1_ttyR0_SYMPHONIE_00_SLOT02_MODULEID0010_SEL").delete();
        }
    }

    @Test
    public void tcpClientListsTheDirectoryAndReadsAParameter() throws Exception {
        MultiServerTCP server = new MultiServerTCP(0, directory);
        server.start();
        Socket socket = new Socket("localhost", server.getLocalPort());
        try {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            out.println("GET");
            // the lookup may hold other services of this machine: dev1 is among the devices listed
            boolean listed = false;
            for (String device = next(in); device != null && !"<end/>".equals(device); device = next(in)) {
                listed |= device.startsWith("<device id=\"dev1\" name=\"Device one\"");
            }
            assertTrue(listed);

            out.println("GET dev1 gain");
            assertEquals("<gain>5</gain>", next(in));
        } finally {
            socket.close();
            server.close();
        }
    }

    @Test
    public void tcpClientGetsANackForAKeyTheServiceLacks() throws Exception {
        MultiServerTCP server = new MultiServerTCP(0, directory);
        server.start();
        Socket socket = new Socket("localhost", server.getLocalPort());
        socket.setSoTimeout(10000);
        try {
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

            out.println("GET dev1 volume");
            assertEquals("<nack/>", next(in));
            out.println("INFO dev1 volume");
            assertEquals("<nack/>", next(in));
        } finally {
            socket.close();
            server.close();
        }
    }
}
