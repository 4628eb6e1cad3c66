/*
 * Preview for the link image chooser that shows a plain generic thumbnail at 480 by 240 pixels for
 * the site's link images path.
 */
package com.briberia.icontrol.web.ui;

import java.awt.Dimension;
import java.net.URL;

public class ImageLinkPreview extends GenericImagePreview {
    
    public ImageLinkPreview(final ImageLinkFileChooser imageLinkFC, URL imagePath) {
        super (imageLinkFC, imagePath);
    } 
    
    protected GenericImageThumbnail getGenericImageThumbnailImpl() {
        return new GenericImageThumbnail();
    }
    
    protected Dimension getThumbnailSize() {
        return new Dimension(480,240);
    }

}
