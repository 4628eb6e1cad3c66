/*
 * Paints a cached image scaled to the panel's preferred size and repaints whenever the image cache
 * reports a change. It is set up either from an image model, registering itself as listener, or
 * from a URL plus bounds or size, handing itself to the cache as listener. cleanup, reached
 * through cleanScripting and clean, unregisters and drops the image so the cache stops repainting
 * this panel.
 */
package com.briberia.icontrol.web.ui;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.mvcFigures.model.GenericModel;
import com.briberia.icontrol.web.mvcFigures.model.ImageModel;
import com.briberia.icontrol.web.mvcFigures.view.GenericUI;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.net.URL;

import javax.swing.JPanel;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

/**
 * UI for the ImageModel
 */
public class ImagePanel extends JPanel implements GenericUI, ImageCache.ImageListener  {

	private static final Logger log = Logger.getLogger(ImagePanel.class);
	private ImageModel model;
    private ImageCache.SmartImage image;
	
	public void init (ImageModel model) {
		this.model = model;
		this.image = model.getImage();
        image.addImageListener(this);
		setPreferredSize(model.getImageSize());
	}

    /**
     * A null URL leaves the panel untouched; if loading fails the error is logged but the bounds
     * are still applied.
     */
    public void init (URL url, Rectangle aBounds){
        if (url != null) {
            assert (aBounds != null);
            try {
                image = ImageCache.getImage(url, this);
                setPreferredSize(aBounds.getSize());            
            } catch (Exception e) {
                log.error("init", e); 
            }            
            setBounds(aBounds);
        } 
    }
    
    public void init (URL url, Dimension size){
        if (url != null) {
            try {
                image = ImageCache.getImage(url, this);
                setPreferredSize(size);            
            } catch (Exception e) {
                log.error("init", e); 
            }            
            setSize(size.width, size.height);
        } 
    }
    
    public void imageChanged(ImageCache.SmartImage source) {
        repaint();
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        // Uses the preferred size, not the current size, so a preferred size of 100 by 50 draws at
        // 100 by 50 even in a larger panel.
        final Dimension size = getPreferredSize();
        if (size != null && image != null) {
            // Opaque panels pass their background colour to the image's paint call.
            if (isOpaque()) {
                image.paintIcon(this, g, 0, 0, size.width, size.height, getBackground());
            } else {
                image.paintIcon(this, g, 0, 0, size.width, size.height);
            }
        }
    }

	public GenericModel getModel() {
		return model;
	}

	public void initializeScripting(Scriptable parentScope) {
	}

	public void cleanScripting() {
        cleanup();
	}

    public void cleanup() {
        image.removeImageListener(this);
        image = null;
    }

	public Scriptable getJsScope() {
        return null;
	}

	public void setJsScope(Scriptable scope) {
	}

	public void clean() {
        cleanup();
		this.model = null;
	}

}
