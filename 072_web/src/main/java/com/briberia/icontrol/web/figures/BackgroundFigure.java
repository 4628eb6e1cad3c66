/*
 * Draws a background image in one of two modes chosen by isPageBackground: painted straight onto
 * the drawing's Graphics, or shown through a BackgroundRenderer panel inserted into the editor
 * view. The image is loaded lazily by draw through localSetImage. The added flag records that a
 * draw with a non-empty box has run, and remove clears both the panel and that flag so the next
 * draw starts over. write and read store the size after the superclass data.
 */
package com.briberia.icontrol.web.figures;

import CH.ifa.draw.framework.FigureChangeEvent;
import CH.ifa.draw.framework.FigureChangeListener;
import CH.ifa.draw.util.StorableInput;
import CH.ifa.draw.util.StorableOutput;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.creator.MirandaPageMaker;
import com.briberia.icontrol.web.view.GenericView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.io.IOException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * A background figure draws its image either directly on the page or
 * through a panel added to the view.
 */
public class BackgroundFigure extends MyImageFigure implements FigureChangeListener, GenericView {
	private static final Logger log = Logger.getLogger(BackgroundFigure.class);
	
	private boolean isVisible = true;
	/**
	 * Set by the first draw whose display box is non-empty and cleared again by remove; it decides
	 * whether draw builds the panel or only maintains it.
	 */
	private transient boolean added = false;
    private transient BackgroundRenderer back;
    /**
     * True paints the image directly in draw; false routes it through a BackgroundRenderer panel.
     * draw reads it on every call, so changing it after the panel exists without calling remove
     * leaves the panel in place while later draws paint directly.
     */
    private transient boolean isPageBackground = true;
	public BackgroundFigure() {
	
		super();
	}
	
	public BackgroundFigure(URL fileLocation) {

		super(fileLocation, new Point(0, 0));
	}
	
	/**
	 * Dropping fImage makes the next draw reload it through localSetImage; remove then detaches
	 * any panel and resets added.
	 */
	public void cleanup() {
		if (fImage != null) {
			fImage = null;
			log.debug("cleanup - removed " + fFileLocation);
		}
		remove();
	}
	
	/**
	 * @see com.briberia.icontrol.web.figures.MyImageFigure#localSetImage(java.net.URL)
	 */
	protected void localSetImage(URL fileLocation) {

		try {
			// The location is stored before loading so that draw can retry from it when this load
			// fails.
			fFileLocation = fileLocation;
			// The listener invalidates the figure whenever the cache reports a change to the
			// image, so the next repaint shows the new pixels.
			fImage = ImageCache.getImage(fFileLocation,
				new ImageCache.ImageListener() {
					
					public void imageChanged(ImageCache.SmartImage image) {
						invalidate();
					}
				});			

			int width = fImage.getIconWidth();
			int height = fImage.getIconHeight();

			// A width or height of -1 is only logged; fImage is kept as returned.
			if ((width == -1) || (height == -1)) {
				
				log.warn("localSetImage - Could not load " + fileLocation + " because width = " + width + " and height = " + height);
			} else {
				
				log.debug("localSetImage - Loaded " + fileLocation + ", width = " + width + ", height = " + height);
			}
			if (fImage == null) {
				log.error("localSetImage - Could not load " + fileLocation);
			}
		} catch (Exception e) {
			// Any exception is logged and swallowed; if fImage is still null, the next draw calls
			// this method again.
			log.error("localSetImage - Could not load " + fileLocation, e);
		}
	}

