/*
 * Builds a matrix view window for a lookup service item. On first use it registers two resource
 * bundles loaded through the LogicalRouter class loader. Then, for a ServiceItem with a MainUI
 * descriptor, it creates a MatrixView, unmarshals the item's service into a proxy and registers a
 * state listener that tells the view the router changed. Errors while unmarshalling or registering
 * are logged and the frame is still returned; without a matching descriptor the result is null.
 */
package com.briberia.icontrol.routers.common.proxy;

import com.briberia.common.Resource;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.gui.matrix.MatrixView;
import com.briberia.icontrol.service.MirandaProxy_I;
import com.briberia.icontrol.service.ServiceStateListener;

import java.io.IOException;
import java.rmi.MarshalledObject;
import java.rmi.RemoteException;

import javax.swing.JFrame;

import net.jini.core.entry.Entry;
import net.jini.core.lookup.ServiceItem;
import net.jini.lookup.entry.UIDescriptor;
import net.jini.lookup.ui.factory.JFrameFactory;

import org.apache.log4j.Logger;

/**
 * Factory class to create the LogicalRouter service UI.
 */
public class MatrixUIFactory implements JFrameFactory{
    static final private long       serialVersionUID = 1L;
    static final private Logger     log = Logger.getLogger(MatrixUIFactory.class);
    /**
     * Static flag shared by all instances, so later calls skip adding the bundles again.
     */
    static private boolean          resourceBundlesInitialized = false;
    
    public MatrixUIFactory() {
    }

    public JFrame getJFrame (final Object roleObj){

        // Registration happens before the role check, so even a null or unrelated role object
        // triggers it on first call.
        if (!resourceBundlesInitialized) {
            ClassLoader loader = LogicalRouter.class.getClassLoader();
            Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClientSounds",
                    loader);
            Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient",
                    loader);
            resourceBundlesInitialized = true;
        }
        
        if (!(roleObj instanceof ServiceItem)) {
            return null;
        }

        ServiceItem item = (ServiceItem) roleObj;
        Entry[] entries = item.attributeSets;

        log.debug("getJComponent - Entries = " + entries);

        for (int i = 0; i < entries.length; ++i) {
            if (entries[i] instanceof UIDescriptor) {
                UIDescriptor uidesc = (UIDescriptor) entries[i];
                if (uidesc.role.equals("net.jini.lookup.ui.MainUI")) {

                    final MatrixView frame = new MatrixView ();
                    try {
                        // Wrapping the service in a MarshalledObject and calling get produces a
                        // deserialized copy of it in this JVM, which is then cast to the proxy
                        // interface.
                        final MirandaProxy_I proxy = (MirandaProxy_I) (new MarshalledObject(
                                item.service)).get();
                        // On each state change the listener ignores the new state values and
                        // passes the proxy, cast to LogicalRouter, to the view.
                        proxy.addServiceStateListener(new ServiceStateListener() {

                            public void serviceStateChanged(Object[] newState) {
                                frame.routerChanged((LogicalRouter) proxy);
                            }
                        });
                    } catch (RemoteException xcpt) {
                        log.error("getJFrame", xcpt);
                    } catch (IOException xcpt) {
                        log.error("getJFrame", xcpt);
                    } catch (ClassNotFoundException xcpt) {
                        log.error("getJFrame", xcpt);
                    }

                    // Returned even when registration failed, in which case the view receives no
                    // change notices.
                    return frame;
                }
            }
        }
        return null;
    }
}
