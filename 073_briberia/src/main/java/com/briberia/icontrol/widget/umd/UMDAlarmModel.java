package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.alarm.StatusColorModel;
import com.briberia.icontrol.widget.alarm.StatusEnum;

import java.awt.Color;
import java.net.URISyntaxException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Model for state and color of the alarm.
 * 
 */
public class UMDAlarmModel extends AlarmModel {
    /** Defines how to display latch */
    public static enum LatchColorMode {

        /** Use the foreground color to display the color. */
        FOLLOW_FOREGROUND,

        /** Use the background color to display the color. */
        FOLLOW_BACKGROUND
    }

    private StatusColorModel fgStatusColor;
    private StatusColorModel bgStatusColor;
    private boolean displayLatchBorder = false;
    private BlinkMode blinkMode = BlinkMode.OFF;
    private LatchColorMode latchColorMode = LatchColorMode.FOLLOW_FOREGROUND;

    /**
     * Default constructor.
     */
    public UMDAlarmModel() {
        fgStatusColor = new StatusColorModel("foreground-color"); //$NON-NLS-1$
        bgStatusColor = new StatusColorModel("background-color"); //$NON-NLS-1$
        initDefaultColor();
    }

    /**
     * Constructor.
     * 
     * @param src
     *            URI
     * @throws URISyntaxException
     *             bad uri
     */
    public UMDAlarmModel(String src) throws URISyntaxException {
        // Both constructors install defaults right after creating the color models, so every state
        // has a color before first use.
        super(src);
        fgStatusColor = new StatusColorModel("foreground-color"); //$NON-NLS-1$
        bgStatusColor = new StatusColorModel("background-color"); //$NON-NLS-1$
        initDefaultColor();
    }

    /** Tag for foreground status color element in XML.*/
    public static final String FOREGROUND_STATUS_COLOR_TAG = "fgStatusColor";
    /** Tag for background status color element in XML.*/    
    public static final String BACKGROUND_STATUS_COLOR_TAG = "bgStatusColor";
    public static final String DISPLAY_LATCH_BORDER_TAG = "displayLatchBorder";
    /** Tag for blink mode element in XML.*/
    public static final String BLINK_MODE_TAG = "blinkMode";
    public static final String LATCH_COLOR_MODE_TAG = "latchColorMode";
    
    /**
     * Constructor from DOM node.
     * 
     * @param node
     *            the DOM node to deserialize.
     */
    public UMDAlarmModel(Node node) {
        super(node);
        NamedNodeMap attribs = node.getAttributes();

        // Foreground color.
        Element fgColorNode = (Element) ((Element) node).getElementsByTagName(FOREGROUND_STATUS_COLOR_TAG).item(0);
        if (fgColorNode != null) {
            fgStatusColor = new StatusColorModel(fgColorNode);
        }
        else {
            fgStatusColor = new StatusColorModel("foreground-color"); //$NON-NLS-1$
        }
        
        // Background color.
        Element ggColorNode = (Element) ((Element) node).getElementsByTagName(BACKGROUND_STATUS_COLOR_TAG).item(0);
        if (ggColorNode != null) {
            bgStatusColor = new StatusColorModel(ggColorNode);
        }
        else {
            bgStatusColor = new StatusColorModel("background-color"); //$NON-NLS-1$
        }

        // Attribute values are read back with valueOf on the names getElement writes. A missing or
        // unparseable attribute is silently ignored, and the field keeps its initializer: false,
        // OFF or FOLLOW_FOREGROUND. Boolean.valueOf never throws: any text other than "true" (any
        // case) gives false.
        node = attribs.getNamedItem(DISPLAY_LATCH_BORDER_TAG);
        if (node != null) {
            try {
                displayLatchBorder = Boolean.valueOf(node.getNodeValue());
            } catch (Exception e) {
            }
        }
        node = attribs.getNamedItem(BLINK_MODE_TAG);
        if (node != null) {
            try {
                // Enum valueOf is case-sensitive and throws on an unknown name. Renaming a
                // BlinkMode or LatchColorMode constant therefore makes saved documents fall back
                // to the default.
                blinkMode = BlinkMode.valueOf(node.getNodeValue());
            } catch (Exception e) {
            }
        }
        node = attribs.getNamedItem(LATCH_COLOR_MODE_TAG);
        if (node != null) {
            try {
                latchColorMode = LatchColorMode.valueOf(node.getNodeValue());
            } catch (Exception e) {
            }
        }

        // This runs after parsing so that states missing from the saved color models still get
        // default colors. It also sets the widget-configured UNKNOWN and NON_EXISTENT colors from
        // DISABLED, replacing whatever was loaded for those two states.
        initDefaultColor();
    }

