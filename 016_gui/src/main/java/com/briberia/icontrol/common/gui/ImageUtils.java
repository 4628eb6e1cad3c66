package com.briberia.icontrol.common.gui;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.GrayFilter;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Convenience methods for creating Icons from the common image directory.
 */
public class ImageUtils {
	public static final String ICON_PATH_DEFAULT = "/com/briberia/icontrol/images/";
    /**
     * The system property replaces the base path. It is prefixed directly to file names, so it
     * needs a trailing slash, and a leading slash makes the resource lookup start at the classpath
     * root.
     */
    public static final String ICON_PATH = System.getProperty("icontrol.path.icons", ICON_PATH_DEFAULT);

    /**
     * Not instantiable.
     */
    private ImageUtils() {
    }

    /**
     * Create an Icon.
     * 
     * @param fileName
     *            as a String
     * @return an Icon, or null if the path was invalid
     */
    public static Icon createIcon(String fileName) {
        return createIconFromDefaultPath(fileName);
    }

    /**
     * Create a disabled Icon.
     * 
     * @param fileName
     *            as a String
     * @return an Icon, or null if the path was invalid
     */
    public static Icon createDisabledIcon(String fileName) {
        ImageIcon icon = createIconFromDefaultPath(fileName);
        if (icon == null)
            return null;
    
        // A grayed copy is built; the normal icon itself is left unchanged.
        return new ImageIcon(GrayFilter.createDisabledImage(icon.getImage()));
    }

    /**
     * Create an ImageIcon from a given fileName.
     * 
     * @param fileName
     * @return an ImageIcon, or null if the path was invalid
     */
    private static ImageIcon createIconFromDefaultPath(String fileName) {
        URL resource = getIconResource(fileName);
        // ImageIcon loads the image when it is constructed.
        return (resource != null) ? new ImageIcon(resource) : null;
    }

    /**
     * @param fileName the name of an image file
     * @return Image object for this file
     */
    public static Image getImageFromDefaultPath(String fileName) {
        URL url = getIconResource(fileName);
        if (url == null)
            return null;
        
        // The Toolkit may reuse images per URL and loads their pixels lazily.
        return Toolkit.getDefaultToolkit().getImage(url);
    }
        
    /**
     * Return the URL on the icon resource.
     */
    public static URL getIconResource(String fileName) {
        return ImageUtils.class.getResource(ICON_PATH + fileName);
    }
}
