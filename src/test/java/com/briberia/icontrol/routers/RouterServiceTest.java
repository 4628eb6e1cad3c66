package com.briberia.icontrol.routers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.ndac.router.protocol.probel.ProbelSWP08SocketThreadServer;
import com.briberia.icontrol.ndac.router.server.LocalRouterCommandHandler;
import com.briberia.icontrol.routers.common.Lock;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.config.DynamicRouterConfigParser;
import com.briberia.icontrol.routers.common.gui.monitor.MonitoringControlPanel;
import com.briberia.icontrol.routers.common.gui.monitor.MonitoringTable;
import com.briberia.icontrol.routers.common.gui.monitor.TableObservable;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.RouterMain;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.probelSWP08.SWP08Util;
import com.briberia.icontrol.routers.utahrcp3.UtahRouterRCP3Emulator;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The router service as RouterMain starts it on the shipped configuration, bin/conf/routers.xml:
 * a Utah RCP3 router on 127.0.0.1:5001, where its emulator listens, carries level 1 of the logical
 * router "Studio" (matrix 1). A take on the logical router, or from an SW-P-08 client through the
 * NDAC server, reaches the emulator and the router's answer comes back as a crosspoint event.
 */
public class RouterServiceTest {

    /** The level of the logical router "Studio" that the Utah router carries. */
    private static final int VIDEO = 1;

    private static LogicalRouter studio;

    @BeforeClass
    public static void startService() throws Exception {
        // the GSM discovery that the service starts installs a security manager
        System.setProperty("java.security.policy",
                new File("bin/conf/policy.all").getAbsolutePath());
        Thread emulator = new Thread("Utah RCP3 emulator") {
            public void run() {
                try {
                    new UtahRouterRCP3Emulator();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        };
        emulator.setDaemon(true);
        emulator.start();

        RouterManager manager = RouterManager.getInstance();
        // as the class path scan does for a driver jar
        new com.briberia.icontrol.routers.utahrcp3.Registrator().register();
        new com.briberia.icontrol.routers.dummy.Registrator().register();
        manager.updateAvailableDrivers();
        // a router service that another test of this JVM started
        manager.stop();
        new RouterMain().init("bin/conf/routers.xml");
        studio = manager.getLogicalRouter("Studio");
        // the level is enabled once the driver has read the router's matrix
        for (int i = 0; i < 100 && !studio.isLevelEnabled(VIDEO); i++) {
            Thread.sleep(100);
        }
    }

    /** Waits for the router's answer that this destination is routed to this source. */
    private static void awaitCrosspoint(BlockingQueue<CrosspointCommand> events, int source, int dest)
            throws InterruptedException {
        CrosspointCommand cmd;
        do {
            cmd = events.poll(10, TimeUnit.SECONDS);
            assertNotNull("no crosspoint answer from the router", cmd);
        } while (cmd.getDest() != dest || cmd.getSource() != source);
    }

    private static BlockingQueue<CrosspointCommand> listen() {
        final BlockingQueue<CrosspointCommand> events = new LinkedBlockingQueue<CrosspointCommand>();
        studio.addCrosspointListener(new CrosspointListener() {
            public void handleCrosspoint(CrosspointCommand cmd) {
                events.add(cmd);
            }
        });
        return events;
    }

    @Test
    public void takeReachesTheRouterAndItsAnswerComesBack() throws Exception {
        BlockingQueue<CrosspointCommand> events = listen();
        studio.setCrosspoints(3, 5, new int[] { VIDEO });
        awaitCrosspoint(events, 3, 5);
    }

    @Test
    public void takeFromAnSWP08ClientThroughTheNDACServer() throws Exception {
        BlockingQueue<CrosspointCommand> events = listen();
        ProbelSWP08SocketThreadServer server =
                new ProbelSWP08SocketThreadServer(14008, new LocalRouterCommandHandler());
        server.listenSocket();
        try {
            Socket client = null;
            for (int i = 0; i < 50 && client == null; i++) {
                try {
                    client = new Socket("127.0.0.1", 14008);
                } catch (IOException notYet) {
                    Thread.sleep(100);
                }
            }
            assertNotNull("the NDAC server does not listen", client);
            try {
                OutputStream out = client.getOutputStream();
                out.write(SWP08Util.createCrosspointConnectMessage(1, VIDEO, 6, 2));
                out.flush();
                awaitCrosspoint(events, 2, 6);
            } finally {
                client.close();
            }
        } finally {
            server.stop();
        }
    }

    @Test(expected = Exception.class)
    public void takeToAMissingDestinationIsRefused() throws Exception {
        studio.setCrosspoints(3, 99, new int[] { VIDEO });
    }

    @Test
    public void licensedDriversAreFilteredOutOnTheRefusingLicence() {
        new com.briberia.icontrol.routers.quartz.Registrator().register();
        RouterManager.getInstance().updateAvailableDrivers();
        assertNull(RouterManager.getInstance().getDriver("Evertz (Quartz) Protocol"));
        assertTrue(RouterManager.getInstance().getRegisteredDrivers().containsKey("Utah RCP3 protocol"));
    }

    @Test
    public void aLockExpiringAtNoonIsReadBackAtNoon() throws Exception {
        new DynamicRouterConfigParser().doParse(new StringReader("<LOGICAL_ROUTER name=\"Studio\">"
                + "<LOCK destination=\"7\" expires=\"2030-01-01 12:30:00:000 UTC\"><LOCK_LEVEL id=\"1\"/></LOCK>"
                + "</LOGICAL_ROUTER>"));
        Lock lock = (Lock) studio.getDestLocks(7).iterator().next();
        assertEquals(1893501000000L, lock.getExpirationTime().getTimeInMillis());
    }

    @Test
    public void aDeleteWithNoRowSelectedDeletesNoRowLater() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TableObservable observable = new TableObservable(studio);
                MonitoringControlPanel buttons = new MonitoringControlPanel(observable);
                JTable table = (JTable) new MonitoringTable(observable).getViewport().getView();
                int rows = table.getRowCount();
                buttons.m_delete_actionPerformed(null);
                buttons.m_new_actionPerformed(null);
                table.setRowSelectionInterval(0, 0);
                buttons.m_save_actionPerformed(null);
                assertEquals(rows + 1, table.getRowCount());
            }
        });
    }
}
