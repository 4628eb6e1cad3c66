/*
 * Publishes one bound bean property for every alarm status. Each is named after the status plus
 * "Thickness", so introspection binds it to StatusThicknessModel's accessors. Text comes from the
 * widget resource bundle.
 */
package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.widget.BeanInfoConstants;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Iterator;
import java.util.Locale;
import java.util.ResourceBundle;

public class StatusThicknessModelBeanInfo extends SimpleBeanInfo implements BeanInfoConstants {

    public PropertyDescriptor[] getPropertyDescriptors() {
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        // No status is skipped here, unlike the color bean info, so the array holds exactly one
        // descriptor per status, nine in all. i starts at -1 and is incremented before each store.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[StatusEnum.getEnumList().size()];
        int i = -1;

        try {
            // Categories
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");

            Iterator<StatusEnum> iter = StatusEnum.iterator();
            while (iter.hasNext()) {
                StatusEnum status = iter.next();
                i++;
                propDescriptors[i] = new PropertyDescriptor(status.getName() + "Thickness", StatusThicknessModel.class);
                propDescriptors[i].setBound(true);
                propDescriptors[i].setDisplayName(labels.getString("com.briberia.icontrol.widget.alarm." + status.getName() + ".thickness.name"));
                propDescriptors[i].setShortDescription(labels.getString("com.briberia.icontrol.widget.alarm." + status.getName() + ".thickness.desc"));
                propDescriptors[i].setValue("CategoryName", alarmCategory);
                propDescriptors[i].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
                // Three statuses, NON_EXISTENT, UNKNOWN and UNSPECIFIED, are marked expert.
                if (status.equals(StatusEnum.NON_EXISTENT) || status.equals(StatusEnum.UNKNOWN)
                        || status.equals(StatusEnum.UNSPECIFIED)) {
                    propDescriptors[i].setExpert(true);
                }
            }

            return propDescriptors;
        } catch (IntrospectionException e) {
            // A status name without a matching accessor pair makes PropertyDescriptor fail. That
            // failure is raised as an Error instead of returning a partly filled array.
            throw new Error(e);
        }
    }
}
