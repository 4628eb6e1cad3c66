package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.common.gui.ColorUtils;
import com.briberia.icontrol.widget.CustomizableModel;
import com.briberia.icontrol.widget.types.Transparency;
import com.briberia.icontrol.widget.util.AttributeConverter;
import com.briberia.monako.data.types.AspectRatio;

import java.awt.Color;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Safe Area Markers related settings
 */
public class SafeAreaMarkersModel extends CustomizableModel {

   /**
    * Local log instance
    */
   private static final Log log = LogFactory.getLog(SafeAreaMarkersModel.class);

   /**
    * tag used for marshalling and unmarshalling
    */
   public static final String SHOW_TAG = "show";

   /**
    * if true safe areas and other markers will be drawn over the video.
    */
   private boolean showMarkers = false;

   /**
    * tag used for marshalling and unmarshalling
    */
   public static final String MARKERS_LINE_COLOR_TAG = "markersLineColor";

   /**
    * Common color used for the markers lines Default value = (170,170,170)
    */
   protected static final Color MARKER_COLOR = new Color(170, 170, 170);

   /**
    * Color used for drawing markers/rulers lines
    */
   private Color markersLineColor = MARKER_COLOR;

   /**
    * tag used for marshalling and unmarshalling
    */
   public static final String UNSAFE_ZONE_COLOR_TAG = "unsafeZoneColor";

   /**
    * Color used for shading unsafe area
    */
   private Color unsafeZoneColor = Color.BLACK;

   /**
    * tag used for marshalling and unmarshalling
    */
   public static final String UNSAFE_ZONE_TRANSPARENCY_TAG = "unsafeZoneTransparency";

   /**
    * Transparency used for shading unsafe area
    */
   private Transparency unsafeZoneTransparency = new Transparency(50);

   /**
    * Symbolic tag for an horizontal offset.
    */
   public static final String HORIZONTAL_OFFSET_TAG = "safeTitleHorizontalOffset";

   /**
    * Symbolic tag for a vertical offset.
    */
   public static final String VERTICAL_OFFSET_TAG = "safeTitleVerticalOffset";

   /**
    * Safe title horizontal and vertical offsets, both 0 by default.
    */
   private SafeTitleOffset safeTitleOffsets = new SafeTitleOffset(0f, 0f);

   /**
    * tag used for marshalling and unmarshalling
    */
   public static final String SAFE_ZONE_ASPECT_RATIO_TAG = "safeZoneAspectRatio";

   /**
    * tag used for marshalling and unmarshalling
    */
   public static final String CUSTOM_SAFE_AREA_PATH_TAG = "customSafeAreaPath";

   /**
    * Path of the custom safe area.
    */
   private String customSafeAreaPath = "";

   /**
    * Aspect ratio of the safe zone.
    */
   private AspectRatio safeZoneAspectRatio = new AspectRatio(4, 3);

   /**
    * Returns the safe zone's AspectRatio.
    *
    * @return the safe zone aspect ratio
    */
   public AspectRatio getSafeZoneAspectRatio() {
      return safeZoneAspectRatio;
   }

   /**
    * Set the safe zone's AspectRatio.
    *
    * @param aAspectRatio the safe zone aspect ratio
    */
   public void setSafeZoneAspectRatio(final AspectRatio aAspectRatio) {
      final AspectRatio oldValue = safeZoneAspectRatio;
      safeZoneAspectRatio = aAspectRatio;
      // The event is named after the bean property, so listeners see this change as
      // "safeZoneAspectRatio".
      firePropertyChange(SAFE_ZONE_ASPECT_RATIO_TAG, oldValue, safeZoneAspectRatio);
   }

   /**
    * Returns the custom safe area path.
    *
    * @return the custom safe area path
    */
   public String getCustomSafeAreaPath() {
      return customSafeAreaPath;
   }

   /**
    * Set the custom safe area path.
    *
    * @param aCustomSafeAreaPath the custom safe area path
    */
   public void setCustomSafeAreaPath(final String aCustomSafeAreaPath) {
      final String oldValue = customSafeAreaPath;
      customSafeAreaPath = aCustomSafeAreaPath;
      firePropertyChange(
            CUSTOM_SAFE_AREA_PATH_TAG, oldValue, customSafeAreaPath);
   }

   /**
    * Empty Constructor
    */
   public SafeAreaMarkersModel() {
      // nothing
   }

