package com.briberia.icontrol.routers.common.service;

/**
 * Interface to the router functions that where exposed as services
 * 
 */
public interface RouterService {

    /**
     * Implementations are created by RouterServiceFactory through a public constructor taking a
     * LogicalRouter.
     */
    void init(String xmlpath, String routerXml);

    void stopService();

}
