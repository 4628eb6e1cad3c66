/*
 * Describes two GenericModel properties to bean tools with labels taken from the default-locale
 * resource bundle: channelURI, bound and shown in the Assignment category, and
 * scriptableProperties, hidden and marked for visual paintbrush copying.
 */
package com.briberia.icontrol.widget;

import com.briberia.icontrol.widget.model.GenericModel;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Describe I18 beans...
 *
 */
public class GenericModelBeanInfo extends SimpleBeanInfo
{

    private final static String SCRIPTABLE_PROPERTIES_TAG = "scriptableProperties";

    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle labels = ResourceBundle.getBundle(BeanInfoConstants.DEFAULT_FILENAME, Locale.getDefault());
        // The array size must match the number of descriptors filled below; each call rebuilds
        // both.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[2];
        int index = 0;
        try {
            // category Assignment
            String assignmentCategory = labels.getString(BeanInfoConstants.CATEGORY_ASSIGNMENT);

            // PropertyDescriptor finds the getter and setter by name on GenericModel and throws
            // IntrospectionException if they are missing, rethrown as an Error, while a missing
            // bundle key propagates as MissingResourceException.
            propDescriptors[index]= new PropertyDescriptor("channelURI", GenericModel.class);
            propDescriptors[index].setBound(true);
            propDescriptors[index].setDisplayName(labels.getString(BeanInfoConstants.CHANNEL_URI_NAME));
            propDescriptors[index].setShortDescription(labels.getString(BeanInfoConstants.CHANNEL_URI_DESC));
            propDescriptors[index].setValue(BeanInfoConstants.CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE, assignmentCategory);

            index++;

            propDescriptors[index] = new PropertyDescriptor(SCRIPTABLE_PROPERTIES_TAG, GenericModel.class);
            propDescriptors[index].setHidden(true);
            propDescriptors[index].setValue(BeanInfoConstants.PAINTBRUSH_PROPERTY_CUSTOM_ATTRIBUTE, BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
        } catch (IntrospectionException e) {
            throw new Error(e);
        }
        return propDescriptors;
    }
}
