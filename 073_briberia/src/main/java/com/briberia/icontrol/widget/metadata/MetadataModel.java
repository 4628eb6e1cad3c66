/*
 * Holds the settings of a metadata display widget on top of TextModel: transparency, bevel, a set
 * of show flags and a video source. A model is built either with fixed defaults or from an XML
 * node's attributes, and getElement writes the same attributes back. Each setter stores the new
 * value and fires a property change named by its attribute tag. The source goes through setSrc,
 * which saves the requested value and then either applies it at once or, for a router URI,
 * registers the destination with InputManagerClient and waits for the resolved URI to arrive on
 * the Swing thread. clean is what unregisters that destination.
 */
package com.briberia.icontrol.widget.metadata;

import com.briberia.adapters.inputmanager.KXDestination;
import com.briberia.adapters.inputmanager.MonitorWallDestination;
import com.briberia.adapters.inputmanager.RouterSource;
import com.briberia.adapters.inputmanager.remote.InputManagerClient;
import com.briberia.icontrol.widget.SourceAssignable;
import com.briberia.icontrol.widget.text.HorizontalTextPosition;
import com.briberia.icontrol.widget.text.TextFormat;
import com.briberia.icontrol.widget.text.TextModel;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.types.Transparency;

import java.awt.Color;
import java.awt.Font;

