package com.briberia.icontrol.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;

import net.jini.admin.Administrable;
import net.jini.admin.JoinAdmin;
import net.jini.core.discovery.LookupLocator;
import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.core.lookup.ServiceRegistrar;
import net.jini.core.lookup.ServiceTemplate;
import net.jini.lookup.entry.Comment;
import net.jini.lookup.entry.Name;

import org.junit.Test;

import com.briberia.common.comm.FakeCommDriver;
import com.briberia.communicator.MTSerialLinkManager;
import com.briberia.icontrol.service.ui.JoinAdminUI;
import com.sun.jini.reggie.TransientLookup;

/**
 * The Info tab of a control panel edits a service through the admin that the service's proxy
 * hands out: a comment set there reaches the service and the lookup.
 */
public class ServiceAdminTest {

    @Test
    public void aCommentEditedThroughTheAdminReachesTheLookup() throws Exception {
        ServiceRegistrar registrar;
        try {
            registrar = new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
            registrar = new LookupLocator("jini://localhost").getRegistrar(10000);
        }
        System.setProperty("icontrol.services.unicast", "localhost");
        File saved = new File(System.getProperty("java.io.tmpdir"), "service-admin-" + System.nanoTime());
        saved.mkdirs();
        System.setProperty("icontrol.services.metadataPersistenceDirectory", saved.getPath());
        // a port of this run only: a service that another run left in a shared lookup doesn't count
        String port = "ttyImagingAdmin" + System.currentTimeMillis() % 1000;
        new FakeCommDriver().addSerialPort(port);
        MTSerialLinkManager link = new MTSerialLinkManager(port);
        try {
            String comment = "edited " + port;
            ServiceTemplate card = new ServiceTemplate(null, null, new Entry[] { new Name("XVP-801i ID 127") });
            for (int i = 0; i < 240; i++) {
                for (ServiceItem item : registrar.lookup(card, 50).items) {
                    for (Entry e : item.attributeSets) {
                        if (e instanceof MirandaLongID && ((MirandaLongID) e).longId.contains("_" + port + "_")) {
                            // as the Info tab takes the admin and sends a comment
                            JoinAdmin admin = (JoinAdmin) ((Administrable) item.service).getAdmin();
                            String old = "";
                            for (Entry a : admin.getLookupAttributes()) {
                                old = a instanceof Comment ? ((Comment) a).comment : old;
                            }
                            JoinAdminUI.updateServiceInfo(admin, "Comment", old, comment);
                            ServiceTemplate edited = new ServiceTemplate(item.serviceID, null,
                                    new Entry[] { new Comment(comment) });
                            for (int j = 0; j < 50 && registrar.lookup(edited) == null; j++) {
                                Thread.sleep(100);
                            }
                            assertNotNull("the comment did not reach the lookup", registrar.lookup(edited));
                            return;
                        }
                    }
                }
                Thread.sleep(500);
            }
            fail("the XVP-801i of " + port + " did not register");
        } finally {
            link.standby();
            // the selector keeps its channel names in the working folder
            new File("127.0.0.1_" + port + "_SYMPHONIE_00_SLOT02_MODULEID0010_SEL").delete();
            System.clearProperty("icontrol.services.unicast");
            System.clearProperty("icontrol.services.metadataPersistenceDirectory");
        }
    }
}
