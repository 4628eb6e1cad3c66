package com.briberia.icontrol.asi.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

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

import com.briberia.icontrol.asi.IOData;
import com.briberia.icontrol.asi.ProgramData;
import com.briberia.icontrol.asi.protocol.AsiProtocol;
import com.briberia.icontrol.asi.protocol.Programs;
import com.briberia.icontrol.asi.protocol.granite.GraniteProtocol;
import com.briberia.icontrol.service.ServiceStarter;
import com.sun.jini.reggie.TransientLookup;

import standin.asi.GraniteProbeStandIn;

/**
 * The console client against the ASI service: the service starter builds the service on a granite
 * probe (the stand-in, on this machine), the service joins the lookup of this machine, and the
 * client finds it by name, reads an IO's data and hears of the programs of the probe's inputs.
 */
public class CmdLineClientTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheProbeThroughTheService() throws Exception {
        ServiceRegistrar registrar;
        try {
            registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        }

        GraniteProbeStandIn probe = new GraniteProbeStandIn(0);
        probe.start();
        File work = tmp.newFolder("work");
        final String name = "ASI_TEST_" + System.currentTimeMillis();
        File config = new File(work, "asi.cfg");
        FileWriter w = new FileWriter(config);
        w.write("alias, asi, com.briberia.icontrol.asi.service.AsiService\n"
                + "service, asi, " + name + ", http://127.0.0.1\n");
        w.close();
        StringBuilder cp = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            cp.append(cp.length() == 0 ? "" : File.pathSeparator).append(new File(entry).getAbsolutePath());
        }
        // the client waits for the service (without a time limit: it is built aside), so it is
        // there to hear of the programs as the probe brings them up
        final CmdLineClient[] client = new CmdLineClient[1];
        final List<String> programs = new ArrayList<String>();
        Thread connect = new Thread() {
            public void run() {
                client[0] = new CmdLineClient("127.0.0.1", name) {
                    public void ProgramData(String io, String sid, ProgramData data) {
                        synchronized (programs) {
                            programs.add(io + " " + data.name);
                        }
                    }
                };
            }
        };
        connect.setDaemon(true);
        connect.start();
        Process starter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xbootclasspath/a:" + new File("stubs/boot-classes").getAbsolutePath(),
                "-Djava.security.policy=" + new File("bin/conf/policy.all").getAbsolutePath(),
                "-Dicontrol.services.unicast=localhost", "-Dseagull.awp.port=" + probe.getPort(),
                "-cp", cp.toString(),
                ServiceStarter.class.getName(), config.getAbsolutePath())
                .directory(work).redirectErrorStream(true).redirectOutput(new File(work, "starter.log")).start();
        try {
            connect.join(60000);
            if (client[0] == null) {
                String log = new String(Files.readAllBytes(new File(work, "starter.log").toPath()));
                fail("the client found no service; the starter's log ends with:\n"
                        + log.substring(Math.max(0, log.length() - 4000)));
            }
            client[0].listenOn("ProgramData");

            Object io1 = null;
            for (int i = 0; i < 40 && !(io1 instanceof IOData); i++) {
                Thread.sleep(250);
                io1 = client[0].getCmd("1:IOData");
            }
            assertNotNull("no data for IO 1", io1);
            assertEquals(38000000, ((IOData) io1).transRate);
            assertEquals("Input 1", ((IOData) io1).name);

            // the probe's report of its programs is passed on for each input
            for (int i = 0; i < 40; i++) {
                synchronized (programs) {
                    if (programs.contains("2 Movies")) {
                        break;
                    }
                }
                Thread.sleep(250);
            }
            synchronized (programs) {
                assertTrue(programs.toString(), programs.contains("1 News"));
                assertTrue(programs.toString(), programs.contains("2 Movies"));
            }
        } finally {
            starter.destroy();
            starter.waitFor();
            probe.stop();
            ServiceItem[] items = registrar.lookup(new ServiceTemplate(null, null,
                    new Entry[] { new Name(name) }), 10).items;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    registrar.register(new ServiceItem(items[i].serviceID, "removed", new Entry[0]), Lease.FOREVER)
                            .getLease().cancel();
                }
            }
        }
    }

    @Test(timeout = 60000)
    public void aStreamThatTheProbeDoesNotStartGivesNoAddress() throws Exception {
        GraniteProbeStandIn probe = new GraniteProbeStandIn(0);
        probe.start();
        System.setProperty("seagull.awp.port", Integer.toString(probe.getPort()));
        GraniteProtocol protocol = new GraniteProtocol("127.0.0.1");
        // as the ASI service handles the probe's inputs
        protocol.setEventHandler(new AsiProtocol.EventHandler() {
            public void commState(boolean on) {
            }

            public void updatePrograms(Programs[] programs) {
                for (int i = 0; i < programs.length; i++) {
                    programs[i].connect();
                }
            }
        });
        try {
            protocol.open();
            while (!Integer.valueOf(3).equals(protocol.getParameter("1:NumStreams"))) {
                Thread.sleep(250);
            }
            // the stand-in answers no streaming request
            assertNull(protocol.streamingOn(0, 1, 4000));
        } finally {
            protocol.close();
            probe.stop();
        }
    }
}
