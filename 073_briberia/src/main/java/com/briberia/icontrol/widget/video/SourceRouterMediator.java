/*
 * Finds the router output that feeds a video widget's physical input, holds a live client for that
 * router, and lets callers read or switch the crosspoint on that output. A change to the model's
 * "src" property, or either of the router-manager and system-graph MBeans appearing or going away,
 * queues a rebind on a background thread. The rebind walks the system graph from the physical
 * input to a logical router port and asks the router manager for the router's name. It then starts
 * a RouterLocator, whose routerFound callback installs the RouterClient, applies the model's
 * initial crosspoint and fills the input list. The client, the cleaned flag and the binding steps
 * are guarded by routerLock, and registered SourceRouterListeners hear about router changes and
 * forwarded router events.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.adapters.agent.router.RemoteRouterManagerMBean;
import com.briberia.adapters.agent.router.locator.RouterLocator;
import com.briberia.adapters.agent.router.locator.RouterLocatorListener;
import com.briberia.adapters.agent.router.locator.RouterLocatorManager;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.commons.ui.KXOptionPane;
import com.briberia.icontrol.routers.common.LogicalRouter;
import com.briberia.icontrol.routers.common.client.RouterClient;
import com.briberia.icontrol.routers.common.commands.DestLabelCommand;
import com.briberia.icontrol.routers.common.commands.SourceLabelCommand;
import com.briberia.icontrol.routers.exceptions.DisabledLevelException;
import com.briberia.icontrol.routers.exceptions.RouterException;
import com.briberia.icontrol.service.ParameterException;
import com.briberia.icontrol.system.remote.LogicalPort;
import com.briberia.icontrol.system.remote.PhysicalPort;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.icontrol.widget.util.UIUtils;
import com.briberia.monako.data.types.CursorSize;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.UndeclaredThrowableException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.management.InstanceNotFoundException;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SourceRouterMediator implements PropertyChangeListener {
    private static final Log log = LogFactory.getLog(SourceRouterMediator.class);

    /**
     * Static and single-threaded, so queued rebinds from every mediator run one at a time, in
     * submission order, off the event dispatch thread.
     */
    private static final ExecutorService THREAD_POOL_EXECUTOR = Executors.newFixedThreadPool(1);

    /**
     * MessageFormat pattern whose {0} receives the router name when the menu text is set.
     */
    private final String menuTextFormat;

    /**
     * Optional; when null, updateExternalRouterInputList returns at once and no router input list
     * is ever built.
     */
    private final JMenuItem assignRouterInputMenu;

    private final VideoUI videoUI;

    private final VideoModel model;
    private final RouterManagerMBeanListener routerManagerMBeanListener = new RouterManagerMBeanListener();
    private final SystemGraphConnectorListener systemGraphMBeanListener = new SystemGraphConnectorListener();

    /**
     * Created only when a menu item is supplied, otherwise null.
     */
    private final RouterPropertyChangeListener routerPropertyChangeListener;
    private final ConnectedRouterListener connectedRouterListener = new ConnectedRouterListener();

    /**
     * Set once the model's stored router source has been applied to a found router; onRelease
     * clears it so the next found router applies it again.
     */
    private boolean initialCrossPointSent = false;
    /**
     * Guards cleaned, routerClient and the bind sequence shared by the executor thread and the
     * locator callback thread.
     */
    private Object routerLock = new Object();

    /**
     * Once true, rebinds return early and routerFound stops the client it is handed instead of
     * keeping it.
     */
    private boolean cleaned = false;
    private RouterLocator routerLocator;
    private RouterClient routerClient;
    /**
     * Logical router port wired to the widget's physical input; its logicalPortNo is the
     * crosspoint output read and switched here.
     */
    private LogicalPort routerOutputPort;

    /**
     * Label of the bound output, replaced when the router reports new destination labels for that
     * port number.
     */
    private String destLabel;

    /**
     * Indexed by zero-based source number; rebuilt on every menu refresh.
     */
    private RouterInputInfo[] routerInputItems;

    /**
     * Captured at construction and encoded again while the input list is built.
     */
    private final CursorSize cursorSize;

    private List<SourceRouterListener> listeners = new ArrayList<SourceRouterListener>();

    /**
     * No menu variant: the mediator still binds a router, but keeps no input list.
     */
    public SourceRouterMediator(VideoUI videoUI) {
        this(videoUI, null, null);
    }

    public SourceRouterMediator(VideoUI videoUI, String menuTextFormat, JMenuItem assignRouterInputMenu) {
        this.videoUI = videoUI;
        this.model = (VideoModel) videoUI.getModel();
        this.menuTextFormat = menuTextFormat;
        this.assignRouterInputMenu = assignRouterInputMenu;
        this.cursorSize = UIUtils.decodeCursorSize();

        if (assignRouterInputMenu != null) {
            routerPropertyChangeListener = new RouterPropertyChangeListener();
            assignRouterInputMenu.setEnabled(false);
            UIUtils.adjustFontSize(assignRouterInputMenu);
        }
        else {
            routerPropertyChangeListener = null;
        }
    }

    /**
     * Must be called before the mediator can react; each registered event ends in
     * updateConnectedRouter.
     */
    public void init() {
        MBeanConnectors.routerManagerConnector.addMBeanConnectorListener(routerManagerMBeanListener);
        MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(systemGraphMBeanListener);
        model.addPropertyChangeListener(this);
    }

    public void clean() {
        // Set first, under the lock, so a rebind or routerFound running at the same moment sees it
        // and does not install a new client afterwards.
        synchronized (routerLock) {
            cleaned = true;
        }

        MBeanConnectors.routerManagerConnector.removeMBeanConnectorListener(routerManagerMBeanListener);
        MBeanConnectors.systemGraphConnector.removeMBeanConnectorListener(systemGraphMBeanListener);
        cleanRouterLocator();

        synchronized (routerLock) {
            if (routerClient != null) {
                removeRouterPropertiesListener();
                routerClient.stop();
                routerClient = null;
            }
        }

        model.removePropertyChangeListener(this);
    }

    /**
     * Stops the locator search but keeps the current client, and lets the initial crosspoint be
     * sent again on the next find.
     */
    public void onRelease() {
        initialCrossPointSent = false;
        cleanRouterLocator();
    }

    private void cleanRouterLocator() {
        // Reads the field once so the null check and the calls act on the same locator.
        RouterLocator tmpLocator = routerLocator;
        if (tmpLocator != null) {
            tmpLocator.removeListener(connectedRouterListener);
            tmpLocator.stopRetry();
            routerLocator = null;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only a change of the source property triggers a rebind.
        if (evt.getPropertyName().equals("src")) {
            updateConnectedRouter();
        }
    }


    private class RouterManagerMBeanListener implements MBeanConnectorListener<RemoteRouterManagerMBean> {
        public void mbeanFound(RemoteRouterManagerMBean mbean) {
            updateConnectedRouter();
        }

        public void mbeanLost() {
            updateConnectedRouter();
        }
    }

    private class SystemGraphConnectorListener implements MBeanConnectorListener<RemoteSystemGraphAnalyserMBean> {
        public void mbeanFound(RemoteSystemGraphAnalyserMBean mbean) {
            updateConnectedRouter();
        }

        public void mbeanLost() {
            updateConnectedRouter();
        }
    }

    /**
     * Returns at once; notifyRouterChanged runs after the bind even when it stopped early, so
     * listeners also learn that the router was dropped.
     */
    public void updateConnectedRouter() {
        THREAD_POOL_EXECUTOR.execute(new Runnable() {
            public void run() {
                bindConnectedRouterListener();
                notifyRouterChanged();
            }
        });
    }


    private void bindConnectedRouterListener() {
        // The bind makes remote MBean calls and must stay off the event dispatch thread.
        if (SwingUtilities.isEventDispatchThread()) {
            log.error("bindConnectedRouterListener MUST never be called from AWT, fix your code", new Throwable());
            return;
        }

        // Detaches the previous locator first, so its routerFound can no longer install a client
        // for an outdated source.
        RouterLocator tmpLocator = routerLocator;
        if (tmpLocator != null) {
            tmpLocator.removeListener(connectedRouterListener);
            tmpLocator.stopRetry();
            routerLocator = null;
        }


        synchronized (routerLock) {
            if (cleaned)
                return;

            if (routerClient != null) {
                removeRouterPropertiesListener();
                routerClient.stop();
                routerClient = null;
            }

            // Runs with routerClient already null, which disables the menu item; every early
            // return below leaves the mediator without a router.
            updateExternalRouterInputList();
            // A null, empty or blank source means nothing to bind.
            if (model.getSrc() == null || model.getSrc().trim().length() == 0)
                return;

            PhysicalPort kxiInput = model.getPhysicalInput();
            if (kxiInput == null) {
                return;
            }

            try {
                RemoteSystemGraphAnalyserMBean systemGraph = MBeanConnectors.systemGraphConnector.getMBean();
                if (systemGraph == null) {
                    return;
                }

                PhysicalPort connectedPorts[] = systemGraph.getConnectedPorts(kxiInput);
                if (connectedPorts.length == 0)
                    return;

                // The first connected port that maps to a logical port wins, and its label becomes
                // the destination label.
                for (PhysicalPort connectedPort : connectedPorts) {
                    routerOutputPort = systemGraph.getLogicalPort(connectedPort);
                    if (routerOutputPort != null) {
                        destLabel = routerOutputPort.logicalPortLabel;
                        break;
                    }
                }

                if (routerOutputPort == null)
                    return;

                RemoteRouterManagerMBean routerManager = MBeanConnectors.routerManagerConnector.getMBean();
                if (routerManager == null) {
                    return;
                }

                // Resolves the router name from the port's matrix id; the client itself arrives
                // later through ConnectedRouterListener.routerFound.
                String routerName = routerManager.getRouterName(routerOutputPort.logicalRouterMatrixID);

                routerLocator = RouterLocatorManager.getRouterLocatorFactory().createRouterLocator(routerName);
                routerLocator.addListener(connectedRouterListener);
            }
            catch (UndeclaredThrowableException e) {
                // A wrapped InstanceNotFoundException is dropped silently; any other wrapped cause
                // is logged as a warning.
                if (!(e.getUndeclaredThrowable() instanceof InstanceNotFoundException))
                    log.warn("Could not update router source menu.", e);
            }
            catch (Exception e) {
                log.warn("updateConnectedRouter - Cannot retrieve router connected" +
                        " to " + kxiInput + ".", e);
            }
        }
    }

    /**
     * Receives the located client on the locator's thread and swaps it in under routerLock.
     */
    private class ConnectedRouterListener implements RouterLocatorListener {
        /**
         * When the router is found, listen to the PropertyChangeEvent.
         *
         * @see com.briberia.adapters.agent.router.locator.RouterLocatorListener#routerFound(com.briberia.icontrol.routers.common.client.RouterClient)
         */
        public void routerFound(RouterClient client) {
            synchronized (routerLock) {
                if (cleaned) {
                    client.stop();
                    return;
                }

                try {
                    if (log.isInfoEnabled())
                        log.info("Found router " + client.getRouterName());

                    // A newly found client replaces any previous one, which is detached and
                    // stopped first.
                    if (routerClient != null) {
                        removeRouterPropertiesListener();
                        routerClient.stop();
                    }

                    LogicalRouter router = client.getRouter();
                    routerClient = client;


                    //send in the initial cross-point only the first time we found this router
                    if (!initialCrossPointSent && model.getRouterSrc() != -1 && !model.isRouterUri()) {
                        // With isAllFollow true, levels is every level id the router reports.
                        boolean isAllFollow = true;
                        int levels[];

                        if (isAllFollow) {
                            levels = router.getLevelIds();
                        } else {
                            levels = new int[] {routerOutputPort.logicalLevelID};
                        }

                        // Example: routerSrc 3 becomes source 2, routed to this output on every
                        // level.
                        int source = model.getRouterSrc() - 1;
                        int output = routerOutputPort.logicalPortNo;
                        try {
                            router.setCrosspoints(source, output, levels);
                            // Set only on success, so a failed attempt is retried when the router
                            // is found again.
                            initialCrossPointSent = true;
                        } catch (DisabledLevelException e) {
                            String message = "Could not connect source " + source + " to destination " + output + ": the level is disabled, probably due to a communication failure with the router.";
                            log.warn(message, e);
                        } catch (RouterException e) {
                            String message = "Could not connect level [" + ArrayUtils.toString(levels, ",") + "], source " + model.getRouterSrc() + ", destination " + routerOutputPort.logicalPortNo + ".";
                            log.error(message, e);
                        }
                    }


                    // Subscribes to the new client's crosspoint and label events before the list
                    // is built and listeners are told.
                    addRouterPropertiesListener();

                    // update popup menu router input list
                    updateExternalRouterInputList();

                    notifyRouterChanged();
                } catch (UndeclaredThrowableException e) {
                    log.error("Cannot create source popup menu", e.getUndeclaredThrowable());
                }
            }
        }
    }


    /**
     * Event names are prefixed with the router name; the same three names must be removed in
     * removeRouterPropertiesListener.
     */
    private void addRouterPropertiesListener() {
        routerClient.getPropertyHandler().addPropertyChangeListener(routerClient.getRouterName() + "ROUTER_CLIENT_CROSSPOINT_EVENT", routerPropertyChangeListener);
        routerClient.getPropertyHandler().addPropertyChangeListener(routerClient.getRouterName() + "ROUTER_CLIENT_SOURCE_LABEL_EVENT", routerPropertyChangeListener);
        routerClient.getPropertyHandler().addPropertyChangeListener(routerClient.getRouterName() + "ROUTER_CLIENT_DEST_LABEL_EVENT", routerPropertyChangeListener);
    }

    private void removeRouterPropertiesListener() {
        routerClient.getPropertyHandler().removePropertyChangeListener(routerClient.getRouterName() + "ROUTER_CLIENT_CROSSPOINT_EVENT", routerPropertyChangeListener);
        routerClient.getPropertyHandler().removePropertyChangeListener(routerClient.getRouterName() + "ROUTER_CLIENT_SOURCE_LABEL_EVENT", routerPropertyChangeListener);
        routerClient.getPropertyHandler().removePropertyChangeListener(routerClient.getRouterName() + "ROUTER_CLIENT_DEST_LABEL_EVENT", routerPropertyChangeListener);
    }


    /**
     * Update source/destination label if router client properties change.
     */
    private class RouterPropertyChangeListener implements PropertyChangeListener {
        /**
         * Strips the router-name prefix, e.g. name "R1" turns "R1ROUTER_CLIENT_SOURCE_LABEL_EVENT"
         * into "ROUTER_CLIENT_SOURCE_LABEL_EVENT"; crosspoint events skip both branches and are
         * only forwarded.
         */
        public synchronized void propertyChange(java.beans.PropertyChangeEvent evt) {
            if (routerOutputPort != null) {
                String strippedProperty = evt.getPropertyName().substring(getRouter().getRouterName().length());
                if (strippedProperty.equals("ROUTER_CLIENT_SOURCE_LABEL_EVENT")) {
                    SourceLabelCommand cmd = (SourceLabelCommand) evt.getNewValue();

                    for (int index = 0; index < cmd.getSourceIds().length; index++) {
                        // Source ids and labels are parallel arrays, and each id indexes
                        // routerInputItems directly.
                        routerInputItems[cmd.getSourceIds()[index]].setLabel(cmd.getLabels()[index]);
                    }
                } else if (strippedProperty.equals("ROUTER_CLIENT_DEST_LABEL_EVENT")) {
                    DestLabelCommand cmd = (DestLabelCommand) evt.getNewValue();

                    for (int index = 0; index < cmd.getDestIds().length; index++) {
                        // Only labels for this mediator's own output number are kept.
                        if (routerOutputPort.logicalPortNo == cmd.getDestIds()[index]) {
                            destLabel = cmd.getLabels()[index];
                        }
                    }
                }

                // propagate property change event to the registered listeners
                notifyPropertyChanged(evt);
            }
        }
    }

    /**
     * Returns -1 when there is no client or it has no router.
     */
    public int getNumberOfSources() {
        if (routerClient != null) {
            LogicalRouter router = routerClient.getRouter();
            if (router != null) {
                return router.getNumberOfSources();
            }
        }

        return -1;
    }

    /**
     * Takes the first entry of the crosspoint status for this output, where -1 means unrouted; a
     * status of [5] returns routerInputItems[5].
     */
    public RouterInputInfo getCurrentRouterInput() {
        if (routerClient != null) {
            int[] status = routerClient.getRouter().getCrosspointStatus(routerOutputPort.logicalPortNo);

            if (status != null && status.length != 0) {
                int input = status[0];
                if (input != -1 && routerInputItems != null) {
                    return routerInputItems[input];
                }
            }
        }

        return null;
    }

    public List<RouterInputInfo> getAllRouterInputInfo() {
        if (routerInputItems != null) {
            // A fixed-size list backed by the current array.
            return Arrays.asList(routerInputItems);
        }
        return Collections.emptyList();
    }

    public String getDestinationLabel() {
        if (destLabel != null)
            return destLabel;

        return "";
    }

    /**
     * Requires a bound output port.
     */
    public int getDestLogicalPortNo() {
        return routerOutputPort.logicalPortNo;
    }

    public RouterClient getRouter() {
        if (routerClient != null) {
            return routerClient;
        }

        return null;
    }


    /**
     * Switches the zero-based source onto this output on the given levels; failures are logged and
     * shown in a dialog, and false is also returned when nothing is bound.
     */
    public boolean setCrosspoints(int source, int levels[]) {
        if (routerOutputPort != null && routerClient != null) {
            int output = routerOutputPort.logicalPortNo;
            try {
                routerClient.getRouter().setCrosspoints(source, output, levels);

                if (log.isInfoEnabled())
                    log.info("connectCrossPoint - connectCrossPoint(level: ["
                            + ArrayUtils.toString(levels, ",") + "], source: " + source + ", output: " + output + ") done.");
                return true;
            }
            catch (DisabledLevelException e) {
                String message = "Could not connect source " + source + " to destination " + output + ": the level is disabled, probably due to a communication failure with the router.";
                log.warn(message, e);
                KXOptionPane.showMessageDialog(videoUI, message);
                return false;
            }
            catch (RouterException e) {
                String message = "Could not connect level [" + ArrayUtils.toString(levels, ",") + "], source " + source + ", destination " + output + ".";
                log.error(message, e);
                KXOptionPane.showMessageDialog(videoUI, message + "  " + e.getMessage());
                return false;
            }
            catch (UndeclaredThrowableException e) {
                String message = "Could not connect level [" + ArrayUtils.toString(levels, ",") + "], source " + source + ", destination " + output + ".";
                log.error(message, e);
                KXOptionPane.showMessageDialog(videoUI, message + "  " + e.getMessage());
                return false;
            }
        }
        return false;
    }

    /**
     * Builds one RouterInputInfo per router source for the menu, or disables the menu for router
     * URIs or when there is no router.
     */
    private synchronized void updateExternalRouterInputList() {
        if (assignRouterInputMenu == null)
            return;

        // Saves the current cursor size, encodes this widget's size while the items are built, and
        // restores the saved one at the end.
        CursorSize originalCursorSize = UIUtils.decodeCursorSize();
        UIUtils.encodeCursorSize(cursorSize);

        if (model.isRouterUri() || routerClient == null || routerClient.getRouter() == null) {
            assignRouterInputMenu.setEnabled(false);
        } else {
            LogicalRouter router = routerClient.getRouter();


            assignRouterInputMenu.setText(MessageFormat.format(menuTextFormat, router.getRouterName()));
            assignRouterInputMenu.setEnabled(true);

            try {
                int nbSources = getNumberOfSources();
                // The array length comes from getNumberOfSources, so it has one slot per source
                // number.
                routerInputItems = new RouterInputInfo[nbSources];

                for (int s = 0; s < nbSources; s++) {

                    boolean isAllFollow = true;
                    int levels[];

                    if (isAllFollow) {
                        levels = router.getLevelIds();
                    } else {
                        levels = new int[] {routerOutputPort.logicalLevelID};
                    }

                    // the source label is taken from the first level
                    routerInputItems[s] =
                            new RouterInputInfo(router.getSourceLabel(levels[0], s), s, levels);
                }
            }
            catch (ParameterException e) {
                // A failed label lookup leaves the menu disabled.
                assignRouterInputMenu.setEnabled(false);
                log.error("Cannot create source popup menu", e);
            }
        }

        UIUtils.encodeCursorSize(originalCursorSize);
    }

    public void addListener(SourceRouterListener listener) {
        // Notifications hold the same lock, so a listener added or removed during a notification
        // waits until it ends.
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(SourceRouterListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Runs on the caller's thread: the executor thread, or the locator thread while routerLock is
     * held.
     */
    private void notifyRouterChanged() {
        synchronized (listeners) {
            for (SourceRouterListener listener : listeners) {
                listener.routerChanged();
            }
        }
    }

    /**
     * Forwards router label and crosspoint events after the label fields have been updated.
     */
    private void notifyPropertyChanged(PropertyChangeEvent event) {
        synchronized (listeners) {
            for (SourceRouterListener listener : listeners) {
                listener.propertyChanged(event);
            }
        }
    }
}
