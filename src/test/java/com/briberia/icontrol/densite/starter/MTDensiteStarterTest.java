package com.briberia.icontrol.densite.starter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.sun.jini.reggie.TransientLookup;

import standin.densite.DensiteFrameStandIn;

/**
 * The Densite starter, started as its README command starts it, in a working folder holding the
 * shipped communicators file: it connects to the frame stand-in, registers itself and a service
 * for each card the frame reports, and a value set through a card service reaches the card, whose
 * report comes back to the service.
 */
public class MTDensiteStarterTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static ServiceRegistrar registrar;
    private static DensiteFrameStandIn frame;
    private static Process starter;
    private static File log;

    @BeforeClass
    public static void startStarter() throws Exception {
        // the lookup client installs an RMI security manager when none is set; this one allows all
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission perm) {
                }

                public void checkPermission(Permission perm, Object context) {
                }
            });
        }
        try {
            registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        }
        frame = DensiteFrameStandIn.withDefaultCards(DensiteFrameStandIn.DEFAULT_PORT, tmp.newFolder("images"));
        frame.start();

        // the starter reads its communicators file from its working folder
        File work = tmp.newFolder("work");
        Files.copy(new File("bin/densite/densite_eth.dat").toPath(), new File(work, "densite_eth.dat").toPath());
        log = new File(work, "starter.log");
        starter = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Xbootclasspath/a:" + new File("stubs/boot-classes").getAbsolutePath(),
                "-Djava.security.policy=" + new File("bin/conf/policy.all").getAbsolutePath(),
                "-Dicontrol.services.unicast=localhost", "-cp", System.getProperty("java.class.path"),
                MTDensiteStarter.class.getName())
                .directory(work).redirectErrorStream(true).redirectOutput(log).start();
    }

    @AfterClass
    public static void stop() throws Exception {
        if (starter != null) {
            starter.destroy();
            starter.waitFor();
        }
        if (frame != null) {
            frame.close();
        }
    }

    /** The service of that name that answers (a lookup may still hold one of a starter that is gone). */
    private static Object service(String name) throws Exception {
        ServiceTemplate byName = new ServiceTemplate(null, null, new Entry[] { new Name(name) });
        for (int i = 0; i < 120; i++) {
            for (ServiceItem item : registrar.lookup(byName, 50).items) {
                try {
                    if (item.service instanceof MTGenericAccess) {
                        ((MTGenericAccess) item.service).getParameter("dServiceAlarmGroup");
                    }
                    return item.service;
                } catch (java.rmi.ConnectException | java.rmi.NoSuchObjectException gone) {
                    // try the next one
                }
            }
            Thread.sleep(500);
        }
        fail(name + " not registered; see " + log);
        return null;
    }

    /** Waits until the card service reports the value, or gives up after 10 s. */
    private static Object await(MTGenericAccess card, String key, Object value) throws Exception {
        Object now = null;
        for (int i = 0; i < 100; i++) {
            Object p = card.getParameter(key);
            now = p instanceof MTParameter ? ((MTParameter) p).getValue() : null;
            if (value.equals(now)) {
                break;
            }
            Thread.sleep(100);
        }
        return now;
    }

    @Test
    public void connectsToTheFrameAndRegistersTheServicesOfItsCards() throws Exception {
        assertNotNull(service("DensiteManager_vm"));
        assertNotNull(service("DCP-1721"));
        assertNotNull(service("XVP-3901"));
    }

    @Test
    public void setReachesTheCardAndTheCardsReportReachesTheService() throws Exception {
        MTGenericAccess probe = (MTGenericAccess) service("DCP-1721");
        // the AES carrier alarm settings of the probe: one block (0x1011) at index 0x10
        probe.setParameter("aAesCarrier_NoLock", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), await(probe, "aAesCarrier_NoLock", Integer.valueOf(1)));
        byte[] block = frame.getCard(2).getBlock(0x1011);
        assertNotNull("the set did not reach the card", block);
        assertEquals(0x10, block[0]);
        assertEquals(1, block[5]);

        // the card reports a change of its own
        byte[] changed = Arrays.copyOf(block, block.length);
        changed[5] = 0;
        frame.report(2, 0x1011, changed);
        assertEquals(Integer.valueOf(0), await(probe, "aAesCarrier_NoLock", Integer.valueOf(0)));

        // the converter: its test pattern (write 0x1102, reported back as block 0x1101)
        MTGenericAccess converter = (MTGenericAccess) service("XVP-3901");
        converter.setParameter("vTest", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), await(converter, "vTest", Integer.valueOf(1)));
        assertEquals(1, frame.getCard(5).getBlock(0x1101)[0]);
    }
}
