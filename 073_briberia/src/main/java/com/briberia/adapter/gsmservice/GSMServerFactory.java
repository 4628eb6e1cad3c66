package com.briberia.adapter.gsmservice;

import com.briberia.icontrol.gsm.common.GSMServer;

/**
 * Hands out the alarm server (GSM) of this process, created on first use, so that every
 * agent of the wall works with the same server.
 */
public class GSMServerFactory {

    private static final GSMServerFactory instance = new GSMServerFactory();

    private GSMServer gsmServer;

    private GSMServerFactory() {
    }

    public static GSMServerFactory getInstance() {
        return instance;
    }

    public synchronized GSMServer getGSMServer() {
        if (gsmServer == null) {
            gsmServer = new com.briberia.icontrol.gsm.server.core.GSMServer();
        }
        return gsmServer;
    }
}
