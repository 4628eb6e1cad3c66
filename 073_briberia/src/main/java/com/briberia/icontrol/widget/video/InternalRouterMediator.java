/*
 * Builds and keeps current a Swing menu that lets the user send the video widget's channel, as a
 * router source, to one of the outputs of the router named "KX Router". Three kinds of events run
 * updateConnectedRouter: the router manager connector being found or lost, the system graph
 * connector being found or lost, and a "src" change on the model. That method drops the current
 * locator and client, empties and disables the menu, and starts a new locator whose listener later
 * stores a RouterClient and rebuilds the menu. The rebuild asks the router manager MBean for the
 * channel's source id and the output destination ids, then adds one item per destination, grouped
 * into range submenus when there are more than 24. init registers the listeners, and clean removes
 * them and stops the locator and client.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.adapters.agent.router.RemoteRouterManagerMBean;
import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.common.util.ThreadPool;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.swing.JLongMenu;
import com.briberia.commons.ui.KXOptionPane;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.RouterException;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.icontrol.widget.util.DisplayProperties;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.monako.data.bean.BeanURIEncoderManager;
import com.briberia.monako.data.types.CursorSize;

import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.net.URI;
import java.text.MessageFormat;

import javax.management.InstanceNotFoundException;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * In VideoModel, get the channel uuid
 * In RouterManager, get the source id and the output destinations of the KX router
 * In RouterLocator, get the RouterClient.
 * sendToRouterOutput is built from the above informations.
 */
public class InternalRouterMediator implements PropertyChangeListener {

    private static final Log log = LogFactory.getLog(InternalRouterMediator.class);

    /**
     * Router name given to the locator factory and to every router manager lookup in the menu
     * rebuild.
     */
    public static final String KX_ROUTER_NAME = "KX Router";

    /**
     * Level passed to getSourceId and getRouterOutputDestinations; crosspoints themselves are set
     * on all of the router's levels.
     */
    public static final int KX_ROUTER_LEVEL_ID = 0;

    /**
     * Above this many destinations, items are grouped into submenus of at most this many items
     * each.
     */
    private static final int MAX_DEST_NB = 24;

    /**
     * MessageFormat pattern for the menu text, formatted with the router name as its only
     * argument.
     */
    private final String menuTextFormat;

    /**
     * Emptied and refilled on each rebuild, and left disabled whenever a rebuild stops early.
     */
    private final JMenu sendToRouterOutput;

    /**
     * Parent component for the error dialogs shown when a crosspoint cannot be set.
     */
    private final VideoUI videoUI;

    private final VideoModel model;

    /**
     * Listens on the external router server connections.
     */
    private final RouterManagerMBeanListener routerManagerMBeanListener = new RouterManagerMBeanListener();

    /**
     * Listens on the system graph server connections.
     */
    private final SystemGraphConnectorListener systemGraphMBeanListener = new SystemGraphConnectorListener();

    /**
     * Listens the external router.
     */
    private final ConnectedRouterListener connectedRouterListener = new ConnectedRouterListener();

    /**
     * To protect the <code>{@link RouterLocator}</code> access.
     */
    private Object routerLocatorLock = new Object();

    /**
     * To protect the <code>{@link RouterClient}</code> access.
     */
    private Object routerLock = new Object();

    /**
     * Locate the internal router.
     */
    private RouterLocator routerLocator;

    /**
     * Connected router.
     */
    private RouterClient routerClient;

    // cursor size captured at construction, applied while the router menu is rebuilt
    private final CursorSize cursorSize;

    /**
     * Constructor
     * @param videoUI the video view
     * @param menuTextFormat the menu text source
     * @param sendToRouterOutput the menu to populate
     */
    public InternalRouterMediator(VideoUI videoUI, String menuTextFormat, JMenu sendToRouterOutput) {
        this.videoUI = videoUI;
        // Assumes the view's model is a VideoModel; any other model type throws ClassCastException
        // here.
        this.model = (VideoModel) videoUI.getModel();
        this.menuTextFormat = menuTextFormat;
        this.sendToRouterOutput = sendToRouterOutput;
        // Stays disabled until a rebuild finds both the router manager and a located router.
        this.sendToRouterOutput.setEnabled(false);

        // Captured once; each menu rebuild encodes this size while creating items, then restores
        // the size that was current at that moment.
        cursorSize = UIUtils.decodeCursorSize();
        UIUtils.adjustFontSize(sendToRouterOutput);
    }

