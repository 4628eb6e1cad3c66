/*
 * Describes the UMD alarm model to JavaBeans introspection. getAdditionalBeanInfo hands the
 * introspector the parent alarm bean info, so inherited alarm properties are merged with the five
 * declared here. getPropertyDescriptors builds one descriptor per property, taking display names
 * and descriptions from a resource bundle through the key constants. Every descriptor is bound and
 * carries the same paintBrush value, and the last three are also grouped under the alarm category
 * label.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.alarm.AlarmModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * BeanInfo for UMDAlarmModel.
 * 
 */
public class UMDAlarmModelBeanInfo extends AlarmModelBeanInfo implements BeanInfoConstants {
    /**
     * These are lookup keys into the beaninfos bundle, not shown text; each property uses one name
     * key and one description key.
     */
    private static final String FG_COLOR_NAME = "com.briberia.icontrol.widget.umd.fgColor.name"; //$NON-NLS-1$
    private static final String FG_COLOR_DESC = "com.briberia.icontrol.widget.umd.fgColor.desc"; //$NON-NLS-1$
    private static final String BG_COLOR_NAME = "com.briberia.icontrol.widget.umd.bgColor.name"; //$NON-NLS-1$
    private static final String BG_COLOR_DESC = "com.briberia.icontrol.widget.umd.bgColor.desc"; //$NON-NLS-1$
    private static final String BLINK_MODE_NAME = "com.briberia.icontrol.widget.umd.blinkMode.name"; //$NON-NLS-1$
    private static final String BLINK_MODE_DESC = "com.briberia.icontrol.widget.umd.blinkMode.desc"; //$NON-NLS-1$
    private static final String DISPLAY_LATCH_BORDER_NAME = "com.briberia.icontrol.widget.umd.displayLatchBorder.name"; //$NON-NLS-1$
    private static final String DISPLAY_LATCH_BORDER_DESC = "com.briberia.icontrol.widget.umd.displayLatchBorder.desc"; //$NON-NLS-1$
    private static final String LATCH_COLOR_MODE_NAME = "com.briberia.icontrol.widget.umd.latchColorMode.name"; //$NON-NLS-1$
    private static final String LATCH_COLOR_MODE_DESC = "com.briberia.icontrol.widget.umd.latchColorMode.desc"; //$NON-NLS-1$

    /** Returns additional bean info. */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        // A fresh parent bean info is built on every call.
        BeanInfo[] beanInfos = { new AlarmModelBeanInfo() };
        return beanInfos;
    }

    /** Returns the property descriptors. */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is resolved with the default locale on each call, and a missing bundle or key
        // throws MissingResourceException, which the catch below does not handle.
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault()); //$NON-NLS-1$
        // The size must equal the number of descriptor blocks below: a sixth block would write
        // index 5 and throw ArrayIndexOutOfBoundsException.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[5];
        // Starting at -1 lets each block increment first, so the five blocks fill indexes 0 to 4.
        int i = -1;
        try {
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm"); //$NON-NLS-1$

            i++;
            // The (name, class) constructor looks up the matching accessors on UMDAlarmModel, such
            // as isDisplayLatchBorder for the boolean property, and throws IntrospectionException
            // if none exist.
            propDescriptors[i] = new PropertyDescriptor("fgStatusColor", UMDAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(FG_COLOR_NAME));
            propDescriptors[i].setShortDescription(labels.getString(FG_COLOR_DESC));
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            i++;
            propDescriptors[i] = new PropertyDescriptor("bgStatusColor", UMDAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(BG_COLOR_NAME));
            propDescriptors[i].setShortDescription(labels.getString(BG_COLOR_DESC));
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            i++;
            propDescriptors[i] = new PropertyDescriptor("blinkMode", UMDAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(BLINK_MODE_NAME));
            propDescriptors[i].setShortDescription(labels.getString(BLINK_MODE_DESC));
            // Only blink mode, latch border and latch color mode get a category; the two color
            // models have none.
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            i++;
            propDescriptors[i] = new PropertyDescriptor("displayLatchBorder", UMDAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(DISPLAY_LATCH_BORDER_NAME));
            propDescriptors[i].setShortDescription(labels.getString(DISPLAY_LATCH_BORDER_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            i++;
            propDescriptors[i] = new PropertyDescriptor("latchColorMode", UMDAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(LATCH_COLOR_MODE_NAME));
            propDescriptors[i].setShortDescription(labels.getString(LATCH_COLOR_MODE_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            
        } catch (IntrospectionException e) {
            // A renamed or missing accessor surfaces here as an Error instead of a partly filled
            // array.
            throw new Error(e);
        }
        return propDescriptors;
    }
}
