package com.briberia.icontrol.gsm.common;

import java.util.EventListener;

/**
 * Interface which must be implemented by clients which which to be notified when a router
 * informatiojn changed
 *
 */
public interface RouterDiscoveryListener extends EventListener {

    /**
     * This method is called when a new main stage is discovered.
     *
     * @param routerItem
     */
    public abstract void routerAdded(RouterInterface routerItem);

    /**
     * This method is called when any other event occurs.
     *
     * @param routerItem the modifed main stage thaht has sent the event.
     */
    public abstract void routerChanged(RouterInterface routerItem);

    /**
     * Receives the router that was removed.
     */
    void routerRemoved(RouterInterface routerItem);

    /**
     * Receives the router that reported an error.
     */
    void routerError(RouterInterface routerItem);

}
