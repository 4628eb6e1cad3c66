/*
 * Stand-in for the card's wall control service (the heads' resolutions and the card's hardware:
 * its parameters, network settings and reboot are a device). Resolutions go to the resolution
 * manager; the hardware calls only log what they would do.
 */
package com.briberia.adapter.vroom.proxy.mbeans;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import com.briberia.adapter.vroom.VroomException;
import com.briberia.adapter.vroom.resolution.ResolutionManager;

public final class WallControlService implements WallControlServiceMBean {

    private static final Log log = LogFactory.getLog(WallControlService.class);

    private static final WallControlService instance = new WallControlService();

    private WallControlService() {
    }

    public static WallControlService getInstance() {
        return instance;
    }

    /** The JMX address of the wall control service of the card in this slot (this machine). */
    public static String buildWallControlJmxUrl(int slotId) {
        return "service:jmx:rmi:///jndi/rmi://localhost:8086/jmxrmi";
    }

    public void applicationStarted(int headNumber) {
        log.info("Head " + headNumber + " started");
    }

    public void setResolutionFromFriendlyName(int headNumber, String friendlyName) {
        ResolutionManager.getInstance().setResolutionFromFriendlyName(headNumber, friendlyName);
    }

    public void resetCardParameters() {
        log.info("No card: its parameters are not reset");
    }

    public void resetNetworkConfig() {
        log.info("No card: its network settings are not reset");
    }

    /** Saving to the card's hardware fails as a VroomException (here: never, as nothing is saved). */
    public void saveConfigToHW() throws VroomException {
        log.info("No card: nothing is saved");
    }

    public void reboot() {
        log.info("No card: no reboot");
    }
}
