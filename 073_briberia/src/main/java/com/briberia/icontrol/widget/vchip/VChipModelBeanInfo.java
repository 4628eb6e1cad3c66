/*
 * Describes VChipModel to JavaBeans introspection. It adds descriptors for the transparency and
 * vchipRating properties, both bound, labelled from a resource bundle and placed in the appearance
 * category. It chains the mouse-action, named and generic model bean infos so that their
 * properties are reported as well.
 */
package com.briberia.icontrol.widget.vchip;

import com.briberia.icontrol.widget.BeanInfoConstants;
import com.briberia.icontrol.widget.GenericModelBeanInfo;
import com.briberia.icontrol.widget.MouseActionModelBeanInfo;
import com.briberia.icontrol.widget.NamedModelBeanInfo;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;
import java.util.Locale;
import java.util.ResourceBundle;

public class VChipModelBeanInfo extends SimpleBeanInfo {

    private static final String VCHIP_TRANSPARENCY_NAME = "com.briberia.icontrol.widget.vchip.transparency.name";
    private static final String VCHIP_TRANSPARENCY_DESC = "com.briberia.icontrol.widget.vchip.transparency.desc";
    private static final String VCHIP_RATING_NAME = "com.briberia.icontrol.widget.vchip.rating.name";
    private static final String VCHIP_RATING_DESC = "com.briberia.icontrol.widget.vchip.rating.desc";
    
    
    /*
     * (non-Javadoc)
     * 
     * @see java.beans.SimpleBeanInfo#getAdditionalBeanInfo()
     */
    @Override
    public BeanInfo[] getAdditionalBeanInfo() {
        // Introspection merges the properties of these bean infos with the two descriptors
        // returned by getPropertyDescriptors.
        BeanInfo[] beanInfos = { new MouseActionModelBeanInfo(),
                new NamedModelBeanInfo(), new GenericModelBeanInfo() };

        return beanInfos;
    }


    /*
     * (non-Javadoc)
     * 
     * @see java.beans.SimpleBeanInfo#getPropertyDescriptors()
     */
    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {
        // The bundle is looked up for the default locale on each call; a missing bundle or key
        // throws MissingResourceException.
        ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());



        // The size must equal the number of properties filled below, two; adding a property
        // without raising it overflows the array.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[2];    // add the new props

        // Post-incremented in the last call of each block, so the first property lands in slot 0
        // and the second in slot 1.
        int vchipProp = 0;
        try {

            String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");

            /*
             * The transparency property.
             */
            propDescriptors[vchipProp] = new PropertyDescriptor(VChipModel.TRANSPARENCY_TAG,
                    VChipModel.class);
            // The constructor above looks up getTransparency and setTransparency on VChipModel and
            // throws IntrospectionException if either is missing. Bound matches setTransparency,
            // which fires a change event.
            propDescriptors[vchipProp].setBound(true);
            propDescriptors[vchipProp].setDisplayName(labels
                    .getString(VCHIP_TRANSPARENCY_NAME));
            propDescriptors[vchipProp].setValue("CategoryName", appearanceCategory);
            // Both properties get the same paintBrush value from BeanInfoConstants.
            propDescriptors[vchipProp].setValue(
                    "paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[vchipProp++].setShortDescription(labels
                    .getString(VCHIP_TRANSPARENCY_DESC));
            
            
            /*
             * The vchipRating property.
             */
            propDescriptors[vchipProp] = new PropertyDescriptor(VChipModel.VCHIP_TAG, VChipModel.class);
            propDescriptors[vchipProp].setBound(true);
            propDescriptors[vchipProp].setDisplayName(labels.getString(VCHIP_RATING_NAME));
            propDescriptors[vchipProp].setValue("CategoryName", appearanceCategory);
            propDescriptors[vchipProp].setValue(
                    "paintBrush",
                    BeanInfoConstants.PAINTBRUSH_COPY_VALUE_VISUAL);
            propDescriptors[vchipProp++].setShortDescription(labels.getString(VCHIP_RATING_DESC));
            
            
        } catch (IntrospectionException e) {
            // A missing accessor surfaces as an unchecked Error, so no partly filled array is ever
            // returned.
            throw new Error(e);
        }
        
        return propDescriptors;
    }
    
    
}
