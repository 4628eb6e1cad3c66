package com.briberia.icontrol.panel.densite.msb.client;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * Panels of one MSB unit share its proxy connection.
 */
public class MSBClientManagerTest {

    @Test
    public void theConnectionStaysUntilItsLastListenerLeaves() {
        MSBClientManager manager = MSBClientManager.getInstance();
        Object proxy = new Object();
        MSBProxyConnectionListener first = listener();
        MSBProxyConnectionListener second = listener();
        MSBProxyConnection connection = manager.addMSBProxy(proxy, first);
        manager.addMSBProxy(proxy, second);

        manager.removeMSBProxy(proxy, first);
        assertSame(connection, manager.getProxyConnection(proxy));
        manager.removeMSBProxy(proxy, second);
        assertNull(manager.getProxyConnection(proxy));
    }

    private static MSBProxyConnectionListener listener() {
        return (MSBProxyConnectionListener) Proxy.newProxyInstance(
            MSBProxyConnectionListener.class.getClassLoader(),
            new Class[] {MSBProxyConnectionListener.class},
            new InvocationHandler() {
                public Object invoke(Object self, Method m, Object[] args) {
                    if (m.getName().equals("equals")) return Boolean.valueOf(self == args[0]);
                    if (m.getName().equals("hashCode")) return Integer.valueOf(System.identityHashCode(self));
                    return null;
                }
            });
    }
}
