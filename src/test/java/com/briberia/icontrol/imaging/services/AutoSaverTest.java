package com.briberia.icontrol.imaging.services;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import com.briberia.icontrol.service.MTImagingService_I;

/**
 * The auto-saver sends "dSaveConfig" to each registered imaging service every 15 s.
 */
public class AutoSaverTest {

    /**
     * A service whose card does not answer (setParameter throws) when saved is null, else one that
     * counts saved down on each save.
     */
    private static MTImagingService_I service(final CountDownLatch saved) {
        return (MTImagingService_I) Proxy.newProxyInstance(AutoSaverTest.class.getClassLoader(),
                new Class[] { MTImagingService_I.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) throws RemoteException {
                        if (m.getName().equals("equals")) {
                            return Boolean.valueOf(proxy == args[0]);
                        }
                        if (m.getName().equals("hashCode")) {
                            return Integer.valueOf(System.identityHashCode(proxy));
                        }
                        if (m.getName().equals("setParameter") && "dSaveConfig".equals(args[0])) {
                            if (saved == null) {
                                throw new RemoteException("the card does not answer");
                            }
                            saved.countDown();
                        }
                        return null;
                    }
                });
    }

    @Test(timeout = 60000)
    public void aServiceThatFailsToSaveDoesNotStopTheSavesOfTheOthers() throws Exception {
        MTImagingService_I failing = service(null);
        CountDownLatch saved = new CountDownLatch(1);
        MTImagingService_I working = service(saved);
        AutoSaver.register(failing);
        AutoSaver.register(working);
        try {
            assertTrue("the second service is saved", saved.await(40, TimeUnit.SECONDS));
        } finally {
            AutoSaver.remove(failing);
            AutoSaver.remove(working);
        }
    }
}
