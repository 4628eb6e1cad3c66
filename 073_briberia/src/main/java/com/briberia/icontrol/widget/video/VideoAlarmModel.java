package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.alarm.StatusColorModel;
import com.briberia.icontrol.widget.alarm.StatusEnum;
import com.briberia.icontrol.widget.alarm.StatusThicknessModel;

import java.awt.Color;
import java.net.URISyntaxException;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * <p>
 * <code>VideoAlarmModel</code> extends the functionality in abstract AlarmModel and keeps a color model
 * and a thickness model together with it.
 * <p>
 */
public class VideoAlarmModel extends AlarmModel {

    private StatusColorModel statusColor;
    private StatusThicknessModel statusThickness;
    private BlinkMode blinkMode = BlinkMode.OFF;
    private boolean displayLatchCorner = false;

    /**
     * These names serve both as XML tag and attribute names and as the bean property names in
     * VideoAlarmModelBeanInfo. Renaming one breaks reading saved XML and property introspection.
     */
    public static final String STATUS_COLOR_TAG = "colorModel";
    public static final String STATUS_THICKNESS_TAG = "thicknessModel";
    public static final String BLINK_MODE_TAG = "blinkMode";
    public static final String DISPLAY_LATCH_CORNER_TAG = "displayLatchCorner";

    /**
     * Constructor
     * 
     */
    public VideoAlarmModel() {
        // create the color model
        statusColor = new StatusColorModel("status-color");
        statusThickness = new StatusThicknessModel("status-thickness");
        
        initDefaultColor();
    }
    
    /**
     * Constructor
     * 
     * @param aSrc the alarm source
     * @throws URISyntaxException in case the src value is invalid
     */
    public VideoAlarmModel(String aSrc) throws URISyntaxException {
        super(aSrc);

        // create the color model
        statusColor = new StatusColorModel("status-color");
        statusThickness = new StatusThicknessModel("status-thickness");

        initDefaultColor();
    }

    /**
     * Reads what getElement writes. A missing element or attribute falls back to the same default
     * as the no-argument constructor.
     */
    public VideoAlarmModel(Node node) {
        super(node);
        // The attributes are taken before node is reassigned below, where the parameter is reused
        // for attribute nodes.
        NamedNodeMap attribs = node.getAttributes();

        // getElementsByTagName searches all descendants, so the first colorModel element anywhere
        // under node is used.
        Element colorNode = (Element)((Element)node).getElementsByTagName(STATUS_COLOR_TAG).item(0);
        if (colorNode != null) {
            statusColor = new StatusColorModel(colorNode);
        }
        else {
            statusColor = new StatusColorModel("status-color");
        }

        Element thicknessNode = (Element)((Element)node).getElementsByTagName(STATUS_THICKNESS_TAG).item(0);
        if (thicknessNode != null) {
            statusThickness = new StatusThicknessModel(thicknessNode);
        }
        else {
            statusThickness = new StatusThicknessModel("status-thickness");
        }
        node = attribs.getNamedItem(BLINK_MODE_TAG);
        if (node != null) {
            try {
                // An unknown name makes valueOf throw, which leaves the mode at OFF.
                blinkMode = BlinkMode.valueOf(node.getNodeValue());
            }
            catch (Exception e) {
                // ignore and keep the default value
            }
        }
        
        node = attribs.getNamedItem(DISPLAY_LATCH_CORNER_TAG);
        if (node != null) {
            try {
                // Any text other than "true", ignoring case, reads as false.
                displayLatchCorner =  Boolean.valueOf(node.getNodeValue()).booleanValue();
            }
            catch (Exception e) {
                // ignore and keep the default value
            }
        }

        // Defaults are applied after the models are read or created, as in the other constructors.
        initDefaultColor();
    }

    /**
     * Returns the current {@link StatusColorModel}
     * 
     * @return the {@link StatusColorModel}
     */
    public StatusColorModel getColorModel() {
        return statusColor;
    }
    
    /**
     * Sets the {@link StatusColorModel} for this bean
     * @param cm the model to set
     */
    public void setColorModel(StatusColorModel cm) {
        statusColor = cm;
    }
    
    /**
     * Returns the current {@link StatusThicknessModel}
     * 
     * @return the {@link StatusThicknessModel}
     */
    public StatusThicknessModel getThicknessModel() {
        return statusThickness;
    }
    
    /**
     * Sets the {@link StatusThicknessModel} for this bean
     * @param tm the model to set
     */
    public void setThicknessModel(StatusThicknessModel tm) {
        statusThickness = tm;
    }

    /**
     * Gets the color of the alarm depending on its current status
     * 
     * @return the color
     */
    public Color getColor() {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;

        // Uses the current state, while getLatchedColor and getLatchedThickness use the
        // acknowledgement state.
        return statusColor.getColor(status, getStatus());
    }

    /**
     * Returns the alpha transparency use currently for alarms
     * 
     * @return alpha in range [0,255]
     */
    public int getTransparency() {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;

        return statusColor.getTransparency(status, 0);
    }

