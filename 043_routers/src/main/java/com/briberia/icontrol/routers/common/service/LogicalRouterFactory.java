/*
 * Singleton that builds the logical router by reflection. It reads the class name from the system
 * property com.briberia.LogicalRouterClass, which defaults to LogicalRouterImpl, and calls that
 * class's public no-argument constructor.
 */
package com.briberia.icontrol.routers.common.service;

import com.briberia.icontrol.routers.common.LogicalRouter;

public class LogicalRouterFactory {

    private static final LogicalRouterFactory instance = new LogicalRouterFactory();

    private LogicalRouterFactory() {
    }

    public static LogicalRouterFactory getInstance() {
        return instance;
    }

    public LogicalRouterImpl createLogicalRouter() throws Exception {
        String implementationName = System.getProperty(
                "com.briberia.LogicalRouterClass",
                "com.briberia.icontrol.routers.common.service.LogicalRouterImpl");

        Class implClass = Class.forName(implementationName);

        Object impl = implClass.getConstructor().newInstance();

        // An object of any other type is rejected with a plain Exception, and reflection failures
        // are passed on to the caller.
        if (impl instanceof LogicalRouterImpl) {
            return (LogicalRouterImpl) impl;
        } else {
            throw new Exception(implementationName + " doesn't implement "
                    + LogicalRouter.class);
        }
    }

}
