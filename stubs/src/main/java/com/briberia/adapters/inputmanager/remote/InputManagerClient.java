/*
 * Stand-in for the client of the input manager service, which routes router sources to the wall's
 * inputs through the routers; that service is not part of this code. It keeps the destinations
 * the widgets register and routes nothing: no source is ever assigned to an input, so the widgets
 * never get a resolved URI for a router source.
 */
package com.briberia.adapters.inputmanager.remote;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import com.briberia.adapters.inputmanager.MonitorWallDestination;

public final class InputManagerClient {

    private static final InputManagerClient instance = new InputManagerClient();

    private final Set<MonitorWallDestination> destinations =
        Collections.synchronizedSet(new HashSet<MonitorWallDestination>());

    private InputManagerClient() {
    }

    public static InputManagerClient getInstance() {
        return instance;
    }

    public void addDestination(MonitorWallDestination destination) {
        destinations.add(destination);
    }

    public void removeDestination(MonitorWallDestination destination) {
        destinations.remove(destination);
    }

    public boolean isInputAssigned(String uri) {
        return false;
    }

    public boolean isRouterOutputAssigned(String routerName, int level, int destination) {
        return false;
    }
}
