package com.briberia.icontrol.routers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.briberia.icontrol.routers.common.FrameTypeImpl;
import com.briberia.icontrol.routers.common.commands.CrosspointCommand;
import com.briberia.icontrol.routers.common.commands.CrosspointCommandImpl;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.listeners.CrosspointListener;
import com.briberia.icontrol.routers.common.service.PhysicalLevelImpl;
import com.briberia.icontrol.routers.common.service.RouterManager;
import com.briberia.icontrol.routers.quartz.Quartz;
import com.briberia.icontrol.routers.quartz.QuartzSimulator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The Quartz driver against its simulator on 127.0.0.1:4000. The driver's licence feature is
 * refused here, so the router manager never hands it out: the test builds the driver itself, as
 * RouterManager.makePhysicalRouter does, behind that check.
 */
public class QuartzDriverTest {

    @Test
    public void takeReachesTheSimulatorAndItsAnswerComesBack() throws Exception {
        // the GSM discovery that the router manager starts installs a security manager
        System.setProperty("java.security.policy",
                new File("bin/conf/policy.all").getAbsolutePath());
        Thread simulator = new Thread("Quartz simulator") {
            public void run() {
                try {
                    new QuartzSimulator();
                } catch (Exception x) {
                    x.printStackTrace();
                }
            }
        };
        simulator.setDaemon(true);
        simulator.start();

        final BlockingQueue<CrosspointCommand> events = new LinkedBlockingQueue<CrosspointCommand>();
        RouterManager.getInstance().addCrosspointListener(new CrosspointListener() {
            public void handleCrosspoint(CrosspointCommand cmd) {
                events.add(cmd);
            }
        });

        Quartz quartz = new Quartz();
        quartz.setRouterName("Quartz");
        Properties port = quartz.getPortProperties();
        port.setProperty("type", "tcp/ip");
        port.setProperty("ipaddress", "127.0.0.1");
        port.setProperty("ipport", "4000");
        PhysicalLevelImpl level = new PhysicalLevelImpl(new FrameTypeImpl("Video 16x16", 16, 16, 0));
        level.setLevelName("Video");
        level.setLevelId(7);
        level.setFrameId(0); // level letter V
        quartz.addLevel(level);
        // known to the manager, which keeps the crosspoint status of its levels
        RouterManager.getInstance().getPhysicalRouters().add(quartz);
        quartz.start();
        Device device = quartz.createDevice();
        try {
            device.start();
            for (int i = 0; i < 100 && !level.isEnabled(); i++) {
                Thread.sleep(100);
            }
            assertTrue("the level is not enabled", level.isEnabled());

            quartz.dispatchCommands(new ArrayList<CrosspointCommandImpl>(Collections.singleton(new CrosspointCommandImpl(3, 5, 7))));

            // the router's answer to the take, after the status it reported when it connected
            CrosspointCommand cmd;
            do {
                cmd = events.poll(10, TimeUnit.SECONDS);
                assertNotNull("no crosspoint answer from the router", cmd);
            } while (cmd.getDest() != 5 || cmd.getSource() != 3);
            assertEquals(7, cmd.getLevel());
            assertEquals(3, level.getDestStatus(5));
        } finally {
            device.stop();
            quartz.stop();
            RouterManager.getInstance().getPhysicalRouters().remove(quartz);
        }
    }
}
