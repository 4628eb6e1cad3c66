package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.web.util.Utils;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * This is a base model to handle the graphic display of text fields. Here we define the properties
 * derived from the parameters for the creation of all the PageFigures deriving of text handling:
 * font, foreground color, text value and tool tip, each notified through a property change.
 */
public class TextFigureModel extends GenericModel implements Serializable {
	public static final String ABOVE = "Above";
	public static final String INSIDE = "Inside";
	public static final String BELOW = "Below";
	private Font font;
	public static final String FONT_FAMILY_TAG = "font-family";
	public static final String FONT_STYLE_TAG = "font-style";
	public static final String FONT_WEIGHT_TAG = "font-weight";
	public static final String FONT_SIZE_TAG = "font-size";
	public static final String FONT_STYLE_ITALIC = "italic";
	public static final String FONT_WEIGHT_BOLD = "bold";
	private String textValue;
	private Color fgColor = Color.WHITE;
	public static final String COLOR_TAG = "color";
	private String toolTipValue;

	/**
	 * Default constructor.
	 */
	public TextFigureModel() {
		super();
	}

	/**
	 * Constructs a new model from the font and color attributes of the specified XML node.
	 */
	public TextFigureModel(Node aNode) {
		// If no attributes are given, the font is Tahoma, plain, size 12, and the foreground color
		// stays white.
		super(aNode);
		NamedNodeMap attribs = aNode.getAttributes();
		Node family = attribs.getNamedItem(FONT_FAMILY_TAG);
		Node style = attribs.getNamedItem(FONT_STYLE_TAG);
		Node weight = attribs.getNamedItem(FONT_WEIGHT_TAG);
		Node size = attribs.getNamedItem(FONT_SIZE_TAG);
		int fontStyle = Font.PLAIN;
		// The match is exact and case-sensitive: "Italic" is not treated as italic.
		if (style != null && style.getNodeValue().equals(FONT_STYLE_ITALIC)) {
			fontStyle += Font.ITALIC;
		}
		if (weight != null && weight.getNodeValue().equals(FONT_WEIGHT_BOLD)) {
			// In AWT, PLAIN is 0, BOLD is 1 and ITALIC is 2, so the increment adds bold. With both
			// attributes the style is 3, bold italic.
			fontStyle++;
		}
		// A font-size that is not an integer throws NumberFormatException out of the constructor.
		setFont(new Font(family == null ? "Tahoma" : family.getNodeValue(), fontStyle, (size == null ? 12 : Integer.parseInt(size.getNodeValue()))));
		Node attribNode = attribs.getNamedItem(COLOR_TAG);
		if (attribNode != null) {
			setForegroundColor(Utils.textToColor(attribNode.getNodeValue()));
		}
	}

	public Object clone() throws CloneNotSupportedException {
		// Built with the default constructor, so only font, color, text and tool tip are copied.
		// Each setter fires a change event on the new model.
		TextFigureModel model = new TextFigureModel();
		model.setFont(getFont());
		model.setForegroundColor(getForegroundColor());
		model.setTextValue(getTextValue());
		model.setToolTipValue(getToolTipValue());
		return model;
	}

	/* (non-Javadoc)
	 * @see com.briberia.icontrol.web.mvcFigures.model.GenericModel#getElement(org.w3c.dom.Document, java.lang.String)
	 */
	public Element getElement(Document doc, String currentPageName) {
		return null;
	}

	/**
	 * Sets a font to be used for this figure.
	 * @param newFont The new font to be used.
	 */
	public void setFont(Font newFont) {
		Font oldValue = font;
		font = newFont;
		firePropertyChange("font", oldValue, newFont);
	}

	/**
	 * Returns the font used by this figure.
	 * @return The font used by this figure.
	 */
	public Font getFont() {
		return font;
	}

	public void setTextValue(String newTextValue) {
		String oldValue = textValue;
		textValue = newTextValue;
		firePropertyChange("textValue", oldValue, newTextValue);
	}

	/**
	 * Returns the displayed text value.
	 * @return The displayed text value.
	 */
	public String getTextValue() {
		return textValue;
	}

	public void setForegroundColor(Color newColor) {
		Color oldValue = fgColor;
		fgColor = newColor;
		// The property is named "fgColor", not "foregroundColor"; listeners must use that name.
		firePropertyChange("fgColor", oldValue, newColor);
	}

	public Color getForegroundColor() {
		return fgColor;
	}

	public String getDescription() {
		return "";
	}

	/**
	 * @return the toolTipValue
	 */
	public String getToolTipValue() {
		return toolTipValue;
	}

	/**
	 * @param toolTipValue the toolTipValue to set
	 */
	public void setToolTipValue(String toolTipValue) {
		String oldValue = this.toolTipValue;
		this.toolTipValue = toolTipValue;
		firePropertyChange("toolTipValue", oldValue, this.toolTipValue);
	}
}
