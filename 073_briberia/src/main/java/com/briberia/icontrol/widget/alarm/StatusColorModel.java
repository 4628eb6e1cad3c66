/*
 * Keeps, per alarm status, a color with transparency settings in three layers and resolves which
 * one applies. Rendering lookups go through getOTColor, which prefers a channel color, then the
 * widget-configured color, then a registered default. getWidgetConfiguredColor skips the channel
 * layer, so the customizer sees what the user set. The Element constructor and getElement read and
 * write only the widget-configured layer as colors/status XML. Every status-specific getter and
 * setter delegates to the generic pair, and the setters fire a change event carrying the changed
 * map.
 */
package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.common.Alarm;
import com.briberia.icontrol.widget.CustomizableModel;

import java.awt.Color;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Holder for all the colors configured by the user in the underlying widget.
 * Missing values fall back to the defaults registered through setDefaultColor.
 * <p/>
 * <p>Colors set for a channel take precedence over the colors configured in the widget.</p>
 */
public class StatusColorModel extends CustomizableModel implements Serializable, Cloneable {
    private static final Log log = LogFactory.getLog(StatusColorModel.class);

    private static final String TAG = "colors";
    private static final String TYPE_TAG = "type";
    private static final String VAL_TAG = "val";
    private static final String LEVEL_ID_TAG = "levelId";
    private static final String STATUS_TAG = "status";
    private static final String OVERRIDABLE_TAG = "overrideParentTransparency";
    private static final String TRANSPARENCY_TAG = "transparency";
    private static final String NAME_TAG = "name";

    private String name;
    /**
     * Top-priority layer. setChannelColor fills it, and a widget color without a channel level id
     * clears the entry for its status.
     */
    private Map<StatusEnum, OverridableTransparencyColor> channelColors = new HashMap<StatusEnum, OverridableTransparencyColor>();
    /**
     * Layer the user configures. It is the only map written by getElement and read back by the
     * Element constructor.
     */
    private Map<StatusEnum, OverridableTransparencyColor> widgetConfiguredColors = new HashMap<StatusEnum, OverridableTransparencyColor>();
    /**
     * Last fallback. getOTColor expects each queried status to have an entry here when neither
     * other layer matches.
     */
    private Map<StatusEnum, OverridableTransparencyColor> defaults = new HashMap<StatusEnum, OverridableTransparencyColor>();

    public static final String COLORS_CHANGED_PROPERTY = "colors";

    public StatusColorModel(String name) {
        this.name = name;
    }

    /**
     * Rebuilds the widget-configured layer from the first colors descendant of the given element.
     * Each status child becomes one color through setWidgetConfiguredColor, so loading also clears
     * matching channel colors and fires change events.
     */
    public StatusColorModel(Element element) {
        super(element);
        Element currentElement = (Element) element.getElementsByTagName(TAG).item(0);
        name = currentElement.getAttribute(NAME_TAG);
        NodeList statusChildNodes = currentElement.getElementsByTagName(STATUS_TAG);
        for (int x = 0; x < statusChildNodes.getLength(); x++) {
            String type = ((Element) statusChildNodes.item(x)).getAttribute(TYPE_TAG);
            String val = ((Element) statusChildNodes.item(x)).getAttribute(VAL_TAG);
            String overrideParentTransparencyString = ((Element) statusChildNodes.item(x))
                    .getAttribute(OVERRIDABLE_TAG);
            // A missing override attribute means false.
            boolean overrideParentTransparency = false;
            if (!StringUtils.isEmpty(overrideParentTransparencyString)) {
                overrideParentTransparency = Boolean.parseBoolean(overrideParentTransparencyString);
            }
            String transparencyString = ((Element) statusChildNodes.item(x))
                    .getAttribute(TRANSPARENCY_TAG);
            // A missing or unparsable transparency leaves 0. A parse failure is only logged, and
            // the entry is still stored.
            int transparency = 0;
            if (!StringUtils.isEmpty(transparencyString)) {
                try {
                    transparency = Integer.parseInt(transparencyString);
                } catch (NumberFormatException e) {
                    log.error("Cannot parse '" + transparencyString + "'", e);
                }
            }
            String levelId = ((Element) statusChildNodes.item(x))
                    .getAttribute(LEVEL_ID_TAG);
            OverridableTransparencyColor color = new OverridableTransparencyColor(overrideParentTransparency, ColorUtils.textToColor(val), transparency, levelId);

            // Statuses are looked up by name, e.g. type="major" gives StatusEnum.MAJOR.
            setWidgetConfiguredColor(StatusEnum.getEnum(type), color);
        }
    }

