package com.briberia.icontrol.widget.alarm;

import com.briberia.adapters.gsm.client.ServiceException;
import com.briberia.adapters.gsm.client.spi.AlarmServiceInterfaceFactory;
import com.briberia.adapters.gsm.client.spi.HighPriorityAlarmConsumer;
import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.MonitorWallDestination;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.common.util.XmlUtil;
import com.briberia.icontrol.gsm.client.LatchListener;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.gsm.common.AlarmImpl;
import com.briberia.icontrol.widget.MouseActionModel;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.types.OnStatusChangeScript;
import com.briberia.icontrol.widget.util.MBeanConnectors;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.URISyntaxException;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This is the model of the <code>Alarm</code> component.<br>
 *
 */
@SuppressWarnings("deprecation")
public class AlarmModel extends MouseActionModel
        implements Cloneable, HighPriorityAlarmConsumer, LatchListener, SourceAssignable, Unlatchable {

    /**
     * The version stays at 1, so instances saved by an earlier build of this class still
     * deserialize; srcLock is rebuilt in readObject because it is transient.
     */
    private static final long serialVersionUID = 1L;

    /** XML element name of an alarm */
    public static final String ALARM_TAG = "miranda:alarm";

    /** The logger for this class */
    private static Log logger = LogFactory.getLog(AlarmModel.class);

    private static final String JAVASCRIPT_HEADER = "javascript:";

    public final static Color GRAY_7_COLOR = new Color(7, 7, 7);
    public final static Color GRAY_30_COLOR = new Color(30, 30, 30);
    public final static Color GRAY_51_COLOR = new Color(51, 51, 51);
    public final static Color RED_COLOR = new Color(170, 0, 0);
    public final static Color VERY_DARK_RED_COLOR = new Color(25, 0, 0);
    public final static Color VERY_DARK_GREEN_COLOR = new Color(0, 25, 0);
    public final static Color GREEN_170_COLOR = new Color(0, 170, 0);
    public final static Color GREEN_COLOR = new Color(0, 200, 0);
    public final static Color BLUE_COLOR = new Color(0, 0, 200);
    public final static Color YELLOW_COLOR = new Color(170, 170, 0);
    public final static Color ORANGE_COLOR = new Color(220, 120, 0);

    /**
     * Src attribute
     */
    private String src = ""; // default is a blank string
    /**
     * The src as last requested, router URI included. This is the value that is saved.
     */
    private String requestedSrc = "";
    /**
     * Guards src while it is rebound in setRouterResolvedSrc and cleared in clean(). It is
     * transient, so readObject must create a new one.
     */
    private transient Object srcLock = new Object();
    public static final String SRC_TAG = "src";

    /**
     * Holds the src read from XML, which restore() reapplies. It is null when the element has no
     * src attribute or another constructor was used, and "" when a non-data src was ignored.
     */
    private String initSrc;

    /**
     * Alternative script to execute when this alarm changes of status
     */
    public static final String ON_STATUS_CHANGE = "onStatusChange";
    private OnStatusChangeScript onStatusChange = new OnStatusChangeScript("");

    /**
     * Indicates if the widget will be affected by a change in the page's
     * global status.<br>
     * Default is true
     */
    private boolean partOfGlobalStatus = true;

    /** XML tag for the alarm's 'belong2PageStatus' attribute */
    public static final String BELONG_TO_PAGESTATUS_TAG = "belong2PageStatus";

    private AlarmType latched = AlarmType.CURRENT_STATUS;

    /** XML tag for the alarm's 'latched' attribute */
    public static final String LATCHED_TAG = "latched";

    /**
     * Every constructor sets current states to -4. The same value is set again whenever the source
     * is blank or cannot be bound.
     */
    private Alarm status = new AlarmImpl();

    /**
     * Router callbacks go through invokeLater, so the src change and its property events run on
     * the Swing event thread.
     */
    private final MonitorWallDestination destination =
            new MonitorWallDestination() {

                /** Avoid warning messages. */
                private static final long serialVersionUID = 1L;

                /**
                 * {@inheritDoc}
                 */
                public void onInputAssigned(final String requestedURI, final String resolvedURI) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            setRouterResolvedSrc(resolvedURI);
                        }
                    });
                }

                /**
                 * {@inheritDoc}
                 */
                public void onInputUnassigned(final String requestedURI) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            setRouterResolvedSrc(null);
                        }
                    });
                }

                /**
                 * {@inheritDoc}
                 */
                public boolean waitForRouterCrosspointConfirmation() {
                    return true;
                }

                /**
                 * {@inheritDoc}
                 */
                public void onError(final KXDestination.ErrorStatus errorStatus) {
                }
            };

    /**
     * Constructor
     */
    public AlarmModel() {
        super();
        status.setCurrentStates(-4);
    }

    /**
     * Constructor
     * @param aSrc the source
     * @throws URISyntaxException
     */
    public AlarmModel(final String aSrc) throws URISyntaxException {
        super();
        status.setCurrentStates(-4);
        setSrc(aSrc);
    }

    /**
     * Create a new instance of AlarmModel from a XML tree
     * @param node a neutral document model element (containing an alarm)
     */
    public AlarmModel(final Node node) {
        super(node);
        status.setCurrentStates(-4);
        // parse attributes
        NamedNodeMap nodeAttributes = node.getAttributes();

        Node attribNode = nodeAttributes.getNamedItem(BELONG_TO_PAGESTATUS_TAG);
        if (attribNode != null) {
            setPartOfGlobalStatus(Boolean.valueOf(attribNode.getNodeValue()));
        }

        attribNode = nodeAttributes.getNamedItem(SRC_TAG);
        if (attribNode != null) {
            String srcAttrib = attribNode.getNodeValue();
            // With XEDIT_IS_RUNNING every src is loaded. Otherwise only values starting with
            // "data:," are loaded, and any other src is dropped with initSrc set to "".
            if (MBeanConnectors.XEDIT_IS_RUNNING || srcAttrib.startsWith("data:,")) {
                try {
                    initSrc = srcAttrib;
                    setSrc(srcAttrib);
                } catch (URISyntaxException e) {
                    logger.error("<init> - Unable to decode src uri - " + srcAttrib, e);
                }
            } else {
                initSrc = "";
                // not a data URI, and we are running. => Ignored.
            }
        }

        attribNode = node.getAttributes().getNamedItem(LATCHED_TAG);
        if (attribNode != null) {
            String latched = attribNode.getNodeValue();
            // Numeric values are looked up by AlarmType value, e.g. "2" gives SERVER_LATCHE. Any
            // other text is read as a boolean: "true" gives CLIENT_LATCHE, and everything else
            // gives CURRENT_STATUS.
            if (StringUtils.isNumeric(latched)) {
                setLatched(AlarmType.getEnum(Integer.parseInt(latched)));
            } else {
                setLatched(Boolean.valueOf(latched) ? AlarmType.CLIENT_LATCHE : AlarmType.CURRENT_STATUS);
            }
        }

        // parse onStatusChange script
        setOnStatusChange(parseScriptValue(nodeAttributes.getNamedItem(ON_STATUS_CHANGE)));
    }

    /**
     * Compute a <code>OnStatusChangeScript</code> out of a DOM <code>Node</code>.
     * @param node the source node
     * @return script
     */
    private OnStatusChangeScript parseScriptValue(final Node node) {
        if (node == null) {
            return new OnStatusChangeScript();
        }
        String decodedXML = XmlUtil.decodeXMLAttribute(node.getNodeValue());
        // The value is expected to start with "javascript:", as written by encodeScript. The first
        // 11 characters are dropped unchecked.
        return new OnStatusChangeScript(decodedXML.substring(JAVASCRIPT_HEADER.length()));
    }

    /**
     * Xml encode and generate the 'javascript:' header for a script.
     * @param script the script to encode
     * @return encoded script
     */
    private String encodeScript(final OnStatusChangeScript script) {
        String rawScript = script.getScript();
        String encodedScript = XmlUtil.encodeXMLAttribute(rawScript);
        // A null encoding becomes "", so an empty script is written as just "javascript:".
        return JAVASCRIPT_HEADER + StringUtils.defaultString(encodedScript);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        AlarmModel model = (AlarmModel)super.clone();
        model.setPartOfGlobalStatus(isPartOfGlobalStatus());
        model.setLatched(getLatched());
        if (StringUtils.isNotBlank(getSrc())) {
            model.src = null;
            model.setRouterResolvedSrc(getSrc());
        }
        return model;
    }

    protected String getElementName() {
        return ALARM_TAG;
    }

    /** {@inheritDoc} */
    @Override
    public Element getElement(final Document aDocument, final String aRegion) {
        Element element = aDocument.createElement(getElementName());
        Attr attrib = null;

        // attributes of the parent model
        super.completeElement(aDocument, element);

        // src
        attrib = aDocument.createAttribute(SRC_TAG);
        // A null src is written as an empty attribute.
        attrib.setNodeValue(StringUtils.defaultString(requestedSrc));
        element.setAttributeNode(attrib);

        // belong to global status
        attrib = aDocument.createAttribute(BELONG_TO_PAGESTATUS_TAG);
        attrib.setNodeValue(Boolean.toString(isPartOfGlobalStatus()));
        element.setAttributeNode(attrib);

        // latched
        attrib = aDocument.createAttribute(LATCHED_TAG);
        // Latched is written as its numeric value, so reading it back takes the numeric branch of
        // the constructor.
        attrib.setNodeValue(Integer.toString(getLatched().getValue()));
        element.setAttributeNode(attrib);

        // onStatusChange
        attrib = aDocument.createAttribute(ON_STATUS_CHANGE);
        attrib.setNodeValue(encodeScript(getOnStatusChange()));
        element.setAttributeNode(attrib);
        return element;
    }

    /**
     * Get the type of alarm shown by this widget
     * @return latched
     */
    public AlarmType getLatched() {
        return latched;
    }

    /**
     * Set the type of alarm shown by this widget
     * @param latched
     */
    public void setLatched(final AlarmType latched) {
        AlarmType oldLatched = this.latched;
        this.latched = latched;
        firePropertyChange(LATCHED_TAG, oldLatched, this.latched);
    }

    /**
     * Indicates whether the alarm's severity will impact the page's severity
     * @return true: The alarm there is affected by the page's severity
     */
    public boolean isPartOfGlobalStatus() {
        return partOfGlobalStatus;
    }

    /**
     * Set whether the alarm's severity will impact the page's severity
     * @param partOfGlobalStatus
     */
    public void setPartOfGlobalStatus(final boolean partOfGlobalStatus) {
        boolean oldPartOfGlobalStatus = this.partOfGlobalStatus;
        this.partOfGlobalStatus = partOfGlobalStatus;
        firePropertyChange("partOfGlobalStatus", oldPartOfGlobalStatus, this.partOfGlobalStatus);
    }

    /**
     * Get the alarm source URI.
     * @return the source
     */
    public String getSrc() {
        return src;
    }

    /**
     * {@inheritDoc}
     */
    public void setSrc(final String source) throws URISyntaxException {
        requestedSrc = source;
        // The destination is detached first so a previous router URI can no longer drive src.
        InputManagerClient.getInstance().removeDestination(destination);

        // Set the requested node URI to router.
        boolean isRouterUri = source != null && source.matches("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
        if (isRouterUri) {
            try {
                setRouterResolvedSrc(null);
                destination.setRequestedRouterUri(source);
                InputManagerClient.getInstance().addDestination(destination);
            } catch (RouterSource.InvalidRouterURIException e) {
                logger.error("Invalid router uri.", e);
            }
        } else {
            setRouterResolvedSrc(source);
        }
    }

    /**
     * Change the Src as a resolved by router crosspoint.
     * @param resolvedSrc resolved source
     */
    public void setRouterResolvedSrc(final String resolvedSrc) {
        String oldSrc;
        String newSrc;
        synchronized (srcLock) {
            // An unchanged source leads to no rebinding and no event.
            if (StringUtils.equals(resolvedSrc, src)) {
                return;
            }
            logger.debug("setRouterResolvedSrc - oldSrc = " + src + ", newSrc = " + resolvedSrc);
            oldSrc = src;
            try {
                // The old source is deactivated before the new one is activated, so this widget is
                // never bound to both.
                if (StringUtils.isNotBlank(oldSrc)) {
                    try {
                        AlarmServiceInterfaceFactory.getService().deactivateAlarm(this, oldSrc);
                    } catch (IllegalArgumentException ex) {
                        logger.warn("The source '" + oldSrc + "' is not a valid URI. We won't unbind the widget,"
                                + " but it was probably never bound!", ex);
                    } catch (URISyntaxException ex) {
                        logger.warn("Invalid URI syntax", ex);
                    }
                }
                // src stays null if activateAlarm throws ServiceException, because the assignment
                // below is then skipped.
                src = null;
                if (StringUtils.isNotBlank(resolvedSrc)) {
                    try {
                        AlarmServiceInterfaceFactory.getService().activateAlarm(this, resolvedSrc);
                    } catch (IllegalArgumentException ex) {
                        logger.warn("The source '" + resolvedSrc + "' is not a valid URI. We won't bind the widget!",
                                ex);
                        // src is still set to the rejected value, but the status is reset so the
                        // widget shows no alarm.
                        status.setCurrentStates(-4);
                        setStatus(status);
                    } catch (URISyntaxException ex) {
                        logger.warn("Invalid URI syntax", ex);
                    }
                } else {
                    status.setCurrentStates(-4);
                    setStatus(status);
                }
                src = resolvedSrc;
            } catch (ServiceException ex) {
                logger.error("Error occured while subscribing to the alarm.", ex);
            }
            newSrc = src;
        }
        // The event is fired outside srcLock, so listeners never run while the lock is held.
        firePropertyChange(SRC_TAG, oldSrc, newSrc);
    }

    /**
     * Sets the current alarm's status of the model.
     *
     * @param aStatus
     *            the status to be set.
     */
    public void setStatus(final Alarm aStatus) {
        assert aStatus != null;
        status = aStatus;
        // A null old value makes the event fire even when the same Alarm object is set again, as
        // setRouterResolvedSrc does with status.
        firePropertyChange("status", null, status);
    }


    /**
     * Gets the current alarm's status of the model.
     * @return the alarm's status
     */
    public Alarm getStatus() {
        return status;
    }

    /**
     * Sets the latched alarm's status of the model.
     *
     * @param aStatus
     *            the status to be set.
     */
    public void setLatched(final Alarm aStatus) {
        assert aStatus != null;
        status = aStatus;
        // This overload also replaces status. It fires "latched" with an Alarm, while
        // setLatched(AlarmType) fires the same name with an AlarmType, so listeners must check the
        // value type.
        firePropertyChange(LATCHED_TAG, null, status);
    }

    /**
     *
     * @return the text of the current status.
     */
    public String getText() {
        if (status == null) {
            throw new IllegalStateException("this.status must be setted...");
        }
        return status.getText();
    }


    /**
     * Translate the alarm value to string alarm state.
     * @param aState the alarm value.
     * @return the string alarm.
     */
    private String toStringAlarmState(final byte aState) {
        // Bytes with no matching StatusEnum are logged as "no state".
        String result = "no state";
        StatusEnum statusColor = StatusEnum.getEnum(aState);
        if (statusColor != null) {
            result = statusColor.getName();
        }
        return result;
    }

    /**
     * Get the alarm to be displayed when several alarms arrive.
     * It always takes the first alarm.
     * We suppose that the array is not empty.
     * @param aAlarms the alarms to manage
     * @return the alarm to display.
     */
    protected Alarm getAlarm(final Alarm[] aAlarms) {
        // An empty array throws ArrayIndexOutOfBoundsException.
        return aAlarms[0];
    }

    /** {@inheritDoc} */
    public void dispatchAlarms(final Alarm[] aAlarms) {
        // call our business logic
        Alarm alarm = getAlarm(aAlarms);
        if (logger.isDebugEnabled()) {
            logger.debug("New state for alarm : " + toStringAlarmState(alarm.getState()));
        }
        setStatus(alarm);
    }

    /** {@inheritDoc} */
    public void dispatchLatches(final Alarm[] aAlarms) {
        // Latch updates are applied only in CLIENT_LATCHE mode; all other types ignore them.
        if (latched == AlarmType.CLIENT_LATCHE) {
            Alarm alarm = getAlarm(aAlarms);
            if (logger.isDebugEnabled()) {
                logger.debug("New latched state for alarm : " + toStringAlarmState(alarm.getLatchedState()));
            }
            setLatched(alarm);
        }
    }

    /**
     * Get the script to execute on status change
     * @return the script
     */
    public OnStatusChangeScript getOnStatusChange() {
        return onStatusChange;
    }

    /**
     * Set the script to execute on status change
     * @param statusChange
     */
    public void setOnStatusChange(final OnStatusChangeScript statusChange) {
        OnStatusChangeScript oldValue = onStatusChange;
        onStatusChange = statusChange;
        firePropertyChange(ON_STATUS_CHANGE, oldValue, onStatusChange);
    }

    /**
     * Clean the model and the controller.
     */
    @Override
    public void clean() {
        // The destination is removed first so a late router callback cannot rebind the widget
        // after cleanup.
        InputManagerClient.getInstance().removeDestination(destination);
        super.clean();
        synchronized (srcLock) {
            if (StringUtils.isNotBlank(getSrc())) {
                try {
                    AlarmServiceInterfaceFactory.getService().deactivateAlarm(this, getSrc());
                } catch (ServiceException ex) {
                    logger.error("Error occured while unsubscribing from the alarm.", ex);
                } catch (URISyntaxException ex) {
                    logger.error("clean - Our src is not valid, we cannot deactivate from alarms.", ex);
                } catch (IllegalArgumentException ex) {
                    logger.warn("The source '" + getSrc() + "' is not a valid URI. We won't unbind the widget,"
                            + " but it was probably never bound!", ex);
                }
            }
            // src is cleared even if deactivation failed, and no property event is fired for it.
            src = null;
        }
    }

    /**
     * Reset the latch.
     */
    public void unlatch() {
        // After clean() this passes a null src.
        AlarmMediator.unlatch(getSrc());
    }

    /**
     * Reset the alarm URI.
     */
    @Override
    public void restore() {
        try {
            // This must run before super.restore(). A null initSrc unbinds the widget, and URI
            // errors are ignored.
            setSrc(initSrc);
        } catch (URISyntaxException e) {
            // Never mind.
        }
        super.restore();
    }

    private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();

        // Transient fields are not restored by defaultReadObject.
        srcLock = new Object();
    }
}
