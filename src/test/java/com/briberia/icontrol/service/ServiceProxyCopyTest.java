package com.briberia.icontrol.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import com.briberia.icontrol.directory.ResourceIdentifier;
import com.briberia.icontrol.security.PrivilegeDeniedException;
import com.briberia.icontrol.security.PrivilegeManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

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

    /**
     * A parameter that the user has no right to change is not written: the proxy asks the
     * privilege manager about the service's resource before it calls the service.
     */
    @Test
    public void aWriteTheUserMayNotMakeNeverReachesTheService() throws Exception {
        final List writes = new ArrayList();
        MTGenericService_RI backend = (MTGenericService_RI) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class[] { MTGenericService_RI.class },
                new InvocationHandler() {
                    public Object invoke(Object p, Method m, Object[] args) {
                        // the proxy's hash and equality are the service's
                        if (m.getName().equals("hashCode")) {
                            return Integer.valueOf(System.identityHashCode(p));
                        }
                        if (m.getName().equals("equals")) {
                            return Boolean.valueOf(p == args[0]);
                        }
                        if (m.getName().equals("setParameter")) {
                            writes.add(args[0]);
                        }
                        return null;
                    }
                });
        MTGenProxy proxy = new MTGenProxy(backend, new HashMap());
        ServicePermissionChecker.addResource(proxy, new ServiceResource2("XVP-801i", "XVP801i_127", "company.example"));
        PrivilegeManager before = PrivilegeManager.getInstance();
        PrivilegeManager.setInstance(new PrivilegeManager() {
            public int checkPermission(ResourceIdentifier res, String action) {
                throw new PrivilegeDeniedException("Permission denied " + action);
            }
        });
        try {
            proxy.setParameter("vHDOutFormat", "SET", "720p");
            fail("the write was let through");
        } catch (PrivilegeDeniedException expected) {
            assertEquals(0, writes.size());
        } finally {
            PrivilegeManager.setInstance(before);
            ServicePermissionChecker.addResource(proxy, null);
        }
    }
}
