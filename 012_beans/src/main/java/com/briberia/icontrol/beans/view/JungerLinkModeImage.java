/*
 * Shows one of a fixed set of mode pictures, chosen by an integer service parameter. Every picture
 * is loaded once, when the class is initialized, into a shared map keyed by its position in the
 * name list. bindTo reads the parameter's current value, stores it as the index and repaints. It
 * then registers a listener that does the same on each later change, and unbind removes that
 * listener. paintComponent looks up the image for the current index and scales it to fit a fixed
 * box, centred, keeping its aspect ratio.
 */
package com.briberia.icontrol.beans.view;

import com.briberia.icontrol.scripting.js.JiniServiceItem;
import com.briberia.icontrol.service.MTGenericAccess;
import com.briberia.icontrol.service.MTParameter;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

import org.apache.log4j.Logger;

public class JungerLinkModeImage extends JComponent {

    private static final long serialVersionUID = 1L;

    /**
     * Log
     */
    private static final Logger log = Logger.getLogger(JungerLinkModeImage.class);

    /**
     * The box's top-left corner and size, which the image is fitted into. paintComponent passes
     * these constants, not the component's actual bounds.
     */
    private static final int DEFAULT_X = 0;

    private static final int DEFAULT_Y = 0;

    private static final int DEFAULT_WIDTH = 160;

    private static final int DEFAULT_HEIGHT = 113;

    /**
     * Classpath folder that getResource resolves the names below against.
     */
    private static final String IMAGE_PATH = "/com/briberia/icontrol/images/";

    /**
     * Position in this array is the index that the bound parameter's integer value selects, so
     * reordering the names changes which picture each value shows.
     */
    private static final String[] imageNames = new String[] { "JA-Mono.PNG", "JA-Stereo.PNG", "JA-All-3.PNG", "JA-All-4.PNG", "JA-All.PNG", "JA-Live.PNG", "JA-Movie.PNG", "JA-Quad.PNG",
            "JA-All-LFE.PNG", "JA-Live-LFE.PNG", "JA-Movie-LFE.PNG", "JA-Quad-LFE.PNG" };

    // This is the index of the currently displayed image
    volatile int idxImg = 0;

    /**
     * The map of the loaded images, keyed by index.
     */
    private static HashMap mapImages = new HashMap();

    static {
        // Runs during class initialization, after imageNames and mapImages above have been
        // assigned, which is why it follows them. Class initialization does not finish until the
        // loop ends.
        ImageLoader loader = new ImageLoader();
        loader.loadImages();
    }
    private JiniServiceItem serviceItem;

    private MTGenericAccess proxy;

    private String parameterID;

    private MTParameter parameter;

    /**
     * Non-null only while a listener is registered; unbind checks it to decide whether there is
     * anything to remove.
     */
    private PropertyChangeListener pcl;

    /**
     * Expects jsi to be a JiniServiceItem whose service implements MTGenericAccess, and the
     * parameter value to be an Integer. A wrong type surfaces as a ClassCastException, which is
     * logged and rethrown like the checked failures.
     */
    public void bindTo(Object jsi, String param) throws RemoteException, InterruptedException {
        try {

            serviceItem = (JiniServiceItem) jsi;
            // Cleanup
            unbind();

            // First, bind to the service itself
            parameterID = param;

            proxy = (MTGenericAccess) serviceItem.getService();

            parameter = (MTParameter) proxy.getParameter(param);

            // A null parameter leaves the previous index on screen; the change listener is still
            // registered below.
            if (parameter != null) {
                idxImg = ((Integer) parameter.getValue()).intValue();
                repaint();
            }

            // After that, register the image handler as a listener
            registerImageHandler(parameterID);

        } catch (InterruptedException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;
        } catch (RemoteException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;

        } catch (RuntimeException e) {
            log.error("bindTo - Error occurred while binding to the service", e);
            throw e;

        }
        log.info("bindTo - done");
    }