    /**
     * Initialize this mediator
     */
    public void init() {
        // Nothing here builds the menu directly; it is filled only once one of these listeners
        // fires.
        log.debug("Init.");

        // listen router manager connection
        MBeanConnectors.routerManagerConnector.addMBeanConnectorListener(routerManagerMBeanListener);

        // listen system graph connection
        MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(systemGraphMBeanListener);

        // listen src change
        model.addPropertyChangeListener(this);
    }

    /**
     * Cleanup this mediator.
     */
    public void clean() {
        log.debug("Clean.");

        // don't listen router manager connections
        MBeanConnectors.routerManagerConnector.removeMBeanConnectorListener(routerManagerMBeanListener);

        // don't listen system graph connections
        MBeanConnectors.systemGraphConnector.removeMBeanConnectorListener(systemGraphMBeanListener);

        // Detaching the locator before stopping the client means its listener can no longer store
        // a new client afterwards.
        cleanRouterLocator();

        cleanRouterClient();

        model.removePropertyChangeListener(this);
    }

    /**
     * Src change listener.
     */
    public void propertyChange(PropertyChangeEvent evt) {
        log.debug("Source changed.");

        // Only "src" changes refresh the router; other model properties are ignored.
        if (evt.getPropertyName().equals("src")) {
            updateConnectedRouter();
        }
    }

    /**
     * Both callbacks do the same full refresh; updateConnectedRouter reads the connector's MBean
     * itself, so the passed MBean is unused.
     */
    private class RouterManagerMBeanListener implements MBeanConnectorListener<RemoteRouterManagerMBean> {

        /**
         * Called when the external server is located.
         */
        public void mbeanFound(RemoteRouterManagerMBean routerManager) {
            log.debug("RouterManager found.");
            updateConnectedRouter();
        }

        /**
         * Called when the external server is destroyed by a shutdown.
         */
        public void mbeanLost() {
            updateConnectedRouter();
        }
    }

    /**
     * The analyser argument is unused; found and lost both just rerun the full refresh.
     */
    private class SystemGraphConnectorListener implements MBeanConnectorListener<RemoteSystemGraphAnalyserMBean> {

        /**
         * Called when the system graph is located.
         */
        public void mbeanFound(RemoteSystemGraphAnalyserMBean systemGraphAnalyser) {
            log.debug("SystemGraph found.");
            updateConnectedRouter();
        }

        /**
         * Called when the external server is destroyed by a shutdown.
         */
        public void mbeanLost() {
            updateConnectedRouter();
        }
    }

    /**
     * Clean up the router locator.
     */
    private void cleanRouterLocator() {
        // The field is swapped to null under routerLocatorLock, and the detached locator is shut
        // down after the lock is released.
        log.debug("Clean router locator.");

        RouterLocator locator = null;
        synchronized (routerLocatorLock) {
            if (routerLocator != null) {
                locator = routerLocator;
                routerLocator = null;
            }
        }

        // With no locator set nothing happens, so repeated calls are harmless.
        if (locator != null) {
            // no more listening to this routerLocator
            locator.removeListener(connectedRouterListener);
            // no more trying to locate the router
            locator.stopRetry();
        }
    }

    /**
     * Cleanup the router client.
     */
    private void cleanRouterClient() {
        log.debug("Clean router client.");

        // Null-safe: a second call finds the field already null and does nothing.
        if (routerClient != null) {
            // no more listening to router communications
            routerClient.stop();
            routerClient = null;
        }
    }

    /**
     *
     * Refresh the internal router and retrieve connected router for updating internal router menu.
     * <br> To be called on local router manager and system graph connection change and on local source change.
     */
    private void updateConnectedRouter() {
        // Each call tears everything down and starts a fresh locator, even if nothing relevant
        // changed.
        log.debug("Update connected router.");
        cleanRouterLocator();

        // Holding routerLock keeps routerFound from storing a client while the old one is being
        // stopped and the new locator created.
        synchronized (routerLock) {
            cleanRouterClient();

            // routerClient was just set to null, so this call always leaves the menu empty and
            // disabled; it is filled again only from routerFound.
            updateInternalRouterMenu();

            // A null or blank source means there is no channel to route, so no locator is started.
            if (model.getSrc() == null || model.getSrc().trim().length() == 0) {
                return;
            }

            try {
                RemoteRouterManagerMBean routerManager = MBeanConnectors.routerManagerConnector.getMBean();

                // The menu stays disabled; a later mbeanFound runs this method again.
                if (routerManager == null) {
                    log.debug("Router manager not found yet.");
                    return;
                }

                // The manager reference is only checked for null; the locator is created through
                // the factory and reports back through the shared connectedRouterListener.
                routerLocator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(KX_ROUTER_NAME);
                routerLocator.addListener(connectedRouterListener);

            } catch (UndeclaredThrowableException e) {
                // A wrapped InstanceNotFoundException is ignored silently; any other wrapped cause
                // is logged as a warning.
                if (!(e.getUndeclaredThrowable() instanceof InstanceNotFoundException)) {
                    log.warn("Could not update internal router output menu.", e);
                }
            } catch (Exception e) {
                log.warn("updateRouter - Cannot retrieve router.", e);
            }
        }
    }

