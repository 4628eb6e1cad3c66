package com.briberia.adapters.agent.densite.service;

import static org.junit.Assert.assertEquals;

import com.briberia.adapters.agent.densite.status.DensiteAlarmAndReportManager;
import com.briberia.adapters.generic.UriResolver;
import com.briberia.commons.lang.NativeInfo;
import com.briberia.commons.util.VersionInfo;
import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.monako.daq.spi.local.LocalDAQFactory;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.StatusState;
import com.briberia.monako.data.entity.EntityData;
import com.briberia.monako.data.entity.StatusData;
import com.briberia.monako.data.spi.DataFactory;
import com.briberia.monako.data.spi.DataManagerFactory;

import org.junit.After;
import org.junit.Test;

import standin.densite.FrameControllerStandIn;

/**
 * The densite agent: started as the frame starts it, it takes the frame controller's
 * connection on port 5101; the controller's status request is answered with the level of the
 * card's video input status that the status mapping names, and a change of that status reaches
 * the controller unsolicited and the card's alarm contribution (its LED); the controller opens
 * the card's LCD menu.
 */
public class NetworkDensiteAgentTest {

    private NetworkDensiteAgent agent;

    private FrameControllerStandIn controller;

    @After
    public void stop() throws Exception {
        if (controller != null) {
            controller.close();
        }
        if (agent != null) {
            agent.stop();
        }
    }

    @Test
    public void theCardsStatusReachesTheFrameController() throws Exception {
        System.setProperty("com.briberia.store.url", "jdbc:hsqldb:mem:networkdensiteagenttest");
        System.setProperty("com.briberia.monako.konnector.FrameModelId", "0");
        System.setProperty("com.briberia.konnector.UseFakeKonnector", "true");

        // The frame's data: its equipment, and the carrier of video input 1 of the input card (3).
        URINode system = LocalDAQFactory.getInstance().getDAQBridge().getSystemURI();
        DataFactory factory = DataManagerFactory.getDataFactory(system);
        factory.newEquipmentData(system, "wall", "Wall", null);
        URINode input = URITreeNode.create(UriResolver.DEFAULT_SCHEME + "://" + NativeInfo.getFrameIPAddress() + "/data/master/3/card/av1");
        EntityData video = factory.newEntityData(input, DataClassEnum.VIDEO, "av1", "Input 1", null, null, 0, null);
        StatusData carrier = factory.newStatusData(URITreeNode.create(input.getURIString() + "#carrierDetect"),
            "carrierDetect", "carrier", null, null, input, null, false, null, null, null, null, true, true, true, false);
        video.addEntityPropertyData(carrier);
        carrier.updateState(StatusState.LEVEL_NORMAL, 0);
        video.notifyListeners();

        agent = new NetworkDensiteAgent();
        agent.start(new String[0]);
        controller = new FrameControllerStandIn("127.0.0.1", NetworkDensiteAgent.DEFAULT_PORT, 3);

        controller.requestStatus(1);
        for (int i = 0; i < 100 && controller.getStatus(1) == null; i++) {
            Thread.sleep(50);
        }
        assertEquals("the carrier's level, normal", Integer.valueOf(10), controller.getStatus(1));
        assertEquals("normal", DensiteAlarmAndReportManager.getInstance().getState().name());

        carrier.updateState(StatusState.LEVEL_CRITICAL, 0);
        carrier.notifyListeners();
        for (int i = 0; i < 100 && controller.getStatus(1) != 30; i++) {
            Thread.sleep(50);
        }
        assertEquals("sent unsolicited", Integer.valueOf(30), controller.getStatus(1));
        assertEquals("the mapping's severity", "major", DensiteAlarmAndReportManager.getInstance().getState().name());

        // The card's LCD menu: ATTENTION opens it (its configuration facade loaded by name) at
        // STATUS, and SELECT shows its first item, the software version.
        controller.key(FrameControllerStandIn.ATTENTION);
        for (int i = 0; i < 100 && !"STATUS".equals(controller.getDisplay(1)); i++) {
            Thread.sleep(50);
        }
        assertEquals("the menu opened", "STATUS", controller.getDisplay(1));
        controller.key(FrameControllerStandIn.SELECT);
        for (int i = 0; i < 100 && !VersionInfo.getSoftwareVersion().equals(controller.getDisplay(1)); i++) {
            Thread.sleep(50);
        }
        assertEquals("VERSION", VersionInfo.getSoftwareVersion(), controller.getDisplay(1));
        controller.key(FrameControllerStandIn.CLOSE_MENU);
    }
}