    /**
     * Gets the thickness of the alarm depending on its current status
     * 
     * @return the thickness
     */
    public int getThickness() {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert status != null;

        return statusThickness.getThickness(status);
    }

    /**
     * Returns the color of the alarm corner (possible null).
     * 
     * @return the color
     */
    public Color getLatchedColor() {
        assert getStatus() != null;

        StatusEnum status = StatusEnum.getEnum(getStatus().getAcknowledgementState());
        assert status != null;

        // Returns null unless the alarm is latched and the latch corner display is on.
        if (isLatched()) {
            // only in this case a corner is created.
            if (isDisplayLatchCorner()) {
                // we have display corner template
                return statusColor.getColor(status, getStatus());
            }

            return null;
        }

        return null;
    }

    /**
     * Returns true if this alarm is in latched state
     * 
     * @return true if it is latched, false otherwise
     */
    public boolean isLatched() {
        // There is no null assert here. If getEnum yields null, the alarm counts as not latched.
        StatusEnum status = StatusEnum.getEnum(getStatus().getAcknowledgementState());
        return status == StatusEnum.WARNING || status == StatusEnum.MAJOR || status == StatusEnum.ERROR;
    }

    /**
     * Gets the thickness of the alarm depending on its latched status
     * 
     * @return the thickness
     */
    public int getLatchedThickness() {
        assert getStatus() != null;
        StatusEnum status = StatusEnum.getEnum(getStatus().getAcknowledgementState());
        assert status != null;

        return statusThickness.getThickness(status);
    }

    /**
     * Initializes the default color for this model
     */
    private void initDefaultColor() {
        // define the default colors
        statusColor.setDefaultColor(StatusEnum.WARNING, new OverridableTransparencyColor(YELLOW_COLOR));
        statusColor.setDefaultColor(StatusEnum.MAJOR, new OverridableTransparencyColor(ORANGE_COLOR));
        statusColor.setDefaultColor(StatusEnum.ERROR, new OverridableTransparencyColor(RED_COLOR));
        
        statusColor.setDefaultColor(StatusEnum.NORMAL, new OverridableTransparencyColor(GRAY_7_COLOR));
        statusColor.setDefaultColor(StatusEnum.DISABLED, new OverridableTransparencyColor(GRAY_7_COLOR));
        statusColor.setDefaultColor(StatusEnum.UNKNOWN, new OverridableTransparencyColor(Color.GRAY));
        statusColor.setDefaultColor(StatusEnum.NON_EXISTENT, new OverridableTransparencyColor(BLUE_COLOR));
        statusColor.setDefaultColor(StatusEnum.PENDING, new OverridableTransparencyColor(GRAY_7_COLOR));

        // Must come after the DISABLED default above, because c copies the color read back for
        // DISABLED.
        OverridableTransparencyColor c = new OverridableTransparencyColor(statusColor.getColor(StatusEnum.DISABLED));
        
        // unknown + non existent should be disabled in any situation !
        statusColor.setWidgetConfiguredColor(StatusEnum.UNKNOWN, c);
        // UNKNOWN and NON_EXISTENT share this one instance.
        statusColor.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, c);
    }

    // ------- XML encoding -------
    
    /**
     * @see com.briberia.icontrol.widget.alarm.AlarmModel#getElement(org.w3c.dom.Document, java.lang.String)
     */
    public Element getElement(Document aDocument, String aRegion) {
        Element e = super.getElement(aDocument, aRegion);
        
        // Each model is wrapped in its own tagged element, which the Node constructor finds again
        // by the same tag.
        Element fg = aDocument.createElement(STATUS_COLOR_TAG);
        fg.appendChild(statusColor.getElement(aDocument, aRegion));
        e.appendChild(fg);
        
        Element thick = aDocument.createElement(STATUS_THICKNESS_TAG);
        thick.appendChild(statusThickness.getElement(aDocument, aRegion));
        e.appendChild(thick);

        Attr a = aDocument.createAttribute(BLINK_MODE_TAG);
        // Written with name() so that BlinkMode.valueOf reads it back.
        a.setValue(getBlinkMode().name());
        e.setAttributeNode(a);
        
        a = aDocument.createAttribute(DISPLAY_LATCH_CORNER_TAG);
        a.setValue(Boolean.toString(isDisplayLatchCorner()));
        e.setAttributeNode(a);

        
        return e;
    }

    /**
     * @see com.briberia.icontrol.widget.alarm.AlarmModel#clean()
     */
    public void clean() {
        super.clean();
        // Null checks because setColorModel and setThicknessModel accept any value, including
        // null.
        if (statusColor != null) {
            statusColor.clean();
        }
        if(statusThickness != null) {
            statusThickness.clean();
        }
    }
    
    public BlinkMode getBlinkMode() {
        return blinkMode;
    }
    
    public void setBlinkMode(BlinkMode blinkMode) {
        this.blinkMode = blinkMode;
    }
    public boolean isDisplayLatchCorner() {
        return displayLatchCorner;
    }
    
    public void setDisplayLatchCorner(boolean displayLatchCorner) {
        this.displayLatchCorner = displayLatchCorner;
    }

}
