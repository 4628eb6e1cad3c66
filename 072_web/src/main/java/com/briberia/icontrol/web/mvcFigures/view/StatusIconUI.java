/*
 * Shows a status icon inside a label and keeps its highlight colour, images, text and blink state
 * in step with a StatusIconModel. initialize reads the model once, loads the normal, selected and
 * composited images through ImageCache and registers the instance in a shared set. Later model
 * changes arrive through PropertyChangeListenerImpl and are applied on the Swing event thread. A
 * daemon Validator thread, started when the class loads, recomputes the blink state of every
 * registered instance about once a second while blinking on unacknowledged alarms is enabled.
 * clean undoes the model listener, the registration and the image listeners.
 */
package com.briberia.icontrol.web.mvcFigures.view;

import com.briberia.icontrol.beans.view.StatusIcon;
import com.briberia.icontrol.common.gui.ImageCache;
import com.briberia.icontrol.gsm.client.AlarmColor;
import com.briberia.icontrol.gsm.common.AlarmDescriptor;
import com.briberia.icontrol.web.mvcFigures.model.MacroButtonModel;
import com.briberia.icontrol.web.mvcFigures.model.StatusIconModel;
import com.briberia.icontrol.web.mvcFigures.model.TextFigureModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Scriptable;

public class StatusIconUI extends MacroButtonUI implements ImageCache.ImageListener
{

   private final static Logger log = Logger.getLogger(StatusIconUI.class);
   /**
    * Created and started in the static block, so one validator serves every instance for as long
    * as the class is loaded; as a daemon it does not keep the JVM running.
    */
   private static Thread validationThread = new Thread(new Validator(), "Validator");

   static
   {
      validationThread.setDaemon(true);
      validationThread.start();
   }

   /**
    * Holds each instance that ran initialize and has not run clean. initialize adds to it even
    * when its setup throws. Synchronized because initialize and clean callers and the validator
    * thread all reach it.
    */
   private static Set instances = Collections.synchronizedSet(new HashSet());

   /**
    * Kept in a field so clean can detach exactly the listener object that initialize attached to
    * the model.
    */
   protected PropertyChangeListenerImpl modelEventListener = new PropertyChangeListenerImpl();

   protected transient StatusIcon statusIcon;
   protected JLabel statusComponent;

   private ImageCache.SmartImage normalImage;
   private ImageCache.SmartImage selectedImage;

   private boolean selected = false;

   public StatusIconUI()
   {
      statusIcon = new StatusIcon();
      statusComponent = new JLabel("", statusIcon, JLabel.CENTER);
      statusIcon.setOwner(statusComponent);
   }

   /**
    * Detaches this UI from the outgoing image before replacing it, so an image no longer used
    * cannot trigger repaints here; passing null only detaches.
    */
   protected void setNormalImage(ImageCache.SmartImage image)
   {
      if (normalImage != null) normalImage.removeImageListener(this);
      normalImage = image;
   }

   /**
    * Same rule as setNormalImage; the new image is not displayed until setSelected picks it.
    */
   protected void setSelectedImage(ImageCache.SmartImage image)
   {
      if (selectedImage != null) selectedImage.removeImageListener(this);
      selectedImage = image;
   }

   protected void setCompositedImage(ImageCache.SmartImage image)
   {
      // The composited image is held by statusIcon rather than a field here, so the old one is
      // read back from there before it is replaced.
      if (statusIcon.getCompositedImage() != null) statusIcon.getCompositedImage().removeImageListener(this);
      statusIcon.setCompositedImage(image);
   }

   // -----------------------------------------------------------------
   // ImageCache.ImageListener implementation
   // -----------------------------------------------------------------

   public void imageChanged(ImageCache.SmartImage image)
   {
      // Called for any of the images this UI listens to; all of them feed statusIcon, so the whole
      // component is repainted.
      this.repaint();
   }

