/*
 * Holds the keys that bean-info classes look up in one resource bundle to label properties and
 * group them into categories, plus the attribute names and values they attach to property
 * descriptors. GenericModelBeanInfo, for example, resolves CHANNEL_URI_NAME, CHANNEL_URI_DESC and
 * CATEGORY_ASSIGNMENT through the bundle named by DEFAULT_FILENAME.
 */
package com.briberia.icontrol.widget;

/**
 * A Bunch of constants used by the BeanInfo to define properties name, description, etc.
 */
public interface BeanInfoConstants {

    /**
     * Each property has a pair of bundle keys: the _NAME key gives the display name and the _DESC
     * key the short description; a key missing from the bundle makes getString throw
     * MissingResourceException.
     */
    final static String TRANSPARENCY_NAME = "com.briberia.icontrol.widget.transparency.name";
    final static String TRANSPARENCY_DESC = "com.briberia.icontrol.widget.transparency.desc";

    final static String SOURCE_NAME = "com.briberia.icontrol.widget.src.name";
    final static String SOURCE_DESC = "com.briberia.icontrol.widget.src.desc";

    final static String NAME_NAME = "com.briberia.icontrol.widget.name.name";
    final static String NAME_DESC = "com.briberia.icontrol.widget.name.desc";

    static final String FRIENDLY_NAME_NAME = "com.briberia.icontrol.widget.friendlyname.name";
    static final String FRIENDLY_NAME_DESC = "com.briberia.icontrol.widget.friendlyname.desc";

    final static String FOREGROUND_NAME = "com.briberia.icontrol.widget.foreground.name";
    final static String FOREGROUND_DESC = "com.briberia.icontrol.widget.foreground.desc";

    final static String BACKGROUND_NAME = "com.briberia.icontrol.widget.background.name";
    final static String BACKGROUND_DESC = "com.briberia.icontrol.widget.background.desc";

    final static String BEVEL_NAME = "com.briberia.icontrol.widget.bevel.name";
    final static String BEVEL_DESC = "com.briberia.icontrol.widget.bevel.desc";

    final static String CHANNEL_URI_NAME = "com.briberia.icontrol.widget.channeluri.name";
    final static String CHANNEL_URI_DESC = "com.briberia.icontrol.widget.channeluri.desc";

    /**
     * Category keys resolve to localized labels, and the label, not the key, is stored under the
     * CategoryName descriptor attribute.
     */
    final static String CATEGORY_ASSIGNMENT = "com.briberia.icontrol.widget.category.assignment";
    final static String CATEGORY_APPEARANCE = "com.briberia.icontrol.widget.category.appearance";
    final static String CATEGORY_ALARM = "com.briberia.icontrol.widget.category.alarm";
    final static String CATEGORY_SAFE_AREA_MARKERS = "com.briberia.icontrol.widget.video.safeAreaMarkers.category";
    final static String CATEGORY_CROPPING = "com.briberia.icontrol.widget.video.cropping.category";
    final static String CATEGORY_ASPECT_RATIO = "com.briberia.icontrol.widget.video.aspectRatio.category";
    final static String CATEGORY_CALIBRATION = "com.briberia.icontrol.widget.video.calibration.category";
    final static String CATEGORY_SUBTITLING = "com.briberia.icontrol.widget.video.subtitling.category";
    final static String CATEGORY_XDS = "com.briberia.icontrol.widget.metadata.xds.category";
    final static String CATEGORY_CAD = "com.briberia.icontrol.widget.metadata.cad.category";

    /**
     * Base name given to ResourceBundle.getBundle; locale variants are found by the usual bundle
     * suffix rules.
     */
    final static String DEFAULT_FILENAME = "com.briberia.icontrol.widget.beaninfos";

    /**
     * Names for FeatureDescriptor.setValue attributes; these are literal attribute keys, not
     * bundle keys.
     */
    public static final String PARENT_PROPERTY_CUSTOM_ATTRIBUTE = "ParentProperty";
    public static final String CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE = "CategoryName";
    public static final String READONLY_PROPERTY_CUSTOM_ATTRIBUTE = "readOnly";
    public static final String INDEX_PROPERTY_CUSTOM_ATTRIBUTE = "index";
    public static final String PAINTBRUSH_PROPERTY_CUSTOM_ATTRIBUTE = "paintBrush";
    /**
     * Values stored under the paintBrush attribute; each is a distinct Integer instance, so
     * readers should compare with equals rather than ==.
     */
    public final static Integer PAINTBRUSH_COPY_VALUE_ACTION = new Integer(0);
    public final static Integer PAINTBRUSH_COPY_VALUE_VISUAL = new Integer(1);
}
