package com.briberia.icontrol.widget;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes the mouse scripts of MouseActionModel (onClick, onMouseOver, onMouseOut) to the
 * property editors, which show them apart from the other properties.
 */
public class MouseActionModelBeanInfo extends SimpleBeanInfo {

    private static final String[] SCRIPTS = {
        MouseActionModel.ON_CLICK, MouseActionModel.ON_MOUSE_OVER, MouseActionModel.ON_MOUSE_OUT };

    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[SCRIPTS.length];
        try {
            for (int i = 0; i < SCRIPTS.length; i++) {
                propDescriptors[i] = new PropertyDescriptor(SCRIPTS[i], MouseActionModel.class);
                propDescriptors[i].setBound(true);
                propDescriptors[i].setHidden(true);
            }
        } catch (IntrospectionException e) {
            throw new Error(e);
        }
        return propDescriptors;
    }
}
