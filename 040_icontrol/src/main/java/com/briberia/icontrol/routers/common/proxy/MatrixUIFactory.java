/*
 * Builds a MatrixView window for a router service. It first registers the router client resource
 * bundles. It then looks for a MainUI descriptor in the ServiceItem's attributes, obtains a copy
 * of the service proxy and subscribes to its state changes so that the frame is refreshed from the
 * proxy. It returns null when the role object is not a ServiceItem or no MainUI descriptor exists.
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
 * Factory that returns a MatrixView frame as the RouterProxy's main UI
 */
public class MatrixUIFactory implements JFrameFactory {
	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(MatrixUIFactory.class);
	private static boolean resourceBundlesInitialized = false;

	public MatrixUIFactory() {
		// Empty
	}

	public JFrame getJFrame(Object roleObj) {
		if(!resourceBundlesInitialized) {
			// The bundles are loaded through the class loader that defined LogicalRouter, and this
			// happens before the role object is checked.
			ClassLoader loader = LogicalRouter.class.getClassLoader();
			Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClientSounds", loader);
			Resource.addResourceBundle("com/briberia/icontrol/routers/common/RouterClient", loader);
		}
		if (!(roleObj instanceof ServiceItem))
			return null;
		ServiceItem item = (ServiceItem) roleObj;
		Entry [] entries = item.attributeSets;
		log.debug("getJComponent - Entries = " + entries);
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] instanceof UIDescriptor) {
				UIDescriptor uidesc = (UIDescriptor) entries[i];
				if (uidesc.role.equals("net.jini.lookup.ui.MainUI")) {
					final MatrixView frame = new MatrixView();
					try {
						// Passing item.service through a MarshalledObject serializes it and
						// deserializes it again. The listener below is registered on that copy,
						// not on the item's original reference.
						final MirandaProxy_I proxy = (MirandaProxy_I) new MarshalledObject(item.service).get();
						// On each state change the frame reloads from the proxy itself, cast to
						// LogicalRouter; the newState array is not read.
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
					// The frame is returned even when getting or subscribing to the proxy failed;
					// it then simply receives no change notifications.
					return frame;
				}
			}
		}
		return null;
	}
}
