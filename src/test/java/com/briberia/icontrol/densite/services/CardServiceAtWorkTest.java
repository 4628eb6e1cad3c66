package com.briberia.icontrol.densite.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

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

import com.briberia.icontrol.densite.starter.MTDensiteStarter;
import com.briberia.icontrol.service.MTChoiceInfo;
import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceAlarmCommand;
import com.briberia.icontrol.service.ServiceStateListener;
import com.briberia.icontrol.service.alarm.StatusLogCommand;
import com.sun.jini.reggie.TransientLookup;

import standin.densite.DensiteFrameStandIn;

/**
 * Card services at work, as the Densite starter creates them for the cards of the frame stand-in
 * and a panel uses them: through its lookup proxy a listener is added, a value set reaches the
 * card, and what the card reports reaches the listener and the service's alarms, on the
 * change-over card (HCO-1821: its probe alarms with threshold and duration), on the audio probe
 * (DCP-1721) and on the audio change-over card (DCO-1781: its alarm settings and OFF/ON selectors).
 */
public class CardServiceAtWorkTest {

    @ClassRule
    public static TemporaryFolder tmp = new TemporaryFolder();

    private static ServiceRegistrar registrar;
    private static DensiteFrameStandIn frame;
    private static Process starter;
    private static File log;

    /** What the listeners of a proxy were told, by key. */
    static class Heard implements ServiceStateListener {
        final MTGenProxy proxy;
        final Map<Object, Object> values = Collections.synchronizedMap(new HashMap<Object, Object>());
        /** the native status of each alarm, by its key */
        final Map<String, Byte> alarms = Collections.synchronizedMap(new HashMap<String, Byte>());
        /** counted down when the service has told all its data, as it tells a new listener first */
        final CountDownLatch told = new CountDownLatch(1);

        /** Listens to the proxy, from when the service (its card read) has told it all its data. */
        Heard(MTGenProxy proxy) throws Exception {
            this.proxy = proxy;
            proxy.addServiceStateListener(this);
            assertTrue("the service told the listener its data", told.await(60, TimeUnit.SECONDS));
        }

        public void serviceStateChanged(Object[] keys) {
            for (Object k : keys) {
                try {
                    Object v = proxy.getParameter(k);
                    values.put(k, v);
                    if (v instanceof ServiceAlarmCommand[]) {
                        for (ServiceAlarmCommand c : (ServiceAlarmCommand[]) v) {
                            alarms.put(c.getKey(), ((StatusLogCommand) c).getCurrentStatus());
                        }
                    }
                } catch (Exception e) {
                    // not for this test
                }
            }
            told.countDown();
        }

        /** The value the listener was told for the key, waiting up to 10 s for it. */
        Object await(String key, Object value) throws Exception {
            Object now = null;
            for (int i = 0; i < 100; i++) {
                Object p = values.get(key);
                now = p instanceof MTParameter ? ((MTParameter) p).getValue() : p;
                if (value.equals(now)) {
                    break;
                }
                Thread.sleep(100);
            }
            return now;
        }

        /** The status of the alarm last told to the listener, waiting up to 10 s for the value. */
        Byte alarm(String key, int value) throws Exception {
            for (int i = 0; i < 100 && !Byte.valueOf((byte) value).equals(alarms.get(key)); i++) {
                Thread.sleep(100);
            }
            return alarms.get(key);
        }
    }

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

    /** The proxy of the service of that name that answers (a lookup may hold one of a starter that is gone). */
    private static MTGenProxy service(String name) throws Exception {
        ServiceTemplate byName = new ServiceTemplate(null, null, new Entry[] { new Name(name) });
        for (int i = 0; i < 120; i++) {
            for (ServiceItem item : registrar.lookup(byName, 50).items) {
                try {
                    ((MTGenProxy) item.service).getParameter("dServiceAlarmGroup");
                    return (MTGenProxy) item.service;
                } catch (java.rmi.ConnectException | java.rmi.NoSuchObjectException gone) {
                    // try the next one
                }
            }
            Thread.sleep(500);
        }
        fail(name + " not registered; see " + log);
        return null;
    }

    @Test
    public void changeOverProbeAlarms() throws Exception {
        MTGenProxy hco = service("HCO-1821");
        Heard heard = new Heard(hco);
        DensiteFrameStandIn.Card card = frame.getCard(3);

        // enabling the black detection of input 1: alarm configuration (write 0x111D, reported as 0x111C)
        hco.setParameter("input1:vBlackDet_E", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), heard.await("input1:vBlackDet_E", Integer.valueOf(1)));
        assertEquals(5, card.getBlock(0x111C)[0]);

