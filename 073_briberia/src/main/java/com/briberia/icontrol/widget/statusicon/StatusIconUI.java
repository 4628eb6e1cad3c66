/*
 * Shows a status icon as an ImageWidget whose text and picture come from a StatusIconModel.
 * initialize must run first: it stores the model, registers a change listener, builds the view and
 * the aspect-ratio layout, then requests the base image. When the image or location property
 * changes, the listener reloads the picture on the Swing event thread. The picture is read from a
 * zip archive at the location for external widgets or from the class path otherwise. The loaded
 * image's width and height then set the layout's ratio constraint, and clean unregisters the
 * listener.
 */
package com.briberia.icontrol.widget.statusicon;

import com.briberia.icontrol.widget.KaleidoWidgetUI;
import com.briberia.icontrol.widget.model.GenericModel;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.icontrol.widget.util.AspectRatioLayout;
import com.briberia.icontrol.widget.vchip.VChipUI;
import com.briberia.miro.image.ImageWidget;
import com.briberia.monako.data.types.AspectRatio;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mozilla.javascript.Scriptable;

/**
 * StatusIconUI
 * Graphical user interface for status icon
 */

public class StatusIconUI extends KaleidoWidgetUI {

  /**
   * Log output from this class is filed under the VChipUI category.
   */
  private static final Log log = LogFactory.getLog(VChipUI.class);

  private static String widgetName = "Status Icon";

  private StatusIconModel model;

  private ImageWidget view;

  private AspectRatioLayout aspectRatioLayout;

  /**
   * A single listener instance is kept so clean removes the same object that initialize added.
   */
  private PropertyChangeListener propertyChangeListener = new PropertyChangeListenerImpl();

  /**
   * Written by fetchImage and read right after it in the same event-thread task; null when no
   * image could be loaded.
   */
  private BufferedImage currentImage;

  private AspectRatio currentRatio;

  /**
   * Return UI for status icon
   */
  public StatusIconUI() {
    super(StatusIconJs.JS_NAME);
    initGUI();
  }

  private void initGUI() {
    // Interim layout only; initialize replaces it with an AspectRatioLayout.
    setLayout(new BorderLayout());
    setOpaque(false);
  }

  public String getWidgetName() {
    return widgetName;
  }

  /**
   * 
   * @see com.briberia.icontrol.widget.KaleidoWidgetUI#initialize(com.briberia.icontrol.widget.model.GenericModel, java.awt.Dimension, org.mozilla.javascript.Scriptable)
   */
  public void initialize(
      GenericModel model,
      Dimension size,
      Scriptable jsScope) {

    super.initialize(model, size, jsScope);
    if (log.isDebugEnabled()) log.debug("initialize - start initializing the Metadata UI [" + this + "]");
    this.model = (StatusIconModel) model;
    this.model.addPropertyChangeListener(propertyChangeListener);
    view = new ImageWidget();
    view.setTransparency(Transparency.OPAQUE.getTransparency());
    view.setFont(this.model.getFont());
    view.setForeground(this.model.getForegroundColor());
    try {
      // The model text is decoded as URL-encoded UTF-8 before display, e.g. "a%20b" or "a+b"
      // becomes "a b"; UTF-8 is a required Java charset, so the empty catch is not reached for the
      // encoding name.
      view.setTextValue(URLDecoder.decode(this.model.getTextValue(), "UTF-8"));
    }
    catch (UnsupportedEncodingException e) {
    }
    // The layout gets the model's head number now; its ratio constraint is only set once an image
    // has been read.
    aspectRatioLayout = new AspectRatioLayout(this.model.getHeadNumber());
    setLayout(aspectRatioLayout);
    setOpaque(false);
    add(view, null);
    // Loads the initial base image; nothing is scheduled while either the image name or the
    // location is blank.
    updateImage(this.model.getBaseImage(),this.model.getLocation());
  }

  private final class PropertyChangeListenerImpl implements PropertyChangeListener {

    public PropertyChangeListenerImpl() {
    }

    public void propertyChange(PropertyChangeEvent evt) {
            String propertyName = evt.getPropertyName();
            if (propertyName.equals(StatusIconModel.SRC_TAG)) {
              // src changes are ignored by status icon widgets
            }
            else if (propertyName.equals(StatusIconModel.IMAGE_TAG) || propertyName.equals("location")) {
              // Both property names trigger the same reload because fetchImage needs the image
              // name and the location together.
              updateImage(model.getBaseImage(), model.getLocation());
            }
            else if (propertyName.equals("textValue")) {
              try {
                view.setTextValue(URLDecoder.decode(model.getTextValue(), "UTF-8"));
              }
              catch (UnsupportedEncodingException e) {
              }
            }
        }

  }

  private void updateAspectRatio() {
    if (aspectRatioLayout != null) {
      // currentRatio may be null when no image loaded; validate then lays the view out again under
      // the new constraint.
      aspectRatioLayout.setConstraint(currentRatio);
      validate();
    }

  }

  private void updateImage(final String imagePath, final String location) {
    // Both values must be non-blank, so even class-path images, whose read ignores location, need
    // a location set before any load is scheduled.
    if (StringUtils.isNotBlank(imagePath) && StringUtils.isNotBlank(location)) {
      // Fetching, setting the image and updating the ratio run in that order as one task on the
      // Swing event thread.
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          fetchImage(imagePath,location);
          view.setImage(currentImage);
          updateAspectRatio();
        }

      });
    }
  }

  private void fetchImage(String imagePath, String location) {
    if (StringUtils.isNotBlank(imagePath)) {
      try {
    	  if(model.isExternalWidget()) {
    		  // For external widgets location is the path of a zip archive and imagePath is the
    		  // name of an entry inside it.
    		  ZipFile zip = new ZipFile(location);
    		  ZipEntry entry = zip.getEntry(imagePath);
    		  if(entry == null) {
    			  log.warn("Could not load image: " + imagePath + " inside " + location);
    			  currentImage = null;
    		  }
    		  else {
    			  currentImage = ImageIO.read(zip.getInputStream(entry));
    		  }
    		  zip.close();
    	  }
    	  else {
    		  // Otherwise imagePath is a class-path resource, resolved relative to VChipUI's
    		  // package unless it starts with a slash.
    		  currentImage = ImageIO.read(VChipUI.class.getResource(imagePath));
    	  }
      }
      catch (IOException e) {
        this.currentImage = null;
        log.warn("Could not load image: " + imagePath, e);
      }
      if (currentImage != null) {
        // A 640x480 image gives AspectRatio(640, 480); a failed read leaves the ratio null, as in
        // the else branch.
        currentRatio = new AspectRatio(currentImage.getWidth(), currentImage.getHeight());
      }
      else {
        currentRatio = null;
      }

    }
    else {
        this.currentImage = null;
        this.currentRatio = null;
      }
  }

  /**
   * @see com.briberia.icontrol.widget.KaleidoWidgetUI#clean()
   */
  public void clean() {
    super.clean();
    // Removes the listener added in initialize so later model changes no longer reach this UI.
    model.removePropertyChangeListener(propertyChangeListener);
  }

}