    /**
     * Writes the name and one status child per widget-configured entry, in HashMap iteration
     * order. Each attribute is the counterpart of what the Element constructor reads, e.g.
     * overrideParentTransparency as "true" or "false" and transparency as a decimal integer.
     */
    public Element getElement(Document document, String region) {
        Element e = document.createElement(TAG);
        e.setAttribute(NAME_TAG, name);
        super.completeElement(document, e);

        for (Map.Entry<StatusEnum, OverridableTransparencyColor> colorEntry : widgetConfiguredColors.entrySet()) {
            Element statusElement = document.createElement(STATUS_TAG);
            StatusEnum status = colorEntry.getKey();
            OverridableTransparencyColor color = colorEntry.getValue();
            statusElement.setAttribute(TYPE_TAG, status.getName());
            statusElement.setAttribute(VAL_TAG, ColorUtils.colorToText(color.getColor()));
            statusElement.setAttribute(OVERRIDABLE_TAG, "" + color.isOverrideParentTransparency());
            statusElement.setAttribute(TRANSPARENCY_TAG, "" + color.getTransparency());
            statusElement.setAttribute(LEVEL_ID_TAG, "" + color.getChannelLevelId());

            e.appendChild(statusElement);
        }
        return e;
    }

    public void setDefaultColor(StatusEnum status, OverridableTransparencyColor color) {
        defaults.put(status, color);
    }

    /**
     * An empty channel level id means the color is not tied to a channel. Any channel color for
     * that status is then dropped, so this one becomes effective in getOTColor. The color must not
     * be null, because its level id is read first.
     */
    public void setWidgetConfiguredColor(StatusEnum status, OverridableTransparencyColor color) {
        if (StringUtils.isEmpty(color.getChannelLevelId())) {
            channelColors.remove(status);
        }
        widgetConfiguredColors.put(status, color);
        firePropertyChange(COLORS_CHANGED_PROPERTY, null, widgetConfiguredColors);
    }

    /**
     * Ignores the channel layer. Returns the default when the user set nothing, and null when
     * neither exists.
     */
    public OverridableTransparencyColor getWidgetConfiguredColor(StatusEnum status) {
        OverridableTransparencyColor c = widgetConfiguredColors.get(status);
        if (c == null) {
            c = defaults.get(status);
        }
        return c;
    }

    /**
     * Resolved through all three layers, so a channel color wins over the widget color.
     */
    public Color getColor(StatusEnum status) {
        return getOTColor(status).getColor();
    }

    /**
     * Leaves the widget-configured map untouched. The channel color stays until it is replaced, or
     * until a widget color without a level id clears it.
     */
    public void setChannelColor(StatusEnum status, OverridableTransparencyColor channelColor) {
        channelColors.put(status, channelColor);
        firePropertyChange(COLORS_CHANGED_PROPERTY, null, channelColors);
    }

    /**
     * Starts from the resolved base color and lets AlarmColor adapt it using the alarm's current
     * states and descriptor. The alarm must not be null.
     */
    public Color getColor(StatusEnum status, Alarm alarm) {
        Color baseColor = getColor(status);
        return AlarmColor.opModeColor(baseColor, alarm.getCurrentStates(), alarm.getDescriptor());
    }

