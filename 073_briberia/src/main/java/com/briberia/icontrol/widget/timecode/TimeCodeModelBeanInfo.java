/*
 * Supplies JavaBeans introspection metadata for TimeCodeModel. getPropertyDescriptors builds nine
 * bound property descriptors, each with a localized name and description from the beaninfos
 * resource bundle and a category attribute. getAdditionalBeanInfo adds the mouse-action, named and
 * generic bean infos, so the introspector merges their properties with these. The private key
 * constants name bundle entries, and the paintBrush marker value comes from BeanInfoConstants.
 */
package com.briberia.icontrol.widget.timecode;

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

/**
 * Implementing BeanInfoConstants lets PAINTBRUSH_COPY_VALUE_VISUAL be used unqualified in the
 * descriptors below.
 */
public class TimeCodeModelBeanInfo extends SimpleBeanInfo implements BeanInfoConstants {
    // display frames setting
    private static final String DISPLAY_FRAMES_NAME = "com.briberia.icontrol.widget.timecode.displayFrames.name";
    /**
     * Each NAME/DESC pair is a key into the beaninfos bundle, not displayed text; a key absent
     * from the bundle makes getPropertyDescriptors throw MissingResourceException.
     */
    private static final String DISPLAY_FRAMES_DESC = "com.briberia.icontrol.widget.timecode.displayFrames.desc";
        
    // timecode foreground colour
    private static final String TC_FOREGROUND_NAME = "com.briberia.icontrol.widget.timecode.foregroundColour.name";
    private static final String TC_FOREGROUND_DESC = "com.briberia.icontrol.widget.timecode.foregroundColour.desc";
        
    // colors for expired timecode
    private static final String EXPIRED_FOREGROUND_NAME 
        = "com.briberia.icontrol.widget.timecode.expiredForegroundColour.name";
    private static final String EXPIRED_FOREGROUND_DESC 
        = "com.briberia.icontrol.widget.timecode.expiredForegroundColour.desc";
    private static final String EXPIRED_BACKGROUND_NAME 
        = "com.briberia.icontrol.widget.timecode.expiredBackgroundColour.name";
    private static final String EXPIRED_BACKGROUND_DESC 
        = "com.briberia.icontrol.widget.timecode.expiredBackgroundColour.desc";
    
    //Controlable
    public static final String CONTROLABLE_NAME = "com.briberia.icontrol.widget.timecode.controlable.name";
    /**
     * Unlike the other keys these two are public, so code outside this class can reach them.
     */
    public static final String CONTROLABLE_DESC = "com.briberia.icontrol.widget.timecode.controlable.desc";
    
    public TimeCodeModelBeanInfo() {
        super();
    }
    
    /**
     * Returns fresh instances on every call. The introspector merges their descriptors with this
     * class's: descriptors defined here win on conflict, and later array entries win over earlier
     * ones.
     */
    public BeanInfo[] getAdditionalBeanInfo() {
        // add the mouse action, named and generic model bean information to the property set
        BeanInfo[] beanInfos = {
            new MouseActionModelBeanInfo(),
            new NamedModelBeanInfo(),
            new GenericModelBeanInfo()
        };
                                
        return beanInfos;
    }
    