   public void initialize(MacroButtonModel model, Dimension dImage, Scriptable parentScope)
   {
      super.initialize(model, dImage, parentScope);

      StatusIconModel statusIconModel = (StatusIconModel) model;
      // Added before the try block, so the listener stays attached even if the rest of setup
      // fails; clean removes it.
      statusIconModel.addPropertyChangeListener(this.modelEventListener);

      try
      {
         // Sets the highlight colour from the model's current status before the label is laid out.
         updateImage();

         this.setLayout(new GridBagLayout());

         GridBagConstraints constraints = new GridBagConstraints();
         constraints.insets = new Insets(0, 0, 0, 0);
         constraints.gridx = 0;
         constraints.gridy = 0;
         // A single cell at 0,0 that fills both ways and takes all extra space, so the label
         // covers the whole component.
         constraints.fill = GridBagConstraints.BOTH;

         constraints.weightx = 1.0;
         constraints.weighty = 1.0;

         AlarmDescriptor desc = statusIconModel.getAlarmDescriptor();
         // Sets the descriptor to null and back to the same value, so the model's setter runs as
         // for a new descriptor although the stored value ends unchanged.
         statusIconModel.setAlarmDescriptor(null);
         statusIconModel.setAlarmDescriptor(desc);

         statusComponent.setVerticalTextPosition(statusIconModel.getVerticalTextPosition());
         statusComponent.setHorizontalTextPosition(statusIconModel.getHorizontalTextPosition());
         statusComponent.setForeground(statusIconModel.getTextFigureModel().getForegroundColor());
         statusComponent.setFont(statusIconModel.getTextFigureModel().getFont());
         // Sized to dImage, the same value getPreferredSize returns, so the label and the
         // component agree on size.
         statusComponent.setSize(dImage);
         updateTextValue();

         // Images are loaded only while no normal image is set; once one is, a later initialize
         // keeps the images it already has.
         if (normalImage == null && statusIconModel != null)
         {
            URL baseImage = statusIconModel.getBaseImage();
            if (baseImage != null) setNormalImage(ImageCache.getImage(baseImage, this));

            URL selectedImageURL = statusIconModel.getSelectedImage();
            if (selectedImageURL != null)
            {
               setSelectedImage(ImageCache.getImage(selectedImageURL, this));
            }

            URL compositeImageURL = statusIconModel.getCompositeImage();
            if (compositeImageURL != null)
            {
               ImageCache.SmartImage composite = ImageCache.getImage(compositeImageURL, this);
               // A failure here is logged with its URL and initialization goes on with the
               // remaining icon settings.
               try
               {
                  setCompositedImage(composite);
               }
               catch (Exception e)
               {
                  log.error("initialize - error creating composited image, possibly invalid URL: " + compositeImageURL);
               }
            }

            // normalImage is still null when the model has no base image URL, leaving the icon
            // without a base image.
            statusIcon.setBaseImage(normalImage);
            statusIcon.setBaseImageScalingMode(statusIconModel.getBaseImageScalingMode());
            statusIcon.setCompositedImageScalingMode(statusIconModel.getCompositedImageScalingMode());
            statusIcon.setOffset(statusIconModel.getOffset());
            statusIcon.setAnchorPoint(statusIconModel.getAnchorPoint());
         }

         this.add(statusComponent, constraints);
      }
      catch (Exception e)
      {
         // Any failure in image or layout setup is only logged; the instance is still registered
         // below and the validator will revalidate it.
         log.error("initialize", e);
      }

      instances.add(this);
   }

   public void clean()
   {
      super.clean();
      // Reverses initialize: detach from the model and the validator's set first, then drop the
      // image listeners through the setters, which with null only detach.
      model.removePropertyChangeListener(modelEventListener);
      instances.remove(this);
      setCompositedImage(null);
      setNormalImage(null);
      setSelectedImage(null);
      if (statusIcon != null) statusIcon.flush();
   }

   public void setSelected(boolean b)
   {
      // Ignored when the state would not change or when the model has no onClick script (null or
      // empty), so icons that are not clickable never switch images.
      if (b == isSelected() || !isClickable()) return;
      this.selected = b;
      log.debug("setSelected - " + selected);
      // Falls back to the normal image when no selected image is loaded.
      statusIcon.setBaseImage(selected && selectedImage != null ? selectedImage : normalImage);
   }

   public boolean isSelected()
   {
      // Selection is read from which image statusIcon displays, not from the selected field, so a
      // property change that replaces the base image also changes what this reports.
      boolean selected = statusIcon.getBaseImage() == this.selectedImage;
      return selected;
   }

   public boolean isClickable()
   {
      // Clickable means an onClick script is present and is not the empty string.
      boolean clickable = model.getOnClick() != null && !model.getOnClick().equals("");
      return clickable;
   }

