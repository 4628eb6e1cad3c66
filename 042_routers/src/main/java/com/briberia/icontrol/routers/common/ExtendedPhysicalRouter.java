package com.briberia.icontrol.routers.common;

import java.util.Collection;

/**
 * Provides an interface to and from a physical router.
 */
public interface ExtendedPhysicalRouter extends PhysicalRouter {
    /**
     * Dispatches a set of commands to this router.
     *
     */
    void dispatchCommands(Collection commands, String destination);
}
