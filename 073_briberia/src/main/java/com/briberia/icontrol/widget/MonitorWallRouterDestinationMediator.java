package com.briberia.icontrol.widget;

import com.briberia.adapters.agent.router.monitorwall.ChannelAssignmentNotification;
import com.briberia.adapters.agent.router.monitorwall.MonitorWallEquipmentMBean;
import com.briberia.commons.management.MBeanConnectorListener;
import com.briberia.icontrol.system.remote.PhysicalPort;
import com.briberia.icontrol.system.remote.RemoteSystemGraphAnalyserMBean;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.monako.data.bean.BeanClassEnum;
import com.briberia.monako.data.bean.BeanURIEncoderManager;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URI;

import javax.management.ListenerNotFoundException;
import javax.management.Notification;
import javax.management.NotificationListener;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps a widget's channel and the monitor wall destination mapped from its logical router output
 * in step, in both directions.
 */
public class MonitorWallRouterDestinationMediator {

    private static final Log log = LogFactory.getLog(MonitorWallRouterDestinationMediator.class);

    private final transient SystemGraphListener systemGraphListener = new SystemGraphListener();

    private final transient MonitorWallEquipmentListener monitorWallEquipmentListener = new MonitorWallEquipmentListener();

    private final transient WidgetChannelListener widgetChannelListener = new WidgetChannelListener();

    private final MonitorWallRouterDestination monitorWallLogicalRouterDestination;

    private final GenericModel model;

    /**
     * Set only when the system graph maps the logical output to a port whose equipment UUID is
     * "MonitorWallEquipment". Cleared when the system graph is lost.
     */
    private PhysicalPort monitorWallEquipmentDestination;

    /**
     * True only while setChannelOnModel updates the model, so that update is not sent back to the
     * equipment.
     */
    private boolean skipChannelAssignment;

    /**
     * Constructor for the class
     * @param monitorWallLogicalRouterDestination The monitor wall logical router destination backing this widget
     * @param model the widget model whose channel is kept in sync
     */
    public MonitorWallRouterDestinationMediator(MonitorWallRouterDestination monitorWallLogicalRouterDestination,
            GenericModel model) {

        this.monitorWallLogicalRouterDestination = monitorWallLogicalRouterDestination;
        this.model = model;

        initDestinationListeners();

        // Later channel edits on the widget are pushed to the monitor wall equipment.
        model.changeSupport.addPropertyChangeListener("channelURI", widgetChannelListener);

        if (!MBeanConnectors.XEDIT_IS_RUNNING) {
            URI channelURI = model.getChannelURI();
            // The cache is only consulted for a widget without a channel. A channel already set on
            // the model is left as it is.
            if (channelURI == null || StringUtils.isBlank(channelURI.toASCIIString())) {
                log.debug("Channel not assigned: trying to use cache.");
                if (MonitorWallDestinationCache.getInstance().isCacheEnabled()) {

                    // channel not assigned so try getting it from the cache first
                    int destinationId = monitorWallLogicalRouterDestination.getLogicalRouterOutput();
                    String channelUUID = MonitorWallDestinationCache.getInstance().getChannelUUID(destinationId);
                    if (channelUUID != null) {
                        // if the channel was found, update the channel on the model with it
                        log.debug("Using cached channel: channelUUID=" + channelUUID + " destinationId="
                                + destinationId);
                        // Fills the widget before either MBean is available; processInit can still
                        // override it later.
                        setChannelOnModel(channelUUID);
                    } else {
                        log.debug("No cached channel for destination: destinationId=" + destinationId);
                    }
                } else {
                    log.debug("Cache disabled.");
                }
            }
        }

    }

    /**
     * Registers the listeners on the system graph and monitor wall equipment connectors
     */
    private void initDestinationListeners() {
        MBeanConnectors.systemGraphConnector.addMBeanConnectorListener(systemGraphListener);
        MBeanConnectors.monitorWallEquipmentConnector.addMBeanConnectorListener(monitorWallEquipmentListener);
        // Also receives channel assignment notifications, so changes made at the equipment reach
        // the widget.
        MBeanConnectors.monitorWallEquipmentConnector.addNotificationListener(monitorWallEquipmentListener);

    }

    /**
     * Cleanup resources and listeners used by the mediator
     */
    public void clean() {
        MBeanConnectors.systemGraphConnector.removeMBeanConnectorListener(systemGraphListener);
        MBeanConnectors.monitorWallEquipmentConnector.removeMBeanConnectorListener(monitorWallEquipmentListener);

        try {
            // Removing a notification listener that is not registered throws
            // ListenerNotFoundException, which is only logged.
            MBeanConnectors.monitorWallEquipmentConnector.removeNotificationListener(monitorWallEquipmentListener);
        } catch (ListenerNotFoundException e) {
            log.debug("Could not removeNotificationListener from MonitorWallEquipment", e);
        }
        model.changeSupport.removePropertyChangeListener("channelURI", widgetChannelListener);
    }

