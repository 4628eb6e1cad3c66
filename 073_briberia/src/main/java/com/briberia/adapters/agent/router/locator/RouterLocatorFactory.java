/*
 * Creates a router locator for a host, optionally as a backup service.
 */
package com.briberia.adapters.agent.router.locator;

public interface RouterLocatorFactory {
    public RouterLocator createRouterLocator(String host);

    public RouterLocator createRouterLocator(String host, boolean isBackupService);
}
