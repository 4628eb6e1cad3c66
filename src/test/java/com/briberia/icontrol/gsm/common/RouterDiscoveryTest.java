package com.briberia.icontrol.gsm.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;

import com.briberia.icontrol.generalAVInterfaces.RoutingSwitcherInterface;
import com.briberia.icontrol.service.ServiceStateListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.jini.core.lookup.ServiceID;

import org.junit.Test;

/**
 * A router that reports all its crosspoints changed: the crosspoint listeners hear of each take
 * that the new state holds.
 */
public class RouterDiscoveryTest {

    @Test
    public void allCrosspointsChangedTellsTheListenersOfEachTake() throws Exception {
        // one level, three outputs, four inputs; output i is on input state[0][0][i]
        final int[][][] state = { { { 0, 1, 2 } } };
        final ServiceStateListener[] router = new ServiceStateListener[1];
        RoutingSwitcherInterface proxy = (RoutingSwitcherInterface) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class[] { RoutingSwitcherInterface.class },
            new InvocationHandler() {
                public Object invoke(Object p, Method m, Object[] args) {
                    if (m.getName().equals("getAllCrossPointsStatus")) {
                        return new int[][] { state[0][0].clone() };
                    } else if (m.getName().equals("getMatrixLayout")) {
                        return new int[][] { { 4, 3 } };
                    } else if (m.getName().equals("addServiceStateListener")) {
                        router[0] = (ServiceStateListener) args[0];
                    } else if (m.getReturnType() == boolean.class) {
                        return Boolean.FALSE;
                    } else if (m.getReturnType() == int.class) {
                        return Integer.valueOf(0);
                    }
                    return null;
                }
            });

        RouterDiscovery discovery = new RouterDiscovery();
        try {
            final BlockingQueue<int[]> takes = new LinkedBlockingQueue<int[]>();
            discovery.addCrosspointListener(new CrosspointListener() {
                public void changeCrosspoint(RouterInterface r, int level, int output, int oldInput, int newInput, long time) {
                    takes.add(new int[] { level, output, oldInput, newInput });
                }
            });
            RouterDiscovery.Router found = new RouterDiscovery.Router();
            found.proxy = proxy;
            discovery.registerForUpdates(proxy, new ServiceID(37, 6), found);

            // the first state the router sends makes it ready
            router[0].serviceStateChanged(new Object[] { new int[] { 60000, 50245 } });
            found.getConnectedSources(0);

            // output 1 is taken to input 3, and the router says all crosspoints changed
            state[0] = new int[][] { { 0, 3, 2 } };
            router[0].serviceStateChanged(new Object[] { new int[] { 60000, 50245 } });
            int[] take = takes.poll(10, TimeUnit.SECONDS);
            assertNotNull("no crosspoint change told", take);
            assertArrayEquals("level, output, old and new input", new int[] { 0, 1, 1, 3 }, take);
        } finally {
            discovery.destroy();
        }
    }
}
