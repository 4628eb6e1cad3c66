package com.briberia.riverdance.util;

import com.briberia.commons.management.MBeanConnector;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.riverdance.MouseDamageHandlerMBean;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Captures the definitions of utility overlays, for which positioning 
 * information needs to be sent to the {@link MouseDamageHandlerMBean}.
 */
public class OverlayWindowUtils implements MBeanConnectorListener<MouseDamageHandlerMBean>, AWTEventListener {
    
    /** The logger. */
    private static Log log = LogFactory.getLog(OverlayWindowUtils.class);

    /** The connector to the mouse damage handler's mbean. */
    private final MBeanConnector<MouseDamageHandlerMBean> mouseDamageConnector;

    /** The set of overlays to manage. */
    private final Set<OverlayInfo> overlays = new HashSet<OverlayInfo>();

    /**
     * Instantiates a new overlay window utils instance.
     */
    public OverlayWindowUtils() {
        this("localhost", "8084");
    }
    
    /**
     * Connects to the handler at the given host and port and listens to every component's
     * hierarchy events. Call dispose() to undo both.
     */
    public OverlayWindowUtils(String host, String port) {
        this.mouseDamageConnector = new MBeanConnector<MouseDamageHandlerMBean>(
                host, port, MouseDamageHandlerMBean.MBEAN_NAME,
                MouseDamageHandlerMBean.class);
        this.mouseDamageConnector.addMBeanConnectorListener(this);
        this.mouseDamageConnector.start();

        // This global Toolkit listener sees hierarchy and hierarchy-bounds events from all
        // components, so hierarchyEventReceived does the filtering.
        Toolkit.getDefaultToolkit().addAWTEventListener(this,
                AWTEvent.HIERARCHY_EVENT_MASK | AWTEvent.HIERARCHY_BOUNDS_EVENT_MASK);
    }
    
    /**
     * Destroys the instance releasing any resources held open.
     */
    public void dispose() {
        // Stop listening first so that no overlay is added while the remote bounds are being
        // cleared.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this);

        // Clear the overlays
        final MouseDamageHandlerMBean bean = this.mouseDamageConnector
                .getMBean();
        // When not connected, nothing is cleared remotely.
        if (bean != null) {
            for (OverlayInfo overlay : this.overlays) {
                bean.clearOverlayBounds(overlay.getName(), overlay.getDeviceID());
            }
        }
        
        // Abort only after clearing, since clearing goes through this connector's bean.
        mouseDamageConnector.abort();
    }

    /* (non-Javadoc)
     * @see com.briberia.commons.management.MBeanConnectorListener#mbeanFound
     */
    public void mbeanFound(final MouseDamageHandlerMBean bean) {
        // Schedule a Runnable to run on the EDT
        final Runnable initial = new Runnable() {
            // Runs on the event dispatch thread, where hierarchy events also update the set, so
            // this iteration cannot race with them.
            public void run() {
                // Add all existing overlay positions
                final MouseDamageHandlerMBean bean = OverlayWindowUtils.this
                        .mouseDamageConnector.getMBean();
                if (bean != null) {
                    for (Iterator<OverlayInfo> itr = OverlayWindowUtils.this.overlays
                            .iterator(); itr.hasNext();) {
                        final OverlayInfo overlay = itr.next();
                        final Rectangle bound = overlay.getBounds();
                        // Empty bounds mark an overlay that was hidden while disconnected. It is
                        // cleared remotely now and dropped from the set.
                        if (bound.isEmpty()) {
                            // The window was hidden; remove it from the list
                            bean.clearOverlayBounds(overlay.getName(), 
                                    overlay.getDeviceID());
                            // Removing through the iterator avoids
                            // ConcurrentModificationException.
                            itr.remove();
                        } else {
                            // Register the overlay's position
                            bean.setOverlayBounds(overlay.getName(), 
                                    overlay.getDeviceID(), bound.x, bound.y,
                                    bound.width, bound.height);
                        }
                    }
                }
            }
        };
        SwingUtilities.invokeLater(initial);
    }

