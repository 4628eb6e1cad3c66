package com.briberia.icontrol.widget;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Describes the name property of NamedModel to the property editors.
 */
public class NamedModelBeanInfo extends SimpleBeanInfo {

    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle labels = ResourceBundle.getBundle(BeanInfoConstants.DEFAULT_FILENAME, Locale.getDefault());
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];
        try {
            propDescriptors[0] = new PropertyDescriptor(NamedModel.NAME_TAG, NamedModel.class);
            propDescriptors[0].setBound(true);
            propDescriptors[0].setDisplayName(labels.getString(BeanInfoConstants.NAME_NAME));
            propDescriptors[0].setShortDescription(labels.getString(BeanInfoConstants.NAME_DESC));
            propDescriptors[0].setValue(BeanInfoConstants.CATEGORY_PROPERTY_CUSTOM_ATTRIBUTE,
                labels.getString(BeanInfoConstants.CATEGORY_ASSIGNMENT));
        } catch (IntrospectionException e) {
            throw new Error(e);
        }
        return propDescriptors;
    }
}
