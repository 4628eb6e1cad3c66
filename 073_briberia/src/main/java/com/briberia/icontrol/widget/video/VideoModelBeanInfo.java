/*
 * Describes VideoModel's editable properties to java.beans introspection and to the tools that
 * read these descriptors. getPropertyDescriptors loads a resource bundle for the default locale
 * and reads eight category labels from it. It then fills a fixed array of 26 bound
 * PropertyDescriptors, each with a localized display name, short description and a "CategoryName"
 * attribute, and most with a "paintBrush" attribute. getAdditionalBeanInfo adds the mouse-action,
 * named and generic model BeanInfos so that introspection also merges their properties. Missing
 * bean accessors end the call with an Error, and missing bundle keys end it with an unchecked
 * MissingResourceException.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;
import com.briberia.monako.data.bean.streaming.ElementaryStreamType;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Overrides only the two SimpleBeanInfo methods below, so every other BeanInfo query falls back to
 * SimpleBeanInfo's defaults. Nothing is cached: each call rebuilds its result from scratch.
 */
public class VideoModelBeanInfo extends SimpleBeanInfo {
    /**
     * Resource bundle keys, not display text: each NAME/DESC pair is resolved through
     * labels.getString in getPropertyDescriptors. A key absent from the bundle makes that call
     * throw MissingResourceException.
     */
    private static final String HIDE_WHEN_LOSS_NAME = "com.briberia.icontrol.widget.video.hideWhenLoss.name";
    private static final String HIDE_WHEN_LOSS_DESC = "com.briberia.icontrol.widget.video.hideWhenLoss.desc";

    /**
     * Keys for the cropping, alarm, safe-area, aspect-ratio and router-source properties. The
     * cropping pair labels "currentCropping" and the custom pair labels "customOverscan", so a
     * key's wording need not match its property name.
     */
    private static final String CROPPING_NAME = "com.briberia.icontrol.widget.video.cropping.name";
    private static final String CROPPING_DESC = "com.briberia.icontrol.widget.video.cropping.desc";
    private static final String CUSTOM_CROPPING_NAME = "com.briberia.icontrol.widget.video.cropping.custom.name";
    private static final String CUSTOM_CROPPING_DESC = "com.briberia.icontrol.widget.video.cropping.custom.desc";
    private static final String ALARM_NAME = "com.briberia.icontrol.widget.video.alarm.name";
    private static final String ALARM_DESC = "com.briberia.icontrol.widget.video.alarm.desc";
    private static final String SAFE_AREA_MARKERS_NAME = "com.briberia.icontrol.widget.video.safeAreaMarkers.name";
    private static final String SAFE_AREA_MARKERS_DESC = "com.briberia.icontrol.widget.video.safeAreaMarkers.desc";
    private static final String ASPECT_RATIO_NAME = "com.briberia.icontrol.widget.video.aspectRatio.name";
    private static final String ASPECT_RATIO_DESC = "com.briberia.icontrol.widget.video.aspectRatio.desc";
    private static final String ROUTER_SRC_NAME = "com.briberia.icontrol.widget.video.routerSource.name";
    private static final String ROUTER_SRC_DESC = "com.briberia.icontrol.widget.video.routerSource.desc";
    
