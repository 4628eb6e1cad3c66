package com.briberia.icontrol.common.gui.swings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 *   Panel drawing an image over either a screenshot of the desktop or a flat background color,
 *   so that non-rectangular images appear transparent.
 *   If the image cannot be loaded with ImageIO, it falls back to an icon in a label, without
 *   transparency support.
 */
public class TransparentJPanel extends JPanel {
	
	/**
	 * remove 'serial uid' warning
	 */
	private static final long serialVersionUID = 1L;
private static Logger log = Logger.getLogger(TransparentJPanel.class);
	
	/**
	 * holds the screenshot of the desktop
	 */
	private Image screenshot = null;
	
	/**
	 * holds the image on top of the screenshot
	 */
	private Image splash = null;
	
	/**
	 * fallback icon used when the image cannot be loaded with ImageIO
	 */
	private ImageIcon icon = null;
	
	/**
	 * flat color drawn under the image when no screenshot is available
	 */
	private Color backgroundFill = null; 
	
	/**
	 * determines if the splash image loaded
	 */
	private boolean isSplashImageLoaded = true;
	
	/**
	 * The desktop is captured once, here; later changes on screen are not reflected.
	 */
	public TransparentJPanel(String imagePath){
		loadImage(imagePath);
		// take a snapshot of the screen as background
		initBackground();	
		
       
	}
	
	/**
	 * No screenshot is taken; paintComponent() fills with this color under the image.
	 */
	public TransparentJPanel(String imagePath, Color backgroundFill) {
		loadImage(imagePath);        
        
        // Use a flat color    
        this.backgroundFill = backgroundFill;
	}
	
	/**
	 * attempt to load the provided image
	 * @param imgPath
	 */
	private void loadImage(String imgPath) {
		// LOAD THE PANEL IMAGE
		try {
			// A missing resource makes ImageIO.read throw IllegalArgumentException, which is not
			// caught here; an unsupported format returns null and goes to the icon path below.
			splash =  ImageIO.read(this.getClass().getResourceAsStream(imgPath));	
			
			// RESIZE THE PANEL
			if (splash != null)
				this.setPreferredSize(new Dimension(splash.getWidth(this),splash.getHeight(this)));	
		}catch(IOException e) {
			log.warn("Unable to load image resource (use java 6 +) " + imgPath,e );
		}
		
		// 	FAILED TO LOAD THE IMAGE (transparency not supported)
		if(splash==null){
							
			// The label paints the icon; isSplashImageLoaded set to false makes paintComponent()
			// defer to the default painting.
			icon = new ImageIcon(getClass().getResource(imgPath));
			this.add(new JLabel(icon));
			isSplashImageLoaded = false;	
			log.warn("Image invalid creating icon that doesn't support transparency");
		}
	}
	
	/**
	 * capture the whole screen, used as background beneath this panel
	 */
	private void initBackground() {
		// Creating ROBOT to take screen shot...
	    Robot rbt;
		try {
			// Robot creation fails in headless environments; the exception is logged and the
			// screenshot stays null.
			rbt = new Robot();
			Toolkit tk    = Toolkit.getDefaultToolkit();
		    Dimension dim = tk.getScreenSize();
		    // Captures the default screen size starting at (0, 0).
		    screenshot    = rbt.createScreenCapture(new Rectangle(0,0,(int) dim.getWidth(), (int) dim.getHeight()));
		}catch (Exception e) {
			log.warn("Unable to take background snapshot",e);
		}
	}	
		
	@Override 
	public void paintComponent(Graphics g) {
		
		// getLocationOnScreen() below requires the panel to be showing on screen.
		if(isSplashImageLoaded == true){
						
			// Get the screen location
			Point pos = this.getLocationOnScreen();
			
			// Calculate an offset point
			Point offset = new Point(-pos.x,-pos.y);
			
			// draw the part of the screenshot lying under the panel
			if (screenshot != null)
				g.drawImage(screenshot, offset.x, offset.y, this);			
			else if (backgroundFill!=null){
				g.setColor(backgroundFill);
				// Fills only the image area, not the whole panel.
				g.fillRect(0, 0, splash.getWidth(this), splash.getHeight(this));
			}
			// Drawn last so the image's transparent pixels show the background beneath.
			g.drawImage(splash,0,0,this);
		}else{
			// fallback icon is painted by the label
			super.paintComponent(g);
		}
 	}	
}
