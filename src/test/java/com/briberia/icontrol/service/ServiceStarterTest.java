package com.briberia.icontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lease.Lease;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.common.comm.FakeCommDriver;
import com.sun.jini.reggie.TransientLookup;

/**
 * The service starter: it reads a configuration of aliases, services and serial ports, skips
 * the lines it can't use, and builds each service through its constructor.
 */
public class ServiceStarterTest {

    /** The services the starter built, as "protocol name extras". */
    static final List<String> started = new ArrayList<String>();

    public static class EchoService {
        public EchoService(String proto, String name) {
            started.add(proto + " " + name);
        }

        public EchoService(String proto, String name, String[] extra) {
            started.add(proto + " " + name + " " + Arrays.asList(extra));
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void startsTheServicesOfItsConfiguration() throws Exception {
        File config = tmp.newFile("services.cfg");
        FileWriter w = new FileWriter(config);
        w.write("alias, echo, " + EchoService.class.getName() + "\n"
                + "alias, ghost, com.example.NoSuchService\n"
                + "service, echo, first, tcp\n"
                + "service, ghost, second, tcp\n"
                + "service, echo, third, serial, CP7585_1, 9600\n"
                + "service, echo, first, udp\n"
                + "serial_port, CP7585_1\n");
        w.close();

        FakeCommDriver.init();
        assertTrue(ServiceStarter.processFile(config.getPath()));
        ServiceStarter.startServices();

        // the unknown class and the second "first" are skipped, the rest start
        assertEquals(2, started.size());
        assertTrue(started.contains("tcp first"));
        assertTrue(started.contains("serial third [CP7585_1, 9600]"));

        // the serial port line registered a port of the fake driver: its device answers
        CommPort port = CommPortIdentifier.getPortIdentifier("CP7585_1").open("test", 1000);
        try {
            OutputStream out = port.getOutputStream();
            out.write("hello\n".getBytes());
            BufferedReader in = new BufferedReader(new InputStreamReader(port.getInputStream()));
            String line = null;
            for (int i = 0; i < 50 && line == null; i++) {
                Thread.sleep(100);
                if (port.getInputStream().available() > 0) {
                    line = in.readLine();
                }
            }
            assertEquals("hello", line);
        } finally {
            port.close();
        }
    }

    /**
     * The README's start, in its own JVM: the example line builds the imaging serial link on a
     * port of the fake driver, the link finds the cards of the frame on that port (the stand-in
     * frame) and each card's service registers with the lookup of this machine.
     */
    @Test
    public void serialLinkServiceRegistersTheCardsOfItsFrame() throws Exception {
        ServiceRegistrar registrar;
        try {
            registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        }

        File config = tmp.newFile("imaging.cfg");
        FileWriter w = new FileWriter(config);
        // a port of this run only (the fake driver gives every ttyImaging... port a stand-in frame),
        // so services that another run left in a shared lookup don't count; the services read the
        // port's number as an int
        String port = "ttyImagingTest" + System.currentTimeMillis() % 1000;
        w.write("serial_port, " + port + "\n"
                + "alias, imaging, com.briberia.communicator.MTSerialLinkManager\n"
                + "service, imaging, IMAGING_TEST, " + port + "\n");
        w.close();
        // the services keep their state files in the working folder: the starter runs in a folder of its own
        File work = tmp.newFolder("work");
        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(entry).getAbsolutePath());
        }
        Process starter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xbootclasspath/a:" + new File("stubs/boot-classes").getAbsolutePath(),
                "-Djava.security.policy=" + new File("bin/conf/policy.all").getAbsolutePath(),
                "-Dicontrol.services.unicast=localhost", "-cp", cp.toString(),
                ServiceStarter.class.getName(), config.getAbsolutePath())
                .directory(work).redirectErrorStream(true).redirectOutput(new File(work, "starter.log")).start();
        try {
            boolean found = false;
            for (int i = 0; i < 180 && !found; i++) {
                Thread.sleep(500);
                found = onPort(registrar, "XVP-801i ID 127", port);
            }
            if (!found) {
                String log = new String(java.nio.file.Files.readAllBytes(new File(work, "starter.log").toPath()));
                fail("no card service registered; the starter's log ends with:\n"
                        + log.substring(Math.max(0, log.length() - 4000)));
            }
            assertTrue(onPort(registrar, "SEL-402i ID 10", port));
        } finally {
            starter.destroy();
            starter.waitFor();
            // the lookup may be shared with other tests: take the dead starter's services out
            ServiceItem[] items = registrar.lookup(new ServiceTemplate(null, null, null), 1000).items;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && isOnPort(items[i], port)) {
                    registrar.register(new ServiceItem(items[i].serviceID, "removed", new Entry[0]), Lease.FOREVER)
                            .getLease().cancel();
                }
            }
        }
    }

    /** Whether a service of this name, built for this port, is registered. */
    private static boolean onPort(ServiceRegistrar registrar, String name, String port) throws Exception {
        ServiceItem[] items = registrar.lookup(new ServiceTemplate(null, null, new Entry[] { new Name(name) }), 100).items;
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && isOnPort(items[i], port)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isOnPort(ServiceItem item, String port) {
        for (int i = 0; item.attributeSets != null && i < item.attributeSets.length; i++) {
            Entry e = item.attributeSets[i];
            if (e instanceof MirandaLongID && String.valueOf(((MirandaLongID) e).longId).contains(port)) {
                return true;
            }
        }
        return false;
    }
}
