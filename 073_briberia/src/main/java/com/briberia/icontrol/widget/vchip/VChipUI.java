/*
 * Displays a rating image for a vchip widget and keeps it in step with both its model and a data
 * source. After initialize, it listens to the model. A src change unbinds from the old source,
 * clears the cached data and binds to the new one. Transparency changes go to the image view, and
 * rating changes redraw only under an editor flag. Data from the bound source is merged into
 * xdsDataModel. A changed rating loads a classpath image on the Swing event thread, which also
 * updates the aspect-ratio layout. clean removes the listener and the binding.
 */
package com.briberia.icontrol.widget.vchip;

import com.briberia.commons.util.URINode;
import com.briberia.commons.util.URITreeNode;
import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.icontrol.widget.util.AspectRatioLayout;
import com.briberia.icontrol.widget.util.MBeanConnectors;
import com.briberia.miro.image.ImageWidget;
import com.briberia.monako.data.Data;
import com.briberia.monako.data.DataClassEnum;
import com.briberia.monako.data.DataListener;
import com.briberia.monako.data.entity.XDSData;
import com.briberia.monako.data.spi.URIManager;
import com.briberia.monako.data.types.AspectRatio;
import com.briberia.monako.data.types.XDSDataModel;
import com.briberia.monako.dsi.spi.DSIManager;
import com.briberia.monako.dsi.spi.DataServiceException;
import com.briberia.monako.dsi.spi.DataServiceInterface;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

public class VChipUI extends KaleidoWidgetUI {

    private static final Log log = LogFactory.getLog(VChipUI.class);

    /**
     * I18n
     */
    private static ResourceBundle i18n = ResourceBundle.getBundle("vchipUI");

    /**
     * The widget name for the UI.
     */
    private static String widgetName = i18n.getString("com.briberia.icontrol.widget.vchipUI.widgetName");

    private VChipModel model;
    
    private ImageWidget view;

    private AspectRatioLayout aspectRatioLayout;

    private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();

    private XDSDataListener xdsDataListener = new XDSDataListener();
    
    /**
     * Accumulates data from the bound source; it is cleared when the source changes or the widget
     * is cleaned.
     */
    private XDSDataModel xdsDataModel = new XDSDataModel();

    /**
     * The rating whose image is shown, compared with incoming ratings so the same image is not
     * loaded again.
     */
    private XDSDataModel.VChipRating currentRating = XDSDataModel.VChipRating.DEFAULT;
    
    /**
     * currentImage and currentRatio are set by fetchImage and read right after it, on the event
     * thread.
     */
    private BufferedImage currentImage;
    
    private AspectRatio currentRatio;
    
    /**
     * Created on first use by getDataServiceInterface.
     */
    private DataServiceInterface dsi;

    
    public VChipUI() {
        super(VChipJs.JS_NAME);
        // The border layout set here is replaced by the aspect-ratio layout in initialize.
        initGUI();
    }
    
    
    private void initGUI() {
        setLayout(new BorderLayout());
        setOpaque(false);
    }
    

    public String getWidgetName() {
        return widgetName;
    }


    public void initialize(GenericModel model, Dimension size, Scriptable jsScope) {
        super.initialize(model, size, jsScope);

        if (log.isDebugEnabled()) {
            log.debug("initialize - start initializing the Metadata UI [" + this + "]");
        }

        this.model = (VChipModel) model;
        // From here on, model events drive rebinding and view updates.
        this.model.addPropertyChangeListener(propertyChangeListener);
       
        // the widget itself
        view = new ImageWidget();
        view.setTransparency(this.model.getTransparency().getTransparency());

        // aspect ratio layout
        aspectRatioLayout = new AspectRatioLayout(this.model.getHeadNumber());

        // panel
        setLayout(aspectRatioLayout);
        setOpaque(false);

        // A null constraint leaves the view's placement to the aspect-ratio layout.
        add(view, null);

        // Shows the DEFAULT rating image until data arrives; the load itself runs later on the
        // event thread.
        updateImage(currentRating.imagePath());
        
        // Binds to the initial source; an empty src leaves the widget unbound.
        register(this.model.getSrc());
    }

    
    /**
     * Synchronized so concurrent first calls create only one data service.
     */
    private synchronized DataServiceInterface getDataServiceInterface() {
      if (dsi == null) {
        dsi = DSIManager.getDSIFactory().getDataService();
      }
      return dsi;
    }
    
    /**
     * Register to the XDS.
     * 
     * @param source
     *            the source which contains the path to the XDS
     */
    private void register(String source) {
        try {
            // Null or empty sources are skipped without error.
            if (StringUtils.isNotEmpty(source)) {
                // The source path becomes an entity URI with the fixed id CCWSTpage1, encoded the
                // same way as in unRegister, so binding and unbinding target the same URI.
                URINode uri = URIManager.getURIEncoder().encodeURIEntityId(
                        URITreeNode.create(source), "CCWSTpage1");

                try {
                  getDataServiceInterface().bindListener(uri, xdsDataListener, DataClassEnum.CCWSTPage);
                } catch (DataServiceException e) {
                    log.error("Unable to bind to " + uri, e);
                    // The rethrow only reaches the outer catch, which logs again; register itself
                    // never throws.
                    throw e;
                }
            }
        } catch (Exception e) {
            // Any failure, including URI encoding, is logged and the widget stays unbound.
            log.error("Unable to initialize XDS.", e);
        }
    }