   /**
    * Constructs as CustomizableModel, import type specific values from the
    * model node
    *
    * @param aNode the CustomizableModel node
    */
   public SafeAreaMarkersModel(Node aNode) {
      // The base class reads its own attributes from the node first. Every attribute below is
      // optional, and a missing one keeps the field default.
      super(aNode);
      final NamedNodeMap nodeAttributes = aNode.getAttributes();

      Node attribNode = nodeAttributes.getNamedItem(SHOW_TAG);
      if (attribNode != null) {
         // Boolean.valueOf treats only "true", in any letter case, as true, so any other text
         // turns the markers off.
         setShowMarkers(Boolean.valueOf(attribNode.getNodeValue()).booleanValue());
      }

      attribNode = nodeAttributes.getNamedItem(MARKERS_LINE_COLOR_TAG);
      if (attribNode != null) {
         setMarkersLineColor(ColorUtils.textToColor(attribNode.getNodeValue()));
      }

      attribNode = nodeAttributes.getNamedItem(UNSAFE_ZONE_COLOR_TAG);
      if (attribNode != null) {
         setUnsafeZoneColor(ColorUtils.textToColor(attribNode.getNodeValue()));
      }

      attribNode = nodeAttributes.getNamedItem(UNSAFE_ZONE_TRANSPARENCY_TAG);
      if (attribNode != null) {
         try {
            // Text that cannot be parsed is logged and skipped. The default transparency of 50
            // stays, and the rest of the node still loads.
            setUnsafeZoneTransparency(Transparency.valueOf(attribNode.getNodeValue()));
         } catch (NumberFormatException ex) {
            log.warn("Transparency cannot be parsed: " + attribNode.getNodeValue(), ex);
         }
      }

      attribNode = nodeAttributes.getNamedItem(SAFE_ZONE_ASPECT_RATIO_TAG);
      if (attribNode != null) {
         final String ratio = attribNode.getNodeValue();
         try {
            // As with transparency, a ratio that cannot be parsed is logged and the default 4:3
            // ratio stays.
            setSafeZoneAspectRatio(AspectRatio.valueOf(ratio));
         } catch (NumberFormatException ex) {
            log.warn("safeZoneAspectRatio cannot be parsed.", ex); //$NON-NLS-1$
         }
      }

      attribNode = nodeAttributes.getNamedItem(CUSTOM_SAFE_AREA_PATH_TAG);
      if (attribNode != null) {
         final String customSafeZoneImagePath = attribNode.getNodeValue();
         // The path is stored as given, with no check that it names an existing file.
         setCustomSafeAreaPath(customSafeZoneImagePath);
      }

      // Safe title offsets
      attribNode = nodeAttributes.getNamedItem(HORIZONTAL_OFFSET_TAG);
      Node verticalNode = nodeAttributes.getNamedItem(VERTICAL_OFFSET_TAG);

      // Offsets load only as a pair: if either attribute is missing, both stay at 0.
      if ((attribNode != null) && (verticalNode != null)) {
         try {
            // Both values are parsed before the setter runs, so if either one fails, neither
            // offset changes.
            float h = AttributeConverter.parsePercent(attribNode.getNodeValue());
            float v = AttributeConverter.parsePercent(verticalNode.getNodeValue());
            setSafeTitleOffsets(new SafeTitleOffset(h, v));
         } catch (AttributeConverter.ConverterException ex) {
            log.warn("Safe title offsets cannot be parsed: " + attribNode.getNodeValue(), ex);
         }
      }
   }

   /**
    * Access the drawing mode of safe area markers.
    *
    * @return true if the safe area markers are displayed over the video.
    */
   public boolean isShowMarkers() {
      return showMarkers;
   }

   /**
    * Set if the markers should be show or not.
    *
    * @param aDisplayMarkers true to display markers.
    */
   public void setShowMarkers(boolean aDisplayMarkers) {
      final boolean oldValue = showMarkers;
      showMarkers = aDisplayMarkers;
      // The change is fired under SHOW_TAG ("show"), not under the bean property name
      // "showMarkers", so listeners must watch for "show".
      firePropertyChange(SHOW_TAG, oldValue, showMarkers);
   }


   /**
    * Access the color used for drawing markers/rulers lines.
    *
    * @return The color defined for drawing
    */
   public Color getMarkersLineColor() {
      return markersLineColor;
   }

   /**
    * Set the color used for drawing rulers lines.
    *
    * @param aMarkersLineColor color
    */
   public void setMarkersLineColor(Color aMarkersLineColor) {
      final Color oldValue = markersLineColor;
      markersLineColor = aMarkersLineColor;
      firePropertyChange(MARKERS_LINE_COLOR_TAG, oldValue, markersLineColor);
   }

   /**
    * Access the color of the un safe zone.
    *
    * @return The color of the unsafe zone.
    */
   public Color getUnsafeZoneColor() {
      return unsafeZoneColor;
   }