    /**
     * Returns the foregound status color model.
     * 
     * @return the fgStatusColor
     */
    public StatusColorModel getFgStatusColor() {
        return fgStatusColor;
    }

    /**
     * Sets the foregound status color model
     * 
     * @param cm
     *            the foregound status color model to set
     */
    public void setFgStatusColor(StatusColorModel cm) {
        this.fgStatusColor = cm;
    }

    /**
     * Returns the background status color model.
     * 
     * @return the background status color model.
     */
    public StatusColorModel getBgStatusColor() {
        return bgStatusColor;
    }

    /**
     * Sets the background status color model.
     * 
     * @param cm
     *            the background status color model to set.
     */
    public void setBgStatusColor(StatusColorModel cm) {
        this.bgStatusColor = cm;
    }
    /**
     * Returns the current foreground color from the status and color model.
     * 
     * @return The current foreground color
     */
    public Color getForegroundColor() {
        // These asserts run only with assertions enabled. Otherwise a null status fails on the
        // next line.
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;
        return fgStatusColor.getColor(status, getStatus());
    }

    /**
     * Gets the transparency of current foreground color.
     * 
     * @param parentTransparency
     *            transparency of parent
     * @return int transparency between 0=100%(transparent) 255=0%(opaque) for
     *         current state
     */
    public int getForegroundTransparency(int parentTransparency) {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;
        // The result ranges from 0 (fully transparent) to 255 (opaque) and depends on the parent's
        // transparency.
        return fgStatusColor.getTransparency(status, parentTransparency);
    }

    /**
     * Returns the current background color from the status and color model.
     * 
     * @return The current background color
     */
    public Color getBackgroundColor() {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;
        return bgStatusColor.getColor(status, getStatus());
    }

    /**
     * Gets the transparency of current background color.
     * 
     * @param parentTransparency
     *            transparency of parent
     * @return int transparency between 0=100%(transparent) 255=0%(opaque) for
     *         current state
     */
    public int getBackgroundTransparency(int parentTransparency) {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;
        return bgStatusColor.getTransparency(status, parentTransparency);
    }

    /**
     * Returns not null if latched color must be shown.
     * 
     * @return A not null color to put the borders in or null if no border.
     */
    public Color getLatchedColor() {
        assert getStatus() != null;
        // The color comes from the acknowledgement state, not the current state. The border
        // therefore keeps the severity that is still latched after the alarm returns to normal.
        StatusEnum status = StatusEnum.getEnum(getStatus().getAcknowledgementState());
        assert status != null;
        // Null is returned unless the alarm is latched and the border is enabled. Only WARNING,
        // MAJOR and ERROR count as latched.
        if (isLatched() && isDisplayLatchBorder()) {
            switch (latchColorMode) {
            case FOLLOW_BACKGROUND:
                return bgStatusColor.getColor(status, getStatus());
            case FOLLOW_FOREGROUND:
                return fgStatusColor.getColor(status, getStatus());
            default:
                assert false : "Unsupported latched color mode.";
            }
        }

        return null;
    }

