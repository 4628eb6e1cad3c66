/*
 * Runs at JVM shutdown and closes every GatewaySession in the map it was given. It holds the map
 * itself, so sessions added after construction are closed too.
 */
package com.briberia.adapters.agent.densite.service;

import com.briberia.adapters.gateway.util.GatewaySession;

import java.util.Map;

public class GatewayHandlerShutdownHook extends Thread {

    private Map<Integer, GatewaySession> sessions;

    public GatewayHandlerShutdownHook(String name, Map<Integer, GatewaySession> sessions) {
        super(name);

        this.sessions = sessions;
    }

    @Override
    public void run() {
        for (GatewaySession session : sessions.values()) {
            session.close();
        }
    }
}