	public void draw(Graphics g) {
		
		if (fImage == null) {
			
			localSetImage(fFileLocation);	
		}

		if ((fImage == null) || (fDisplayBox == null) || !(isVisible)) {
			
			return;
		}

		// The first-draw branch: with a zero-width or zero-height box, added stays false and
		// nothing is painted, so this check repeats on each draw until the box has a size.
		if (!added) {

			if (displayBox().height != 0 && displayBox().width != 0) {
				
				if (!isPageBackground){
					
					back = new BackgroundRenderer();
					// Index 0 places the panel at the front of the view's Swing z-order; from then
					// on the panel paints the image itself.
					MirandaPageMaker.getView().add(back, 0);
					back.setBounds(displayBox());
					back.setOpaque(true);
				} else {
					
					fImage.paintIcon(null, g, fDisplayBox.x, fDisplayBox.y, 
							fDisplayBox.width, fDisplayBox.height);

				}

				added = true;
			}
		} else if (back != null && !isPageBackground) {
			back.setBounds(displayBox());
		} else { 
			fImage.paintIcon(null, g, fDisplayBox.x, fDisplayBox.y, 
							fDisplayBox.width, fDisplayBox.height);
		}
	}
    public boolean isVisible() {
        return isVisible;
    }
    
    public void setVisible(boolean isVisible) {
        this.isVisible = isVisible;
    }

	/**
	 * @see FigureChangeListener#figureRequestUpdate(FigureChangeEvent)
	 */
	public void figureRequestUpdate(FigureChangeEvent e) {/*do nothing*/}
	
	/**
	 * @see FigureChangeListener#figureInvalidated(FigureChangeEvent)
	 */
	public void figureInvalidated(FigureChangeEvent e) {/*do nothing*/}
	public void figureChanged(FigureChangeEvent e) {/*do nothing*/}
	public void figureRequestRemove(FigureChangeEvent e) {/*do nothing*/}
	
	public void figureRemoved(FigureChangeEvent fe) {/*do nothing*/}
	
	public void write(StorableOutput dw) {
		
		// Height is written before width, and read consumes them in that same order.
		super.write(dw);
        dw.writeInt(getHeight());
        dw.writeInt(getWidth());
	}
	
	public void read(StorableInput dr) throws IOException {
		
		// Failures are only logged, so a stream that breaks partway leaves the fields read so far
		// in place.
		try {
			
			super.read(dr);
			this.height = dr.readInt();
			this.width = dr.readInt();

		} catch (Exception e) {
			
			log.error("read - Could not create BackgroundFigure", e);
		}
	}
    public JDialog getPropertiesFrame(MirandaPageMaker editor) {
        return null;
    }
    public Vector getScriptableProperties() {
        return null;
    }
    public void setScriptableProperties(Vector exposedProperties) {/*do nothing*/}
    public String getScriptID(){
		return null;
	}	
	public void setScriptID(String zoneID){/*do nothing*/}

    public Dimension getDefaultSize() {
        return null;
    }
    public Dimension getMinimumSize() {
        return null;
    }
    /**
     * Clears the panel's children and detaches it from its parent; resetting added lets the next
     * draw rebuild it if the figure is still in panel mode.
     */
    public void remove(){
        if (back != null){
            back.removeAll();
            if (back.getParent() != null){
                back.getParent().remove(back);
            }
        }
        back = null;
        added = false;
    }
    public void bringToFront(){
        if (back != null){
            // Container.add on a component that is already in the container moves it, and index 0
            // is the front of the Swing z-order.
            MirandaPageMaker.getView().add(back,0);
        }
    }
    public void sendToBack(){
        if (back != null){
            // Appending puts the panel last in the container, so it is painted behind the other
            // components.
            MirandaPageMaker.getView().add(back);
        }
    }

    public class BackgroundRenderer extends JPanel{ 
        /**
         * Paints the image scaled to the figure's display-box size at the panel's own origin; with
         * no image, or when the figure is hidden, it fills that area with white.
         */
        protected void paintComponent(Graphics g) {

            if ((fImage == null) || (fDisplayBox == null) || !(isVisible)) {
                g.setColor(Color.WHITE);
                g.fillRect(0 , 0, fDisplayBox.width, fDisplayBox.height );
                return;
            }

            fImage.paintIcon(null, g, 0, 0, fDisplayBox.width, fDisplayBox.height);                
        }

    }
    public Object[] scriptProperties(){
    	return null;
    }

	public boolean isPageBackground() {
		return isPageBackground;
	}

	public void setPageBackground(boolean isPageBackground) {
		this.isPageBackground = isPageBackground;
	}
}
