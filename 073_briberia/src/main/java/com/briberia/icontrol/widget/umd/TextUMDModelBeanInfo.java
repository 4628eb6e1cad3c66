/*
 * Describes the seven properties a text UMD model exposes to a bean property editor, plus five
 * further BeanInfo objects that the Introspector merges with these. getPropertyDescriptors reads
 * display names and descriptions from the beaninfos resource bundle under the default locale. It
 * groups transparency, angle and bevel under the appearance category, puts the status alarm and
 * cycling properties under the alarm category, and returns them in the order they were added.
 * Every descriptor is marked bound, and extra attributes such as paintBrush, index and
 * ParentProperty are attached as named values through setValue.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;
import com.briberia.icontrol.widget.alarm.TextAlarmModelBeanInfo;
import com.briberia.icontrol.widget.text.TextModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Class <code>TextUMDModelBeanInfo</code> describes the properties of the
 * <code>TextUMDModel</code> exposed for editing.
 *
 * @see TextUMDModel
 */
public class TextUMDModelBeanInfo extends UMDModelBeanInfo {
    /**
     * These are keys into the beaninfos bundle, not display text; a missing key makes getString
     * throw MissingResourceException, which the method below does not catch.
     */
    static final String TEXT_ALARM_NAME = "com.briberia.icontrol.widget.textumd.alarm.name";
    static final String TEXT_ALARM_DESC = "com.briberia.icontrol.widget.textumd.alarm.desc";
    static final String TEXT_UMD_BEVEL_NAME = "com.briberia.icontrol.widget.textumd.bevel.name";
    static final String TEXT_UMD_BEVEL_DESC = "com.briberia.icontrol.widget.textumd.bevel.desc";
    static final String TEXT_UMD_TRANSPARENCY_NAME = "com.briberia.icontrol.widget.textumd.transparency.name";
    static final String TEXT_UMD_TRANSPARENCY_DESC = "com.briberia.icontrol.widget.textumd.transparency.desc";
    static final String TEXT_WITH_STATUS_ALARM_NAME = "com.briberia.icontrol.widget.textumd.withAlarm.name";
    static final String TEXT_WITH_STATUS_ALARM_DESC = "com.briberia.icontrol.widget.textumd.withAlarm.desc";
    static final String CYCLE_TYPE_NAME = "com.briberia.icontrol.widget.textumd.cyclingtype.name";
    static final String CYCLE_TYPE_DESC = "com.briberia.icontrol.widget.textumd.cyclingtype.desc";
    static final String CYCLE_PERIOD_NAME = "com.briberia.icontrol.widget.textumd.cyclingperiod.name";
    static final String CYCLE_PERIOD_DESC = "com.briberia.icontrol.widget.textumd.cyclingperiod.desc";

    public TextUMDModelBeanInfo(){}

