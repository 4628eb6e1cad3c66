/*
 * Describes six bound properties of AspectRatioModel to bean introspection, with display names and
 * descriptions read from the shared beaninfos resource bundle for the default locale.
 * getPropertyDescriptors builds a new array on each call and tags every descriptor with the same
 * category name and the visual paint-brush copy value from BeanInfoConstants. Any
 * IntrospectionException is turned into an Error. The constants below pair a display-name key with
 * a description key for each property.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.BeanInfoConstants;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Bean info exposing the aspect ratio properties of {@link AspectRatioModel}.
 */
public class AspectRatioModelBeanInfo
    extends SimpleBeanInfo
{
    /**
     * Resource bundle keys, one name and description pair per exposed property; each key must
     * exist in the bundle, or getString throws MissingResourceException and the whole call fails.
     */
    private final static String CURRENT_ASPECT_RATIO_NAME = "com.briberia.icontrol.widget.video.aspectRatio.currentAspectRatio.name";
    private final static String CURRENT_ASPECT_RATIO_DESC = "com.briberia.icontrol.widget.video.aspectRatio.currentAspectRatio.desc";
    private final static String AUTOMATIC_ASPECT_RATIO_NAME = "com.briberia.icontrol.widget.video.aspectRatio.automaticAspectRatio.name";
    private final static String AUTOMATIC_ASPECT_RATIO_DESC = "com.briberia.icontrol.widget.video.aspectRatio.automaticAspectRatio.desc";
    private final static String CUSTOM_ASPECT_RATIO_NAME = "com.briberia.icontrol.widget.video.aspectRatio.customAspectRatio.name";
    private final static String CUSTOM_ASPECT_RATIO_DESC = "com.briberia.icontrol.widget.video.aspectRatio.customAspectRatio.desc";
    private final static String FOLLOW_AFD_WSS_NAME = "com.briberia.icontrol.widget.video.aspectRatio.followAfdWss.name";
    private final static String FOLLOW_AFD_WSS_DESC = "com.briberia.icontrol.widget.video.aspectRatio.followAfdWss.desc";
    private final static String DEFAULT_SD_AFD_CODE_NAME = "com.briberia.icontrol.widget.video.aspectRatio.defaultSDAfdCode.name";
    private final static String DEFAULT_SD_AFD_CODE_DESC = "com.briberia.icontrol.widget.video.aspectRatio.defaultSDAfdCode.desc";
    private final static String DEFAULT_HD_AFD_CODE_NAME = "com.briberia.icontrol.widget.video.aspectRatio.defaultHDAfdCode.name";
    private final static String DEFAULT_HD_AFD_CODE_DESC = "com.briberia.icontrol.widget.video.aspectRatio.defaultHDAfdCode.desc";

    /**
     * The array size of six must match the number of descriptor blocks below, so adding a property
     * means growing the array and adding a block with the same steps.
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors()
    {
        // Get the ResourceBundle based on the default locale
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale
            .getDefault());

        // Setup an array of PropertyDescriptors for this BeanInfo
        PropertyDescriptor[] rv = new PropertyDescriptor[6];

        // i is the index of the next free slot and is advanced after each block.
        int i = 0;

        // The category lookup sits inside the try, but a missing key raises
        // MissingResourceException, which the catch below does not handle, so it reaches the
        // caller.
        try
        {
            // Get Category Name once and reuse it
            String categoryName = labels.getString("com.briberia.icontrol.widget.video.aspectRatio.category");

            // Create currentAspectRatio property descriptor
            rv[i] = new PropertyDescriptor("currentAspectRatio", AspectRatioModel.class);
            // Marks the property as bound, meaning a change to it is announced through a
            // PropertyChangeEvent.
            rv[i].setBound(true);
            rv[i].setDisplayName(labels.getString(CURRENT_ASPECT_RATIO_NAME));
            rv[i].setShortDescription(labels.getString(CURRENT_ASPECT_RATIO_DESC));
            // CategoryName and paintBrush are free-form attributes for whatever tool reads this
            // BeanInfo; the single category string groups all six properties together.
            rv[i].setValue("CategoryName", categoryName);
            rv[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            i++;

            // Create customAspectRatio property descriptor
            rv[i] = new PropertyDescriptor("customAspectRatio", AspectRatioModel.class);
            rv[i].setBound(true);
            rv[i].setDisplayName(labels.getString(CUSTOM_ASPECT_RATIO_NAME));
            rv[i].setShortDescription(labels.getString(CUSTOM_ASPECT_RATIO_DESC));
            rv[i].setValue("CategoryName", categoryName);
            rv[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            i++;

            // Create automaticAspectRatio property descriptor
            rv[i] = new PropertyDescriptor("automaticAspectRatio", AspectRatioModel.class);
            rv[i].setBound(true);
            rv[i].setDisplayName(labels.getString(AUTOMATIC_ASPECT_RATIO_NAME));
            rv[i].setShortDescription(labels.getString(AUTOMATIC_ASPECT_RATIO_DESC));
            rv[i].setValue("CategoryName", categoryName);
            rv[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            i++;

            // Create followAfdWss property descriptor
            rv[i] = new PropertyDescriptor("followAfdWss", AspectRatioModel.class);
            rv[i].setBound(true);
            rv[i].setDisplayName(labels.getString(FOLLOW_AFD_WSS_NAME));
            rv[i].setShortDescription(labels.getString(FOLLOW_AFD_WSS_DESC));
            rv[i].setValue("CategoryName", categoryName);
            rv[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            i++;

            // Create defaultSDAfdCode property descriptor
            rv[i] = new PropertyDescriptor("defaultSDAfdCode", AspectRatioModel.class);
            rv[i].setBound(true);
            rv[i].setDisplayName(labels.getString(DEFAULT_SD_AFD_CODE_NAME));
            rv[i].setShortDescription(labels.getString(DEFAULT_SD_AFD_CODE_DESC));
            rv[i].setValue("CategoryName", categoryName);
            rv[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            i++;

            // Create defaultHDAfdCode property descriptor
            rv[i] = new PropertyDescriptor("defaultHDAfdCode", AspectRatioModel.class);
            // This last block fills slot 5 and has no i++ after it, so a property appended below
            // it would need the increment restored first.
            rv[i].setBound(true);
            rv[i].setDisplayName(labels.getString(DEFAULT_HD_AFD_CODE_NAME));
            rv[i].setShortDescription(labels.getString(DEFAULT_HD_AFD_CODE_DESC));
            rv[i].setValue("CategoryName", categoryName);
            rv[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
        }
        catch(IntrospectionException e)
        {
            // The PropertyDescriptor constructor throws IntrospectionException when
            // AspectRatioModel lacks a matching getter and setter for the name, so the failure is
            // raised as an unchecked Error rather than returning a partly filled array.
            throw new Error(e);
        }

        // A fresh array is built on every call, so a caller that changes its entries does not
        // affect later calls.
        return rv;
    }

}
