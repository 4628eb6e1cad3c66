/*
 * Builds the property descriptors that describe UMDModel's editable properties.
 * getPropertyDescriptors creates one PropertyDescriptor per property and takes its display name
 * and description from the widget beaninfos resource bundle, under the keys declared below. It
 * tags each descriptor with a category label and extra named values. getAdditionalBeanInfo hands
 * introspection five other model BeanInfo objects, and the descriptors built here take precedence
 * over theirs for any property both describe. Each call looks up the bundle and rebuilds the list,
 * so nothing is shared between calls.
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
import java.beans.SimpleBeanInfo;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Describes the editable properties of UMDModel. Display names and descriptions come from the
 * "com.briberia.icontrol.widget.beaninfos" bundle through the keys below, so each key must exist
 * there.
 */
public class UMDModelBeanInfo extends SimpleBeanInfo implements BeanInfoConstants {

    
    /**
     * Resource bundle keys read by getPropertyDescriptors: each NAME key gives a display name and
     * each DESC key a short description. A key missing from the bundle makes getString throw
     * MissingResourceException, which is not caught there.
     */
    static final String ANGLE_NAME = "com.briberia.icontrol.widget.umd.angle.name";
    static final String ANGLE_DESC = "com.briberia.icontrol.widget.umd.angle.desc";
    static final String WIDTH_NAME = "com.briberia.icontrol.widget.umd.width.name";
    static final String WIDTH_DESC = "com.briberia.icontrol.widget.umd.width.desc";
    static final String SPACING_NAME = "com.briberia.icontrol.widget.umd.spacing.name";
    static final String SPACING_DESC = "com.briberia.icontrol.widget.umd.spacing.desc";
    static final String WITH_TALLIES_NAME = "com.briberia.icontrol.widget.umd.withTallies.name";
    static final String WITH_TALLIES_DESC = "com.briberia.icontrol.widget.umd.withTallies.desc";
    static final String LEFT_TALLY_NAME = "com.briberia.icontrol.widget.umd.leftTally.name";
    static final String LEFT_TALLY_DESC = "com.briberia.icontrol.widget.umd.leftTally.desc";
    static final String RIGHT_TALLY_NAME = "com.briberia.icontrol.widget.umd.rightTally.name";
    static final String RIGHT_TALLY_DESC = "com.briberia.icontrol.widget.umd.rightTally.desc";
    static final String ALARM_NAME = "com.briberia.icontrol.widget.umd.alarm.name";
    static final String ALARM_DESC = "com.briberia.icontrol.widget.umd.alarm.desc";
    static final String WITH_STATUS_ALARM_NAME = "com.briberia.icontrol.widget.umd.withAlarm.name";
    static final String WITH_STATUS_ALARM_DESC = "com.briberia.icontrol.widget.umd.withAlarm.desc";
    static final String UMD_BEVEL_NAME = "com.briberia.icontrol.widget.umd.bevel.name";
    static final String UMD_BEVEL_DESC = "com.briberia.icontrol.widget.umd.bevel.desc";
    static final String UMD_TRANSPARENCY_NAME = "com.briberia.icontrol.widget.umd.transparency.name";
    static final String UMD_TRANSPARENCY_DESC = "com.briberia.icontrol.widget.umd.transparency.desc";
	/**
	 * Label keys for the showOnBackgroundLayer property; the constant names say layer 1 while the
	 * key text says background layer.
	 */
	static final String SHOW_ON_LAYER_1_NAME = "com.briberia.icontrol.widget.umd.showOnBackgroundLayer.name";
	static final String SHOW_ON_LAYER_1_DESC = "com.briberia.icontrol.widget.umd.showOnBackgroundLayer.desc";

    /** 
     * @return An array of BeanInfo objects describing other beans 
     *         that this bean knows about. 
     */
    public java.beans.BeanInfo[] getAdditionalBeanInfo()
    {
        // A new array of new instances is built on each call, and on a clash the descriptors
        // defined in this class win over these.
        java.beans.BeanInfo[] beanInfos = new java.beans.BeanInfo[] 
            {
                 new TextAlarmModelBeanInfo()               
                ,new TextModelBeanInfo()
                ,new MouseActionModelBeanInfo()
                ,new NamedModelBeanInfo()
                ,new GenericModelBeanInfo()
            };
        
        return beanInfos;
    }