    /**
     * Transparency comes from the same resolved layer as the color, with the parent transparency
     * handed in to combine. For example, if MAJOR has a channel color, its settings decide even
     * when the widget color differs.
     */
    public int getTransparency(StatusEnum status, int parentTransparency) {
        return getOTColor(status).computeTransparency(parentTransparency);
    }

    /**
     * Precedence is channel, then widget-configured, then default. The assert states that a
     * default must be registered for every status queried through getColor or getTransparency.
     */
    private OverridableTransparencyColor getOTColor(StatusEnum status) {
        OverridableTransparencyColor c = channelColors.get(status);
        if (c == null) {
            c = widgetConfiguredColors.get(status);
        }
        if (c == null) {
            c = defaults.get(status);
            assert c != null;
        }
        return c;
    }
    
    // These getters and setters are necessary for the Color customizer !!!

    public void setWarningColor(OverridableTransparencyColor color) {
        // Property names are the StatusEnum name plus Color, e.g. warning gives warningColor.
        // StatusColorModelBeanInfo resolves that name to this getter and setter pair.
        setWidgetConfiguredColor(StatusEnum.WARNING, color);
    }

    public OverridableTransparencyColor getWarningColor() {
        return getWidgetConfiguredColor(StatusEnum.WARNING);
    }

    public void setMajorColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.MAJOR, color);
    }

    public OverridableTransparencyColor getMajorColor() {
        return getWidgetConfiguredColor(StatusEnum.MAJOR);
    }

    public void setUnknownColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.UNKNOWN, color);
    }

    public OverridableTransparencyColor getUnknownColor() {
        return getWidgetConfiguredColor(StatusEnum.UNKNOWN);
    }

    public void setNormalColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.NORMAL, color);
    }

    public OverridableTransparencyColor getNormalColor() {
        return getWidgetConfiguredColor(StatusEnum.NORMAL);
    }

    public void setNonExistentColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, color);
    }

    public OverridableTransparencyColor getNonExistentColor() {
        return getWidgetConfiguredColor(StatusEnum.NON_EXISTENT);
    }

    public void setErrorColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.ERROR, color);
    }

    public OverridableTransparencyColor getErrorColor() {
        return getWidgetConfiguredColor(StatusEnum.ERROR);
    }

    public void setDisabledColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.DISABLED, color);
    }

    public OverridableTransparencyColor getDisabledColor() {
        return getWidgetConfiguredColor(StatusEnum.DISABLED);
    }

    public void setPendingColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.PENDING, color);
    }

    public OverridableTransparencyColor getPendingColor() {
        return getWidgetConfiguredColor(StatusEnum.PENDING);
    }

    public void setUnspecifiedColor(OverridableTransparencyColor color) {
        setWidgetConfiguredColor(StatusEnum.UNSPECIFIED, color);
    }

    public OverridableTransparencyColor getUnspecifiedColor() {
        return getWidgetConfiguredColor(StatusEnum.UNSPECIFIED);
    }


    /**
     * Copies each of the three maps into a new HashMap, so later puts on the clone do not reach
     * the original. The color objects themselves are shared between both models.
     */
    public Object clone() {
        StatusColorModel clone = new StatusColorModel(name);

        Map<StatusEnum, OverridableTransparencyColor> cp = new HashMap<StatusEnum, OverridableTransparencyColor>();
        cp.putAll(defaults);
        clone.defaults = cp;

        cp = new HashMap<StatusEnum, OverridableTransparencyColor>();
        cp.putAll(widgetConfiguredColors);
        clone.widgetConfiguredColors = cp;

        cp = new HashMap<StatusEnum, OverridableTransparencyColor>();
        cp.putAll(channelColors);
        clone.channelColors = cp;

        return clone;
    }

    /**
     * The model's name serves as its description.
     */
    public String getDescription() {
        return name;
    }
}
