package com.briberia.icontrol.web.creator;

import CH.ifa.draw.framework.JHotDrawRuntimeException;
import CH.ifa.draw.framework.Tool;
import CH.ifa.draw.framework.ToolListener;
import CH.ifa.draw.util.Iconkit;
import CH.ifa.draw.util.PaletteButton;
import CH.ifa.draw.util.PaletteIcon;
import CH.ifa.draw.util.PaletteListener;

import com.briberia.icontrol.common.gui.ImageCache;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.EventObject;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/**
 * A special PaletteButton that represents a Tool
 * to be selectable from a palette.
 */
public class MyToolButton extends PaletteButton implements ToolListener, ImageCache.ImageListener {
	
	private static final long serialVersionUID = -7431652643295223685L;

	private String fName;
	private Tool fTool;
	private PaletteIcon fIcon;

	/**
	 *	constructs MyToolButton
	 *	MyToolButton has four states: regular, pressed, selected and rollover.
	 *  We use four gif-images for this, named iconName followed by 1 to 4.
	 */
	public MyToolButton(PaletteListener listener, String iconName, String name, Tool tool) {
		super(listener);

		// Registering here lets the ToolListener callbacks below follow the tool's state. The
		// initial enabled state comes from isUsable.
		tool.addToolListener(this);
		setEnabled(tool.isUsable());

		Iconkit kit = Iconkit.instance();
		if (kit == null) {
			throw new JHotDrawRuntimeException("Iconkit instance isn't set");
		}
		Image[] images = new Image[4];
		images[0] = kit.loadImageResource(iconName+"1.gif");
		images[1] = kit.loadImageResource(iconName+"2.gif");
		images[2] = kit.loadImageResource(iconName+"3.gif");
		images[3] = kit.loadImageResource(iconName+"4.gif");

		MediaTracker tracker = new MediaTracker(this);
		for (int i = 0; i < 4; i++) {
			tracker.addImage(images[i], i);
		}
		try {
			// Waits so the width and height read below are known. getWidth(null) returns -1 for an
			// image that hasn't loaded, which can happen if this wait is interrupted, since
			// exceptions are ignored.
			tracker.waitForAll();
		}
		catch (Exception ex) {
		}

		// PaletteIcon takes only the normal, pressed and selected images. The fourth image is used
		// only as the Swing rollover icon.
		fIcon = new PaletteIcon(
					new Dimension(
						images[0].getWidth(null), images[0].getHeight(null)),
				        images[0],
				        images[1],
				        images[2]);

		fTool = tool;
		fName = name;

		setIcon(new ImageIcon(images[0]));
		setPressedIcon(new ImageIcon(images[1]));
		setSelectedIcon(new ImageIcon(images[2]));
		setRolloverIcon(new ImageIcon(images[3]));
		setToolTipText(name);
		setBorder(null);
	}

	/**
	 * Called by ImageCache for images loaded with this button as listener.
	 */
	public void imageChanged(ImageCache.SmartImage source) {
		repaint();
	}
		
