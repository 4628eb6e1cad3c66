/*
 * Model for a tally widget: an alarm model that adds a side position, an edge angle, a width, a
 * transparency, a blink mode, a latch-border flag and a status colour model. The position drives
 * the default colours, so setPosition always recomputes them through updateColor. Instances are
 * read from and written to a miranda:tally XML element whose attributes and colorModel child
 * mirror these fields. The status and acknowledgement state inherited from AlarmModel then pick
 * the colour, latch colour and transparency shown.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.alarm.AlarmModel;
import com.briberia.icontrol.widget.alarm.BlinkMode;
import com.briberia.icontrol.widget.alarm.OverridableTransparencyColor;
import com.briberia.icontrol.widget.alarm.StatusColorModel;
import com.briberia.icontrol.widget.alarm.StatusEnum;
import com.briberia.icontrol.widget.region.EdgeAngleEnum;
import com.briberia.icontrol.widget.types.Transparency;

import java.awt.Color;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class TallyModel extends AlarmModel implements Cloneable {
    
    /**
     * Element name returned by getElementName and used when the model is written to XML.
     */
    public static final String TALLY_TAG = "miranda:tally";
    
    /**
     * Has no initializer. The first two constructors set it through setPosition; the Node
     * constructor sets it only when a position attribute is present.
     */
    private TallyPosition position;
    
    private EdgeAngleEnum angle = EdgeAngleEnum.NARROW;
    
    /**
     * Kept as text and written back verbatim. A null width is written as an empty attribute.
     */
    private String width = "10%";
    
    private Transparency transparency = Transparency.OPAQUE;
    
    /**
     * Holds per-status default and configured colours. updateColor rewrites its defaults whenever
     * the position changes.
     */
    private StatusColorModel colorModel;
    
    private BlinkMode blinkMode = BlinkMode.OFF;
    
    private boolean displayLatchBorder = false;
    
    /**
     * These names serve both as the attribute names read in the Node constructor and as those
     * written in getElement. COLOR_TAG names the child element instead.
     */
    public static final String POSITION_TAG = "position";
    public static final String ANGLE_TAG = "angle";
    public static final String WIDTH_TAG = "width";
    public static final String TRANSPARENCY_TAG = "transparency";
    public static final String COLOR_TAG = "colorModel";
    public static final String BLINK_MODE_TAG = "blinkMode";
    public static final String DISPLAY_LATCH_BORDER_TAG = "displayLatchBorder";
    
    public TallyModel() {
        
        // Defaults to the left position, which selects the green colour set.
        this(TallyPosition.LEFT);
    }
    
    public TallyModel(final TallyPosition aPosition) {
        
        // Must exist before setPosition runs, because setPosition calls updateColor, which writes
        // into colorModel and would otherwise hit a null.
        colorModel = new StatusColorModel("color");
        
        setPosition(aPosition);
    }

    /**
     * @param aNode
     */
    public TallyModel(final Node aNode) {
        
        super(aNode);
        // Each attribute below is optional. An absent one leaves its field as the initializer set
        // it.
        NamedNodeMap attribs = aNode.getAttributes();
        
        // first get values from child nodes
        Element colorNode = (Element)(((Element)aNode).
                getElementsByTagName(COLOR_TAG).
                item(0));
        
        // getElementsByTagName searches all descendants, so the first colorModel element at any
        // depth is used. Without one, a fresh StatusColorModel is built the same way as in the
        // other constructors.
        if (colorNode != null){
        
            colorModel = new StatusColorModel(colorNode);
        
        }else{
            
            colorModel = new StatusColorModel("color");
        }
        
        Node attribNode = attribs.getNamedItem(POSITION_TAG);
        
        if (attribNode != null) {
            
            // Runs updateColor, so the colour defaults follow the stored side. getEnum gives null
            // for a name other than left or right, and updateColor treats null as not LEFT, giving
            // the red defaults.
            setPosition(TallyPosition.getEnum(attribNode.getNodeValue()));
        }
        
        attribNode = attribs.getNamedItem(ANGLE_TAG);
        
        if (attribNode != null) {
            
            String angle = attribNode.getNodeValue();
            
            // Accepts two forms. Digits such as "30" go through the integer lookup; anything else
            // goes through the name lookup, which is the form getElement writes.
            if (StringUtils.isNumeric(angle)) {
                
                setAngle(EdgeAngleEnum.getEnum(
                        Integer.parseInt(angle)));
                
            } else {
               
                setAngle(EdgeAngleEnum.getEnum(angle));
            }
        }
        
        attribNode = attribs.getNamedItem(TRANSPARENCY_TAG);
        
        if (attribNode != null) {
            
            // There is no catch here, so any exception from Transparency.valueOf on an unknown
            // name propagates out of the constructor.
            setTransparency(Transparency.valueOf(attribNode.getNodeValue()));
        }
        
        attribNode = attribs.getNamedItem(WIDTH_TAG);
        
        if (attribNode != null) {
            
            setWidth(attribNode.getNodeValue());
        }
        
        attribNode = attribs.getNamedItem(DISPLAY_LATCH_BORDER_TAG);
        
        if (attribNode != null) {
            
            try {
                
                // Boolean.valueOf(String) returns false for anything other than "true" in any
                // letter case, so an unexpected value turns the border off.
                displayLatchBorder = Boolean.valueOf(attribNode.getNodeValue());
                
            } catch (Exception e) {
                
                // do nothing
            }
        }
        
        attribNode = attribs.getNamedItem(BLINK_MODE_TAG);
        
        if (attribNode != null) {
            
            try {
                
                // If valueOf throws on an unknown name, the exception is swallowed and the field
                // keeps its OFF default.
                blinkMode = BlinkMode.valueOf(attribNode.getNodeValue());
                
            } catch (Exception e) {
                
                // do nothing
            }
        }
    }



    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.widget.BaseObjectModel#clone()
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Angle, latch and position are re-applied through their setters. The clone gets its own
        // copy of the colour model, whose default colours setPosition recomputes.
        TallyModel model = (TallyModel) super.clone();

        // Copied before setPosition runs on the clone, because updateColor writes into whichever
        // colour model the clone holds. In the opposite order, the defaults would be written into
        // the model still shared with this instance.
        model.colorModel = (StatusColorModel) colorModel.clone();
        model.setAngle(getAngle());
        model.setLatched(getLatched());
        model.setPosition(getPosition());
        
        return model;
    }

    /**
     * Fills the default colours for the statuses handled here. UNKNOWN gets grey and NON_EXISTENT
     * blue on both sides; the rest get dark green shades on the left or dark red shades otherwise,
     * with a brighter colour for ERROR.
     */
    private void updateColor() {

        colorModel.setDefaultColor(StatusEnum.UNKNOWN,
                new OverridableTransparencyColor(Color.GRAY));

        colorModel.setDefaultColor(StatusEnum.NON_EXISTENT,
                new OverridableTransparencyColor(BLUE_COLOR));

        // Any position other than LEFT, including RIGHT and null, takes the red set below.
        if (getPosition() == TallyPosition.LEFT) {

            colorModel.setDefaultColor(StatusEnum.DISABLED,
                    new OverridableTransparencyColor(VERY_DARK_GREEN_COLOR));

            colorModel.setDefaultColor(StatusEnum.NORMAL,
                    new OverridableTransparencyColor(VERY_DARK_GREEN_COLOR));

            colorModel.setDefaultColor(StatusEnum.WARNING,
                    new OverridableTransparencyColor(VERY_DARK_GREEN_COLOR));

            colorModel.setDefaultColor(StatusEnum.MAJOR,
                    new OverridableTransparencyColor(VERY_DARK_GREEN_COLOR));

            colorModel.setDefaultColor(StatusEnum.ERROR,
                    new OverridableTransparencyColor(GREEN_170_COLOR));

            colorModel
                    .setDefaultColor(StatusEnum.PENDING,
                    new OverridableTransparencyColor(VERY_DARK_GREEN_COLOR));
            
        } else {

            colorModel.setDefaultColor(StatusEnum.DISABLED,
                    new OverridableTransparencyColor(VERY_DARK_RED_COLOR));

            colorModel.setDefaultColor(StatusEnum.NORMAL,
                    new OverridableTransparencyColor(VERY_DARK_RED_COLOR));

            colorModel.setDefaultColor(StatusEnum.WARNING,
                    new OverridableTransparencyColor(VERY_DARK_RED_COLOR));

            colorModel.setDefaultColor(StatusEnum.MAJOR,
                    new OverridableTransparencyColor(VERY_DARK_RED_COLOR));

            colorModel.setDefaultColor(StatusEnum.ERROR,
                    new OverridableTransparencyColor(RED_COLOR));

            colorModel
                    .setDefaultColor(StatusEnum.PENDING,
                    new OverridableTransparencyColor(VERY_DARK_RED_COLOR));
        }
        
        // Taken after the side-specific defaults are written, so it reflects the current side.
        // This one instance is shared as the configured colour of both UNKNOWN and NON_EXISTENT.
        OverridableTransparencyColor c = new OverridableTransparencyColor(
                colorModel.getColor(StatusEnum.DISABLED));
        
        colorModel.setWidgetConfiguredColor(StatusEnum.UNKNOWN, c);
        colorModel.setWidgetConfiguredColor(StatusEnum.NON_EXISTENT, c);
    }

    /**
     * Gets the 'colorModel' property
     * 
     * @return the colorModel
     */
    public StatusColorModel getColorModel() {

        return colorModel;
    }

    /**
     * Sets the 'colorModel' property
     * 
     * @param aColorModel the 'colorModel'
     */
    public void setColorModel(final StatusColorModel aColorModel) {
        
        // Replaces the model without firing a property change and without running updateColor, so
        // the defaults in the new model stay as given.
        colorModel = aColorModel;
    }
    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.widget.alarm.AlarmModel#getElementName()
     */
    @Override
    protected String getElementName() {

        return TALLY_TAG;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.briberia.icontrol.widget.BaseObjectModel#getElement(org.w3c.dom.Document
     * , java.lang.String)
     */
    @Override
    public Element getElement(final Document aDocument, final String aRegion) {

        // Starts from the element AlarmModel builds, then adds this class's attributes and a
        // colorModel child, matching what the Node constructor reads back.
        final Element element = super.getElement(aDocument, aRegion);
        Attr attrib = null;

        attrib = aDocument.createAttribute(POSITION_TAG);
        // Requires a non-null position. It writes the name, left or right, which
        // TallyPosition.getEnum reads back.
        attrib.setNodeValue(getPosition().getName());
        element.setAttributeNode(attrib);

        attrib = aDocument.createAttribute(ANGLE_TAG);

        // Written by name, so reading it back takes the name branch of the constructor rather than
        // the numeric one.
        attrib.setNodeValue(getAngle().getName());
        element.setAttributeNode(attrib);

        attrib = aDocument.createAttribute(TRANSPARENCY_TAG);
        attrib.setNodeValue(getTransparency().toString());
        element.setAttributeNode(attrib);

        attrib = aDocument.createAttribute(WIDTH_TAG);

        // A null width is written as an empty string rather than left out.
        attrib.setNodeValue(StringUtils.defaultString(getWidth()));
        element.setAttributeNode(attrib);
        
        // The wrapper element lets the constructor find the colour model with
        // getElementsByTagName(COLOR_TAG).
        Element colorElement = aDocument.createElement(COLOR_TAG);
        colorElement.appendChild(colorModel.getElement(aDocument, aRegion));
        element.appendChild(colorElement);
        
        attrib = aDocument.createAttribute(DISPLAY_LATCH_BORDER_TAG);
        // Stored as "true" or "false", which Boolean.valueOf reads back exactly.
        attrib.setValue(Boolean.toString(isDisplayLatchBorder()));
        element.setAttributeNode(attrib);
        
        attrib = aDocument.createAttribute(BLINK_MODE_TAG);
        // Writes the enum constant's name, which is what BlinkMode.valueOf expects when reading it
        // back.
        attrib.setValue(getBlinkMode().name());
        element.setAttributeNode(attrib);
        
        return element;
    }

    /**
     * Gets the 'position' property
     * 
     * @return the position
     */
    public TallyPosition getPosition() {

        return position;
    }

    /**
     * Sets the 'position' property
     * 
     * @param aPosition the 'position'
     */
    public void setPosition(final TallyPosition aPosition) {

        TallyPosition oldPosition = position;

        position = aPosition;
        // Recomputes the default colours before listeners hear of the change, so a listener
        // already sees the colours for the new side.
        updateColor();

        firePropertyChange("position", oldPosition, position);
    }

    /**
     * @return boolean
     */
    public boolean isLeft() {

        return position.equals(TallyPosition.LEFT);
    }

    /**
     * @return boolean
     */
    public boolean isRight() {

        return position.equals(TallyPosition.RIGHT);
    }

    /**
     * @return boolean
     */
    public boolean isSquared() {

        // Only a VERTICAL edge angle counts as squared.
        return angle.equals(EdgeAngleEnum.VERTICAL);
    }

    /**
     * @return boolean
     */
    public boolean isNarrowAngle() {

        return angle.equals(EdgeAngleEnum.NARROW);
    }

    /**
     * @return boolean
     */
    public boolean isWideAngle() {

        return angle.equals(EdgeAngleEnum.WIDE);
    }

    /**
     * Gets the 'angle' property
     * 
     * @return the angle
     */
    public EdgeAngleEnum getAngle() {

        return angle;
    }

    /**
     * Sets the 'angle' property
     * 
     * @param aAngle the 'angle'
     */
    public void setAngle(final EdgeAngleEnum aAngle) {
        
        EdgeAngleEnum oldAngle = angle;

        angle = aAngle;
        
        firePropertyChange("angle", oldAngle, angle);
    }

    /**
     * Gets the 'width' property
     * 
     * @return the width
     */
    public String getWidth() {

        return width;
    }

    /**
     * Sets the 'width' property
     * 
     * @param aWidth the 'width'
     */
    public void setWidth(final String aWidth) {
        
        String oldWidth = width;

        width = aWidth;
        
        firePropertyChange("width", oldWidth, width);
    }

    /**
     * Gets the 'transparency' property
     * 
     * @return the transparency
     */
    public Transparency getTransparency() {
        
        return transparency;
    }

    /**
     * Sets the 'transparency' property
     * 
     * @param aTransparency the 'transparency'
     */
    public void setTransparency(final Transparency aTransparency) {
        
        Transparency oldTransparency = transparency;

        transparency = aTransparency;
        
        firePropertyChange("transparency", oldTransparency, transparency);
    }

    /**
     * @return Color
     */
    public Color getStatusColor() {
        
        // Assertions run only with -ea. Without it, a null status fails at the next line instead.
        assert (getStatus() != null);
        
        // The status's current state, mapped to a StatusEnum, picks the colour from colorModel,
        // which also receives the status itself.
        final StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        
        assert (status != null);

        return colorModel.getColor(status, getStatus());
    }

    /**
     * Return the latched color. Null is returned if there shall not be any border
     * displayed, which is the case when there is no latched state currently or
     * the latch border is not to be displayed.
     * 
     * @return the latched color or null.
     */
    public Color getLatchedColor() {
        
        assert (getStatus() != null);
        
        // Uses the acknowledgement state, the same value isLatched tests. So a colour is returned
        // only for WARNING, MAJOR or ERROR.
        final StatusEnum status = StatusEnum.getEnum(getStatus()
                .getAcknowledgementState());
        
        assert (status != null);
        
        if (isLatched() && isDisplayLatchBorder()) {
            
            return colorModel.getColor(status, getStatus());

        } else {
            
            return null;
        }
    }

    /**
     * @param parentTransparency
     * @return int
     */
    public int getStatusTransparency(final int parentTransparency) {
        assert(getStatus() != null);
        // The current state picks the transparency, and parentTransparency is passed through to
        // colorModel.
        StatusEnum status = StatusEnum.getEnum(getStatus().getState());
        assert(status != null);
        return colorModel.getTransparency(status, parentTransparency);
    }

    /**
     * @param parentTransparency
     * @return int
     */
    public int getLatchedTransparency(final int parentTransparency) {
        assert(getStatus() != null);
        // Uses getLatchedState, whereas getLatchedColor and isLatched use getAcknowledgementState.
        StatusEnum status = StatusEnum.getEnum(getStatus().getLatchedState());
        assert(status != null);
        return colorModel.getTransparency(status, parentTransparency);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.briberia.icontrol.widget.alarm.AlarmModel#clean()
     */
    @Override
    public void clean() {
        super.clean();

        // Guards against a null colour model, which setColorModel can leave behind.
        if (colorModel != null) {

            colorModel.clean();
        }
    }

    /**
     * @return boolean
     */
    public boolean isLatched() {

        // Latched means the acknowledgement state maps to WARNING, MAJOR or ERROR. For example,
        // MAJOR gives true, while NORMAL or PENDING gives false.
        final StatusEnum status = StatusEnum.getEnum(getStatus()
                .getAcknowledgementState());

        return (status == StatusEnum.WARNING) || (status == StatusEnum.MAJOR)
                || (status == StatusEnum.ERROR);
    }

    public boolean isDisplayLatchBorder() {
        return displayLatchBorder;
    }

    /**
     * Unlike setAngle, setWidth, setPosition and setTransparency, this setter and setBlinkMode
     * fire no property-change event.
     */
    public void setDisplayLatchBorder(boolean aDisplayLatchBorder) {
        this.displayLatchBorder = aDisplayLatchBorder;
    }

    public BlinkMode getBlinkMode() {
        return blinkMode;
    }

    public void setBlinkMode(BlinkMode aBlinkMode) {
        this.blinkMode = aBlinkMode;
    }

}