    /**
     * Calibration keys. The override and value pairs are used for separate descriptors, and the
     * override descriptor is registered first in each pair.
     */
    private static final String DYNAMIC_RANGE_NAME = "com.briberia.icontrol.widget.video.dynamicRange.name";
    private static final String DYNAMIC_RANGE_DESC = "com.briberia.icontrol.widget.video.dynamicRange.desc";
    private static final String OVERRIDE_DYNAMIC_RANGE_NAME = "com.briberia.icontrol.widget.video.overrideDynamicRange.name";
    private static final String OVERRIDE_DYNAMIC_RANGE_DESC = "com.briberia.icontrol.widget.video.overrideDynamicRange.desc";
    private static final String KILL_CHROMA_NAME = "com.briberia.icontrol.widget.video.killChroma.name";
    private static final String KILL_CHROMA_DESC = "com.briberia.icontrol.widget.video.killChroma.desc";
    private static final String DETAIL_ENHANCER_NAME = "com.briberia.icontrol.widget.video.detailEnhancer.name";
    private static final String DETAIL_ENHANCER_DESC = "com.briberia.icontrol.widget.video.detailEnhancer.desc";
    private static final String OVERRIDE_DETAIL_ENHANCER_NAME = "com.briberia.icontrol.widget.video.overrideDetailEnhancer.name";
    private static final String OVERRIDE_DETAIL_ENHANCER_DESC = "com.briberia.icontrol.widget.video.overrideDetailEnhancer.desc";

    /**
     * Subtitling keys used by the text, closed-caption and service/page-number descriptors, which
     * all share the subtitling category.
     */
    private static final String CC_MODE_NAME = "com.briberia.icontrol.widget.video.ccMode.name";
    private static final String CC_MODE_DESC = "com.briberia.icontrol.widget.video.ccMode.desc";
    private static final String TEXT_ENABLED_NAME = "com.briberia.icontrol.widget.video.textEnabled.name";
    private static final String TEXT_ENABLED_DESC = "com.briberia.icontrol.widget.video.textEnabled.desc";
    private static final String TEXT_MODE_NAME = "com.briberia.icontrol.widget.video.textMode.name";
    private static final String TEXT_MODE_DESC = "com.briberia.icontrol.widget.video.textMode.desc";
    private static final String TEXT_COLOR_MODE_NAME = "com.briberia.icontrol.widget.video.textColorMode.name";
    private static final String TEXT_COLOR_MODE_DESC = "com.briberia.icontrol.widget.video.textColorMode.desc";
    private static final String TEXT_TRANSPARENCY_NAME = "com.briberia.icontrol.widget.video.textTransparency.name";
    private static final String TEXT_TRANSPARENCY_DESC = "com.briberia.icontrol.widget.video.textTransparency.desc";

    /**
     * Keys for the DVB and SCTE-27 language descriptors, whose property names come from
     * VideoModel.getLanguageTag rather than a literal.
     */
    private static final String DTVCC_SERVICE_NUMBER_NAME = "com.briberia.icontrol.widget.video.dtvccServiceNumber.name";
    private static final String DTVCC_SERVICE_NUMBER_DESC = "com.briberia.icontrol.widget.video.dtvccServiceNumber.desc";
    private static final String WST_PAGE_NUMBER_NAME = "com.briberia.icontrol.widget.video.wstPageNumber.name";
    private static final String WST_PAGE_NUMBER_DESC = "com.briberia.icontrol.widget.video.wstPageNumber.desc";
    private static final String DVB_SUBTITLING_LANGUAGE_NAME = "com.briberia.icontrol.widget.video.dvbSubtitling.name";
    private static final String DVB_SUBTITLING_LANGUAGE_DESC = "com.briberia.icontrol.widget.video.dvbSubtitling.desc";
    private static final String SCTE27_SUBTITLING_LANGUAGE_NAME = "com.briberia.icontrol.widget.video.scte27Subtitling.name";
    private static final String SCTE27_SUBTITLING_LANGUAGE_DESC = "com.briberia.icontrol.widget.video.scte27Subtitling.desc";

    /**
     * Labels "subtitlingBackgroundColor", which is filed under the appearance category and not the
     * subtitling one.
     */
    private static final String SUBTITLING_BACKGROUND_COLOR_NAME = "com.briberia.icontrol.widget.video.subtitlingBackgroundColor.name";
    private static final String SUBTITLING_BACKGROUND_COLOR_DESC = "com.briberia.icontrol.widget.video.subtitlingBackgroundColor.desc";
    
