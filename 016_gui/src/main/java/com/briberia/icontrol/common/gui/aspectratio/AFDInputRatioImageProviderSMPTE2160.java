/*
 * Variant of the AFD preview in which inType is used directly as the index into imageNames. It
 * holds 32 GIF names: positions 0-15 are the 4_3 set and 16-31 are the 16_9 set, and several
 * positions share the same file. For example, type 18 gives "16_9_2.gif". The images are loaded
 * once into a shared map by a static initializer that waits on a MediaTracker. Each render scales
 * the chosen GIF to width x height.
 */
package com.briberia.icontrol.common.gui.aspectratio;

import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.HashMap;

import javax.swing.ImageIcon;

import org.apache.log4j.Logger;

public class AFDInputRatioImageProviderSMPTE2160
		extends DefaultInputRatioImageProvider {

	private static final Logger log = Logger.getLogger(AFDInputRatioImageProviderSMPTE2160.class);
	
	private static final String[] imageNames =	{"4_3_8.gif",
			"4_3_8.gif",
			"4_3_2.gif",
			"4_3_3.gif",
			"4_3_4.gif",
			"4_3_8.gif",			
			"4_3_8.gif",
			"4_3_8.gif",
			"4_3_8.gif",
			
			"4_3_9.gif",
			"4_3_10.gif",
			"4_3_11.gif",
			"4_3_8.gif",			
			"4_3_13.gif",
			"4_3_14.gif",
			"4_3_15.gif",
			
			"16_9_8.gif",
			"16_9_8.gif",
			"16_9_2.gif",
			"16_9_3.gif",
			"16_9_4.gif",
			"16_9_8.gif",			
			"16_9_8.gif",
			"16_9_8.gif",
			"16_9_8.gif",
			
			"16_9_9.gif",
			"16_9_10.gif",
			"16_9_11.gif",
			"16_9_8.gif",			
			"16_9_13.gif",
			"16_9_14.gif",
			"16_9_15.gif"
	};

	
	private static HashMap mapImages = new HashMap();

	private static ImageLoader2 loader = new ImageLoader2();

	static
	{
		loader.loadImages();
	}
	
	public void setType(int type)
	{
		if(inType != type)
		{
			inType = type;
			// Without an existing image the new type is only stored, and drawing waits until
			// createImage is next called.
			if(image != null)
				createImage();
		}
	}

	protected void createImage()
	{
		int idxImage = inType;

		// A type of -1 returns before a new image is made, so the previous image stays.
		if(idxImage == -1)
			return;
		

		image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
			
		Image img = (Image)mapImages.get(new Integer(idxImage));
		// A type with no loaded image leaves the freshly allocated image, which starts all black
		// because TYPE_INT_RGB pixels start at zero.
		if(img == null)
			return;
			
		Graphics2D g2D = (Graphics2D)image.getGraphics();
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                RenderingHints.VALUE_ANTIALIAS_ON);
		g2D.drawImage(img, 0,0,width, height, null);		
		g2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
		                RenderingHints.VALUE_ANTIALIAS_DEFAULT);

		
	}

	/**
	 * A Component only so that MediaTracker has the owner it needs. It fills positions in order
	 * and stops at the first interrupt.
	 */
	static class ImageLoader2 extends Component
	{
		private static final long serialVersionUID = -4969450569651559224L;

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
					return;
				}
				mapImages.put(index, img.getImage());
				
			}
		}
	}

}