    /**
     * Determines if the alarm is latched by checking the acknowledgement state for warning, major and error states.
     * 
     * @return true if the alarm is latched, false otherwise.
     */
    public boolean isLatched() {
        // Unlike the color getters, this method does no status assertion before dereferencing
        // getStatus().
        StatusEnum status = StatusEnum.getEnum(getStatus().getAcknowledgementState());
        return status == StatusEnum.WARNING || status == StatusEnum.MAJOR || status == StatusEnum.ERROR;
    }

    /**
     * Initializes default color for each state.
     */
    void initDefaultColor() {
        fgStatusColor.setDefaultColor(StatusEnum.WARNING, new OverridableTransparencyColor(YELLOW_COLOR));
        fgStatusColor.setDefaultColor(StatusEnum.MAJOR, new OverridableTransparencyColor(ORANGE_COLOR));
        fgStatusColor.setDefaultColor(StatusEnum.ERROR, new OverridableTransparencyColor(RED_COLOR));
        fgStatusColor.setDefaultColor(StatusEnum.NORMAL, new OverridableTransparencyColor(GREEN_170_COLOR));
        fgStatusColor.setDefaultColor(StatusEnum.DISABLED, new OverridableTransparencyColor(Color.WHITE));
        fgStatusColor.setDefaultColor(StatusEnum.UNKNOWN, new OverridableTransparencyColor(Color.BLACK));
        fgStatusColor.setDefaultColor(StatusEnum.NON_EXISTENT, new OverridableTransparencyColor(Color.WHITE));
        fgStatusColor.setDefaultColor(StatusEnum.PENDING, new OverridableTransparencyColor(Color.WHITE));

        bgStatusColor.setDefaultColor(StatusEnum.WARNING, new OverridableTransparencyColor(GRAY_7_COLOR));
        bgStatusColor.setDefaultColor(StatusEnum.MAJOR, new OverridableTransparencyColor(GRAY_7_COLOR));
        bgStatusColor.setDefaultColor(StatusEnum.ERROR, new OverridableTransparencyColor(GRAY_7_COLOR));
        bgStatusColor.setDefaultColor(StatusEnum.NORMAL, new OverridableTransparencyColor(GRAY_7_COLOR));
        bgStatusColor.setDefaultColor(StatusEnum.DISABLED, new OverridableTransparencyColor(GRAY_7_COLOR));
        bgStatusColor.setDefaultColor(StatusEnum.UNKNOWN, new OverridableTransparencyColor(Color.GRAY));
        bgStatusColor.setDefaultColor(StatusEnum.NON_EXISTENT, new OverridableTransparencyColor(BLUE_COLOR));
        bgStatusColor.setDefaultColor(StatusEnum.PENDING, new OverridableTransparencyColor(GRAY_7_COLOR));

        // The defaults above must be set before this line, so that the DISABLED lookup has a color
        // to copy. One wrapper instance is shared by UNKNOWN and NON_EXISTENT.
        OverridableTransparencyColor color = new OverridableTransparencyColor(fgStatusColor.getColor(StatusEnum.DISABLED));
        fgStatusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, color);
        fgStatusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, color);
        color = new OverridableTransparencyColor(bgStatusColor.getColor(StatusEnum.DISABLED));
        bgStatusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, color);
        bgStatusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, color);
    }

    /**
     * Update color model according to the legacy layout.
     * 
     * @param fg
     *            foreground color
     * @param bg
     *            background color
     */
    public void legacyColorUpdate(OverridableTransparencyColor fg, OverridableTransparencyColor bg) {
        fgStatusColor.setWidgetConfiguredColor(StatusEnum.DISABLED, fg);
        // DISABLED is re-read after it is set, so the three states below copy the color the model
        // now resolves for DISABLED rather than the raw argument. Each color model shares one
        // wrapper instance across UNKNOWN, NON_EXISTENT and PENDING.
        fg = new OverridableTransparencyColor(fgStatusColor.getColor(StatusEnum.DISABLED));
        fgStatusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, fg);
        fgStatusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, fg);
        fgStatusColor.setWidgetConfiguredColor(StatusEnum.PENDING, fg);

        bgStatusColor.setWidgetConfiguredColor(StatusEnum.DISABLED, bg);
        bg = new OverridableTransparencyColor(bgStatusColor.getColor(StatusEnum.DISABLED));
        bgStatusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, bg);
        bgStatusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, bg);
        bgStatusColor.setWidgetConfiguredColor(StatusEnum.PENDING, bg);
    }

    /**
     * @see com.briberia.icontrol.widget.alarm.AlarmModel#getElement(org.w3c.dom.Document,
     *      java.lang.String)
     */
    @Override
    public Element getElement(Document aDocument, String aRegion) {
        Element e = super.getElement(aDocument, aRegion);

        Element fg = aDocument.createElement(FOREGROUND_STATUS_COLOR_TAG);
        fg.appendChild(fgStatusColor.getElement(aDocument, aRegion));
        e.appendChild(fg);
        Element bg = aDocument.createElement(BACKGROUND_STATUS_COLOR_TAG);
        bg.appendChild(bgStatusColor.getElement(aDocument, aRegion));
        e.appendChild(bg);

        Attr attr = aDocument.createAttribute(DISPLAY_LATCH_BORDER_TAG);
        attr.setValue(Boolean.toString(isDisplayLatchBorder()));
        e.setAttributeNode(attr);

        attr = aDocument.createAttribute(BLINK_MODE_TAG);
        // Enum names are written so that the Node constructor can parse them back with valueOf.
        // The tag constants are shared by both directions.
        attr.setValue(getBlinkMode().name());
        e.setAttributeNode(attr);

        attr = aDocument.createAttribute(LATCH_COLOR_MODE_TAG);
        attr.setValue(getLatchColorMode().name());
        e.setAttributeNode(attr);

        return e;
    }

    /**
     * @see com.briberia.icontrol.widget.alarm.AlarmModel#clean()
     */
    @Override
    public void clean() {
        super.clean();
        // Both color models are checked for null because the public setters accept null.
        if (bgStatusColor != null) {
            bgStatusColor.clean();
        }
        if (fgStatusColor != null) {
            fgStatusColor.clean();
        }
    }

    /**
     * Returns true if the border must be displayed.
     * 
     * @return true if the border must be displayed, false otherwise.
     */
    public boolean isDisplayLatchBorder() {
        return displayLatchBorder;
    }

    /**
     * Sets true if the border must be displayed.
     * 
     * @param displayBorder
     *            true if the border must be displayed, false otherwise.
     */
    public void setDisplayLatchBorder(boolean displayBorder) {
        this.displayLatchBorder = displayBorder;
    }

    /**
     * Returns the blink mode of the widget.
     * 
     * @return the blink mode of the widget.
     */
    public BlinkMode getBlinkMode() {
        return blinkMode;
    }

    /**
     * Sets the blink mode of the widget.
     * 
     * @param blinkMode
     *            the blink mode of the widget to set.
     */
    public void setBlinkMode(BlinkMode blinkMode) {
        this.blinkMode = blinkMode;
    }

    /**
     * Returns wether the foreground color or the background color of the UMD must be used to display the color of the border.
     * 
     * @return wether the foreground color or the background color of the UMD must be used to display the color of the
     *         border.
     */
    public LatchColorMode getLatchColorMode() {
        return latchColorMode;
    }

    /**
     * Determines if the foreground color or the background color of the UMD must be used to display the color of the
     * border.
     * 
     * @param lacthColorMode
     *            the foreground color or the background color of the UMD that must be used to display the color of the
     *            border.
     */
    public void setLatchColorMode(LatchColorMode lacthColorMode) {
        this.latchColorMode = lacthColorMode;
    }

}