    /**
     * Unbind from the service whose parameters we are displaying.
     *
     * @exception RemoteException
     *                if an error occurs
     * @exception InterruptedException
     *                if an error occurs
     */
    public void unbind() throws RemoteException, InterruptedException {

        if (this.pcl != null) {
            // The listener is removed under the same parameter key it was registered with.
            serviceItem.jsFunction_removeServiceStateListener(this.pcl, this.parameterID);
        }

        pcl = null;

    }

    /**
     * Register the handler that allows to automatically refresh the image when the value changes.
     *
     * @param paramKey
     *                key (string)
     * @exception RemoteException
     *                if an error occurs
     * @exception InterruptedException
     *                if an error occurs
     */
    protected void registerImageHandler(String paramKey) throws RemoteException, InterruptedException {
        log.debug("Registering event handler on param '" + paramKey + "'");

        pcl = new PropertyChangeListener() {
            /**
             * Fires the property change event
             *
             * @param pce
             *                the property change event
             *
             */
            @Override
            public void propertyChange(PropertyChangeEvent pce) {
                Object value = pce.getNewValue();
                if (log.isDebugEnabled()) {
                    log.debug("Property changed for '" + pce.getPropertyName() + "', value = '" + value + "'");
                }

                // Assumes every change value is an Integer. The volatile write lets the painting
                // thread see the new index.
                JungerLinkModeImage.this.idxImg = ((Integer) value).intValue();
                repaint();
            }
        };

        serviceItem.jsFunction_addServiceStateListener(pcl, paramKey);

    }

    /**
     * A helper class that load a series of images to be displayed.
     */
    static class ImageLoader extends Component {
        private static final long serialVersionUID = 1L;

        void loadImages() {
            MediaTracker tracker = new MediaTracker(this);
            for (int i = 0; i < imageNames.length; i++) {
                Integer index = new Integer(i);
                ImageIcon img = new ImageIcon(this.getClass().getResource(IMAGE_PATH + imageNames[i]));
                // All images share tracker ID 0, and each one is waited for before the next is
                // added, so loading proceeds one image at a time.
                tracker.addImage(img.getImage(), 0);
                try {
                    tracker.waitForID(0);
                } catch (InterruptedException e) {
                    // An interrupt ends the loop. This image and every later one stay out of the
                    // map, and paintImage draws nothing for those indices.
                    log.error("ImageLoader.loadImages", e);
                    return;
                }
                // The boxed index key matches the Integer lookup in paintImage.
                mapImages.put(index, img.getImage());
            }
        }
    }

    public void paintComponent(Graphics g) {
        if (log.isDebugEnabled())
            log.debug("paintComponent - idxImg=" + this.idxImg);

        Graphics2D gx = (Graphics2D) g;
        gx.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        paintImage(gx, DEFAULT_X, DEFAULT_Y, DEFAULT_WIDTH, DEFAULT_HEIGHT);
    }

    /**
     * Paint the current displayed image.
     *
     * @param gx
     * @param x
     * @param y
     * @param w
     * @param h
     */
    private void paintImage(Graphics2D gx, int x, int y, int w, int h) {
        // An index with no entry, including one outside the name list, gives null and leaves the
        // component blank.
        Image image = (Image) mapImages.get(new Integer(idxImg));

        if (image != null) {

            int imageWidth = image.getWidth(null);
            int imageHeight = image.getHeight(null);
            double newRatio = ((double) w) / ((double) h);
            double imageRatio = ((double) imageWidth) / ((double) imageHeight);

            double newWidth = w;
            double newHeight = h;
            double newX = x;
            double newY = y;

            // The box ratio is 160/113 ≈ 1.416. A 200x100 image (ratio 2.0) is wider, so it is
            // drawn 160 wide and 160/2.0 = 80 high at y = (113 - 80)/2 = 16.5, cast down to 16. A
            // narrower image is fitted to the height and centred horizontally. Equal ratios fill
            // the box.
            if (newRatio < imageRatio) {
                newHeight = ((double) w) / imageRatio;
                newY = y + (h - newHeight) / 2;
            } else if (newRatio > imageRatio) {
                newWidth = h * imageRatio;
                newX = x + (w - newWidth) / 2;
            }

            gx.drawImage(image, (int) newX, (int) newY, (int) newWidth, (int) newHeight, null);
        }
    }

}