    /**
     * Listens for channel changes and propagates those to the Monitor wall equipment MBean.
     */
    private class WidgetChannelListener implements PropertyChangeListener {
        /**
         * This method gets called when a bound property is changed.
         *
         * @param evt A PropertyChangeEvent object describing the event source and the property that has changed.
         */
        public void propertyChange(PropertyChangeEvent evt) {
            // ignore changes made by setChannelOnModel itself
            if (skipChannelAssignment) {
                // Without this guard, a channel read from the equipment would be sent straight
                // back to it.
                return;
            }

            URI channelURI = (URI)evt.getNewValue();

            if (monitorWallEquipmentDestination != null) {
                // lookup the Monitor wall MBean
                MonitorWallEquipmentMBean monitorWallEquipment = MBeanConnectors.monitorWallEquipmentConnector
                        .getMBean();

                if (monitorWallEquipment == null) {
                    // With no equipment MBean the change is not sent.
                    return;
                }
                String channelUUID = null;
                if (channelURI != null) {
                    // A null URI is passed on as a null UUID.
                    channelUUID = BeanURIEncoderManager.getURIEncoder().getBeanUUID(channelURI);
                }
                monitorWallEquipment.connect(channelUUID, monitorWallEquipmentDestination.getPortID());
            }
        }
    }

    /**
     * Listens for system graph notifications and register or unregister the Monitor Wall equipment destination if
     * appropriate.
     */
    private class SystemGraphListener implements MBeanConnectorListener<RemoteSystemGraphAnalyserMBean> {
        /**
         * {@inheritDoc}
         */
        public void mbeanFound(RemoteSystemGraphAnalyserMBean systemGraph) {
            // locate the destination for the output
            PhysicalPort dest = systemGraph.getOutputMapping(monitorWallLogicalRouterDestination
                    .getLogicalRouterName(), monitorWallLogicalRouterDestination.getLogicalRouterLevel(),
                    monitorWallLogicalRouterDestination.getLogicalRouterOutput());

            // if the destination is a Monitor Wall destination add the destination port
            if (dest != null && "MonitorWallEquipment".equals(dest.getEquipmentUUID())) {
                // A destination that does not match leaves the current field value unchanged.
                monitorWallEquipmentDestination = dest;
            }
            // Both listeners call processInit because either MBean may appear first. Only the call
            // made once both are available does any work.
            processInit();
        }

        /**
         * {@inheritDoc}
         */
        public void mbeanLost() {
            monitorWallEquipmentDestination = null;
        }
    }

    /**
     * Process channel assignment notifications from the monitor wall equipment mbean.
     */
    private class MonitorWallEquipmentListener implements MBeanConnectorListener<MonitorWallEquipmentMBean>,
            NotificationListener {
        /**
         * {@inheritDoc}
         */
        public void mbeanFound(MonitorWallEquipmentMBean systemGraph) {
            // The port still comes from the system graph; processInit returns early if it is not
            // known yet.
            processInit();
        }

        public void handleNotification(Notification notification, Object handback) {
            // Every notification from this connector is cast to ChannelAssignmentNotification.
            ChannelAssignmentNotification channelAssignment = (ChannelAssignmentNotification)notification;
            // Only assignments to this widget's port are applied.
            if (monitorWallEquipmentDestination != null
                    && monitorWallEquipmentDestination.getPortID().equals(channelAssignment.getDestinationID())) {
                setChannelOnModel(channelAssignment.getChannelUUID());
            }
        }

        /**
         * {@inheritDoc}
         */
        public void mbeanLost() {
            // nothing to do here
        }
    }

    /**
     * Connects the current destination with the state of the monitor wall...
     * if the destination is not a monitor wall destination NOTHING is done
     */
    private void processInit() {
        // The destination is not a monitor wall destination, or the system graph has not been
        // found yet.
        if (monitorWallEquipmentDestination == null) {
            return;
        }

        // get channel info and update the widget model with it
        MonitorWallEquipmentMBean monitorWallEquipment = MBeanConnectors.monitorWallEquipmentConnector
                .getMBean();

        if (monitorWallEquipment == null) {
            return;
        }

        URI channelURI = model.getChannelURI();

        // A blank channel takes the equipment's current channel. Otherwise the widget's channel
        // wins and is pushed to the equipment.
        if (channelURI == null || StringUtils.isBlank(channelURI.toASCIIString())) {
            // channel not assigned apparently
            log.debug("PortID:" + monitorWallEquipmentDestination.getPortID());
            setChannelOnModel(monitorWallEquipment.getChannelUUID(monitorWallEquipmentDestination.getPortID()));
        } else {
            // we mount the current channel value in the widget to the MonitorWallDestination
            String channelUUID = BeanURIEncoderManager.getURIEncoder().getBeanUUID(model.getChannelURI());
            monitorWallEquipment.connect(channelUUID, monitorWallEquipmentDestination.getPortID());
        }
    }

    /**
     * Set the given channel as current channel of the model
     * @param channelUUID the channel UUID, or null to clear the channel
     */
    private void setChannelOnModel(String channelUUID) {
        try {
            URI channelURI = null;
            if (channelUUID != null) {
                channelURI = BeanURIEncoderManager.getURIEncoder().getBeanURI(BeanClassEnum.CHANNEL, channelUUID);
            }
            // The flag surrounds only the model update so WidgetChannelListener ignores the event
            // it fires.
            skipChannelAssignment = true;
            model.setChannelURI(channelURI);
            skipChannelAssignment = false;
        } catch (Exception e) {
            // the destination is not known yet when called from the constructor
            log.warn("Could not get current channel at destination '"
                    + (monitorWallEquipmentDestination != null ? monitorWallEquipmentDestination.getPortID() : null)
                    + "'", e);
        }
    }

}
