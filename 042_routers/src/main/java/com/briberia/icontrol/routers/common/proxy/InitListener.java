package com.briberia.icontrol.routers.common.proxy;

/**
 * User registered listener for the initialization of {@link RouterProxy}.
 */
public interface InitListener {
    /**
     * Called when init is complete and user can invoke methods on the
     * router proxy.
     * @param proxy The router proxy that has just been inited.
     */
    public void handleInit(RouterProxyInterface proxy);
}