	/**
	 * Instantiates MyToolButton
	 * @param listener Acts as a PaletteListener
	 * @param imageURL The URL pointing to the image file
	 * @param name The tool name
	 * @param tool An instance of the required tool
	 * @param scaleSize The required image size. Will be used for rescaling
	 */
	public MyToolButton(PaletteListener listener, URL imageURL, String name, Tool tool, int scaleSize) {
		super(listener);

		tool.addToolListener(this);
		setEnabled(tool.isUsable());

		ImageCache.SmartImage baseImage = ImageCache.getImage(imageURL, this);
		// If the image can't be fetched, fIcon stays null and no icons are set, so the button
		// shows only its text.
		if (baseImage != null) {
			
			Image[] images = new Image[4];
			
			// shrink in 1% steps until both sides fit into scaleSize
			double scaleFactor = 1.00;
			int width=10000, height=10000;
			// Shrinks the scale factor in 1% steps until both sides fit into scaleSize, keeping
			// the aspect ratio. For example, a 64x32 image with scaleSize 48 stops near factor
			// 0.75 and gives 48x24. The 10000 start values force at least one pass, so a scaleSize
			// of 10000 or more leaves the size at 10000x10000.
			while (width>scaleSize || height>scaleSize) {
				width = (int) (baseImage.getIconWidth() * scaleFactor);
				height = (int) (baseImage.getIconHeight() * scaleFactor);
				scaleFactor -= 0.01;
			}
						
			// TYPE_INT_RGB has no alpha and starts all black, so transparent parts of the base
			// image come out black.
			BufferedImage tempImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
			Graphics2D g2d = tempImage.createGraphics();
			baseImage.paintIcon(this,g2d,0,0,width,height);
			images[0] = tempImage;
	        
			tempImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
			g2d = tempImage.createGraphics();
			baseImage.paintIcon(this,g2d,0,0,width,height);
			g2d.setColor(Color.WHITE);
			// White bottom and right edges with a black top and left edge give a sunken, pressed
			// look. The fills run past the image and are clipped to a one-pixel line.
			g2d.fillRect(0,height-1,width,height);			g2d.fillRect(width-1,0,width,height);
			g2d.setColor(Color.BLACK);
	        g2d.fillRect(0,0,width,1);			g2d.fillRect(0,0,1,height);
			images[1] = tempImage;

			tempImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
			g2d = tempImage.createGraphics();
			baseImage.paintIcon(this,g2d,0,0,width,height);
			g2d.setColor(Color.WHITE);
			g2d.fillRect(0,height-1,width,height);			g2d.fillRect(width-1,0,width,height);
			// The selected frame is the pressed frame with gray instead of black.
			g2d.setColor(Color.GRAY);
	        g2d.fillRect(0,0,width,1);			g2d.fillRect(0,0,1,height);
			images[2] = tempImage;
			
			
			tempImage = new BufferedImage(width,height, BufferedImage.TYPE_INT_RGB);
			g2d = tempImage.createGraphics();
			baseImage.paintIcon(this,g2d,0,0,width,height);
			g2d.setColor(Color.WHITE);
			// This is the reverse of the pressed frame (light top and left, dark bottom and
			// right), so the rollover image looks raised.
			g2d.fillRect(0,0,width,1);						g2d.fillRect(0,0,1,height);
			g2d.setColor(Color.BLACK);
			g2d.fillRect(0,height-1,width,height);			g2d.fillRect(width-1,0,width,height);
			images[3] = tempImage;

			fIcon = new PaletteIcon(
						new Dimension(
							images[0].getWidth(null), images[0].getHeight(null)),
					        images[0],
					        images[1],
					        images[2]);

			setIcon(new ImageIcon(images[0]));
			setPressedIcon(new ImageIcon(images[1]));
			setSelectedIcon(new ImageIcon(images[2]));
			// Hovering over a selected button keeps the selected image instead of switching to the
			// raised rollover image.
			setRolloverSelectedIcon(new ImageIcon(images[2])); 
			setRolloverIcon(new ImageIcon(images[3]));
		}

		fTool = tool;
		fName = name;
		setToolTipText(name);
		setBorder(null);
		// The name is shown centered below the icon.
		setText(name);
		setVerticalAlignment(SwingConstants.CENTER);
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setFocusPainted(false);
	}

	public Tool tool() {
		return fTool;
	}

	public String name() {
		return fName;
	}

	public Object attributeValue() {
		return tool();
	}

	/**
	 * Gets the minimum size.
	 */
	public Dimension getMinimumSize() {
		// Minimum and maximum sizes are both the icon size, so layouts keep the button fixed.
		if (fIcon == null) {
			return super.getMinimumSize();
		}
		return new Dimension(fIcon.getWidth(), fIcon.getHeight());
	}

	/**
	 * Gets the maximum size.
	 */
	public Dimension getMaximumSize() {
		if (fIcon == null) {
			return super.getMaximumSize();
		}
		return new Dimension(fIcon.getWidth(), fIcon.getHeight());
	}

	/**
	 * Paints the button in selected mode.
	 * Draws the selected icon if one was provided.
	 * @see PaletteButton#paintSelected
	 */
	public void paintSelected(Graphics g) {
		Image selectedImage = (fIcon != null) ? fIcon.selected() : null;
		if (selectedImage != null) {
			g.setColor(getBackground());
			Dimension size = getSize();
			g.fillRect(0, 0, size.width, size.height);
			g.drawImage(selectedImage, 0, 0, this);
		}

	}

	/** The tool can be used, enable it.
	 *
	 * @see ToolListener
	 */
	public void toolUsable(EventObject toolEvent) {
		setEnabled(true);
	}

	/**
	 * The tool can not be used, disable it.
	 *
	 * @see ToolListener
	 */
	public void toolUnusable(EventObject toolEvent) {
		setEnabled(false);
		// Clears the selection so a tool that can't be used isn't shown as the current one.
		setSelected(false);
	}

	/** Do nothing. Can be overwritten by subclasses.
	 *
	 * @see ToolListener
	 */
	public void toolActivated(EventObject toolEvent) {
	}

	/** Do nothing. Can be overwritten by subclasses.
	 *
	 * @see ToolListener
	 */
	public void toolDeactivated(EventObject toolEvent) {
	}

	/** Tool is enabled i.e. the associated menu item will be active.
	 *
	 * @see ToolListener
	 */
	public void toolEnabled(EventObject toolEvent) {
		setEnabled(true);
	}

	/** Tool is disabled i.e. the associated menu item will be inactive.
	 *
	 * @see ToolListener
	 */
	public void toolDisabled(EventObject toolEvent) {
		setEnabled(false);
	}
}
