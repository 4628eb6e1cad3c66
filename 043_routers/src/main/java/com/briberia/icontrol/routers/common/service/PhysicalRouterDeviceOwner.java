package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.commands.LevelStateCommandImpl;
import com.briberia.icontrol.routers.common.device.Device;
import com.briberia.icontrol.routers.common.device.DeviceOwner;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Router that owns a Device, creates it from port properties and reacts to its timeouts.
 */
abstract public class PhysicalRouterDeviceOwner extends PhysicalRouterImpl
        implements DeviceOwner {

    /**
     **** Instance variables ****
     */

    // Device
    protected Device      m_handler = null;
    private static final Logger log = Logger.getLogger(PhysicalRouterDeviceOwner.class);
   

    // Constructors
    public PhysicalRouterDeviceOwner() {
        super();
    }
    
    // DeviceOwner implementation

    // Returns name of the owner (for logging)
    public String getName() {
        return getRouterName();
    }

    /**
     * Without port properties, no device is created and the current handler (initially null) is
     * returned. Each call with properties replaces the handler.
     */
    public Device createDevice() throws Exception {
        // Create new device handler for this router
        if (getPortProperties() != null) {
            m_handler = new Device(this, getPortProperties());

        }
        return m_handler;

    }

    /**
     * * Implementation of Device Owner operations ***
     */

    // Timeout must be processed by the router. Router
    // must decide what to do.
    // Timeout handling differs from router to router.
    // Default implementation only poll router using
    // getPollCommand. If render or router don't support
    // this action, getPollCommand must return null
    // Method must not block for execution of time
    // consuming operations
    public void handleTimeout(byte[] oldCommand) {

        // Dead levels are checked first, then the poll is sent, then health status. Submitting
        // needs a handler from createDevice.
        checkDeadLevels();

        byte[] pollCommand = getPollCommand();
        if (pollCommand != null && pollCommand.length > 0) {
            m_handler.submitMessage(pollCommand, 0L);
        }

        if (supportHealthStatus()) {
            byte[] healthStatusCommand = getHealthStatusCommand();

            if (healthStatusCommand != null && healthStatusCommand.length > 0) {
                m_handler.submitMessage(healthStatusCommand);
            }
        }

    }

    public void checkDeadLevels() {
        // Locks RouterManager first, then m_levels. Other code taking both should use the same
        // order to avoid deadlock.
        synchronized (RouterManager.getInstance()) {
            synchronized (m_levels) {
                Iterator iter = m_levels.iterator();
                long currentTime = System.currentTimeMillis();
                // Example: a standard timeout of 500 gives 2000 ms, compared against millisecond
                // timestamps.
                int delay = getStandardTimeout() * 4;

                while (iter.hasNext()) {
                    // m_levels must hold only PhysicalLevel objects, or the cast throws.
                    PhysicalLevel level = (PhysicalLevel) iter.next();
                    // check level delay
                    if (level.isEnabled() &&
                            (currentTime-level.getLastUpdateTime() > delay)){
                        level.setEnabled(false);
                        sendLevelState(new LevelStateCommandImpl(
                                           level.getLevelId(), 
                                           1));
                        log.info("Level " +  level.getLevelName() + " disabled");
                    }
                }
            }
        } // synchronized (RouterManager.getInstance())
    }

    // Return poll message or null
    abstract public byte[] getPollCommand();

    // called when device lost connection with router destination
    public void handleLostConnection() {
        log.info("handleLostConnection - Lost connection with driver");
    }

    // called when Device has sent last command
    public void handleLastCommandSent(byte[] msg) {
        log.info("handleLastCommandSent - command sent " + msg);
    }

    // true if it is time to check and control health status of
    // the router on regular device timeout
    public boolean supportHealthStatus() {
        // Logs on every call. Subclasses return true to add health commands to each timeout.
        log.info("supportHealthStatus - False");
        return false;
    }

    // returns health status command
    public byte[] getHealthStatusCommand() {
        // An empty array is skipped by handleTimeout, so nothing is sent.
        return new byte[0];
    }
}
