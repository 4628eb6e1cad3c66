package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.BeanInfoConstants;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * BeanInfo for SafeAreaMarkersModel.
 *
 */
public class SafeAreaMarkersModelBeanInfo extends SimpleBeanInfo {

   /** Symbolic constant for checkbox which define if the markers must be displayed or not. */
   private static final String SHOW_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.show.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of checkbox which define if the markers must be displayed or not. */
   private static final String SHOW_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.show.desc"; //$NON-NLS-1$

   /** Symbolic constant for markers line color. */
   private static final String MAKERS_LINE_COLOR_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.markersLineColor.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of markers line color. */
   private static final String MARKERS_LINE_COLOR_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.markersLineColor.desc"; //$NON-NLS-1$

   /** Symbolic constant for the unsafe color. */
   private static final String UNSAFE_ZONE_COLOR_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.unsafeZoneColor.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of the unsafe color. */
   private static final String UNSAFE_ZONE_COLOR_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.unsafeZoneColor.desc"; //$NON-NLS-1$

   /** Symbolic constant for the unsafe zone transparency. */
   private static final String UNSAFE_ZONE_TRANSPARENCY_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.unsafeZoneTransparency.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of the unsafe zone transparency. */
   private static final String UNSAFE_ZONE_TRANSPARENCY_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.unsafeZoneTransparency.desc"; //$NON-NLS-1$

   /** Symbolic constant for the safe area aspect ratio. */
   private static final String SAFE_ZONE_ASPECT_RATIO_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.safeZoneAspectRatio.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of the safe area aspect ratio. */
   private static final String SAFE_ZONE_ASPECT_RATIO_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.safeZoneAspectRatio.desc"; //$NON-NLS-1$

   /** Symbolic constant for safe title offset. */
   private static final String SAFE_TITLE_OFFSET_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.safeTitleOffset.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of safe title offset. */
   private static final String SAFE_TITLE_OFFSET_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.safeTitleOffset.desc"; //$NON-NLS-1$

   /** Symbolic constant for the custom safe area path. */
   private static final String CUSTOM_SAFE_ZONE_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.customSafeZone.name"; //$NON-NLS-1$

   /** Symbolic constant for the tooltip of the custom safe area path. */
   private static final String CUSTOM_SAFE_ZONE_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.customSafeZone.desc"; //$NON-NLS-1$


   /**
    * Describes the seven bound properties of SafeAreaMarkersModel. Each gets a label, a
    * description and a shared category from the beaninfos resource bundle.
    */
   @Override
   public PropertyDescriptor[] getPropertyDescriptors() {
      // The bundle is looked up for the default locale on every call. A missing bundle or key
      // throws MissingResourceException, which is not caught here.
      final ResourceBundle labels =
            ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault()); //$NON-NLS-1$

      // Must equal the number of descriptors filled below. One more descriptor without raising
      // this overflows the array, and one fewer leaves a null entry at the end.
      final int nbParameters = 7;
      PropertyDescriptor[] propDescriptors = new PropertyDescriptor[nbParameters];
      // The index advances only in the last statement of each block, through the post-increment on
      // setShortDescription.
      int propIndex = 0;
      try {
         final String safeAreaMarkesCat =
               labels.getString("com.briberia.icontrol.widget.video.safeAreaMarkers.category");

         // Each name must match a getter and setter pair on SafeAreaMarkersModel, here
         // isShowMarkers and setShowMarkers. Otherwise, the constructor throws
         // IntrospectionException.
         propDescriptors[propIndex] = new PropertyDescriptor("showMarkers", SafeAreaMarkersModel.class);
         // Marked bound because every setter of the model fires a property change.
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(SHOW_NAME));
         propDescriptors[propIndex].setValue("CategoryName", //$NON-NLS-1$
                                             safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(SHOW_DESC));

         propDescriptors[propIndex] = new PropertyDescriptor("markersLineColor", SafeAreaMarkersModel.class);
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(MAKERS_LINE_COLOR_NAME));
         propDescriptors[propIndex].setValue("CategoryName", //$NON-NLS-1$
                                             safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(MARKERS_LINE_COLOR_DESC));

         propDescriptors[propIndex] = new PropertyDescriptor("unsafeZoneColor", SafeAreaMarkersModel.class);
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(UNSAFE_ZONE_COLOR_NAME));
         propDescriptors[propIndex].setValue("CategoryName", //$NON-NLS-1$
                                             safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(UNSAFE_ZONE_COLOR_DESC));

         propDescriptors[propIndex] = new PropertyDescriptor("unsafeZoneTransparency", SafeAreaMarkersModel.class);
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(UNSAFE_ZONE_TRANSPARENCY_NAME));
         propDescriptors[propIndex].setValue("CategoryName", //$NON-NLS-1$
                                             safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(UNSAFE_ZONE_TRANSPARENCY_DESC));

         propDescriptors[propIndex] = new PropertyDescriptor("safeZoneAspectRatio", SafeAreaMarkersModel.class);
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(SAFE_ZONE_ASPECT_RATIO_NAME));
         propDescriptors[propIndex].setValue("CategoryName", //$NON-NLS-1$
                                             safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(SAFE_ZONE_ASPECT_RATIO_DESC));

         // The model reads and writes this property as one SafeTitleOffset value, but saves it as
         // two separate attributes.
         propDescriptors[propIndex] = new PropertyDescriptor("safeTitleOffsets", SafeAreaMarkersModel.class);
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(SAFE_TITLE_OFFSET_NAME));
         propDescriptors[propIndex].setValue("CategoryName", safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(SAFE_TITLE_OFFSET_DESC));

         propDescriptors[propIndex] = new PropertyDescriptor("customSafeAreaPath", SafeAreaMarkersModel.class);
         propDescriptors[propIndex].setBound(true);
         propDescriptors[propIndex].setDisplayName(labels.getString(CUSTOM_SAFE_ZONE_NAME));
         propDescriptors[propIndex].setValue("CategoryName", //$NON-NLS-1$
                                             safeAreaMarkesCat);
         propDescriptors[propIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
         propDescriptors[propIndex++].setShortDescription(labels.getString(CUSTOM_SAFE_ZONE_DESC));

         return propDescriptors;
      } catch (IntrospectionException e) {
         // A mismatch between these names and the model's accessors is a programming error. It is
         // rethrown as an unchecked Error, so no partial array is ever returned.
         throw new Error(e);
      }
   }
}
