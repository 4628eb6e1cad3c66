/*
 * Draws labelled mix diagrams scaled to the panel's current size. Callers register each mix
 * through addMix, giving coordinates and a width as fractions of the panel size. paint stores the
 * size whenever it changes. Each Mix then draws itself from that stored width and height.
 */
package com.briberia.icontrol.panel.densite.tools;

import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class EmbedGraphicPanel extends JPanel
{

	/**
	 * Last size seen by paint; Mix.draw multiplies its fractions by these values.
	 */
	int width = 0;
	int height = 0;

	/**
	 * Holds Mix objects in the order they were added, which is also the order they are drawn.
	 */
	Vector mixes = new Vector();

	public void addMix(float x1, float y1, float x2, float y2, float w, String txt1, String txt2)
	{
		mixes.add(new Mix(x1, y1, x2, y2, w, txt1, txt2));
	}

	public void addMix(float x1, float y1, float x2, float y2, float w, String txt1, String txt2, boolean lineAtEnd)
	{
		mixes.add(new Mix(x1, y1, x2, y2, w, txt1, txt2, lineAtEnd));
	}

	public void paint(Graphics g)
	{
		if (width != getWidth() || height != getHeight())
		{
			width = getWidth();
			height = getHeight();
			layoutMix();
		}
		paintMix(g);
	}

	private void layoutMix()
	{

	}

	private void paintMix(Graphics g)
	{
		for (int i = 0; i < mixes.size(); i++)
		{
			Mix m = (Mix) mixes.get(i);
			m.draw(g);
		}
	}

	class Mix
	{
		float	x1, y1, x2, y2, w;
		String	txt1, txt2;
		/**
		 * When set, draw also runs a line from the joint to the panel's right edge.
		 */
		boolean	mixer_detc = false;

		Mix(float x1, float y1, float x2, float y2, float w, String txt1, String txt2)
		{
			this.x1 = x1;
			this.x2 = x2;
			this.y1 = y1;
			this.y2 = y2;
			this.w = w;
			this.txt1 = txt1;
			this.txt2 = txt2;
		}

		Mix(float x1, float y1, float x2, float y2, float w, String txt1, String txt2, boolean mixer_detc)
		{
			this.x1 = x1;
			this.x2 = x2;
			this.y1 = y1;
			this.y2 = y2;
			this.w = w;
			this.txt1 = txt1;
			this.txt2 = txt2;
			this.mixer_detc = mixer_detc;
		}

		void draw(Graphics g)
		{
			g.setColor(MetalLookAndFeel.getControlTextColor());
			// For a width of 200, a height of 100, x1 0.1, y1 0.2 and w 0.25, this line runs from
			// (20,20) to (70,20); the third line then joins the right ends of both lines.
			g.drawLine((int) (width * x1), (int) (height * y1), (int) (width * x1 + width * w), (int) (height * y1));
			g.drawLine((int) (width * x2), (int) (height * y2), (int) (width * x2 + width * w), (int) (height * y2));
			g.drawLine((int) (width * x1 + width * w), (int) (height * y1), (int) (width * x2 + width * w), (int) (height * y2));
			// Each text sits one pixel above its line.
			g.drawString(txt1, (int) (width * x1), (int) (height * y1) - 1);
			g.drawString(txt2, (int) (width * x2), (int) (height * y2) - 1);
			if (mixer_detc)
			{
				// line from the joint's midpoint to the right edge of the panel
				int l = (int) ((height * y2 + height * y1) / 2.0f);
				g.drawLine((int) (width * x1 + width * w), l, width, l);
			}
		}

	}

}