    /**
     * Looks up the bundle for the default locale on every call, then fills a fixed array slot by
     * slot. Each PropertyDescriptor(name, TimeCodeModel.class) finds the accessors by bean naming;
     * for example, "displayFrames" needs getDisplayFrames or isDisplayFrames plus setDisplayFrames
     * on TimeCodeModel.
     */
    public PropertyDescriptor[] getPropertyDescriptors() {
        // load the bean info properties resource bundle
        ResourceBundle labels = ResourceBundle.getBundle(
	        "com.briberia.icontrol.widget.beaninfos",
	        Locale.getDefault()
        );
                
        // The length must equal the number of slots filled below. Adding a tenth property without
        // raising it throws ArrayIndexOutOfBoundsException, and any slot left unfilled would be
        // returned as null.
        PropertyDescriptor[] propDescriptors = new PropertyDescriptor[9];
        
        try {
            // save the descriptor category names to temp vars
            String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");            
            // The category names are read once and reused for every descriptor. A missing category
            // key throws MissingResourceException, which the IntrospectionException catch does not
            // cover.
            String assignmentCategory = labels.getString("com.briberia.icontrol.widget.category.assignment");
            
            // source property
            propDescriptors[0] = new PropertyDescriptor(
                "src",
                TimeCodeModel.class
            );
            // setBound(true) declares that the model fires a PropertyChangeEvent when this
            // property changes; every descriptor here is marked bound.
            propDescriptors[0].setBound(true);
            propDescriptors[0].setDisplayName(labels.getString("com.briberia.icontrol.widget.src.name"));
            propDescriptors[0].setShortDescription(labels.getString("com.briberia.icontrol.widget.src.desc"));
            // src is the only descriptor in the assignment category and the only one without a
            // paintBrush attribute.
            propDescriptors[0].setValue("CategoryName", assignmentCategory);
                        
            // enable copy of foreground color property
            propDescriptors[1] = new PropertyDescriptor(
                "foregroundColor",
                TimeCodeModel.class
            );
            propDescriptors[1].setBound(true);
            propDescriptors[1].setDisplayName(labels.getString(TC_FOREGROUND_NAME));
            propDescriptors[1].setShortDescription(labels.getString(TC_FOREGROUND_DESC));
            propDescriptors[1].setValue("CategoryName", appearanceCategory);
            // Attributes set with setValue are free-form, so tools reading this descriptor must
            // look them up by the exact strings "CategoryName" and "paintBrush".
            propDescriptors[1].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            // enable copy of transparency property
            propDescriptors[2] = new PropertyDescriptor(
                "transparency",
                TimeCodeModel.class
            );                
            propDescriptors[2].setBound(true);
            propDescriptors[2].setDisplayName(labels.getString("com.briberia.icontrol.widget.transparency.name"));
            propDescriptors[2].setShortDescription(labels.getString("com.briberia.icontrol.widget.transparency.desc"));
            propDescriptors[2].setValue("CategoryName", appearanceCategory);
            propDescriptors[2].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
                    
            // enable copy of display frames property
            propDescriptors[3] = new PropertyDescriptor(
                    "displayFrames",
                    TimeCodeModel.class
                );                
                propDescriptors[3].setBound(true);
                propDescriptors[3].setDisplayName(labels.getString(DISPLAY_FRAMES_NAME));
                propDescriptors[3].setShortDescription(labels.getString(DISPLAY_FRAMES_DESC));
                propDescriptors[3].setValue("CategoryName", appearanceCategory);
                propDescriptors[3].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            // enable copy of bevel property
            propDescriptors[4] = new PropertyDescriptor(
                "bevel",
                TimeCodeModel.class
            );
            propDescriptors[4].setBound(true);
            propDescriptors[4].setDisplayName(labels.getString("com.briberia.icontrol.widget.bevel.name"));
            propDescriptors[4].setShortDescription(labels.getString("com.briberia.icontrol.widget.bevel.desc"));
            propDescriptors[4].setValue("CategoryName", appearanceCategory);
            propDescriptors[4].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            // enable copy of background colour property
            propDescriptors[5] = new PropertyDescriptor(
                "backgroundColor",
                TimeCodeModel.class
            );                
            propDescriptors[5].setBound(true);
            propDescriptors[5].setDisplayName(labels.getString("com.briberia.icontrol.widget.background.name"));
            propDescriptors[5].setShortDescription(labels.getString("com.briberia.icontrol.widget.background.desc"));
            propDescriptors[5].setValue("CategoryName", appearanceCategory);
            propDescriptors[5].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            // enable copy of expired background colour
            propDescriptors[6] = new PropertyDescriptor(
                "expiredBackgroundColor",
                TimeCodeModel.class
            );                
            propDescriptors[6].setBound(true);
            propDescriptors[6].setDisplayName(labels.getString(EXPIRED_BACKGROUND_NAME));
            propDescriptors[6].setShortDescription(labels.getString(EXPIRED_BACKGROUND_DESC));
            propDescriptors[6].setValue("CategoryName", appearanceCategory);
            propDescriptors[6].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            // enable copy of expired foreground colour property
            propDescriptors[7] = new PropertyDescriptor(
                "expiredForegroundColor",
                TimeCodeModel.class
            );
            propDescriptors[7].setBound(true);
            propDescriptors[7].setDisplayName(labels.getString(EXPIRED_FOREGROUND_NAME));
            propDescriptors[7].setShortDescription(labels.getString(EXPIRED_FOREGROUND_DESC));
            propDescriptors[7].setValue("CategoryName", appearanceCategory);
            propDescriptors[7].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
            
            // enable copy of controlable property
            propDescriptors[8] = new PropertyDescriptor(
                "controlable",
                TimeCodeModel.class
            );
            propDescriptors[8].setBound(true);
            propDescriptors[8].setDisplayName(labels.getString(CONTROLABLE_NAME));
            propDescriptors[8].setShortDescription(labels.getString(CONTROLABLE_DESC));
            propDescriptors[8].setValue("CategoryName", appearanceCategory);
            propDescriptors[8].setValue("paintBrush", PAINTBRUSH_COPY_VALUE_VISUAL);
        }
        catch(IntrospectionException e) {
            // An introspection failure, such as a missing accessor on TimeCodeModel, is rethrown
            // as an unchecked Error that carries only the message text, so callers need no
            // checked-exception handling.
            throw new Error(e.toString());
        }
        
        // Every slot is non-null here, because reaching this line means all nine constructors
        // succeeded.
        return propDescriptors;
    }    
}
