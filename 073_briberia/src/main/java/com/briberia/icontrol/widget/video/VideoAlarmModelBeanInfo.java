/*
 * Describes the four extra bound JavaBeans properties of VideoAlarmModel to bean tooling: color
 * model, thickness model, blink mode and latch-corner display. Each gets a localized display name
 * and description and the alarm category from a resource bundle, plus a paintBrush setting. The
 * parent model's properties come in through getAdditionalBeanInfo, so this class lists only its
 * own.
 */
package com.briberia.icontrol.widget.video;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.alarm.AlarmModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * The default bean info for VideoAlarmModel JavaBean.
 */
public class VideoAlarmModelBeanInfo extends SimpleBeanInfo implements BeanInfoConstants {

    /**
     * Each property has a pair of resource-bundle keys, one for the display name and one for the
     * description.
     */
    private static final String COLOR_NAME = "com.briberia.icontrol.widget.video.color.name";
    private static final String COLOR_DESC = "com.briberia.icontrol.widget.video.color.desc";
    
    private static final String THICKNESS_NAME = "com.briberia.icontrol.widget.video.thickness.name";
    private static final String THICKNESS_DESC = "com.briberia.icontrol.widget.video.thickness.desc";
    
    private static final String BLINK_MODE_NAME = "com.briberia.icontrol.widget.video.blinkMode.name";
    private static final String BLINK_MODE_DESC = "com.briberia.icontrol.widget.video.blinkMode.desc";

    private static final String DISPLAY_LATCH_CORNER_NAME = "com.briberia.icontrol.widget.video.displayLatchCorner.name";
    private static final String DISPLAY_LATCH_CORNER_DESC = "com.briberia.icontrol.widget.video.displayLatchCorner.desc";
    
    /**
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        // we take the bean info from parent class as well
        BeanInfo[] beanInfos = new BeanInfo[] {new AlarmModelBeanInfo()};

        return beanInfos;
    }
    
    /**
     * Overrides the method in parent class.
     * 
     * @return the bean property descriptors
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is looked up on every call with the default locale, so labels follow the
        // locale in effect at that time.
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        // The size must match the four blocks below. Starting i at -1 and incrementing before each
        // block fills slots 0 to 3.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[4];
        try {
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");
            int i = -1;

            i++;
            // Standard introspection turns the name into accessors, here getColorModel and
            // setColorModel. A missing accessor throws IntrospectionException.
            propDescriptors[i] = new PropertyDescriptor(VideoAlarmModel.STATUS_COLOR_TAG, VideoAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(COLOR_NAME));
            propDescriptors[i].setShortDescription(labels.getString(COLOR_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            

            i++;
            propDescriptors[i] = new PropertyDescriptor(VideoAlarmModel.STATUS_THICKNESS_TAG, VideoAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(THICKNESS_NAME));
            propDescriptors[i].setShortDescription(labels.getString(THICKNESS_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            i++;
            propDescriptors[i] = new PropertyDescriptor(VideoAlarmModel.BLINK_MODE_TAG, VideoAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(BLINK_MODE_NAME));
            propDescriptors[i].setShortDescription(labels.getString(BLINK_MODE_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            

            i++;
            // A boolean property, so introspection accepts isDisplayLatchCorner as its getter.
            propDescriptors[i] = new PropertyDescriptor(VideoAlarmModel.DISPLAY_LATCH_CORNER_TAG, VideoAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(DISPLAY_LATCH_CORNER_NAME));
            propDescriptors[i].setShortDescription(labels.getString(DISPLAY_LATCH_CORNER_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            return propDescriptors;
        }
        catch (IntrospectionException e) {
            // A descriptor that cannot be built is treated as fatal rather than returning a
            // partial array.
            throw new Error(e);
        }

    }

}
