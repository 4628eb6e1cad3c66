/*
 * Describes TextAlarmModel to the JavaBeans introspector with a single bound, expert src property,
 * whose label, description and assignment category come from the beaninfos resource bundle, and
 * adds the property sets of four other model BeanInfos.
 */
package com.briberia.icontrol.widget.alarm;

import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;
import com.briberia.icontrol.widget.text.TextModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class TextAlarmModelBeanInfo extends SimpleBeanInfo
{
    /**
     * The introspector merges these four descriptions with this one; where they overlap, this
     * BeanInfo wins, and later array entries win over earlier ones.
     */
    public BeanInfo[] getAdditionalBeanInfo()
    {
        BeanInfo[] beanInfos =
            { new TextModelBeanInfo(), new MouseActionModelBeanInfo(), new NamedModelBeanInfo(), new GenericModelBeanInfo() };
        return beanInfos;
    }

    public PropertyDescriptor[] getPropertyDescriptors()
    {

        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[1];

        int i = 0;
        try
        {
            String assignmentCategory = labels.getString("com.briberia.icontrol.widget.category.assignment");
            // The two-argument constructor finds getSrc and setSrc by their default names;
            // setBound matches the src change event that setSrc fires.
            propDescriptors[i] = new PropertyDescriptor(TextAlarmModel.SRC_TAG, TextAlarmModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels.getString("com.briberia.icontrol.widget.src.name"));
            propDescriptors[i].setShortDescription(labels.getString("com.briberia.icontrol.widget.src.desc"));
            propDescriptors[i].setExpert(true);
            propDescriptors[i].setValue("CategoryName", assignmentCategory);
            
        }
        catch (IntrospectionException e)
        {
            // A missing accessor becomes an Error, so introspection fails outright instead of
            // leaving the property out.
            throw new Error(e.toString());
        }
        return propDescriptors;
    }

}