        // its threshold and duration: system parameters 14 and 15 (write 0x1322, reported as 0x1321)
        hco.setParameter("input1:vBlackDet_V", "SET", Integer.valueOf(3));
        assertEquals(Integer.valueOf(3), heard.await("input1:vBlackDet_V", Integer.valueOf(3)));
        hco.setParameter("input1:vBlackDet_D", "SET", Integer.valueOf(4));
        assertEquals(Integer.valueOf(4), heard.await("input1:vBlackDet_D", Integer.valueOf(4)));
        byte[] duration = card.getBlock(0x1321);
        assertEquals(15, duration[1]);
        assertEquals(5, duration[3]);  // durations go to the card one-based

        // a threshold past its range is not sent
        hco.setParameter("input1:vBlackDet_V", "SET", Integer.valueOf(1000));
        Thread.sleep(1000);
        assertArrayEquals(duration, card.getBlock(0x1321));

        // the card detects black on input 1 (status 0x1331: input, then bit 0 of byte 1)
        byte[] status = new byte[9];
        status[1] = 1;
        frame.report(3, 0x1331, status);
        assertEquals(Integer.valueOf(1), heard.await("input1:vBlackDet_ST", Integer.valueOf(1)));
        assertEquals(Byte.valueOf((byte) 1), heard.alarm("input1_vBlackDet_ST", 1));
    }

    @Test
    public void changeOverReferenceOrigin() throws Exception {
        MTGenProxy hco = service("HCO-1821");
        Heard heard = new Heard(hco);

        // the fourth reference origin (write 0x1126, reported as 0x1125): bit 3 of the card's byte
        hco.setParameter("avRefOrigin", "SET", Integer.valueOf(3));
        assertEquals(Integer.valueOf(3), heard.await("avRefOrigin", Integer.valueOf(3)));
        assertEquals(8, frame.getCard(3).getBlock(0x1125)[0]);
    }

    @Test
    public void audioProbeCarrierAlarm() throws Exception {
        MTGenProxy dcp = service("DCP-1721");
        Heard heard = new Heard(dcp);

        // the AES carrier alarm enabled: the mode byte of its settings (write 0x1012, reported as 0x1011)
        dcp.setParameter("aAesCarrier_E", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), heard.await("aAesCarrier_E", Integer.valueOf(1)));
        assertEquals(1, frame.getCard(2).getBlock(0x1011)[1] & 1);

        // the card loses the carrier (status 0x1008, bit 0), then finds it again
        frame.report(2, 0x1008, new byte[] {1, 0, 0});
        assertEquals(Integer.valueOf(1), heard.await("aAesCarrier_ST", Integer.valueOf(1)));
        assertEquals(Byte.valueOf((byte) 1), heard.alarm("aAesCarrier_ST", 1));
        frame.report(2, 0x1008, new byte[] {0, 0, 0});
        assertEquals(Byte.valueOf((byte) 0), heard.alarm("aAesCarrier_ST", 0));
    }

    @Test
    public void audioProbeLockedChannels() throws Exception {
        MTGenProxy dcp = service("DCP-1721");
        Heard heard = new Heard(dcp);

        // overload thresholds 2 and 5, then the channels locked: a change of channel 1 moves
        // channel 2 by as much, keeping it 3 above
        dcp.setParameter("aChan1_ovld_V", "SET", Integer.valueOf(2));
        assertEquals(Integer.valueOf(2), heard.await("aChan1_ovld_V", Integer.valueOf(2)));
        dcp.setParameter("aChan2_ovld_V", "SET", Integer.valueOf(5));
        assertEquals(Integer.valueOf(5), heard.await("aChan2_ovld_V", Integer.valueOf(5)));
        dcp.setParameter("aLockChannels", "SET", Integer.valueOf(1));
        dcp.setParameter("aChan1_ovld_V", "SET", Integer.valueOf(4));
        assertEquals(Integer.valueOf(7), heard.await("aChan2_ovld_V", Integer.valueOf(7)));
        dcp.setParameter("aLockChannels", "SET", Integer.valueOf(0));
    }

    @Test
    public void audioChangeOverAlarmSetting() throws Exception {
        MTGenProxy dco = service("DCO-1781");
        Heard heard = new Heard(dco);

        // the maximum level alarm of channel 2 enabled: its entry of the alarm memory (read as one
        // block 0x0015 at the start; write 0x1012, reported as 0x1011: family 3, channel 1, then
        // the mode in bit 0)
        dco.setParameter("input1:MAX_LVL2_E", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), heard.await("input1:MAX_LVL2_E", Integer.valueOf(1)));
        byte[] entry = frame.getCard(7).getBlock(0x1011);
        assertEquals(3, entry[0]);
        assertEquals(1, entry[1]);
        assertEquals(1, entry[2] & 1);
    }

    @Test
    public void audioChangeOverOffOnChoices() throws Exception {
        MTGenProxy dco = service("DCO-1781");

        // the program test is an OFF/ON selector: its info holds the two choices
        MTChoiceInfo test = (MTChoiceInfo) ((MTParameter) dco.getParameter("dTestProg_INFO")).getValue();
        assertNotNull("the OFF/ON choices of the program test", test.choices);
        assertEquals(2, test.choices.length);
    }
}
