package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.LogicalRouter;

/**
 * Factory to create an instance of a given implementation based on a system property named
 * "com.briberia.RouterServiceClass". The value has to point to a class implementing the
 * {@link RouterService} interface. If no value for that property is set, the factory uses the
 * default value com.briberia.icontrol.routers.common.service.RouterServiceImpl.
 * 
 */
public class RouterServiceFactory {

    private static RouterServiceFactory instance;

    private RouterServiceFactory() {

    }

    /**
     * The instance is created lazily on first call, with no synchronization.
     */
    public static RouterServiceFactory getInstance() {
        if (instance == null) {
            instance = new RouterServiceFactory();
        }
        return instance;
    }

    public RouterService createRouterService(LogicalRouter router) throws Exception {
        String implName =
                System.getProperty("com.briberia.RouterServiceClass",
                        "com.briberia.icontrol.routers.common.service.RouterServiceImpl");
        // Class lookup and constructor failures propagate to the caller as exceptions.
        Class implClass = Class.forName(implName);
        Class[] constructorParamType = new Class[] { LogicalRouter.class };
        Object[] constructorParam = new Object[] { router };
        Object impl = implClass.getConstructor(constructorParamType).newInstance(constructorParam);
        // The type check comes after construction, so a rejected class's constructor has already
        // run.
        if (impl instanceof RouterService) {
            return (RouterService) impl;
        }
        else {
            throw new Exception(implName + " does not implement " + RouterService.class);
        }
    }

}