   public Dimension getPreferredSize()
   {
      return dImage;
   }

   public void updateImage()
   {
      // Without a model the highlight uses AlarmColor's colour for status 40, the status the
      // switch below pairs with the unknown colour override.
      if (model == null)
      {
         statusIcon.setHighlight(AlarmColor.getColorForStatus((byte) 40));
         return;
      }

      StatusIconModel statusIconModel = (StatusIconModel) model;
      byte status = model.getSelectedStatus();

      // Default colour from AlarmColor; each case below replaces it with the model's own colour
      // for that status, but only when that colour is set. Example: status 25 with getMajorColor()
      // null keeps AlarmColor's colour for 25.
      Color color = AlarmColor.getColorForStatus(status);

      switch (status)
      {
         case -3:
            if (statusIconModel.getNonExistentColor() != null) color = statusIconModel.getNonExistentColor();
            break;
         case -1:
            if (statusIconModel.getDisabledColor() != null) color = statusIconModel.getDisabledColor();
            break;
         case 10:
            if (statusIconModel.getNormalColor() != null) color = statusIconModel.getNormalColor();
            break;
         case 20:
            if (statusIconModel.getMinorColor() != null) color = statusIconModel.getMinorColor();
            break;
         case 25:
            if (statusIconModel.getMajorColor() != null) color = statusIconModel.getMajorColor();
            break;
         case 30:
            if (statusIconModel.getCriticalColor() != null) color = statusIconModel.getCriticalColor();
            break;
         case 40:
            if (statusIconModel.getUnknownColor() != null) color = statusIconModel.getUnknownColor();
            break;
         // Every status not listed above falls here, so the pending colour override applies to all
         // of them when it is set.
         default:
            if (statusIconModel.getPendingColor() != null) color = statusIconModel.getPendingColor();
      }
      statusIcon.setHighlight(color);
   }

   protected void updateTextValue()
   {
      TextFigureModel textFigureModel = model.getTextFigureModel();
      if (textFigureModel != null)
      {
         // Alignment 0 is left, 2 is right and any other value centers; the assert checks for 1
         // only when assertions are enabled.
         if (model.getAlignment() == 0)
         {
            statusComponent.setHorizontalAlignment(JLabel.LEFT);
         }
         else if (model.getAlignment() == 2)
         {
            statusComponent.setHorizontalAlignment(JLabel.RIGHT);
         }
         else
         {
            assert model.getAlignment() == 1;
            statusComponent.setHorizontalAlignment(JLabel.CENTER);
         }

         statusComponent.setText(textFigureModel.getTextValue());
      }
      else
      {
         // Without a text figure model the label is cleared rather than keeping earlier text.
         statusComponent.setText("");
      }
   }

   protected void statusChanged()
   {
      // The blink state is refreshed immediately instead of waiting for the validator's next pass.
      setBlinkState();
      super.statusChanged();
   }

   private void setBlinkState()
   {
      // Blinks only while blinking on unacknowledged alarms is enabled, the model is not latched
      // (latched is 0) and the alarm still requires acknowledgement; the validator reapplies this
      // same rule to every instance.
      statusIcon.setBlinking(MacroButtonUI.blinkWhenUnacknowledged
                             && model.getLatched() == 0
                             && model.requiresAcknowledgement());
   }


   /**
    * Walks every live instance and sleeps 10 ms after each one. With 100 icons a pass takes at
    * least a second, on top of the one-second pause in the validator. The pass walks a copy of the
    * set, so instances added or removed mid-pass are picked up by the next pass.
    */
   public static void revalidateBlinkingStatuses()
         throws ConcurrentModificationException
   {
      Iterator iter = Arrays.asList(instances.toArray()).iterator();
      try
      {
         while (iter.hasNext())
         {
            StatusIconUI icon = (StatusIconUI) iter.next();
            // Runs on the validator thread, not on the Swing event thread.
            icon.setBlinkState();

            try
            {
               Thread.sleep(10L);
            }
            catch (InterruptedException e)
            {
               // An interrupt is logged and the pass continues with the next icon.
               log.warn("revalidateBlinkingStatuses - interrupted", e);
            }
         }
      }
      catch (ConcurrentModificationException xcpt)
      {
         // A concurrent modification ends the current pass with a debug log; the next pass starts
         // from a fresh snapshot.
         log.debug("revalidateBlinkingStatuses - concurrent modification", xcpt);
      }
   }

