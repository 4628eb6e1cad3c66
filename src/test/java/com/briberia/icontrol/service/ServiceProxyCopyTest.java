package com.briberia.icontrol.service;

import static org.junit.Assert.assertNotNull;

import java.util.HashMap;

import net.jini.io.MarshalledInstance;

import org.junit.Test;

/**
 * A service proxy that a client listens to can still be marshalled: the lookup cache of the
 * Navigator marshals the copy it holds to compare it with the one another lookup sends.
 */
public class ServiceProxyCopyTest {

    @Test
    public void aProxyWithAClientStillMarshals() throws Exception {
        MTGenProxy proxy = new MTGenProxy(null, new HashMap());
        proxy.addServiceStateListener(new ServiceStateListener() {
            public void serviceStateChanged(Object[] state) {
            }
        });
        try {
            MTGenProxy copy = (MTGenProxy) new MarshalledInstance(proxy).get(false);
            assertNotNull(copy);
            // the copy has no clients of its own
            copy.removeServiceStateListener();
        } finally {
            proxy.removeServiceStateListener();
        }
    }
}
