package com.briberia.icontrol.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.rmi.server.UnicastRemoteObject;
import java.security.Permission;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jini.core.event.RemoteEventListener;

import org.junit.Test;

/**
 * A proxy listener gets the service's data when it registers, and each update after.
 */
public class MTService2Test {

    @Test
    public void aProxyListenerGetsAllDataThenUpdates() throws Exception {
        // the service installs an RMI security manager when none is set; this one allows all
        if (System.getSecurityManager() == null) {
            System.setSecurityManager(new SecurityManager() {
                public void checkPermission(Permission perm) {
                }

                public void checkPermission(Permission perm, Object context) {
                }
            });
        }
        MTService2 service = new MTService2() {
            public Object getServiceDataObject() {
                return "data";
            }
        };
        final BlockingQueue<Map> tables = new LinkedBlockingQueue<Map>();
        RemoteEventListener listener = e -> tables.add(((MirandaEvent) e).serviceStateTable);
        service.addProxyListener(listener);
        Map all = tables.poll(5, TimeUnit.SECONDS);
        assertNotNull(all);
        assertTrue(all.containsValue("data"));
        service.notifyProxyListeners();
        assertNotNull(tables.poll(5, TimeUnit.SECONDS));
        service.removeProxyListener(listener);
        UnicastRemoteObject.unexportObject(service, true);
    }
}
