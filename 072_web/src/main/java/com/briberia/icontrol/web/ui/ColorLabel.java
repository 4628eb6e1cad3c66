package com.briberia.icontrol.web.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/** A bar in the chosen text colour, shown under the font icon of a colour button. */
public class ColorLabel implements Icon {

	private Color color = Color.black;

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public int getIconWidth() {
		return 16;
	}

	public int getIconHeight() {
		return 4;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color == null ? Color.black : color);
		g.fillRect(x, y, getIconWidth(), getIconHeight());
	}
}