    /* (non-Javadoc)
     * @see com.briberia.commons.management.MBeanConnectorListener#mbeanLost()
     */
    public void mbeanLost() {
    }
    
    public void eventDispatched(final AWTEvent event) {
        if (event.getID() == HierarchyEvent.HIERARCHY_CHANGED ||
                event.getID() == HierarchyEvent.ANCESTOR_MOVED ||
                event.getID() == HierarchyEvent.ANCESTOR_RESIZED ||
                event.getID() == 4) {
            hierarchyEventReceived((HierarchyEvent) event);
        }
    }
    
    private void hierarchyEventReceived(final HierarchyEvent event) {
        final Component changedComponent = event.getChanged();
        final Object source = event.getSource();
        if (changedComponent instanceof JWindow && 
                (source instanceof JWindow || source instanceof JPanel)) {
            // Ignore the HeadFrame
            if (changedComponent.getClass().getSimpleName().equals("HeadFrame")) {
                return;
            }
            
            // -> OverlayInfo events come only from windows in general and only from
            // JPanels if they belong to a window; otherwise ignore them completely
            
            final Rectangle bounds = changedComponent.getBounds();
            
            // Compute modified flags
            int eventType = event.getID();
            long changeFlag = event.getChangeFlags();
            boolean moved = (eventType & HierarchyEvent.ANCESTOR_MOVED) == HierarchyEvent.ANCESTOR_MOVED;
            boolean resized = (eventType & HierarchyEvent.ANCESTOR_RESIZED) == HierarchyEvent.ANCESTOR_RESIZED;
            boolean showingChanged = (eventType & HierarchyEvent.HIERARCHY_CHANGED) 
                == HierarchyEvent.HIERARCHY_CHANGED 
                && (changeFlag & HierarchyEvent.SHOWING_CHANGED) == HierarchyEvent.SHOWING_CHANGED;

            // The guard avoids building the message strings when debug logging is off.
            if (log.isDebugEnabled()) {
                log.debug("hierarchyEventReceived - Received hierarchy event on component " + changedComponent);
                log.debug("hierarchyEventReceived - moved: " + moved + ", resized: " + resized + ", showingChanged:" 
                        + showingChanged + ", Bounds: " + bounds);
            }

            // If the window has been shown or hidden, moved, or resized, 
            // update its bounds and inform Riverdance
            if (showingChanged || moved || resized) {
                // Update its bounds
                final boolean showing = changedComponent.isShowing();
                // A fresh instance equals the old entry only while the component's hashCode and
                // screen are unchanged. Moving to another device adds a second entry and leaves
                // the old one.
                final OverlayInfo overlay = new OverlayInfo(changedComponent);
                // Replace any previous entry for this component with the new instance
                overlays.remove(overlay);   
                // HashSet.add keeps an existing equal element, so the remove above is what lets
                // the new instance, with its new bounds, into the set.
                overlays.add(overlay);
                
                final MouseDamageHandlerMBean bean = this.mouseDamageConnector.getMBean();
                
                if (showing) {
                    // Update the internal representation
                    overlay.setBounds(bounds);

                    // Update riverdance if we're connected
                    if (bean != null) {
                        // When not connected, the bounds stay only in the set and are sent later
                        // by mbeanFound.
                        bean.setOverlayBounds(overlay.getName(), 
                                overlay.getDeviceID(), 
                                bounds.x, bounds.y, 
                                bounds.width, bounds.height);
                    }
                } else {
                    // The overlay is now hidden, remove it from Riverdance
                    overlay.setBounds(0, 0, 0, 0);

                    // If we're connected, poke Riverdance; this needs to happen
                    // immediately, as we're removing this from the list right away
                    if (bean != null) {
                        bean.clearOverlayBounds(overlay.getName(), overlay.getDeviceID());
                        // When not connected, the entry stays with empty bounds, so mbeanFound
                        // later clears it remotely and removes it.
                        overlays.remove(overlay);
                    }
                }
            }
        }
    }
}
