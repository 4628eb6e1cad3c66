package com.briberia.icontrol.widget.umd;

import java.net.URISyntaxException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.alarm.TextAlarmModel;
import com.briberia.icontrol.widget.region.EdgeAngleEnum;
import com.briberia.icontrol.widget.types.BevelType;
import com.briberia.icontrol.widget.types.CycleType;
import com.briberia.icontrol.widget.types.Transparency;

/**
 * The model of an under-monitor display: its text (a TextAlarmModel), its shape (width, angle of
 * its edges, bevel, transparency), the tallies on its left and right with the spacing between
 * them and the text, the status alarm that colors it, and how its text cycles. In a page it is a
 * "smil:text" element with the action "UMD"; the tallies and the status alarm are its children.
 */
public class UMDModel extends TextAlarmModel {

    private static final long serialVersionUID = 1L;

    private static final Log log = LogFactory.getLog(UMDModel.class);

    public static final String ACTION = "UMD";

    public static final String SHOW_ON_BACKGROUND_LAYER_TAG = "showOnBackgroundLayer";

    public static final String TRANSPARENCY_TAG = "transparency";

    public static final String ANGLE_TAG = "angle";

    public static final String WIDTH_TAG = "width";

    public static final String SPACING_TAG = "spacing";

    public static final String BEVEL_TAG = "bevel";

    public static final String WITH_TALLIES_TAG = "withTallies";

    public static final String WITH_STATUS_ALARM_TAG = "withStatusAlarm";

    public static final String CYCLE_TYPE_TAG = "cycleType";

    public static final String CYCLE_PERIOD_TAG = "cyclePeriod";

    private boolean showOnBackgroundLayer;

    private Transparency transparency = new Transparency(0);

    private EdgeAngleEnum angle = EdgeAngleEnum.VERTICAL;

    private String width = "100%";

    private String spacing = "0%";

    private BevelType bevel = BevelType.NONE;

    private boolean withTallies = true;

    private TallyModel leftTally = new TallyModel(TallyPosition.LEFT);

    private TallyModel rightTally = new TallyModel(TallyPosition.RIGHT);

    private boolean withStatusAlarm = true;

    private UMDAlarmModel statusAlarm;

    private CycleType cycleType = CycleType.NONE;

    private int cyclePeriod = 2000;

    public UMDModel() {
        super();
        statusAlarm = createAlarmModel();
    }

