/*
 * Describes TallyModel's editable properties for JavaBeans introspection. getAdditionalBeanInfo
 * chains in the bean infos of the alarm, mouse-action, named and generic models.
 * getPropertyDescriptors then adds seven bound properties of its own, with labels from a resource
 * bundle and, depending on the property, a category and a paint-brush flag.
 */
package com.briberia.icontrol.widget.umd;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;
import com.briberia.icontrol.widget.alarm.AlarmModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class TallyModelBeanInfo extends SimpleBeanInfo {
    
    /**
     * Resource-bundle keys for display names and descriptions. Each key must exist in the bundle
     * exactly as written, or getString throws MissingResourceException.
     */
    private static final String ANGLE_NAME = "com.briberia.icontrol.widget.umd.tally.angle.name";
    private static final String ANGLE_DESC = "com.briberia.icontrol.widget.umd.tally.angle.desc";
    private static final String WIDTH_NAME = "com.briberia.icontrol.widget.umd.tally.width.name";
    private static final String WIDTH_DESC = "com.briberia.icontrol.widget.umd.tally.width.desc";

    private static final String COLOR_NAME = "com.briberia.icontrol.widget.umd.tally.color.name";
    private static final String COLOR_DESC = "com.briberia.icontrol.widget.umd.tally.color.desc";

    private static final String BLINK_MODE_NAME = "com.briberia.icontrol.widget.tally.blinkMode.name";
    private static final String BLINK_MODE_DESC = "com.briberia.icontrol.widget.tally.blinkMode.desc";

    private static final String DISPLAY_LATCH_BORDER_NAME =
        "com.briberia.icontrol.widget.tally.displayLatchBorder.name";
    private static final String DISPLAY_LATCH_BORDER_DESC =
        "com.briberia.icontrol.widget.tally.displayLatchBorder.desc";

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {

        // A new array and new bean-info objects are built on every call.
        final BeanInfo[] beanInfos = { new AlarmModelBeanInfo(),
                new MouseActionModelBeanInfo(), new NamedModelBeanInfo(),
                new GenericModelBeanInfo() };

        return beanInfos;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {

        // Looked up for the default locale on every call. A missing bundle or key throws
        // MissingResourceException, which the catch below does not handle.
        final ResourceBundle labels = ResourceBundle.getBundle(
                "com.briberia.icontrol.widget.beaninfos", Locale.getDefault());
        // The size must equal the number of i++ blocks below, seven now. Adding a property without
        // raising it throws ArrayIndexOutOfBoundsException.
        final PropertyDescriptor[] propDescriptors = new PropertyDescriptor[7];
        String appearanceCategory = null;
        String alarmCategory = null;

        // Starts at -1 so that the first i++ fills slot 0 and the seventh fills slot 6.
        int i = -1;

        try {

            appearanceCategory = labels
                    .getString("com.briberia.icontrol.widget.category.appearance");
            alarmCategory = labels
                    .getString("com.briberia.icontrol.widget.category.alarm");

            // transparency
            i++;
            // PropertyDescriptor(name, class) looks up getTransparency and setTransparency on
            // TallyModel, and throws IntrospectionException if either is missing.
            propDescriptors[i] = new PropertyDescriptor("transparency",
                    TallyModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString("com.briberia.icontrol.widget.transparency.name"));
            propDescriptors[i]
                    .setShortDescription(labels
                            .getString("com.briberia.icontrol.widget.transparency.desc"));
            // CategoryName and paintBrush are free-form attribute values stored on the descriptor
            // for whatever property editor reads them.
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // angle
            i++;
            propDescriptors[i] = new PropertyDescriptor("angle",
                    TallyModel.class);
            // Marked bound; setAngle in TallyModel fires a property change for it.
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString(TallyModelBeanInfo.ANGLE_NAME));
            propDescriptors[i].setShortDescription(labels
                    .getString(TallyModelBeanInfo.ANGLE_DESC));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // width
            i++;
            propDescriptors[i] = new PropertyDescriptor("width",
                    TallyModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString(TallyModelBeanInfo.WIDTH_NAME));
            propDescriptors[i].setShortDescription(labels
                    .getString(TallyModelBeanInfo.WIDTH_DESC));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);
            propDescriptors[i].setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // position
            i++;
            propDescriptors[i] = new PropertyDescriptor("position",
                    TallyModel.class);
            propDescriptors[i].setBound(true);
            // Hidden, so only the paintBrush value is set, with no label, description or category.
            propDescriptors[i].setHidden(true);
            propDescriptors[i].setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // colorModel
            i++;
            // Unlike its neighbours, it carries no paintBrush value.
            propDescriptors[i] = new PropertyDescriptor("colorModel",
                    TallyModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString(TallyModelBeanInfo.COLOR_NAME));
            propDescriptors[i].setShortDescription(labels
                    .getString(TallyModelBeanInfo.COLOR_DESC));
            propDescriptors[i].setValue("CategoryName", appearanceCategory);

            // blinkMode
            i++;
            // This property and the latch-border property go in the alarm category rather than the
            // appearance category.
            propDescriptors[i] = new PropertyDescriptor("blinkMode",
                    TallyModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString(TallyModelBeanInfo.BLINK_MODE_NAME));
            propDescriptors[i].setShortDescription(labels
                    .getString(TallyModelBeanInfo.BLINK_MODE_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            // displayLatchBorder
            i++;
            // For a boolean property, the lookup accepts isDisplayLatchBorder as the getter,
            // paired with setDisplayLatchBorder.
            propDescriptors[i] = new PropertyDescriptor("displayLatchBorder",
                    TallyModel.class);
            propDescriptors[i].setBound(true);
            propDescriptors[i].setDisplayName(labels
                    .getString(TallyModelBeanInfo.DISPLAY_LATCH_BORDER_NAME));
            propDescriptors[i].setShortDescription(labels
                    .getString(TallyModelBeanInfo.DISPLAY_LATCH_BORDER_DESC));
            propDescriptors[i].setValue("CategoryName", alarmCategory);
            propDescriptors[i].setValue("paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);

            return propDescriptors;

        } catch (IntrospectionException ex) {

            // A failure here means the descriptors above do not match TallyModel's accessors. It
            // is rethrown as an Error rather than returned.
            throw new Error(ex);
        }
    }
}
