/*
 * Draws an aspect-ratio preview without any image files. It fills a white background, draws a
 * green ellipse whose size and position depend on inType, and then, for types 1 to 4, covers the
 * edges with blue bars. Types 0, 3, 4 and any unlisted value share the same centered circle the
 * height of the area.
 */
package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class DynamicInputRatioImageProvider 
	extends DefaultInputRatioImageProvider
{

	private static Color backColor = Color.blue;

	public void setType(int type)
	{
		// Redraws only on a real change, and only once an image already exists.
		if(inType != type)
		{
			inType = type;
			if(image != null)
				createImage();
		}
	}
	


	protected void createImage()
	{
		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int x = 0, y = 0, w = 0, h = 0;
		int rd = (width - height) / 2;
		if(inType == 0
		   || inType == 3
		   || inType == 4)
		{
			y = startY;
			x = startX + rd;
			w = h = height;
		}
		else if(inType == 1)
		{
			// Type 1 shrinks the circle by 12%. For width 200 and height 100, the diameter is 88,
			// rd is (200-88)/2 = 56 and y is startY+6, so the circle fits between the 6% bars.
			rd = (width - (height - (int)(height * 12. / 100))) / 2;
			x = startX + rd;
			y = startY + (height * 6) / 100;
			w = h = height - (int)(height * 12. / 100);
		}
		else if(inType == 2)
		{
			// Type 2 shrinks the circle by 25%. For 200x100, the diameter is 75, rd is 62 and y is
			// startY + (int)12.5 = startY+12.
			rd = (width - (height - (int)(height * 25. / 100))) / 2;
			x = startX + rd;
			y = startY + (int)(height * 12.5 / 100.);
			w = h = height - (int)(height * 25. / 100);
		}
		else if(inType == 5)
		{
			// Type 5 widens the ellipse by 25%. For 200x100, ww is 125 and x is startX + 37.
			int ww = height + (int)(height * 25. / 100);
			y = startY;
			x = startX + (width - ww)/2;
			w = ww;
			h = height;			
		}
		else
		{
			y = startY;
			x = startX + (width - height) / 2;
			w = h = height;
		}
		eclipse = new Ellipse2D.Float(x, y, w, h);

		Graphics2D g2D = (Graphics2D)image.getGraphics();
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.setPaint(Color.white);
		g2D.fillRect(startX, startY, width, height);
		g2D.setPaint(Color.green);
		g2D.fill(eclipse);
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                RenderingHints.VALUE_ANTIALIAS_DEFAULT);

		// Side or top/bottom bars
		if(inType == 3)
		{
			// left
			drawRect(g2D, startX, startY, width * 6.0/100, height);
			// right
			drawRect(g2D, (startX + width * 94.0/100), startY, width * 6.0/100, height);
		}
		else if(inType == 4)
		{
			// left
			drawRect(g2D, startX, startY, width * 12.5/100, height);
			// right
			drawRect(g2D, startX + width * 87.5/100, startY, (int)(width * 12.5/100), height);
		}
		else if(inType == 1)
		{
			// top/bottom
			drawRect(g2D, startX, startY, width, height * 6.0/100);
			// The bottom bar starts at 94% of the height, so the two 6% bars frame the shrunken
			// circle. For a height of 100 they cover 0-6 and 94-100.
			drawRect(g2D, startX, startY + height * 94.0/100, width, height * 6.0/100);
		}
		else if(inType == 2)
		{
			// top/bottom
			drawRect(g2D, startX, startY, width, height * 12.5/100);
			// For a height of 100, the 12.5-high bars cover 0-12.5 and 87.5-100.
			drawRect(g2D, startX, startY + height * 87.5/100, width, height * 12.5/100);
		}		
		
		
	}

	/**
	 * Fills in the shared backColor with double coordinates, so fractional bar edges such as 12.5
	 * are kept.
	 */
	private void drawRect(Graphics2D g2D, double x, double y, double w, double h)
	{
		g2D.setPaint(backColor);
		Rectangle2D.Double r = new Rectangle2D.Double(x, y, w, h);
		g2D.fill(r);
	}
	
}
