package com.briberia.icontrol.web.mvcFigures.view;

import static org.junit.Assert.assertTrue;

import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.MarshalledObject;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceID;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.Name;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JComponentFactory;

import org.junit.Test;

import com.briberia.icontrol.gsm.common.GSMDiscovery;
import com.briberia.icontrol.gsm.common.GSMServer;
import com.briberia.icontrol.service.NetworkPath;

/**
 * The alarm panel demo (AlarmPanelUI's main) opens its picker for an alarm server found in the
 * lookup, whose attributes list its UI descriptors after its name and address, on the Swing
 * thread. Runs under Xvfb.
 */
public class AlarmPanelUITest {

    static JComponent picker;

    /** The alarm tree of the real picker posts its provider list only from the Swing thread. */
    static boolean builtOnSwingThread;

    public static class PickerFactory implements JComponentFactory, Serializable {
        public JComponent getJComponent(Object serviceItem) {
            builtOnSwingThread = SwingUtilities.isEventDispatchThread();
            return picker = new JLabel("picker");
        }
    }

    @Test
    public void pickerOpensForAnAlarmServer() throws Exception {
        System.setProperty("com.briberia.icontrol.gsm.common.GSMAggregator.externalDiscovery", "true");
        AlarmPanelUI.main(new String[0]);
        Object gsm = Proxy.newProxyInstance(GSMServer.class.getClassLoader(), new Class[] { GSMServer.class },
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method m, Object[] args) {
                        return null;
                    }
                });
        Entry[] attributes = { new Name("GSM"), new NetworkPath("127.0.0.1"), new UIDescriptor(
                "net.jini.lookup.ui.MainUI", "javax.swing", null, new MarshalledObject(new PickerFactory())) };
        GSMDiscovery.getInstance().serviceAdded(new ServiceItem(new ServiceID(1, 1), gsm, attributes), "127.0.0.1");
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        assertTrue(builtOnSwingThread);
        assertTrue(SwingUtilities.getWindowAncestor(picker).isVisible());
    }
}
