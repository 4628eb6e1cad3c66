/*
 * A label that shows its ordinary text and, over its top-left corner, a channel number in 9-point
 * black SansSerif. One shared UI delegate, a subclass of the Metal label UI, paints the label
 * normally and then draws the channel string at baseline 8. Antialiasing is switched on only for
 * that string.
 */
package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.io.Serializable;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.metal.MetalLabelUI;

public class PcmChannelStatus extends JLabel {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared by all instances and only read after the static block fills it.
	 */
	private static Map<TextAttribute, Serializable> mapText = new HashMap<TextAttribute, Serializable>();

	static {
		mapText.put(TextAttribute.FAMILY, "SansSerif");
		mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
		mapText.put(TextAttribute.SIZE, new Float(9));
	}

	private static class MMetalLabelUI extends MetalLabelUI {

		public void paint(Graphics g, JComponent c) {

			super.paint(g, c);
			Graphics2D g2D = (Graphics2D) g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_ON);

			// Drawn after super.paint so the number sits on top of the label's own text and icon.
			g.drawString(((PcmChannelStatus) c).chNumber.getIterator(), 0, 8);
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
					RenderingHints.VALUE_ANTIALIAS_DEFAULT);

		}

	}
	private static MMetalLabelUI ui = new MMetalLabelUI();

	private AttributedString chNumber;

	public PcmChannelStatus(String lbl, String ch) {
		super(lbl);
		this.setForeground(Color.BLACK);

		chNumber = new AttributedString(ch, mapText);

		this.setUI(ui);
	}

	/**
	 * Setting the UI again makes JComponent revalidate and repaint, so the new number appears.
	 */
	public void setChannelNumber(String ch) {
		chNumber = new AttributedString(ch, mapText);

		this.setUI(ui);
	}

}