import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class MetadataModel extends TextModel implements SourceAssignable{

    /**
     * Used only when setSrc meets a router URI that the destination rejects.
     */
    private static Log logger = LogFactory.getLog(MetadataModel.class);

    public static final String SRC_TAG = "src";

    /**
     * The source the widget actually shows: the resolved URI for a router source, which is null
     * until a resolution arrives.
     */
    private String src;
    /**
     * The src as last requested, router URI included. This is the value that is saved.
     */
    private String requestedSrc;
    /**
     * The src attribute as read from the node, kept so restore can reapply it. It stays null with
     * the default constructor or when the node has no src attribute.
     */
    private String initSrc;

    /**
     * The only alias name that setAliasValue acts on.
     */
    private static final String SRC_ALIAS_VALUE = "src";

    /**
     * Field defaults below apply to the default constructor and to any attribute missing from a
     * node, except for the three flags that initialize forces off.
     */
    private Transparency transparency = Transparency.TRANSPARENT;
    public static final String TRANSPARENCY_TAG = "transparency";

    private BevelType bevel = BevelType.NONE;
    public static final String BEVEL_TAG = "bevel";

    // these define the items that can be shown
    public static final String SHOW_LEGEND_TAG = "showLegend";
    private boolean showLegend = true;

    public static final String SHOW_NETWORK_NAME_TAG = "showNetworkName";
    private boolean showNetworkName = true;

    public static final String SHOW_CHANNEL_NUMBER_TAG = "showChannelNumber";
    private boolean showChannelNumber = true;

    public static final String SHOW_PROGRAM_NAME_TAG = "showProgramName";
    private boolean showProgramName = true;

    public static final String SHOW_VCHIP_RATING_TAG = "showVchipRating";
    private boolean showVchipRating = true;

    public static final String SHOW_PROGRAM_LENGTH_TAG = "showProgramLength";
    private boolean showProgramLength = true;

    public static final String SHOW_PROGRAM_ID_TAG = "showProgramId";
    private boolean showProgramId = true;

    public static final String SHOW_TIMEZONE_TAG = "showTimezone";
    private boolean showTimezone = true;

    public static final String SHOW_STATION_ID_TAG = "showStationId";
    private boolean showStationId = true;

    public static final String SHOW_TSID_TAG = "showTsid";
    private boolean showTsid = true;

    public static final String SHOW_PROGRAM_TYPE_TAG = "showProgramType";
    private boolean showProgramType = true;

    public static final String SHOW_PROGRAM_DESC_TAG = "showProgramDesc";
    private boolean showProgramDesc = true;

    public static final String SHOW_ELAPSE_TIME_TAG = "showElapseTime";
    private boolean showElapseTime = true;

    public static final String SHOW_TIME_DATE_TAG = "showTimeDate";
    private boolean showTimeDate = true;

    public static final String SHOW_CAD_US = "showCadUs";
    private boolean showCadUs = true;

    public static final String SHOW_CAD_CANADA = "showCadCanada";
    private boolean showCadCanada = true;

    public static final String SHOW_CGMS_A_TAG = "showCgmsA";
    /**
     * Defaults to true here, but a node without this attribute sets it false.
     */
    private boolean showCgmsA=true;

    public static final String SHOW_APS_TAG = "showAps";
    private boolean showAps=true;

    public static final String SHOW_ANALOG_SOURCE_TAG = "showAnalogSource";
    private boolean showAnalogSource = true;


    // Receives the resolved source of a router URI and applies it on the Swing thread
    private final MonitorWallDestination destination = new MonitorWallDestination() {
       private static final long serialVersionUID = 1L;

        // requestedURI is not checked against requestedSrc; the resolved value replaces src as
        // delivered.
        public void onInputAssigned(String requestedURI, String resolvedURI) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setRouterResolvedSrc(resolvedURI);
                }
            });
        }

        // Clears src, so nothing is shown until a new assignment arrives.
        public void onInputUnassigned(String requestedURI) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    setRouterResolvedSrc(null);
                }
            });
        }

        // An error leaves src unchanged, which after setSrc on a router URI is still null.
        public void onError(KXDestination.ErrorStatus errorStatus) {
            // ignore errors
        }
    };


    /**
     * Nothing is registered with InputManagerClient and src stays null until setSrc is called; all
     * show flags keep their field defaults of true.
     */
    public MetadataModel() {
        setHorizontalPos(HorizontalTextPosition.LEFT);
        setTextFormat(TextFormat.CLIP_TEXT);
        setBackgroundColor(Color.BLACK);
        setFont(new Font("dialog",Font.BOLD,12));
    }


    /**
     * TextModel reads the node first; this class's attributes are applied afterwards, so their
     * setters fire property changes during construction.
     */
    public MetadataModel(Node aNode) {
        super(aNode);
        initialize(aNode);
    }

    /**
     * Each attribute is optional. Boolean.valueOf gives true only for "true" in any letter case,
     * so a value such as "yes" or "1" turns a flag off.
     */
    private void initialize(Node aNode) {
        NamedNodeMap attribs = aNode.getAttributes();
        Node attribNode = attribs.getNamedItem(TRANSPARENCY_TAG);
        if (attribNode != null)
            setTransparency(Transparency.valueOf(attribNode.getNodeValue()));

        // src is applied during construction, so a router URI here registers the destination
        // before the constructor returns.
        attribNode = attribs.getNamedItem(SRC_TAG);
        if (attribNode != null)
        {
            initSrc = attribNode.getNodeValue();
            setSrc(initSrc);
        }

        attribNode = attribs.getNamedItem(BEVEL_TAG);
        if (attribNode != null)
            setBevel(BevelType.getEnum(attribNode.getNodeValue()));

        // An absent show attribute leaves the flag at its field default of true.
        attribNode = attribs.getNamedItem(SHOW_CHANNEL_NUMBER_TAG);
        if (attribNode != null)
            setShowChannelNumber(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_ELAPSE_TIME_TAG);
        if (attribNode != null)
            setShowElapseTime(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_LEGEND_TAG);
        if (attribNode != null)
            setShowLegend(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_NETWORK_NAME_TAG);
        if (attribNode != null)
            setShowNetworkName(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_PROGRAM_DESC_TAG);
        if (attribNode != null)
            setShowProgramDesc(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_PROGRAM_ID_TAG);
        if (attribNode != null)
            setShowProgramId(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_PROGRAM_LENGTH_TAG);
        if (attribNode != null)
            setShowProgramLength(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_PROGRAM_NAME_TAG);
        if (attribNode != null)
            setShowProgramName(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_PROGRAM_TYPE_TAG);
        if (attribNode != null)
            setShowProgramType(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_STATION_ID_TAG);
        if (attribNode != null)
            setShowStationId(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_TIME_DATE_TAG);
        if (attribNode != null)
            setShowTimeDate(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_TIMEZONE_TAG);
        if (attribNode != null)
            setShowTimezone(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_TSID_TAG);
        if (attribNode != null)
            setShowTsid(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_VCHIP_RATING_TAG);
        if (attribNode != null)
            setShowVchipRating(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_CAD_US);
        if (attribNode != null)
            setShowCadUs(Boolean.valueOf(attribNode.getNodeValue()));

        attribNode = attribs.getNamedItem(SHOW_CAD_CANADA);
        if (attribNode != null)
            setShowCadCanada(Boolean.valueOf(attribNode.getNodeValue()));

        // Unlike the flags above, a missing attribute turns these three off, so a node without
        // them loads differently from the default constructor, where they stay true.
        attribNode = attribs.getNamedItem(SHOW_CGMS_A_TAG);
        if (attribNode != null)
            setShowCgmsA(Boolean.valueOf(attribNode.getNodeValue()));
        else
            setShowCgmsA(false);

        attribNode = attribs.getNamedItem(SHOW_APS_TAG);
        if (attribNode != null)
            setShowAps(Boolean.valueOf(attribNode.getNodeValue()));
        else
            setShowAps(false);

        attribNode = attribs.getNamedItem(SHOW_ANALOG_SOURCE_TAG);
        if (attribNode != null)
            setShowAnalogSource(Boolean.valueOf(attribNode.getNodeValue()));
        else
            setShowAnalogSource(false);
    }

    /**
     * Writes every flag whatever its value, so reading the element back gives the same settings.
     * src is written as the last requested value, so a router URI is kept.
     */
    public Element getElement(Document aDocument, String aRegion) {
        Element element = aDocument.createElement("miranda:metadata");
        // TextModel's attributes go onto the element before this widget's own.
        super.completeElement(aDocument, element);
        Attr attr = aDocument.createAttribute("region");
        attr.setValue(aRegion);
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SRC_TAG);
        // A null requestedSrc is written as an empty attribute, which reads back through setSrc as
        // an empty, non-router src rather than null.
        attr.setValue(StringUtils.defaultString(requestedSrc));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_CHANNEL_NUMBER_TAG);
        attr.setValue(String.valueOf(isShowChannelNumber()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_ELAPSE_TIME_TAG);
        attr.setValue(String.valueOf(isShowElapseTime()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_LEGEND_TAG);
        attr.setValue(String.valueOf(isShowLegend()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_NETWORK_NAME_TAG);
        attr.setValue(String.valueOf(isShowNetworkName()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_PROGRAM_DESC_TAG);
        attr.setValue(String.valueOf(isShowProgramDesc()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_PROGRAM_ID_TAG);
        attr.setValue(String.valueOf(isShowProgramId()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_PROGRAM_LENGTH_TAG);
        attr.setValue(String.valueOf(isShowProgramLength()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_PROGRAM_NAME_TAG);
        attr.setValue(String.valueOf(isShowProgramName()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_PROGRAM_TYPE_TAG);
        attr.setValue(String.valueOf(isShowProgramType()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_STATION_ID_TAG);
        attr.setValue(String.valueOf(isShowStationId()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_TIME_DATE_TAG);
        attr.setValue(String.valueOf(isShowTimeDate()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_TIMEZONE_TAG);
        attr.setValue(String.valueOf(isShowTimezone()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_TSID_TAG);
        attr.setValue(String.valueOf(isShowTsid()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_VCHIP_RATING_TAG);
        attr.setValue(String.valueOf(isShowVchipRating()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(TRANSPARENCY_TAG);
        // Read back with Transparency.valueOf, so the text written here must be what valueOf
        // accepts.
        attr.setNodeValue(getTransparency().toString());
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(BEVEL_TAG);
        // Read back with BevelType.getEnum, so getName and getEnum must agree on the text.
        attr.setValue(getBevel().getName());
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_CAD_US);
        attr.setValue(String.valueOf(isShowCadUs()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_CAD_CANADA);
        attr.setValue(String.valueOf(isShowCadCanada()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_CGMS_A_TAG);
        attr.setValue(String.valueOf(isShowCgmsA()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_APS_TAG);
        attr.setValue(String.valueOf(isShowAps()));
        element.setAttributeNode(attr);
        attr = aDocument.createAttribute(SHOW_ANALOG_SOURCE_TAG);
        attr.setValue(String.valueOf(isShowAnalogSource()));
        element.setAttributeNode(attr);
        return element;
    }

    public BevelType getBevel() {
        return bevel;
    }

    /**
     * The old value is taken before assignment so listeners receive both values; the other setters
     * follow the same pattern.
     */
    public void setBevel(BevelType bevel) {
        BevelType old = this.bevel;
        this.bevel = bevel;
        firePropertyChange(BEVEL_TAG, old, this.bevel);
    }

    public boolean isShowChannelNumber() {
        return showChannelNumber;
    }

    public void setShowChannelNumber(boolean channelNumber) {
        boolean old = this.showChannelNumber;
        this.showChannelNumber = channelNumber;
        firePropertyChange(SHOW_CHANNEL_NUMBER_TAG, old, this.showChannelNumber);
    }

    public boolean isShowElapseTime() {
        return showElapseTime;
    }

    public void setShowElapseTime(boolean elapseTime) {
        boolean old = this.showElapseTime;
        this.showElapseTime = elapseTime;
        firePropertyChange(SHOW_ELAPSE_TIME_TAG, old, this.showElapseTime);
    }

    public boolean isShowNetworkName() {
        return showNetworkName;
    }

    public void setShowNetworkName(boolean networkName) {
        boolean old = this.showNetworkName;
        this.showNetworkName = networkName;
        firePropertyChange(SHOW_NETWORK_NAME_TAG, old, this.showNetworkName);
    }

    public boolean isShowProgramDesc() {
        return showProgramDesc;
    }

    public void setShowProgramDesc(boolean programDesc) {
        boolean old = this.showProgramDesc;
        this.showProgramDesc = programDesc;
        firePropertyChange(SHOW_PROGRAM_DESC_TAG, old, this.showProgramDesc);
    }

    public boolean isShowProgramId() {
        return showProgramId;
    }

    public void setShowProgramId(boolean programId) {
        boolean old = this.showProgramId;
        this.showProgramId = programId;
        firePropertyChange(SHOW_PROGRAM_ID_TAG, old, this.showProgramId);
    }

    public boolean isShowProgramLength() {
        return showProgramLength;
    }

    public void setShowProgramLength(boolean programLength) {
        boolean old = this.showProgramLength;
        this.showProgramLength = programLength;
        firePropertyChange(SHOW_PROGRAM_LENGTH_TAG, old, this.showProgramLength);
    }

    public boolean isShowProgramName() {
        return showProgramName;
    }

    public void setShowProgramName(boolean programName) {
        boolean old = this.showProgramName;
        this.showProgramName = programName;
        firePropertyChange(SHOW_PROGRAM_NAME_TAG, old, this.showProgramName);
    }

    public boolean isShowProgramType() {
        return showProgramType;
    }

    public void setShowProgramType(boolean programType) {
        boolean old = this.showProgramType;
        this.showProgramType = programType;
        firePropertyChange(SHOW_PROGRAM_TYPE_TAG, old, this.showProgramType);
    }

    public boolean isShowCgmsA() {
        return showCgmsA;
    }

    public void setShowCgmsA(boolean showCgmsA) {
        boolean old = this.showCgmsA;
        this.showCgmsA = showCgmsA;
        firePropertyChange(SHOW_CGMS_A_TAG, old, this.showCgmsA);
    }

    public boolean isShowAps() {
        return showAps;
    }

    public void setShowAps(boolean showAps) {
        boolean old = this.showAps;
        this.showAps = showAps;
        firePropertyChange(SHOW_APS_TAG, old, this.showAps);
    }

    public boolean isShowAnalogSource() {
        return showAnalogSource;
    }

    public void setShowAnalogSource(boolean showAnalogSource) {
        boolean old = this.showAnalogSource;
        this.showAnalogSource = showAnalogSource;
        firePropertyChange(SHOW_ANALOG_SOURCE_TAG, old, this.showAnalogSource);
    }

    public boolean isShowLegend() {
        return showLegend;
    }

    public void setShowLegend(boolean showLegend) {
        boolean old = this.showLegend;
        this.showLegend = showLegend;
        firePropertyChange(SHOW_LEGEND_TAG, old, this.showLegend);
    }

    public boolean isShowStationId() {
        return showStationId;
    }

    public void setShowStationId(boolean stationId) {
        boolean old = this.showStationId;
        this.showStationId = stationId;
        firePropertyChange(SHOW_STATION_ID_TAG, old, this.showStationId);
    }

    public boolean isShowTimeDate() {
        return showTimeDate;
    }

    public void setShowTimeDate(boolean timeDate) {
        boolean old = this.showTimeDate;
        this.showTimeDate = timeDate;
        firePropertyChange(SHOW_TIME_DATE_TAG, old, this.showTimeDate);
    }

    public boolean isShowTimezone() {
        return showTimezone;
    }

    public void setShowTimezone(boolean timezone) {
        boolean old = this.showTimezone;
        this.showTimezone = timezone;
        firePropertyChange(SHOW_TIMEZONE_TAG, old, this.showTimezone);
    }

    public Transparency getTransparency() {
        return transparency;
    }

    public void setTransparency(Transparency transparency) {
        Transparency old = this.transparency;
        this.transparency = transparency;
        firePropertyChange(TRANSPARENCY_TAG, old, this.transparency);
    }

    public boolean isShowTsid() {
        return showTsid;
    }

    public void setShowTsid(boolean tsid) {
        boolean old = this.showTsid;
        this.showTsid = tsid;
        firePropertyChange(SHOW_TSID_TAG, old, this.showTsid);
    }

    public boolean isShowVchipRating() {
        return showVchipRating;
    }

    public void setShowVchipRating(boolean vchipRating) {
        boolean old = this.showVchipRating;
        this.showVchipRating = vchipRating;
        firePropertyChange(SHOW_VCHIP_RATING_TAG, old, this.showVchipRating);
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String source) {
        requestedSrc = source;
        // Removing first stops callbacks for the previous router URI, even when the new source is
        // not a router URI.
        InputManagerClient.getInstance().removeDestination(destination);
        boolean isRouterUri = source != null
                && source.matches("agent.9000://(?:local|\\d+\\.\\d+\\.\\d+\\.\\d+)/(.*?)/level(\\d+)/source(\\d+)/video(.*)");
        if (isRouterUri) {
            try {
                // Clears src before registering so the previous resolved source is not shown while
                // the new one resolves.
                setRouterResolvedSrc(null);
                // If this throws, the destination is not added. src stays null while requestedSrc
                // still holds the rejected URI and is saved.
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
     * Changes only src, never requestedSrc, so a direct call alters what is shown but not what
     * getElement saves.
     */
    public void setRouterResolvedSrc(String resolvedSrc) {
        String oldSrc = src;
        this.src = resolvedSrc;
        firePropertyChange(SRC_TAG, oldSrc, src);
    }

    /**
     * Unregisters first so no resolution callback reaches the model once it has been cleaned.
     */
    public void clean() {
        InputManagerClient.getInstance().removeDestination(destination);
        super.clean();
    }

    public boolean isShowCadCanada() {
        return showCadCanada;
    }

    public void setShowCadCanada(boolean showCadCanada) {
        boolean old = this.showCadCanada;
        this.showCadCanada = showCadCanada;
        firePropertyChange(SHOW_CAD_CANADA, old, this.showCadCanada);
    }

    public boolean isShowCadUs() {
        return showCadUs;
    }

    public void setShowCadUs(boolean showCadUs) {
        boolean old = this.showCadUs;
        this.showCadUs = showCadUs;
        firePropertyChange(SHOW_CAD_US, old, this.showCadUs);
    }

    /**
     * Goes through setSrc, so a router URI from the node is registered again and a null initSrc
     * leaves src null.
     */
    public void restore() {
        setSrc(initSrc);
        super.restore();
    }


    /**
     * StringUtils.equals is null-safe, so a null aliasValue is ignored like any other alias name.
     */
    public void setAliasValue(String aliasValue, String newValue) {
        if (StringUtils.equals(aliasValue, SRC_ALIAS_VALUE)) {
            setSrc(newValue);
        }
    }

}
