package com.briberia.icontrol.routers.common.client;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.RouterMain;
import com.briberia.icontrol.routers.common.service.RouterManager;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/**
 * The test window of the router panels, client.TestGUI, as its main opens it, but with the RMI
 * client (RouterClientRMI): it finds the router service that RouterMain starts on the shipped
 * configuration through the RMI registry of this machine, fills its lists from the router, and
 * its Take button routes a source to a destination on the level of the emulated router; the
 * router's answer comes back to the window.
 */
public class RouterPanelsTest {

    /** The level of the logical router "Studio" that the emulated router (dummy driver) carries. */
    private static final int AUDIO = 2;

    @Test
    public void takeFromTheTestWindowReachesTheRouter() throws Exception {
        Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
        System.setProperty("java.security.policy", new File("bin/conf/policy.all").getAbsolutePath());
        // the service joins the lookup of this machine only, not those that multicast finds
        System.setProperty("icontrol.services.unicast", "127.0.0.1");
        try {
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        } catch (ExportException alreadyThere) {
            // the RMI registry of this machine
        }
        RouterManager manager = RouterManager.getInstance();
        // as the class path scan does for the driver jars
        new com.briberia.icontrol.routers.utahrcp3.Registrator().register();
        new com.briberia.icontrol.routers.dummy.Registrator().register();
        manager.updateAvailableDrivers();
        manager.stop();
        // the router service binds "Studio" in the RMI registry
        new RouterMain().init("bin/conf/routers.xml");
        final BlockingQueue<CrosspointCommand> answers = new LinkedBlockingQueue<CrosspointCommand>();
        manager.getLogicalRouter("Studio").addCrosspointListener(new CrosspointListener() {
            public void handleCrosspoint(CrosspointCommand cmd) {
                answers.add(cmd);
            }
        });

        RouterClient client = RouterClientFactory.getInstance()
                .createRouterClient("Studio", "127.0.0.1", RouterClientRMI.class.getName());
        final TestGUI gui = new TestGUI(client);
        gui.setVisible(true);
        client.init();
        try {
            for (int i = 0; i < 100 && gui.sourceCombo.getItemCount() == 0; i++) {
                Thread.sleep(100);
            }
            assertTrue("the window does not get the router", gui.sourceCombo.getItemCount() > 0);
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    gui.sourceCombo.setSelectedIndex(4);
                    gui.destList.setSelectedIndex(2);
                    int[] levelIds = gui.m_router.getLevelIds();
                    for (int i = 0; i < levelIds.length; i++) {
                        if (levelIds[i] == AUDIO) {
                            gui.levelsList.setSelectedIndex(i);
                        }
                    }
                    gui.takeButton.doClick();
                }
            });
            CrosspointCommand answer;
            do {
                answer = answers.poll(10, TimeUnit.SECONDS);
                assertNotNull("no crosspoint answer from the router", answer);
            } while (answer.getSource() != 4 || answer.getDest() != 2 || answer.getLevel() != AUDIO);
            String shown = "Crosspoint level=" + AUDIO + " source=4 dest=2 added";
            for (int i = 0; i < 100 && !gui.logPanel.getText().contains(shown); i++) {
                Thread.sleep(100);
            }
            assertTrue(gui.logPanel.getText(), gui.logPanel.getText().contains(shown));
        } finally {
            client.stop();
            gui.dispose();
        }
    }
}
