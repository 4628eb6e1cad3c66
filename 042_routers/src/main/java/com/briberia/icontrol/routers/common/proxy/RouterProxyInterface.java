package com.briberia.icontrol.routers.common.proxy;

import com.briberia.icontrol.generalAVInterfaces.RouterSwitcherUriFormatInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherAliasInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherPreviousSourceInterface;
import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherTextMessagesInterface;
import com.briberia.icontrol.generalAVInterfaces.UMDInterfaceWithLevel;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.listeners.LogicalRouterListener;

/**
 * Adds to the routing switcher, router, alias, message, UMD, URI-format and previous-source
 * contracts only the hooks for exception handling, batch and initialisation callbacks, so a proxy
 * is usable anywhere a routing switcher, a logical router or its listener is expected.
 */
public interface RouterProxyInterface extends RoutingSwitcherInterface,
        RoutingSwitcherTextMessagesInterface, RoutingSwitcherAliasInterface,
        LogicalRouter, LogicalRouterListener, UMDInterfaceWithLevel, RouterSwitcherUriFormatInterface , RoutingSwitcherPreviousSourceInterface {

    /**
     * Sets the exception handler that will be used on proxy methods
     *
     * @param handler the handler for this proxy
     */
    public void setExceptionHandler(ExceptionHandler handler);

    /**
     * Set the listener for a batch process
     *
     * @param listener the listener of a batch
     */
    public void setBatchListener(BatchListener listener);

    /**
     * Set the listener for the proxy initialisation
     *
     * @param listener the listener for the initialization of this proxy
     */
    public void setInitListener(InitListener listener);
}