    /**
     * Labels "bigFontEnabled", the last of the 26 descriptors built.
     */
    private static final String BIG_FONT_ENABLED_NAME = "com.briberia.icontrol.widget.video.bigFontEnabled.name";
    private static final String BIG_FONT_ENABLED_DESC = "com.briberia.icontrol.widget.video.bigFontEnabled.desc";
    

  /**
   * Introspection merges these extra BeanInfos with this one. This class's own descriptors take
   * precedence over theirs, and a later array element takes precedence over an earlier one, so
   * GenericModelBeanInfo wins over NamedModelBeanInfo, which wins over MouseActionModelBeanInfo.
   */
  @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        // The array size must equal the number of assignments below. A null element left in a
        // BeanInfo[] would be handed to introspection as a missing entry.
        BeanInfo[] beanInfos = new BeanInfo[3];

        beanInfos[0] = new MouseActionModelBeanInfo();
        beanInfos[1] = new NamedModelBeanInfo();
        beanInfos[2] = new GenericModelBeanInfo();

        return beanInfos;
    }

    /**
     * Builds all 26 descriptors in a fixed order, one block per property. In each block every
     * setter writes into the same slot, and only the last statement advances videoPropIndex. Any
     * failure aborts the whole method, so callers get either the full array or an exception.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is looked up for the JVM default locale each time, so labels follow that
        // locale, not one passed by the caller. getBundle throws MissingResourceException if no
        // bundle of this base name exists.
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        // Must stay equal to the number of blocks below. With 25 the last block would throw
        // ArrayIndexOutOfBoundsException, and with 27 a trailing null would be returned.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[26];
        // Next free slot. It is 0 before the src block and 1 after it, and it ends at 26 after
        // bigFontEnabled, matching the array length.
        int videoPropIndex = 0;

        // Only IntrospectionException is caught here. A MissingResourceException from getString
        // passes straight out of the method.
        try {
            // All category labels are read before any descriptor is built, so one missing category
            // key fails the call before any work on the array.
            String assignmentCategory = labels.getString("com.briberia.icontrol.widget.category.assignment");
            String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");
            String safeAreaMarkesCat = labels.getString("com.briberia.icontrol.widget.video.safeAreaMarkers.category");
            String croppingCat = labels.getString("com.briberia.icontrol.widget.video.cropping.category");
            String aspectRatioCat = labels.getString("com.briberia.icontrol.widget.video.aspectRatio.category");
            String calibrationCat = labels.getString("com.briberia.icontrol.widget.video.calibration.category");
            String subtitlingCat = labels.getString("com.briberia.icontrol.widget.video.subtitling.category");
      
            
            // Uses explicit accessor names: reads go through getUnresolvedSrc while writes go
            // through setSrc. The PropertyDescriptor constructor throws IntrospectionException if
            // either method is not found on VideoModel.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("src", VideoModel.class, "getUnresolvedSrc", "setSrc");
            // Bound tells introspection-based tools that VideoModel fires a PropertyChangeEvent
            // when this property changes. Every descriptor in this method is marked bound.
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString("com.briberia.icontrol.widget.src.name"));
            // Marks src as an expert feature. Of the 26 descriptors, only src and routerSrc are
            // marked this way.
            propDescriptors[videoPropIndex].setExpert(true);
            // "CategoryName" is a named attribute stored on the descriptor and retrievable with
            // getValue. The assignment category groups src, rightSrc and routerSrc.
            propDescriptors[videoPropIndex].setValue("CategoryName", assignmentCategory);
            // Post-increment: the description goes to the current slot, and only then does the
            // index move on, 0 to 1 here. Adding a setter after this line would write to the next,
            // still-null slot.
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString("com.briberia.icontrol.widget.src.desc"));

            // Same accessor pattern as src, via getUnresolvedRightSrc and setRightSrc. It reuses
            // src's display-name and description keys, so both show the same label.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("rightSrc", VideoModel.class, "getUnresolvedRightSrc", "setRightSrc");
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString("com.briberia.icontrol.widget.src.name"));
            // Hidden keeps rightSrc out of tools that list only visible features, while it stays
            // readable and writable through the descriptor.
            propDescriptors[videoPropIndex].setHidden(true);
            propDescriptors[videoPropIndex].setValue("CategoryName", assignmentCategory);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString("com.briberia.icontrol.widget.src.desc"));

            // The two-argument constructor derives the accessors from the property name:
            // isHideWhenLoss or getHideWhenLoss, plus setHideWhenLoss. If they are absent it
            // throws IntrospectionException, which is rethrown as an Error.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("hideWhenLoss", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(HIDE_WHEN_LOSS_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", appearanceCategory);
            // Attaches the shared "paintBrush" attribute value from BeanInfoConstants. Twenty of
            // the 26 descriptors carry it. The six without it are src, rightSrc, alarmModel,
            // safeAreaMarkersModel, aspectRatioModel and routerSrc.
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(HIDE_WHEN_LOSS_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("bevel", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString("com.briberia.icontrol.widget.bevel.name"));
            propDescriptors[videoPropIndex].setValue("CategoryName", appearanceCategory);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString("com.briberia.icontrol.widget.bevel.desc"));

            // The cropping category holds this descriptor and "customOverscan", both labelled with
            // the cropping keys.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("currentCropping", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(CROPPING_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", croppingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(CROPPING_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("customOverscan", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(CUSTOM_CROPPING_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", croppingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(CUSTOM_CROPPING_DESC));

            // alarmModel gets no paintBrush attribute, unlike the neighbouring appearance and
            // cropping properties.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("alarmModel", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(ALARM_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", alarmCategory);

            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(ALARM_DESC));

            // The category label is read from the safeAreaMarkers.category key into
            // safeAreaMarkesCat, and that local is used only here.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("safeAreaMarkersModel", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(SAFE_AREA_MARKERS_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", safeAreaMarkesCat);

            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(SAFE_AREA_MARKERS_DESC));

            // This is the only descriptor in the aspect-ratio category, and it has no paintBrush
            // attribute.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("aspectRatioModel", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(ASPECT_RATIO_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", aspectRatioCat);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(ASPECT_RATIO_DESC));

            // Tenth descriptor (index 9). It closes the assignment and model group before the
            // calibration blocks.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("routerSrc", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(ROUTER_SRC_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", assignmentCategory);
            // The second of only two expert descriptors.
            propDescriptors[videoPropIndex].setExpert(true);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(ROUTER_SRC_DESC));

            // Calibration
            propDescriptors[videoPropIndex] = new PropertyDescriptor("overrideDynamicRange", VideoModel.class);
            // Index 10 on entry. All five calibration descriptors, slots 10 to 14, share
            // calibrationCat and the paintBrush attribute.
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(OVERRIDE_DYNAMIC_RANGE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", calibrationCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(OVERRIDE_DYNAMIC_RANGE_DESC));
            
            
            // Comes after its override flag, so tools listing descriptors in array order show the
            // override before the value it governs.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("dynamicRange", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(DYNAMIC_RANGE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", calibrationCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(DYNAMIC_RANGE_DESC));
            
            // killChroma is the last of the dynamic-range group, and it leaves the index at 13.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("killChroma", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(KILL_CHROMA_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", calibrationCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(KILL_CHROMA_DESC));           
            
            // Detail Enhancer
            propDescriptors[videoPropIndex] = new PropertyDescriptor("overrideDetailEnhancer", VideoModel.class);
            // Filed under calibrationCat, so the detail-enhancer pair appears beside the
            // dynamic-range properties rather than in a category of its own.
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(OVERRIDE_DETAIL_ENHANCER_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", calibrationCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(OVERRIDE_DETAIL_ENHANCER_DESC));
            
            // Slot 14, the last calibration descriptor. The index is 15 after this block.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("detailEnhancer", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(DETAIL_ENHANCER_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", calibrationCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(DETAIL_ENHANCER_DESC));
            
            // Subtitling
            propDescriptors[videoPropIndex] = new PropertyDescriptor("textEnabled", VideoModel.class);
            // Opens the subtitling group at slot 15. Ten descriptors use subtitlingCat, and only
            // subtitlingBackgroundColor from this stretch goes elsewhere.
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(TEXT_ENABLED_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(TEXT_ENABLED_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("textMode", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(TEXT_MODE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(TEXT_MODE_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("textColorMode", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(TEXT_COLOR_MODE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(TEXT_COLOR_MODE_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("textTransparency", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(TEXT_TRANSPARENCY_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(TEXT_TRANSPARENCY_DESC));

            // ccMode is registered after the text-display properties. Its slot, 19, is the only
            // place this order shows.
            propDescriptors[videoPropIndex] = new PropertyDescriptor("ccMode", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(CC_MODE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(CC_MODE_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("dtvccServiceNumber", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(DTVCC_SERVICE_NUMBER_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(DTVCC_SERVICE_NUMBER_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("wstPageNumber", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(WST_PAGE_NUMBER_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(WST_PAGE_NUMBER_DESC));

            // The property name is whatever VideoModel.getLanguageTag returns for DVB_SUBTITLING,
            // cast to String. A non-String result throws ClassCastException, which the catch does
            // not handle, and a name with no matching accessors throws IntrospectionException.
            propDescriptors[videoPropIndex] = new PropertyDescriptor((String) VideoModel.getLanguageTag(ElementaryStreamType.DVB_SUBTITLING), VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(DVB_SUBTITLING_LANGUAGE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(DVB_SUBTITLING_LANGUAGE_DESC));
            
            // Same pattern as the DVB descriptor, keyed by SCTE27_SUBTITLING. The two calls must
            // yield different names for the descriptors to describe separate properties.
            propDescriptors[videoPropIndex] = new PropertyDescriptor((String) VideoModel.getLanguageTag(ElementaryStreamType.SCTE27_SUBTITLING), VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(SCTE27_SUBTITLING_LANGUAGE_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(SCTE27_SUBTITLING_LANGUAGE_DESC));

            propDescriptors[videoPropIndex] = new PropertyDescriptor("subtitlingBackgroundColor", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(SUBTITLING_BACKGROUND_COLOR_NAME));
            // Although it sits among the subtitling blocks, this descriptor takes
            // appearanceCategory and is grouped with hideWhenLoss and bevel.
            propDescriptors[videoPropIndex].setValue("CategoryName", appearanceCategory);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(SUBTITLING_BACKGROUND_COLOR_DESC));
            
            propDescriptors[videoPropIndex] = new PropertyDescriptor("bigFontEnabled", VideoModel.class);
            propDescriptors[videoPropIndex].setBound(true);
            propDescriptors[videoPropIndex].setDisplayName(labels.getString(BIG_FONT_ENABLED_NAME));
            propDescriptors[videoPropIndex].setValue("CategoryName", subtitlingCat);
            propDescriptors[videoPropIndex].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            // Explicitly non-expert, which is also the FeatureDescriptor default.
            propDescriptors[videoPropIndex].setExpert(false);
            // The final post-increment leaves videoPropIndex at 26, equal to the array length, so
            // every slot has been filled.
            propDescriptors[videoPropIndex++].setShortDescription(labels.getString(BIG_FONT_ENABLED_DESC));
        } catch (IntrospectionException e) {
            // Turns a missing or mismatched accessor into an unchecked Error. That way the method
            // keeps SimpleBeanInfo's signature with no checked exception, and a broken descriptor
            // fails loudly instead of returning a partial array.
            throw new Error(e);
        }

    // Returns the freshly built array. Each call allocates new descriptors, so a caller that
    // changes them does not affect later calls.
    return propDescriptors;
    }
}