    public UMDModel(Node aNode) {
        super(aNode);
        NamedNodeMap attribs = aNode.getAttributes();
        String value = attribute(attribs, SHOW_ON_BACKGROUND_LAYER_TAG);
        if (value != null) {
            showOnBackgroundLayer = Boolean.parseBoolean(value);
        }
        value = attribute(attribs, TRANSPARENCY_TAG);
        if (value != null) {
            transparency = Transparency.valueOf(value);
        }
        value = attribute(attribs, ANGLE_TAG);
        if (value != null) {
            EdgeAngleEnum read = StringUtils.isNumeric(value) ? EdgeAngleEnum.getEnum(Integer.parseInt(value))
                : EdgeAngleEnum.getEnum(value);
            if (read != null) {
                angle = read;
            }
        }
        value = attribute(attribs, WIDTH_TAG);
        if (value != null) {
            width = value;
        }
        value = attribute(attribs, SPACING_TAG);
        if (value != null) {
            spacing = value;
        }
        value = attribute(attribs, BEVEL_TAG);
        if (value != null && BevelType.getEnum(value) != null) {
            bevel = BevelType.getEnum(value);
        }
        value = attribute(attribs, WITH_TALLIES_TAG);
        if (value != null) {
            withTallies = Boolean.parseBoolean(value);
        }
        value = attribute(attribs, WITH_STATUS_ALARM_TAG);
        if (value != null) {
            withStatusAlarm = Boolean.parseBoolean(value);
        }
        value = attribute(attribs, CYCLE_TYPE_TAG);
        if (value != null && CycleType.getEnum(value) != null) {
            cycleType = CycleType.getEnum(value);
        }
        value = attribute(attribs, CYCLE_PERIOD_TAG);
        if (value != null) {
            try {
                cyclePeriod = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                log.warn("Cycle period '" + value + "' is not a number; kept " + cyclePeriod);
            }
        }
        NodeList children = aNode.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (TallyModel.TALLY_TAG.equals(child.getNodeName())) {
                TallyModel tally = new TallyModel(child);
                if (tally.isRight()) {
                    rightTally = tally;
                } else {
                    leftTally = tally;
                }
            } else if (AlarmModel.ALARM_TAG.equals(child.getNodeName())) {
                statusAlarm = createAlarmModel(child);
            }
        }
        if (statusAlarm == null) {
            statusAlarm = createAlarmModel();
        }
    }

    private static String attribute(NamedNodeMap attribs, String name) {
        Node node = attribs == null ? null : attribs.getNamedItem(name);
        return node == null ? null : node.getNodeValue();
    }

    /** The status alarm of a new UMD. */
    protected UMDAlarmModel createAlarmModel() {
        return new UMDAlarmModel();
    }

    /** The status alarm of a UMD read from a page. */
    protected UMDAlarmModel createAlarmModel(Node node) {
        return new UMDAlarmModel(node);
    }

    public Element getElement(Document aDocument, String aRegion) {
        Element element = aDocument.createElement("smil:text");
        Attr attrib = aDocument.createAttribute("region");
        attrib.setValue(aRegion);
        element.setAttributeNode(attrib);
        super.completeElement(aDocument, element);
        set(aDocument, element, "action", ACTION);
        set(aDocument, element, SHOW_ON_BACKGROUND_LAYER_TAG, String.valueOf(showOnBackgroundLayer));
        set(aDocument, element, TRANSPARENCY_TAG, transparency.toString());
        set(aDocument, element, ANGLE_TAG, angle.getName());
        set(aDocument, element, WIDTH_TAG, StringUtils.defaultString(width));
        set(aDocument, element, SPACING_TAG, StringUtils.defaultString(spacing));
        set(aDocument, element, BEVEL_TAG, bevel.getName());
        set(aDocument, element, WITH_TALLIES_TAG, String.valueOf(withTallies));
        set(aDocument, element, WITH_STATUS_ALARM_TAG, String.valueOf(withStatusAlarm));
        set(aDocument, element, CYCLE_TYPE_TAG, cycleType.getName());
        set(aDocument, element, CYCLE_PERIOD_TAG, String.valueOf(cyclePeriod));
        element.appendChild(leftTally.getElement(aDocument, aRegion));
        element.appendChild(rightTally.getElement(aDocument, aRegion));
        if (statusAlarm != null) {
            element.appendChild(statusAlarm.getElement(aDocument, aRegion));
        }
        return element;
    }

    private static void set(Document document, Element element, String name, String value) {
        Attr attrib = document.createAttribute(name);
        attrib.setValue(value);
        element.setAttributeNode(attrib);
    }

    public void clean() {
        super.clean();
        leftTally.clean();
        rightTally.clean();
        if (statusAlarm != null) {
            statusAlarm.clean();
        }
    }

    public boolean getShowOnBackgroundLayer() {
        return showOnBackgroundLayer;
    }

    public void setShowOnBackgroundLayer(boolean showOnBackgroundLayer) {
        boolean old = this.showOnBackgroundLayer;
        this.showOnBackgroundLayer = showOnBackgroundLayer;
        firePropertyChange(SHOW_ON_BACKGROUND_LAYER_TAG, old, showOnBackgroundLayer);
    }

    public Transparency getTransparency() {
        return transparency;
    }

    public void setTransparency(Transparency transparency) {
        Transparency old = this.transparency;
        this.transparency = transparency;
        firePropertyChange(TRANSPARENCY_TAG, old, transparency);
    }

    public EdgeAngleEnum getAngle() {
        return angle;
    }

    public void setAngle(EdgeAngleEnum angle) {
        EdgeAngleEnum old = this.angle;
        this.angle = angle;
        firePropertyChange(ANGLE_TAG, old, angle);
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        String old = this.width;
        this.width = width;
        firePropertyChange(WIDTH_TAG, old, width);
    }

    public String getSpacing() {
        return spacing;
    }

    public void setSpacing(String spacing) {
        String old = this.spacing;
        this.spacing = spacing;
        firePropertyChange(SPACING_TAG, old, spacing);
    }

    public BevelType getBevel() {
        return bevel;
    }

    public void setBevel(BevelType bevel) {
        BevelType old = this.bevel;
        this.bevel = bevel;
        firePropertyChange(BEVEL_TAG, old, bevel);
    }

    public boolean isWithTallies() {
        return withTallies;
    }

    public void setWithTallies(boolean withTallies) {
        boolean old = this.withTallies;
        this.withTallies = withTallies;
        firePropertyChange(WITH_TALLIES_TAG, old, withTallies);
    }

    public TallyModel getLeftTally() {
        return leftTally;
    }

    public void setLeftTally(TallyModel leftTally) {
        TallyModel old = this.leftTally;
        this.leftTally = leftTally;
        firePropertyChange("leftTally", old, leftTally);
    }

    public TallyModel getRightTally() {
        return rightTally;
    }

    public void setRightTally(TallyModel rightTally) {
        TallyModel old = this.rightTally;
        this.rightTally = rightTally;
        firePropertyChange("rightTally", old, rightTally);
    }

    public boolean isWithStatusAlarm() {
        return withStatusAlarm;
    }

    public void setWithStatusAlarm(boolean withStatusAlarm) {
        boolean old = this.withStatusAlarm;
        this.withStatusAlarm = withStatusAlarm;
        firePropertyChange(WITH_STATUS_ALARM_TAG, old, withStatusAlarm);
    }

    public UMDAlarmModel getStatusAlarm() {
        return statusAlarm;
    }

    public void setStatusAlarm(UMDAlarmModel statusAlarm) {
        UMDAlarmModel old = this.statusAlarm;
        this.statusAlarm = statusAlarm;
        firePropertyChange("statusAlarm", old, statusAlarm);
    }

    public CycleType getCycleType() {
        return cycleType;
    }

    public void setCycleType(CycleType cycleType) {
        CycleType old = this.cycleType;
        this.cycleType = cycleType;
        firePropertyChange(CYCLE_TYPE_TAG, old, cycleType);
    }

    public int getCyclePeriod() {
        return cyclePeriod;
    }

    public void setCyclePeriod(int cyclePeriod) {
        int old = this.cyclePeriod;
        this.cyclePeriod = cyclePeriod;
        firePropertyChange(CYCLE_PERIOD_TAG, old, cyclePeriod);
    }

    private boolean hasStatus() {
        return withStatusAlarm && statusAlarm != null && statusAlarm.getStatus() != null;
    }

    /** The background: the status alarm's color while it has a status, else the configured one. */
    @Override
    public java.awt.Color getBackgroundColor() {
        return hasStatus() ? statusAlarm.getBackgroundColor() : super.getBackgroundColor();
    }

    /** The text color: the status alarm's while it has a status, else the configured one. */
    @Override
    public java.awt.Color getForegroundColor() {
        return hasStatus() ? statusAlarm.getForegroundColor() : super.getForegroundColor();
    }

    /** The configured background, whatever the status. */
    public java.awt.Color getDefaultBackgroundColor() {
        return super.getBackgroundColor();
    }

    /** The configured text color, whatever the status. */
    public java.awt.Color getDefaultForegroundColor() {
        return super.getForegroundColor();
    }

    /** The transparency (percent) of the background, as the status alarm sets it from the widget's. */
    public int getBackgroundTransparency() {
        return hasStatus() ? statusAlarm.getBackgroundTransparency(transparency.getTransparency())
            : transparency.getTransparency();
    }

    /** The transparency (percent) of the text, as the status alarm sets it from the widget's. */
    public int getForegroundTransparency() {
        return hasStatus() ? statusAlarm.getForegroundTransparency(transparency.getTransparency())
            : transparency.getTransparency();
    }

    /** The color of the latched border; null when nothing is latched. */
    public java.awt.Color getLatchedColor() {
        return hasStatus() ? statusAlarm.getLatchedColor() : null;
    }

    /** The orientation of the edges (the value of its angle). */
    public int getOrientation() {
        return angle.getValue();
    }

    /** Applies a channel level given to an alias: the sources of UMDJs (textSrc, statusSrc, the tallies'). */
    @Override
    public void setAliasValue(String aliasValue, String newValue) {
        try {
            if ("textSrc".equals(aliasValue)) {
                setSrc(newValue);
            } else if ("statusSrc".equals(aliasValue)) {
                statusAlarm.setSrc(newValue);
            } else if ("leftTallySrc".equals(aliasValue)) {
                leftTally.setSrc(newValue);
            } else if ("rightTallySrc".equals(aliasValue)) {
                rightTally.setSrc(newValue);
            }
        } catch (URISyntaxException e) {
            log.error("setAliasValue - The " + aliasValue + " to set is invalid.", e);
        }
    }

    /** Resets the latches of the status alarm and of the tallies. */
    public void unlatch() {
        if (statusAlarm != null) {
            statusAlarm.unlatch();
        }
        if (leftTally != null) {
            leftTally.unlatch();
        }
        if (rightTally != null) {
            rightTally.unlatch();
        }
    }
}
