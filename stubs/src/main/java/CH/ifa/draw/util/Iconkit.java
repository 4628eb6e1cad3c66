/*
 * Stand-in for the CH.ifa.draw drawing framework (no registry serves this version):
 * only the members the web creator calls, written from its callers.
 */
package CH.ifa.draw.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;

/** Loads images by resource name or URL and keeps them, so that each is read once. */
public class Iconkit {
    private static Iconkit fgIconkit = null;
    private static final int ID = 123;

    private Hashtable fMap = new Hashtable(53);
    private Component fComponent;

    public Iconkit(Component component) {
        fComponent = component;
        fgIconkit = this;
    }

    public static Iconkit instance() {
        return fgIconkit;
    }

    /** Loads a class path resource (a leading slash is optional). */
    public Image loadImageResource(String resourcename) {
        URL url = Iconkit.class.getResource(resourcename.startsWith("/") ? resourcename : "/" + resourcename);
        if (url == null) {
            return null;
        }
        return loadImage(url);
    }

    public Image loadImage(URL url) {
        Image image = (Image) fMap.get(url.toString());
        if (image == null) {
            image = Toolkit.getDefaultToolkit().getImage(url);
            waitFor(image);
            fMap.put(url.toString(), image);
        }
        return image;
    }

    public Image loadImage(String filename) {
        Image image = (Image) fMap.get(filename);
        if (image == null) {
            image = Toolkit.getDefaultToolkit().getImage(filename);
            waitFor(image);
            fMap.put(filename, image);
        }
        return image;
    }

    public void registerImage(String fileName) {
        if (fileName != null) {
            loadImage(fileName);
        }
    }

    public Image registerAndLoadImage(URL url) {
        return url == null ? null : loadImage(url);
    }

    public Image getImage(String name) {
        Image image = (Image) fMap.get(name);
        return image != null ? image : loadImage(name);
    }

    private void waitFor(Image image) {
        MediaTracker tracker = new MediaTracker(fComponent != null ? fComponent : new java.awt.Canvas());
        tracker.addImage(image, ID);
        try {
            tracker.waitForID(ID);
        }
        catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