    /**
     * A new array is built on each call; the Introspector combines these with this class's own
     * descriptors.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        BeanInfo[] beanInfos = new BeanInfo[] {
            new TextAlarmModelBeanInfo(),
            new TextModelBeanInfo(),
            new MouseActionModelBeanInfo(),
            new NamedModelBeanInfo(),
            new GenericModelBeanInfo()
        };
        return beanInfos;
   }

    public PropertyDescriptor[] getPropertyDescriptors() {
        
        // The bundle is looked up on every call, using whatever default locale is current at that
        // moment.
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        Vector<PropertyDescriptor> v = new Vector<PropertyDescriptor>();
        PropertyDescriptor propDescriptors = null;

        try {
            String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");

            // TRANSPARENCY
            propDescriptors =
                    new PropertyDescriptor( "transparency", TextUMDModel.class );
            // Each PropertyDescriptor constructor looks up read and write accessors for the name
            // on the given class and throws IntrospectionException if they are missing, so
            // renaming a model accessor breaks this method.
            propDescriptors.setBound( true );
            propDescriptors.setDisplayName( labels.getString(
                TEXT_UMD_TRANSPARENCY_NAME ) );
            propDescriptors.setShortDescription( labels.getString(
                TEXT_UMD_TRANSPARENCY_DESC ) );
            // CategoryName and paintBrush are free-form named attributes; PropertyDescriptor
            // itself does not interpret them.
            propDescriptors.setValue("CategoryName", appearanceCategory);
            propDescriptors.setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            v.add(propDescriptors);

            // Introspected against UMDModel rather than TextUMDModel, so the angle accessors must
            // be reachable from UMDModel.
            propDescriptors =
                    new PropertyDescriptor( "angle", UMDModel.class );
            propDescriptors.setBound( true );
            propDescriptors.setDisplayName( labels.getString(
                    "com.briberia.icontrol.widget.umd.angle.name" ) );
            propDescriptors.setShortDescription( labels.getString(
                    "com.briberia.icontrol.widget.umd.angle.desc" ) );
            propDescriptors.setValue("CategoryName", appearanceCategory);
            propDescriptors.setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            v.add(propDescriptors);

            // BEVELS
            propDescriptors =
                    new PropertyDescriptor( "bevel", TextUMDModel.class );
            propDescriptors.setBound( true );
            propDescriptors.setDisplayName( labels.getString(
                    TEXT_UMD_BEVEL_NAME ) );
            propDescriptors.setShortDescription( labels.getString(
                    TEXT_UMD_BEVEL_DESC ) );
            propDescriptors.setValue("CategoryName", appearanceCategory);
            propDescriptors.setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            v.add(propDescriptors);

            // Read only after the appearance descriptors are built; a missing key here aborts the
            // whole call.
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");
            propDescriptors =
                    new PropertyDescriptor( "withStatusAlarm", TextUMDModel.class );
            propDescriptors.setBound( true );
            propDescriptors.setDisplayName( labels.getString(
                    TEXT_WITH_STATUS_ALARM_NAME ) );
            propDescriptors.setShortDescription( labels.getString(
                    TEXT_WITH_STATUS_ALARM_DESC ) );

            propDescriptors.setValue("CategoryName", alarmCategory);
            // Only this descriptor carries an index attribute.
            propDescriptors.setValue("index", "1");
            propDescriptors.setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            v.add(propDescriptors);

            // Unlike its neighbours, statusAlarm gets no paintBrush attribute.
            propDescriptors =
                    new PropertyDescriptor( "statusAlarm", TextUMDModel.class );
            propDescriptors.setBound( true );
            propDescriptors.setDisplayName( labels.getString(
                    TEXT_ALARM_NAME ) );
            propDescriptors.setShortDescription( labels.getString(
                    "com.briberia.icontrol.widget.umd.alarm.desc" ) );
            propDescriptors.setValue("CategoryName", alarmCategory);
            v.add(propDescriptors);

            propDescriptors =
                    new PropertyDescriptor( "cycleType", TextUMDModel.class );
            propDescriptors.setBound(true);
            propDescriptors.setDisplayName(labels.getString(CYCLE_TYPE_NAME));
            propDescriptors.setShortDescription(labels.getString(CYCLE_TYPE_DESC));
            // ParentProperty points at the descriptor itself; cyclePeriod below does the same.
            propDescriptors.setValue( "ParentProperty", propDescriptors );
            propDescriptors.setValue("CategoryName", alarmCategory);
            propDescriptors.setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            v.add(propDescriptors);

            propDescriptors =
                    new PropertyDescriptor( "cyclePeriod", TextUMDModel.class );
            propDescriptors.setBound(true);
            propDescriptors.setDisplayName(labels.getString(CYCLE_PERIOD_NAME));
            propDescriptors.setShortDescription(labels.getString(CYCLE_PERIOD_DESC));
            propDescriptors.setValue( "ParentProperty", propDescriptors );
            propDescriptors.setValue("CategoryName", alarmCategory);
            propDescriptors.setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            v.add(propDescriptors);
        }
        catch( IntrospectionException e ) {
            // Wrapping in Error turns a broken descriptor into an unchecked failure instead of a
            // partial list.
            throw new Error( e );
        }

        // Array order matches insertion order: transparency, angle, bevel, withStatusAlarm,
        // statusAlarm, cycleType, cyclePeriod.
        return v.toArray( new PropertyDescriptor[v.size()] );
    }
}
