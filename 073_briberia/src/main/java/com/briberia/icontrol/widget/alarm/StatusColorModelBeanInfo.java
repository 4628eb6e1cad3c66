/*
 * Publishes one bound bean property per alarm status except UNSPECIFIED. Each property is named
 * after the status plus "Color", so introspection binds it to StatusColorModel's matching getter
 * and setter. Display names and descriptions come from the widget resource bundle.
 */
package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.widget.BeanInfoConstants;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

public class StatusColorModelBeanInfo extends SimpleBeanInfo implements BeanInfoConstants {
    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        // One slot fewer than the status count because UNSPECIFIED is skipped: nine statuses give
        // eight descriptors. i starts at -1, so its first increment lands on index 0.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[StatusEnum.getEnumList().size() - 1];
        int i = -1;

        try {
            // Categories
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");

            Iterator<StatusEnum> iter = StatusEnum.iterator();
            while (iter.hasNext()) {
                StatusEnum status = iter.next();
                if (status.equals(StatusEnum.UNSPECIFIED)) continue;
                i++;
                propDescriptors[i] = new PropertyDescriptor(status.getName() + "Color", StatusColorModel.class);
                propDescriptors[i].setBound(true);
                propDescriptors[i].setDisplayName(labels.getString("com.briberia.icontrol.widget.alarm." + status.getName() + ".color.name"));
                propDescriptors[i].setShortDescription(labels.getString("com.briberia.icontrol.widget.alarm." + status.getName() + ".color.desc"));
                propDescriptors[i].setValue("CategoryName", alarmCategory);
                propDescriptors[i].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
                // NON_EXISTENT and UNKNOWN are flagged expert, so property sheets may keep them
                // out of the basic view.
                if (status.equals(StatusEnum.NON_EXISTENT) || status.equals(StatusEnum.UNKNOWN)) {
                    propDescriptors[i].setExpert(true);
                }
            }

            return propDescriptors;
        } catch (IntrospectionException e) {
            // A status name without matching accessors makes PropertyDescriptor throw
            // IntrospectionException, which is rethrown here as an Error.
            throw new Error(e);
        }
    }
}