    /**
     * Unregister from the XDS.
     * 
     * @param source
     *            the source which contains the path to the XDS
     */
    private void unRegister(String source) {
        if (StringUtils.isNotEmpty(source)) {
            try {
                URINode uri = URIManager.getURIEncoder().encodeURIEntityId(
                        URITreeNode.create(source), "CCWSTpage1");

                // Only DataServiceException is caught here; other exceptions from encoding reach
                // the caller.
                getDataServiceInterface().unBindListener(uri, xdsDataListener);
            } catch (DataServiceException e) {
                log.error("Unable to unRegister from the data source: "
                        + source, e);
            }
        }
    }
    
    
    
    
    /**
     * PropertyChangeListenerImpl.
     */
    private final class PropertyChangeListenerImpl implements PropertyChangeListener {

        /* (non-Javadoc)
         * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
         */
        public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals(VChipModel.SRC_TAG)) {

                String oldSource = (String) evt.getOldValue();

                // Unbinding before clearing and rebinding keeps data from the old source out of
                // the cleared model.
                unRegister(oldSource);
                // Clear the current model before binding to a new one.
                xdsDataModel.clear();

                register((String) evt.getNewValue());
            } else if (propertyName.equals(VChipModel.TRANSPARENCY_TAG)) {
                // Converts the model's Transparency into the value the image widget takes.
                view.setTransparency(((Transparency) evt.getNewValue()).getTransparency());
            } else if (propertyName.equals(VChipModel.VCHIP_TAG) && MBeanConnectors.XEDIT_IS_RUNNING) {
                XDSDataModel.VChipRating newRating = (XDSDataModel.VChipRating) evt.getNewValue();
                updateImage(newRating.imagePath());
            }
        }
    }
    
    
    /**
     * Updates the aspectRatioLayout's constraint, based on the image loaded.
     * Calls <code>validate()</code> internally.
     */
    private void updateAspectRatio() {
        // This is null until initialize runs, so earlier calls skip the layout update.
        if (aspectRatioLayout != null) {
            aspectRatioLayout.setConstraint(currentRatio);

            // validate lays the view out again with the new ratio.
            validate();
        }
    }
    
    
    /**
     * Updates the UI with the model values.
     */
    private void updateView() {
        // new rating ?
        
        if (xdsDataModel.isVChipRatingChanged()) {
            // The image reloads only when the flagged rating differs from the one shown, for
            // example DEFAULT to another rating, and not when the same rating repeats.
            if (currentRating != xdsDataModel.getVChipRating()) {
                currentRating = xdsDataModel.getVChipRating();
                updateImage(currentRating.imagePath());
            }
        }
        
        // Change flags are reset after each update, so the next data event reports only its own
        // changes.
        xdsDataModel.clearChanges();
    }
    
    
    /**
     * Updates the current image displayed.
     */
    private void updateImage(final String imagePath) {
        // Loading and display run on the Swing event thread, in the order the updates were queued.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // fetchImage sets currentImage and currentRatio, which the next two lines read.
                fetchImage(imagePath);
                view.setImage(currentImage);
                updateAspectRatio();

            }
        });
    }
    
    
    /**
     * Wrapper method to load the required image.
     * 
     * @param imagePath the image path in the classpath
     */
    private void fetchImage(String imagePath) {
        // A blank path clears both image and ratio, so the view shows no image.
        if (StringUtils.isNotBlank(imagePath)) {
            try {
                // The path is resolved against VChipUI's class. A missing resource makes
                // getResource return null, which ImageIO.read rejects with an
                // IllegalArgumentException that is not caught here.
                currentImage = ImageIO.read(
                        VChipUI.class.getResource(imagePath));
            } catch (IOException e) {
                currentImage = null;
                
                // log at WARN
                log.warn("Could not load image: " + imagePath, e);
            }
            
            // ImageIO.read also returns null when no reader fits the data, so this check covers
            // that case as well as the IOException path.
            if (currentImage != null) {
                // The ratio comes from the pixel size, for example 320 by 240.
                currentRatio = new AspectRatio(currentImage.getWidth(), currentImage.getHeight());
            } else {
                currentRatio = null;
            }
        } else {
            currentImage = null;
            currentRatio = null;
        }
    }

    /* (non-Javadoc)
     * @see com.briberia.icontrol.widget.KaleidoWidgetUI#clean()
     */
    public void clean() {
        super.clean();
        model.removePropertyChangeListener(propertyChangeListener);
        
        // Unbinds using the model's current src, which is the one last bound, since each src
        // change rebinds.
        unRegister(model.getSrc());
        
        xdsDataModel.clear();
    }
    
    
    /**
     * XDSDataListener
     */
    private class XDSDataListener implements DataListener {

        public void handle(Data data, Object parameter) {
            // The cast below relies on the source sending XDSData; with assertions off, a wrong
            // type fails as a ClassCastException.
            assert (data instanceof XDSData) : "The received data is not a XDSData.";

            XDSData xdsData = (XDSData) data;
            
            XDSDataModel newXDSModel = xdsData.getXDSModel();
            // A null model leaves the cached data as it is, but updateView still runs.
            if (newXDSModel != null) {
                xdsDataModel.update(newXDSModel);
            }

            updateView();
        }
        
        
        /**
         * Lost data is ignored, and the last image stays shown.
         */
        public void handleDataLoss(URINode theLostData) {
            // Do nothing here.
        }

    }
}
