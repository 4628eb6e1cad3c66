package com.briberia.icontrol.panel.densite.hrs1801;

import static org.junit.Assert.assertArrayEquals;

import java.awt.EventQueue;
import java.util.HashMap;

import org.junit.Test;

import com.briberia.icontrol.service.MTGenProxy;
import com.briberia.icontrol.service.MTParameter;
import com.briberia.icontrol.service.ServiceStateListener;

/** The HRS-1801 panels' model of the router, fed by the card's service. */
public class HRSDataModelTest {

    @Test
    public void routesReportedWhileTheModelIsBuiltAreKept() throws Exception {
        final MTParameter routes = new MTParameter(new int[] {2, 0, -1, 1}, 1, true, 1);
        MTGenProxy proxy = new MTGenProxy(null, new HashMap()) {
            public int hashCode() {
                return 1;  // no back-end to take it from
            }

            public Object getParameter(Object id) {
                return "dCrosspoint".equals(id) ? routes : null;
            }

            public void addServiceStateListener(ServiceStateListener l) {
                // the service reports the routes at once, and they are handled before the model is done
                l.serviceStateChanged(new Object[] {"dCrosspoint"});
                try {
                    EventQueue.invokeAndWait(new Runnable() { public void run() { } });
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        };
        assertArrayEquals(new int[] {2, 0, -1, 1}, new HRSDataModel(proxy).getCrosspoints());
    }
}
