/*
 * Supplies one process-wide router locator factory, created lazily by reflection. The class name
 * comes from a system property, with a default class used when the property is unset.
 */
package com.briberia.adapters.agent.router.locator;

public class RouterLocatorManager {

    public static final String FACTORY_CLASS_NAME = "com.briberia.adapters.agent.router.locator.RouterLocatorFactoryClass";
    private static final String DEFAULT_FACTORY_CLASS_NAME = "com.briberia.adapters.agent.router.locator.RuntimeRouterLocatorFactory";

    private static RouterLocatorFactory instance;

    public static RouterLocatorFactory getRouterLocatorFactory() {

        if (instance == null) {
            // Setting the property to another class name before the first call swaps the factory,
            // but changing it after instance is set has no effect.
            String factoryClassName = System.getProperty(FACTORY_CLASS_NAME, DEFAULT_FACTORY_CLASS_NAME);
            try {
                Class factoryClass = Class.forName(factoryClassName);
                instance = (RouterLocatorFactory) factoryClass.newInstance();
            } catch (ClassNotFoundException ex) {
                throw new RuntimeException("Cannot create RouterClientFactory");
            } catch (InstantiationException ex) {
                throw new RuntimeException("Cannot create RouterClientFactory");
            } catch (IllegalAccessException ex) {
                throw new RuntimeException("Cannot create RouterClientFactory");
            }
        }
        return instance;
    }
}