    /**
     * Receives the client once the locator has found the router, and rebuilds the menu from it.
     */
    private class ConnectedRouterListener implements RouterLocatorListener {

        public void routerFound(RouterClient client) {
            synchronized (routerLock) {
                try {
                    if (log.isInfoEnabled()) {
                        log.info("Found router " + client.getRouterName());
                    }

                    // Stops any client already held, so only the newest one stays active.
                    if (routerClient != null) {
                        routerClient.stop();
                    }

                    // With the client stored, the rebuild can get past its router check and fill
                    // the menu.
                    routerClient = client;
                    updateInternalRouterMenu();
                } catch (UndeclaredThrowableException e) {
                    // Only the wrapped cause is logged; if the failure happens after the
                    // assignment above, the new client stays stored.
                    log.error("Cannot create source popup menu", e.getUndeclaredThrowable());
                }
            }
        }
    }

    /**
     * Update the menu containing the sources from the internal router level.
     */
    private synchronized void updateInternalRouterMenu() {
        // Synchronized on the mediator itself, separately from routerLock, which both callers
        // already hold.
        log.debug("Update internal router menu.");

        // Each early return below re-encodes this value, so the stored cursor size applies only
        // while items are being built.
        final CursorSize originalCursorSize = UIUtils.decodeCursorSize();
        UIUtils.encodeCursorSize(cursorSize);
        // Items are removed before any check, so every early return leaves an empty, disabled
        // menu.
        sendToRouterOutput.removeAll();

        RemoteRouterManagerMBean routerManager = MBeanConnectors.routerManagerConnector.getMBean();

        if (routerManager == null) {
            log.debug("Router manager not found yet.");
            sendToRouterOutput.setEnabled(false);
            UIUtils.encodeCursorSize(originalCursorSize);
            return;
        }

        // Both a missing client and a client whose router is not yet available disable the menu.
        if (routerClient == null || routerClient.getRouter() == null) {
            log.debug("Router not found yet.");
            sendToRouterOutput.setEnabled(false);
            UIUtils.encodeCursorSize(originalCursorSize);
            return;
        }

        LogicalRouter router = routerClient.getRouter();
        // For example, the pattern "Send to {0}" would give "Send to " followed by the router's
        // name.
        sendToRouterOutput.setText(MessageFormat.format(menuTextFormat, router.getRouterName()));
        sendToRouterOutput.setEnabled(true);

        // Items go straight into the top menu unless grouping below replaces this with a submenu.
        JMenuItem parentMenu = sendToRouterOutput;

        URI channelUri = model.getChannelURI();
        log.debug("The channel URI is: " + channelUri);

        // The UUID taken from the channel URI is the key the router manager uses to find the
        // matching source id.
        String channelUuid = BeanURIEncoderManager.getURIEncoder().getBeanUUID(channelUri);

        log.debug("The channel uuid is: " + channelUuid);

        // The -1 is never used: each failure path below returns before any item is created.
        int sourceId = -1;

        try {
            // Any exception here is treated as the channel not being a source of the KX router,
            // and the menu is disabled.
            sourceId = routerManager.getSourceId(KX_ROUTER_NAME, KX_ROUTER_LEVEL_ID, channelUuid);
        } catch (Exception e) {
           log.warn("The channel is not in the KXRouter: " + channelUri);
           sendToRouterOutput.setEnabled(false);
           UIUtils.encodeCursorSize(originalCursorSize);
           return;
        }

        int[] destinationIds;

        try {
            destinationIds = routerManager.getRouterOutputDestinations(KX_ROUTER_NAME, KX_ROUTER_LEVEL_ID);
        } catch (Exception e) {
            log.error("Can't resolve the KXRouterOutputs destination IDs list from the KXRouter.", e);
            sendToRouterOutput.setEnabled(false);
            UIUtils.encodeCursorSize(originalCursorSize);
            return;
        }

        // Zero insets and the bounds of the model's display head are passed to each range submenu.
        Insets insets = new Insets(0,0,0,0);
        Rectangle displayBounds = DisplayProperties.getDisplayBounds(model.getHeadNumber());

        // With 24 or fewer destinations, every item is added directly to the top menu.
        for (int index = 0; index < destinationIds.length; index++) {
            final int dest = destinationIds[index];
            // create sub menus
            if (destinationIds.length > MAX_DEST_NB) {
                // A new submenu starts at indexes 0, 24, 48 and so on; with 50 destinations this
                // gives three submenus holding 24, 24 and 2 items.
                if ((index % MAX_DEST_NB) == 0) {
                    int lowId = dest;
                    // Index of the last destination in this group: at index 48 of 50, min(72, 50)
                    // - 1 = 49. The label uses the ids at both ends plus one, so ids 0 to 23 give
                    // "1 - 24".
                    int highIndex = Math.min(index + MAX_DEST_NB, destinationIds.length) - 1;
                    int highId = destinationIds[highIndex];
                    parentMenu = new JLongMenu((lowId + 1) + " - " + (highId + 1), insets, displayBounds);

                    if (parentMenu != sendToRouterOutput) {
                        UIUtils.adjustFontSize(parentMenu);
                    }

                    sendToRouterOutput.add(parentMenu);
                }
            }

            // Every item gets the same source id and all of the router's level ids.
            DestinationMenuItem routerInputMenuItems = new DestinationMenuItem(router,
                    dest,
                    router.getLevelIds(),
                    sourceId);
            UIUtils.adjustFontSize(routerInputMenuItems);
            parentMenu.add(routerInputMenuItems);
        }
        // Restores the cursor size that was current when this rebuild began.
        UIUtils.encodeCursorSize(originalCursorSize);
    }

