/*
 * Builds the aspect-ratio preview image for the inherited inType. A static initializer loads each
 * GIF listed in imageNames from the classpath into a shared map keyed by its array position, and
 * blocks until each one is loaded. createImage maps the type to one of those positions and scales
 * that GIF to width x height. Types 0 and 5 are instead drawn as a green ellipse on white. Types
 * with no mapping leave the current image unchanged.
 */
package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class AFDInputRatioImageProvider
		extends DefaultInputRatioImageProvider {

	private static final Logger log = Logger.getLogger(AFDInputRatioImageProvider.class);

	private static final String[] imageNames =	{"00__4_3_FF_img_in_a_4_3_frm.gif",
			"01__16_9_LB_img_in_a_4_3_frm.gif",
			"02__14_9_LB_img_in_a_4_3_frm.gif",
			"03__4_3_img_S&P_14_9_in_a_4_3_frm.gif",
			"04__16_9_LB_img_S&P_14_9_in_a_4_3_frm.gif",
			"08__16_9_LB_center_img_in_a_4_3_frm.gif",
			"06__16_9_LB_top_img_in_a_4_3_frm.gif",
			"07__14_9_LB_top_img_in_a_4_3_frm.gif",
			"10__16_9_FF_img_in_a_16_9_frm.gif",
			"09__4_3_PB_img_in_a_16_9_frm.gif",
			"11__14_9_PB_img_in_a_16_9_frm.gif",
			"13__16_9_img_S&P_14_9_in_a_16_9_frm.gif",
			"12__4_3_PB_img_S&P_14_9_in_a_16_9_frm.gif",
			"14__16_9_img_S&P_4_3_in_a_16_9_frm.gif"};
	
	/**
	 * Shared by all instances and filled once, at class load, by the loader below.
	 */
	private static HashMap mapImages = new HashMap();

	private static ImageLoader loader = new ImageLoader();

	static
	{
		loader.loadImages();
	}
	
	public void setType(int type)
	{
		// If no image exists yet, only the type is recorded and nothing is drawn.
		if(inType != type)
		{
			inType = type;
			if(image != null)
				createImage();
		}
	}

	protected void createImage()
	{
		int idxImage = -1;
		// indexes above 13 are drawn instead of loaded from an image
		switch(inType)
		{
			// Types 0 and 5 map past the 14 loaded images (positions 0-13) and go to the drawn
			// branch below. Types 6 to 19 map in order onto positions 0 to 13.
			case 0 : idxImage = 14; break;
			case 5 : idxImage = 15; break;

			case 6 : idxImage = 0; break;
			case 7 : idxImage = 1; break;
			case 8 : idxImage = 2; break;
			case 9 : idxImage = 3; break;
			case 10 : idxImage = 4; break;
			case 11 : idxImage = 5; break;
			case 12 : idxImage = 6; break;
			case 13 : idxImage = 7; break;
			case 14 : idxImage = 8; break;
			case 15 : idxImage = 9; break;

			case 16 : idxImage = 10; break;
			case 17 : idxImage = 11; break;
			case 18 : idxImage = 12; break;
			case 19 : idxImage = 13; break;

		}
		if(idxImage == -1)
			return;
		
		if(idxImage <= 13)
		{			
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			
			Image img = (Image)mapImages.get(new Integer(idxImage));
			
			Graphics2D g2D = (Graphics2D)image.getGraphics();
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                RenderingHints.VALUE_ANTIALIAS_ON);
			g2D.drawImage(img, 0,0,width, height, null);		
			g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
	                RenderingHints.VALUE_ANTIALIAS_DEFAULT);

		}
		else
		{
			image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			int x = 0, y = 0, w = 0, h = 0;
			// With width 200 and height 100, rd is 50. For type 0 this gives a 100x100 circle at
			// startX+50. For type 5 it gives ww = 100 + 25 = 125, an ellipse 125 wide at startX +
			// 37.
			int rd = (width - height) / 2;
			if(inType == 0)
			{
				y = startY;
				x = startX + rd;
				w = h = height;
			}
			else if(inType == 5)
			{
				int ww = height + (int)(height * 25.0 / 100.0);
				y = startY;
				x = startX + (width - ww)/2;
				w = ww;
				h = height;				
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
	
		}
		
	}

	/**
	 * MediaTracker needs a Component to be built, so this loader is a bare Component that is used
	 * only as that handle.
	 */
	static class ImageLoader extends Component
	{
		void loadImages()
		{
			for (int i = 0; i < imageNames.length; i++)
			{
				
				Integer index = new Integer(i);
				MediaTracker tracker = new MediaTracker(this);
				ImageIcon img = new ImageIcon(getClass()
						.getResource("/com/briberia/icontrol/images/afd/" + imageNames[i]));
				// mediatracker is used to wait for the completion
				// of image loading
				tracker.addImage(img.getImage(), 0);
				try
				{
					tracker.waitForID(0);
				} catch (InterruptedException e)
				{
					log.error("ImageLoader.loadImages", e);
					// An interrupt stops loading, so this position and every later one get no map
					// entry.
					return;
				}
				mapImages.put(index, img.getImage());
				
			}
		}
	}

}