   /**
    * Set the color of the un safe zone.
    *
    * @param aUnsafeZoneColor color
    */
   public void setUnsafeZoneColor(Color aUnsafeZoneColor) {
      final Color oldValue = unsafeZoneColor;
      unsafeZoneColor = aUnsafeZoneColor;

      firePropertyChange(UNSAFE_ZONE_COLOR_TAG, oldValue, unsafeZoneColor);
   }

   /**
    * Accessor for safe title offset.
    *
    * @return the safe title offsets.
    */
   public SafeTitleOffset getSafeTitleOffsets() {
      return safeTitleOffsets;
   }

   /**
    * Allow to set safe title offsets.
    *
    * @param aSafeTitleOffset offset value to set.
    */
   public void setSafeTitleOffsets(SafeTitleOffset aSafeTitleOffset) {
      final SafeTitleOffset oldValue = safeTitleOffsets;
      safeTitleOffsets = aSafeTitleOffset;

      firePropertyChange("safeTitleOffsets", oldValue, safeTitleOffsets);
   }

   /**
    * Access the transparency of the un safe zone area.
    *
    * @return The transparency of the unsafe zone.
    */
   public Transparency getUnsafeZoneTransparency() {
      return unsafeZoneTransparency;
   }

   /**
    * Set the transparency of the unsafe zone area.
    *
    * @param aUnsafeZoneTransparency Transparency to apply.
    */
   public void setUnsafeZoneTransparency(Transparency aUnsafeZoneTransparency) {
      final Transparency oldValue = unsafeZoneTransparency;
      unsafeZoneTransparency = aUnsafeZoneTransparency;

      firePropertyChange(UNSAFE_ZONE_TRANSPARENCY_TAG, oldValue, unsafeZoneTransparency);
   }

   /**
    * Returns the element to marshal.
    *
    * @param aDocument the document to use to create elements
    * @param aRegion   the region attached to this element
    */
   @Override
   public Element getElement(Document aDocument, String aRegion) {

      // The attribute names written below are the same tags the Node constructor reads, so a saved
      // element can be loaded back.
      final Element element = aDocument.createElement("miranda:safeAreaMarkers"); //$NON-NLS-1$

      // Base-class attributes are added before this class's own.
      super.completeElement(aDocument, element);

      Attr a = aDocument.createAttribute(SHOW_TAG);
      // Writes "true" or "false", which Boolean.valueOf reads back when loading.
      a.setValue(String.valueOf(isShowMarkers()));
      element.setAttributeNode(a);

      a = aDocument.createAttribute(MARKERS_LINE_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getMarkersLineColor()));
      element.setAttributeNode(a);

      a = aDocument.createAttribute(UNSAFE_ZONE_COLOR_TAG);
      a.setValue(ColorUtils.colorToText(getUnsafeZoneColor()));
      element.setAttributeNode(a);

      a = aDocument.createAttribute(UNSAFE_ZONE_TRANSPARENCY_TAG);
      // This text must be accepted by Transparency.valueOf. Otherwise, reloading logs a warning
      // and falls back to 50.
      a.setValue(getUnsafeZoneTransparency().toString());
      element.setAttributeNode(a);

      a = aDocument.createAttribute(SAFE_ZONE_ASPECT_RATIO_TAG);
      // This text must be accepted by AspectRatio.valueOf. Otherwise, reloading logs a warning and
      // keeps 4:3.
      a.setValue(getSafeZoneAspectRatio().toString());
      element.setAttributeNode(a);

      a = aDocument.createAttribute(HORIZONTAL_OFFSET_TAG);
      // Both offsets are always written, which meets the constructor's rule that they load only as
      // a pair. This parsePercent overload turns the float into the text that the String overload
      // reads on load.
      a.setValue(AttributeConverter.parsePercent(getSafeTitleOffsets().getHorizontal()));
      element.setAttributeNode(a);

      a = aDocument.createAttribute(VERTICAL_OFFSET_TAG);
      a.setValue(AttributeConverter.parsePercent(getSafeTitleOffsets().getVertical()));
      element.setAttributeNode(a);

      a = aDocument.createAttribute(CUSTOM_SAFE_AREA_PATH_TAG);
      // An empty path is written as an empty attribute, which loads back as an empty path.
      a.setValue(getCustomSafeAreaPath());
      element.setAttributeNode(a);

      return element;
   }

   @Override
   public boolean equals(Object aObj) {
      // Compares every non-static, non-transient field by reflection, inherited fields included.
      // The offsets are therefore compared through SafeTitleOffset.equals.
      return EqualsBuilder.reflectionEquals(aObj, this);
   }
}
