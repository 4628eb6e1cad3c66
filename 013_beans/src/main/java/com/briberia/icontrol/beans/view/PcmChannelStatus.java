/*
 * A Swing label that paints a small channel string on top of its normal text. All instances share
 * one static attribute map (9-point black SansSerif) and one UI delegate. The delegate first
 * paints the label as usual, then draws the channel string antialiased at x 0, baseline 8.
 */
package com.briberia.icontrol.beans.view;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.text.AttributedString;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.plaf.metal.MetalLabelUI;

public class PcmChannelStatus extends JLabel 
{
	private static Map mapText = new HashMap();
	private static MMetalLabelUI ui ;
	private AttributedString chNumber;

	static
	{
		mapText.put(TextAttribute.FAMILY, "SansSerif");
		mapText.put(TextAttribute.FOREGROUND, Color.BLACK);
		mapText.put(TextAttribute.SIZE, new Float(9.0f));
		ui = new MMetalLabelUI(); 		
	}
	
	public PcmChannelStatus(String lbl, String ch) 
	{
		super(lbl);
		setForeground(Color.BLACK);
		chNumber = new AttributedString(ch, mapText);
		setUI(ui);
	}
	
	private static class MMetalLabelUI extends MetalLabelUI
	{
		public void paint(Graphics g, JComponent c)
		{
			// The regular label is painted first, so the channel string lands on top of it.
			// Antialiasing is restored to its default afterwards, since the Graphics may be used
			// for later painting.
			super.paint(g, c);  			
			Graphics2D g2D = (Graphics2D)g;
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.drawString(((PcmChannelStatus)c).chNumber.getIterator(), 0, 8);    
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
		} 
	}
}
