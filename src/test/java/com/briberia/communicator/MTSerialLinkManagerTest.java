package com.briberia.communicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.File;
import java.security.Permission;

import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceMatches;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Name;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.MirandaLongID;
import com.sun.jini.reggie.TransientLookup;

import standin.imaging.ImagingCardPort;
import standin.imaging.ImagingFrameStandIn;

/**
 * The imaging serial link on a port of the fake driver, with the stand-in frame behind it: the
 * link discovers the frame's cards and registers a service for each in the lookup, and a value set
 * through a card service is sent to the card, whose answer updates the service.
 */
public class MTSerialLinkManagerTest {

    private static ServiceRegistrar registrar;
    private static MTSerialLinkManager link;
    private static ImagingFrameStandIn frame;

    @BeforeClass
    public static void startLink() throws Exception {
        // the services install an RMI security manager when none is set; this one allows all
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
        // the services join the lookup of this machine and keep their saved attributes aside
        System.setProperty("icontrol.services.unicast", "localhost");
        File saved = new File(System.getProperty("java.io.tmpdir"), "imaging-link-" + System.nanoTime());
        saved.mkdirs();
        System.setProperty("icontrol.services.metadataPersistenceDirectory", saved.getPath());

        link = new MTSerialLinkManager("ttyR0");
        frame = ImagingCardPort.lastCreated().getFrame();
    }

    @AfterClass
    public static void stopLink() {
        if (link != null) {
            link.standby();
        }
        // the selector keeps its channel names in the working folder
        new File("127.0.0.1_ttyR0_SYMPHONIE_00_SLOT02_MODULEID0010_SEL").delete();
        System.clearProperty("icontrol.services.unicast");
        System.clearProperty("icontrol.services.metadataPersistenceDirectory");
    }

    /**
     * The service of that name that this link registered: its long ID names the link's port, and
     * it answers (a lookup may still hold one of an earlier link that is gone).
     */
    private static Object card(String name) throws Exception {
        ServiceTemplate byName = new ServiceTemplate(null, null, new Entry[] { new Name(name) });
        for (int i = 0; i < 240; i++) {
            ServiceMatches found = registrar.lookup(byName, 50);
            for (ServiceItem item : found.items) {
                for (Entry e : item.attributeSets) {
                    if (e instanceof MirandaLongID && ((MirandaLongID) e).longId.contains("_ttyR0_")
                            && answers(item.service)) {
                        return item.service;
                    }
                }
            }
            Thread.sleep(500);
        }
        fail(name + " not registered");
        return null;
    }

    private static boolean answers(Object service) throws java.rmi.RemoteException {
        try {
            if (service instanceof MTGenericAccess) {
                ((MTGenericAccess) service).getParameter("avError");
            }
            return true;
        } catch (java.rmi.ConnectException | java.rmi.NoSuchObjectException gone) {
            return false;
        }
    }

    private static Object valueOf(MTGenericAccess card, String key) throws Exception {
        Object p = card.getParameter(key);
        return p instanceof MTParameter ? ((MTParameter) p).getValue() : null;
    }

    /** Waits until the card service reports the value, or gives up after 10 s. */
    private static Object await(MTGenericAccess card, String key, Object value) throws Exception {
        Object now = null;
        for (int i = 0; i < 100; i++) {
            now = valueOf(card, key);
            if (value.equals(now)) {
                break;
            }
            Thread.sleep(100);
        }
        return now;
    }

    @Test
    public void discoversTheCardsOfTheFrameAndRegistersTheirServices() throws Exception {
        assertNotNull(card("SDA-721i ID 42"));
        assertNotNull(card("SEL-402i ID 10"));
        assertNotNull(card("XVP-801i ID 127"));
        assertNotNull(card("SYMPHONIE_0"));
        // an empty slot gets no service
        assertNull(registrar.lookup(new ServiceTemplate(null, null, new Entry[] { new Name("SDA-721i ID 43") })));
    }

    @Test
    public void setReachesTheCardAndItsAnswerUpdatesTheService() throws Exception {
        // the distribution amplifier in slot 0: the monitoring pad, bit 18 behind write bit 16
        MTGenericAccess sda = (MTGenericAccess) card("SDA-721i ID 42");
        sda.setParameter("aMonPadOut", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), await(sda, "aMonPadOut", Integer.valueOf(1)));
        assertEquals(1, frame.getValue(0, 0, 18, 1));

        // the selector in slot 1: input 3 to output 1 writes input index 2 into bits 15-16
        MTGenericAccess sel = (MTGenericAccess) card("SEL-402i ID 10");
        sel.setParameter("avSelIn3Out1", "SET", Integer.valueOf(1));
        assertEquals(Integer.valueOf(1), await(sel, "avSelIn3Out1", Integer.valueOf(1)));
        assertEquals(2, frame.getValue(1, 0, 15, 2));
        assertEquals(Integer.valueOf(0), valueOf(sel, "avSelIn1Out1"));

        // an error the card raises reaches the service
        frame.setStatus(1, true, false);
        assertEquals(Integer.valueOf(1), await(sel, "avError", Integer.valueOf(1)));
    }

    @Test
    public void monoStepsFromTheMonoStateOfTheCard() throws Exception {
        // the distribution amplifier starts with both mono flags off (bits 19 and 20)
        MTGenericAccess sda = (MTGenericAccess) card("SDA-721i ID 42");
        assertEquals(Integer.valueOf(0), await(sda, "aMonoOutL", Integer.valueOf(0)));
        assertEquals(Integer.valueOf(0), await(sda, "aMonoOutR", Integer.valueOf(0)));
        // one step up from "Mono Off" turns one side to mono, not both ("Mono On")
        sda.setParameter("aMono", "INC", Integer.valueOf(1));
        for (int i = 0; i < 100 && frame.getValue(0, 0, 19, 2) == 0; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, Integer.bitCount(frame.getValue(0, 0, 19, 2)));
    }

    @Test
    public void aSetAfterOneThatTimedOutStillReachesTheCard() throws Exception {
        MTGenericAccess sda = (MTGenericAccess) card("SDA-721i ID 42");
        // the card is out of its slot: the set is sent again a few times and then times out
        // (each time-out reaches the service about 7 s after its set)
        frame.insert(0, null);
        sda.setParameter("aMonPadOut", "SET", Integer.valueOf(0));
        Thread.sleep(25000);
        // back in the slot, the next set goes to the card
        frame.insert(0, new ImagingFrameStandIn.Card(42, 1, 37, new int[] { 16 }));
        sda.setParameter("aMonPadOut", "SET", Integer.valueOf(1));
        for (int i = 0; i < 100 && frame.getValue(0, 0, 18, 1) != 1; i++) {
            Thread.sleep(100);
        }
        assertEquals(1, frame.getValue(0, 0, 18, 1));
    }

    @Test
    public void anAnswerThatArrivesBeforeTheSenderWaitsIsNotLost() throws Exception {
        MTSerialLinkManager.MTSyncObject answer = link.new MTSyncObject();
        answer.lock(10);
        // the card answers quickly: the data-available event fires after the write, before the wait
        answer.unlock();
        assertFalse("the answer is seen, not a timeout", answer.lock(2000));
    }
}