    /** Gets the bean's <code>PropertyDescriptor</code>s. 
     *  
     *  @return An array of PropertyDescriptors describing the editable 
     *          properties supported by this bean.
     */    
    public PropertyDescriptor[] getPropertyDescriptors() {
    	// Looked up for the default locale on every call; if the bundle cannot be found, getBundle
    	// throws MissingResourceException before any descriptor is built.
    	ResourceBundle labels = ResourceBundle.getBundle("com.briberia.icontrol.widget.beaninfos", Locale.getDefault());

    	List<PropertyDescriptor> propDescriptors = new ArrayList<PropertyDescriptor>();    	

        try {
            // The first six descriptors below are filed under the appearance label and the last
            // five under the alarm label, through the CategoryName value.
            String appearanceCategory = labels.getString("com.briberia.icontrol.widget.category.appearance");
            String alarmCategory = labels.getString("com.briberia.icontrol.widget.category.alarm");
            
        	// One variable is reused for every descriptor, and each descriptor is added right
        	// after it is configured, so list order matches the order written here; the withTally
        	// index below depends on that.
        	PropertyDescriptor propDescriptor;
        		
				// The constructor looks up the standard getter and setter on UMDModel and throws
				// IntrospectionException if they are missing, so renaming a UMDModel accessor
				// without updating this string makes every call end in an Error.
				propDescriptor = new PropertyDescriptor("showOnBackgroundLayer",UMDModel.class);
				propDescriptor.setBound(true);
				propDescriptor.setDisplayName(labels.getString(SHOW_ON_LAYER_1_NAME));
				propDescriptor.setShortDescription(labels.getString(SHOW_ON_LAYER_1_DESC));
				propDescriptor.setValue("CategoryName", appearanceCategory);
				propDescriptor.setValue("index", "0");
				propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
				// Only this descriptor is marked expert; it also carries index 0 within the
				// appearance category.
				propDescriptor.setExpert(true);
				propDescriptors.add(propDescriptor);
	    		
				
        		propDescriptor = new PropertyDescriptor("transparency",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(UMD_TRANSPARENCY_NAME));
	    		propDescriptor.setShortDescription(labels.getString(UMD_TRANSPARENCY_DESC));
	    		propDescriptor.setValue("CategoryName", appearanceCategory);
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);

    			propDescriptor = new PropertyDescriptor("angle",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(ANGLE_NAME));
	    		propDescriptor.setShortDescription(labels.getString(ANGLE_DESC));
	    		propDescriptor.setValue("CategoryName", appearanceCategory);
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);
	    		
	    		propDescriptor = new PropertyDescriptor("width",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(WIDTH_NAME));
	    		propDescriptor.setShortDescription(labels.getString(WIDTH_DESC));
	    		propDescriptor.setValue("CategoryName", appearanceCategory);
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);
	    		
	    		propDescriptor = new PropertyDescriptor("spacing",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(SPACING_NAME));
	    		propDescriptor.setShortDescription(labels.getString(SPACING_DESC));
	    		propDescriptor.setValue("CategoryName", appearanceCategory);
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);
	    		
	    		propDescriptor = new PropertyDescriptor("bevel",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(UMD_BEVEL_NAME));
	    		propDescriptor.setShortDescription(labels.getString(UMD_BEVEL_DESC));
	    		propDescriptor.setValue("CategoryName", appearanceCategory);
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);	    			    		
	    		
	    		// The list size taken before withTallies is added is the index withTallies lands
	    		// at: six descriptors precede it, giving 6. The tally descriptors fetch it through
	    		// this index for ParentProperty, so this line must stay directly before
	    		// withTallies is added.
	    		int withTally = propDescriptors.size();
	    		propDescriptor = new PropertyDescriptor("withTallies",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(WITH_TALLIES_NAME));
	    		propDescriptor.setShortDescription(labels.getString(WITH_TALLIES_DESC));
	    		propDescriptor.setValue("CategoryName", alarmCategory);
	    		propDescriptor.setValue("index", "0");
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);
	    		
	    		// leftTally and rightTally carry no paintBrush or index value, and both point at
	    		// the withTallies descriptor through ParentProperty.
	    		propDescriptor = new PropertyDescriptor("leftTally",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(LEFT_TALLY_NAME));
	    		propDescriptor.setShortDescription(labels.getString(LEFT_TALLY_DESC));
	    		propDescriptor.setValue("ParentProperty",propDescriptors.get(withTally));
	    		propDescriptor.setValue("CategoryName", alarmCategory);
	    		
	    	    propDescriptors.add(propDescriptor);

	    		propDescriptor = new PropertyDescriptor("rightTally",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(RIGHT_TALLY_NAME));
	    		propDescriptor.setShortDescription(labels.getString(RIGHT_TALLY_DESC));
	    		propDescriptor.setValue("ParentProperty",propDescriptors.get(withTally));
	    		propDescriptor.setValue("CategoryName", alarmCategory);
	    		propDescriptors.add(propDescriptor);

	    		propDescriptor = new PropertyDescriptor("withStatusAlarm",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(WITH_STATUS_ALARM_NAME));
	    		propDescriptor.setShortDescription(labels.getString(WITH_STATUS_ALARM_DESC));
	    		propDescriptor.setValue("CategoryName", alarmCategory);
	    		// Within the alarm category the index strings are 0 for withTallies and 1 for
	    		// withStatusAlarm, stored as strings rather than numbers.
	    		propDescriptor.setValue("index", "1");
	    		propDescriptor.setValue("paintBrush",PAINTBRUSH_COPY_VALUE_VISUAL);
	    		propDescriptors.add(propDescriptor);
	    		
	    		// statusAlarm carries neither a paintBrush value nor a ParentProperty link.
	    		propDescriptor = new PropertyDescriptor("statusAlarm",UMDModel.class);
	    		propDescriptor.setBound(true);
	    		propDescriptor.setDisplayName(labels.getString(ALARM_NAME));
	    		propDescriptor.setShortDescription(labels.getString(ALARM_DESC));
	    		propDescriptor.setValue("CategoryName", alarmCategory);
	    		propDescriptors.add(propDescriptor);

	    		
        }
        catch (IntrospectionException e) {
            // The IntrospectionException is wrapped in an Error, so a partial list is never
            // returned.
            throw new Error(e);
        }

        // toArray fills the presized array and returns it in the order the descriptors were added.
        PropertyDescriptor[] propDescriptorArray = new PropertyDescriptor[propDescriptors.size()];
        return propDescriptors.toArray(propDescriptorArray);
    }

}
