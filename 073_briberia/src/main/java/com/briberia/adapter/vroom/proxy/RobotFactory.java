package com.briberia.adapter.vroom.proxy;

import java.awt.AWTException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Gives the robot of a head's screen.
 */
public final class RobotFactory {

    private static final Log log = LogFactory.getLog(RobotFactory.class);

    private RobotFactory() {
    }

    /** The robot of the head's screen, or null when the screen allows none. */
    public static RobotI getRobot(HeadInfo headInfo) {
        try {
            return new RobotFacade(headInfo.getGraphicsConfiguration().getDevice());
        } catch (AWTException e) {
            log.error("No robot for " + headInfo, e);
            return null;
        } catch (SecurityException e) {
            log.error("No robot for " + headInfo, e);
            return null;
        }
    }
}
