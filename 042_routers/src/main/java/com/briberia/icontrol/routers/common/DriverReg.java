package com.briberia.icontrol.routers.common;

/**
 * Router drivers implement this interface in order to register themselves.
 *
 */
public interface DriverReg {
    /**
     * Registers the router driver with the system.
     *
     */
    void register();
}
