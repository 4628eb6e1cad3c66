package com.briberia.adapters.inputmanager;

import java.io.Serializable;

/**
 * A widget of the wall that asks for a router source (its requested URI) to be shown on a wall
 * input. By default it has the NORMAL priority and does not wait for the router's confirmation.
 */
public abstract class MonitorWallDestination implements KXDestination, Serializable {

    private static final long serialVersionUID = 1L;

    private RouterSource requestedRouterSource;

    public void setRequestedRouterUri(String uri) throws RouterSource.InvalidRouterURIException {
        requestedRouterSource = new RouterSource(uri);
    }

    /** The requested router source's URI, or null. */
    public String getRequestedRouterUri() {
        return requestedRouterSource == null ? null : requestedRouterSource.getUri();
    }

    public RouterSource getRequestedRouterSource() {
        return requestedRouterSource;
    }

    public boolean waitForRouterCrosspointConfirmation() {
        return false;
    }

    public Priority getPriority() {
        return Priority.NORMAL;
    }

    /** Whether the destination shows the input manager's errors (onError). */
    public boolean isErrorListener() {
        return false;
    }
}
