package com.briberia.adapters.agent.router.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.ExportException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.client.RouterClientRMI;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.RouterMain;
import com.briberia.icontrol.routers.common.service.RouterManager;

/**
 * The router: a wall script's router locator (the default factory of RouterLocatorManager)
 * finds the router service of its name on the frame's machine and hands over a client that holds
 * the router, and a crosspoint set through it, as the navigator's connectCrosspoint sets it,
 * reaches the emulated router.
 */
public class RouterLocatorTest {

    /** The level of the logical router "Studio" that the emulated router (dummy driver) carries. */
    private static final int AUDIO = 2;

    @Test
    public void theLocatorHandsOverTheRouterOfItsName() throws Exception {
        System.setProperty("java.security.policy", new File("bin/conf/policy.all").getAbsolutePath());
        System.setProperty("icontrol.services.unicast", "127.0.0.1");
        System.setProperty("com.briberia.executive.machine.inetaddress", "127.0.0.1");
        System.setProperty("com.briberia.RouterClientClass", RouterClientRMI.class.getName());
        try {
            LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
        } catch (ExportException alreadyThere) {
            // the RMI registry of this machine
        }
        RouterManager manager = RouterManager.getInstance();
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

        final BlockingQueue<RouterClient> found = new LinkedBlockingQueue<RouterClient>();
        RouterLocator locator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator("Studio");
        locator.addListener(new RouterLocatorListener() {
            public void routerFound(RouterClient client) {
                found.add(client);
            }
        });
        RouterClient client = found.poll(20, TimeUnit.SECONDS);
        try {
            assertNotNull("the router Studio is not found", client);
            assertEquals("Studio", client.getRouterName());
            client.getRouter().setCrosspoints(4, 2, new int[] {AUDIO});
            CrosspointCommand answer;
            do {
                answer = answers.poll(10, TimeUnit.SECONDS);
                assertNotNull("no crosspoint answer from the router", answer);
            } while (answer.getSource() != 4 || answer.getDest() != 2 || answer.getLevel() != AUDIO);
        } finally {
            locator.stopRetry();
        }
    }
}
