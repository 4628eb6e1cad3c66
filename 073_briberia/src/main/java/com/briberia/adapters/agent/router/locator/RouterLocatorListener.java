/*
 * Callback invoked with a router client once one is found.
 */
package com.briberia.adapters.agent.router.locator;

import com.briberia.icontrol.routers.common.client.RouterClient;

public interface RouterLocatorListener {

    public void routerFound(RouterClient client);
}
