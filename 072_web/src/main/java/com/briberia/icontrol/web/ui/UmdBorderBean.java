package com.briberia.icontrol.web.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;
import java.io.Serializable;

import javax.swing.border.AbstractBorder;

/**
 * This custom border paints a trapezoid shape with sloped sides.
 * It holds the inside color of the shape, but also
 * the border colors. It also allows setting of custom insets.
 */
public class UmdBorderBean extends AbstractBorder implements Serializable {
	//the inside color is the fill color of the border shape
	protected Color insideColor;
	protected Color bottomColor;
	protected Color leftColor;
	protected Color rightColor;
	protected Insets borderInsets;

	//assign a custom insets
	public void setBorderInsets(Insets i) {
		borderInsets = i;
	}

	//allow setting custom insets, if none are set, then return a default
	public Insets getBorderInsets(Component c) {
		// Custom insets are returned as the same object, so changes made by a caller reach the
		// border.
		if(borderInsets!=null) return borderInsets;
		else return new Insets(0, 5, 2, 5);
	}

	//copy the insets into the given object, if any
	public Insets getBorderInsets(Component c, Insets insets) {
		// The argument is filled and returned. A null argument is left as is, so null is returned.
		Insets ins = getBorderInsets(c);
		if(insets!=null) {
			insets.top = ins.top;
			insets.left = ins.left;
			insets.right = ins.right;
			insets.bottom = ins.bottom;
		}
		return insets;
	}

	public boolean isBorderOpaque() {
		return true;
	}

	public Color getInsideColor() {
		// A null colour, whether set or never set, falls back to its default.
		return insideColor!=null ? insideColor: defaultInsideColor;
	}

	public Color getBottomColor() {
		return bottomColor!=null ? bottomColor: defaultBottomColor;
	}

	public Color getLeftColor() {
		return leftColor!=null ? leftColor: defaultLeftColor;
	}

	public Color getRightColor() {
		return rightColor!=null ? rightColor: defaultRightColor;
	}

	//following are the default colors
	//shown when the border color for the different parts are
	//not specified
	public final static Color defaultInsideColor = Color.black;
	public final static Color defaultBottomColor = new Color(125, 125, 125);
	public final static Color defaultLeftColor = new Color(90, 90, 90);
	public final static Color defaultRightColor = defaultLeftColor;

	public void setInsideColor(Color c) {
		insideColor = c;
	}

	public void setBottomColor(Color c) {
		bottomColor = c;
	}

	public void setLeftColor(Color c) {
		leftColor = c;
	}

	public void setRightColor(Color c) {
		rightColor = c;
	}

	public void paintBorder(Component comp, Graphics g, int x, int y,
			int width,
			int height) {
		// Draws a trapezoid along the top edge. Its slope height h is the component height clamped
		// to [3, width/4]. When the width is under 12 and the height exceeds width/4, the cap wins
		// and h drops below 3. Example: width 40 and height 30 give h = 10 and points (1,0),
		// (7,8), (33,8), (38,0).
		int w = width;
		int h = height;
		//keep the slope height between 3 and a quarter of the width
		if(h<3) h=3;
		else if(h>w/4) h = w/4; //max of 1/4th
		int[] xPoints = {1, h-3, w-h+3, w-2};
		int[] yPoints = {0, h-2, h-2, 0};
		// Everything is drawn relative to (x, y), and the offset is undone afterwards.
		g.translate(x, y);
		g.setColor(getInsideColor());
		g.fillPolygon(xPoints, yPoints, 4);
		//left slope
		g.setColor(getLeftColor());
		g.drawLine(0, 0, h-3, h-3);
		g.drawLine(1, 0, h-2, h-3);
		//right slope
		g.setColor(getRightColor());
		g.drawLine(w-h+4, h-3, w-1, 0);
		g.drawLine(w-h+3, h-3, w-2, 0);
		//bottom
		g.setColor(getBottomColor());
		g.drawLine(h-3, h-3, w-h+3, h-3);
		//return to old translate
		g.translate(-x, -y);
	}
}
