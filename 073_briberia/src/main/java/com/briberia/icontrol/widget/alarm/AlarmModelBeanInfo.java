/*
 * Describes two AlarmModel properties, src and onStatusChange, to JavaBeans tooling. Their display
 * names, descriptions and category labels are looked up in the beaninfos resource bundle for the
 * default locale. getPropertyDescriptors builds a new two-slot array on each call. A missing
 * bundle or key surfaces as ResourceBundle's MissingResourceException, and an introspection
 * failure is rethrown as an Error.
 */
package com.briberia.icontrol.widget.alarm;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Description of the information for the alarm bean
 */
public class AlarmModelBeanInfo extends SimpleBeanInfo {

    /** i18n tags for property descriptions */
    private static final String ON_STATUS_CHANGE_NAME =
        "com.briberia.icontrol.widget.alarm.onStatusChange.name";
    private static final String ON_STATUS_CHANGE_DESC =
        "com.briberia.icontrol.widget.alarm.onStatusChange.desc";
    private static final String ACTION_CATEGORY =
        "com.briberia.icontrol.widget.mouseAction.category";

    /**
     * Tell the environment which properties are available to PropertyEditors and
     * which are to be excluded
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {

        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());

        // The size must match the number of descriptors filled below: i is incremented once, so
        // only slots 0 and 1 are used.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[2];
        try {
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");
            String actionCategory = labels.getString(ACTION_CATEGORY);

            int i = 0;
            // PropertyDescriptor looks up the getSrc/setSrc accessors on AlarmModel and throws
            // IntrospectionException if either is absent.
            propDescriptors[i] = new PropertyDescriptor(AlarmModel.SRC_TAG, AlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString("com.briberia.icontrol.widget.src.name"));
            propDescriptors[i].setShortDescription(labels
                    .getString("com.briberia.icontrol.widget.src.desc"));
            propDescriptors[i].setExpert(true);
            // Stored as a named attribute on the descriptor, so a property sheet can read it back
            // with getValue("CategoryName").
            propDescriptors[i].setValue("CategoryName", alarmCategory);

            i++;
            // Resolves getOnStatusChange/setOnStatusChange. The descriptor is marked hidden, and
            // it is grouped under the mouse-action category rather than the alarm one.
            propDescriptors[i] = new PropertyDescriptor(AlarmModel.ON_STATUS_CHANGE, AlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString(ON_STATUS_CHANGE_NAME));
            propDescriptors[i].setShortDescription(labels.getString(ON_STATUS_CHANGE_DESC));
            propDescriptors[i].setValue("CategoryName", actionCategory);
            propDescriptors[i].setHidden(true);
            propDescriptors[i].setExpert(true);

            return propDescriptors;
        } catch (IntrospectionException e) {
            // Wraps the checked exception so callers need not declare it; only the message text is
            // carried over.
            throw new Error(e.toString());
        }
    }
}
