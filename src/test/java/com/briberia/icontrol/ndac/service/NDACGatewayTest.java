package com.briberia.icontrol.ndac.service;

import static org.junit.Assert.assertNotNull;

import com.briberia.icontrol.gsm.common.RouterDiscoveryFactoryIcontrol;
import com.briberia.icontrol.gsm.common.RouterDiscoveryInterface;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.RouterMain;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.probelSWP08.SWP08Util;
import com.sun.jini.reggie.TransientLookup;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jini.core.discovery.LookupLocator;

import org.junit.Test;

/**
 * The NDAC gateway as its main starts it: it finds the router service of this machine in the Jini
 * lookup (the service that RouterMain starts on the shipped configuration registers there), and a
 * take that an SW-P-08 client sends to its port (14000) reaches that router.
 */
public class NDACGatewayTest {

    /** The level of the logical router "Studio" (matrix 1) that the emulated router carries. */
    private static final int AUDIO = 2;

    @Test
    public void takeFromAnSWP08ClientReachesTheRouterFoundInTheLookup() throws Exception {
        System.setProperty("java.security.policy", new File("bin/conf/policy.all").getAbsolutePath());
        // the service and the gateway use the lookup of this machine
        System.setProperty("icontrol.services.unicast", "127.0.0.1");
        System.setProperty("icontrol.client.multiunicastlist", "127.0.0.1");
        try {
            new LookupLocator("jini://localhost").getRegistrar(2000);
        } catch (Exception none) {
            TransientLookup.create();
        }
        RouterManager manager = RouterManager.getInstance();
        // as the class path scan does for the driver jars
        new com.briberia.icontrol.routers.utahrcp3.Registrator().register();
        new com.briberia.icontrol.routers.dummy.Registrator().register();
        manager.updateAvailableDrivers();
        manager.stop();
        new RouterMain().init("bin/conf/routers.xml");
        final BlockingQueue<CrosspointCommand> answers = new LinkedBlockingQueue<CrosspointCommand>();
        manager.getLogicalRouter("Studio").addCrosspointListener(new CrosspointListener() {
            public void handleCrosspoint(CrosspointCommand cmd) {
                answers.add(cmd);
            }
        });

        new NDACGateway();
        RouterDiscoveryInterface discovery = RouterDiscoveryFactoryIcontrol.getInstance().getRouterDiscovery();
        for (int i = 0; i < 300 && discovery.getRouter(1) == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull("the gateway does not find the router in the lookup", discovery.getRouter(1));

        Socket client = null;
        for (int i = 0; i < 50 && client == null; i++) {
            try {
                client = new Socket("127.0.0.1", 14000);
            } catch (IOException notYet) {
                Thread.sleep(100);
            }
        }
        assertNotNull("the gateway does not listen", client);
        try {
            OutputStream out = client.getOutputStream();
            out.write(SWP08Util.createCrosspointConnectMessage(1, AUDIO, 6, 2));
            out.flush();
            CrosspointCommand answer;
            do {
                answer = answers.poll(10, TimeUnit.SECONDS);
                assertNotNull("no crosspoint answer from the router", answer);
            } while (answer.getDest() != 6 || answer.getSource() != 2 || answer.getLevel() != AUDIO);
        } finally {
            client.close();
        }
    }
}