    /**
     * One menu entry for one router output; it listens to its own clicks.
     */
    private class DestinationMenuItem extends JMenuItem implements ActionListener {
        private LogicalRouter router;

        private int output;

        private int[] levels;

        private int source;

        public DestinationMenuItem(LogicalRouter router, final int output, final int[] levels, int source) {
            // Label is the 1-based output number and that output's label on the first level, so
            // output 4 shows "[5] ..."; levels must hold at least one id.
            setText("[" + (output + 1) + "] " + router.getDestLabel(levels[0], output));
            this.router = router;
            this.output = output;
            this.levels = levels;
            this.source = source;
            addActionListener(this);
        }

        /**
         * The crosspoint call runs through ThreadPool.start rather than on the thread delivering
         * the click.
         */
        public void actionPerformed(ActionEvent e) {
            Runnable callable = new Runnable(){
                public void run() {
                    try {
                        // Connects the channel's source to this output on every level in one call.
                        router.setCrosspoints(source, output, levels);
                        if (log.isInfoEnabled()) {
                            log.info("connectCrossPoint - connectCrossPoint(level: ["
                                + ArrayUtils.toString(levels, ",") + "], source: " + source + ", output: " + output
                                + ") done.");
                        }
                    } catch (DisabledLevelException exc) {
                        // Source and destination in these messages are 0-based, unlike the menu
                        // label; this case only warns and leaves the item enabled.
                        final String message = "Could not connect source "
                                + source
                                + " to destination "
                                + output
                                + ": the level is disabled, probably due to a communication failure with the router.";

                        log.warn(message, exc);
                        KXOptionPane.showMessageDialog(videoUI, message);
                    } catch (RouterException ex) {
                        // Other router errors are logged as errors, and the dialog adds the
                        // exception's message.
                        final String message = "Could not connect level ["
                            + ArrayUtils.toString(levels, ",")
                            + "], source "
                            + source
                            + ", destination "
                            + output
                            + ".";

                        log.error(message, ex);
                        KXOptionPane.showMessageDialog(videoUI, message + "  " + ex.getMessage());
                    } catch (UndeclaredThrowableException exc) {
                        // set menu text color to gray
                        DestinationMenuItem.this.setEnabled(false);

                        // Unlike the two cases above, this one disables the item, which stays
                        // greyed until a rebuild replaces it.
                        final String message = "Could not connect level ["
                            + ArrayUtils.toString(levels, ",")
                            + "], source "
                            + source
                            + ", destination "
                            + output
                            + ".";

                        log.error(message, exc);
                        KXOptionPane.showMessageDialog(videoUI, message + "  " + exc.getMessage());
                    }
                }
            };
            ThreadPool.start(callable, "Connect crosspoint thread");
        }
    }
}