   private static class Validator implements Runnable
   {
      public void run()
      {
         try
         {
            // Loops until a Throwable escapes; that is logged and the thread ends, and nothing in
            // this class starts it again.
            while (true)
            {
               // The flag is checked on every pass, so enabling it later starts revalidation
               // without restarting the thread.
               if (MacroButtonUI.blinkWhenUnacknowledged) StatusIconUI.revalidateBlinkingStatuses();

               try
               {
                  Thread.sleep(1000L);
               }
               catch (InterruptedException e)
               {
                  // An interrupt only shortens the pause; the loop goes on.
                  log.warn("Validator.run - interrupted", e);
               }
            }
         }
         catch (Throwable t)
         {
            log.error("Validator.run - unexpected error", t);
         }
      }
   }


   private class PropertyChangeListenerImpl implements PropertyChangeListener, Serializable
   {

      public void propertyChange(final PropertyChangeEvent event)
      {
         final String propertyName = event.getPropertyName();
         // Each change is applied later on the Swing event thread; propertyName and event are
         // final so the runnable can read them. Property names not matched below are ignored.
         SwingUtilities.invokeLater(
               new Runnable()
               {

                  public void run()
                  {
                     if (propertyName.equals("offset"))
                     {
                        statusIcon.setOffset((Point) event.getNewValue());
                     }
                     else if (propertyName.equals("compositedImageScalingMode"))
                     {
                        statusIcon.setCompositedImageScalingMode(((Integer) event.getNewValue()).intValue());
                     }
                     else if (propertyName.equals("baseImageScalingMode"))
                     {
                        statusIcon.setBaseImageScalingMode(((Integer) event.getNewValue()).intValue());
                     }
                     else if (propertyName.equals("anchorPoint"))
                     {
                        statusIcon.setAnchorPoint(((Integer) event.getNewValue()).intValue());
                     }
                     else if (propertyName.equals("baseImage"))
                     {
                        URL url = (URL) event.getNewValue();
                        if (url == null)
                        {
                           // A null URL clears the displayed base image but leaves normalImage and
                           // its listener as they were.
                           statusIcon.setBaseImage(null);
                        }
                        else
                        {
                           // The new image becomes the displayed base image even if the selected
                           // image was showing, so isSelected then reports false.
                           setNormalImage(ImageCache.getImage(url, StatusIconUI.this));
                           statusIcon.setBaseImage(normalImage);
                        }
                     }
                     else if (propertyName.equals("compositeImage"))
                     {
                        setCompositedImage(ImageCache.getImage((URL) event.getNewValue(), StatusIconUI.this));
                     }
                     else if (propertyName.equals("selectedImage"))
                     {
                        URL url = (URL) event.getNewValue();
                        if (url == null)
                        {
                           // Only the stored selected image changes; the displayed image stays as
                           // it is until setSelected switches it.
                           setSelectedImage(null);
                        }
                        else
                        {
                           setSelectedImage(ImageCache.getImage(url, StatusIconUI.this));
                        }
                     }
                     else if (propertyName.equals("verticalTextPosition"))
                     {
                        statusComponent.setVerticalTextPosition(((Integer) event.getNewValue()).intValue());
                     }
                     else if (propertyName.equals("horizontalTextPosition"))
                     {
                        statusComponent.setHorizontalTextPosition(((Integer) event.getNewValue()).intValue());
                     }
                     else if (propertyName.equals("fgColor"))
                     {
                        Color color = (Color) event.getNewValue();
                        statusComponent.setForeground(color);
                     }
                     else if (propertyName.equals("font"))
                     {
                        Font font = (Font) event.getNewValue();
                        statusComponent.setFont(font);
                     }
                     else if (propertyName.equals("blinking"))
                     {
                        Boolean blink = (Boolean) event.getNewValue();
                        log.info("PropertyChangeListenerImpl.propertyChange.<Runnable>.run - blinking[" + model.getName() + "]=" + blink);
                        // Applied directly from the event; the validator's next pass recomputes
                        // blinking from the model and may override it.
                        statusIcon.setBlinking(blink);
                     }
                  }
               });
      }
   }
}
