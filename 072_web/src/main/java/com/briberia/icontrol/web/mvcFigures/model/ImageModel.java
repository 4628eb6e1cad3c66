package com.briberia.icontrol.web.mvcFigures.model;

import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.web.site.Site;

import java.awt.Dimension;
import java.net.URL;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * This is the object representing the SMIL image tag and its corresponding 
 * data model (for instance it can create a production xml element).
 *
 */

public class ImageModel extends GenericModel {
	
	/** Our standard friend */
    private static final Logger log = Logger.getLogger(ImageModel.class);
	
    /** Identifies the image tag in source */
    public static final String TAG = "smil:img";

    //////////////////////////////////////////////////
    //////////// SOURCES SECTION /////////////////////
    //////////////////////////////////////////////////

    /**
     * A string which indicate the location of the 
     * resource. The value "widget" resolves the source
     * against the site location.
     */
	private String location;

    /**
     * The src attribute as read from the source.
     */
    private String src;
    
	/**
	 * Image source, resolved against the site location or the background path.
	 * 
	 * @see #loadImage
	 * @see Site#getBackgroundPath()
	 */
	private URL source;

    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////


    //////////////////////////////////////////////////
    //////////// IMAGE AND ITS SIZE SECTION //////////
    //////////////////////////////////////////////////

	/** The INFO about the geometry of the real image */
	private Dimension imageSize ;
    
	/**
	 * The image.
	 */
	private ImageCache.SmartImage image;
    
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    //////////////////////////////////////////////////
    


	//////////////////////////////////////////////////
	//////////////// BORING STUFF ////////////////////
	//////////////////////////////////////////////////


	/* Noop */
	public ImageModel() {
	
	}

    /**
     * Special creator written for model <code>Image</code>.
     * @param node the DOM pointer on the source code which described the image container 
     * @param site the container of the page
     * @throws Exception if the image URL cannot be built
     */
    public ImageModel(Node node, Site site) throws Exception {
        // The superclass reads the scriptable properties and channelURI first.
        super(node);
        
        Node nodeLocation = node.getAttributes().getNamedItem("location");
        Node nodeSrc  = node.getAttributes().getNamedItem("src");
        // Without src, no source is built and no image is loaded. getElement then writes no src or
        // location.
        if (nodeSrc != null) {
        	this.src = nodeSrc.getNodeValue();
        	if (nodeLocation != null)  {
        		this.location = nodeLocation.getNodeValue();
        	}
        	// With location "widget", src is resolved against the site location; any other or
        	// missing location uses the background path. A relative src is appended to the base,
        	// while an absolute URL in src replaces it.
        	if (location != null && location.equals("widget")) {
        		this.source = new URL(site.getLocation(), this.src );
        	} else {
        		this.source = new URL(site.getBackgroundPath(), nodeSrc.getNodeValue());
        	}
            // A malformed URL throws out of the constructor before loading is tried.
            this.loadImage();
        } else {
        	log.warn("<init> - src attribute not found in image");
        }
    }
	
	/**
	 * Load the image.
	 */
	public ImageModel(URL aSource) {
		// No node is given, so location and src stay null and getElement writes neither of them.
		super();
		this.source = aSource;
		this.loadImage();
	}
	

	/**
	 * Responsible for loading the image through the image cache
	 */
	private void loadImage() {		
		// Failures are only logged. In that case image and imageSize stay null.
		if (this.source != null) {
			try {
			    this.image = ImageCache.getImage(this.source);
			    if (image != null) {
			    	// The size is taken once, from the icon dimensions at load time.
			    	this.imageSize = new Dimension(this.image.getIconWidth(), this.image.getIconHeight());
			    } else {
			    	log.error(
			    	"loadImage - Image " + this.source + " not found");
			    }
			}	catch (Exception xcpt) {
				log.error("loadImage",xcpt);
			}
		}
	}

	public URL getSource() {
		return this.source;
	}
	
	/**
	 * Return the size of the image or null if this is not yet loaded
	 * @return the size
	 */
	public Dimension getImageSize() {
		return this.imageSize;
	}

	public ImageCache.SmartImage getImage() {
		return this.image;
	}

    public String getDescription() {
        return "An image";
    }
    
    /**
     * Creates a new element for the image. This is used by the 
     * production mechanism.
     * 
     * @param document the factory for any element
     * @param filePrefix unused
     * @return a brand element for Image
     */
    public Element getElement(Document document, String filePrefix) {
        Element element = document.createElement(TAG);
        // Shared attributes, the scriptable properties and channelURI, are written first.
        super.completeElement(document, element);

        // The raw attribute values are written back, not the resolved URL, so reloading resolves
        // them the same way.
        if (this.location != null) {
            element.setAttribute("location", this.location);
        }
        if (this.src != null) {
            element.setAttribute("src",  this.src);
        }
        return element;
    }
}
