package com.briberia.icontrol.widget.text;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.widget.MouseActionModel;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import javax.swing.SwingConstants;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A Model that stores the properties of a {@code Label}. Properties
 * include items associated with this components visual appearance like
 * {@code color} and {@code font}.
 */
public abstract class TextModel extends MouseActionModel implements
    Serializable {

    /**
     * The font of the text.
     */
    private Font font = new Font("dialog", Font.PLAIN, 12);

    /**
     * The identifier associated with the {@code font} property when
     * represented, for example, in the XML format.
     */
    public static final String FONT_TAG = "font";

    /**
     * Identifier used in XML parsing mode for the font-family.
     */
    public static final String FONT_FAMILY_TAG = FONT_TAG + "-family";

    /**
     * Identifier used in XML parsing mode for the font-style.
     */
    public static final String FONT_STYLE_TAG = FONT_TAG + "-style";

    /**
     * Identifier used in XML parsing mode for the font-weight.
     */
    public static final String FONT_WEIGHT_TAG = FONT_TAG + "-weight";

    /**
     * Identifier used in XML parsing mode for the font-size.
     */
    public static final String FONT_SIZE_TAG = FONT_TAG + "-size";

    /**
     * Identifier used in XML parsing mode to represent the italic style in a
     * {@code Font}.
     */
    public static final String FONT_STYLE_ITALIC = "italic";

    /**
     * Identifier used in XML parsing mode to represent the bold style in a
     * {@code Font}.
     */
    public static final String FONT_WEIGHT_BOLD = "bold";

    /**
     * The color of the text.
     */
    private Color foregroundColor = Color.WHITE;

    /**
     * The identifier associated with the {@code color} property when
     * represented, for example, in the XML format.
     */
    public static final String FOREGROUND_COLOR_TAG = "foregroundColor";

    /**
     * Identifier for the color property using the old tag format.
     */
    public static final String COLOR_TAG = "color";

    /**
     * The color of the background.
     */
    private Color backgroundColor = Color.DARK_GRAY;

    /**
     * The identifier associated with the {@code background color} property
     * when represented, for example, in the XML format.
     */
    public static final String BACKGROUND_COLOR_TAG = "backgroundColor";

    /**
     * The vertical position of the text, uses a VerticalTextPosition as a
     * value.
     */
    private VerticalTextPosition verticalPos = VerticalTextPosition.INSIDE;

    /**
     * The identifier associated with the {@code verticalTextPos} property
     * when represented, for example, in the XML format.
     */
    public static final String VERT_TEXT_POS_TAG = "position";

    /**
     * The horizontal position of the text, uses a HorizontalTextPosition as a
     * value.
     */
    private HorizontalTextPosition horizontalPos =
        HorizontalTextPosition.CENTER;

    /**
     * The identifier associated with the {@code horizontalTextPos} property
     * when represented, for example, in the XML format.
     */
    public static final String HRZ_TEXT_POS_TAG = "horizontalTextPos";

    /**
     * The alignment of multiples rows of text, uses an {@code int} as a value.
     */
    private int alignment = SwingConstants.CENTER;

    /**
     * The identifier associated with the {@code alignment} property when
     * represented, for example, in the XML format.
     */
    public static final String ALIGNMENT_TAG = "alignment";

    /**
     * The text format styling and fitting strategy.
     */
    private TextFormat textFormat = TextFormat.SHRINK_TEXT;

    /**
     * The identifier associated with the {@code textFormat} property when
     * represented, for example, in the XML format.
     */
    public static final String TEXT_FMT_HANDLING_TAG = "textFormat";

    /**
     * The tool tip text, default is "".
     */
    private String toolTipValue = "";

    /**
     * The name of the property associated with the tool tip.
     */
    public static final String TOOLTIP_VALUE_TAG = "toolTipValue";

    /**
     * The text value that will be displayed by the widget.
     */
    private transient String textValue = "";

    /**
     * The identifier associated with the {@code textValue} property when
     * represented, for example, in the XML format.
     */
    public static final String TEXT_VALUE_TAG = "textValue";

    /**
     * Fields keep their declared defaults: 12pt plain "dialog" font, white on dark gray, INSIDE,
     * CENTER alignment, SHRINK_TEXT and an empty tooltip.
     */
    public TextModel() {
        super();
    }

    public TextModel(Node aNode) {
        super(aNode);
        // This runs after the field initializers, so DOM attributes override the defaults. It
        // always calls setFont, so a node without font attributes gets Tahoma 12 plain, not the
        // "dialog" default.
        initialize(aNode);
    }

    /**
     * Initialize the current class from its counterpart in the DOM tree.
     * 
     * @param aNode
     */
    private void initialize(Node aNode) {
        // read common widgets attributes and text information.
        NamedNodeMap attribs = aNode.getAttributes();
        // The position may be stored as a numeric id or as a name. An empty value counts as
        // numeric to isNumeric and then makes parseInt throw NumberFormatException. "-1" is not
        // all digits, so it goes to the name lookup.
        Node attribNode = attribs.getNamedItem(VERT_TEXT_POS_TAG);
        if (attribNode != null) {
            String vertPos = attribNode.getNodeValue();
            if (StringUtils.isNumeric(vertPos)) {
                setVerticalPos(VerticalTextPosition.getEnum(Integer
                    .parseInt(vertPos)));
            } else {
                setVerticalPos(VerticalTextPosition.getEnum(vertPos));
            }

        }
        // Same rule as the vertical position: a value of digits only is read as a SwingConstants
        // id, anything else as a name.
        attribNode = attribs.getNamedItem(HRZ_TEXT_POS_TAG);
        if (attribNode != null) {
            String hrzPos = attribNode.getNodeValue();
            if (StringUtils.isNumeric(hrzPos)) {
                setHorizontalPos(HorizontalTextPosition.getEnum(Integer
                    .parseInt(hrzPos)));
            } else {
                setHorizontalPos(HorizontalTextPosition.getEnum(hrzPos));
            }

        }
        attribNode = attribs.getNamedItem(ALIGNMENT_TAG);
        if (attribNode != null) {
            // Only an integer is accepted here. Any other text throws NumberFormatException out of
            // the constructor.
            setAlignment(Integer.parseInt(attribNode.getNodeValue()));
        }
        attribNode = attribs.getNamedItem(TOOLTIP_VALUE_TAG);
        if (attribNode != null) {
            setToolTipValue(attribNode.getNodeValue());
        }
        attribNode = attribs.getNamedItem(TEXT_FMT_HANDLING_TAG);
        if (attribNode != null) {
            // The value is matched by name only ("wrap", "shrink", "clip").
            setTextFormat(TextFormat.getEnum(attribNode.getNodeValue()));
        }
        // foregroundColor takes precedence. The older "color" attribute is read only when
        // foregroundColor is absent.
        attribNode = attribs.getNamedItem(FOREGROUND_COLOR_TAG);
        if (attribNode != null) {
            setForegroundColor(ColorUtils.textToColor(attribNode
                .getNodeValue()));
        } else {
            // Attributes in the older format are still read, but completeElement always writes
            // foregroundColor.
            attribNode = attribs.getNamedItem(COLOR_TAG);
            if (attribNode != null) {
                setForegroundColor(ColorUtils.textToColor(attribNode
                    .getNodeValue()));
            }
        }

        attribNode = attribs.getNamedItem(BACKGROUND_COLOR_TAG);
        if (attribNode != null) {
            setBackgroundColor(ColorUtils.textToColor(attribNode
                .getNodeValue()));
        }

        Node family = attribs.getNamedItem(FONT_FAMILY_TAG);
        Node style = attribs.getNamedItem(FONT_STYLE_TAG);
        Node weight = attribs.getNamedItem(FONT_WEIGHT_TAG);
        Node size = attribs.getNamedItem(FONT_SIZE_TAG);

        // Style and weight combine as flags: "italic" plus "bold" gives ITALIC | BOLD, which is 3.
        // The matches are case sensitive, so "Bold" leaves the font plain.
        int fontStyle = Font.PLAIN;
        if ((style != null) && (style.getNodeValue().equals(FONT_STYLE_ITALIC))) {
            fontStyle |= Font.ITALIC;
        }
        if ((weight != null) && (weight.getNodeValue().equals(FONT_WEIGHT_BOLD))) {
            fontStyle |= Font.BOLD;
        }

        // A missing family defaults to Tahoma and a missing size to 12. A non-integer size throws
        // NumberFormatException.
        setFont(new Font(family == null ? "Tahoma" : family.getNodeValue(),
            fontStyle,
            size == null ? 12 : Integer.parseInt(size.getNodeValue())));

    }

    /** {@inheritDoc} */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies fields shallowly. The setters below put the same object references
        // on the clone and fire property changes on it. textValue is transient, but clone() still
        // copies it.
        TextModel model = (TextModel) super.clone();
        model.setFont(this.getFont());
        model.setForegroundColor(this.getForegroundColor());
        model.setTextValue(this.getTextValue());
        model.setToolTipValue(this.getToolTipValue());
        model.setAlignment(this.getAlignment());
        model.setHorizontalPos(this.getHorizontalPos());
        model.setVerticalPos(this.getVerticalPos());
        return model;
    }

    /** {@inheritDoc} */
    @Override
    public void completeElement(Document aDocument, Element element) {
        // The superclass writes its own attributes first. The text attributes are then added to
        // the same element.
        super.completeElement(aDocument, element);
        Attr attrib;

        // copy verticalPos to domNode.
        attrib = aDocument.createAttribute(VERT_TEXT_POS_TAG);
        // The name is written, not the numeric id. The reader accepts both forms.
        attrib.setValue(getVerticalPos().getName());
        element.setAttributeNode(attrib);

        // copy horizontalTextPos to domNode.
        attrib = aDocument.createAttribute(HRZ_TEXT_POS_TAG);
        attrib.setValue(getHorizontalPos().getName());
        element.setAttributeNode(attrib);

        // copy alignment to domNode.
        attrib = aDocument.createAttribute(ALIGNMENT_TAG);
        // Alignment is written as its raw int, which is the only form initialize() parses.
        attrib.setValue(Integer.toString(getAlignment()));
        element.setAttributeNode(attrib);

        // copy tool tip to domNode.
        attrib = aDocument.createAttribute(TOOLTIP_VALUE_TAG);
        attrib.setValue(getToolTipValue());
        element.setAttributeNode(attrib);

        // copy textFormat to domNode.
        attrib = aDocument.createAttribute(TEXT_FMT_HANDLING_TAG);
        attrib.setValue(getTextFormat().getName());
        element.setAttributeNode(attrib);

        // copy color to domNode.
        attrib = aDocument.createAttribute(FOREGROUND_COLOR_TAG);
        // The field is read directly here. The older "color" attribute is never written.
        attrib.setValue(ColorUtils.colorToText(foregroundColor));
        element.setAttributeNode(attrib);

        // copy background color to domNode.
        attrib = aDocument.createAttribute(BACKGROUND_COLOR_TAG);
        attrib.setValue(ColorUtils.colorToText(backgroundColor));
        element.setAttributeNode(attrib);

        // copy font to domNode.
        Font font = getFont();
        // With a null font, no font attribute is written, and reading the element back gives
        // Tahoma 12 plain.
        if (font != null) {
            attrib = aDocument.createAttribute(FONT_FAMILY_TAG);
            // The family is written, not the font name. The reader rebuilds the font from the
            // family, style and size.
            attrib.setValue(font.getFamily());
            element.setAttributeNode(attrib);

            // Style and weight are written only when set. Their absence reads back as plain.
            if (font.isItalic()) {
                attrib = aDocument.createAttribute(FONT_STYLE_TAG);
                attrib.setValue(FONT_STYLE_ITALIC);
                element.setAttributeNode(attrib);
            }

            if (font.isBold()) {
                attrib = aDocument.createAttribute(FONT_WEIGHT_TAG);
                attrib.setValue(FONT_WEIGHT_BOLD);
                element.setAttributeNode(attrib);
            }

            attrib = aDocument.createAttribute(FONT_SIZE_TAG);
            attrib.setValue(Integer.toString(font.getSize()));
            element.setAttributeNode(attrib);
        }

    }

    /**
     * Set the font property.
     * 
     * @param newFont
     *            the new font
     */
    public void setFont(Font newFont) {
        Font oldValue = font;
        font = newFont;
        // Every setter fires under its XML tag constant. For the positions these are "position"
        // and "horizontalTextPos", not the bean property names, so listeners must use the tag
        // names.
        firePropertyChange(FONT_TAG, oldValue, newFont);
    }

    /**
     * @return the font.
     */
    public Font getFont() {
        return font;
    }

    /**
     * Set the textValue property.
     * 
     * @param newTextValue
     *            textValue string
     */
    public void setTextValue(String newTextValue) {
        String oldValue = textValue;
        // textValue is transient, so it is not serialized. After deserialization it is null, not
        // "".
        textValue = newTextValue;
        firePropertyChange(TEXT_VALUE_TAG, oldValue, newTextValue);
    }

    /**
     * @return the textValue
     */
    public String getTextValue() {
        return textValue;
    }

    /**
     * Set the foreground color property.
     * 
     * @param newColor
     *            new color
     */
    public void setForegroundColor(Color newColor) {
        Color oldValue = foregroundColor;
        foregroundColor = newColor;
        firePropertyChange(FOREGROUND_COLOR_TAG, oldValue, newColor);
    }

    /**
     * @return the foreground font color.
     */
    public Color getForegroundColor() {
        return foregroundColor;
    }

    /**
     * Set the background color property.
     * 
     * @param newColor
     *            new color
     */
    public void setBackgroundColor(Color newColor) {
        Color oldValue = backgroundColor;
        backgroundColor = newColor;
        firePropertyChange(BACKGROUND_COLOR_TAG, oldValue, newColor);
    }

    /**
     * @return the background color.
     */
    public Color getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * @return the horizontalTextPos
     */
    public HorizontalTextPosition getHorizontalPos() {
        return horizontalPos;
    }

    /**
     * @param horizontalTextPos
     *            the horizontalTextPos to set
     */
    public void setHorizontalPos(HorizontalTextPosition horizontalTextPos) {
        HorizontalTextPosition oldHorizontalPos = horizontalPos;
        horizontalPos = horizontalTextPos;
        // The event name is "horizontalTextPos", which differs from the bean property
        // "horizontalPos".
        firePropertyChange(HRZ_TEXT_POS_TAG, oldHorizontalPos, horizontalPos);
    }

    /**
     * @return the verticalTextPos
     */
    public VerticalTextPosition getVerticalPos() {
        return verticalPos;
    }

    /**
     * @param verticalTextPos
     *            the verticalTextPos to set
     */
    public void setVerticalPos(VerticalTextPosition verticalTextPos) {
        VerticalTextPosition oldVerticalPos = verticalPos;
        verticalPos = verticalTextPos;
        // The event name is "position", which differs from the bean property "verticalPos".
        firePropertyChange(VERT_TEXT_POS_TAG, oldVerticalPos, verticalPos);
    }

    /**
     * @return the alignment
     */
    public int getAlignment() {
        return alignment;
    }

    /**
     * @param alignment
     *            the alignment to set
     */
    public void setAlignment(int alignment) {
        int oldAlignment = this.alignment;
        this.alignment = alignment;
        // The ints are boxed for the event.
        firePropertyChange(ALIGNMENT_TAG, oldAlignment, this.alignment);
    }

    /**
     * @return the toolTipValue
     */
    public String getToolTipValue() {
        return toolTipValue;
    }

    /**
     * @param toolTipValue
     *            the toolTipValue to set
     */
    public void setToolTipValue(String toolTipValue) {
        String oldValue = this.toolTipValue;
        this.toolTipValue = toolTipValue;
        firePropertyChange(TOOLTIP_VALUE_TAG, oldValue, this.toolTipValue);
    }

    /**
     * @return the textFormat
     */
    public TextFormat getTextFormat() {
        return textFormat;
    }

    /**
     * @param textFormat
     *            the textFormat to set
     */
    public void setTextFormat(TextFormat textFormat) {
        TextFormat oldTextFormat = this.textFormat;
        this.textFormat = textFormat;
        firePropertyChange(TEXT_FMT_HANDLING_TAG, oldTextFormat,
            this.textFormat);
    }
}
